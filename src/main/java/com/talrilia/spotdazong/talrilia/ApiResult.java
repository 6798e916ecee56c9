/*
 * Collects one XML result: status child elements set the four flags and counters here, while
 * elements under the data node are forwarded to the wrapped ApiRecord.
 */
package com.talrilia.spotdazong.talrilia;

/**
 * <b>功能描述：</b>Api返回的xml结果（result节点）的解析类
 */
public class ApiResult<T extends ApiRecord> {
    /**
     * Leaves data null; setData must be called before any element under result\data\ is parsed,
     * since SetProperty forwards those elements to it.
     */
    public ApiResult() {
    }

    public ApiResult(T record) {
        setData(record);
    }

    /**
     * Creates the record through its no-argument constructor; any failure is swallowed and data
     * stays null.
     */
    public ApiResult(Class<T> recordType) {
        try {
            setData(recordType.newInstance());
        } catch (Exception ex) {
        }
    }

    private boolean _IsSuccess = false;

    public void setIsSuccess(boolean value) {
        _IsSuccess = value;
    }

    public boolean getIsSuccess() {
        return _IsSuccess;
    }

    private boolean _HasRecord = false;

    public void setHasRecord(boolean value) {
        _HasRecord = value;
    }

    public boolean getHasRecord() {
        return _HasRecord;
    }

    private String _StatusCode = "";

    public void setStatusCode(String value) {
        _StatusCode = value;
    }

    public String getStatusCode() {
        return _StatusCode;
    }

    private int _RecordCount = 0;

    public void setRecordCount(int value) {
        _RecordCount = value;
    }

    public int getRecordCount() {
        return _RecordCount;
    }

    private T _Data = null;

    public void setData(T value) {
        _Data = value;
    }

    public T getData() {
        return _Data;
    }

    /**
     * Matching is by substring of the backslash-joined path from ResultHandler, which includes the
     * element itself: closing is_success inside result/status gives "result\status\is_success\".
     * The status node itself ("result\status\") also matches, but none of the names apply.
     */
    public void SetProperty(String name, Object value, String xPath) {
        if (xPath.indexOf("result\\status\\") > -1) {
            if (name.equals("is_success")) {
                // Only the exact text "1" counts as true; "0", "true" or an empty string all give
                // false.
                setIsSuccess(((String) value).equals("1"));
            }
            else if (name.equals("has_record")) {
                setHasRecord(((String) value).equals("1"));
            }
            else if (name.equals("status_code")) {
                setStatusCode((String) value);
            }
            else if (name.equals("record_count")) {
                // Non-numeric text throws NumberFormatException out of the parse.
                setRecordCount(Integer.parseInt((String) value));
            }
        }
        else if (xPath.indexOf("result\\data\\") > -1) {
            _Data.SetProperty(name, value, xPath);
        }

    }
}

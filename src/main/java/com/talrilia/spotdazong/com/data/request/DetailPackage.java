/*
 * Builds the GET query for one quote, with its shape chosen by requestID: the detail command asks
 * for a run of records from a fixed start, and the price command asks for a fixed list of columns.
 * The response in the inherited tempData goes through CommonUtils.toUTF8Str and is also written to
 * the debug log.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.util.LogUtils;

public class DetailPackage extends DataPackage {

	private static final String CODE_TAG = "code";
	private static final String START_TAG = "start";
	private static final String NUMBER_TAG = "number";// 短分时取0-（-20）
	private static final String COL_TAG = "column";
	/**
	 * Comma-separated column names, sent as the column parameter of the price request.
	 */
	private static final String futuresPriceCol = "Code,Name,Price,UpDown,Volume,Amount,Open,LastSettle,High,Low,AvePrice,pe,BuyPrice,BuyVolume,SellPrice,SellVolume,EntrustRatio,EntrustDiff,VolumeRatio,VibrationRatio,OpenInterest,PositionDiff,PriceWeight";
	private String stockCode;
	private String innerCode;
	private String stockMark;

	public DetailPackage(int requestID, String innerCode, String stockCode,
			String stockMark) {
		this.requestID = requestID;
		this.innerCode = innerCode;
		this.stockCode = stockCode;
		this.stockMark = stockMark;
	}

	public int headerSize() {
		return 0;
	}

	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// Both branches send innerCode, not stockCode. A requestID that matches neither command
		// yields an empty query.
		if (requestID == R.string.COMMAND_LAYOUT_DETAIL) {
			param.append(CODE_TAG).append("=").append(innerCode).append("&")
					.append(START_TAG).append("=").append("25000101000000")
					.append("&").append(NUMBER_TAG).append("=").append("-20");
		} else if(requestID == R.string.COMMAND_LAYOUT_PRICE){
			param.append(CODE_TAG).append("=").append(innerCode).append("&")
					.append(COL_TAG).append("=").append(futuresPriceCol);
		}
		return param.toString();
	}

	public Object getData() throws Exception {
		// Converts tempData twice, once for the log and once for the return value.
		LogUtils.d("test", CommonUtils.toUTF8Str(tempData));
		return CommonUtils.toUTF8Str(tempData);
	}

	public String getRequestMethod() {
		return "GET";
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

}

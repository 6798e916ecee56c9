/*
 * Issues a GET with an empty query and returns the reply decoded with the GBK charset rather than
 * UTF-8. The innerCode given at construction is not sent; it is only kept for callers through
 * getInnerCode.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.com.CommonUtils;

/**
 * 单只股票数据，返回GBK解码后的字符串
 */
public class StockFqPackage extends DataPackage {

	private String innerCode;

	public StockFqPackage(int requestID, String innerCode) {
		super();
		this.requestID = requestID;
		this.innerCode = innerCode;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		return "";
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toStr(tempData, "GBK");
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	public String getInnerCode() {
		return innerCode;
	}
}

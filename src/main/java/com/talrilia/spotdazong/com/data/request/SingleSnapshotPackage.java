/*
 * Requests a snapshot for one instrument code by POST, with a query of the code, a fixed type and
 * a fixed count, and returns the reply as UTF-8 text.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.com.CommonUtils;

/**
 * 单个快照接口
 * 
 * 
 */
public class SingleSnapshotPackage extends DataPackage {

	private static final String INNERCODE_TAG = "code";
	private static final String TYPE_TAG = "type";
	private static final String COUNT_TAG = "count";
	private String innerCode;

	public SingleSnapshotPackage(int requestID, String innerCode) {
		super();
		this.requestID = requestID;
		this.innerCode = innerCode;
	}

	@Override
	public int headerSize() {
		return 2;
	}

	@Override
	public String getRequestData() {
		// For innerCode "abc" the body is code=abc&type=5&count=10; only the code differs between
		// instances.
		StringBuffer param = new StringBuffer();
		param.append(INNERCODE_TAG).append("=").append(innerCode).append("&");
		param.append(TYPE_TAG).append("=").append(5).append("&");// 此处类型写死5
		param.append(COUNT_TAG).append("=").append(10);// 此处长度写死10
		return param.toString();
	}

	/**
	 * 重写获取数据对象的方法
	 */
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	/**
	 * 请求方式
	 */
	public String getRequestMethod() {
		return "POST";
	}
}

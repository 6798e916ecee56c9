/*
 * Sends one order number by GET as id=<orderNum> and returns the reply as UTF-8 text.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.com.CommonUtils;

/**
 * 确认订单号
 */
public class SureOrderNumPackage extends DataPackage {
	private static final String TAG_ID = "id";
	private String orderNum;

	public SureOrderNumPackage(int requestId, String orderNumber) {
		requestID = requestId;
		this.orderNum = orderNumber;
	}

	/**
	 * 实现数据包的头部描述
	 */
	@Override
	public int headerSize() {
		return 0;
	}

	/**
	 * 请求方式
	 */
	@Override
	public String getRequestMethod() {
		return "GET";
	}

	/**
	 * 实现数据包的请求内容
	 */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// The number is appended as given, and trim only strips the ends of the whole query, so "
		// 123 " becomes id= 123.
		param.append(TAG_ID).append("=").append(orderNum);

		return param.toString().trim();

	}

	/**
	 * 实现自己的解包方法
	 */
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public String getOrderNum() {
		return orderNum;
	}

	/**
	 * The next getRequestData call sends the new value, since the query is rebuilt each time.
	 */
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

}

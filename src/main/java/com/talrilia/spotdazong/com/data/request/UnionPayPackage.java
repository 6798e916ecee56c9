/*
 * Requests a UnionPay payment by GET with the order id, order time, a URL-encoded order
 * description and a fixed timeout of 72, and returns the reply as UTF-8 text.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 银联支付
 * 
 */
public class UnionPayPackage extends DataPackage {
	private static final String TAG_ORDERID = "orderid";

	private static final String TAG_ORDERTIME = "ordertime";

	private static final String TAG_ORDERDESC = "orderdesc";
	private static final String TAG__TIMEOUT = "timeout";

	private String orderid;
	private String ordertime;
	private String orderdesc;

	public UnionPayPackage(int requestID, String orderid, String ordertime, String orderdesc) {
		super();
		this.requestID = requestID;
		this.orderid = orderid;
		this.ordertime = ordertime;
		this.orderdesc = orderdesc;
	}

	/**
	 * 头的大小
	 */
	@Override
	public int headerSize() {
		return 0;
	}

	/**
	 * 实现数据包的请求内容
	 */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		try {
			// Only the description is URL-encoded in UTF-8, so a space becomes +; the encoded text
			// is written back into the orderdesc field before it is appended.
			orderdesc = URLEncoder.encode(orderdesc, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		} // 编码订单描述
		// Example: orderid 1, ordertime t and orderdesc "a b" give
		// orderid=1&ordertime=t&orderdesc=a+b&timeout=72.
		param.append(TAG_ORDERID).append("=").append(orderid).append("&").append(TAG_ORDERTIME).append("=")
				.append(ordertime).append("&").append(TAG_ORDERDESC).append("=").append(orderdesc).append("&")
				.append(TAG__TIMEOUT).append("=").append(72);
		return param.toString().trim();
	}

	/**
	 * 实现自己的解包方法
	 */
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	/**
	 * 请求方法
	 */
	@Override
	public String getRequestMethod() {
		return "GET";
	}
}

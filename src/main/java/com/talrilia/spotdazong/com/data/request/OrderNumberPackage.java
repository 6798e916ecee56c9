/*
 * Builds the query string of a GET order request from nine values fixed at construction, in a
 * fixed order. Only truename and username pass through encode; the rest are appended as given. The
 * string ends with loginid, read from the shared Utility.userinfo at call time, or "0" when it is
 * null. getData converts the inherited tempData through CommonUtils.toUTF8Str.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 付费订阅下单，返回订单号；姓名和用户名按 UTF-8 编码
 */
public class OrderNumberPackage extends DataPackage {
	private static final String TAG_USERID = "userid";
	private static final String TAG_STRATID = "stratid";
	private static final String TAG_PRICE = "price";
	private static final String TAG_TEL = "tel";
	private static final String TAG_TRUENAME = "truename";
	private static final String TAG_USERNAME = "username";
	private static final String TAG_PTYPE = "ptype";// 订阅周期
	private static final String TAG_RCODE = "rcode";
	private static final String TAG_CODE = "code";

	private String userid;
	private String stratid;
	private String price;
	private String mobileNumber;
	private String trueName;
	private String username;
	private String ptype;
	private String rcode;
	private String code;

	public OrderNumberPackage(int requestID, String userid, String stratid,
			String price, String mobileNumber, String trueName,
			String username, String ptype, String rcode, String code) {
		this.requestID = requestID;
		this.userid = userid;
		this.stratid = stratid;
		this.price = price;
		this.mobileNumber = mobileNumber;
		this.trueName = trueName;
		this.username = username;
		this.ptype = ptype;
		this.rcode = rcode;
		this.code = code;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// StringBuffer.append writes a null String as the four letters "null", so an unset price
		// or tel reaches the server as that text, while the two encoded fields become empty.
		param.append(TAG_USERID).append("=").append(userid).append("&")
				.append(TAG_STRATID).append("=").append(stratid).append("&")
				.append(TAG_PRICE).append("=").append(price).append("&")
				.append(TAG_TEL).append("=").append(mobileNumber).append("&")
				.append(TAG_TRUENAME).append("=").append(encode(trueName)).append("&")
				.append(TAG_USERNAME).append("=").append(encode(username)).append("&")
				.append(TAG_PTYPE).append("=").append(ptype).append("&")
				.append(TAG_RCODE).append("=").append(rcode).append("&")
				.append(TAG_CODE).append("=").append(code).append("&")
				.append("loginid").append("=")
				.append(Utility.userinfo != null ? Utility.userinfo.getUserid() : "0");
		return param.toString().trim();
	}

	/**
	 * 请求串不再编码，中文参数在这里编码
	 */
	static String encode(String value) {
		// A null value yields an empty value, giving "truename=&" rather than "truename=null&".
		if (value == null) {
			return "";
		}
		try {
			// URLEncoder turns a space into "+" and each non-ASCII character into one %XX per
			// UTF-8 byte, so a Chinese character of three bytes becomes nine characters.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this raw-text fallback is not expected to
			// run.
			return value;
		}
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}

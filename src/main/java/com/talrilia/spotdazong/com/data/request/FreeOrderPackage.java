/*
 * Builds the GET query for a free subscription order from a user id, a mobile number, a real name,
 * a user name and two codes, and returns the reply decoded as a UTF-8 string. Only the two names
 * go through OrderNumberPackage.encode. The other values are appended as given, so they must not
 * contain "&" or "=".
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

/**
 * 免费订阅下单；姓名和用户名按 UTF-8 编码
 */
public class FreeOrderPackage extends DataPackage {
	private static final String TAG_USERID = "userid";
	private static final String TAG_MOBILE = "mobile";
	private static final String TAG_TRUENAME = "truename";
	private static final String TAG_USERNAME = "username";
	private static final String TAG_RCODE = "rcode";
	private static final String TAG_CODE = "code";

	private String userid;
	private String mobile;
	private String trueName;
	private String userName;
	private String rcode;
	private String code;

	public FreeOrderPackage(int requestID, String userid, String mobile,
			String trueName, String userName, String rcode, String code) {
		this.requestID = requestID;
		this.userid = userid;
		this.mobile = mobile;
		this.trueName = trueName;
		this.userName = userName;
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
		// Example: userid "7", mobile "139", rcode "r" and code "c" with no signed-in user give
		// "userid=7&mobile=139&truename=…&username=…&rcode=r&code=c&loginid=0", with both names in
		// their encoded form. A null field is appended as the text "null".
		param.append(TAG_USERID).append("=").append(userid).append("&")
				.append(TAG_MOBILE).append("=").append(mobile).append("&")
				.append(TAG_TRUENAME).append("=").append(OrderNumberPackage.encode(trueName)).append("&")
				.append(TAG_USERNAME).append("=").append(OrderNumberPackage.encode(userName)).append("&")
				.append(TAG_RCODE).append("=").append(rcode).append("&")
				.append(TAG_CODE).append("=").append(code).append("&")
				.append("loginid").append("=")
				.append(Utility.userinfo != null ? Utility.userinfo.getUserid() : "0");
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}

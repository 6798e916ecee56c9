/*
 * Builds a GET registration query carrying user name, email, mobile, a client id and a check code,
 * and decodes the response as UTF-8 text. The code is derived from the user name through
 * getMD5Str, so username must be non-null when getRequestData runs.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RegisterPackage extends DataPackage {

	private static final String USERNAME_TAG = "username";
	private static final String EMAIL_TAG = "email";
	private static final String MOBILE_TAG = "mobile";
	private static final String CLIENT_TAG = "client";
	private static final String CODE_TAG = "code";

	private String username;
	private String email;
	private String mobile;

	public RegisterPackage(int requestID, String username,String email,String mobile) {
		this.requestID = requestID;
		this.username=username;
		this.email=email;
		this.mobile=mobile;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		String userNameEncode = null;
		try {
			// The user name sent in the query is URL-encoded as GBK; if that charset is
			// unsupported, the raw name is used instead.
			userNameEncode = URLEncoder.encode(username, "GBK");
		} catch (UnsupportedEncodingException e) {
			userNameEncode = username;
		}
		try {
			// the code is the upper-case MD5 of the encoded user name, the client id and the key
			param.append(USERNAME_TAG).append("=").append(userNameEncode)
					.append("&").append(EMAIL_TAG).append("=").append(email)
					.append("&").append(MOBILE_TAG).append("=").append(mobile)
					.append("&").append(CLIENT_TAG).append("=")
					.append("YOUR_CLIENT_ID").append("&").append(CODE_TAG)
					.append("=").append(
							getMD5Str(URLEncoder.encode(username.trim(),"GB2312")
									+ "YOUR_CLIENT_ID" + "YOUR_SECRET_KEY").toUpperCase());
		} catch (UnsupportedEncodingException e) {
		}
		return param.toString().trim();
	}

	/**
	 * Returns the MD5 digest of the string's UTF-8 bytes as 32 lower-case hex digits; the caller
	 * upper-cases the result.
	 */
	private static String getMD5Str(String str) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// If the MD5 algorithm is unavailable, the whole process exits, not just this request.
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
		}
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// A byte below 0x10 yields a single hex digit, so a "0" is prefixed; byte 0x0a becomes
			// "0a", which keeps every byte at two characters.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}
		return md5StrBuff.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {

		return "GET";
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}

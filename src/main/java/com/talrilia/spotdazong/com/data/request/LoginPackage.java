/*
 * Builds the form body of a POST login request from the user name and password given to the
 * constructor, and hands back the reply as UTF-8 text. Both credentials are GBK percent-encoded,
 * then joined with a fixed refer value and a fromhost value made of FROM_VALUE followed by
 * Utility.PRODUCTID.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
* @Title: LoginPackage.java
* @Description: 登录请求包格式
 */
public class LoginPackage  extends DataPackage{


	/**
	 * 用户名标签
	 */
	private static final String USERNAME_TAG="username";
	/**
	 * 密码标签
	 */
	private static final String PASSWORD_TAG="password";
	/**
	 * 来路标签
	 */
	private static final String REFER_TAG="refer";
	/**
	 * 来路值
	 */
	private String refer="mobileclient";
	/**
	 * 来路表示
	 */
	private static final String FROM_TAG="fromhost";
	private static final String FROM_VALUE="HX_Mobile_";

	private String username;
	private String password;
	/**
	 * 通过用户名和密码 初始化该包
	 * @param username
	 * @param password
	 */
	public  LoginPackage(int requestID,String username,String password){
		this.requestID=requestID;
		this.username=username;
		this.password=password;
	}
	@Override
	public int headerSize() {
		return 0;
	}
	@Override
	public String getRequestData() {
		StringBuffer paramBuffer = new StringBuffer();
		// The raw values are kept if GBK is unsupported, so the body then carries them unencoded.
		String userNameEncode = username;
		String passwordEncode = password;
		try {
			userNameEncode = URLEncoder.encode(username, "GBK");
			passwordEncode = URLEncoder.encode(password, "GBK");
		} catch (UnsupportedEncodingException e) {
		}
		// Example: user "a b" and password "x" give
		// username=a+b&password=x&refer=mobileclient&fromhost=HX_Mobile_ followed by the product
		// id.
		paramBuffer.append(USERNAME_TAG).append("=")
				   .append(userNameEncode).append("&").append(PASSWORD_TAG)
				   .append("=").append(passwordEncode).append("&").append(REFER_TAG)
				   .append("=").append(refer).append("&")
				   .append(FROM_TAG).append("=")
					.append(FROM_VALUE).append(Utility.PRODUCTID);
		return paramBuffer.toString().trim();
	}
	@Override
	public Object getData() throws Exception {
		// The response bytes in tempData are decoded whole, with no parsing here.
		String jsonStr = CommonUtils.toUTF8Str(tempData);
		return jsonStr;
	}
	@Override
	public String getRequestMethod() {
		return "POST";
	}

}

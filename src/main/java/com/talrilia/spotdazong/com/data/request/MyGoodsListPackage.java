/*
 * Carries the session data for fetching the watch-list: the constructor stores token, cookies and
 * user fields as ready-made name=value strings, no body is sent, and the reply comes back as UTF-8
 * text.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
* @Title: MyGoodsListPackage.java
* @Description: 自选股列表的请求包定义
 */
public class MyGoodsListPackage extends DataPackage{

	public MyGoodsListPackage(int requestID, String userid, String username,
			String token, String snapCookie, String loginStateCookie) {

		this.requestID=requestID;
		this.cookie="userToken="+token;
		this.snapCookie="snapCookie="+snapCookie;
		this.loginStateCookie="loginStateCookie="+loginStateCookie;

		this.auth_userid = "userid=" + userid;
		this.auth_username = "username=" + username;

		// auth_username is first set with the raw name and then replaced by its GBK-encoded form;
		// if GBK is unsupported the raw name stays.
		String userNameEncode = username;
		try {
			userNameEncode = URLEncoder.encode(username, "GBK");
		} catch (UnsupportedEncodingException e) {

		}
		
		this.auth_username = "username=" + userNameEncode;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		return null;
	}
	

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);

	}

	@Override
	public String getRequestMethod() {
		// Only COMMAND_GET_MYGOODS_ goes out as POST; every other id uses GET.
		return requestID == R.string.COMMAND_GET_MYGOODS_ ? "POST" : "GET"; 
	}

}

/*
 * Follows an account by posting name and fopenids, plus the base and OAuth parameters, to the
 * friends/add path, and returns the raw answer.
 */
package com.talrilia.spotdazong.tencent;

import org.apache.http.message.BasicNameValuePair;

/**
 * 关系链接口。
 */
public class FriendsAPI extends BasicAPI {

	public FriendsAPI(String oauthVersion) {
		super(oauthVersion);
	}

	/**
	 * 收听帐号 name（或 fopenids 指定的用户，为空时不发送），返回服务器的原始结果。
	 */
	public String add(OAuth oAuth, String format, String name, String fopenids) throws Exception {
		QArrayList params = baseParams(format);
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("fopenids", fopenids));
		return requestAPI.postContent(API_SERVER + "/friends/add", params, oAuth);
	}
}

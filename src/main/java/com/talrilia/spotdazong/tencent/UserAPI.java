/*
 * Reads the authorized user's profile with a GET carrying the format, oauth_version and OAuth
 * token parameters.
 */
package com.talrilia.spotdazong.tencent;

/**
 * 用户资料接口。
 */
public class UserAPI extends BasicAPI {

	public UserAPI(String oauthVersion) {
		super(oauthVersion);
	}

	/**
	 * 取授权用户自己的资料，返回服务器的原始结果（format 指定的格式，如 json）。
	 */
	public String info(OAuth oAuth, String format) throws Exception {
		return requestAPI.getResource(API_SERVER + "/user/info", baseParams(format), oAuth);
	}
}

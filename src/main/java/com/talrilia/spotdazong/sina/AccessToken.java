package com.talrilia.spotdazong.sina;

/**
 * 用户授权后得到的访问令牌，请求接口时由 Utility 放进 Authorization 头。
 */
public class AccessToken extends Token {

	/**
	 * Same token and secret as Token. Only this type can be passed to Weibo.setAccessToken.
	 */
	public AccessToken(String token, String secret) {
		super(token, secret);
	}
}

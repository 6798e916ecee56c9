package com.talrilia.spotdazong.sina;

/**
 * 生成请求的 Authorization 头，由 Utility.setAuthorization 选定授权方式。
 */
public abstract class AuthorizationHeader {

	/**
	 * 返回用 token 授权时 Authorization 头的值。
	 */
	public abstract String getAuthorization(Token token);
}

package com.talrilia.spotdazong.sina;

/**
 * OAuth2 授权：Authorization 头为 "OAuth2 " 加访问令牌。
 */
public class Oauth2AccessTokenHeader extends AuthorizationHeader {

	@Override
	public String getAuthorization(Token token) {
		// Only the token follows the "OAuth2 " prefix; the secret is not sent.
		return "OAuth2 " + token.getToken();
	}
}

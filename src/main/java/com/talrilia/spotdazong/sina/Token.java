/*
 * Holds a token and its secret, either given directly or parsed from a form-encoded response.
 */
package com.talrilia.spotdazong.sina;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 开放平台发给应用的令牌及其密钥。
 */
public class Token {

	private String mToken = "";
	private String mSecret = "";

	public Token() {
	}

	public Token(String token, String secret) {
		mToken = token;
		mSecret = secret;
	}

	/**
	 * 根据开放平台返回的结果构造，结果为表单编码的 "oauth_token=...&oauth_token_secret=..."，
	 * 其他字段忽略，缺少的字段为空串。
	 */
	public Token(String response) {
		if (response == null) {
			return;
		}
		for (String pair : response.split("&")) {
			int eq = pair.indexOf('=');
			// Pairs with no '=' or an empty key, such as "=x", are skipped; a repeated key keeps
			// its last value.
			if (eq <= 0) {
				continue;
			}
			String key = pair.substring(0, eq);
			// Values are URL-decoded, so "a%2Bb" becomes "a+b" and a plain '+' becomes a space.
			String value = decode(pair.substring(eq + 1));
			if ("oauth_token".equals(key)) {
				mToken = value;
			} else if ("oauth_token_secret".equals(key)) {
				mSecret = value;
			}
		}
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public String getToken() {
		return mToken;
	}

	public String getSecret() {
		return mSecret;
	}
}

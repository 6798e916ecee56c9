/*
 * Parses an authorization callback into an OAuthV2.
 */
package com.talrilia.spotdazong.tencent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * OAuth2 授权结果的解析。
 */
public class OAuthV2Client {

	/**
	 * 解析授权回调带回的结果（回调地址 # 或 ? 后面的部分，也可以是整个回调地址），格式为
	 * "access_token=...&expires_in=...&openid=...&openkey=..."，把各值填入 oAuth。
	 * 同时取到 access_token 和 openid 时返回 true；结果为空时 oAuth 不变并返回 false。
	 */
	public static boolean parseAccessTokenAndOpenId(String responseData, OAuthV2 oAuth) {
		if (!QStrOperate.hasValue(responseData) || oAuth == null) {
			return false;
		}
		String data = responseData.trim();
		// '#' wins over '?': for "cb?x=1#access_token=t&openid=o" the parsed part is
		// "access_token=t&openid=o". With neither, the whole string is parsed.
		int start = data.indexOf('#');
		if (start < 0) {
			start = data.indexOf('?');
		}
		if (start >= 0) {
			data = data.substring(start + 1);
		}
		String accessToken = null;
		String openid = null;
		for (String pair : data.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String key = pair.substring(0, eq);
			String value = decode(pair.substring(eq + 1));
			if ("access_token".equals(key)) {
				accessToken = value;
				// Values are written into oAuth as they are found, so a result missing openid
				// still changes the access token, yet the method returns false.
				oAuth.setAccessToken(value);
			} else if ("expires_in".equals(key)) {
				oAuth.setExpiresIn(value);
			} else if ("openid".equals(key)) {
				openid = value;
				oAuth.setOpenid(value);
			} else if ("openkey".equals(key)) {
				oAuth.setOpenkey(value);
			}
		}
		// A blank value such as " " counts as missing.
		return QStrOperate.hasValue(accessToken) && QStrOperate.hasValue(openid);
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}

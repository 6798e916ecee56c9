/*
 * Holds OAuth2 client settings and the values a successful authorization yields. getTokenParams
 * turns them into the per-request parameters that QHttpRequestAPI adds to every call.
 */
package com.talrilia.spotdazong.tencent;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * OAuth2 授权：应用的 clientId、clientSecret、回调地址，以及授权后得到的 accessToken、openid、
 * openkey 和有效期（由 OAuthV2Client.parseAccessTokenAndOpenId 填入）。
 */
public class OAuthV2 extends OAuth {

	private String redirectUri;
	private String clientId;
	private String clientSecret;
	private String accessToken;
	private String openid;
	private String openkey;
	/**
	 * Kept as the raw string from the callback; nothing here converts or checks it.
	 */
	private String expiresIn;

	public OAuthV2(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	@Override
	public List<NameValuePair> getTokenParams() {
		// Only client_id, access_token, openid and openkey go out through this method, in that
		// order; clientSecret, redirectUri and expiresIn are not included.
		QArrayList params = new QArrayList();
		params.add(new BasicNameValuePair("client_id", clientId));
		params.add(new BasicNameValuePair("access_token", accessToken));
		params.add(new BasicNameValuePair("openid", openid));
		params.add(new BasicNameValuePair("openkey", openkey));
		return params;
	}
}

/*
 * Stand-in for the Sina microblog Android SDK (com.weibo.sdk.android.Oauth2AccessToken); no Maven
 * Central artifact has this package. Holds the access token and its expiry time as the app sets
 * them; the API stand-ins record it with each call.
 */
package com.weibo.sdk.android;

public class Oauth2AccessToken {

	private String token = "";
	private long expiresTime = 0;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}

/*
 * Stand-in for the Sina microblog Android SDK (com.weibo.sdk.android.api.StatusesAPI); no Maven
 * Central artifact has this package. update posts a text, upload a text with a local picture; see
 * WeiboAPI for what the stand-in does with the call.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI extends WeiboAPI {

	public StatusesAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		request("statuses/update", listener, "status", content, "lat", lat, "long", lon);
	}

	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		request("statuses/upload", listener, "status", content, "pic", file, "lat", lat, "long", lon);
	}
}

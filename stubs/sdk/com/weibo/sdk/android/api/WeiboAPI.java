/*
 * Stand-in for the Sina microblog Android SDK's API base (com.weibo.sdk.android.api); no Maven
 * Central artifact has this package. The stand-in APIs do not reach the microblog: each call is
 * recorded in sentRequests (API path, its parameters and the access token it was made with) and
 * then, on a worker thread, the listener gets onIOException, as on a device without network.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class WeiboAPI {

	/** One API call as it was handed in. */
	public static class Request {
		public final String path;
		public final Map<String, String> params;
		public final String accessToken;

		Request(String path, Map<String, String> params, String accessToken) {
			this.path = path;
			this.params = params;
			this.accessToken = accessToken;
		}
	}

	/** Every call made through the stand-in APIs, oldest first. */
	public static final List<Request> sentRequests = Collections.synchronizedList(new ArrayList<Request>());

	private final Oauth2AccessToken accessToken;

	protected WeiboAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * params alternate names and values: "status", text, "lat", lat, ...
	 */
	protected void request(String path, final RequestListener listener, String... params) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < params.length; i += 2) {
			map.put(params[i], params[i + 1]);
		}
		sentRequests.add(new Request(path, map, accessToken == null ? null : accessToken.getToken()));
		new Thread("weibo-standin-" + path) {
			@Override
			public void run() {
				if (listener != null) {
					listener.onIOException(new IOException("stand-in: no network to the microblog API"));
				}
			}
		}.start();
	}
}

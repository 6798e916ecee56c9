/*
 * Stand-in for the QQ open-platform SDK (com.tencent.tauth.Tencent); no Maven Central artifact has
 * this package. It keeps the session the app hands it (access token, expiry, open id) and answers
 * isSessionValid from it; logout clears it. It does not reach the open platform: requestAsync
 * records the call (graph path, parameters, method) in sentRequests and then, on a worker thread,
 * reports NetworkUnavailableException to the listener, as on a device without network.
 */
package com.tencent.tauth;

import android.content.Context;
import android.os.Bundle;

import com.tencent.open.NetworkUnavailableException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tencent {

	/** One requestAsync call as it was handed in. */
	public static class Request {
		public final String graphPath;
		public final Bundle params;
		public final String httpMethod;

		Request(String graphPath, Bundle params, String httpMethod) {
			this.graphPath = graphPath;
			this.params = params;
			this.httpMethod = httpMethod;
		}
	}

	/** Every requestAsync call, oldest first. */
	public static final List<Request> sentRequests = Collections.synchronizedList(new ArrayList<Request>());

	private final String appId;
	private String accessToken;
	private String openId;
	/** When the access token stops being valid, in System.currentTimeMillis() terms. */
	private long expiresAt;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * expiresIn is the token's remaining life in seconds, counted from now.
	 */
	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
		long seconds = 0;
		try {
			seconds = Long.parseLong(expiresIn);
		} catch (Exception e) {
			// An unreadable lifetime counts as already expired.
		}
		expiresAt = System.currentTimeMillis() + seconds * 1000;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}

	public boolean isSessionValid() {
		return accessToken != null && accessToken.length() > 0 && System.currentTimeMillis() < expiresAt;
	}

	public void logout(Context context) {
		accessToken = null;
		openId = null;
		expiresAt = 0;
	}

	public void requestAsync(String graphPath, Bundle params, String httpMethod,
			final IRequestListener listener, final Object state) {
		sentRequests.add(new Request(graphPath, params == null ? null : new Bundle(params), httpMethod));
		new Thread("tencent-standin-" + appId) {
			@Override
			public void run() {
				if (listener != null) {
					listener.onNetworkUnavailableException(
							new NetworkUnavailableException("stand-in: no network to the open platform"), state);
				}
			}
		}.start();
	}
}

/*
 * A process-wide single instance that keeps the current access token and forwards requests to
 * Utility.openUrl.
 */
package com.talrilia.spotdazong.sina;

import android.content.Context;

/**
 * 新浪微博接口入口（单例），保存当前用户的访问令牌。
 */
public class Weibo {

	private static Weibo mWeiboInstance = null;

	private Token mAccessToken = null;

	private Weibo() {
	}

	/**
	 * synchronized keeps two threads from creating separate instances on first use.
	 */
	public static synchronized Weibo getInstance() {
		if (mWeiboInstance == null) {
			mWeiboInstance = new Weibo();
		}
		return mWeiboInstance;
	}

	/**
	 * 当前访问令牌，没有设置过时为 null。
	 */
	public Token getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(AccessToken token) {
		mAccessToken = token;
	}

	/**
	 * 用 token 授权请求 url，返回响应正文。
	 */
	public String request(Context context, String url, WeiboParameters params, String httpMethod,
			Token token) throws WeiboException {
		// The Authorization header comes from the scheme last set on Utility, not from this
		// object.
		return Utility.openUrl(url, httpMethod, params, token);
	}
}

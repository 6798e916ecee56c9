/*
 * Base for the API classes: supplies the server prefix, the format and oauth_version parameters,
 * and a request sender for each instance.
 */
package com.talrilia.spotdazong.tencent;

import org.apache.http.message.BasicNameValuePair;

/**
 * 微博接口类的基类：接口地址前缀、授权版本号，以及发送请求的 RequestAPI。
 */
public abstract class BasicAPI {

	/** 接口地址前缀，各接口在后面加 "/t/add" 这样的路径 */
	protected static final String API_SERVER = "https://open.qqmicroblog.example/api";

	/**
	 * Each API object owns its own sender, so shutdownConnection affects only requests made
	 * through this instance.
	 */
	protected final RequestAPI requestAPI = new QHttpRequestAPI();

	/** 授权版本号，如 "2.a"，随每个请求发送 */
	private final String oauthVersion;

	protected BasicAPI(String oauthVersion) {
		this.oauthVersion = oauthVersion;
	}

	/**
	 * 每个请求都有的参数：返回格式和授权版本号。
	 */
	protected QArrayList baseParams(String format) {
		QArrayList params = new QArrayList();
		params.add(new BasicNameValuePair("format", format));
		params.add(new BasicNameValuePair("oauth_version", oauthVersion));
		return params;
	}

	public void shutdownConnection() {
		requestAPI.shutdownConnection();
	}
}

/*
 * A request failure that carries the HTTP status code, or -1 when the one-argument constructor is
 * used.
 */
package com.talrilia.spotdazong.sina;

/**
 * 接口请求失败：网络错误，或服务器返回非 200 的状态码（getStatusCode，网络错误时为 -1）。
 */
public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public WeiboException(String message) {
		this(message, -1);
	}

	public WeiboException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}

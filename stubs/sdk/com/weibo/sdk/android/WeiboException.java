/*
 * Stand-in for the Sina microblog Android SDK (com.weibo.sdk.android.WeiboException); no Maven
 * Central artifact has this package. An error answer of the microblog API, with its error code.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public WeiboException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}

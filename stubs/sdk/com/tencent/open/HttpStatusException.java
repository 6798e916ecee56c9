/*
 * Stand-in for the QQ open-platform SDK (com.tencent.open.HttpStatusException); no Maven Central
 * artifact has this package. Reported when the open platform answers with a non-200 HTTP status.
 */
package com.tencent.open;

public class HttpStatusException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpStatusException(String message) {
		super(message);
	}
}

/*
 * Stand-in for the QQ open-platform SDK (com.tencent.open.NetworkUnavailableException); no Maven
 * Central artifact has this package. Reported when a request cannot reach the network.
 */
package com.tencent.open;

public class NetworkUnavailableException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetworkUnavailableException(String message) {
		super(message);
	}
}

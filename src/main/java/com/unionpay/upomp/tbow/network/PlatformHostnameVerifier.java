/*
 * Checks hostnames with whatever default verifier HttpsURLConnection had at construction, and
 * rejects every host when there was none.
 */
package com.unionpay.upomp.tbow.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// 使用创建时系统默认的主机名校验
final class PlatformHostnameVerifier implements HostnameVerifier 
{
	private final HostnameVerifier defaultVerifier;

	PlatformHostnameVerifier(HttpsUtils utils)
	{
		// Captured once, so installing this object as the default later cannot make it call
		// itself.
		defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
	}

	@Override
	public final boolean verify(String paramString, SSLSession paramSSLSession)
	{
		return defaultVerifier != null && defaultVerifier.verify(paramString, paramSSLSession);
	}
}

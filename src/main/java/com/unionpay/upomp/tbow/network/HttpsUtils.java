/*
 * Starts background HTTPS exchanges and holds their outcome for polling. The connection method
 * sets state to CONNECTION_RUNNING and starts a DelayedHttpsRequest thread, which writes one of
 * the other codes, and restartHttpsState puts it back to idle. The constructor replaces the
 * process-wide default SSL socket factory.
 */
package com.unionpay.upomp.tbow.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import java.security.SecureRandom;

public class HttpsUtils
{

	public static final int CONNECTION_ERROR = 3;
	
	public static final int CONNECTION_RUNNING = 1;

	public static final int CONNECTION_SUCCEED = 2;
	
	public static final int CONNECTION_TIMEOUT = 4;

	boolean connecting;

	HostnameVerifier hostnameVerifier;

	int state;
	
	private X509TrustManager trustManager;

	public HttpsUtils()
	{
		// Evaluates to 0, a value outside the four codes, marking idle.
		state = CONNECTION_RUNNING - CONNECTION_RUNNING;
		connecting = true;
		trustManager = new SystemTrustManager(this);
		hostnameVerifier = new PlatformHostnameVerifier(this);
		SSLContext sslcontext = null;
		try
		{
			sslcontext = SSLContext.getInstance("TLS");
			sslcontext.init(null, new X509TrustManager[] { trustManager }, new SecureRandom());
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		// If TLS setup fails, the existing default factory is left in place.
		if (sslcontext != null)
			HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
	}

	public void closedConnection()
	{
		connecting = false;
	}

	public void connection(MyUPayObject uPayObject)
	{
		state = CONNECTION_RUNNING;
		connecting = true;
		DelayedHttpsRequest delayedHttpsRequest = new DelayedHttpsRequest(this, uPayObject);
		new Thread(delayedHttpsRequest).start();
	}

	public int getHttpsState()
	{
		return state;
	}

	public void restartHttpsState()
	{
		state = CONNECTION_RUNNING - CONNECTION_RUNNING;
	}
}

/*
 * Runs one request/response exchange on a background thread for HttpsUtils. It posts the encoded
 * message of a MyUPayObject, decodes the reply into that same object, and reports the outcome
 * through the state and connecting fields of HttpsUtils, which the caller polls.
 */
package com.unionpay.upomp.tbow.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

final class DelayedHttpsRequest implements Runnable 
{
	private final MyUPayObject upayObject;
	private HttpsUtils utils;

	DelayedHttpsRequest(HttpsUtils utils, MyUPayObject object) 
	{
		this.utils = utils;
		this.upayObject = object;
	}
	
	@Override
	public final void run() 
	{
		// Does nothing if the owning HttpsUtils was already marked closed before this thread ran.
		if (utils.connecting) 
		{
			try 
			{
				Thread.sleep(100L);
				InputStream stream = null;
				byte requestData[] = upayObject.encodeMessage().getBytes();
				try 
				{
					URL url = new URL(upayObject.getHttpsUrl());
					URLConnection xmlConnection;
					if (url.getProtocol().toLowerCase().equals("https"))
					{
						xmlConnection = (HttpsURLConnection) url.openConnection();
						// This sets the process-wide default verifier, so it also applies to later
						// HTTPS connections.
						HttpsURLConnection.setDefaultHostnameVerifier(utils.hostnameVerifier);
					}
					else
						xmlConnection = (HttpURLConnection) url.openConnection();
					
					xmlConnection.setRequestProperty("Authorization", "Basic");
					xmlConnection.setRequestProperty("User-Agent","Mozilla/5.0");
					xmlConnection.setRequestProperty("Content-type","text/xml; charset=UTF-8");
					xmlConnection.setRequestProperty("SessionID",upayObject.sessionID);
					((HttpURLConnection) xmlConnection).setRequestMethod("POST");
					
					// A zero timeout falls back to 30000 ms for both connect and read.
					if (upayObject.serverTimeout != 0)
					{
						((HttpURLConnection) xmlConnection).setReadTimeout(upayObject.serverTimeout);
						((HttpURLConnection) xmlConnection).setConnectTimeout(upayObject.serverTimeout);
					} 
					else 
					{
						((HttpURLConnection) xmlConnection).setReadTimeout(30000);
						((HttpURLConnection) xmlConnection).setConnectTimeout(30000);
					}
					
					xmlConnection.setDoOutput(true);
					xmlConnection.setDoInput(true);
					xmlConnection.connect();// 发送连接请求
					OutputStream outputStream = xmlConnection.getOutputStream();
					outputStream.write(requestData);// 发送数据
					outputStream.flush();
					outputStream.close();
					if (((HttpURLConnection) xmlConnection).getResponseCode() != 200)
					{
						utils.state = utils.CONNECTION_ERROR;
					} 
					else 
					{
						InputStream inputStream = xmlConnection.getInputStream();
						stream = inputStream;
						// The reply is decoded only while the state is still CONNECTION_RUNNING,
						// so a caller that has reset the state through restartHttpsState causes
						// the response to be dropped.
						if (utils.state == utils.CONNECTION_RUNNING) 
						{
							upayObject.decodeMessage(inputStream);
							utils.state = utils.CONNECTION_SUCCEED;
						}
					}
				} 
				catch (InterruptedIOException execption) 
				{
					execption.printStackTrace();
					// Covers connect and read timeouts; the return still runs the finally block
					// below.
					utils.state = utils.CONNECTION_TIMEOUT;
					return;
				} 
				catch (IOException execption) 
				{
					execption.printStackTrace();
					utils.state = utils.CONNECTION_ERROR;
				} 
				finally 
				{
					if (stream != null) 
					{
						try 
						{
							stream.close();
						} 
						catch (IOException execption) 
						{
							execption.printStackTrace();
						}
					}
					// Always runs, so connecting ends false after success, error or timeout.
					utils.closedConnection();
				}
			} 
			catch (InterruptedException excption) 
			{
				// An interrupt during the initial sleep leaves state unchanged and skips the
				// finally block above, so connecting stays true.
				excption.printStackTrace();
			}
		}
	}
}

/*
 * Passes certificate checks to the platform's default X509 trust manager, found once at
 * construction. If none was found, both checks throw CertificateException and no issuers are
 * reported.
 */
package com.unionpay.upomp.tbow.network;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// 委托给系统默认的证书校验
final class SystemTrustManager implements X509TrustManager 
{
	private X509TrustManager systemTrustManager;

	SystemTrustManager(HttpsUtils utils)
	{
		try
		{
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default trust store.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers())
			{
				if (manager instanceof X509TrustManager)
				{
					systemTrustManager = (X509TrustManager) manager;
					// Keeps the first X509TrustManager in the factory's array.
					break;
				}
			}
		}
		catch (Exception localException)
		{
			// A lookup failure leaves the delegate null, which the checks below treat as
			// rejection.
			localException.printStackTrace();
		}
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString)
			throws CertificateException
	{
		if (systemTrustManager == null)
			throw new CertificateException("No system trust manager");
		systemTrustManager.checkClientTrusted(paramArrayOfX509Certificate, paramString);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString)
			throws CertificateException
	{
		if (systemTrustManager == null)
			throw new CertificateException("No system trust manager");
		systemTrustManager.checkServerTrusted(paramArrayOfX509Certificate, paramString);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers()
	{
		if (systemTrustManager == null)
			return new X509Certificate[0];
		return systemTrustManager.getAcceptedIssuers();
	}
}

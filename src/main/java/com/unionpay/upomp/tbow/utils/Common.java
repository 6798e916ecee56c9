/*
 * Holds shared constants and flags, logging hooks that do nothing, and two helpers for signing
 * certificates. getSign finds one fixed package among the installed ones and returns its first
 * signature bytes, which is the input getPublicKey expects: it parses those bytes as an X.509
 * certificate and returns the key's modulus text.
 */
package com.unionpay.upomp.tbow.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;

public class Common {
	public static final boolean IsDefault = false;
	public static final boolean IsDebug = false;
	public static final boolean test = false;

	public static final boolean isProduction = true;

	public static final String SHARE_CONFIG_TAG = "SHARE_CONFIG_TAG";
	public static String SHARE_CONFIG_DOWNLOADED = "SHARE_CONFIG_DONWLOADED";
	public static String SHARE_CONFIG_MD5 = "SHARE_CONFIG_MD5";

	public static String SHARE_OLD_USER_NAME = "SHARE_USER_NAME";
	public static String SHARE_OLD_USER_MOBILE = "SHARE_USER_MOBILE";

	public static String SHARE_PLUGINSERIALNO = "SHARE_PLUGINSERIALNO";

	public static int countDown = 0;

	/**
	 * These log methods have empty bodies, so calls to them produce no output.
	 */
	public static final void log(String logString) {
	}

	public static final void logE(String tag, String logString) {
	}

	public static final void logD(String tag, String logString) {
	}

	public static final void logI(String tag, String logString) {
	}

	public static final void logV(String tag, String logString) {
	}

	public static final void logW(String tag, String logString) {
	}

	/**
	 * Returns null if the bytes are not a valid certificate, or if the key's text form has no
	 * modulus line.
	 */
	public static String getPublicKey(byte[] arrayByte) {
		String publicKey = null;
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate oc = (X509Certificate) cf
					.generateCertificate(new ByteArrayInputStream(arrayByte));
			publicKey = oc.getPublicKey().toString();

			int start = publicKey.indexOf("modulus: ");
			// If "modulus: " is absent, end stays -1, so the method returns null instead of
			// cutting at a bad index.
			int end = start < 0 ? -1 : publicKey.indexOf("\n", start);
			if (end < 0) {
				return null;
			}
			// The value 9 is the length of "modulus: ", so the substring starts right after that
			// marker.
			publicKey = publicKey.substring(start + 9, end);
			Log.e("Cert PublicKey", publicKey);
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return publicKey;
	}

	/**
	 * Returns null when no installed package has the fixed name.
	 */
	public static byte[] getSign(Context contenxt) {
		byte[] sign = null;

		PackageManager pm = contenxt.getPackageManager();
		List<PackageInfo> apps = pm
				.getInstalledPackages(PackageManager.GET_SIGNATURES);

		Iterator<PackageInfo> iter = apps.iterator();
		while (iter.hasNext()) {
			PackageInfo packageInfo = iter.next();

			if (packageInfo.packageName.equals("com.unionpay.upomp.tbow")) {
				// Only the first signature is kept, even if the package has several.
				sign = packageInfo.signatures[0].toByteArray();
				break;
			}
		}

		return sign;
	}
}

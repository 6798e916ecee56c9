/*
 * Computes MD5 digests: getMD5 returns the raw 16 bytes, and both getMD5Str overloads return them
 * as a 32-character uppercase hex string.
 */
package com.unionpay.upomp.tbow.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	public static byte[] getMD5(byte[] srcData) {
		byte[] digest = null;
		try {
			MessageDigest alg = MessageDigest.getInstance("MD5");
			alg.update(srcData);
			digest = alg.digest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return digest;
	}



	public static String getMD5Str(String str) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			// The text is encoded with the platform default charset, so the same non-ASCII string
			// can hash differently on devices with different defaults.
			messageDigest.update(str.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			// A byte below 0x10 gives a one-digit hex string, so a zero is prepended: 0x0A becomes
			// "0a", later "0A", keeping every byte at exactly two characters.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		return md5StrBuff.toString().toUpperCase();
	}


	/**
	 * Same hex formatting as the String overload, but the bytes are hashed as given, with no
	 * charset conversion.
	 */
	public static String getMD5Str(byte[] str) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		return md5StrBuff.toString().toUpperCase();
	}
}

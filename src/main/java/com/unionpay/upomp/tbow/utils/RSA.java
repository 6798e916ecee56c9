/*
 * Wraps RSA with PKCS#1 v1.5 padding, exchanging Base64 text, and keeps keys in static fields
 * shared by every caller. Public keys come from Base64 X.509 strings given through the two setters
 * and are parsed lazily on first use. encode(String) uses the general key, encode(byte[]) the PIN
 * key, and encode(byte[], Key) whatever key is passed. The setters only store strings, so they
 * must run before the first encode, and a later setter call does not replace a key already cached.
 * decode works with the private key that getPrivateKey stores.
 */
package com.unionpay.upomp.tbow.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/***
 * RSA加解密类
 */
public class RSA {

	/**
	 * Cached parsed keys. privateKey is written only by getPrivateKey.
	 */
	private static PublicKey publicKey = null;
	private static PrivateKey privateKey = null;
	private static PublicKey pinPublicKey = null;

	private static String publicKeyString;
	private static String pinPublicKeyString;

	private static void loadPublicKey() throws NoSuchAlgorithmException,
			InvalidKeySpecException {

		Common.logE("KEY_PUB_UPay", publicKeyString);
		publicKey = getPublicKey(publicKeyString);

	}

	/**
	 * The Base64 text is decoded, decrypted and read as UTF-8. The ciphertext must be one RSA
	 * block of the modulus size, e.g. 256 bytes for a 2048-bit key.
	 */
	public static String decode(String data) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		byte[] cipherData;
		if (privateKey == null) {
			loadPublicKey();
		}

		cipherData = Base64.decode(data);

		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

		cipher.init(Cipher.DECRYPT_MODE, privateKey);

		byte[] plainData = cipher.doFinal(cipherData);

		return (new String(plainData, "UTF-8"));
	}

	/****
	 * 公钥加密
	 */
	public static String encode(String data) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		if (publicKey == null) {
			loadPublicKey();
		}
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

		// String.getBytes uses the platform default charset, while decode reads the result as
		// UTF-8.
		byte[] plainText = data.getBytes();
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// PKCS#1 v1.5 padding leaves room for at most the modulus bytes minus 11, e.g. 245 bytes
		// with a 2048-bit key. Longer input throws IllegalBlockSizeException.
		byte[] encryptText = cipher.doFinal(plainText);

		// Spaces are removed from the Base64 text. A 256-byte ciphertext gives 344 characters.
		return Base64.encode(encryptText).replace(" ", "");
	}

	/**
	 * 公钥加密
	 */
	public static String encode(byte[] data) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// Parsed once from pinPublicKeyString and reused by all later calls.
		if (pinPublicKey == null) {
			pinPublicKey = getPublicKey(pinPublicKeyString);
		}
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

		cipher.init(Cipher.ENCRYPT_MODE, pinPublicKey);
		byte[] encryptText = cipher.doFinal(data);

		return Base64.encode(encryptText).replace(" ", "");
	}

	/**
	 * Uses the given key directly, with no caching, so the shared static keys are left untouched.
	 */
	public static String encode(byte[] data, Key key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] encryptText = cipher.doFinal(data);

		return Base64.encode(encryptText).replace(" ", "");
	}

	/**
	 * Unlike the encode methods, this keeps any spaces in the Base64 output.
	 */
	public static String getKeyString(Key key) {
		byte[] keyBytes = key.getEncoded();
		String s = Base64.encode(keyBytes);
		return s;
	}

	/**
	 * Expects Base64 of a PKCS#8 key. Besides returning the key, it stores it in the static
	 * privateKey that decode uses.
	 */
	public static PrivateKey getPrivateKey(String str)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] keyBytes;
		keyBytes = Base64.decode(str);

		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		privateKey = keyFactory.generatePrivate(keySpec);
		return privateKey;
	}

	/**
	 * Expects Base64 of an X.509 SubjectPublicKeyInfo. The local publicKey shadows the static
	 * field, so this method caches nothing.
	 */
	public static PublicKey getPublicKey(String str)
			throws NoSuchAlgorithmException, InvalidKeySpecException {

		byte[] keyBytes;
		keyBytes = Base64.decode(str);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicKey = keyFactory.generatePublic(keySpec);
		return publicKey;
	}

	/**
	 * Only stores the string. Parsing waits for the first encode(String).
	 */
	public static void setKEY_PUB_UPay(String kEY_PUB_UPay) {
		publicKeyString = kEY_PUB_UPay;
	}

	public static void setKEY_PUB_UPay_PIN(String kEY_PUB_UPay) {
		pinPublicKeyString = kEY_PUB_UPay;
	}

}

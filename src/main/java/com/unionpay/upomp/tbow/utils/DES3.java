/*
 * Encrypts and decrypts with Triple DES in ECB mode with PKCS5 padding, using Base64 text as the
 * wire form. The key is the raw bytes of key.getBytes() in the platform default charset, so it
 * must be a length the DESede provider accepts, otherwise init throws InvalidKeyException.
 * decryptDES takes Base64 text and returns the plaintext decoded with the default charset.
 */
package com.unionpay.upomp.tbow.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DES3 {
	/**
	 * DES解密<p/>
	 * 
	 * @param message 需要解密的字符串
	 * @param key 密钥
	 * @return decryt
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String decryptDES(String message, String key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] bytesrc = Base64.decode(message);
		SecretKeySpec deskey = new SecretKeySpec(key.getBytes(), "DESede");
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, deskey);
		// doFinal removes the PKCS5 padding. A wrong key or damaged input usually fails here with
		// BadPaddingException.
		byte[] retByte = cipher.doFinal(bytesrc);

		return new String(retByte);
	}

	public static String encryptDES(byte[] message, String key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec deskey = new SecretKeySpec(key.getBytes(), "DESede");
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, deskey);
		// Spaces that Base64.encode inserts every 60 characters are removed, giving one unbroken
		// string. decryptDES accepts it either way, since decoding skips whitespace between
		// groups.
		return Base64.encode(cipher.doFinal(message)).replace(" ", "");
	}
}

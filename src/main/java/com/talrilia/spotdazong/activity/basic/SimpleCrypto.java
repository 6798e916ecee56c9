/*
 * Encrypts and decrypts strings with AES under a key derived from a seed string, and stores the
 * ciphertext as lowercase hex. Both directions build their cipher the same way, so decrypt
 * succeeds only with the seed that was used to encrypt.
 */
package com.talrilia.spotdazong.activity.basic;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存密码的加解密：AES，密钥由种子的SHA-256摘要前16字节得到，密文以十六进制保存
 */
public class SimpleCrypto {

	public static String encrypt(String seed, String cleartext) throws Exception {
		return toHex(cipher(Cipher.ENCRYPT_MODE, seed).doFinal(cleartext.getBytes("UTF-8")));
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		// Expects an even-length hex string with two characters per byte, so "0aff" becomes the
		// bytes 0x0a and 0xff. A non-hex character throws NumberFormatException.
		byte[] enc = new byte[encrypted.length() / 2];
		for (int i = 0; i < enc.length; i++) {
			enc[i] = (byte) Integer.parseInt(encrypted.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE, seed).doFinal(enc), "UTF-8");
	}

	private static Cipher cipher(int mode, String seed) throws Exception {
		byte[] key = new byte[16];
		System.arraycopy(MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8")), 0, key, 0, 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}

	private static String toHex(byte[] buf) {
		StringBuilder result = new StringBuilder(2 * buf.length);
		for (byte b : buf) {
			// Masking with 0xff keeps negative bytes positive, so -1 prints as "ff".
			result.append(String.format("%02x", b & 0xff));
		}
		return result.toString();
	}
}

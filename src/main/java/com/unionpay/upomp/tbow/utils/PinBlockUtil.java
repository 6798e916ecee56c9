/*
 * Builds an 8-byte PIN block in the layout of ISO 9564 format 0 from a decimal PIN and a card
 * number, taking either String or char[] input. The PIN half holds the PIN length in byte 0, packs
 * two digits per byte and pads with 0xF nibbles. The PAN half has zero bytes 0 and 1, and bytes 2
 * to 7 hold the 12 digits before the last card-number digit. The public methods pad short card
 * numbers to 13 characters, build both halves and XOR them byte by byte. The private converters
 * catch every exception, print it and return whatever bytes were filled, so bad input yields a
 * partly filled block rather than an error.
 */
package com.unionpay.upomp.tbow.utils;

public class PinBlockUtil {
	/**
	 * Starting at index length − 13 skips the final card-number digit. For a 16-digit PAN, j
	 * starts at 3 and chars 3 to 14 become bytes 2 to 7. Each pair is parsed as hex, so decimal
	 * digits become packed nibbles, e.g. "45" → 0x45. A PAN under 13 characters makes j negative,
	 * so substring throws and the catch leaves the remaining bytes zero.
	 */
	private static byte[] toPanBytes(String paramString) {

		int i = paramString.length();
		byte[] tPanByte = new byte[8];

		int j = i - 13;
		try {
			tPanByte[0] = 0;
			tPanByte[1] = 0;
			for (int k = 2; k < 8; k++) {
				tPanByte[k] = (byte) Integer.parseInt(
						paramString.substring(j, j + 2), 16);
				j += 2;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return tPanByte;
	}

	/**
	 * Same layout as the String version, reading two chars per byte. The caller's array is only
	 * read.
	 */
	private static byte[] toPanBytes(char[] pan) {

		int i = pan.length;
		byte[] tPanByte = new byte[8];

		int j = i - 13;
		try {
			tPanByte[0] = 0;
			tPanByte[1] = 0;
			for (int k = 2; k < 8; k++) {
				tPanByte[k] = (byte) Integer
						.parseInt("" + pan[j] + pan[j + 1], 16);
				j += 2;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return tPanByte;
	}

	/**
	 * Digits are packed two per byte after the length byte, and unused bytes become 0xFF. Even
	 * example "123456" gives 06 12 34 56 FF FF FF FF. Odd example "12345" gives 05 12 34 5F FF FF
	 * FF FF, where the last digit is paired with an F nibble.
	 */
	private static byte[] toPinBytes(String paramString) {

		int i = paramString.length();
		byte[] tPinByte = new byte[8];

		try {

			// Parsing the length's decimal text just yields i. Lengths above 14 run past the eight
			// slots and end in the caught exception.
			tPinByte[0] = (byte) Integer.parseInt(new Integer(i).toString(),
					10);

			if (i % 2 == 0) {

				int j = 1;
				for (int k = 0; k < i; k += 2) {
					tPinByte[j] = (byte) Integer.parseInt(paramString
							.substring(k, k + 2), 16);
					// Padding starts on the last pair. When j is already 7 the block is full and
					// nothing is padded.
					if ((k == i - 2) && (j < 7)) {
						for (int l = j + 1; l < 8; l++) {
							tPinByte[l] = -1;
						}
					}
					j += 1;
				}
			} else {

				int i1 = 1;
				for (int j = 0; j < i - 1; j += 2) {
					tPinByte[i1] = (byte) Integer.parseInt(paramString
							.substring(j, j + 2), 16);
					// On the last full pair (index i − 3), the lone final digit goes into the next
					// byte with an F low nibble, and any bytes after it become 0xFF.
					if (j == i - 3) {
						tPinByte[(i1 + 1)] = (byte) Integer
								.parseInt(
										new StringBuilder(String
												.valueOf(paramString
														.substring(i - 1)))
												.append("F").toString(), 16);
						if (i1 + 1 < 7) {
							for (int k = i1 + 2; k < 8; k++) {
								tPinByte[k] = -1;
							}
						}
					}
					i1 += 1;
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return tPinByte;
	}

	/**
	 * Char-array twin of the String version, with the same layout and padding.
	 */
	private static byte[] toPinBytes(char[] pin) {

		int i = pin.length;
		byte[] tPinByte = new byte[8];

		try {

			tPinByte[0] = (byte) Integer.parseInt(new Integer(i).toString(),
					10);

			if (i % 2 == 0) {

				int j = 1;
				for (int k = 0; k < i; k += 2) {
					tPinByte[j] = (byte) Integer.parseInt(
							"" + pin[k] + pin[(k + 1)], 16);
					if ((k == i - 2) && (j < 7)) {
						for (int l = j + 1; l < 8; l++) {
							tPinByte[l] = -1;
						}
					}
					j += 1;
				}

			} else {

				int i1 = 1;
				for (int j = 0; j < i - 1; j += 2) {
					tPinByte[i1] = (byte) Integer.parseInt(
							"" + pin[j] + pin[(j + 1)], 16);
					if (j == i - 3) {
						tPinByte[(i1 + 1)] = (byte) Integer.parseInt(
								new StringBuilder(String.valueOf(pin[(i - 1)]))
										.append("F").toString(), 16);
						if (i1 + 1 < 7) {
							for (int k = i1 + 2; k < 8; k++) {
								tPinByte[k] = -1;
							}
						}
					}
					i1 += 1;
				}

			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return tPinByte;
	}

	/**
	 * Returns null without building anything when either argument is null or only whitespace.
	 * Otherwise any exception from the build is rethrown, wrapped with a message. The result is
	 * the XOR block itself; no cipher is applied here.
	 */
	public byte[] encryptedPin(String paramString1, String paramString2)
			throws Exception {
		byte[] arrayOfByte = null;
		if ((paramString1 != null) && (!"".equals(paramString1.trim()))
				&& (paramString2 != null) && (!"".equals(paramString2.trim()))) {
			try {
				arrayOfByte = pin2PinBlockWithCardNO(paramString1, paramString2);
			} catch (Exception localException) {
				throw new Exception("加密转PIN失败", localException);
			}
		}
		return arrayOfByte;
	}

	/**
	 * Same guard as encryptedPin, but it checks array length, so an array holding only spaces is
	 * still accepted.
	 */
	public byte[] encryptedPinChar(char[] tpin, char[] tpan) throws Exception {
		byte[] arrayOfByte = null;
		if ((tpin != null) && (tpin.length != 0) && (tpan != null)
				&& (tpan.length != 0)) {
			try {
				arrayOfByte = pinChar2PinBlockWithCardNO(tpin, tpan);
			} catch (Exception localException) {
				throw new Exception("加密转PIN失败", localException);
			}
		}
		return arrayOfByte;
	}

	public byte[] pin2PinBlockWithCardNO(String paramString1,
			String paramString2) {

		byte[] tPinByte = toPinBytes(paramString1);

		// Left-pads 11- or 12-digit card numbers to 13 characters so that toPanBytes starts at
		// index 0. An 11-digit number becomes "00" plus its digits, so bytes 2 to 7 take "00" and
		// the first 10 digits.
		if (paramString2.length() == 11)
			paramString2 = "00" + paramString2;
		else if (paramString2.length() == 12)
			paramString2 = "0" + paramString2;

		byte[] tPanByte = toPanBytes(paramString2);

		byte[] tpinBlockByte = new byte[8];

		// Because the PAN half has zero bytes 0 and 1, those bytes carry the PIN length and first
		// two PIN digits unchanged.
		for (int k = 0; k < 8; k++)
			tpinBlockByte[k] = ((byte) (tPinByte[k] ^ tPanByte[k]));

		return tpinBlockByte;
	}

	public byte[] pinChar2PinBlockWithCardNO(char[] tpin, char[] tpan) {
		byte[] tPinByte = toPinBytes(tpin);

		// Copies into a new array instead of writing to the caller's, then rebinds the local tpan.
		if (tpan.length == 11) {
			char[] tpan1 = new char[tpan.length + 2];
			tpan1[0] = '0';
			tpan1[1] = '0';
			for (int k = 0; k < tpan.length; k++)
				tpan1[(k + 2)] = tpan[k];
			tpan = tpan1;
		} else if (tpan.length == 12) {
			char[] tpan1 = new char[tpan.length + 1];
			tpan1[0] = '0';
			for (int k = 0; k < tpan.length; k++)
				tpan1[(k + 1)] = tpan[k];
			tpan = tpan1;
		}

		byte[] tPanByte = toPanBytes(tpan);

		byte[] tpinBlockByte = new byte[8];

		for (int k = 0; k < 8; k++)
			tpinBlockByte[k] = ((byte) (tPinByte[k] ^ tPanByte[k]));

		return tpinBlockByte;
	}
}

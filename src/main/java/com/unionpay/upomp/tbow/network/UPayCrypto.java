/*
 * Frames requests to a payment server and unpacks its replies, and provides the DES3, RSA, Base64
 * and MD5 helpers those steps need. encodeMessage makes a fresh 24-character session key, stores
 * it on the MyUPayObject, RSA-encodes it and DES3-encrypts the object's output XML with it.
 * decodeMessage later decrypts a successful reply with that same stored key, so a request must be
 * encoded on an object before its reply is decoded. The other static helpers build PIN blocks,
 * convert between hex and bytes, and DES3-process config or stored strings. The key-part fields
 * and desKey are static state that every config call rewrites.
 */
package com.unionpay.upomp.tbow.network;

import com.unionpay.upomp.tbow.utils.Base64;
import com.unionpay.upomp.tbow.utils.DES3;
import com.unionpay.upomp.tbow.utils.MD5;
import com.unionpay.upomp.tbow.utils.MyBufferChar;
import com.unionpay.upomp.tbow.utils.PinBlockUtil;
import com.unionpay.upomp.tbow.utils.RSA;
import com.unionpay.upomp.tbow.utils.Common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.security.SecureRandom;
import java.util.Random;

public class UPayCrypto
{
	/**
	 *配置文件版本
	 */
	private static String certificateNumber = "20110822.0";
	
	/**
	 * 密钥
	 */
	private static String desKey;

	private static String keyPart1 = "";

	private static String keyPart2 = "";

	private static String keyPart3 = "";

	private static String keyPart4 = "";

	public static String resultMidString = "";
	
	public static String resultEndString = "";

	/**
	 * Returns null unless pwd is exactly 6 characters and the card number is longer than 12.
	 * Worked example: card "6222020012345678901" gives "001234567890", the 12 digits before the
	 * last one. That becomes "0000001234567890", and pwd "123456" becomes "06123456FFFFFFFF". The
	 * two are XORed byte by byte.
	 */
	public static byte[] X98GetPinBlock(String pwd, String CashCardNum){
		
		byte PINBLOCK[] = null;
		String tmpPWDBuff = "";
		String pwdBuff = "";
		String CashCardNumBuff = "";
		
		if(!(pwd == null) && !(CashCardNum == null) && CashCardNum.length() > 12 && pwd.length() == 6){
			CashCardNumBuff = CashCardNum.substring(CashCardNum.length() - 13, CashCardNum.length() - 1);
			//数据传进，需要生成密码领域的数据
			//1.取卡号去掉最后一位后的最右12位，左补0000;
			tmpPWDBuff = "0000" + CashCardNumBuff;
			//2.把密码前以密码长度补两位数，后补F
			pwdBuff = "0" + pwd.length() + pwd;

			// Pads to 16 hex characters (8 bytes) so xorBytes accepts it; a 6-digit PIN gets eight
			// F's.
			while(pwdBuff.length() < 16){
				pwdBuff = pwdBuff + 'F';
			}
			//3.将第一行和第二行做XOR 即密码领域
			PINBLOCK = xorBytes(hexStringToBytes(tmpPWDBuff),
					hexStringToBytes(pwdBuff));

		}
		return PINBLOCK;
	}
	
	/**
	 * 取一位十六进制字符的值
	 * @param c 十六进制字符
	 * @return 对应的数值
	 */
	private static byte hexDigitValue(char c){
		// Yields 0–15 for uppercase hex digits only; lowercase or any other character gives -1.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}
	
	private static void loadKeyParts1()
	{
		keyPart1 = "<KEY_PART_1>";
		keyPart2 = "<KEY_PART_2>";
	}

	// 两个字节数组做异或
	private static byte[] xorBytes(byte[] byte8, byte[] byte82){
		// Returns null unless both inputs are exactly 8 bytes.
		byte[] outputData = new byte[8];
		byte[] crcData = new byte[2];
		if(byte8.length == 8 && byte82.length == 8){
			for(int i=0; i < 8; i++){
				crcData[0] = byte8[i];
				crcData[1] = byte82[i];
				outputData[i] = (byte) (crcData[0] ^ crcData[1]);
			}
		}else{
			outputData = null;
		}
		return outputData;
	}
	
	private static void loadKeyParts2()
	{
		keyPart3 = "<KEY_PART_3>";
		keyPart4 = "<KEY_PART_4>";
	}

	/**
	 * 字节数组转换为十六进制字符串
	 * @param b 字节数组
	 * @return String
	 */
	public static final String bytesToHexString(byte[] b)
	{
		StringBuffer stringbuffer = new StringBuffer(b.length);
		for (int i = 0; i < b.length; ++i)
		{
			// Masking with 0xFF stops sign extension, so byte -1 becomes "FF"; single digits are
			// zero-padded, so 0x0A becomes "0A".
			String s = Integer.toHexString(b[i] & 0xFF);
			if (s.length() < 2)
				stringbuffer.append(0);
			stringbuffer.append(s.toUpperCase());
		}

		return stringbuffer.toString();
	}

	public static void decodeConfig(String paramString1, String paramString2)
	{
		loadKeyParts1();
		loadKeyParts2();
		// The key parts start empty, so loadKeyParts1 and loadKeyParts2 must run before they are
		// joined.
		desKey = keyPart1 + keyPart2;
		try
		{
			String str1 = DES3.encryptDES(new String(Base64
					.decode(paramString1)).getBytes(), paramString2);
			DES3.decryptDES(str1, desKey);
		} catch (Exception localException)
		{
			// Exceptions are printed and swallowed, so callers get no failure signal.
			localException.printStackTrace();
		}
	}

	public static void decodeConfig2(String paramString1, String paramString2)
	{
		loadKeyParts1();
		loadKeyParts2();
		desKey = keyPart3 + keyPart4;
		try
		{
			String str1 = DES3.encryptDES(new String(Base64
					.decode(paramString1)).getBytes(), desKey);
			DES3.decryptDES(str1, desKey);
		} catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	public static String decodeConfig3(String paramString1, String paramString2)
	{
		loadKeyParts1();
		loadKeyParts2();
		desKey = keyPart3 + keyPart4;
		try
		{
			// If decryption throws, the input string is returned unchanged.
			paramString1 = DES3.decryptDES(paramString1, paramString2);
		} catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return paramString1;
	}

	public static String decodeMemoryDate(String paramString1,
			String paramString2)
	{
		// An empty string is returned as is, without calling DES3.
		if (!paramString1.equals(""))
		{
			loadKeyParts1();
			loadKeyParts2();
			desKey = keyPart3 + keyPart4;
			try
			{
				paramString1 = DES3.decryptDES(paramString1, paramString2);
			} catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
		return paramString1;
	}

	public static String encodeConfig(String paramString1, String paramString2)
	{
		String str = "";
		loadKeyParts1();
		loadKeyParts2();
		desKey = keyPart3 + keyPart4;
		try
		{
			// Returns "" if encryption throws.
			str = DES3.encryptDES(paramString1.getBytes(), paramString2);
			return str;
		} catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return str;
	}

	public static String encodeMemoryDate(String paramString1,
			String paramString2)
	{
		// An empty input skips encryption; unlike decodeMemoryDate, a failure here returns ""
		// rather than the input.
		if (!paramString1.equals(""))
		{
			loadKeyParts1();
			loadKeyParts2();
			desKey = keyPart3 + keyPart4;
			try
			{
				paramString1 = DES3.encryptDES(paramString1.getBytes(),
						paramString2);
			} catch (Exception localException)
			{
				localException.printStackTrace();
				paramString1 = "";
			}
		}
		return paramString1;
	}

	public static String getCharAndNumr(int length)
   {
      Random random = new SecureRandom();
      String strResult = "";
      for (int i = 0; i < length; i++)
      {
         String charOrNum="";
         // Each position is a coin flip between a letter and a digit, drawn from SecureRandom; a
         // length of 0 yields "".
         if((random.nextInt(2) % 2) == 0)
            charOrNum = "char";
         else
            charOrNum = "num";
         if ("char".equalsIgnoreCase(charOrNum)) // 字符串
         {
            // 97 is 'a' in ASCII, so letters range over a–z.
            int choice = 97;
            strResult += (char) (choice + random.nextInt(26));
         }
         else if ("num".equalsIgnoreCase(charOrNum))
         {
            strResult += String.valueOf(random.nextInt(10));
         }
      }
      return strResult;
   }

	public static byte[] hexStringToBytes(String s){
		// An odd-length string drops its last character; each pair becomes one byte, high nibble
		// first, so "0A" gives 10.
		byte[] bts = new byte[s.length() / 2];
		char[] cs = s.toCharArray();

		for(int i=0; i < bts.length; i++){
			int index = i << 1;
			int temp = hexDigitValue(cs[index]);
			int value = (temp << 4) | hexDigitValue(cs[index + 1]);
			bts[i] = (byte) value;
		}
		return bts;
	}
	
	/**
	 * 对银行卡和密码进行加密
	 * 
	 * @param cardNo
	 *            银行卡号
	 * @param pwd
	 *            银行密码
	 * @return String 加密后的结果
	 */
	public static String pinBlock(String cardNo, String pwd)
	{

		String encodeResult = "";
		PinBlockUtil PinTest = new PinBlockUtil();
		try
		{
			// PinBlockUtil takes the password first and the card number second, the reverse of
			// this method's parameters; "" is returned on failure.
			byte[] pinTest = PinTest.encryptedPin(pwd, cardNo);
			encodeResult = RSA.encode(pinTest);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return encodeResult;
	}

	/**
	 * 对银行卡号和密码进行加密
	 * 
	 * @param cardNo
	 *            银行卡号
	 * @param pwd
	 *            银行密码
	 * @return String 加密后的结果
	 */
	public static String pinBlockChar(char[] cardNo, char[] pwd)
	{
		String encodeResult = "";
		PinBlockUtil PinTest = new PinBlockUtil();
		try
		{
			byte[] pinTest = PinTest.encryptedPinChar(pwd, cardNo);
			encodeResult = RSA.encode(pinTest);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return encodeResult;
	}
	
	public static void setCertificateNumber(String number)
	{
		certificateNumber = number;
	}

	public void decodeMessage(MyUPayObject paramMyUPayObject,
			InputStream paramInputStream)
	{
		String str3 = "";
		// Lines are joined without separators, so line breaks in the reply are dropped.
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(paramInputStream));
		StringBuilder localStringBuilder = new StringBuilder();
		String str1 = "";
		try
		{
			while (true)
			{
				str1 = bufferedReader.readLine();
				if (str1 == null)
					break;
				localStringBuilder.append(str1);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		str1 = localStringBuilder.toString();
		Common.logV("返回报文流", str1);
		int i = 0;
		int j = str1.indexOf("|", i);
		// A reply needs at least two '|' separators; otherwise it is logged and the object is left
		// untouched.
		if (j < 0 || str1.indexOf("|", j + 1) < 0)
		{
			Common.logE("返回报文", str1);
			return;
		}
		str3 = str1.substring(i, j);
		// Since i starts at 0, this sets i to j + 1. For "1|ABC|XYZ" the parts are status "1",
		// payload "ABC" and trailing text "XYZ".
		i += j + 1;
		j = str1.indexOf("|", i);
		String str5 = str1.substring(i, j);
		str1 = str1.substring(j + 1);
		if (str3.equals("1"))
		{
			try
			{
				// Uses the session key that encodeMessage stored on this object; if decryption
				// throws, the undecrypted payload is still passed to parseInputXML.
				str5 = DES3.decryptDES(str5, paramMyUPayObject.KEY_RAN_UPay);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			Common.logE("返回报文"
					+ paramMyUPayObject.getApplication(), str5);
			paramMyUPayObject.parseInputXML(new StringReader(str5));
		} else
		{
			Common.logE("返回报文", "错误码" + str5);
			// The error code and the Base64-decoded description are kept in shared static fields,
			// which the next failed reply overwrites.
			resultMidString = str5;

			String errorDesc = new String(Base64.decode(str1));
			Common.logE("错误描述", errorDesc);
			resultEndString = errorDesc;
			paramMyUPayObject.parseInputErrorInfo(str5);
		}
	}

	public String encodeMessage(MyUPayObject paramMyUPayObject)
	{
		
		String encodeCertificateNumber = Base64
				.encode(certificateNumber.getBytes());
		MyBufferChar localStringBuilder = paramMyUPayObject.getOutputXML();
		// A new key is generated for every message and kept on the object for decoding the reply.
		paramMyUPayObject.KEY_RAN_UPay = getCharAndNumr(24);
		String desKey = "";
		String encryptedXml = "";
		try
		{
			desKey = RSA.encode(paramMyUPayObject.KEY_RAN_UPay);
			encryptedXml = DES3.encryptDES(localStringBuilder.getBytes(),
					paramMyUPayObject.KEY_RAN_UPay);
		} catch (Exception localException)
		{
			localException.printStackTrace();
		}
		// The digest is taken over the plaintext XML, not the ciphertext.
		String str = Base64.encode(MD5.getMD5(localStringBuilder.getBytes()));
		
		// Frame layout: version, RSA-encoded session key, encrypted XML, MD5 digest, separated by
		// '|'.
		String encodeData = encodeCertificateNumber + "|" + desKey + "|" + encryptedXml
				+ "|" + str;

		// Removes every space from the whole frame, including from the encoded parts.
		encodeData = encodeData.replace(" ","");
		// The output XML is cleared after framing, so each request body can be encoded only once.
		paramMyUPayObject.clearOutputXML();
		System.gc();
		return encodeData;
	}

}

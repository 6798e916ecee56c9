/*
 * Builds a signed order-submission request from a MerchantOrder and reads the reply.
 * create_XML_Mid takes the first key entry of a PKCS#12 keystore stream, signs an MD5 digest of a
 * fixed field string with its private key, and Base64-encodes its certificate. The sign and
 * certificate are written into the order as well as the request, which is how later checkout and
 * pay requests get them. decodeMessage reads the whole reply, URL-decodes it as UTF-8 and gives it
 * to parseInputXML, which calls the three element methods below.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.Base64;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.MD5;
import com.unionpay.upomp.tbow.utils.MerchantOrder;
import com.unionpay.upomp.tbow.utils.RSA;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Enumeration;

import org.xmlpull.v1.XmlPullParser;

/**
 * 提交订单
 */

public class UPay_7_1_Merchant_Order_Submit extends MyUPayObject
{
	/**
	 * PKCS#12 data that create_XML_Mid reads with keyStore.load to get the signing key and
	 * certificate.
	 */
	private InputStream keyStream;
	private MerchantOrder order;
	public UPay_7_1_Merchant_Order_Submit(InputStream keyStream, MerchantOrder order) 
	{
		super();
		this.keyStream = keyStream;
		this.order = order;
		application = "SubmitOrder.Req";
	}
	/**
	 * Left empty, so this request adds nothing at the title step.
	 */
	@Override
	protected void create_XML_Title()
	{
	}

	@Override
	public void create_XML_Mid()
	{
		String merchantId = order.Id;
		String merchantOrderId = order.OrderId;
		String merchantOrderTime = order.OrderTime ;
		String merchantOrderAmt = order.OrderAmt ;
		String merchantOrderDesc = order.OrderDesc ;
		String transTimeout = order.transTimeout;
		String backEndUrl = order.backEndUrl; 
		String merchantName = order.Name;
		
		String merchantPublicCert = null;
		String sign = null;
		
		String keyPass = "<KEYSTORE_PASSWORD>";
		// The same char array unlocks both the keystore and the key entry read from it.
		char[] ksPsd = keyPass.toCharArray();
		PrivateKey privateKey = null;
		Certificate certificate = null;
		try
		{
			KeyStore keyStore = KeyStore.getInstance("pkcs12");
			keyStore.load(this.keyStream, ksPsd);
			Enumeration en = keyStore.aliases();
			// Only the first alias is used. An empty keystore makes nextElement throw, and the
			// catch below then leaves privateKey and certificate null.
			String name = ((String)en.nextElement()).toString();
			privateKey = (PrivateKey)keyStore.getKey(name, ksPsd);
			certificate = keyStore.getCertificate(name);
			certificate.getPublicKey();
		}
		catch(Exception e)
		{
			// On failure the method still goes on, with privateKey and certificate null.
			e.printStackTrace();
		}
		
		
		// Seven fields are signed, in this fixed order; backEndUrl goes into the request but is
		// not part of the signed string. For example, name "Shop", id "1" and order "9" give
		// "merchantName=Shop&merchantId=1&merchantOrderId=9&..." followed by time, amount,
		// description and timeout.
		String signData = "merchantName=" + merchantName
				+ "&merchantId=" + merchantId
				+ "&merchantOrderId=" + merchantOrderId 
				+ "&merchantOrderTime=" + merchantOrderTime 
				+ "&merchantOrderAmt=" + merchantOrderAmt 
				+ "&merchantOrderDesc=" + merchantOrderDesc 
				+ "&transTimeout=" + transTimeout;
		
		
		try 
		{
			// The MD5 digest is taken over the UTF-8 bytes of signData and then passed with the
			// private key to RSA.encode. The chained assignment stores the result both in the
			// order and in the local variable used below.
			order.sign = sign = RSA.encode(MD5.getMD5(signData.getBytes("UTF-8")), privateKey);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Common.logD("sign length", ""+sign.length());
		Common.logD("sign", ""+sign);
		try 
		{
			// Base64 of the certificate's encoded form, with spaces removed, is stored in the
			// order and in the local variable used for the request.
			order.PublicCert = merchantPublicCert = Base64.encode(certificate.getEncoded()).replace(" ", "");
			Common.logD("PublicCert", merchantPublicCert);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		//商户订单生成
		outputXML.append("<merchantName>" + merchantName +"</merchantName>");
		// Request elements follow the order of the fields, with sign and merchantPublicCert last.
		outputXML.append("<merchantId>" + merchantId +"</merchantId>");
		outputXML.append("<merchantOrderId>"+merchantOrderId+"</merchantOrderId>");
		outputXML.append("<merchantOrderTime>"+merchantOrderTime+"</merchantOrderTime>");
		outputXML.append("<merchantOrderAmt>"+merchantOrderAmt+"</merchantOrderAmt>");
		outputXML.append("<merchantOrderDesc>"+merchantOrderDesc+"</merchantOrderDesc>");
		outputXML.append("<transTimeout>"+transTimeout+"</transTimeout>");
		outputXML.append("<backEndUrl>"+backEndUrl+"</backEndUrl>");
		outputXML.append("<sign>"+sign+"</sign>");
		outputXML.append("<merchantPublicCert>"+merchantPublicCert+"</merchantPublicCert>");
	}

	@Override
	public String encodeMessage()
	{
		return null;
	}
	@Override
	public void decodeMessage(InputStream is) 
	{
		// Uses the platform default charset to turn the reply bytes into characters before URL
		// decoding.
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuilder str = new StringBuilder();
		String line = null;
		try 
		{
			while((line = in.readLine()) != null)
			{
				// Lines are joined with no separator, so line breaks in the reply are dropped
				// before decoding.
				str.append(line);
			}
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		String strDecode = null;
		try 
		{
			// URLDecoder turns %XX escapes into UTF-8 characters and '+' into a space, so
			// "%3CrespCode%3E" becomes "<respCode>".
			strDecode = URLDecoder.decode(str.toString(), "utf-8");
		}
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		Common.logE("商户订单提交响应", strDecode);
		StringReader strReader = new StringReader(strDecode);
		parseInputXML(strReader);
	}
	
	/**
	 * Flags for order fields echoed in the reply; their text is only logged.
	 */
	private boolean inMerchantId = false;
	private boolean inMerchantOrderId = false;
	private boolean inMerchantOrderTime = false;
	private boolean inMerchantOrderAmt = false;
	
	@Override
	public void endElement(XmlPullParser parser)
	{
		String tag = parser.getName();
		// Only these tags clear a flag; any other end tag is ignored.
		if(tag.equals("merchantId"))		{inMerchantId = false;}
		else if(tag.equals("merchantOrderId"))		{inMerchantOrderId = false;}
		else if(tag.equals("merchantOrderTime"))		{inMerchantOrderTime = false;}
		else if(tag.equals("merchantOrderAmt"))		{inMerchantOrderAmt = false;}
		else if(tag.equals("respCode"))		{isRespCode = false;}
		else if(tag.equals("respDesc"))		{isRespDesc = false;}
	}

	@Override
	public void startElement(XmlPullParser parser)
	{
		String tag = parser.getName();
		if(tag.equals("merchantId"))		{inMerchantId = true;}
		else if(tag.equals("merchantOrderId"))		{inMerchantOrderId = true;}
		else if(tag.equals("merchantOrderTime"))		{inMerchantOrderTime = true;}
		else if(tag.equals("merchantOrderAmt"))		{inMerchantOrderAmt = true;}
		else if(tag.equals("respCode"))		{isRespCode = true;}
		else if(tag.equals("respDesc"))		{isRespDesc = true;}
	}

	@Override
	public void textElement(XmlPullParser parser)
	{
		// Echoed order fields are logged and not stored. All other text goes to codeResult.
		if(inMerchantId) Common.logD("MerchantId", parser.getText());
		else if(inMerchantOrderId) Common.logD("MerchantOrderId", parser.getText());
		else if(inMerchantOrderTime) Common.logD("MerchantOrderTime", parser.getText());
		else if(inMerchantOrderAmt) Common.logD("MerchantOrderAmt", parser.getText());
		else codeResult(parser.getText());
	}

}

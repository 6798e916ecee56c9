/*
 * Builds the request for a verification code image and reads back its address. create_XML_Mid adds
 * only empty msgExt and misc elements, and startElement and endElement raise and lower flags by
 * element name. textElement turns the validateCodeUrl text into the image URL kept in the static
 * verifyNum_Url.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.Common;

import org.xmlpull.v1.XmlPullParser;

public class UPay_5_10_Image_Checkout_Code extends MyUPayObject {
	/**
	 * Static, so every instance shares it and the latest response overwrites it.
	 */
	public static String verifyNum_Url;
	private boolean inValidateCodeUrl = false;

	public UPay_5_10_Image_Checkout_Code() {
		this.application = "GetVerifyCode.Req";
		this.isProgressDialog = false;
	}
	
	@Override
	public void create_XML_Mid() {
		outputXML.append("<msgExt>");
		outputXML.append("</msgExt>");
		outputXML.append("<misc>");
		outputXML.append("</misc>");
	}

	@Override
	public void endElement(XmlPullParser p) {
		String name = p.getName();
		if (name.equals("validateCodeUrl")) {
			this.inValidateCodeUrl = false;
		} else if (name.equals("msgExt")) {
			this.isMsgExt = false;
		} else if (name.equals("misc")) {
			this.isMisc = false;
		} else if (name.equals("respCode")) {
			this.isRespCode = false;
		} else if (name.equals("respDesc")) {
			this.isRespDesc = false;
		}
	}

	@Override
	public void startElement(XmlPullParser p) {
		String name = p.getName();
		if (name.equals("validateCodeUrl")) {
			this.inValidateCodeUrl = true;
		} else if (name.equals("msgExt")) {
			this.isMsgExt = true;
		} else if (name.equals("misc")) {
			this.isMisc = true;
		} else if (name.equals("respCode")) {
			this.isRespCode = true;
		} else if (name.equals("respDesc")) {
			this.isRespDesc = true;
		}
	}

	@Override
	public void textElement(XmlPullParser p) {
		if (this.inValidateCodeUrl) {
			Common.logD("validateCodeUrl", p.getText());
			// No separator is added: with getUrl() giving "U", text "v" and sessionID "s", the
			// result is "Uv?sessionId=s".
			verifyNum_Url = getUrl() + p.getText() + "?sessionId=" + sessionID;
			Common.logD("imageUrl", verifyNum_Url);
		} else {
			codeResult(p.getText());
		}
	}
	
}

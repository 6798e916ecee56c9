/*
 * Sends a DefaultPanSet.Req naming one bound card by bindId, card type and card number, with login
 * name and mobile number taken from the shared UPay_User. The card number is a char array written
 * one escaped character at a time. The reply handlers only log loginName and mobileNumber text and
 * pass any other text to the inherited codeResult, so parsing leaves the user object unchanged.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.UPay_User;

import org.xmlpull.v1.XmlPullParser;

public class UPay_6_3_Default_Bank_Card extends MyUPayObject {
	private boolean inLoginName = false;
	private boolean inMobileNumber = false;
	private UPay_User user;

	public UPay_6_3_Default_Bank_Card(UPay_User upay_User, String mLoginName) {
		this.application = "DefaultPanSet.Req";
		user = upay_User;

	}

	@Override
	public void create_XML_Mid() {
		this.outputXML.append("<loginName>" + escapeXml(user.Name) + "</loginName>"); 
		// Uses MobileNumber, not bindcardMobileNum, which the bind request sends.
		this.outputXML.append("<mobileNumber>" + escapeXml(user.MobileNumber) + "</mobileNumber>");
		// bindId and panType go in without escaping.
		this.outputXML.append("<bindId>" + user.bindId + "</bindId>");
		this.outputXML.append("<panType>" + user.panType + "</panType>");
		this.outputXML.append("<pan>");
		appendEscaped(user.pan);
		this.outputXML.append("</pan>");
		this.outputXML.append("<msgExt></msgExt>");
		this.outputXML.append("<misc></misc>");
	}

	/**
	 * Appends the card number one escaped character at a time, e.g. 9<1 becomes 9&lt;1; a null
	 * array throws NullPointerException.
	 */
	private void appendEscaped(char[] value) {
		for (int i = 0; i < value.length; i++) {
			this.outputXML.append(escapeXml(String.valueOf(value[i])));
		}
	}

	/**
	 * Replaces the five XML-special characters with entities and returns null for null input.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public void endElement(XmlPullParser xmlPullParser) {
		String name = xmlPullParser.getName();
		if (name.equals("loginName")) {
			inLoginName = false;
		} else if (name.equals("mobileNumber")) {
			inMobileNumber = false; 
		} else if (name.equals("msgExt")) {
			isMsgExt = false;
		} else if (name.equals("misc")) {
			isMisc = false;
		} else if (name.equals("respCode")) {
			isRespCode = false;
		} else if (name.equals("respDesc")) {
			isRespDesc = false;
		}
	}

	@Override
	public void startElement(XmlPullParser xmlPullParser) {
		String name = xmlPullParser.getName();
		if (name.equals("loginName")) {
			inLoginName = true;
		} else if (name.equals("mobileNumber")) {
			inMobileNumber = true; 
		} else if (name.equals("msgExt")) {
			isMsgExt = true;
		} else if (name.equals("misc")) {
			isMisc = true;
		} else if (name.equals("respCode")) {
			isRespCode = true;
		} else if (name.equals("respDesc")) {
			isRespDesc = true;
		}
	}

	@Override
	public void textElement(XmlPullParser xmlPullParser) {
		if (inLoginName) {
			Common.logD("loginName", xmlPullParser.getText());
		} else if (inMobileNumber) {
			Common.logD("mobileNumber", xmlPullParser.getText());
		} else {
			codeResult(xmlPullParser.getText());
		}
	}
}

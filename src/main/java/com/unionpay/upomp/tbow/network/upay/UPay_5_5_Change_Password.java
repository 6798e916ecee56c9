/*
 * Builds a password change request and reads the reply. create_XML_Mid sends the escaped login
 * name and mobile number, the old and new passwords each RSA-encoded, and the escaped mobileMac.
 * Start and end tags toggle flags, and textElement passes text to codeResult unless it sits in
 * loginName, msgExt or misc.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.RSA;
import com.unionpay.upomp.tbow.utils.UPay_User;

import org.xmlpull.v1.XmlPullParser;

public class UPay_5_5_Change_Password extends MyUPayObject {
	/**
	 * Only read when building the request; parsing never writes to it.
	 */
	private UPay_User user;
	private boolean inLoginName;
	
	public UPay_5_5_Change_Password(UPay_User user) {
		this.application = "UserUpdatePwd.Req";
		this.user = user;
	}

	@Override
	public void create_XML_Mid() {
		outputXML.append("<loginName>" + xmlText(this.user.Name) + "</loginName>");
		outputXML.append("<mobileNumber>" + xmlText(user.MobileNumber) + "</mobileNumber>");
		// Each password has its own try, so a failed encode drops only that element: if oldPass
		// fails, newPassword and mobileMac are still appended.
		try {
			outputXML.append("<password>" + RSA.encode(String.valueOf(this.user.oldPass)) + "</password>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			outputXML.append("<newPassword>" + RSA.encode(String.valueOf(this.user.newPass)) + "</newPassword>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		outputXML.append("<mobileMac>" + xmlText(this.user.MobileMac) + "</mobileMac>");
		outputXML.append("<msgExt>");
		outputXML.append("</msgExt>");
		outputXML.append("<misc>");
		outputXML.append("</misc>");
	}

	@Override
	public void endElement(XmlPullParser p) {
		String name = p.getName();
		if (name.equals("loginName")) {
			this.inLoginName = false;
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
		if (name.equals("loginName")) {
			this.inLoginName = true;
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
		// Only these three flags filter text, so an echoed mobileNumber or any other element's
		// text reaches codeResult.
		if (!this.inLoginName && !this.isMsgExt && !this.isMisc ) {
			codeResult(p.getText());
		}
	}

	/**
	 * Escapes &, <, >, " and ' into entities, so "<x>" becomes "&lt;x&gt;"; a null field is sent
	 * as "null".
	 */
	private static String xmlText(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}

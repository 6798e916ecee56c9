/*
 * Builds a password reset request and reads the reply. create_XML_Mid sends the escaped login
 * name, the RSA-encoded NewPassword, the escaped secure answer and an empty email element, and
 * startElement and endElement raise and lower flags by element name. textElement logs loginName
 * and email text and hands every other text event to codeResult.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.RSA;
import com.unionpay.upomp.tbow.utils.UPay_User;

import org.xmlpull.v1.XmlPullParser;

public class UPay_5_4_Reset_Password extends MyUPayObject {
	
	private UPay_User user;
	private boolean inLoginName = false;
	private boolean inEmail = false;

	public UPay_5_4_Reset_Password(UPay_User user) {
		this.application = "UserResetPwd.Req";
		this.user = user;
	}

	@Override
	public void create_XML_Mid() {
		outputXML.append("<loginName>" + xmlText(this.user.Name) + "</loginName>");
		try {
			// If RSA.encode throws, newPassword is omitted and the remaining elements are still
			// appended.
			outputXML.append("<newPassword>" + RSA.encode(String.valueOf(this.user.NewPassword)) + "</newPassword>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		outputXML.append("<secureAnswer>" + xmlText(this.user.Answer) + "</secureAnswer>");
		// Always sent as an empty element, whatever user.Email holds.
		outputXML.append("<email>" + "</email>");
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
		} else if (name.equals("email")) {
			this.inEmail = false;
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
		} else if (name.equals("email")) {
			this.inEmail = true;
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
		if (this.inLoginName) {
			Common.logD("loginName", p.getText());
		} else if (this.inEmail) {
			Common.logD("email", p.getText());
		} else {
			codeResult(p.getText());
		}
	}

	/**
	 * Escapes &, <, >, " and ', turning an answer such as "cats & dogs" into "cats &amp; dogs";
	 * null becomes "null".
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

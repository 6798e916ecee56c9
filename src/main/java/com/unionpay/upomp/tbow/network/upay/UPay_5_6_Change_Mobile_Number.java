/*
 * Builds a request to change the user's mobile number and reads the reply. create_XML_Mid sends
 * the escaped login name, an RSA-encoded password, the current and new mobile numbers and the
 * mobileMac, while start and end tags toggle one flag per known element. textElement ignores
 * echoed loginName and mobileNumber text, copies mobileMac into the user, skips msgExt and misc,
 * and sends the rest to codeResult.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.RSA;
import com.unionpay.upomp.tbow.utils.UPay_User;

import org.xmlpull.v1.XmlPullParser;

public class UPay_5_6_Change_Mobile_Number extends MyUPayObject {
	/**
	 * The caller's object; MobileMac is the only field written back during parsing.
	 */
	private UPay_User user;
	private boolean inLoginName;
	private boolean inMobileNumber;
	private boolean inMobileMac;
	
	public UPay_5_6_Change_Mobile_Number(UPay_User user) {
		this.application = "UpdateMobileNumber.Req";
		this.user = user;
	}

	@Override
	public void create_XML_Mid() {
		outputXML.append("<loginName>" + xmlText(this.user.Name) + "</loginName>");
		try {
			// The password element carries user.NewPassword. If RSA.encode throws, the element is
			// omitted and the later ones are still appended.
			outputXML.append("<password>" + RSA.encode(String.valueOf(this.user.NewPassword)) + "</password>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		outputXML.append("<mobileNumber>" + xmlText(this.user.MobileNumber) + "</mobileNumber>");
		// newMobileNumber has no parse flag, so its text in a reply is not ignored and reaches
		// codeResult.
		outputXML.append("<newMobileNumber>" + xmlText(this.user.NewMobileNumber) + "</newMobileNumber>");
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
		} else if (name.equals("mobileNumber")) {
			this.inMobileNumber = false;
		} else if (name.equals("mobileMac")) {
			this.inMobileMac = false;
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
		} else if (name.equals("mobileNumber")) {
			this.inMobileNumber = true;
		} else if (name.equals("mobileMac")) {
			this.inMobileMac = true;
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
		// loginName and mobileNumber are tested first, so they win over mobileMac when elements
		// nest.
		if (this.inLoginName || this.inMobileNumber) {
			return;
		} else if (this.inMobileMac) {
			// Text of the mobileMac element is stored into user.MobileMac.
			this.user.MobileMac = p.getText();
		} else if (this.isMsgExt || this.isMisc ) {
			return;
		} else {
			codeResult(p.getText());
		}
	}

	/**
	 * Escapes &, <, >, " and ' as entities, so "a>b" becomes "a&gt;b"; a null value becomes
	 * "null".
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

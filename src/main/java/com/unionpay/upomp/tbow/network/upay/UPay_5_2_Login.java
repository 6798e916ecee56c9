/*
 * Builds a login request and reads the server's reply into the same UPay_User it was given.
 * create_XML_Mid sends the escaped login name, the RSA-encoded password and the validation code,
 * while startElement and endElement track which element is open. textElement copies loginName,
 * mobileNumber, email and welcome text back into the user and passes other text outside msgExt and
 * misc to codeResult.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.RSA;
import com.unionpay.upomp.tbow.utils.UPay_User;

import org.xmlpull.v1.XmlPullParser;

public class UPay_5_2_Login extends MyUPayObject {
	/**
	 * Shared with the caller: textElement writes response values into this object, so the caller
	 * sees them after parsing.
	 */
	private UPay_User user;
	private boolean inLoginName;
	private boolean inMobileNumber;
	private boolean inEmail;
	private boolean inWelcome;

	public UPay_5_2_Login(UPay_User user) {
		this.application = "UserLogin.Req";
		this.user = user;
	}

	@Override
	public void create_XML_Mid() {
		outputXML.append("<loginName>" + xmlText(this.user.Name) + "</loginName>");
		// A failing RSA.encode drops the password element, and the request is built without it.
		try {
			outputXML.append("<password>" + RSA.encode(String.valueOf(this.user.Password)) + "</password>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		outputXML.append("<validateCode>" + xmlText(this.user.ValidateCode)
				+ "</validateCode>");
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
		} else if(name.equals("email")){
			this.inEmail = false;
		} else if(name.equals("welcome")){
			this.inWelcome = false;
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
		} else if (name.equals("email")) {
			this.inEmail = true;
		} else if (name.equals("welcome")) {
			this.inWelcome = true;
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
		// User fields are checked before the msgExt and misc skip, so an echoed field nested
		// inside those blocks is still copied.
		if (this.inLoginName) {
			this.user.Name = p.getText();
			Common.logD("UPay_5_2_Login UPay_User.Name:", this.user.Name);
		} else if (this.inMobileNumber) {
			this.user.MobileNumber = p.getText();
			Common.logD("UPay_5_2_Login MobileNumber:", p.getText());
		} else if(inEmail){
			this.user.Email = p.getText();
		} else if(inWelcome){
			this.user.Welcome = p.getText();
		} else
			if ((this.isMisc) || (this.isMsgExt)) {
			return;
		} else {
				codeResult(p.getText());
			}
	}

	/**
	 * Escapes &, <, >, " and ' as entities, so a user named "A&B" is sent as "A&amp;B"; a null
	 * value becomes "null".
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

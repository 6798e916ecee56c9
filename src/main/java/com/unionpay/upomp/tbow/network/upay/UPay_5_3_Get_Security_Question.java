/*
 * Asks for a user's security question and stores the reply in two places. create_XML_Mid sends the
 * escaped login name, mobile number, mobileMac and validation code, and start and end tags raise
 * and lower one flag per known element. textElement copies loginName, mobileNumber and
 * secureQuestion text into the UPay_User and also keeps the question in the static str_Question.
 * Text in mobileMac, validateCode, msgExt and misc is skipped, and everything else goes to
 * codeResult.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.UPay_User;

import org.xmlpull.v1.XmlPullParser;

public class UPay_5_3_Get_Security_Question extends MyUPayObject {
	/**
	 * The same object the caller passed in; its Name, MobileNumber and SecureQuestion are
	 * overwritten from the response.
	 */
	private UPay_User user;
	private boolean inLoginName;
	private boolean inMobileNumber;
	private boolean inMobileMac;
	private boolean inValidateCode;
	private boolean inSecureQuestion;
	/**
	 * Static and starting as the empty string, so it holds the last question received by any
	 * instance until another response replaces it.
	 */
	public static String str_Question = "";

	public UPay_5_3_Get_Security_Question(UPay_User user) {
		this.application = "GetSecureQuestion.Req";
		this.user = user;
	}

	@Override
	public void create_XML_Mid() {
		outputXML.append("<loginName>" + xmlText(this.user.Name) + "</loginName>");
		outputXML.append("<mobileNumber>" + xmlText(user.MobileNumber) + "</mobileNumber>");
		// mobileMac and validateCode are sent, but their echoed text is ignored on the way back.
		outputXML.append("<mobileMac>" + xmlText(this.user.MobileMac) + "</mobileMac>");
		outputXML.append("<validateCode>" + xmlText(this.user.ValidateCode) + "</validateCode>");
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
		} else if (name.equals("validateCode")) {
			this.inValidateCode = false;
		} else if (name.equals("secureQuestion")) {
			this.inSecureQuestion = false;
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
		} else if (name.equals("validateCode")) {
			this.inValidateCode = true;
		} else if (name.equals("secureQuestion")) {
			this.inSecureQuestion = true;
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
		// The branches are tried in order, so a flag earlier in the chain hides later ones when
		// elements nest.
		if (this.inLoginName) {
			this.user.Name = p.getText();
		} else if (this.inMobileNumber) {
			this.user.MobileNumber = p.getText();
		} else if (this.inMobileMac) {
			return;
		} else if (this.inValidateCode) {
			return;
		} else if (this.inSecureQuestion) {
			this.user.SecureQuestion = p.getText();
			str_Question = p.getText();
		} else if ((this.isMsgExt) || (this.isMisc)) {
			return;
		} else {
			codeResult(p.getText());
		}
	}

	/**
	 * This escapes the five XML special characters, for example "Q&A" becomes "Q&amp;A".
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

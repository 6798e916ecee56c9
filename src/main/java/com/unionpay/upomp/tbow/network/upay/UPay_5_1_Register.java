/*
 * Builds a user registration request from a UPay_User and reads the response. create_XML_Mid
 * appends the user's fields as XML elements, escaping each text value with xmlText and
 * RSA-encoding the password. startElement and endElement keep flags for the element being read,
 * and textElement uses them to ignore echoed fields and pass the rest to codeResult.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.RSA;
import com.unionpay.upomp.tbow.utils.UPay_User;

import org.xmlpull.v1.XmlPullParser;

public class UPay_5_1_Register extends MyUPayObject {
	/**
	 * Held by reference; this class only reads its fields and never writes them.
	 */
	private UPay_User user;
	private boolean inLoginName;
	private boolean inMobileNumber;
	private boolean inMobileMac;
	private boolean inEmail;
	private boolean inWelcome;
	
	public UPay_5_1_Register(UPay_User user) {
		this.application = "UserRegister.Req";
		this.user = user;
	}

	@Override
	public void create_XML_Mid() {
		// Elements go out in this fixed order, loginName first and misc last.
		outputXML.append("<loginName>" + xmlText(this.user.Name) + "</loginName>");
		// If RSA.encode throws, the password element is left out entirely and the remaining
		// elements are still appended.
		try {
			outputXML.append("<password>" + RSA.encode(String.valueOf(this.user.Password)) + "</password>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		outputXML.append("<mobileNumber>" + xmlText(this.user.MobileNumber) + "</mobileNumber>");
		outputXML.append("<mobileMac>" + xmlText(this.user.MobileMac) + "</mobileMac>");
		// validateCode, secureQuestion and secureAnswer are sent but have no parse flags, so their
		// text in a response reaches codeResult.
		outputXML.append("<validateCode>" + xmlText(this.user.ValidateCode) + "</validateCode>");
		outputXML.append("<email>" + xmlText(this.user.Email) + "</email>");
		outputXML.append("<welcome>" + xmlText(this.user.Welcome) + "</welcome>");
		outputXML.append("<secureQuestion>" + xmlText(this.user.SecureQuestion) + "</secureQuestion>");
		outputXML.append("<secureAnswer>" + xmlText(this.user.Answer) + "</secureAnswer>");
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
		} else if (name.equals("mobileMac")) {
			this.inMobileMac = true;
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
		// Text inside an echoed user field, msgExt or misc is ignored; any other text goes to
		// codeResult.
		if ((this.inLoginName) || (this.inMobileNumber) || (this.inMobileMac)||(this.inEmail) || inWelcome || isMsgExt || isMisc) {
			return;
		}
		codeResult(p.getText());
	}

	/**
	 * This escapes the five XML special characters. A null value becomes the text "null" via
	 * String.valueOf. For example, "a<b" becomes "a&lt;b".
	 */
	private static String xmlText(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		// The builder starts at the input length and grows for each entity, so "'x'" (3 chars)
		// ends as "&apos;x&apos;" (13 chars).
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

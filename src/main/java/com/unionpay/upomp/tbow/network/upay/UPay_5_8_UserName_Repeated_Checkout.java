/*
 * Sends a CheckUserExist.Req with the user's login name and records the server's isExist answer as
 * raw text in str_IsExist. startElement and endElement toggle one flag per known element, and
 * textElement checks those flags in order: isExist text is stored, loginName, msgExt and misc text
 * is ignored, and anything else, including respCode and respDesc content, is passed to the
 * inherited codeResult.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.UPay_User;

import org.xmlpull.v1.XmlPullParser;

public class UPay_5_8_UserName_Repeated_Checkout extends MyUPayObject {
	private boolean inLoginName;
	private boolean inIsExist;
	/**
	 * Starts empty and stays empty if the reply has no isExist element; the text is kept exactly
	 * as received, with no trimming or parsing.
	 */
	public String str_IsExist = "";
	private UPay_User user = null;

	public UPay_5_8_UserName_Repeated_Checkout(UPay_User upay_User) {
		application = "CheckUserExist.Req";
		user = upay_User;
	}

	@Override
	public void create_XML_Mid() {
		// user.Name is escaped before insertion; a null name gives the literal text null through
		// string concatenation.
		outputXML.append("<loginName>" + escapeXml(user.Name) + "</loginName>");
		outputXML.append("<msgExt></msgExt>");
		outputXML.append("<misc></misc>");
	}

	/**
	 * Turns each of < > & " ' into its entity, e.g. x"y becomes x&quot;y; other characters pass
	 * through and null comes back as null.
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
		} else if (name.equals("isExist")) {
			inIsExist = false;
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
		} else if (name.equals("isExist")) {
			inIsExist = true;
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
		// The empty branches consume that text so it does not fall through to codeResult in the
		// final else.
		if (inLoginName) {

		} else if (inIsExist) {
			str_IsExist = xmlPullParser.getText();
			Common.log("UPay_5_8_UserName_Repeated_Checkout: isExist:"
					+ xmlPullParser.getText());
		} else if (isMsgExt) {

		} else if (isMisc) {

		} else {
			codeResult(xmlPullParser.getText());
		}
	}
}

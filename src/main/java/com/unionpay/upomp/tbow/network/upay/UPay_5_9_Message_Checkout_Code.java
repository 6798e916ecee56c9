/*
 * Requests a mobile MAC with GetMobileMac.Req, sending a mobile number, secure info and a message
 * type, and parses the reply's secureInfo and mobileMac into fields. After parsing,
 * isAuthMobileMacOk checks the reply by recomputing Base64(MD5(number + sessionID)) and comparing
 * it with the received mobileMac, so it gives a meaningful answer only once the response has been
 * parsed. Unclaimed text equal to 0000 also shows a toast on the activity passed to the
 * constructor. Other unclaimed text goes to the inherited codeResult.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.activity.BaseTabActivity;
import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.Base64;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.MD5;
import com.unionpay.upomp.tbow.utils.TextAll;
import com.unionpay.upomp.tbow.utils.UPay_User;

import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;

public class UPay_5_9_Message_Checkout_Code extends MyUPayObject {
	private boolean inMobileNumber = false;
	private boolean inSecureInfo = false;
	private boolean inMobileMac = false;
	private BaseTabActivity activity;
	private String mobileNumber;
	public String getSecureInfo = null;
	private String secureInfo;
	private String logTag = "UPay_5_9_Message_Checkout_Code";
	/**
	 * The constructor always replaces this default with mMessageType; the value is sent as the
	 * content of misc.
	 */
	private String messageType = "1";
	private String mobileMac;

	public UPay_5_9_Message_Checkout_Code(BaseTabActivity activity2,
			String mMobileNumber, String mMessageType,
			String secureInfo, UPay_User user) {
		this.activity = activity2;
		this.application = "GetMobileMac.Req";
		Common.logD(logTag, this.application);
		this.isProgressDialog = false;
		this.mobileNumber = mMobileNumber;
		this.messageType = mMessageType;
		this.secureInfo = secureInfo;
	}

	@Override
	public void create_XML_Mid() {
		Common.logD("mMessageType", messageType);
		this.outputXML.append("<mobileNumber>" + escapeXml(mobileNumber) + "</mobileNumber>");
		// secureInfo is escaped like the other values; null would be written as the text null.
		this.outputXML.append("<secureInfo>"+escapeXml(secureInfo)+"</secureInfo>");
		this.outputXML.append("<msgExt></msgExt>");
		// The message type travels in misc, while msgExt is left empty.
		this.outputXML.append("<misc>" + escapeXml(messageType) + "</misc>");
	}

	/**
	 * Each of the five XML-special characters becomes its entity, so 1&2 is sent as 1&amp;2; null
	 * returns null.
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
		if (name.equals("mobileNumber")) {
			inMobileNumber = false;
		} else if (name.equals("secureInfo")) {
			inSecureInfo = false;
		} else if (name.equals("mobileMac")) {
			inMobileMac = false;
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
	
	/**
	 * Returns false at once when the inherited request status is not OK. Otherwise concatenates
	 * the given number with the inherited sessionID, hashes the UTF-8 bytes with MD5,
	 * Base64-encodes the digest and compares that text with mobileMac from the reply; for number
	 * 123 and session S1 the hashed string is 123S1. mobileMac must have been filled by a parsed
	 * mobileMac element before this call.
	 */
	public boolean isAuthMobileMacOk(String mobileNumberu) {
		if (!this.getIsRequestOk()) {
			return false;
		}
		String stmp = mobileNumberu + sessionID;
		byte[] bytes = null;
		try {
			// Every Java platform must support UTF-8, so the catch branch is not expected to run.
			bytes = MD5.getMD5(stmp.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		stmp = Base64.encode(bytes);

		// The comparison is exact and case-sensitive, so the server's Base64 text must match
		// character for character.
		return mobileMac.equals(stmp);
	}

	@Override
	public void startElement(XmlPullParser xmlPullParser) {
		String name = xmlPullParser.getName();
		if (name.equals("mobileNumber")) {
			inMobileNumber = true;
		} else if (name.equals("secureInfo")) {
			inSecureInfo = true;
		} else if (name.equals("mobileMac")) {
			inMobileMac = true;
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
		if (inMobileNumber) {
			Common.logD("mobileNumber",xmlPullParser.getText());
		} else if (inSecureInfo) {
			// Stored in getSecureInfo, separate from the secureInfo that was sent, so the outgoing
			// value stays unchanged.
			getSecureInfo = xmlPullParser.getText();
			Common.logD("secureInfo",xmlPullParser.getText());
		} else if (inMobileMac) {
			// This is the value isAuthMobileMacOk later compares against.
			mobileMac = xmlPullParser.getText();
			Common.logD("mobileMac",mobileMac);
		} else if (isMsgExt) {
			Common.logD("msgExt",xmlPullParser.getText());
		} else if (isMisc) {
			Common.logD("misc", xmlPullParser.getText());
		} else {
			codeResult(xmlPullParser.getText());
			// Any unclaimed text equal to 0000 also triggers a fixed toast on the activity, after
			// codeResult has been called with it.
			if(xmlPullParser.getText().equals("0000")){
				activity.ToastInfoDES3(TextAll.ToastInfoText[34]);
			}
		}
	}
}

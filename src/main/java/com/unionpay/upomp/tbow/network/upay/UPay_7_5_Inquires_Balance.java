/*
 * Builds the middle of a balance-enquiry request and reads the balance out of the reply.
 * create_XML_Mid writes the user's login name, mobile number and card number into outputXML, plus
 * a PIN block computed from the card number and card password, followed by empty response tags.
 * Parsing works through per-tag flags: startElement sets the flag for the tag just opened,
 * endElement clears it, and textElement routes the text by whichever flag is set. Only balance is
 * stored, into the shared UPay_User. Other known fields are just logged, and any remaining text
 * goes to the inherited codeResult.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.network.UPayCrypto;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.UPay_User;

import org.xmlpull.v1.XmlPullParser;

public class UPay_7_5_Inquires_Balance extends MyUPayObject {

	public UPay_7_5_Inquires_Balance(UPay_User user, String APP_TraceNum) {
		// Request name that the base class holds in its inherited application field.
		application = "BalanceEnquiry.Req";
		this.user = user;
	}

	private UPay_User user;
	private boolean inLoginName = false;
	private boolean inMobileNumber = false;
	private boolean inBalance = false;
	private boolean inCurrency = false;
	private boolean inCupsQid = false;
	private boolean inCupsTraceNum = false;
	private boolean inCupsTraceTime = false;
	private boolean inCupsRespCode = false;

	@Override
	public void create_XML_Mid() {
		outputXML.append("<loginName>" + user.Name + "</loginName>");
		outputXML.append("<mobileNumber>" + user.MobileNumber + "</mobileNumber>");
		outputXML.append("<pan>");
		outputXML.append(user.pan);
		outputXML.append("</pan>");
		// Only the PIN block returned here is written to the XML; cardPass itself is not appended.
		String pin = UPayCrypto.pinBlockChar(user.pan, user.cardPass);
		outputXML.append("<pin>" + pin + "</pin>");
		outputXML.append("<balance></balance>");
		outputXML.append("<cupsQid></cupsQid>");
		outputXML.append("<cupsRespCode></cupsRespCode>");
		outputXML.append("<cupsTraceNum></cupsTraceNum>");
		outputXML.append("<cupsTraceTime></cupsTraceTime>");
		outputXML.append("<currency></currency>");
		outputXML.append("<msgExt></msgExt>");
		outputXML.append("<misc></misc>");
		outputXML.append("<respCode></respCode>");
		outputXML.append("<respDesc></respDesc>");
	}

	@Override
	public void startElement(XmlPullParser p) {
		String name = p.getName();
		// Tags not listed here set no flag, so text inside them falls through to codeResult in
		// textElement.
		if (name.equals("loginName"))
			inLoginName = true;
		else if (name.equals("mobileNumber"))
			inMobileNumber = true;
		else if (name.equals("balance"))
			inBalance = true;
		else if (name.equals("currency"))
			inCurrency = true;
		else if (name.equals("cupsQid"))
			inCupsQid = true;
		else if (name.equals("cupsTraceNum"))
			inCupsTraceNum = true;
		else if (name.equals("cupsTraceTime"))
			inCupsTraceTime = true;
		else if (name.equals("cupsRespCode"))
			inCupsRespCode = true;
		else if (name.equals("msgExt"))
			isMsgExt = true;
		else if (name.equals("misc"))
			isMisc = true;
		else if (name.equals("respCode"))
			isRespCode = true;
		else if (name.equals("respDesc"))
			isRespDesc = true;
	}

	@Override
	public void endElement(XmlPullParser p) {
		String name = p.getName();
		// Must clear exactly the flags startElement sets, or text after a closed tag would still
		// be routed to that tag's branch.
		if (name.equals("loginName"))
			inLoginName = false;
		else if (name.equals("mobileNumber"))
			inMobileNumber = false;
		else if (name.equals("balance"))
			inBalance = false;
		else if (name.equals("currency"))
			inCurrency = false;
		else if (name.equals("cupsQid"))
			inCupsQid = false;
		else if (name.equals("cupsTraceNum"))
			inCupsTraceNum = false;
		else if (name.equals("cupsTraceTime"))
			inCupsTraceTime = false;
		else if (name.equals("cupsRespCode"))
			inCupsRespCode = false;
		else if (name.equals("msgExt"))
			isMsgExt = false;
		else if (name.equals("misc"))
			isMisc = false;
		else if (name.equals("respCode"))
			isRespCode = false;
		else if (name.equals("respDesc"))
			isRespDesc = false;
	}

	@Override
	public void textElement(XmlPullParser p) {
		// The branches are checked in order, so only the first set flag decides. Text from msgExt,
		// misc, respCode, respDesc, or any unflagged tag reaches codeResult.
		if (inLoginName)
			Common.logD("LoginName", p.getText());
		else if (inMobileNumber)
			Common.logD("MobileNumber", p.getText());
		else if (inBalance) {
			// Writes into the same UPay_User the caller passed in, so the caller sees the balance
			// without calling getUPay_User.
			user.balance = p.getText();
			Common.logD("Balance", p.getText());
		} else if (inCurrency)
			Common.logD("Currency", p.getText());
		else if (inCupsQid)
			Common.logD("CupsQid", p.getText());
		else if (inCupsTraceNum)
			Common.logD("CupsTraceNum", p.getText());
		else if (inCupsTraceTime)
			Common.logD("CupsTraceTime", p.getText());
		else if (inCupsRespCode)
			Common.logD("CupsRespCode", p.getText());
		else
			codeResult(p.getText());
	}
	
	/**
	 * Returns the constructor's user object, whose balance field is set once a reply has been
	 * parsed.
	 */
	public UPay_User getUPay_User(){
		return user;
	}
}

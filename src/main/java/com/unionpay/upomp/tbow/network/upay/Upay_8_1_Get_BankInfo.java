/*
 * Sends a card number and validation code and fills the shared UPay_User with the card details
 * from the reply. create_XML_Mid writes pan, validateCode and empty msgExt and misc tags. While
 * parsing, startElement and endElement toggle one flag per known tag, and textElement uses them to
 * store pan, panType and panBank on the user. Text from payTips, msgExt and misc is dropped, and
 * everything else goes to codeResult.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.UPay_User;

import org.xmlpull.v1.XmlPullParser;

public class Upay_8_1_Get_BankInfo extends MyUPayObject {
	
	private UPay_User user;
	private boolean inPan = false;
	private boolean inPanType = false;
	private boolean inPanBank = false;
	private boolean inPayTips = false;
	
	public Upay_8_1_Get_BankInfo(UPay_User user) {
		this.user = user;
		application = "GetBankInfo.Req";
	}

	@Override
	public void create_XML_Mid() {
		outputXML.append("<pan>");
		outputXML.append(user.pan);
		outputXML.append("</pan>");
		outputXML.append("<validateCode>" + user.ValidateCode + "</validateCode>");
		outputXML.append("<msgExt></msgExt>");
		outputXML.append("<misc></misc>");
	}

	@Override
	public void startElement(XmlPullParser p) {
		String name = p.getName();
		if (name.equals("pan"))
			inPan = true;
		else if (name.equals("panType"))
			inPanType = true;
		else if (name.equals("panBank"))
			inPanBank = true;
		else if (name.equals("payTips"))
			inPayTips = true;
		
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
		if (name.equals("pan"))
			inPan = false;
		else if (name.equals("panType"))
			inPanType = false;
		else if (name.equals("panBank"))
			inPanBank = false;
		else if (name.equals("payTips"))
			inPayTips = false;
		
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
		// The pan from the reply replaces the one that was sent, stored as a char array like the
		// request side uses. A parse that stops early can leave the old pan in place.
		if (inPan)
			user.pan = p.getText().toCharArray();
		else if (inPanType)
			user.panType = p.getText();
		else if (inPanBank)
			user.panBank = p.getText();
		else if (inPayTips){
			
		}
		else if (isMsgExt)
		{}
		else if (isMisc)
		{}
		else
			codeResult(p.getText());
	}

}

/*
 * Requests the bank list for one card type with GetBankList.Req and collects the reply into
 * arrayBankCardList. Parsing is nested: a start issuerItem tag creates a fresh UPay_BankCard,
 * panBankId and panBank text inside list and issuerItem fills it, and the end issuerItem tag
 * appends it to the list and clears the reference. Text outside list goes to the inherited
 * codeResult, while text inside list but outside those two fields is ignored.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.UPay_BankCard;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class UPay_6_1_Get_Bank_List extends MyUPayObject {
	private boolean inList = false;
	private boolean inIssuerItem = false;
	private boolean inPanBankId = false;
	private boolean inPanBank = false;
	/**
	 * Grows by one entry per closed issuerItem, in reply order; nothing in this class clears it.
	 */
	public ArrayList<UPay_BankCard> arrayBankCardList = new ArrayList<UPay_BankCard>();

	/**
	 * Holds only the card currently being parsed and is null between issuerItem elements.
	 */
	private UPay_BankCard bankCard;
	private String panType = null;

	public UPay_6_1_Get_Bank_List(String mPanType) {
		this.application = "GetBankList.Req";
		this.isSupportCancel = false;
		panType = mPanType;
	}

	@Override
	public void create_XML_Mid() {
		this.outputXML.append("<panType>" + escapeXml(panType) + "</panType>");
		// msgExt is the inherited field and is inserted without escaping, unlike panType.
		this.outputXML.append("<msgExt>" + msgExt + "</msgExt>");
		this.outputXML.append("<misc></misc>");
	}

	/**
	 * Swaps < > & " ' for their entities, e.g. a>b becomes a&gt;b; other characters are copied and
	 * null stays null.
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
		if (name.equals("list")) {
			inList = false;
		} else if (name.equals("issuerItem")) {
			inIssuerItem = false; 
			// An item with neither field still yields an entry, with both fields left at their
			// UPay_BankCard defaults.
			arrayBankCardList.add(bankCard);
			bankCard = null;
		} else if (name.equals("panBankId")) {
			inPanBankId = false;
		} else if (name.equals("panBank")) {
			inPanBank = false;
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
		if (name.equals("list")) {
			inList = true;
		} else if (name.equals("issuerItem")) {
			bankCard = new UPay_BankCard();
			inIssuerItem = true;
		} else if (name.equals("panBankId")) {
			inPanBankId = true;
		} else if (name.equals("panBank")) {
			inPanBank = true;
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
		// Example:
		// <list><issuerItem><panBankId>01</panBankId><panBank>B</panBank></issuerItem></list> adds
		// one card with panBankId 01 and panBank B.
		if (inList) {
			if (inIssuerItem) {
				if (inPanBankId) {
					bankCard.panBankId = xmlPullParser.getText();
					Common.logD("panBankId", bankCard.panBankId);
				} else if (inPanBank) {
					bankCard.panBank = xmlPullParser.getText();
					Common.logD("panBank", bankCard.panBank);
				}
			}
		} else {
			codeResult(xmlPullParser.getText());
		}
	}

}

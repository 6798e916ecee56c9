/*
 * Builds the request that lists the bank cards bound to a login name and turns the reply into
 * UPay_BankCard objects. The base class fills the request body through create_XML_Mid, then calls
 * startElement, textElement and endElement as its parser walks the response. These three methods
 * share the in* flags: a start tag sets one, text goes to the field whose flag is set, and the end
 * tag clears it. A card object is opened at each panItem start and added to arrayBindBankCardList
 * when that panItem closes.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.UPay_BankCard;
import com.unionpay.upomp.tbow.utils.UPay_User;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取绑定银行卡列表
 */

public class UPay_6_5_Bind_Bank_Card_List extends MyUPayObject
{
	/**
	 * Kept by reference: the login name sent out is read from it, and textElement may overwrite
	 * its Name from the reply.
	 */
	private UPay_User user;
	public UPay_6_5_Bind_Bank_Card_List(UPay_User user, String sessionId) 
	{
		super();
		// Request type for this message; the base class uses it when it builds the request.
		application = "GetPanBankBindList.Req";
		this.user = user;
	}

	@Override
	public void create_XML_Mid()
	{
		outputXML.append("<loginName>" + user.Name + "</loginName>");
		// msgExt and misc go out as empty elements.
		outputXML.append("<msgExt></msgExt>");
		outputXML.append("<misc></misc>");
	}

	
	private boolean inLoginName = false;
	private boolean inList = false;
	private boolean inPanItem = false;
	private boolean inBindId = false;
	private boolean inPanType = false;
	private boolean inPanBankId = false;
	private boolean inPanBank = false;
	private boolean inPan = false;
	private boolean inMobileNumber = false;
	private boolean inIsDefault = false;
	
	private UPay_BankCard currentCard;
	/**
	 * Holds UPay_BankCard objects in reply order, except that each card whose isDefault is "1" is
	 * moved to the front.
	 */
	public ArrayList arrayBindBankCardList = new ArrayList();
	
	@Override
	public void endElement(XmlPullParser parser)
	{
		String tag = parser.getName();
		if(tag.equals("isLoginName")){inLoginName = false;}
		else if(tag.equals("list"))	{inList = false;}
		else if(tag.equals("panItem"))
		{
			inPanItem = false;
			// Reads the isDefault text parsed inside this panItem. For example, cards A ("0"), B
			// ("1") and C ("0") give [A], then [B, A], then [B, A, C]; if two cards are default,
			// the later one ends up first.
			if (currentCard.isDefault.equals("1"))	//设置默认银行卡到首位
			{
				arrayBindBankCardList.add(0, currentCard);
			}
			else
			{
				arrayBindBankCardList.add(currentCard);
			}
			// The finished card now lives only in the list, and the next panItem start creates a
			// new object.
			currentCard = null;
		}
		else if(tag.equals("bindId")){inBindId = false;}
		else if(tag.equals("panType")){inPanType = false;}
		else if(tag.equals("panBankId")){inPanBankId = false;}
		else if(tag.equals("panBank")){inPanBank = false;}
		else if(tag.equals("pan")){inPan = false;}
		else if(tag.equals("mobileNumber")){inMobileNumber = false;}
		else if(tag.equals("isDefault")){inIsDefault = false;}
		else if(tag.equals("msgExt"))		{isMsgExt = false;}
		else if(tag.equals("misc"))		{isMisc = false;}
		else if(tag.equals("respCode"))		{isRespCode = false;}
		else if(tag.equals("respDesc"))		{isRespDesc = false;}	
	}

	@Override
	public void startElement(XmlPullParser parser)
	{
		String tag = parser.getName();
		if(tag.equals("isLoginName")){inLoginName = true;}
		else if(tag.equals("list"))	{inList = true;}
		else if(tag.equals("panItem"))
		{
			// Each panItem gets a new card, so fields from one card never carry over to the next.
			currentCard = new UPay_BankCard();
			inPanItem = true;
		}
		else if(tag.equals("bindId")){inBindId = true;}
		else if(tag.equals("panType")){inPanType = true;}
		else if(tag.equals("panBankId")){inPanBankId = true;}
		else if(tag.equals("panBank")){inPanBank = true;}
		else if(tag.equals("pan")){inPan = true;}
		else if(tag.equals("mobileNumber")){inMobileNumber = true;}
		else if(tag.equals("isDefault")){inIsDefault = true;}
		else if(tag.equals("msgExt"))		{isMsgExt = true;}
		else if(tag.equals("misc"))		{isMisc = true;}
		else if(tag.equals("respCode"))		{isRespCode = true;}
		else if(tag.equals("respDesc"))		{isRespDesc = true;}
	}

	@Override
	public void textElement(XmlPullParser parser)
	{
		// The first flag that is set decides where text goes, and card fields are taken only while
		// both inList and inPanItem are set. Text outside the login name and the list is passed to
		// codeResult.
		if(inLoginName) user.Name = parser.getText();
		else if(inList)
		{
			if(inPanItem)
			{
				if(inBindId)
				{
					currentCard.bindId = parser.getText();
					Common.logD("bindId", currentCard.bindId);
				}
				else if(inPanType)
				{
					currentCard.panType = parser.getText();
					Common.logD("panType", currentCard.panType);
				}
				else if(inPanBankId)
				{
					currentCard.panBankId = parser.getText();
					Common.logD("panBankId", currentCard.panBankId);
				}
				else if(inPanBank)
				{
					currentCard.panBank = parser.getText();
					Common.logD("panBank", currentCard.panBank);
				}
				else if(inPan)
				{
					// The card number is kept as a char array and, unlike the other fields, is not
					// logged.
					currentCard.pan = parser.getText().toCharArray();
				}
				else if(inMobileNumber)
				{
					currentCard.mobileNumber = parser.getText();
					Common.logD("MobileNumber", currentCard.mobileNumber);
				}
				else if(inIsDefault)
				{
					currentCard.isDefault = parser.getText();
					Common.logD("IsDefault", currentCard.isDefault);
				}
			}
		}
		else codeResult(parser.getText());
	}

}

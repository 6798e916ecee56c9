/*
 * Builds the card payment request from the user's login and card data together with the order
 * fields set by the submit and checkout steps, and reads the reply into the same MerchantOrder.
 * create_XML_Mid encrypts the password with RSA.encode and builds the pin with
 * UPayCrypto.pinBlockChar from the card number and card password. It sends the order's sign and
 * certificate as stored. In the reply, start and end tags toggle the in* and is* flags;
 * textElement logs echoed values, stores the cups* fields, respCode and respDesc on the order, and
 * sets base-class flags from respCode.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.network.UPayCrypto;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.MerchantOrder;
import com.unionpay.upomp.tbow.utils.RSA;
import com.unionpay.upomp.tbow.utils.UPay_User;

import org.xmlpull.v1.XmlPullParser;

/**
 * 选卡支付
 */

public class UPay_7_4_Order_Pay extends MyUPayObject
{
	private String payType = "";
	private UPay_User user;
	private MerchantOrder order;

	/**
	 * The order is kept by reference, so the fields parsed from the reply land in the caller's
	 * object.
	 */
	public UPay_7_4_Order_Pay(String payType, UPay_User user, MerchantOrder order)
	{
		super();
		application = "CommonPay.Req";
		this.payType = payType;
		this.user = user;
		this.order = order;
		// Clears the description left by an earlier reply, so it stays empty if this reply has no
		// respDesc.
		this.order.respDesc = "";
		// Flag read by the base class; this request sets it to false.
		isSupportCancel = false;
	}

	@Override
	public void create_XML_Mid()
	{
		
		outputXML.append("<payType>" + payType + "</payType>");
		outputXML.append("<loginName>" + user.Name + "</loginName>");
		try
		{
			// A null password sends an empty element. Otherwise its characters become a String
			// that is encrypted with the one-argument RSA.encode, not the merchant private key
			// used for signing.
			if(user.Password == null)
			{
				outputXML.append("<password></password>");
			}
			else
			{
				outputXML.append("<password>" + RSA.encode(String.valueOf(user.Password)) + "</password>");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		outputXML.append("<mobileNumber>"+user.MobileNumber+"</mobileNumber>");
		outputXML.append("<mobileMac>"+user.MobileMac+"</mobileMac>");
		outputXML.append("<validateCode>"+user.ValidateCode+"</validateCode>");
		outputXML.append("<pan>");
		outputXML.append(user.pan);
		outputXML.append("</pan>");
		String pin = "";
		// A pin block is built only when a card password is present; otherwise the pin element is
		// empty.
		if(user.cardPass != null)
			pin = UPayCrypto.pinBlockChar(user.pan, user.cardPass);
		outputXML.append("<pin>" + pin + "</pin>");
		outputXML.append("<panDate>"+user.panDate+"</panDate>");
		// A null cvn2 sends an empty element; otherwise it is turned into text with
		// String.valueOf.
		if(user.cvn2 == null)
		{
			outputXML.append("<cvn2></cvn2>");
		}
		else
		{
			outputXML.append("<cvn2>"+String.valueOf(user.cvn2)+"</cvn2>");
		}
		// These order values come from the submit step, and any checkout reply will have
		// overwritten them.
		outputXML.append("<merchantName>" + order.Name +"</merchantName>");
		outputXML.append("<merchantId>" + order.Id +"</merchantId>");
		outputXML.append("<merchantOrderId>"+order.OrderId+"</merchantOrderId>");
		outputXML.append("<merchantOrderTime>"+order.OrderTime+"</merchantOrderTime>");
		outputXML.append("<merchantOrderAmt>"+order.OrderAmt+"</merchantOrderAmt>");
		outputXML.append("<merchantOrderDesc>"+order.OrderDesc+"</merchantOrderDesc>");
		outputXML.append("<transTimeout>"+order.transTimeout+"</transTimeout>");
		outputXML.append("<backEndUrl>"+order.backEndUrl+"</backEndUrl>");
		outputXML.append("<sign>" + order.sign + "</sign>");
		outputXML.append("<merchantPublicCert>"+order.PublicCert+"</merchantPublicCert>");
				
		outputXML.append("<msgExt></msgExt>");
		outputXML.append("<misc></misc>");
		
	}
	
	private boolean inPayType = false;
	private boolean inLoginName = false;
	private boolean inMobileNumber = false;
	private boolean inMerchantId = false;
	private boolean inMerchantOrderId = false;
	private boolean inMerchantOrderTime = false;
	private boolean inMerchantOrderAmt = false;
	private boolean inSettleDate = false;
	private boolean inSetlAmt = false;
	private boolean inSetlCurrency = false;
	private boolean inConverRate = false;
	private boolean inCupsQid = false;
	private boolean inCupsTraceNum = false;
	private boolean inCupsTraceTime = false;
	private boolean inCupsRespCode = false;
	/**
	 * Public copy of the transaction id from the reply, also written to order.cupsQid.
	 */
	public String cupsQid = "";
	
	public MerchantOrder getMerchantOrder()
	{
		return this.order;
	}
	public String getPayType()
	{
		return this.payType;
	}
	public UPay_User getUPay_User()
	{
		return this.user;
	}
	@Override
	public void endElement(XmlPullParser parser)
	{
		String strTemp = parser.getName();
		// Any tag not listed here leaves every flag unchanged.
		if(strTemp.equals("payType"))		{inPayType = false;}
		else if(strTemp.equals("loginName"))		{inLoginName = false;}
		else if(strTemp.equals("mobileNumber"))		{inMobileNumber = false;}
		else if(strTemp.equals("merchantId"))		{inMerchantId = false;}
		else if(strTemp.equals("merchantOrderId"))		{inMerchantOrderId = false;}
		else if(strTemp.equals("merchantOrderTime"))		{inMerchantOrderTime = false;}
		else if(strTemp.equals("merchantOrderAmt"))		{inMerchantOrderAmt = false;}
		else if(strTemp.equals("settleDate"))		{inSettleDate = false;}
		else if(strTemp.equals("setlAmt"))		{inSetlAmt = false;}
		else if(strTemp.equals("setlCurrency"))		{inSetlCurrency = false;}
		else if(strTemp.equals("converRate"))		{inConverRate = false;}
		else if(strTemp.equals("cupsQid"))		{inCupsQid = false;}
		else if(strTemp.equals("cupsTraceNum"))		{inCupsTraceNum = false;}
		else if(strTemp.equals("cupsTraceTime"))		{inCupsTraceTime = false;}
		else if(strTemp.equals("cupsRespCode"))		{inCupsRespCode = false;}
		else if(strTemp.equals("msgExt"))		{isMsgExt = false;}
		else if(strTemp.equals("misc"))		{isMisc = false;}
		else if(strTemp.equals("respCode"))		{isRespCode = false;}
		else if(strTemp.equals("respDesc"))		{isRespDesc = false;}

	}

	@Override
	public void startElement(XmlPullParser parser)
	{
		String strTemp = parser.getName();
		if(strTemp.equals("payType"))		{inPayType = true;}
		else if(strTemp.equals("loginName"))		{inLoginName = true;}
		else if(strTemp.equals("mobileNumber"))		{inMobileNumber = true;}
		else if(strTemp.equals("merchantId"))		{inMerchantId = true;}
		else if(strTemp.equals("merchantOrderId"))		{inMerchantOrderId = true;}
		else if(strTemp.equals("merchantOrderTime"))		{inMerchantOrderTime = true;}
		else if(strTemp.equals("merchantOrderAmt"))		{inMerchantOrderAmt = true;}
		else if(strTemp.equals("settleDate"))		{inSettleDate = true;}
		else if(strTemp.equals("setlAmt"))		{inSetlAmt = true;}
		else if(strTemp.equals("setlCurrency"))		{inSetlCurrency = true;}
		else if(strTemp.equals("converRate"))		{inConverRate = true;}
		else if(strTemp.equals("cupsQid"))		{inCupsQid = true;}
		else if(strTemp.equals("cupsTraceNum"))		{inCupsTraceNum = true;}
		else if(strTemp.equals("cupsTraceTime"))		{inCupsTraceTime = true;}
		else if(strTemp.equals("cupsRespCode"))		{inCupsRespCode = true;}
		else if(strTemp.equals("msgExt"))		{isMsgExt = true;}
		else if(strTemp.equals("misc"))		{isMisc = true;}
		else if(strTemp.equals("respCode"))		{isRespCode = true;}
		else if(strTemp.equals("respDesc"))		{isRespDesc = true;}

	}

	@Override
	public void textElement(XmlPullParser parser)
	{
		// The first flag that is set wins. Echoed request fields are only logged, and text that
		// matches no flag, such as misc, is dropped rather than passed to codeResult.
		if(inPayType) Common.logD("PayType", parser.getText());
		else if(inLoginName) Common.logD("LoginName", parser.getText());
		else if(inMobileNumber) Common.logD("MobileNumber", parser.getText());
		else if(inMerchantId) Common.logD("MerchantId", parser.getText());
		else if(inMerchantOrderId) Common.logD("MerchantOrderId", parser.getText());
		else if(inMerchantOrderTime) Common.logD("MerchantOrderTime", parser.getText());
		else if(inMerchantOrderAmt) Common.logD("MerchantOrderAmt", parser.getText());
		else if(inSettleDate) Common.logD("SettleDate", parser.getText());
		else if(inSetlAmt) Common.logD("SetlAmt", parser.getText());
		else if(inSetlCurrency) Common.logD("SetlCurrency", parser.getText());
		else if(inConverRate) Common.logD("ConverRate", parser.getText());
		else if(inCupsQid) 
		{
			cupsQid = parser.getText();
			this.order.cupsQid = parser.getText();
			Common.logD("CupsQid", cupsQid);
		}
		else if(inCupsTraceNum) 
		{
			this.order.cupsTraceNum = parser.getText();
			Common.logD("CupsTraceNum", parser.getText());
		}
		else if(inCupsTraceTime) 
		{
			this.order.cupsTraceTime = parser.getText();
			Common.logD("CupsTraceTime", parser.getText());
		}
		else if(inCupsRespCode)
		{
			this.order.cupsRespCode = parser.getText();
			Common.logD("CupsRespCode", parser.getText());
		}
		else if(isRespCode)		
		{
			// respCode is handled here rather than in codeResult and is stored on the order.
			// "0000" sets isRequestOk, "3022" sets isSessionId and "5309" sets isOtherPhoneLogin;
			// any other code leaves all three as they were.
			respCode = parser.getText();
			this.order.respCode = respCode;
			if(respCode.equals("0000"))
			{
				isRequestOk = true;
			}
			else if(respCode.equals("3022"))
			{
				isSessionId = true;
			}
			else if(respCode.equals("5309"))
			{
				isOtherPhoneLogin =true;
			}			
		}
		else if(isRespDesc) 
		{
			// The description is stored both in the base-class field and on the order.
			respDesc = parser.getText();
			this.order.respDesc = respDesc;
		}
		else if(isMsgExt) msgExt = parser.getText();

	}

}

/*
 * Sends the order's id, order id, time and sign to check an order, then copies every order field
 * in the reply back into that same MerchantOrder. Start tags set the in* flags, text is stored in
 * the order field whose flag is set, and end tags clear the flag. The caller reads the refreshed
 * order through getMerchantOrder.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.MerchantOrder;

import org.xmlpull.v1.XmlPullParser;

/**
 * 验证订单
 */

public class UPay_7_2_Merchant_Order_Checkout extends MyUPayObject
{
	/**
	 * Keeps the caller's MerchantOrder itself, so values written in textElement also show in the
	 * caller's object.
	 */
	public UPay_7_2_Merchant_Order_Checkout(MerchantOrder order) 
	{
		super();
		application = "CheckOrder.Req";
		this.order = order;
		isProgressDialog = false;
	}

	@Override
	public void create_XML_Mid()
	{
		// Only four fields are sent. order.sign is the value that UPay_7_1_Merchant_Order_Submit
		// stored when it built its request.
		outputXML.append("<merchantId>" + order.Id + "</merchantId>");
		outputXML.append("<merchantOrderId>" + order.OrderId + "</merchantOrderId>");
		outputXML.append("<merchantOrderTime>" + order.OrderTime + "</merchantOrderTime>");
		outputXML.append("<sign>" + order.sign + "</sign>");
	}
	
	/**
	 * One flag per reply element. Each is set by its start tag and cleared by its end tag.
	 */
	private boolean inMerchantName = false;
	private boolean inMerchantId = false;
	private boolean inMerchantOrderId = false;
	private boolean inMerchantOrderTime = false;
	private boolean inMerchantOrderAmt = false;
	private boolean inMerchantOrderDesc = false;
	private boolean inTransTimeout = false;
	private boolean inBackEndUrl = false;
	private boolean inSign = false;
	private boolean inMerchantPublicCert = false;
	
	private MerchantOrder order;
	/**
	 * Returns the object given to the constructor, updated in place as the reply is parsed.
	 */
	public MerchantOrder getMerchantOrder()
	{
		return this.order;
	}
	@Override
	public void endElement(XmlPullParser parser) 
	{
		String tag = parser.getName();
		if(tag.equals("merchantName"))		{inMerchantName = false;}
		else if(tag.equals("merchantId"))		{inMerchantId = false;}
		else if(tag.equals("merchantOrderId"))		{inMerchantOrderId = false;}
		else if(tag.equals("merchantOrderTime"))		{inMerchantOrderTime = false;}
		else if(tag.equals("merchantOrderAmt"))		{inMerchantOrderAmt = false;}
		else if(tag.equals("merchantOrderDesc"))		{inMerchantOrderDesc = false;}
		else if(tag.equals("transTimeout"))		{inTransTimeout = false;}
		else if(tag.equals("backEndUrl"))		{inBackEndUrl = false;}
		else if(tag.equals("sign"))		{inSign = false;}
		else if(tag.equals("merchantPublicCert"))		{inMerchantPublicCert = false;}
		else if(tag.equals("respCode"))		{isRespCode = false;}
		else if(tag.equals("respDesc"))		{isRespDesc = false;}
	}

	@Override
	public void startElement(XmlPullParser parser) 
	{
		String tag = parser.getName();
		if(tag.equals("merchantName"))		{inMerchantName = true;}
		else if(tag.equals("merchantId"))		{inMerchantId = true;}
		else if(tag.equals("merchantOrderId"))		{inMerchantOrderId = true;}
		else if(tag.equals("merchantOrderTime"))		{inMerchantOrderTime = true;}
		else if(tag.equals("merchantOrderAmt"))		{inMerchantOrderAmt = true;}
		else if(tag.equals("merchantOrderDesc"))		{inMerchantOrderDesc = true;}
		else if(tag.equals("transTimeout"))		{inTransTimeout = true;}
		else if(tag.equals("backEndUrl"))		{inBackEndUrl = true;}
		else if(tag.equals("sign"))		{inSign = true;}
		else if(tag.equals("merchantPublicCert"))		{inMerchantPublicCert = true;}
		else if(tag.equals("respCode"))		{isRespCode = true;}
		else if(tag.equals("respDesc"))		{isRespDesc = true;}
	}

	@Override
	public void textElement(XmlPullParser parser)
	{
		// Each reply field replaces the matching order field. For example, a merchantOrderAmt of
		// "100" overwrites order.OrderAmt, and sign and PublicCert are replaced too, which changes
		// what a later pay request sends. Text outside these elements goes to codeResult.
		if(inMerchantName)
		{
			order.Name = parser.getText();
			Common.logD("MerchantName", parser.getText());
		}
		else if(inMerchantId)
		{
			order.Id = parser.getText();
			Common.logD("MerchantId", parser.getText());
		}
		else if(inMerchantOrderId)
		{
			order.OrderId = parser.getText();
			Common.logD("MerchantOrderId", parser.getText());
		}
		else if(inMerchantOrderTime)
		{
			order.OrderTime = parser.getText();
			Common.logD("MerchantOrderTime", parser.getText());
		}
		else if(inMerchantOrderAmt)
		{
			order.OrderAmt = parser.getText();
			Common.logD("MerchantOrderAmt", parser.getText());
		}
		else if(inMerchantOrderDesc)
		{
			order.OrderDesc = parser.getText();
			Common.logD("MerchantOrderDesc", parser.getText());
		}
		else if(inTransTimeout)
		{
			order.transTimeout = parser.getText();
			Common.logD("TransTimeout", parser.getText());
		}
		else if(inBackEndUrl)
		{
			order.backEndUrl = parser.getText();
			Common.logD("BackEndUrl", parser.getText());
		}
		else if(inSign)
		{
			// sign and the certificate are stored without being logged.
			order.sign = parser.getText();
		}
		else if(inMerchantPublicCert)
		{
			order.PublicCert = parser.getText();
		}
		else
		{
			codeResult(parser.getText());
		}
		
	}
}

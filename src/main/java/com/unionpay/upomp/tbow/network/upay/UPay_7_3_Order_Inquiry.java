/*
 * Order-inquiry request whose body builder and parse callbacks are empty, so it adds no body
 * elements and ignores every element of a reply.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;

import org.xmlpull.v1.XmlPullParser;

/**
 * 订单查询
 */

public class UPay_7_3_Order_Inquiry extends MyUPayObject
{

	@Override
	public void create_XML_Mid()
	{
	}

	@Override
	public void endElement(XmlPullParser parser)
	{
		
	}

	@Override
	public void startElement(XmlPullParser parser)
	{
		
	}

	@Override
	public void textElement(XmlPullParser parser)
	{
		
	}

}

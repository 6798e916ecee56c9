/*
 * Each of the four overridden hooks has an empty body, so this message writes no fields of its own
 * and does nothing with parsed elements.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;

import org.xmlpull.v1.XmlPullParser;

public class UPay_7_6_Trading_Notice extends MyUPayObject {

	@Override
	public void create_XML_Mid() {
	}

	@Override
	public void startElement(XmlPullParser p) {
	}

	@Override
	public void endElement(XmlPullParser p) {
	}

	@Override
	public void textElement(XmlPullParser p) {
	}
}

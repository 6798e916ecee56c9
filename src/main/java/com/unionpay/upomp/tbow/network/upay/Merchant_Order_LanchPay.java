/*
 * Parses a merchant order XML string into a new MerchantOrder. LanchPay wraps the text in a reader
 * and hands it to parseMerchantOrder, which walks the pull parser's events and copies the text of
 * the merchantId, merchantOrderId, merchantOrderTime and sign elements into the order. A set of
 * boolean flags tells the text handler which element it is inside: each flag is raised on that
 * element's start tag and lowered on its end tag. Call LanchPay first; getMerchantOrder then
 * returns the order it filled.
 */
package com.unionpay.upomp.tbow.network.upay;

import android.util.Xml;

import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.MerchantOrder;

import java.io.Reader;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class Merchant_Order_LanchPay {
	private MerchantOrder merchantOrder = null;
	private boolean inMerchantId = false; //商户号
	private boolean inMerchantOrderId = false; //商户订单号
	private boolean inMerchantOrderTime = false; //商户订单时间
	private boolean inSign = false; //签名
	private boolean inRespCode = false; //响应码
	private boolean inRespDesc = false; //响应描述
	private String logTag = "UPay_Merchant_Order_Create";
	
	/**
	 * Returns true unless the parser throws. On any exception the order gets respCode 9998 and a
	 * fixed failure description, and any fields already copied stay in place.
	 */
	private boolean parseMerchantOrder(Reader r) {
		boolean result = true;
		XmlPullParser parser = null;
		try {
			parser = Xml.newPullParser();
			parser.setInput(r);
			boolean flag = true;
			while (flag != false) {
				// next() returns XmlPullParser event constants: 2 is START_TAG, 3 is END_TAG, 4 is
				// TEXT and 1 is END_DOCUMENT, which stops the loop.
				switch (parser.next()) {
				case 2:
					if (parser.getName().equals("merchantId")) {
						this.inMerchantId = true;
					} else if (parser.getName().equals("merchantOrderId")) {
						this.inMerchantOrderId = true;
					} else if (parser.getName().equals("merchantOrderTime")) {
						this.inMerchantOrderTime = true;
					} else if (parser.getName().equals("sign")) {
						this.inSign = true;
					} else if (parser.getName().equals("respCode")) {
						this.inRespCode = true;
					} else if (parser.getName().equals("respDesc")) {
						this.inRespDesc = true;
					}
					break;
				case 3:
					if (parser.getName().equals("merchantId")) {
						this.inMerchantId = false;
					}else if(parser.getName().equals("merchantOrderId")){
						this.inMerchantOrderId = false;
					}else if(parser.getName().equals("merchantOrderTime")){
						this.inMerchantOrderTime = false;
					}else if (parser.getName().equals("sign")) {
						this.inSign = false;
					} else if (parser.getName().equals("respCode")) {
						this.inRespCode = false;
					} else if (parser.getName().equals("respDesc")) {
						this.inRespDesc = false;
					}
					break;
				// Whitespace between tags also arrives as TEXT, but it is dropped because no flag
				// is raised there. When several flags are raised, the first one in this chain
				// wins.
				case 4:
					if(this.inMerchantId){
						this.merchantOrder.Id = parser.getText();
						Common.logD("MerchantId", parser.getText());
					}else if(this.inMerchantOrderId){
						this.merchantOrder.OrderId = parser.getText();
						Common.logD("MerchantOrderId", parser.getText());
					}else if(this.inMerchantOrderTime){
						this.merchantOrder.OrderTime = parser.getText();
						Common.logD("MerchantOrderTime", parser.getText());
					}else if(inSign){
						this.merchantOrder.sign = parser.getText();
						Common.logD("sign", parser.getText());
					}else if(inRespCode){
						Common.logD(logTag, parser.getText());
					}else if(inRespDesc){
						parser.getText();
					}
					break;
				case 1:
					flag = false;
					break;
				}
			}
		} catch (Exception e) {
			this.merchantOrder.respCode = "9998";
			this.merchantOrder.respDesc = "商户订单解析失败";
			e.printStackTrace();
			try {
				result = false;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * A null _xml makes the StringReader constructor throw before parsing starts, outside the
	 * catch. Each call replaces merchantOrder, so an earlier result is lost.
	 */
	public boolean LanchPay(String _xml) {
		merchantOrder = new MerchantOrder();
		Reader reader = new StringReader(_xml);
		return parseMerchantOrder(reader);
	}
	
	/**
	 * Returns null until LanchPay has run.
	 */
	public MerchantOrder getMerchantOrder() {
		return this.merchantOrder;
	}

}

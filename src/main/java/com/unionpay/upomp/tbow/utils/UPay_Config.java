/*
 * Parses a configuration XML string with the Android pull parser and pushes each value into static
 * state held elsewhere. Counts, flags and the no-trade time go to UPay_Info, the timeout goes
 * through MyUPayObject, public keys go to RSA, the certificate number goes to UPayCrypto, and
 * question texts go to arrayList_default_question. ReadConfig runs one event loop: start tags
 * raise boolean reading flags, text events are routed by whichever flag is up, and end tags lower
 * them. Nested oneline and item tags count only while their parent flag is set. The first
 * exception stops parsing, but values applied before it stay in place.
 */
package com.unionpay.upomp.tbow.utils;

import android.util.Xml;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.network.UPayCrypto;
import com.unionpay.upomp.tbow.network.UPay_Info;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class UPay_Config {
	/**
	 * Static, so it is shared by every instance; each opening secureQuestion tag swaps in a fresh
	 * list, dropping questions from any earlier parse.
	 */
	public static ArrayList arrayList_default_question = new ArrayList();
	private boolean readingBindCardCount = false;
	private boolean readingAllowUpdate = false;
	private boolean readingAllowBalance = false;
	private boolean readingFrontPubKey = false;
	private boolean readingPaymentMethod = false;
	private boolean readingServerTimeout = false;
	private boolean readingNoTradeTime = false;
	private boolean readingSecureQuestion = false;
	private boolean readingUpopPubKey = false;
	private boolean readingItemValue = false;
	/**
	 * Working list only: closing paymentMethod, secureQuestion or frontPubKey sets it back to
	 * null, so nothing collected here outlasts the parse.
	 */
	private ArrayList paymentOptions;
	
	/**
	 * The StringReader is built outside the try, so a null content throws NullPointerException to
	 * the caller instead of being caught below.
	 */
	public void ReadConfig(String content) {
		boolean loop_flag = true;
		StringReader reader = new StringReader(content);
		try {
			XmlPullParser xmlReader = Xml.newPullParser();
			xmlReader.setInput(reader);
			while (loop_flag) {
				// Event types not listed here, such as START_DOCUMENT, match no case and are
				// skipped.
				switch (xmlReader.next()) {
				case XmlPullParser.END_DOCUMENT:
					loop_flag = false;
					break;
				case XmlPullParser.START_TAG:					
					String tagName = xmlReader.getName();
					if (tagName.equals("config")) {
						// Takes the first attribute by position, whatever its name, so the version
						// must be the config tag's first attribute.
						UPay_Info.configVersion = xmlReader.getAttributeValue(0);  //config version
					} else if(tagName.equals("bindCardCount"))
						readingBindCardCount = true;
					else if(tagName.equals("allowUpdate"))
						readingAllowUpdate = true;
					else if(tagName.equals("allowBalance"))
						readingAllowBalance = true;
					else if(tagName.equals("serverTimeout"))
						readingServerTimeout = true;
					else if(tagName.equals("noTradeTime"))
						readingNoTradeTime = true;
					else if(tagName.equals("frontPubKey")){
						// The certificate number is stored before the key text inside frontPubKey
						// is read.
						String certificateNumber = xmlReader.getAttributeValue(0); //frontPubKey certificateNumber						
						UPayCrypto.setCertificateNumber(certificateNumber);
						Common.logD("config_frontPubKey_version:", certificateNumber);
						readingFrontPubKey = true;
					}					
					else if(tagName.equals("paymentMethod")){
						readingPaymentMethod = true;
						paymentOptions = new ArrayList();
					}
					else if(tagName.equals("secureQuestion")){
						// Inside secureQuestion, each item text is added both to the shared
						// question list and to the working list.
						readingSecureQuestion = true;
						arrayList_default_question = new ArrayList();
						paymentOptions = new ArrayList();
					}
					else if(readingFrontPubKey && tagName.equals("oneline"))
						readingItemValue = true;
					else if(readingPaymentMethod && tagName.equals("item"))
						readingItemValue = true;
					else if(readingSecureQuestion && tagName.equals("item"))
						readingItemValue = true;
					else if(tagName.equals("upopPubKey"))
						readingUpopPubKey = true;
					else if(readingUpopPubKey && tagName.equals("oneline"))
						readingItemValue = true;
					// Tags matching no branch leave every flag unchanged.
					break;
				case XmlPullParser.END_TAG:
					tagName = xmlReader.getName();
					if(tagName.equals("bindCardCount"))
						readingBindCardCount = false;
					else if(tagName.equals("allowUpdate"))
						readingAllowUpdate = false;
					else if(tagName.equals("allowBalance"))
						readingAllowBalance = false;
					else if(tagName.equals("serverTimeout"))
						readingServerTimeout = false;
					else if(tagName.equals("noTradeTime"))
						readingNoTradeTime = false;
					else if(tagName.equals("frontPubKey")){						
						readingFrontPubKey = false;
						paymentOptions = null;
					}					
					else if(tagName.equals("paymentMethod")){
						readingPaymentMethod = false;
						paymentOptions = null;
					}						
					else if(tagName.equals("secureQuestion")){
						readingSecureQuestion = false;
						paymentOptions = null;
					}
					else if(tagName.equals("upopPubKey")){
						readingUpopPubKey = true;
					}
					// Cleared on every end tag, so text after a closing item or oneline, such as
					// whitespace before the next item, is not read as another item.
					readingItemValue = false;
					break;
				case XmlPullParser.TEXT:
					// The first raised flag in this chain wins, so the branch order decides where
					// the text goes.
					if(readingBindCardCount){ //BindCardCount
						// Text is parsed exactly as given, so <bindCardCount>3</bindCardCount>
						// sets 3. With padding such as " 3 ", parseInt throws, and parsing ends in
						// the catch below.
						UPay_Info.BindCardCount = Integer.parseInt(xmlReader.getText());
						Common.logD("BindCardCount", "" + UPay_Info.BindCardCount);
					}					
					else if(readingAllowUpdate){         //AllowUpdate
						UPay_Info.AllowUpdate = Integer.parseInt(xmlReader.getText());
						Common.logD("AllowUpdate", "" + UPay_Info.AllowUpdate);
					}					
					else if(readingAllowBalance){ //AllowBalance
						UPay_Info.AllowBalance = Integer.parseInt(xmlReader.getText());
						Common.logD("AllowBalance", "" + UPay_Info.AllowBalance);
					}					
					else if(readingServerTimeout){ //ServerTimeout
						
						MyUPayObject.setServerTimeout(Integer.parseInt(xmlReader.getText()));
						Common.logD("ServerTimeout", "" + UPay_Info.ServerTimeout);
					}					
					else if(readingNoTradeTime){ //NoTradeTime
						UPay_Info.NoTradeTime = xmlReader.getText();
						Common.logD("NoTradeTime", "" + UPay_Info.NoTradeTime);
					}					
					else if(readingFrontPubKey && readingItemValue){ //FrontPubKey
						String KEY_PUB_UPay = xmlReader.getText();
						RSA.setKEY_PUB_UPay(KEY_PUB_UPay);
						Common.logD("oneline", KEY_PUB_UPay);
					}					
					else if(readingPaymentMethod && readingItemValue){ //PaymentMethod
						// Non-null here because the paymentMethod start tag created the list.
						paymentOptions.add(xmlReader.getText());
						Common.logD("PaymentMethod", xmlReader.getText());
					}					
					else if(readingSecureQuestion && readingItemValue){ //SecureQuestion
						arrayList_default_question.add(xmlReader.getText());
						paymentOptions.add(xmlReader.getText());
						Common.logD("SecureQuestion", xmlReader.getText());
					}					
					else if(readingUpopPubKey && readingItemValue){ //KEY_PUB_UPay_PIN
						String KEY_PUB_UPay_PIN = xmlReader.getText();
						RSA.setKEY_PUB_UPay_PIN(KEY_PUB_UPay_PIN);
						Common.logE("KEY_PUB_UPay_PIN", KEY_PUB_UPay_PIN);
					}
					break;
				}
			}
		} catch (Exception ex) {
			// The error is only printed; the caller gets no signal, and any fields not yet reached
			// keep their earlier values.
			ex.printStackTrace();
		}
	}
}

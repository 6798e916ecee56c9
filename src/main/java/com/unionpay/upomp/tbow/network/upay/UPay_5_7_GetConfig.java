/*
 * Builds a PluginInit.Req message that carries a merchant id and the current shared config
 * version, then reads the reply through pull-parser callbacks. startElement sets one in-flag per
 * known element, textElement routes the current text by the first flag that is set, and endElement
 * clears that flag again, so text is attributed only while its element is open. The reply's
 * configVersion overwrites the static UPay_Info.configVersion, which the next create_XML_Mid call
 * sends back. sessionID, merchantId, configFile and a serial number from the upomp tag's
 * attributes are kept on this object.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.network.UPay_Info;
import com.unionpay.upomp.tbow.utils.Common;

import org.xmlpull.v1.XmlPullParser;

public class UPay_5_7_GetConfig extends MyUPayObject{
	/**
	 * Each in-flag is true only between the start and end tag of its element, and textElement
	 * tests them in a fixed order, so the first true flag wins.
	 */
	private boolean inConfigVersion = false;
	private boolean inSessionID = false;
	private boolean inMerchantId = false;
	private boolean inConfigFile = false;
	private boolean inConfigFileHash = false;
	private boolean inPluginSerialNo = false;
	public boolean isNewConfig = false;
	public String configFile = null;
	public String pluginSerialNo_config = null;
	public boolean isNewConfigHash = false;
	private String logTag = "UPay_5_7_GetConfig";
	private String merchantId = null;

	/**
	 * Only records the merchant id and request name; no XML is built until create_XML_Mid runs.
	 */
	public UPay_5_7_GetConfig(String MerchantId) {
		this.application = "PluginInit.Req";
		this.merchantId = MerchantId;
		this.isProgressDialog = false;
		Common.logD(logTag, this.application);
	}

	@Override
	public void create_XML_Mid() {
		// The id is escaped, so A&B is sent as A&amp;B; a null id makes escapeXml return null, and
		// string concatenation then writes the text null.
		this.outputXML.append("<merchantId>" + escapeXml(merchantId) + "</merchantId>");
		// Sent unescaped from the static field, which a previous reply of this request may already
		// have replaced.
		this.outputXML.append("<configVersion>" + UPay_Info.configVersion+ "</configVersion>");
		this.outputXML.append("<msgExt></msgExt>");
		this.outputXML.append("<misc></misc>");
	}

	/**
	 * Replaces each of the five XML-special characters with its entity and copies all others
	 * unchanged, e.g. a<b'c becomes a&lt;b&apos;c; an empty string yields an empty string and null
	 * is returned as null.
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
		if (name.equals("configVersion")) {
			inConfigVersion = false;
		} else if (name.equals("sessionID")) {
			inSessionID = false;
		}else if (name.equals("merchantId")) {
			inMerchantId = false;
		} else if (name.equals("configFile")) {
			inConfigFile = false;
		} else if (name.equals("configFileHash")) {
			inConfigFileHash = false;
		} 
		else if (name.equals("pluginSerialNo")) {
			inPluginSerialNo = false;
		} 
		else if (name.equals("respCode")) {
			isRespCode = false;
		} else if (name.equals("respDesc")) {
			isRespDesc = false;
		}
		
	}

	@Override
	public void startElement(XmlPullParser xmlPullParser) {
		String name = xmlPullParser.getName();
		if (name.equals("configVersion")) {
			inConfigVersion = true;
		} else if (name.equals("sessionID")) {
			inSessionID = true;
		}else if (name.equals("merchantId")) {
			inMerchantId = true;
		} else if (name.equals("configFile")) { 
			inConfigFile = true;
		} else if (name.equals("configFileHash")) {
			inConfigFileHash = true;
		} else if (name.equals("respCode")) {
			isRespCode = true;
		} else if (name.equals("respDesc")) {
			isRespDesc = true;
		}else if (name.equals("pluginSerialNo")) {
			inPluginSerialNo = true;
		} else if (name.equals("upomp")){
			// The serial number is read from the upomp tag's third attribute by position, not by
			// name, and is kept only when present and non-empty; otherwise pluginSerialNo_config
			// keeps its previous value, null on a fresh object.
			if(xmlPullParser.getAttributeValue(2) != null && xmlPullParser.getAttributeValue(2).length() > 0 ){
				pluginSerialNo_config = xmlPullParser.getAttributeValue(2);
				Common.logD("5_7_pluginSerialNo_config:", pluginSerialNo_config);
				Common.logD("5_7_pluginSerialNo:", xmlPullParser.getAttributeValue(2));
			}
		}
	}

	@Override
	public void textElement(XmlPullParser xmlPullParser) {
		if (inConfigVersion) {
			// Writes the static shared field, so every later request that reads
			// UPay_Info.configVersion, including this class's create_XML_Mid, sends the server's
			// version.
			UPay_Info.configVersion = xmlPullParser.getText();
			Common.logD("configVersion", xmlPullParser.getText());
		} else if (inSessionID) {
			sessionID = xmlPullParser.getText();
			Common.logD("sessionID", xmlPullParser.getText());
		}else if (inMerchantId) {
			// Overwrites the id given to the constructor, so a later create_XML_Mid on this object
			// would send the server's value.
			merchantId = xmlPullParser.getText();
			Common.logD("merchantId", xmlPullParser.getText());
		} else if (inConfigFile) {
			configFile = xmlPullParser.getText();
			Common.logD("configFile", configFile);
		} else if (inConfigFileHash) {
			// The hash text is only logged, not stored.
			Common.logD("configFileHash", xmlPullParser.getText());
		}else if (!inPluginSerialNo) {
			codeResult(xmlPullParser.getText());
		} 
	}

}

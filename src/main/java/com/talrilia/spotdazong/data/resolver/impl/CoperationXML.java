/*
 * Turns an XML string into a list of CoperationEntry objects, one per dealhistory element, in a
 * single forward pass of a pull parser. Values read from the is_success, has_record, status_code
 * and record_count elements are held in locals. They are copied onto each entry when its
 * dealhistory start tag is seen, so they only reach entries that come after them in the document.
 * Child field elements fill the current entry, and the entry is appended when its dealhistory end
 * tag arrives.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CoperationXML {
	private String Kstrategy_idElementName = "strategy_id"; // 战法id
	private String Kstrategy_nameElementName = "strategy_name"; // 策略名称
	private String Kstock_codeElementName = "stock_code"; // 股票代码
	private String Kstock_nameElementName = "stock_name"; // 股票名称
	private String Kdealhistory_descriptionElementName = "dealhistory_description"; // 描述
	private String KinnerCodeElementName = "innerCode"; // 兼容code

	/**
	 * Null content makes the StringReader constructor throw, and that or a parser setup failure
	 * returns null. Once parsing has begun, an exception ends the loop, and the entries completed
	 * before it are returned because the catch is empty.
	 */
	public ArrayList<CoperationEntry> parse(String content) {
		ArrayList<CoperationEntry> items = null;
		CoperationEntry myEntry = null;

		// 是否成功
		String is_Susccess = null;
		// 记录是否存在
		String has_Record = null;
		// 状态代码
		String status_code = null;
		// 记录总数
		String record_count = null;

		StringReader reader = null;
		try {
			reader = new StringReader(content);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(reader);

			int eventType = parser.getEventType();
			String tempTagName;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The first event after setInput is START_DOCUMENT, so the list exists before
					// any tag is handled, and input with no dealhistory element yields an empty
					// list rather than null.
					items = new ArrayList<CoperationEntry>();
					break;
				case XmlPullParser.START_TAG:
					tempTagName = parser.getName();
					// nextText returns the element's text and leaves the parser on its end tag, so
					// the next() call at the bottom of the loop moves past this element.
					if ("is_success".equals(tempTagName)) {
						is_Susccess = parser.nextText();
					} else if ("has_record".equals(tempTagName)) {
						has_Record = parser.nextText();
					} else if ("status_code".equals(tempTagName)) {
						status_code = parser.nextText();
					} else if ("record_count".equals(tempTagName)) {
						record_count = parser.nextText();
					}
					// A field tag seen while no entry is open fails the null checks below, so
					// stray fields outside a dealhistory element are ignored.
					if ("dealhistory".equals(tempTagName)) {
						myEntry = new CoperationEntry();
						myEntry.setIsSuccess(is_Susccess);
						myEntry.setHasRecord(has_Record);
						myEntry.setStatusCode(status_code);
						myEntry.setRecordCount(record_count);
					} else if (Kstrategy_idElementName.equals(tempTagName)) {
						if (myEntry != null)
							myEntry.setStrategyId(parser.nextText());
					} else if (Kstrategy_nameElementName.equals(tempTagName)) {
						if (myEntry != null)
							myEntry.setStrategyName(parser.nextText());
					} else if (Kstock_codeElementName.equals(tempTagName)) {
						if (myEntry != null)
							myEntry.setStockCode(parser.nextText());
					} else if (Kstock_nameElementName.equals(tempTagName)) {
						if (myEntry != null)
							myEntry.setStockName(parser.nextText());
					} else if (Kdealhistory_descriptionElementName
							.equals(tempTagName)) {
						if (myEntry != null)
							myEntry.setDealHistoryDescription(parser.nextText());
					} else if (KinnerCodeElementName.equals(tempTagName)) {
						if (myEntry != null)
							myEntry.setInnerCode(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					tempTagName = parser.getName();
					// Adding on the end tag means an entry joins the list only after all its
					// children are read. Resetting it to null makes field tags between entries be
					// skipped.
					if ("dealhistory".equals(tempTagName) && items != null) {
						items.add(myEntry);
						myEntry = null;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
		} finally {
			if (reader != null)
				reader.close();
		}
		return items;
	}
}

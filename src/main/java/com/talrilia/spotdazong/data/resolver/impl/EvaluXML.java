/*
 * Builds a list of EvaluEntry objects from an XML string, one per strategydetail element, in a
 * single pull-parser pass. A strategydetail start tag opens a new entry, and the good, avg, bad,
 * degree and subscribeCount children set its fields from their text. Its end tag appends the entry
 * to the list. Unlike CoperationXML, no document-level status values are copied into entries.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EvaluXML {
	private String KGOODElementName = "good"; // 好评
	private String KAVGElementName = "avg"; // 中评
	private String KBADElementName = "bad"; // 差评
	private String KGOODDEGREEElementName = "gooddegree"; // 好评度
	private String KAVGDEGREEElementName = "avgdegree"; // 中评度
	private String KBADDEGREEElementName = "baddegree"; // 差评度
	private String KSUBSCRIBECOUNTElementName = "subscribeCount"; // 订阅人数

	/**
	 * Null content or a parser setup failure returns null. An exception partway through returns
	 * the entries finished before it, since the catch is empty.
	 */
	public ArrayList<EvaluEntry> parse(String content) {
		ArrayList<EvaluEntry> items = null;
		EvaluEntry myEntry = null;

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
					items = new ArrayList<EvaluEntry>();
					break;
				case XmlPullParser.START_TAG:
					tempTagName = parser.getName();
					// Tag names are matched case-sensitively, so a tag spelled with other letter
					// case opens no entry.
					if ("strategydetail".equals(tempTagName)) {
						myEntry = new EvaluEntry();
					} else if (KGOODElementName.equals(tempTagName)) {
						if (myEntry != null)
							myEntry.setGood(parser.nextText());
					} else if (KAVGElementName.equals(tempTagName)) {
						if (myEntry != null)
							myEntry.setAvg(parser.nextText());
					} else if (KBADElementName.equals(tempTagName)) {
						if (myEntry != null)
							myEntry.setBad(parser.nextText());
					} else if (KGOODDEGREEElementName.equals(tempTagName)) {
						if (myEntry != null)
							myEntry.setGooddegree(parser.nextText());
					} else if (KAVGDEGREEElementName.equals(tempTagName)) {
						if (myEntry != null)
							myEntry.setAvgdegree(parser.nextText());
					} else if (KBADDEGREEElementName.equals(tempTagName)) {
						if (myEntry != null)
							myEntry.setBaddegree(parser.nextText());
					} else if (KSUBSCRIBECOUNTElementName.equals(tempTagName)) {
						if (myEntry != null)
							myEntry.setSubscribeCount(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					tempTagName = parser.getName();
					// The items null check fails only if START_DOCUMENT was never seen. Clearing
					// the entry makes child tags after it be ignored until the next strategydetail
					// starts.
					if ("strategydetail".equals(tempTagName) && items != null) {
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

/*
 * Parses an XML string into FreeOrderEntry objects, one per putorder element, reading the orderid,
 * status and error children as text into the current entry. An entry is created on the putorder
 * start tag and appended on its end tag, and child tags outside a putorder are skipped.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FreeOrderXML {
	private String KorderidElementName = "orderid"; // 订单id
	private String KstatusElementName = "status"; // 状态
	private String KerrorElementName = "error"; // 错误提示

	/**
	 * Returns null for null content or a parser setup failure, an empty list when no putorder
	 * appears, and the orders completed before any mid-parse exception.
	 */
	public ArrayList<FreeOrderEntry> parse(String content) {
		ArrayList<FreeOrderEntry> items = null;
		FreeOrderEntry myOrderEntry = null;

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

					items = new ArrayList<FreeOrderEntry>();

					break;
				case XmlPullParser.START_TAG:

					tempTagName = parser.getName();
					if ("putorder".equals(tempTagName)) {
						myOrderEntry = new FreeOrderEntry();
					} else if (KorderidElementName.equals(tempTagName)) {
						if (myOrderEntry != null)
							myOrderEntry.setOrderid(parser.nextText());
					} else if (KstatusElementName.equals(tempTagName)) {
						if (myOrderEntry != null)
							myOrderEntry.setStatus(parser.nextText());
					} else if (KerrorElementName.equals(tempTagName)) {
						if (myOrderEntry != null)
							myOrderEntry.setError(parser.nextText());
					}

					break;
				case XmlPullParser.END_TAG:

					tempTagName = parser.getName();
					if ("putorder".equals(tempTagName) && items != null) {
						items.add(myOrderEntry);
						myOrderEntry = null;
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

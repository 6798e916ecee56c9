/*
 * Turns an XML string into a list of LastProfitEntry objects by walking XmlPullParser events in a
 * single loop. Each strategymonthyield element starts a fresh entry. Its child elements, named by
 * the fields below, fill that entry through nextText. Its end tag appends the entry to the result
 * list. No state is kept between calls, so one instance can parse repeatedly.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LastProfitXML {
	/**
	 * Child element names matched in parse; any other tag inside an entry is skipped without
	 * error.
	 */
	private String KYEARElementName = "year_name";
	private String M1_NAME = "m1_name";
	private String M1_MONTH_YIELD = "m1_month_yield";
	private String M1_MONTH_OUTPERFORM = "m1_month_outperform";
	private String M2_NAME = "m2_name";
	private String M2_MONTH_YIELD = "m2_month_yield";
	private String M2_MONTH_OUTPERFORM = "m2_month_outperform";
	private String M3_NAME = "m3_name";
	private String M3_MONTH_YIELD = "m3_month_yield";
	private String M3_MONTH_OUTPERFORM = "m3_month_outperform";

	public LastProfitXML() {
	}

	/**
	 * Returns the entries in document order, e.g. two strategymonthyield elements give a list of
	 * size 2. If an exception stops parsing, the entries closed so far are returned. Null comes
	 * back if parsing stops before the START_DOCUMENT event creates the list.
	 */
	public ArrayList<LastProfitEntry> parse(String xmlString) {
		ArrayList<LastProfitEntry> list = null; // 返回去的值
		// Null outside a strategymonthyield element, so child tags that appear before the first
		// one or between two of them are dropped.
		LastProfitEntry bmp = null; // ArrayList中的值
		// 一些在后面要用到的传量
		StringReader strReader = null;
		int eventCode; // 临时变量
		String localName;

		try {
			strReader = new StringReader(xmlString);

			// 设置好XmlPullParser
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(strReader);
			eventCode = xmlPullParser.getEventType();

			// 对XmlPullParser进行解析
			while (true) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<LastProfitEntry>();
					break;
				case XmlPullParser.START_TAG:
					localName = xmlPullParser.getName();
					if ("strategymonthyield".equals(localName)) {
						bmp = new LastProfitEntry();
					} else if (KYEARElementName.equals(localName)) {
						// nextText reads the element text and leaves the parser on that element's
						// end tag, so the following next() moves past it and the END_TAG case
						// never sees child tags.
						if (bmp != null)
							bmp.setYear_name(xmlPullParser.nextText());

					} else if (M1_NAME.equals(localName)) {
						if (bmp != null)
							bmp.setM1_name(xmlPullParser.nextText());

					} else if (M2_NAME.equals(localName)) {
						if (bmp != null)
							bmp.setM2_name(xmlPullParser.nextText());

					} else if (M3_NAME.equals(localName)) {
						if (bmp != null)
							bmp.setM3_name(xmlPullParser.nextText());

					} else if (M1_MONTH_YIELD.equals(localName)) {
						if (bmp != null)
							bmp.setM1_month_yield(xmlPullParser.nextText());

					} else if (M2_MONTH_YIELD.equals(localName)) {
						if (bmp != null)
							bmp.setM2_month_yield(xmlPullParser.nextText());

					} else if (M3_MONTH_YIELD.equals(localName)) {
						if (bmp != null)
							bmp.setM3_month_yield(xmlPullParser.nextText());

					} else if (M1_MONTH_OUTPERFORM.equals(localName)) {
						if (bmp != null)
							bmp.setM1_month_outperform(xmlPullParser.nextText());

					} else if (M2_MONTH_OUTPERFORM.equals(localName)) {
						if (bmp != null)
							bmp.setM2_month_outperform(xmlPullParser.nextText());

					} else if (M3_MONTH_OUTPERFORM.equals(localName)) {
						if (bmp != null)
							bmp.setM3_month_outperform(xmlPullParser.nextText());

					}
					break;
				case XmlPullParser.END_TAG:
					localName = xmlPullParser.getName();
					if ("strategymonthyield".equals(localName)
							&& list != null) {
						list.add(bmp);
						bmp = null;
					}
					break;
				}

				// The loop only ends here, once the event just handled is END_DOCUMENT; next() is
				// then not called again.
				if (eventCode == XmlPullParser.END_DOCUMENT)
					break;
				eventCode = xmlPullParser.next();
			}
		} catch (Exception e) {
		} finally {
			if (strReader != null)
				strReader.close();
			strReader = null;
		}
		return list;
	}
}

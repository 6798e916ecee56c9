/*
 * Parses fund-return XML into FundGainsDataContext beans using an XmlPull parser. A data start tag
 * opens a bean, known child elements set its name, code and rate fields, the data end tag appends
 * the bean, and the doc end tag stops the loop. getContentList is the entry point for callers
 * holding a list whose first item is an XmlDataContext.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import com.talrilia.spotdazong.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FundGainsDataContextParseUtil {

	private static final String rootElementName = "doc";

	/**
	 * The fund name is taken from this element, not from a name element.
	 */
	private static final String stocknameElementName = "stock_name";
	private static final String fundcodeElementName = "fundcode";
	private static final String weekElementName = "weekriserate";
	private static final String monthElementName = "monthriserate";
	private static final String month3ElementName = "month3riserate";
	private static final String month6ElementName = "month6riserate";
	private static final String yearElementName = "yearriserate";
	private static final String thisyearElementName = "thisyearrate";

	private static final String itemElementName = "data";

	/**
	 * Reads only list element 0. An empty list throws IndexOutOfBoundsException, and an item that
	 * is not an XmlDataContext throws ClassCastException. Returns null when the item or its XML is
	 * absent.
	 */
	public static ArrayList<FundGainsDataContext> getContentList(
			ArrayList<?> list) {
		XmlDataContext context = (XmlDataContext) list.get(0);
		if (context != null && !CommonUtils.isNull(context.getXml())) {
			return parse(context.getXml());
		} else {
			return null;
		}
	}

	/**
	 * Returns an empty list when the doc has no data elements. Returns null if parsing fails
	 * before START_DOCUMENT is handled, and a partial list if it fails partway through.
	 */
	public static ArrayList<FundGainsDataContext> parse(String xml) {
		ArrayList<FundGainsDataContext> contexts = null;
		StringReader reader = null;
		try {
			FundGainsDataContext dataContext = null;
			reader = new StringReader(xml);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(reader);
			int eventType = xmlPullParser.getEventType();
			boolean isEndDocument = false;
			boolean startEntryElementFlag = false;

			while (eventType != XmlPullParser.END_DOCUMENT && !isEndDocument) {
				String elementName = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					contexts = new ArrayList<FundGainsDataContext>();
					break;
				case XmlPullParser.START_TAG:
					elementName = xmlPullParser.getName();
					// A new data start tag replaces any bean not yet closed, and that bean is
					// lost.
					if (elementName.equalsIgnoreCase(itemElementName)) {
						dataContext = new FundGainsDataContext();
						startEntryElementFlag = true;
					} else if (startEntryElementFlag) {
						// Tags outside a data element are skipped because the flag is false there.
						if (elementName.equalsIgnoreCase(stocknameElementName)) {
							dataContext.setFundName(xmlPullParser.nextText()
									.trim());
						} else if (elementName
								.equalsIgnoreCase(fundcodeElementName)) {
							dataContext.setFundCode(xmlPullParser.nextText()
									.trim());
						} else if (elementName.equalsIgnoreCase(weekElementName)) {
							// nextText leaves the parser on the end tag, and its text is trimmed,
							// so " -2.74 " is stored as "-2.74".
							dataContext.setWeekRise(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(monthElementName)) {
							dataContext.setMonthRise(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(month3ElementName)) {
							dataContext.setSeasonRise(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(month6ElementName)) {
							dataContext.setHalfYearRise(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(yearElementName)) {
							dataContext.setYearRise(xmlPullParser.nextText()
									.trim());
						} else if (elementName
								.equalsIgnoreCase(thisyearElementName)) {
							dataContext.setToYearRise(xmlPullParser
									.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					elementName = xmlPullParser.getName();
					if (elementName.equalsIgnoreCase(itemElementName)
							&& startEntryElementFlag) {
						// A bean reaches the list only when its data element closes.
						contexts.add(dataContext);
						dataContext = null;
						startEntryElementFlag = false;
					} else if (elementName.equalsIgnoreCase(rootElementName)
							&& !isEndDocument) {
						// Stops the loop as soon as doc closes, ignoring anything after it.
						isEndDocument = true;
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			// Printed but not rethrown, so callers see only a shorter or null list.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		return contexts;
	}
}

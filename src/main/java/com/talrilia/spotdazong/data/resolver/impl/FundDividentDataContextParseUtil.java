/*
 * Turns dividend XML into FundDividentDataContext records, one per data element, each holding the
 * trimmed text of its distplan, xrgivedate and matchdate children. getContentList takes the first
 * element of a list of XmlDataContext holders and passes its XML to parse. Tag names are compared
 * ignoring case. Parsing stops once the doc end tag is seen.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import com.talrilia.spotdazong.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FundDividentDataContextParseUtil {

	private static final String rootElementName = "doc";

	private static final String itemElementName = "data";

	private static final String distplanElementName = "distplan";

	private static final String xrgivedateElementName = "xrgivedate";

	private static final String matchdateElementName = "matchdate";

	/**
	 * The first list element must be an XmlDataContext: an empty list throws
	 * IndexOutOfBoundsException and another type throws ClassCastException. Null is returned when
	 * that element is null or CommonUtils.isNull flags its XML.
	 */
	public static ArrayList<FundDividentDataContext> getContentList(
			ArrayList<?> xmlList) {
		XmlDataContext xmlContext = (XmlDataContext) xmlList.get(0);
		if (xmlContext != null && !CommonUtils.isNull(xmlContext.getXml()))
			return parse(xmlContext.getXml());
		return null;
	}

	public static ArrayList<FundDividentDataContext> parse(String content) {
		ArrayList<FundDividentDataContext> items = null;

		FundDividentDataContext myFundDividentDataContext = null;

		// True between a data start tag and its end tag. Child fields are read only while it is
		// set, so a distplan outside any data element is ignored.
		boolean startEntryElementFlag = false;

		// Set at the doc end tag so the loop exits without reading further events.
		boolean finishedParsing = false;

		StringReader reader = null;
		try {
			reader = new StringReader(content);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(reader);

			int eventType = parser.getEventType();
			String tempTagName;
			while (eventType != XmlPullParser.END_DOCUMENT
					&& finishedParsing == false) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					items = new ArrayList<FundDividentDataContext>();

					break;
				case XmlPullParser.START_TAG:

					tempTagName = parser.getName();
					if (tempTagName.equalsIgnoreCase(itemElementName)) {
						myFundDividentDataContext = new FundDividentDataContext();
						startEntryElementFlag = true;
					} else if (startEntryElementFlag) {
						if (tempTagName.equalsIgnoreCase(distplanElementName)) {
							myFundDividentDataContext.setDistplan(parser
									.nextText().trim());
						} else if (tempTagName
								.equalsIgnoreCase(xrgivedateElementName)) {
							myFundDividentDataContext.setXrgiveDate(parser
									.nextText().trim());
						} else if (tempTagName
								.equalsIgnoreCase(matchdateElementName)) {
							myFundDividentDataContext.setMatchDate(parser
									.nextText().trim());
						}
					}

					break;
				case XmlPullParser.END_TAG:

					tempTagName = parser.getName();

					if (tempTagName.equalsIgnoreCase(itemElementName)
							&& startEntryElementFlag) {
						items.add(myFundDividentDataContext);
						myFundDividentDataContext = null;
						startEntryElementFlag = false;
					} else if (tempTagName.equalsIgnoreCase(rootElementName)
							&& finishedParsing == false) {
						finishedParsing = true;
					}

					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// After the stack trace is printed, the records completed before the error are
			// returned.
			e.printStackTrace();
		} finally {
			if (reader != null)
				reader.close();
		}
		return items;
	}
}

/*
 * Parses fund-manager XML into FundManagerDataContext beans by streaming it through an XmlPull
 * parser. Each data element becomes one bean, and its name, schoolage, introduction, poststartdate
 * and postenddate children fill the fields. The bean is added to the list when its data element
 * closes. Parsing stops at the doc end tag, and on error the list built so far, possibly null, is
 * returned.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import com.talrilia.spotdazong.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FundManagerDataContextParseUtil {

	private static final String rootElementName = "doc";

	/**
	 * Matched only inside a data element, so a name tag found elsewhere does not set anything.
	 */
	private static final String nameElementName = "name";
	private static final String schoolageElementName = "schoolage";
	private static final String introductionElementName = "introduction";
	private static final String poststartdateElementName = "poststartdate";
	private static final String postenddateElementName = "postenddate";

	private static final String itemElementName = "data";

	/**
	 * Reads only list element 0, which must be an XmlDataContext. An empty list throws
	 * IndexOutOfBoundsException. Returns null when the item or its XML is absent.
	 */
	public static ArrayList<FundManagerDataContext> getContentList(ArrayList<?> list) {
		XmlDataContext context = (XmlDataContext) list.get(0);
		if (context != null && !CommonUtils.isNull(context.getXml())) {
			return parse(context.getXml());
		} else {
			return null;
		}
	}

	public static ArrayList<FundManagerDataContext> parse(String xml) {
		ArrayList<FundManagerDataContext> contexts = null;
		StringReader reader = null;
		try {
			FundManagerDataContext dataContext = null;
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
					contexts = new ArrayList<FundManagerDataContext>();
					break;
				case XmlPullParser.START_TAG:
					elementName = xmlPullParser.getName();
					// Opening another data element before the current one closes discards the
					// unfinished bean.
					if (elementName.equalsIgnoreCase(itemElementName)) {
						dataContext = new FundManagerDataContext();
						startEntryElementFlag = true;
					} else if (startEntryElementFlag) {
						if (elementName.equalsIgnoreCase(nameElementName)) {
							// nextText returns the text and leaves the parser on the end tag. The
							// text is trimmed before it is stored.
							dataContext.setManagerName(xmlPullParser.nextText()
									.trim());
						} else if (elementName
								.equalsIgnoreCase(schoolageElementName)) {
							dataContext.setManagerSchool(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(introductionElementName)) {
							dataContext.setManagerIntroduction(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(poststartdateElementName)) {
							dataContext.setStartDate(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(postenddateElementName)) {
							dataContext.setEndDate(xmlPullParser
									.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					elementName = xmlPullParser.getName();
					if (elementName.equalsIgnoreCase(itemElementName)
							&& startEntryElementFlag) {
						// Beans are added only on a closing data tag, so a record cut off by the
						// end of input or an error is never listed.
						contexts.add(dataContext);
						dataContext = null;
						startEntryElementFlag = false;
					} else if (elementName.equalsIgnoreCase(rootElementName)
							&& !isEndDocument) {
						// Ends the loop once doc closes.
						isEndDocument = true;
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			// Any parse failure is printed and swallowed. The method then returns whatever
			// contexts holds.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		return contexts;
	}
}

/*
 * Parses a news-list XML into NewsDataContext objects in one XmlPullParser pass. The getNewsList
 * overloads take the XML from the first XmlDataContext of the list and set the shared static
 * itemElementName before calling parse. That name is "news", or "data" when the type equals the
 * bond notice command. parse opens an entry on each item start tag and fills id, title, time, src
 * and abstract. It appends the entry on the matching end tag and quits at the closing doc tag.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewsDataContextParseUtil {

	private static final String rootElementName = "doc";
	/**
	 * Mutable and shared by all calls; parse reads whatever value the most recent getNewsList call
	 * left.
	 */
	private static String itemElementName = "news";
	private static final String idElementName = "id";
	private static final String titleElementName = "title";
	private static final String timeElementName = "time";
	private static final String srcElementName = "src";
	private static final String summaryElementName = "abstract";

	/**
	 * The list must not be empty, and its first element must be an XmlDataContext. Null is
	 * returned without parsing when that element is null or CommonUtils.isNull flags its XML.
	 */
	public static ArrayList<NewsDataContext> getNewsList(
			ArrayList<?> newsDataContextList) {
		ArrayList<NewsDataContext> newsDataContexts = null;
		XmlDataContext cxt = (XmlDataContext) newsDataContextList.get(0);
		if (cxt != null && !CommonUtils.isNull(cxt.getXml())) {
			itemElementName = "news";
			newsDataContexts = parse(cxt.getXml());
		}
		return newsDataContexts;
	}
	/**
	 * Works like the overload above but picks the item element from type, an R.string resource id.
	 */
	public static ArrayList<NewsDataContext> getNewsList(
			ArrayList<?> newsDataContextList,int type) {
		ArrayList<NewsDataContext> newsDataContexts = null;
		XmlDataContext cxt = (XmlDataContext) newsDataContextList.get(0);
		if (cxt != null && !CommonUtils.isNull(cxt.getXml())) {
			// bond notices use "data" as the item element
			if (type == R.string.COMMAND_BOND_NOTICE)
			{
				itemElementName = "data";
			}
			else
			{
				itemElementName = "news";
			}
			newsDataContexts = parse(cxt.getXml());
		}
		return newsDataContexts;
	}
	public static ArrayList<NewsDataContext> parse(String xmlStr) {
		ArrayList<NewsDataContext> newsDataContexts = null;
		boolean done = false;
		NewsDataContext entry = null;
		boolean startEntryElementFlag = false;
		StringReader reader = null;

		try {
			reader = new StringReader(xmlStr);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();

			parser.setInput(reader);

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				String localName = null;

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					newsDataContexts = new ArrayList<NewsDataContext>();
					break;
				case XmlPullParser.START_TAG:
					localName = parser.getName();
					if (localName.equalsIgnoreCase(itemElementName)) {
						entry = new NewsDataContext();
						startEntryElementFlag = true;
					} else if (startEntryElementFlag) {
						if (localName.equalsIgnoreCase(idElementName)) {
							entry.setId(parser.nextText().trim());
						} else if (localName.equalsIgnoreCase(titleElementName)) {
							entry.setTitle(parser.nextText().trim());
						} else if (localName.equalsIgnoreCase(timeElementName)) {
							entry.setNewsTime(parser.nextText().trim());
						} else if (localName.equalsIgnoreCase(srcElementName)) {
							entry.setSrc(parser.nextText().trim());
						} else if (localName.equalsIgnoreCase(summaryElementName)) {
							    // Unlike the other fields, the abstract text is not trimmed, so
							    // leading and trailing whitespace and line breaks are kept.
							    String currentData = parser.nextText();
								entry.setSummary(currentData);
						}
					}
					break;

				case XmlPullParser.END_TAG:
					localName = parser.getName();
					// Example: <doc><data><title>A</title></data></doc> parsed after getNewsList
					// with the bond notice type gives one entry titled "A"; with "news" as the
					// item name it gives an empty list.
					if (localName.equalsIgnoreCase(itemElementName)
							&& startEntryElementFlag) {
						if (newsDataContexts != null) {
							newsDataContexts.add(entry);
							entry = null;
							startEntryElementFlag = false;
						}
					} else if (localName.equalsIgnoreCase(rootElementName)
							&& !done) {
						done = true;
					}
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception ex) {
			// The exception is printed, and the items finished before the failure are still
			// returned.
			ex.printStackTrace();
		}finally{
			if (reader != null) {
				reader.close();
			}
		}
		

		return newsDataContexts;
	}
	
}

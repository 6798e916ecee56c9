/*
 * Parses stock-related news XML into MystockInfoDataContext objects in one XmlPullParser pass.
 * getMystockInfo takes the XML from the first XmlDataContext in its list and hands it to parse. In
 * parse, a news start tag opens an entry, known child elements inside it are trimmed and copied
 * through setters, the news end tag appends the entry, and the closing doc tag ends the loop. Tag
 * names are compared without regard to case.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import com.talrilia.spotdazong.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MystockInfoDataContextParseUtil 
{
	
	private static final String rootElementName = "doc";
	private static final String itemElementName = "news";
	private static final String idElementName = "id";
	private static final String innerCodeElementName = "symbol";
	private static final String codeElementName = "stockcode";
	private static final String nameElementName = "stockname";
	private static final String titleElementName = "title";
	private static final String institutionElementName = "institution";
	private static final String gradetypeElementName = "gradetype";
	private static final String gradechangeElementName = "gradechange";
	private static final String timeElementName = "time";

	private static final String pageElementName = "PageCount";
	
	/**
	 * The list must hold at least one element, and that first element must be an XmlDataContext or
	 * the cast throws; later elements are ignored. Returns null without parsing when that element
	 * is null or CommonUtils.isNull flags its XML.
	 */
	public static ArrayList<MystockInfoDataContext> getMystockInfo(ArrayList<?> mystockList) 
	{ 
			XmlDataContext cxt = (XmlDataContext) mystockList.get(0);
			if (cxt != null && !CommonUtils.isNull(cxt.getXml())) 
			{
				return parse(cxt.getXml());
			}
		return null;
	}
	
	/**
	 * Returns an empty list when no news item is found and null if an exception occurs before
	 * START_DOCUMENT is handled. After a later failure it returns the items completed so far.
	 */
	public static ArrayList<MystockInfoDataContext> parse(String xmlStr)
	{
		ArrayList<MystockInfoDataContext> mystockNewsContexts = null;
		// Set by the closing doc tag so the loop stops there even if the parser has more events to
		// report.
		boolean done = false;
		MystockInfoDataContext entry = null;
		boolean startEntryElementFlag = false;
		StringReader reader = null;

		try 
		{
			reader = new StringReader(xmlStr);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();

			parser.setInput(reader);

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT && !done) 
			{
				String localName = null;
				switch (eventType) 
				{
					case XmlPullParser.START_DOCUMENT:
						mystockNewsContexts = new ArrayList<MystockInfoDataContext>();
						break;
					case XmlPullParser.START_TAG:
						localName = parser.getName();
						// A news start tag always begins a fresh entry; any entry still open from
						// an unclosed news item is discarded.
						if (localName.equalsIgnoreCase(itemElementName)) 
						{
							entry = new MystockInfoDataContext();
							startEntryElementFlag = true;
						} 
						else if (startEntryElementFlag) 
						{
							if (localName.equalsIgnoreCase(idElementName)) 
							{
								entry.setNewsId(parser.nextText().trim());
							} 
							else if (localName.equalsIgnoreCase(innerCodeElementName))
							{
								entry.setInnerCode(parser.nextText().trim());
							} 
							else if (localName.equalsIgnoreCase(codeElementName)) 
							{
								entry.setStockCode(parser.nextText().trim());
							} 
							else if (localName.equalsIgnoreCase(nameElementName)) 
							{
								entry.setStockName(parser.nextText().trim());
							} 
							else if (localName.equalsIgnoreCase(titleElementName)) 
							{
								entry.setTitle(parser.nextText().trim());
							} 
							else if (localName.equalsIgnoreCase(institutionElementName)) 
							{
								entry.setInstitution(parser.nextText().trim());
							} 
							else if (localName.equalsIgnoreCase(gradetypeElementName))
							{
								entry.setGradetype(parser.nextText().trim());
							} 
							else if (localName.equalsIgnoreCase(gradechangeElementName)) 
							{
								entry.setGradechange(parser.nextText().trim());
							} 
							else if (localName.equalsIgnoreCase(timeElementName)) 
							{
								entry.setTime(parser.nextText().trim());
							} 
						}
						break;

					case XmlPullParser.END_TAG:
						localName = parser.getName();
						// Requiring the flag means a stray news end tag with no open entry adds
						// nothing. Example: <doc><news><id> 12 </id></news></doc> yields one entry
						// whose newsId is "12" after trimming.
						if (localName.equalsIgnoreCase(itemElementName) && startEntryElementFlag) 
						{
							if (mystockNewsContexts != null) 
							{
								mystockNewsContexts.add(entry);
								entry = null;
								startEntryElementFlag = false;
							}
						} 
						else if (localName.equalsIgnoreCase(rootElementName) && !done)
						{
							done = true;
						}
						break;
				}
				eventType = parser.next();
			}

		}
		catch (Exception ex) 
		{
			// on a parse error, return what was parsed so far instead of throwing
		} 
		finally 
		{
			if (reader != null)
			{
				reader.close();
			}
		}

		return mystockNewsContexts;
	}
}

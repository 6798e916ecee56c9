/*
 * Converts news-content XML into NewsContentDataContext objects. Both getNewsContentList overloads
 * take the XML from the first XmlDataContext in the list and set the shared static itemElementName
 * before calling parse. That name is "news", or "data" for the bond notice content command. parse
 * reads this field to decide which element opens and closes an item. Inside an item, known child
 * elements are trimmed and stored, and the closing doc tag stops the loop.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewsContentDataContextParseUtil 
{
	private static final String rootElementName = "doc";
	/**
	 * Not final: the overloads rewrite it before each parse. A direct call to parse uses whatever
	 * value was set last, which is "news" when the class loads.
	 */
	private static String itemElementName = "news";
	private static final String idElementName = "id";
	private static final String urlElementName = "url";
	private static final String mediaElementName = "media";
	private static final String titleElementName = "title";
	private static final String contentElementName = "content";
	private static final String picUrlElementName = "picture";
	private static final String timeElementName = "date";
	
	/**
	 * Needs a list whose first element is an XmlDataContext. Returns null without parsing when
	 * that element is null or CommonUtils.isNull flags its XML.
	 */
	public static ArrayList<NewsContentDataContext> getNewsContentList(ArrayList<?> newsContentlist) 
	{
		ArrayList<NewsContentDataContext> newsDataContexts = null;
		XmlDataContext cxt = (XmlDataContext) newsContentlist.get(0);
		if (cxt != null && !CommonUtils.isNull(cxt.getXml())) 
		{
			// Reset here so that "data" left by an earlier bond notice call does not carry over.
			itemElementName = "news";
			newsDataContexts = parse(cxt.getXml());
		}
		return newsDataContexts;
	}
	
	/**
	 * For any type other than the bond notice command the item name is set back to "news".
	 */
	public static ArrayList<NewsContentDataContext> getNewsContentList(ArrayList<?> newsContentlist,int type) 
	{
		ArrayList<NewsContentDataContext> newsDataContexts = null;
		XmlDataContext cxt = (XmlDataContext) newsContentlist.get(0);
		if (cxt != null && !CommonUtils.isNull(cxt.getXml())) 
		{
			// bond notice content uses "data" as the item element
			if (type == R.string.COMMAND_BOND_NOTICECONTENT)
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

	public static ArrayList<NewsContentDataContext> parse(String xmlStr)
	{
		// Stays null if parsing fails before START_DOCUMENT; otherwise it holds every completed
		// item, even after a later exception.
		ArrayList<NewsContentDataContext> newsContentDataContexts = null;
		boolean done = false;
		NewsContentDataContext entry = null;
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
					newsContentDataContexts = new ArrayList<NewsContentDataContext>();
					break;
				case XmlPullParser.START_TAG:
					localName = parser.getName();
					// When itemElementName is "data", a news element counts as an unknown child
					// and is ignored.
					if (localName.equalsIgnoreCase(itemElementName)) 
					{
						entry = new NewsContentDataContext();
						startEntryElementFlag = true;
					} 
					else if (startEntryElementFlag) 
					{
						if (localName.equalsIgnoreCase(urlElementName)) 
						{
							entry.setUrl(parser.nextText().trim());
						} 
						else if (localName.equalsIgnoreCase(idElementName))
						{
							entry.setId(parser.nextText().trim());
						} 
						else if (localName.equalsIgnoreCase(mediaElementName)) 
						{
							entry.setMedia(parser.nextText().trim());
						} 
						else if (localName.equalsIgnoreCase(titleElementName)) 
						{
							entry.setTitle(parser.nextText().trim());
						} 
						else if (localName.equalsIgnoreCase(contentElementName))
						{
							entry.setContent(parser.nextText().trim());
						} 
						else if (localName.equalsIgnoreCase(timeElementName)) 
						{
							entry.setNewsTime(parser.nextText().trim());
						} 
						else if (localName.equalsIgnoreCase(picUrlElementName)) 
						{
							entry.setPicUrl(parser.nextText().trim());
						}
					}
					break;

				case XmlPullParser.END_TAG:
					localName = parser.getName();
					if (localName.equalsIgnoreCase(itemElementName) && startEntryElementFlag) 
					{
						if (newsContentDataContexts != null) 
						{
							newsContentDataContexts.add(entry);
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
			// The exception is printed, and the items finished before it are still returned.
			ex.printStackTrace();
		}
		finally
		{
			if (reader != null)
			{
				reader.close();
			}
		}

		return newsContentDataContexts;
	}

}

/*
 * Reads notice XML into NoticeContentDataContext objects. getNoticeContentList takes the XML from
 * the first XmlDataContext in its list and passes it to parse. parse runs one XmlPullParser pass:
 * a notice start tag opens an entry, and trimmed title, content and time children fill it. The
 * notice end tag appends the entry, and the closing doc tag stops the loop.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import com.talrilia.spotdazong.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class NoticeContentDataContextParseUtil 
{
	
	private static final String rootElementName = "doc";
	private static final String itemElementName = "notice";
	private static final String titleElementName = "title";
	private static final String contentElementName = "content";	
	private static final String timeElementName = "time";
	
	/**
	 * The list must hold at least one element, and the first must be an XmlDataContext. Null comes
	 * back without parsing when that element is null or CommonUtils.isNull flags its XML.
	 */
	public static ArrayList<NoticeContentDataContext> getNoticeContentList(ArrayList<?> earningList) 
	{
		XmlDataContext cxt = (XmlDataContext) earningList.get(0);
		if (cxt != null && !CommonUtils.isNull(cxt.getXml())) 
		{
			return parse(cxt.getXml());
		}
		return null;
	}

	/**
	 * Tag names are compared without regard to case, so NOTICE and notice both open an item.
	 * Returns an empty list when no notice is present, and null if a failure happens before
	 * START_DOCUMENT is handled.
	 */
	public static ArrayList<NoticeContentDataContext> parse(String xmlStr)
	{
		ArrayList<NoticeContentDataContext> noticeContentDataContexts = null;
		boolean done = false;
		NoticeContentDataContext entry = null;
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
					noticeContentDataContexts = new ArrayList<NoticeContentDataContext>();
					break;
				case XmlPullParser.START_TAG:
					localName = parser.getName();
					// A second notice start tag before the first closes replaces the open entry,
					// which is then lost.
					if (localName.equalsIgnoreCase(itemElementName)) 
					{
						entry = new NoticeContentDataContext();
						startEntryElementFlag = true;
					} 
					else if (startEntryElementFlag) 
					{
						
						if (localName.equalsIgnoreCase(titleElementName)) 
						{
							entry.setTitle(parser.nextText().trim());  
						} 
						else if(localName.equalsIgnoreCase(contentElementName))
						{
							entry.setContent(parser.nextText().trim());
						}
						else if (localName.equalsIgnoreCase(timeElementName)) 
						{
							entry.setTime(parser.nextText().trim());    
						}
						
					}
					break;

				case XmlPullParser.END_TAG:
					localName = parser.getName();
					// Example: <doc><notice><title> T </title></notice><notice/></doc> yields two
					// entries: the first titled "T" and the second with no fields set.
					if (localName.equalsIgnoreCase(itemElementName) && startEntryElementFlag) 
					{
						if (noticeContentDataContexts != null) 
						{
							noticeContentDataContexts.add(entry);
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

		return noticeContentDataContexts;
	}

}

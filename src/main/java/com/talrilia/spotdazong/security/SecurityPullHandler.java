/*
 * Parses broker XML with an XmlPullParser into a sorted list of SecurityList objects. Each
 * security element starts a broker from its name and short attributes. Each dept element inside it
 * becomes a SecurityInfo with a running id. The broker is added when its end tag arrives. An
 * updatetime element's text is saved through TradeTool as soon as it is read. After a parse
 * without exceptions, the SecurityManagerUtils.isHavingSecurity flag is set and the list is sorted
 * by short code.
 */
package com.talrilia.spotdazong.security;

import com.talrilia.spotdazong.com.ResourceManagerUtils;
import com.talrilia.spotdazong.data.entity.TradeTool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SecurityPullHandler
{
	private String kStartElementName = "root";
	private String kEntryElementName = "security";
	private String kDeptElementName = "dept";
	private String kUpdateTimeElementName = "updatetime";
	/**
	 * True between a security start tag and its end tag, so dept elements outside a broker are
	 * ignored.
	 */
	private Boolean startEntryElementFlag = false;
	private Boolean startAreaElementNameFlag = false;

	private ArrayList<SecurityList> securityList;
	private SecurityList security;
	private SecurityZone securityZone;
	private SecurityInfo securityInfo;

	/**
	 * Not reset in parse, so when pullXml reuses one handler for its fallback parse, ids continue
	 * from the count the failed parse reached.
	 */
	private int sid = 0;

	public ArrayList<SecurityList> parse(InputStream in)
	{
		XmlPullParserFactory pullFactory;
		try
		{
			pullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(in, "utf-8");
			int eventType = xmlPullParser.getEventType();
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done)
			{
				String name;
				switch (eventType)
				{
					case XmlPullParser.START_DOCUMENT:
						securityList = new ArrayList<SecurityList>();
						break;
					case XmlPullParser.START_TAG:
						name = xmlPullParser.getName();
						if (name.equalsIgnoreCase(kStartElementName))
						{

						}
						// The time is saved during parsing, so it stays stored even if a later
						// part of the document fails.
						if (name.equalsIgnoreCase(kUpdateTimeElementName))
						{
							String updateTimeStr = xmlPullParser.nextText();
							TradeTool.writeTradeUpdateTime(ResourceManagerUtils.getActivity(), "3", updateTimeStr);
						}

						if (name.equalsIgnoreCase(kEntryElementName))
						{
							security = new SecurityList();
							security.setSecurityName(xmlPullParser.getAttributeValue(null, "name"));
							// getAttributeValue returns null when "short" is absent;
							// SecurityList.compareTo treats that as "".
							security.setSecurityPY(xmlPullParser.getAttributeValue(null, "short"));
							startEntryElementFlag = true;
						}
						else if (startEntryElementFlag && name.equalsIgnoreCase(kDeptElementName))
						{
							securityInfo = new SecurityInfo();
							securityInfo.setSecurity(security.getSecurityName());
							securityInfo.setSecurityId(sid);
							securityInfo.setSecurityName(xmlPullParser.getAttributeValue(null, "name"));
							securityInfo.setSecurityPY(xmlPullParser.getAttributeValue(null, "short"));
							securityInfo.setSecurityPhone(xmlPullParser.getAttributeValue(null, "tel"));
							// The counter advances after each dept, so ids run 0, 1, 2 across all
							// brokers in document order.
							sid++;
							security.addSecurityInfo(securityInfo);

						}
						break;
					case XmlPullParser.END_TAG:
						name = xmlPullParser.getName();
						if (name.equalsIgnoreCase(kEntryElementName))
						{
							// A broker joins the list only at its end tag.
							securityList.add(security);
							startEntryElementFlag = false;
						}
						break;
					default:
						break;
				}
				eventType = xmlPullParser.next();
			}
			// Reached only after a parse with no exception. An exception is thrown on to the
			// caller, which then parses the bundled list.
			SecurityManagerUtils.isHavingSecurity = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		// Any failure has already thrown above, so START_DOCUMENT has created the list by
		// here.
		Collections.sort(securityList);
		
		return securityList;
	}
}

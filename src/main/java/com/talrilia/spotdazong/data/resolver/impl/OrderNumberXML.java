/*
 * Parses an XML response into OrderNumberEntry objects, one per putorder element, with the same
 * pull-parser loop as the other resolvers in this package. Within a putorder, the orderid, status
 * and error child text is copied into the current entry, and the entry is added to the list when
 * putorder closes. A parse error ends the loop and returns the entries gathered so far, or null if
 * parsing never reached START_DOCUMENT.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class OrderNumberXML
{
	private String KorderidElementName     = "orderid";
    private String KstatusElementName     = "status";          // 委托状态
    private String KerrorElementName     = "error";     
    public ArrayList<OrderNumberEntry> parse(String xmlStr)
    {
        StringReader reader = null;
        ArrayList<OrderNumberEntry> list = null; 
        // Null outside a putorder element, so orderid, status or error tags found elsewhere are
        // skipped without reading their text.
        OrderNumberEntry coperationEntry = null;
        try
        {
            reader = new StringReader(xmlStr);
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = pullFactory.newPullParser();
            xmlPullParser.setInput(reader);
           
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                String localName;

                switch (eventType)
                {
                case XmlPullParser.START_DOCUMENT:
                    list = new ArrayList<OrderNumberEntry>();
                    break;

                case XmlPullParser.START_TAG:
                     localName = xmlPullParser.getName();
                    // A second putorder that opens before the first closes replaces the unfinished
                    // entry, and that entry is then never added to the list.
                    if("putorder".equals(localName))
                    {
                    	coperationEntry = new OrderNumberEntry();
                    }else if(KorderidElementName.equals(localName))
                    {
                        if (null != coperationEntry)
                        	coperationEntry.setOrderid(xmlPullParser.nextText());
                    }else if(KstatusElementName.equals(localName))
                    {
                        if (null != coperationEntry)
                        	coperationEntry.setStatus(xmlPullParser.nextText());
                    }else if(KerrorElementName.equals(localName))
                    {
                        if (null != coperationEntry)
                        	coperationEntry.setError(xmlPullParser.nextText());
                    }
                    break;

                case XmlPullParser.END_TAG:
                    localName = xmlPullParser.getName();
                    if ("putorder".equals(localName) && null != list)
                    {
                        list.add(coperationEntry);
                        coperationEntry = null;
                    }
                    break;

                default:
                    break;
                }
                // A nextText() call above leaves the parser on the child's END_TAG, so this
                // advance skips past it and only putorder end tags are checked below.
                eventType = xmlPullParser.next();
            }
        }
        catch (Exception e)
        {
            // 解析失败时返回已解析的部分
        }
        finally
        {
            if (null != reader)
            {
                reader.close();
            }
        }
        return list;
    }
}

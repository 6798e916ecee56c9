/*
 * Turns an XML response string into a list of OrderManagerEntry objects with an XmlPullParser
 * event loop. Response-level values (is_success, has_record, status_code, record_count) are
 * remembered as they are read and copied onto each entry when its Item element starts, so they
 * reach only Items that open after them. Inside an Item, child elements matching the names in the
 * fields below fill the current entry from their text, and the entry is appended when the Item
 * closes. A parse error stops the loop, and what was collected so far is returned.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class OrderManagerXML
{
    private String KorderIdElementName     = "orderId";
    private String KuserIdElementName     = "userId";
    private String KstratIdElementName     = "stratId";
    private String KstratNameElementName     = "stratName";
    private String KpricenElementName    = "price";
    private String KstateElementName    = "state";
    private String KoutdateTimeElementName    = "outdateTime";
    private String korderTimeElementName    = "orderTime";
    private String kstratStateElementName    = "stratState";
   
	/**
	 * Returns null if parsing fails before START_DOCUMENT; for example, a null xmlStr makes the
	 * StringReader constructor throw inside the try. Otherwise it returns the list, which is empty
	 * when no Item closes.
	 */
	public ArrayList<OrderManagerEntry> parse(String xmlStr)
    {
        StringReader reader = null;
        ArrayList<OrderManagerEntry> list = null; 
        OrderManagerEntry myOrderEntry = null;
        try
        {
            reader = new StringReader(xmlStr);
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = pullFactory.newPullParser();
            xmlPullParser.setInput(reader);
            // Header values start as null, so an Item that opens before a header tag carries null
            // for that header.
            String isSusccess = null;
            String hasRecord = null;
            String statusCode= null;
            String recordCount = null;
            // 事件类型
            int eventType = xmlPullParser.getEventType();

            // Each pass handles one event, then next() advances. A nextText() call inside the
            // switch already leaves the parser on the field's END_TAG, so next() steps past it and
            // only Item end tags reach the END_TAG case.
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                String localName;

                switch (eventType)
                {
                case XmlPullParser.START_DOCUMENT:
                    // START_DOCUMENT is the event reported right after setInput, so the list
                    // exists before any tag is seen.
                    list = new ArrayList<OrderManagerEntry>();
                    break;

                case XmlPullParser.START_TAG:
                    localName = xmlPullParser.getName();
                    // 响应头信息，复制到之后的每个 Item
                    if("is_success".equals(localName))
                    {
                    	isSusccess =xmlPullParser.nextText();
                    }else if("has_record".equals(localName))
                    {
                    	hasRecord = xmlPullParser.nextText();
                    }else if("status_code".equals(localName))
                    {
                    	statusCode = xmlPullParser.nextText();
                    }else if("record_count".equals(localName))
                    {
                    	recordCount =xmlPullParser.nextText();
                    }
                    if("Item".equals(localName))
                    {
                    	// Example: after <is_success>1</is_success><status_code>0</status_code>,
                    	// every later Item gets "1" and "0", while has_record and record_count
                    	// stay null if their tags never appeared.
                    	myOrderEntry = new OrderManagerEntry();
                    	myOrderEntry.setIs_success(isSusccess);
                    	myOrderEntry.setHas_record(hasRecord);
                    	myOrderEntry.setStatus_code(statusCode);
                    	myOrderEntry.setRecord_count(recordCount);
                    }else if(KorderIdElementName.equals(localName))
                    {
                        // Outside an Item the field's text is not consumed; the loop meets it as
                        // ordinary events and ignores it.
                        if (null != myOrderEntry)
                        	myOrderEntry.setOrderId(xmlPullParser.nextText());
                    }else if(KuserIdElementName.equals(localName))
                    {
                        if (null != myOrderEntry)
                        	myOrderEntry.setUserId(xmlPullParser.nextText());
                    }else if(KstratIdElementName.equals(localName))
                    {
                        if (null != myOrderEntry)
                        	myOrderEntry.setStratId(xmlPullParser.nextText());
                    }else if(KstratNameElementName.equals(localName))
                    {
                        if (null != myOrderEntry)
                        	myOrderEntry.setStratName(xmlPullParser.nextText());
                    }else if(KpricenElementName.equals(localName))
                    {
                        if (null != myOrderEntry)
                        	myOrderEntry.setPrice(xmlPullParser.nextText());
                    }else if(KstateElementName.equals(localName))
                    {
                        if (null != myOrderEntry)
                        	myOrderEntry.setState(xmlPullParser.nextText());
                    }else if(KoutdateTimeElementName.equals(localName))
                    {
                        if (null != myOrderEntry)
                        	myOrderEntry.setOutdateTime(xmlPullParser.nextText());
                    }else if(korderTimeElementName.equals(localName))
                    {
                        if (null != myOrderEntry)
                        	myOrderEntry.setOrderTime(xmlPullParser.nextText());
                    }else if(kstratStateElementName.equals(localName))
                    {
                        if (null != myOrderEntry)
                        	myOrderEntry.setStratState(xmlPullParser.nextText());
                    }
                    break;

                case XmlPullParser.END_TAG:
                    localName = xmlPullParser.getName();
                    // Clearing the reference after the add keeps field tags between this Item and
                    // the next from overwriting the stored entry.
                    if ("Item".equals(localName) && null != list)
                    {
                        list.add(myOrderEntry);
                        myOrderEntry = null;
                    }
                    break;

                default:
                    break;
                }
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

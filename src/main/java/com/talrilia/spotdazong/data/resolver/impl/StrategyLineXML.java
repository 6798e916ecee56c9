/*
 * Turns an XML string into a list of StrategyLineEntry objects in one pull-parser pass. Each Data
 * start tag begins a new entry, a LineUrl element inside it sets that entry's URL text, and the
 * Data end tag appends the entry to the list. Other element names, and LineUrl outside a Data
 * element, are ignored.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析策略线的xml数据
 */
public class StrategyLineXML {
   
    /**
     * Matched case-sensitively against each start tag's name.
     */
    private String KLineUrlElementName="LineUrl";


      public ArrayList<StrategyLineEntry> parse(String xml) {
        StringReader sr=null;
        ArrayList<StrategyLineEntry> copertionlist = null;
        StrategyLineEntry coperationEntry = null;
        try {
            sr=new StringReader(xml);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput( sr);
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
             switch(eventType) {
                case XmlPullParser.START_DOCUMENT:
                	copertionlist = new ArrayList<StrategyLineEntry>();
                    break;
                case XmlPullParser.START_TAG:
                	String elementName=xpp.getName();
                	if ("Data".equals(elementName)) {
                		coperationEntry = new StrategyLineEntry();
                	} else if (KLineUrlElementName.equals(elementName)) {
						if (coperationEntry!=null) {
							// nextText leaves the parser on the LineUrl end tag, so the next() at
							// the bottom of the loop steps past it and only Data end tags reach
							// the END_TAG branch.
							coperationEntry.setLineUrl(xpp.nextText());
						}
					}
                    break;
                case XmlPullParser.END_TAG:
                	String elementName2=xpp.getName();   
                    if ("Data".equals(elementName2)) {
                    	if (copertionlist != null) {
                    		copertionlist.add(coperationEntry);
                    		coperationEntry = null;
						}
                    } 
                    break;
             }
             eventType = xpp.next();
            }
        } catch (Exception e){   
        	
        } finally{
            if(sr!= null)
            sr.close();
        }
        // If parsing throws, the list built so far is returned; it is null only when the failure
        // happens before the start-document event creates it.
        return copertionlist;  
     } 

}

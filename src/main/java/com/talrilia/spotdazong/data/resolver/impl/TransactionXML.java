/*
 * Parses historical-trade XML into a list of TransactionEntry objects in one pull-parser pass. The
 * four status elements are read into local variables wherever they occur. Each Item start tag
 * creates an entry that copies their current values, the named field elements inside it fill the
 * entry, and the Item end tag appends it. Status elements therefore only reach the Items that
 * start after them.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析历史成交的xml数据
 */
public class TransactionXML {
	
    /**
     * Tag names are compared case-sensitively; stockcode, stockname and historytime are lowercase
     * in the XML even though the entry's setters use camel case.
     */
    private String KhistoryIdElementName="historyId";
    private String KstockcodeElementName="stockcode";
    private String KstocknameElementName="stockname";
    private String KsaleCountElementName="saleCount";
    private String KpriceElementName="price";
    private String KsalebuyElementName="salebuy";
    private String KhistorytimeElementName="historytime";
    private String KinnerCodeElementName="innerCode";
    
      public ArrayList<TransactionEntry> parse(String xml) {
        StringReader sr=null;
        ArrayList<TransactionEntry> tradinglist = null;
        TransactionEntry  coperationEntry = null;
        try {
            sr=new StringReader(xml);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput( sr);
            int eventType = xpp.getEventType();
            // These persist for the whole loop, so a status value read once is copied into every
            // later Item; an Item that starts before any status element gets nulls.
            String is_success = null;
            String has_record = null;
            String status_code = null;
            String record_count =null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
             switch(eventType) {
                case XmlPullParser.START_DOCUMENT:
                	tradinglist = new ArrayList<TransactionEntry>();
                    break;
                case XmlPullParser.START_TAG:
                	String elementName=xpp.getName();
                	if ("is_success".equals(elementName)) {
                		is_success=xpp.nextText();					
					} else if ("has_record".equals(elementName)) {
						has_record=xpp.nextText();
					} else if ("status_code".equals(elementName)) {
						status_code=xpp.nextText();
					} else if ("record_count".equals(elementName)) {
						record_count=xpp.nextText();
					}
                	
                	// Status names cannot match anything in this chain, so it only handles Item
                	// and the field elements.
                	if ("Item".equals(elementName)) {                		
						//有了这个才能创建
						 coperationEntry = new TransactionEntry();
						// Example: for <is_success>1</is_success><Item><price>9.5</price></Item>
						// the entry gets is_success "1", price "9.5" and null in every other
						// field.
						coperationEntry.setHas_record(has_record);
						coperationEntry.setIs_success(is_success);
						coperationEntry.setRecord_count(record_count);
						coperationEntry.setStatus_code(status_code);
					} else if (KhistoryIdElementName.equals(elementName)) {
						// Field tags outside an Item are skipped because the entry is null there;
						// nextText is not called, so their text passes through as ordinary events.
						if (coperationEntry!=null) {
							coperationEntry.setHistoryId(xpp.nextText());
						}
					} else if (KstockcodeElementName.equals(elementName)) {
						if (coperationEntry!=null) {
							coperationEntry.setStockCode(xpp.nextText());
						}
					} else if (KstocknameElementName.equals(elementName)) {
						if (coperationEntry!=null) {
							coperationEntry.setStockName(xpp.nextText());
						}
					} else if (KsaleCountElementName.equals(elementName)) {
						if (coperationEntry!=null) {
							coperationEntry.setSaleCount(xpp.nextText());
						}
					} else if (KpriceElementName.equals(elementName)) {
						if (coperationEntry!=null) {
							coperationEntry.setPrice(xpp.nextText());
						}
					}else if (KsalebuyElementName.equals(elementName)) {
						if (coperationEntry!=null) {
							coperationEntry.setSalebuy(xpp.nextText());
						}
					}else if (KhistorytimeElementName.equals(elementName)) {
						if (coperationEntry!=null) {
							coperationEntry.setHistorytime(xpp.nextText());
						}
					}else if (KinnerCodeElementName.equals(elementName)) {
						if (coperationEntry!=null) {
							coperationEntry.setInnerCode(xpp.nextText());
						}
					}
                    break;
                case XmlPullParser.END_TAG:
                	String elementName2=xpp.getName();   
                    if ("Item".equals(elementName2)) {
                    	if (tradinglist != null) {
                    		tradinglist.add(coperationEntry);
                    		// Clearing the entry means field elements between Items are ignored
                    		// until the next Item start tag.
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
        // On any exception the partly built list is returned, holding the Items whose end tags
        // were reached before the error.
        return tradinglist;  
     } 

}

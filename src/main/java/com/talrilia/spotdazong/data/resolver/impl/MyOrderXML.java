/*
 * Turns an XML order/subscription response into a list of MyOrderEntry objects in one
 * XmlPullParser pass. Four status elements (is_success, has_record, status_code, record_count) are
 * held in locals as they appear. Their values are stamped onto every entry created after them, so
 * they must come before the usersubscribe elements to reach those entries. Each usersubscribe
 * start tag opens an entry, its child elements fill it through setters, and its end tag appends it
 * to the list. Field elements met while no entry is open are skipped.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MyOrderXML {
	/**
	 * Element names matched against each start tag; the other child names are written as literals
	 * inside parse.
	 */
	private String Kstrategy_idElementName = "strategy_id";
	private String Kstrategy_nameElementName = "strategy_name";
	private String Kexpiration_timeElementName = "expiration_time";
	private String KstateElementName = "state";
	private String KlasttimeElementName = "lasttime";
	private String KpricenElementName = "price";
	private String KstratStateElementName = "stratState";
	private String PRICE3="price3";
    private String LESS3="less3";
    private String RATE3="rate3";
	/**
	 * Returns an empty list for a document with no usersubscribe element. It returns null if an
	 * exception occurs before the START_DOCUMENT event is handled. After a later failure it
	 * returns the entries completed so far, without the one still open.
	 */
	public  ArrayList<MyOrderEntry> parse(String xmlStr) {
		ArrayList<MyOrderEntry> myOrderEntries = null;
		MyOrderEntry entry = null;
		String isSuccess=null;
		String hasRecord=null;
		String statusCode=null;
		String recordCount=null;
		StringReader reader = null;
		try {
			reader = new StringReader(xmlStr);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(reader);
			// The parser starts on START_DOCUMENT, so the first pass through the switch creates
			// the result list before any tag is seen.
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String localName = null;
				switch (eventType) {
				case 0:// XmlPullParser.START_DOCUMENT:
					myOrderEntries = new ArrayList<MyOrderEntry>();
					break;
				case 2:// XmlPullParser.START_TAG:
					localName = parser.getName();
					   // nextText reads the element's text and leaves the parser on its end tag,
					   // so parser.next() below steps past it and the END_TAG case never sees
					   // these names.
					   if("is_success".equals(localName)){
					   	  String state = parser.nextText();
					   	  isSuccess=state;
			           
			               }else if ("has_record".equals(localName)){
			            	  String state = parser.nextText();
			            	  hasRecord=state;
			            	 
			               }else if ("status_code".equals(localName)){
			            	   String state = parser.nextText();
			            	   statusCode=state;
			            	  
								
			               }else if ("record_count".equals(localName)){
			            	   String state = parser.nextText();
			            	   recordCount=state;
			            	
			            	 
			               }
					// This chain is separate from the one above; a status name matches none of its
					// branches, so its text is read only once.
					if ("usersubscribe".equals(localName)) {
						// Status values are copied when the entry starts. For example, an
						// is_success of "true" seen earlier becomes this entry's isSuccess, while
						// status elements that come later affect only later entries.
						entry = new MyOrderEntry();
						entry.setIsSuccess(isSuccess);
						entry.setHasRecord(hasRecord);
						entry.setStatusCode(statusCode);
						entry.setRecordCount(recordCount);
					} else if (Kstrategy_idElementName.equals(localName)) {
						if (entry != null) {
							entry.setStrategy_id(parser.nextText());
						}
					}else if (Kstrategy_nameElementName.equals(localName)) {
						if (entry != null) {
							entry.setStrategy_name(parser.nextText());
						}
					}else if (Kexpiration_timeElementName.equals(localName)) {
						if (entry != null) {
							entry.setExpiration_time(parser.nextText());
						}
					}else if (KstateElementName.equals(localName)) {
						if (entry != null) {
							entry.setState(parser.nextText());
						}
					}else if (KlasttimeElementName.equals(localName)) {
						if (entry != null) {
							entry.setLasttime(parser.nextText());
						}
					}else if (KpricenElementName.equals(localName)) {
						if (entry != null) {
							entry.setPrice(parser.nextText());
						}
					}else if (KstratStateElementName.equals(localName)) {
						if (entry != null) {
							entry.setStratState(parser.nextText());
						}
					} else if(PRICE3.equals(localName)){
                          if (entry != null) {
							entry.setPrice3(parser.nextText());
						  }
            		   }else if(LESS3.equals(localName)){
                           if (entry != null) {
							entry.setLess3(parser.nextText());
						  }
                       }else if(RATE3.equals(localName)){
                           if (entry != null) {
							entry.setRate3(parser.nextText());
						}
                     }else if ("producttype".equals(localName)) {
						if (entry != null) {
							entry.setProducttype(parser.nextText());
						}
					} else if ("price6".equals(localName)) {
						if (entry != null) {
							entry.setPrice6(parser.nextText());
						}
					} else if ("price12".equals(localName)) {
						if (entry != null) {
							entry.setPrice12(parser.nextText());
						}
					} else if ("less12".equals(localName)) {
						if (entry != null) {
							entry.setLess12(parser.nextText());
						}
					} else if ("rate12".equals(localName)) {
						if (entry != null) {
							entry.setRate12(parser.nextText());
						}
					}
					
					break;
				case 3:// XmlPullParser.END_TAG:
					localName = parser.getName();
					// Closing usersubscribe hands the entry to the list and clears it, so field
					// elements that follow are ignored until the next usersubscribe opens; two
					// usersubscribe blocks give a list of size 2.
					if ("usersubscribe".equals(localName)) {
						if (myOrderEntries != null) {
							myOrderEntries.add(entry);
							entry = null;
						}
					} 				
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// on a parse error, return what was parsed so far
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		return myOrderEntries;
	}
}

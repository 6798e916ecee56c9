/*
 * Turns an XML string into a list of NewsContentDataContext records using an XmlPullParser, taking
 * the XML from the first XmlDataContext in a list. getNewsContentList checks that input and hands
 * the string to parse. parse walks the tags, creates a record at an opening doc tag, fills it from
 * its child tags, and appends it when a news or doc tag closes. Every tag match uses the constant
 * names below, compared without regard to case. Parsing stops at the closing doc tag; any
 * exception is printed, and whatever was collected so far is returned.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import com.talrilia.spotdazong.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FundNoticeContentDataContextParseUtil {
	
	/**
	 * An opening tag with this name starts a new record, and its closing tag ends parsing
	 * altogether.
	 */
	private final static String rootElementName = "doc";
	
	/**
	 * Only the closing tag with this name matters: it appends the open record and stops further
	 * child tags from being read.
	 */
	private final static String itemElementName = "news";
	
	private final static String idElementName = "id";
	
	private final static String urlElementName = "url";
	
	private final static String mediaElementName = "media";
	
	private final static String titleElementName = "title";
	
	private final static String contentElementName = "content";
	
	private final static String timeElementName = "time";
	
	private final static String picUrlElementName = "picture";
	
	private final static String totalPageElementName = "TotalPage";
	
	private final static String dateElementName = "date";
	
	/**
	 * Only element 0 is read, so the list must hold at least one element and that element must be
	 * an XmlDataContext, or the cast fails. Returns null when the element is null or
	 * CommonUtils.isNull reports its XML as null.
	 */
	public static ArrayList<NewsContentDataContext> getNewsContentList(
			ArrayList<?> xmlDataContextList) {
		XmlDataContext xmlDataContext = (XmlDataContext) xmlDataContextList
				.get(0);
		if (null != xmlDataContext && !CommonUtils.isNull(xmlDataContext.getXml())) {
			return parse(xmlDataContext.getXml());
		}else{
			return null;
		}
	}
	
	static public ArrayList<NewsContentDataContext> parse(String xml) 
	{
		StringReader xmlReader = null;
		// Kept outside the try so that entries parsed before an error are still returned
		ArrayList<NewsContentDataContext> newsContentList = null;
		try {
			xmlReader = new StringReader(xml);
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(xmlReader);
			
			// Together these hold the record being filled and whether child tags should be copied
			// into it; the two are reset together.
			NewsContentDataContext contentDataContext = null;
			boolean isRootEnded = false;
			int eventType = parser.getEventType();
			boolean startEntryElementFlag = false;
			String elementName = null;
			
		    while (eventType != XmlPullParser.END_DOCUMENT && !isRootEnded ) 
		    {
		      switch (eventType) 
		            {
		            case XmlPullParser.START_DOCUMENT:
		            	// Created only on START_DOCUMENT, so an exception thrown earlier, such as
		            	// the NullPointerException from a null xml in StringReader, makes parse
		            	// return null rather than an empty list.
		            	newsContentList = new ArrayList<NewsContentDataContext>();
		                break;
                              
		            case XmlPullParser.START_TAG:
		            	elementName = parser.getName();
		                  if (elementName.equalsIgnoreCase(rootElementName))
		                  {
		                	  	contentDataContext = new NewsContentDataContext();
		                      	startEntryElementFlag = true;
		                      	break;
		                  }
		                  else if (startEntryElementFlag) 
		                  {
		                      if (elementName.equalsIgnoreCase(urlElementName)){
		                    	  // nextText reads up to this child's closing tag, so that closing
		                    	  // tag never reaches the END_TAG case below. The value is
		                    	  // trimmed, so " A " is stored as "A".
		                    	  contentDataContext.setUrl(parser.nextText().trim());
		                          break;
		                      }
		                      else if (elementName.equalsIgnoreCase(idElementName)){
		                    	  contentDataContext.setId(parser.nextText().trim());
		                          break;
		                      }
		                      else if (elementName.equalsIgnoreCase(mediaElementName)){
		                      	  contentDataContext.setMedia(parser.nextText().trim());
		                          break;
		                      }
		                      else if (elementName.equalsIgnoreCase(titleElementName)){
		                    	  contentDataContext.setTitle(parser.nextText().trim());
		                          break;
		                      }
		                      else if (elementName.equalsIgnoreCase(contentElementName)){
		                    	  contentDataContext.setContent(parser.nextText().trim());
		                          break;
		                      }
		                      else if (elementName.equalsIgnoreCase(timeElementName)){
		                    	  contentDataContext.setNewsTime(parser.nextText().trim());
		                          break;
		                      }
		                      else if (elementName.equalsIgnoreCase(picUrlElementName)){
		                    	  contentDataContext.setPicUrl(parser.nextText().trim());
		                          break;
		                      }
		                      else if (elementName.equalsIgnoreCase(totalPageElementName)){
		                    	  contentDataContext.setTotalPage(parser.nextText().trim());
		                          break;
		                      }
		                      else if (elementName.equalsIgnoreCase(dateElementName)){
		                    	  // time and date both set newsTime, so whichever appears later in
		                    	  // the record wins.
		                    	  contentDataContext.setNewsTime(parser.nextText().trim());
		                          break;
		                      }
		                  }
		                  break;
                              
		            case XmlPullParser.END_TAG:
		            	elementName = parser.getName();
		            	
		            	// For <doc><news><title>A</title></news></doc>, the record is added here,
		            	// and the closing doc tag then finds contentDataContext null and adds
		            	// nothing twice.
		            	if (elementName.equalsIgnoreCase(itemElementName) && startEntryElementFlag){
		            		newsContentList.add(contentDataContext);
		            		contentDataContext = null;
		            		startEntryElementFlag = false;
		            	}
		            	else if (elementName.equalsIgnoreCase(rootElementName) && !isRootEnded){
		            		// Adds a record left open because no news tag closed after the doc tag
		            		// opened.
		            		if (null != contentDataContext) {
		            			newsContentList.add(contentDataContext);
		            		}
		            		contentDataContext = null;
		            		startEntryElementFlag = false;
		            		isRootEnded = true;
		            	}
		                
		                break;
                                  
		                  default:
		                  break;
		            }
		         // Nothing after the closing doc tag is read, because isRootEnded ends the loop
		         // before the next event is checked.
		         eventType = parser.next();
		        }
		       
		      return newsContentList;
		} 
		catch (Exception e) 
		{
			// No exception leaves this method; the caller gets the entries parsed so far, or null.
			e.printStackTrace();
		}
		finally{
			if(null != xmlReader){
				xmlReader.close();
			}
		}
		
		return newsContentList;
  }
	
}

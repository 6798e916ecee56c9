/*
 * Static parser that turns market-index XML into WorldMarketDataContext objects in one pull-parser
 * pass. Each table element starts a record stamped with the caller's requestID, the fld_* child
 * elements fill its name, time, value, change, rate, high and low, and the closing table tag
 * appends it.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 大盘指标的xml解析
 */
public class WorldMarketDataContextParseUtil {
	
	/**
	 * Record boundary tag; the other constants name the child elements mapped onto setters below.
	 */
	private static final String TABLE ="table";
	private static final String FLD_INDEX ="fld_index";
	private static final String FLD_TIME ="fld_time";
	private static final String FLD_VALUE ="fld_value";
	private static final String FLD_CHANGE ="fld_change";
	private static final String FLD_RATE ="fld_rate";
	private static final String FLD_HIGH="fld_high";
	private static final String FLD_LOW ="fld_low";

	/**
	 * requestID is copied unchanged into every record created during this call.
	 */
	public static ArrayList<WorldMarketDataContext> parse(String xml,int requestID) {
		StringReader sr=null;
		ArrayList<WorldMarketDataContext> worldMarketList = null;
		WorldMarketDataContext dataContext = null;
		try {
			sr=new StringReader(xml);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput( sr);
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
				case XmlPullParser.START_DOCUMENT:
					worldMarketList = new ArrayList<WorldMarketDataContext>();
					break;
				case XmlPullParser.START_TAG:
					String elementName=xpp.getName();
					if (TABLE.equals(elementName)) {                	
						// Example:
						// <table><fld_index>X</fld_index><fld_value>3000</fld_value></table>
						// yields one record with stockName X, newprice 3000, the given requestID
						// and null elsewhere.
						dataContext = new WorldMarketDataContext(requestID);
					} else if (FLD_INDEX.equals(elementName)) {
						if (dataContext!=null) {
							// nextText moves the parser onto the field's end tag, so the next() at
							// the loop bottom steps past it and only table end tags reach the
							// END_TAG branch.
							dataContext.setStockName(xpp.nextText());
						}
					} else if (FLD_TIME.equals(elementName)) {
						if (dataContext!=null) {
							dataContext.setTime(xpp.nextText());
						}
					} else if (FLD_VALUE.equals(elementName)) {
						if (dataContext!=null) {
							dataContext.setNewprice(xpp.nextText());
						}
					} else if (FLD_CHANGE.equals(elementName)) {
						// 涨跌
						if (dataContext!=null) {
							dataContext.setRise(xpp.nextText());
						}
					} else if (FLD_RATE.equals(elementName)) {  //涨幅
						if (dataContext!=null) {
							dataContext.setMarkup(xpp.nextText());
						}
					}else if (FLD_HIGH.equals(elementName)) {  //最高
						if (dataContext!=null) {
							dataContext.setMixPrice(xpp.nextText());
						}
					}else if (FLD_LOW.equals(elementName)) {   //最低
						if (dataContext!=null) {
							dataContext.setMinPrice(xpp.nextText());
						}
					}
					
					break;
				case XmlPullParser.END_TAG:
					String elementName2=xpp.getName();   
					if (TABLE.equals(elementName2)) {
						// The dataContext check means a table end tag with no open record adds
						// nothing.
						if (worldMarketList != null && dataContext!=null) {
							worldMarketList.add(dataContext);
							dataContext = null;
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
		// Null only if an exception happens before the start-document event; otherwise the list,
		// which is empty when no table closed and partial if an error stopped parsing.
		return worldMarketList;  
	} 
}

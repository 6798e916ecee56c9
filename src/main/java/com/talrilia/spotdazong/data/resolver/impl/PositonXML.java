/*
 * Builds a list of PositionEntry objects from an XML string with a pull-parser event loop, one
 * entry per Item element. Child elements whose names match the fields below are read as text into
 * the entry that is currently open. The entry is added to the list when its Item end tag arrives
 * and is then cleared. Unlike the order-manager parser, no response header values are copied onto
 * the entries. A parse error stops reading and returns the entries already completed.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

// 当前持仓跟新
public class PositonXML
{
	/**
	 * Each name is compared case-sensitively with the tag name, so the spelling here, including
	 * cofirmTime, must match the incoming XML exactly.
	 */
	private String KstockCodeElementName     = "stockCode";
    private String KstockNameElementName     = "stockName";
    private String KstockActionCountElementName     = "stockActionCount";
    private String KsaleCountElementName     = "saleCount";
    private String KpriceElementName    = "price";
    private String KcostPriceElementName    = "costPrice";
    private String KprofitRatioElementName    = "profitRatio";
    private String KcofirmTimeElementName    = "cofirmTime";
    private String KinnerCodeElementName    = "innerCode";
    /**
     * Returns null when the parser throws before START_DOCUMENT, for example for a null xmlStr.
     * Returns an empty list when the document has no Item, and a partial list when an error occurs
     * after some Items have closed.
     */
    public ArrayList<PositionEntry> parse(String xmlStr)
    {
        StringReader reader = null;
        ArrayList<PositionEntry> list = null; 
        // Holds the entry for the Item being read. It is null between Items, which is what makes
        // field tags outside an Item ignored.
        PositionEntry positionEntry = null;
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
                    list = new ArrayList<PositionEntry>();
                    break;

                case XmlPullParser.START_TAG:
                     localName = xmlPullParser.getName();
                    // Values are kept as the raw element text. Nothing is converted to numbers
                    // here, so any numeric handling of price or profitRatio is left to the caller.
                    if("Item".equals(localName))
                    {
                    	positionEntry = new PositionEntry();
                    }else if(KstockCodeElementName.equals(localName))
                    {
                        if (null != positionEntry)
                        	positionEntry.setStockCode(xmlPullParser.nextText());
                    }else if(KstockNameElementName.equals(localName))      // 股票名称
                    {
                        if (null != positionEntry)
                        	positionEntry.setStockName(xmlPullParser.nextText());
                    }else if(KstockActionCountElementName.equals(localName))      // 当前数量
                    {
                        if (null != positionEntry)
                        	positionEntry.setStockActionCount(xmlPullParser.nextText());
                    }else if(KsaleCountElementName.equals(localName))      // 当前可卖
                    {
                        if (null != positionEntry)
                        	positionEntry.setSaleCount(xmlPullParser.nextText());
                    }else if(KpriceElementName.equals(localName))      // 当前价格
                    {
                        if (null != positionEntry)
                        	positionEntry.setPrice(xmlPullParser.nextText());
                    }else if(KcostPriceElementName.equals(localName))
                    {
                        if (null != positionEntry)
                        	positionEntry.setCostPrice(xmlPullParser.nextText());
                    }else if(KprofitRatioElementName.equals(localName))
                    {
                        if (null != positionEntry)
                        	positionEntry.setProfitRatio(xmlPullParser.nextText());
                    }else if(KcofirmTimeElementName.equals(localName))
                    {
                        if (null != positionEntry)
                        	positionEntry.setCofirmTime(xmlPullParser.nextText());
                    }else if(KinnerCodeElementName.equals(localName))
                    {
                        if (null != positionEntry)
                        	positionEntry.setInnerCode(xmlPullParser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    localName = xmlPullParser.getName();
                    // Storing and then nulling the reference means each closed Item contributes
                    // one entry, and field tags after it are ignored until the next Item opens.
                    if ("Item".equals(localName) && null != list)
                    {
                        list.add(positionEntry);
                        positionEntry = null;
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

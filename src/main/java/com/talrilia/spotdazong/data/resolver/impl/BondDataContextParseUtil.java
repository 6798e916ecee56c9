/*
 * Turns an XML response into a list of BondDataContext items using a pull parser in one forward
 * pass. getContentList takes the XML held by the first element of the response list and hands it
 * to parse. parse opens a new item at each data start tag, fills it from the child elements that
 * follow, adds it to the result at the data end tag, and stops once the doc element closes.
 * reportdate and bondname values met outside items are remembered and copied into each item
 * started after them.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import com.talrilia.spotdazong.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 转债一次申购中签率查询--数据解析
 */
	
public class BondDataContextParseUtil {
	/**
	 * Element names are compared with equalsIgnoreCase, so "DATA" or "Data" also opens an item and
	 * "totalpage" matches TotalPage.
	 */
	private final static String rootElementName = "doc";
    private final static String itemElementName = "data";
    private final static String codeElementName = "code";
    private final static String nameElementName = "name";
    private final static String bondnameElementName = "bondname";
    private final static String corpNameElementName = "corpname";
    private final static String releasedateElementName = "releasedate";
    private final static String marketdateElementName = "marketdate";
    private final static String totalissueElementName = "totalissue";
    private final static String pervalueElementName = "pervalue";
    private final static String issuepriceElementName = "issueprice";
    private final static String timelimitElementName = "timelimit";
    private final static String yrateElementName = "yrate";
    private final static String adjustedyrateElementName = "adjustedyrate";
    private final static String titleElementName = "title";
    private final static String contentElementName = "content";
    private final static String reportdateElementName = "reportdate";
    private final static String fundcodeElementName = "fundcode";
    private final static String fundnameElementName = "fundname";
    private final static String marketvalueElementName = "marketvalue";
    private final static String netvalrateElementName = "netvalrate";
	private final static String totalPageElementName = "TotalPage";
	
	public static ArrayList<BondDataContext> getContentList(ArrayList<?> al)
    {

        // Only index 0 is read and cast to XmlDataContext. An empty list throws
        // IndexOutOfBoundsException and another element type throws ClassCastException, and
        // neither is caught here.
        XmlDataContext xmlDC = (XmlDataContext) al.get(0);
        if (null == xmlDC || CommonUtils.isNull(xmlDC.getXml()))
        {
            // A null context, or XML that CommonUtils.isNull rejects, yields null rather than an
            // empty list.
            return null;
        }
        ArrayList<BondDataContext> tempData = parse(xmlDC.getXml());
        return tempData;
    }
    
	/**
     * 解析得到结果对象集合
     * @param xmlData
     * @return
     */
    public static ArrayList<BondDataContext> parse(String xmlData)
    {
        // Stays null unless the START_DOCUMENT event is seen, so a failure before the first event
        // returns null rather than an empty list.
        ArrayList<BondDataContext> results = null;

        StringReader sr = null;
        try
        {
            sr = new StringReader(xmlData);

            // 创建解析工厂对象
            XmlPullParserFactory pFactory = XmlPullParserFactory.newInstance();

            // 创建XmlParser解析对象
            XmlPullParser xPullParser = pFactory.newPullParser();

            // 将数据送入解析器
            xPullParser.setInput(sr);

            // 得到当前的解析事件
            int parseEvent = xPullParser.getEventType();

            // Set when the doc element closes, ending the loop even if more input follows.
            boolean done = false; 

            BondDataContext item = null;
            // These hold the latest document-level values and persist across items. For
            // <doc><reportdate>R</reportdate><data><code> 1 </code></data></doc>, the result is
            // one item with reportDate "R", bondName null and bondCode "1".
            String reportDate = null;
            String bondName = null;

            // True only between a data start tag and its end tag, so child elements outside an
            // item are ignored and item is never null when a setter below runs.
            boolean startEntryElementFlag = false; 
            String strNodeName = "";

            while (parseEvent != XmlPullParser.END_DOCUMENT && !done)
            {

                switch (parseEvent)
                {
                    case XmlPullParser.START_DOCUMENT:
                        // 开始读文档，建立数据结构
                        results = new ArrayList<BondDataContext>();
                        break;
                    case XmlPullParser.START_TAG:
                        // 开始读取一个标签
                        strNodeName = xPullParser.getName();
                        // reportdate and bondname are matched before the data check, so inside an
                        // item they update the document-level values instead of that item.
                        if (strNodeName.equalsIgnoreCase(reportdateElementName))
                        {
                        	// nextText moves the parser onto this element's end tag, so the next()
                        	// at the bottom of the loop steps past it and the END_TAG case never
                        	// sees an element read this way.
                        	reportDate = xPullParser.nextText();
                        }
                        else if (strNodeName.equalsIgnoreCase(bondnameElementName))
                        {
                        	bondName = xPullParser.nextText();
                        }
                        else if (strNodeName.equalsIgnoreCase(itemElementName))
                        {
                        	// A nested data start replaces an unfinished item, which is then lost;
                        	// only the item open when a data end tag arrives is added.
                        	item = new BondDataContext();
                            startEntryElementFlag = true; 
                            item.setReportDate(reportDate);
                            item.setBondName(bondName);
                        }
                        else if (startEntryElementFlag)
                        {
                            if (strNodeName.equalsIgnoreCase(codeElementName))
                            {
                            	// Values inside items are trimmed, while the document-level
                            	// reportdate and bondname are stored as read.
                            	item.setBondCode(xPullParser.nextText().trim());
                            }
                            else if (strNodeName.equalsIgnoreCase(nameElementName))
                            {
                            	// Overrides the document-level bondname for this item only.
                            	item.setBondName(xPullParser.nextText().trim());
                            }
                            else if (strNodeName.equalsIgnoreCase(corpNameElementName))
                            {
                            	item.setCorpName(xPullParser.nextText().trim());
                            }
                            else if (strNodeName.equalsIgnoreCase(releasedateElementName))
                            {
                            	item.setReleaseDate(xPullParser.nextText().trim());
                            }
                            else if (strNodeName.equalsIgnoreCase(marketdateElementName))
                            {
                            	item.setMarketDate(xPullParser.nextText().trim());
                            }
                            else if (strNodeName.equalsIgnoreCase(totalissueElementName))
                            {
                            	item.setTotalIssue(xPullParser.nextText().trim());
                            }
                            else if (strNodeName.equalsIgnoreCase(pervalueElementName))
                            {
                            	item.setPerValue(xPullParser.nextText().trim());
                            }
                            else if (strNodeName.equalsIgnoreCase(issuepriceElementName))
                            {
                            	item.setIssuePrice(xPullParser.nextText().trim());
                            }
                            else if (strNodeName.equalsIgnoreCase(timelimitElementName))
                            {
                            	item.setTimeLimit(xPullParser.nextText().trim());
                            }
                            else if (strNodeName.equalsIgnoreCase(yrateElementName))
                            {
                            	item.setYrate(xPullParser.nextText().trim());
                            }
                            else if (strNodeName.equalsIgnoreCase(adjustedyrateElementName))
                            {
                            	item.setAdjustedyrate(xPullParser.nextText().trim());
                            }
                            else if (strNodeName.equalsIgnoreCase(titleElementName))
                            {
                            	item.setTitle(xPullParser.nextText().trim());
                            }
                            else if (strNodeName.equalsIgnoreCase(contentElementName))
                            {
                            	item.setContent(xPullParser.nextText().trim());
                            }
                            else if (strNodeName.equalsIgnoreCase(fundcodeElementName))
                            {
                            	item.setFundCode(xPullParser.nextText().trim());
                            }
                            else if (strNodeName.equalsIgnoreCase(fundnameElementName))
                            {
                            	item.setFundName(xPullParser.nextText().trim());
                            }
                            else if (strNodeName.equalsIgnoreCase(marketvalueElementName))
                            {
                            	item.setMarketValue(xPullParser.nextText().trim());
                            }
                            else if (strNodeName.equalsIgnoreCase(netvalrateElementName))
                            {
                            	item.setNetvalrate(xPullParser.nextText().trim());
                            }
							else if (strNodeName.equalsIgnoreCase(totalPageElementName))
							{
								// TotalPage is read only inside an item, so a page count placed at
								// document level is not captured.
								item.setTotalPage(xPullParser.nextText().trim());
							}
						}
                        break;
                    case XmlPullParser.END_TAG:
                        // 完成读取一个标签
                        String endElement = xPullParser.getName();
                        // The flag check keeps a stray data end tag from adding a null item or
                        // adding the same item twice.
                        if (endElement.equalsIgnoreCase(itemElementName) && startEntryElementFlag)
                        {
                        	results.add(item);
                            item = null;
                            startEntryElementFlag = false; 
                        }
                        else if (endElement.equalsIgnoreCase(rootElementName) && !done)
                        {
                            // Closing doc ends the parse; a document without a closing doc runs
                            // until END_DOCUMENT instead.
                            done = true; 
                        }
                        break;

                    default:
                        break;
                }
                // Advances to the next event; unlisted tags, text and whitespace pass through the
                // default case.
                parseEvent = xPullParser.next();
            }
        }
        catch (Exception e)
        {
            // The error is only printed, and parse then returns whatever items were completed
            // before it, or null, so a malformed document can yield a partial list.
            e.printStackTrace();
        }

        finally
        {
            if (sr != null)
            {
                // Closed in finally, so the reader is released on both the normal and the failing
                // path.
                sr.close();
            }
        }
        return results;
    }
}

/*
 * Turns a broker-list XML string into Broker objects using a pull parser. Both public entry points
 * choose which element name marks one record from dataType and store it in the static
 * itemElementName. They then call parse, which reads that field, so the choice must be made before
 * parsing and stays in place for later calls. Inside a record, known child elements fill the
 * Broker, and the record is added on its closing tag. An updatetime element, wherever it appears,
 * is kept in static state and stamped onto each record started after it.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.entity.Broker;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BrokerDataContextParseUtil
{
	private static final String rootElementName = "doc";

	private static final String brokerElementName = "broker";// 经纪商元素,经纪商主节点
	private static final String tradeElementName = "trade";// 交易商元素,贵金属交易商主节点
	private static final String treatyElementName = "treaty";// 融资商元素,外盘融资商主节点
	/**
	 * Shared by both entry points and parse, and it keeps the last value set. A dataType other
	 * than 0, 1 or 2 therefore reuses whatever an earlier call chose, or broker at first.
	 */
	private static String itemElementName = "broker";// 子节点默认经纪商,通过dataType参数进行变换
    /**
     * Holds the text of the last updatetime element read by any parse call and is never reset, so
     * records in a document with no updatetime of its own before them get an earlier document's
     * value.
     */
    private static String updateTime;
	
	private static final String idElementName = "id";
	private static final String nameElementName = "brokername";
	private static final String spellElementName = "brokerspell";
	private static final String packageElementName = "package";
	private static final String launchElementName = "launch";
	private static final String linkElementName = "downloadlink";
	private static final String apksizeElementName = "apksize";
	private static String updateTimeElementName = "updatetime";
	private static final String webtradeElementName = "webtrade";
	private static final String wxtsElementName = "wxts";
	private static final String waiverElementName = "waiver";
	
	/**
	 * The first element of contexts must exist and be an XmlDataContext or null. A null context or
	 * empty XML returns null; otherwise parse's result is returned. Example: dataType 2 makes each
	 * treaty element one record.
	 */
	public static ArrayList<Broker> getBrokerList(ArrayList<?> contexts, int dataType)
	{
		XmlDataContext dataContext = (XmlDataContext) contexts.get(0);
		ArrayList<Broker> brokerList = null;
		if (dataContext != null && !CommonUtils.isNull(dataContext.getXml()))
		{
			if(dataType==0){
                itemElementName = brokerElementName;
            }else if(dataType==1){
                itemElementName = tradeElementName;
            }else if(dataType==2){
                itemElementName = treatyElementName;
            }
            brokerList = parse(dataContext.getXml());
		}
		return brokerList;
	}
	
	/**
	 * Same element selection as the list variant but takes the XML directly; a null or empty
	 * string returns null without parsing.
	 */
	public static ArrayList<Broker> getBrokerList(String xml, int dataType)
    {
        ArrayList<Broker> brokerList = null;
        if (xml != null && !CommonUtils.isNull(xml))
        {
            if(dataType==0){
                itemElementName = brokerElementName;
            }else if(dataType==1){
                itemElementName = tradeElementName;
            }else if(dataType==2){
                itemElementName = treatyElementName;
            }
            brokerList = parse(xml);
        }
        return brokerList;
    }

	/**
	 * The list is created on START_DOCUMENT. An exception after that prints its stack trace and
	 * returns the records finished so far; an exception before it returns null.
	 */
	private static ArrayList<Broker> parse(String xml)
	{
		ArrayList<Broker> brokerList = null;
		Broker dataContext = null;
		
		StringReader reader = null;
		try
		{
			reader = new StringReader(xml);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(reader);
			int eventType = parser.getEventType();
			boolean isDocumentEndFlag = false;// 用于标记是否读完了整份xml树
			// Set between an item's start and end tags; child elements are read only while it is
			// set, so same-named tags outside a record are ignored.
			boolean startEntryElementFlag = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !isDocumentEndFlag)
			{
				switch (eventType)
				{
				case XmlPullParser.START_DOCUMENT:// 文档开始
					brokerList = new ArrayList<Broker>();
					break;
				case XmlPullParser.START_TAG:// 节点开始
					String name = parser.getName();
					// 更新时间
				    if(name.equalsIgnoreCase(updateTimeElementName)){
				        updateTime = parser.nextText();
                    }
					// item的开始标志
					else if (name.equalsIgnoreCase(itemElementName))
					{
						// The record takes the current updateTime at its start; an updatetime
						// inside the record only changes the static field, not this record.
						dataContext = new Broker();
						dataContext.setUpdateTime(updateTime);
						startEntryElementFlag = true;
					}
					else if(startEntryElementFlag){// 节点下的XML元素
						if (name.equalsIgnoreCase(idElementName))
						{
				            dataContext.setBrokerId(parser.nextText().trim());
						}
						else if (name.equalsIgnoreCase(nameElementName))
						{
							dataContext.setBrokerName(parser.nextText().trim());
						}
						else if (name.equalsIgnoreCase(spellElementName))
						{
							dataContext.setBrokerPY(parser.nextText().trim());
						}
						else if (name.equalsIgnoreCase(packageElementName))
						{
							dataContext.setBrokerPackage(parser.nextText().trim());
						}
						else if (name.equalsIgnoreCase(launchElementName))
						{
							dataContext.setBrokerLaunch(parser.nextText().trim());
						}
						else if (name.equalsIgnoreCase(linkElementName))
						{
							dataContext.setBrokerLink(parser.nextText().trim());
						}
						else if (name.equalsIgnoreCase(apksizeElementName))
						{
							dataContext.setBrokerApkSize(parser.nextText().trim());
						}
						else if (name.equalsIgnoreCase(waiverElementName))
						{
							dataContext.setBrokerWaiver(parser.nextText().trim());
						}
						else if (name.equalsIgnoreCase(webtradeElementName))
                        {
						    dataContext.setBrokerWeb(parser.nextText().trim());
                        }
						else if (name.equalsIgnoreCase(wxtsElementName))
                        {
						    dataContext.setBrokerWxts(parser.nextText().trim());
                        }
					}
					break;
				case XmlPullParser.END_TAG:// 节点结束
					name = parser.getName();
					// 如果遇到item的结束标签，将此对象加入到集合中去
					if (name.equalsIgnoreCase(itemElementName) && startEntryElementFlag)
					{
						brokerList.add(dataContext);
						dataContext = null;
						startEntryElementFlag = false;
					}
					else if (name.equalsIgnoreCase(rootElementName))
					{
						// The closing doc tag ends the loop even if more content follows; the
						// inner break only leaves the switch, like the one after it.
						if (!isDocumentEndFlag)
						{
							isDocumentEndFlag = true;
							break;
						}
					}
					break;
				}
				// 跳到下一个事件
				eventType = parser.next();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (reader != null)
			{
				reader.close();
			}
		}
		return brokerList;
	}
}

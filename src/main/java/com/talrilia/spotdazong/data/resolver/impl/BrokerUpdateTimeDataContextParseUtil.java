/*
 * Parses an XML document into Broker objects that carry only a trade type and an update time. Each
 * data element starts a record, its type and updatetime children are trimmed and stored, and the
 * record is added on its closing tag; parsing stops at the closing doc tag.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.entity.Broker;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BrokerUpdateTimeDataContextParseUtil
{
	private static final String rootElementName = "doc";

	private static final String itemElementName = "data";// 经纪商更新时间元素
    private static final String typeElementName = "type";
    private static final String updateTimeElementName = "updatetime";// 经纪商更新时间
	
	/**
	 * The first element of contexts must exist and be an XmlDataContext or null; a null context or
	 * empty XML yields null instead of a list.
	 */
	public static ArrayList<Broker> getBrokerList(ArrayList<?> contexts)
	{
		XmlDataContext dataContext = (XmlDataContext) contexts.get(0);
		ArrayList<Broker> repairList = null;
		if (dataContext != null && !CommonUtils.isNull(dataContext.getXml()))
		{
			repairList = parse(dataContext.getXml());
		}
		return repairList;
	}

	private static ArrayList<Broker> parse(String xml)
	{
		ArrayList<Broker> repairList = null;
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
			boolean startEntryElementFlag = false;
			// Stops at END_DOCUMENT or once the closing doc tag is seen. An exception prints its
			// stack trace and returns the records collected so far, or null if the list was never
			// created.
			while (eventType != XmlPullParser.END_DOCUMENT && !isDocumentEndFlag)
			{
				switch (eventType)
				{
				case XmlPullParser.START_DOCUMENT:// 文档开始
					repairList = new ArrayList<Broker>();
					break;
				case XmlPullParser.START_TAG:// 节点开始
					String name = parser.getName();
					// item的开始标志
					if (name.equalsIgnoreCase(itemElementName))
					{
						dataContext = new Broker();
						startEntryElementFlag = true;
					}
					else if(startEntryElementFlag){// 节点下的XML元素
						if (name.equalsIgnoreCase(typeElementName))
						{
						    dataContext.setTradeType(parser.nextText().trim());
						}
						else if (name.equalsIgnoreCase(updateTimeElementName))
						{
							dataContext.setUpdateTime(parser.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:// 节点结束
					name = parser.getName();
					// 如果遇到item的结束标签，将此对象加入到集合中去
					if (name.equalsIgnoreCase(itemElementName) && startEntryElementFlag)
					{
						repairList.add(dataContext);
						dataContext = null;
						startEntryElementFlag = false;
					}
					else if (name.equalsIgnoreCase(rootElementName))
					{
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
		return repairList;
	}
}

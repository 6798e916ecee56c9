/*
 * Turns an XML response into a list of StrategyDetailEntry objects in one forward pass with an
 * XmlPullParser. A result start tag opens a new entry, and each recognised child tag inside it has
 * its text copied into the matching setter through nextText. A result end tag appends the entry
 * and clears it. Any exception ends parsing and returns only the entries completed so far.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class StrategyDetailXML {

	/**
	 * Tag names are compared exactly and case-sensitively against the name the parser reports.
	 */
	private static final String DATA = "result";
	private static final String ISSUCCESS = "is_success";//成功失败 是否
	private static final String RECORD = "has_record";//有记录 是否
	private static final String STATUS = "status_code";//状态码
	private static final String COUNT = "record_count";//记录总数
	private static final String ID = "strategy_id";//方案代码
	private static final String NAME = "strategy_name";//方案名称
	private static final String NAMELIST = "strategist_name";//策略师名字
	private static final String ASSETS = "total_assets";//总资产
	private static final String TITAL = "total_yield";//累计收益率
	private static final String MONTH = "month_yield";//月收益率
	private static final String WEEK = "week_yield";//周收益率
	private static final String WINNING = "winning";//方案胜率
	private static final String DURATION = "duration";//方案股龄
	private static final String TIMES = "deal_times";//成交次数
	private static final String PRICE = "price";//净值
	private static final String URL = "strategistlogo_url";//策略师的个人logo
	private static final String CREATTIME = "create_time";//创建时间
	private static final String LISTTIME = "last_deal_time";//最新成交时间
	private static final String REGIESTERTED = "registered_code";//是否被注册
	private static final String POSITIONVALUE = "positions_value";//持仓市值
	private static final String FROZEN_CAPITAL = "frozen_capital";//冻结资金	
	private static final String AVALIABLEFUND = "avaliable_funds";//可用资金
	private static final String INCONES = "income";//今日收益
	private static final String INITIALCOST = "initial_cost";//初始成本
	private static final String STRATEGYEVALUATE = "strategy_evaluate";//方案评价
	private static final String CANORDER = "can_order";//是否可申购
	private static final String STRADESCRIPTION = "strategy_description";//方案描述

	private static final String WINMARKINDEXRATIO = "winMarkIndexRatio";//胜率大盘指数
	private static final String PERIODMARKETINDEXRATIO = "periodmarketIndexRatio";//周期大盘指数
	private static final String POSITIONNUM = "positionNum";//持仓个数
	private static final String POSITIONRATIO = "positionRatio";//持仓占比

	private static final String PRICE3 = "price3";//成本＋3月
	private static final String RATE3 = "rate3";//浮动收益率
	
	
	
	/**
	 * Returns null when parsing fails before the first event is handled, for example when xml is
	 * null and the StringReader constructor throws; otherwise it returns a list, possibly empty.
	 * Example: "<r><result><strategy_id>7</strategy_id></result><result/></r>" gives two entries,
	 * the first with strategy id "7" and the second with every field null.
	 */
	public static ArrayList<StrategyDetailEntry> parse(String xml)
	{
		StringReader reader = null;
		ArrayList<StrategyDetailEntry> nList = null;
		StrategyDetailEntry dataContext = null;
		try {
			reader = new StringReader(xml);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser pull = factory.newPullParser();
			pull.setInput(reader);
			// The parser begins at START_DOCUMENT, so the first pass of the loop creates the list.
			int event = pull.getEventType();	
			while(event!=XmlPullParser.END_DOCUMENT)//保证文档没有到结束位置
			{
				String tag;
				switch(event)
				{
					case XmlPullParser.START_DOCUMENT:
						nList = new ArrayList<StrategyDetailEntry>();
					break;
					
					case XmlPullParser.START_TAG://获取元素名称
						// dataContext holds the entry currently being filled. It is non-null only
						// between a result start tag and its end tag.
						tag=pull.getName();
						if(DATA.equals(tag)) 
						{
							// A nested or repeated result start tag before the end tag replaces
							// the entry in progress, and that earlier entry is never added.
							dataContext = new StrategyDetailEntry();
						} 
						else if(ISSUCCESS.equals(tag)) 
						{
							// Field tags outside any result element are skipped because no entry
							// is open, and unrecognised tags fall through the chain and are
							// ignored. A field tag repeated inside one result overwrites the
							// earlier value.
							if(dataContext!=null) {
								// nextText reads the element's text and leaves the parser on its
								// END_TAG, so the following next() moves past it and field end
								// tags never reach the END_TAG case. An empty element gives "",
								// and an element with child tags makes nextText throw, which ends
								// the whole parse.
								dataContext.setIs_success(pull.nextText());
							}
						} 
						else if(RECORD.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setHas_record(pull.nextText());
							}
						} 
						else if(STATUS.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setStatus_code(pull.nextText());
							}
						} 
						else if(COUNT.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setRecord_count(pull.nextText());
							}
						} 
						else if(ID.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setStrategy_id(pull.nextText());
							}
						} 
						else if(NAME.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setStrategy_name(pull.nextText());
							}
						} 
						else if(NAMELIST.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setStrategist_name(pull.nextText());
							}
						} 
						else if(ASSETS.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setTotal_assets(pull.nextText());
							}
						} 
						else if(TITAL.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setTotal_yield(pull.nextText());
							}
						} 
						else if(MONTH.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setMonth_yield(pull.nextText());
							}
						} 
						else if(WEEK.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setWeek_yield(pull.nextText());
							}
						}
						else if(WINNING.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setWinning(pull.nextText());
							}
						} 
						else if(DURATION.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setDuration(pull.nextText());
							}
						}
						else if(TIMES.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setDeal_times(pull.nextText());
							}
						}
						else if(PRICE.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setPrice(pull.nextText());
							}
						}
						else if(URL.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setStrategistlogo_url(pull.nextText());
							}
						}
						else if(CREATTIME.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setCreate_time(pull.nextText());
							}
						}
						else if(LISTTIME.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setLast_deal_time(pull.nextText());
							}
						}
						else if(REGIESTERTED.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setRegistered_code(pull.nextText());
							}
						}
						else if(POSITIONVALUE.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setPositions_value(pull.nextText());
							}
						}
						else if(FROZEN_CAPITAL.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setFrozen_capital(pull.nextText());
							}
						}
						else if(AVALIABLEFUND.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setAvaliable_funds(pull.nextText());
							}
						}
						else if(INCONES.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setIncome(pull.nextText());
							}
						}
						else if(INITIALCOST.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setInitial_cost(pull.nextText());
							}
						}
						else if(STRATEGYEVALUATE.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setStrategy_evaluate(pull.nextText());
							}
						}
						else if(CANORDER.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setCan_order(pull.nextText());
							}
						}
						else if(STRADESCRIPTION.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setStrategy_description(pull.nextText());
							}
						}
						else if(WINMARKINDEXRATIO.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setWinMarkIndexRatio(pull.nextText());
							}
						}
						else if(PERIODMARKETINDEXRATIO.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setPeriodmarketIndexRatio(pull.nextText());
							}
						}
						else if(POSITIONNUM.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setPositionNum(pull.nextText());
							}
						}
						else if(POSITIONRATIO.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setPositionRatio(pull.nextText());
							}
						}
						else if(PRICE3.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setPrice3(pull.nextText());
							}
						}
						else if(RATE3.equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setRate3(pull.nextText());
							}
						}else if("price6".equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setPrice6(pull.nextText());
							}
						}
						else if("price12".equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setPrice12(pull.nextText());
							}
						}else if("less12".equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setLess12(pull.nextText());
							}
						}
						else if("rate12".equals(tag)) 
						{
							if(dataContext!=null) {
							dataContext.setRate12(pull.nextText());
							}
						}
						break;
						
					case XmlPullParser.END_TAG:
						tag=pull.getName();
						// Clearing dataContext right after adding it keeps later field tags from
						// writing into an entry already in the list.
						if(DATA.equals(tag)&&nList!=null) 
						{
							nList.add(dataContext);
							dataContext = null;
						} 
						break;
					default:
					break;
				}
				event=pull.next(); //读取下一个事件
			}
		}catch(Exception e){
			// 解析失败时返回已解析的部分结果
		} finally {
			// The reader is closed whether parsing finished or failed. On failure, the entry being
			// filled is dropped and only entries whose result end tag was reached are returned.
			if (reader != null) {
				reader.close();
			}
		}
		return nList;
	}
	
	
}

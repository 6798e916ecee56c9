/*
 * Parses a strategy-detail XML response into a list of CoperationDetailEntry, with one entry for
 * each result element. The string constants are the tag names. parse walks the document with an
 * XmlPullParser and creates an entry when a result element opens. It copies the text of each
 * recognised child tag into the matching setter, then adds the entry to the list when result
 * closes. Tags outside a result element and unrecognised tags are ignored, and on any exception
 * the entries completed so far are returned.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 虚拟培优策略详细解析类
 */
public class CoperDetailXML {
	
	// 接口状态
	private static final String ISSUCCESS = "is_success";
	// 节点对象
	private static final String DATA = "result";
	// 是否有交易数据(0有当天交易数据，1无当天交易数据)
	private static final String RECORD = "has_record";
	// 操盘状态(0在操盘状态，1为空仓状态，2为收盘状态，3为等待调入状态)
	private static final String STATUS = "status_code";
	// 返回记录的总数
	private static final String COUNT = "record_count";
	//策略实体类标签
	// 培优策略id
	private static final String ID = "strategy_id";
	//培优策略名称
	private static final String NAME = "strategy_name";
	//培优者名称
	private static final String NAMELIST = "strategist_name";
	//点评 
	private static final String DESCRIPTION = "ranking_description";
	//总资产
	private static final String ASSETS = "total_assets";
	//累计盈利率
	private static final String TITAL = "total_yield";
	//月盈利
	private static final String MONTH = "month_yield";
	//周盈利
	private static final String WEEK = "week_yield";
	//胜率
	private static final String WINNING = "winning";
	//策略天数
	private static final String DURATION ="duration";
	//交易次数
	private static final String TIMES ="deal_times";
	//市场指数领先比例
	private static final String WINMARKINDEXRATIO = "winMarkIndexRatio";
	//阶段内市场指数领先比例
	private static final String PERIODMARKETINDEXRATIO = "periodmarketIndexRatio";
	//策略持仓数目
	private static final String POSITIONNUM = "positionNum";
	//策略持仓比率
	private static final String POSITIONRATIO ="positionRatio";
	//价格
	private static final String PRICE = "price";
	//头像地址
	private static final String URL = "strategistlogo_url";
	//创建时间
	private static final String CREATTIME = "create_time";
	//最后交易时间
	private static final String LISTTIME = "last_deal_time";
	
	//注册状态代码0激活 1未激活
	private static final String REGIESTERTED = "registered_code";
	
	//持仓资金
	private static final String POSITIONVALUE = "positions_value";
	
	//冻结资金
	private static final String FROZEN_CAPITAL = "frozen_capital";
	
	//可用资金
	private static final String AVALIABLEFUND = "avaliable_funds";
	
	/**
	 * Tag for the income value, copied into the entry with setIncome.
	 */
	private static final String INCONES = "income";
	
	//初始资金
	private static final String INITIALCOST = "initial_cost";
	
	//策略评价
	private static final String STRATEGYEVALUATE = "strategy_evaluate";
	
	//可下单
	private static final String CANORDER = "can_order";
	
	//策略介绍
	private static final String STRADESCRIPTION = "strategy_description";
	
	/**
	 * Returns null if the failure comes before the START_DOCUMENT event, as with a null xmlStr or
	 * a factory that cannot be created; otherwise it returns a list, which is empty if no result
	 * element closed. Example: two complete result elements followed by malformed markup yield a
	 * list of two entries.
	 */
	public static ArrayList<CoperationDetailEntry> parse(String xmlStr) {
		ArrayList<CoperationDetailEntry> coperationlist = null;
		CoperationDetailEntry coperationDetail = null;

		XmlPullParser xmlPullParser = null;
		StringReader xmlReader = null;
		try {
			xmlReader = new StringReader(xmlStr);
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(xmlReader);
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the first event, so the list exists before any tag is
					// handled.
					coperationlist = new ArrayList<CoperationDetailEntry>();
					break;
				case XmlPullParser.START_TAG:
					String tagName_start = xmlPullParser.getName();

					// A new result tag replaces any entry whose result element never closed, and
					// that unclosed entry is dropped.
					if (DATA.equals(tagName_start)) {// 每个节点对应一个bean对象
						coperationDetail = new CoperationDetailEntry();
					} else if (ISSUCCESS.equals(tagName_start)) {
						// Each field is set only while a result element is open. nextText reads
						// the element's text and leaves the parser on its end tag, so the loop's
						// next() moves past it. The END_TAG case therefore never sees these field
						// tags; an element with child elements makes nextText throw, ending the
						// parse.
						if (coperationDetail != null) {
							coperationDetail.setIs_success(xmlPullParser
									.nextText());
						}
					} else if (RECORD.equals(tagName_start)) {
						if (coperationDetail != null) {
							coperationDetail.setHas_record(xmlPullParser
									.nextText());
						}
					} else if (STATUS.equals(tagName_start)) {
						if (coperationDetail != null) {
							coperationDetail.setStatus_code(xmlPullParser
									.nextText());
						}
					} else if (COUNT.equals(tagName_start)) {
						if (coperationDetail != null) {
							coperationDetail.setRecord_count(xmlPullParser
									.nextText());
						}
					} else if (ID.equals(tagName_start)) {
						if (coperationDetail != null) {
							coperationDetail.setStrategy_id(xmlPullParser
									.nextText());
						}
					} else if (NAME.equals(tagName_start)) {
						if (coperationDetail != null) {
							coperationDetail.setStrategy_name(xmlPullParser
									.nextText());
						}
					} else if (NAMELIST.equals(tagName_start)) {
						if (coperationDetail != null) {
							coperationDetail.setStrategist_name(xmlPullParser
									.nextText());
						}
					} else if (DESCRIPTION.equals(tagName_start)) {
						if (coperationDetail != null) {
							coperationDetail.setRanking_description(xmlPullParser.nextText());
						}
					} else if (ASSETS.equals(tagName_start)) {
						if (coperationDetail != null) {
							coperationDetail.setTotal_assets(xmlPullParser.nextText());
						}
					} else if (TITAL.equals(tagName_start)) {
						if (coperationDetail != null) {
							coperationDetail.setTotal_yield(xmlPullParser.nextText());
						}
					}  else if (MONTH.equals(tagName_start)) {
						if (coperationDetail != null) {
							coperationDetail.setMonth_yield(xmlPullParser.nextText());
						}
					} else if (WEEK.equals(tagName_start)) {
						if (coperationDetail != null) {
							coperationDetail.setWeek_yield(xmlPullParser.nextText());
						}
					} else if (WINNING.equals(tagName_start)) {
						if (coperationDetail != null) {
							coperationDetail.setWinning(xmlPullParser.nextText());
						}
					}else if (DURATION.equals(tagName_start)) {
						if (coperationDetail != null) {
							coperationDetail.setDuration(xmlPullParser.nextText());
						}
					} else if (TIMES.equals(tagName_start)) {
						if (coperationDetail != null) {
							coperationDetail.setDeal_times(xmlPullParser.nextText());
						}
					}
					else if(PRICE.equals(tagName_start)){
						if (coperationDetail != null) {
							coperationDetail.setPrice(xmlPullParser.nextText());
						}
					}else if(URL.equals(tagName_start)){
						if (coperationDetail != null) {
							coperationDetail.setStrategistlogo_url(xmlPullParser.nextText());
						}
					}else if(CREATTIME.equals(tagName_start)){
						if (coperationDetail != null) {
							coperationDetail.setCreate_time(xmlPullParser.nextText());
						}
					}else if(LISTTIME.equals(tagName_start)){
						if (coperationDetail != null) {
							coperationDetail.setLast_deal_time(xmlPullParser.nextText());
						}
					}else if(REGIESTERTED.equals(tagName_start)){
						if (coperationDetail != null) {
							coperationDetail.setRegistered_code(xmlPullParser.nextText());
						}
					}else if(POSITIONVALUE.equals(tagName_start)){
						if (coperationDetail != null) {
							coperationDetail.setPositions_value(xmlPullParser.nextText());
						}
					}else if(FROZEN_CAPITAL.equals(tagName_start)){
						if (coperationDetail != null) {
							coperationDetail.setFrozen_capital(xmlPullParser.nextText());
						}
					}else if(AVALIABLEFUND.equals(tagName_start)){
						if (coperationDetail != null) {
							coperationDetail.setAvaliable_funds(xmlPullParser.nextText());
						}
					}else if(INCONES.equals(tagName_start)){
						if (coperationDetail != null) {
							coperationDetail.setIncome(xmlPullParser.nextText());
						}
					}else if(INITIALCOST.equals(tagName_start)){
						if (coperationDetail != null) {
							coperationDetail.setInitial_cost(xmlPullParser.nextText());
						}
					}else if(STRATEGYEVALUATE.equals(tagName_start)){
						if (coperationDetail != null) {
							coperationDetail.setStrategy_evaluate(xmlPullParser.nextText());
						}
					}else if(CANORDER.equals(tagName_start)){
						if (coperationDetail != null) {
							coperationDetail.setCan_order(xmlPullParser.nextText());
						}
					}else if(STRADESCRIPTION.equals(tagName_start)) {
						if(coperationDetail != null) {
							coperationDetail.setStrategy_description(xmlPullParser.nextText());
						}
					}else if(WINMARKINDEXRATIO.equals(tagName_start)){
						if (coperationDetail != null){
							coperationDetail.setWinMarkIndexRatio(xmlPullParser.nextText());
						}
					}else if(PERIODMARKETINDEXRATIO.equals(tagName_start)){
						if (coperationDetail != null){
							coperationDetail.setPeriodmarketIndexRatio(xmlPullParser.nextText());
						}
					}else if(POSITIONNUM.equals(tagName_start)){
						if(coperationDetail != null){
							coperationDetail.setPositionNum(xmlPullParser.nextText());
						}
					}else if(POSITIONRATIO.equals(tagName_start)){
						if(coperationDetail!=null){
							coperationDetail.setPositionRatio(xmlPullParser.nextText());
						}
					}
					
					break;
				case XmlPullParser.END_TAG:
					String tag_end = xmlPullParser.getName();
					// The finished entry is appended and the reference cleared, so tags between
					// two result elements are not written into the previous entry.
					if (DATA.equals(tag_end) && coperationlist != null) {
						coperationlist.add(coperationDetail);
						coperationDetail = null;
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception ex) {
			// 解析失败时返回已解析的部分
		} finally {
			// The reader is closed on both the normal path and the exception path.
			if (xmlReader != null) {
				xmlReader.close();
			}
		}
		return coperationlist;
	}
}

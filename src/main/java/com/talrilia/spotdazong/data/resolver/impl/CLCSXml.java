/*
 * Parses a strategy ranking XML string into a list of CLCSEntry objects with a pull parser. The
 * is_success, has_record, status_code and record_count values are remembered as they appear and
 * copied into each rankinglist entry when its start tag is met, so only values seen before that
 * tag reach the entry. Child elements of an entry fill its fields as untrimmed text, and the entry
 * is added on its closing tag. Tag names must match exactly, including case.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CLCSXml {
	
	private static final String COUNT = "record_count";
	private static final String STATUS="status_code";// 状态码 -2(代表参数错误) -1( 代表系统错误) 0( 代表完成)
	private static final String RECORD="has_record";
	private static final String ISSUCCESS="is_success";//是否成功 1(失败) 0(成功)
	
	
	private static final String DATAT="rankinglist";
	private static final String ID="strategy_id";// string	策略ID
	private static final String NAME="strategy_name";// string	  	策略名称
	private static final String CREATTIME="create_time";// string	策略创立时间 YYYY-MM-DD
	private static final String DESCRIPTION="ranking_description";// string	  	策略排名描述
	private static final String ASSETS="total_assets";// string	总资产 单位：元
	private static final String TITAL="total_yield";// string	累计收益（策略开始日到现在的总收益）
	private static final String MONTH="month_yield";// string	策略  	月份收益
	private static final String WEEK="week_yield";// string	周收益（浮点型）
	private static final String WINNING="winning";// string 	策略胜率（浮点型）
	private static final String DURATION="duration";// string	交易周期，单位：周
	
	private static final String TIMES="deal_times";// string 	交易次数
	private static final String PRICE="price";// string 	现价
	private static final String URL="strategistlogo_url";// string 	策略师头像连接地址
	private static final String FREE="free";
	private static final String STRATEGIST_NAME="strategist_name";
	private static final String DATA = "result";
	private static final String PRICE3="price3";
	private static final String LESS3="less3";
	private static final String RATE3="rate3";

	
	/*
	 * 解析策略排行的xml
	 */
	public static ArrayList<CLCSEntry> parse(String xmlStr){
		StringReader reader=null;
		ArrayList<CLCSEntry> entry=null;
		CLCSEntry app=null;
		try{
			reader= new StringReader(xmlStr);
			XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
			XmlPullParser parser=factory.newPullParser();
			parser.setInput(reader);
			int eventType=parser.getEventType();
			String name=null;
			String is_success=null;
			String has_record=null;
			String status_code=null;
			String record_count=null;
			while(eventType!=XmlPullParser.END_DOCUMENT){
				switch(eventType){
				case XmlPullParser.START_DOCUMENT:
					entry=new ArrayList<CLCSEntry>();
					break;
				case XmlPullParser.START_TAG:
					name=parser.getName();

					// These status values carry over between entries: a status_code read before
					// the first rankinglist goes onto every entry unless a later status_code
					// replaces it before a following entry starts.
					if (ISSUCCESS.equals(name)) {
						is_success = parser.nextText();
					} else if (RECORD.equals(name)) {
						has_record = parser.nextText();
					}else if (STATUS.equals(name)) {
						status_code = parser.nextText();
					}else if (COUNT.equals(name)) {
						record_count = parser.nextText();
					}
					//解析得到每层对象
					if(DATAT.equals(name)){
						// Example: with is_success 0 and record_count 3 read earlier, each of the
						// three entries started afterwards gets those same strings.
						app=new CLCSEntry();
						app.setIs_success(is_success);
						app.setHas_record(has_record);
						app.setStatus_code(status_code);
						app.setRecord_count(record_count);
						
					}else if(app!=null){
						//每个节点下的对象属性解析
						if (ID.equals(name)) {
							if (app != null)
								app.setStrategy_id(parser.nextText());
						} else if (NAME.equals(name)) {
							if (app != null)
								app.setStrategy_name(parser.nextText());
						} else if (TITAL.equals(name)) {
							if (app != null)
								app.setTotal_yield(parser.nextText());
						} else if (MONTH.equals(name)) {
							app.setMonth_yield(parser.nextText());
						} else if (WEEK.equals(name)) {
							if (app != null)
								app.setWeek_yield(parser.nextText());
						} else if (WINNING.equals(name)) {
							if (app != null)
								app.setWinning(parser.nextText());
						} else if (DURATION.equals(name)) {
							if (app != null)
								app.setDuration(parser.nextText());
						} else if (URL.equals(name)) {
							if (app != null)
								app.setStrategistlogo_url(parser.nextText());
						} else if (TIMES.equals(name)) {
							if (app != null)
								app.setDeal_times(parser.nextText());
						} else if (DESCRIPTION.equals(name)) {
							if (app != null)
								app.setRanking_description(parser.nextText());
						} else if (PRICE.equals(name)) {
							if (app != null)
								app.setPrice(parser.nextText());		
						} else if (CREATTIME.equals(name)) {
							if (app != null)
								app.setCreate_time(parser.nextText());		
						} else if (FREE.equals(name)) {
							app.setFree(parser.nextText());
						} else if (STRATEGIST_NAME.equals(name)) {
							app.setStrategist_name(parser.nextText());
						} else if (PRICE3.equals(name)) {
							if (app != null)
								app.setPrice3(parser.nextText());	
						} else if (LESS3.equals(name)) {
							app.setLess3(parser.nextText());
						} else if (RATE3.equals(name)) {
							app.setRate3(parser.nextText());
						} else if (ASSETS.equals(name)) {
							if (app != null)
								app.setTotal_assets(parser.nextText());		
						} 
						 else if ("price6".equals(name)) {
							app.setPrice6(parser.nextText());
						} 
						 else if ("price12".equals(name)) {
							if (app != null)
								app.setPrice12(parser.nextText());	
						} 
						 else if ("less12".equals(name)) {
							app.setLess12(parser.nextText());
						} 
						 else if ("rate12".equals(name)) {
							app.setRate12(parser.nextText());
						} 
					}
					break;
				case XmlPullParser.END_TAG:
					name=parser.getName();
					// Adds the entry and clears app, so field tags are ignored until the next
					// rankinglist start.
					if(DATAT.equals(name) && entry!=null){
						entry.add(app);
					
						app=null;
					}
					break;
				}//switch
				// After nextText the parser sits on the field's end tag, so this call steps past
				// it and leaf end tags never reach the END_TAG case.
				eventType=parser.next();//一个标签一个标签解析 
			}//while
		}catch(Exception e){
			// 解析出错时返回已解析的部分
		}finally{
	    	if (reader != null)
	    		reader.close();
	    	
	    }
		return entry;
	}
	
}

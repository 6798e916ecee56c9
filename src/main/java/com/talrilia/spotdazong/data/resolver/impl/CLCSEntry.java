package com.talrilia.spotdazong.data.resolver.impl;

import java.io.Serializable;

/**
 * 分析策略实体
 */

public class CLCSEntry  implements Serializable {

	/**
	 * All fields stay strings as they appear in the XML, so numeric fields such as yields or
	 * counts must be parsed by the reader.
	 */
	private String status_code;//状态码 -2(代表参数错误) -1( 代表系统错误) 0( 代表完成) 
	/**
	 * The four status fields describe the whole response and are copied onto every entry parsed
	 * from it.
	 */
	private String record_count;//记录的总数，当没有数据的时候为0
	private String is_success;//是否成功 1(失败) 0(成功)
	private String has_record;	 //是否有数据 0失败；1成功有数据，2成功但无数据
	
	private String strategy_id;//策略ID。
	private String strategy_name;//策略名称
	/**
	 * Text in the form YYYY-MM-DD, for example 2015-03-01, is kept without any checking.
	 */
	private String create_time;//策略创立时间 YYYY-MM-DD
	private String ranking_description;//策略排名描述
	/**
	 * Amounts are in yuan, so a value of 10000 means ten thousand yuan.
	 */
	private String total_assets;//总资产 单位：元
	private String total_yield;//累计收益（策略开始日到现在的总收益，浮点型）
	private String month_yield;//月份收益
	private String week_yield;//周收益（浮点型）
	private String winning;//策略胜率（浮点型）
	/**
	 * Measured in weeks, so a value of 4 means a period of four weeks.
	 */
	private String duration;//交易周期，单位：周
	private String deal_times;//交易次数
	private String price;//策略价格
	private String free;
	private String strategistlogo_url;//策略师头像连接地址
	private String strategist_name;
	private String price3;
	private String less3;
	private String price6;
	
	private String rate3;
	private String price12;
	private String less12;
	private String rate12;
	/**
	 * @return the price6
	 */
	public String getPrice6() {
		return price6;
	}
	/**
	 * @param price6 the price6 to set
	 */
	public void setPrice6(String price6) {
		this.price6 = price6;
	}
	/**
	 * @return the price12
	 */
	public String getPrice12() {
		return price12;
	}
	/**
	 * @param price12 the price12 to set
	 */
	public void setPrice12(String price12) {
		this.price12 = price12;
	}
	/**
	 * @return the less12
	 */
	public String getLess12() {
		return less12;
	}
	/**
	 * @param less12 the less12 to set
	 */
	public void setLess12(String less12) {
		this.less12 = less12;
	}
	/**
	 * @return the rate12
	 */
	public String getRate12() {
		return rate12;
	}
	/**
	 * @param rate12 the rate12 to set
	 */
	public void setRate12(String rate12) {
		this.rate12 = rate12;
	}
	/**
	 * @return the price3
	 */
	public String getPrice3() {
		return price3;
	}
	/**
	 * @param price3 the price3 to set
	 */
	public void setPrice3(String price3) {
		this.price3 = price3;
	}
	/**
	 * @return the less3
	 */
	public String getLess3() {
		return less3;
	}
	/**
	 * @param less3 the less3 to set
	 */
	public void setLess3(String less3) {
		this.less3 = less3;
	}
	/**
	 * @return the rate3
	 */
	public String getRate3() {
		return rate3;
	}
	/**
	 * @param rate3 the rate3 to set
	 */
	public void setRate3(String rate3) {
		this.rate3 = rate3;
	}
	public String getFree() {
		return free;
	}
	public void setFree(String free) {
		this.free = free;
	}
	public String getStrategist_name() {
		return strategist_name;
	}
	public void setStrategist_name(String strategist_name) {
		this.strategist_name = strategist_name;
	}
	
	public String getIs_success() {
		return is_success;
	}
	public void setIs_success(String is_success) {
		this.is_success = is_success;
	}
	public String getHas_record() {
		return has_record;
	}
	public void setHas_record(String has_record) {
		this.has_record = has_record;
	}
	public String getStatus_code() {
		return status_code;
	}
	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}
	public String getRecord_count() {
		return record_count;
	}
	public void setRecord_count(String record_count) {
		this.record_count = record_count;
	}
	
	
	/**
	 * @return the strategy_id
	 */
	public String getStrategy_id() {
		return strategy_id;
	}
	/**
	 * @param strategy_id the strategy_id to set
	 */
	public void setStrategy_id(String strategy_id) {
		this.strategy_id = strategy_id;
	}
	/**
	 * @return the strategy_name
	 */
	public String getStrategy_name() {
		return strategy_name;
	}
	/**
	 * @param strategy_name the strategy_name to set
	 */
	public void setStrategy_name(String strategy_name) {
		this.strategy_name = strategy_name;
	}
	/**
	 * @return the ranking_description
	 */
	public String getRanking_description() {
		return ranking_description;
	}
	/**
	 * @param ranking_description the ranking_description to set
	 */
	public void setRanking_description(String ranking_description) {
		this.ranking_description = ranking_description;
	}
	/**
	 * @return the total_assets
	 */
	public String getTotal_assets() {
		return total_assets;
	}
	/**
	 * @param total_assets the total_assets to set
	 */
	public void setTotal_assets(String total_assets) {
		this.total_assets = total_assets;
	}
	/**
	 * @return the total_yield
	 */
	public String getTotal_yield() {
		return total_yield;
	}
	/**
	 * @param total_yield the total_yield to set
	 */
	public void setTotal_yield(String total_yield) {
		this.total_yield = total_yield;
	}
	/**
	 * @return the month_yield
	 */
	public String getMonth_yield() {
		return month_yield;
	}
	/**
	 * @param month_yield the month_yield to set
	 */
	public void setMonth_yield(String month_yield) {
		this.month_yield = month_yield;
	}
	/**
	 * @return the week_yield
	 */
	public String getWeek_yield() {
		return week_yield;
	}
	/**
	 * @param week_yield the week_yield to set
	 */
	public void setWeek_yield(String week_yield) {
		this.week_yield = week_yield;
	}
	/**
	 * @return the winning
	 */
	public String getWinning() {
		return winning;
	}
	/**
	 * @param winning the winning to set
	 */
	public void setWinning(String winning) {
		this.winning = winning;
	}
	/**
	 * @return the duration
	 */
	public String getDuration() {
		return duration;
	}
	/**
	 * @param duration the duration to set
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}
	/**
	 * @return the deal_times
	 */
	public String getDeal_times() {
		return deal_times;
	}
	/**
	 * @param deal_times the deal_times to set
	 */
	public void setDeal_times(String deal_times) {
		this.deal_times = deal_times;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * @return the strategistlogo_url
	 */
	public String getStrategistlogo_url() {
		return strategistlogo_url;
	}
	/**
	 * @param strategistlogo_url the strategistlogo_url to set
	 */
	public void setStrategistlogo_url(String strategistlogo_url) {
		this.strategistlogo_url = strategistlogo_url;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	
	
}

/*
 * Serializable holder for one record built by CoperationDataContext.parse, which sets each field
 * from the text of the same-named tag inside a "result" element. Every value stays the raw String
 * from the XML, and fields whose tag was absent stay null, so converting numbers or flags is up to
 * the caller.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.Serializable;

/**
 * Default Java serialization covers all twenty fields. Because its stream identity is computed
 * from the class shape, changing the field list stops older serialized copies from being read.
 */
public class CoperationFree implements Serializable {
	/**
	 * These four are read from tags inside the same "result" element as the strategy fields, so
	 * each record carries its own copy of them.
	 */
	private String is_success;
	private String has_record;
	private String status_code;
	private String record_count;
	private String strategy_id;
	private String strategy_name;
	private String ranking_description;
	private String total_assets;
	private String total_yield;
	private String month_yield;
	private String week_yield;
	private String winning;
	private String duration;
	private String deal_times;
	/**
	 * Prices, yields and counts are kept as text. For example, a "price" tag containing 9.90 is
	 * stored as the String "9.90", not as a number.
	 */
	private String price;
	private String strategistlogo_url;
	private String create_time;
	private String strategy_description;
	/**
	 * price3 and rate3 come from the "price3" and "rate3" tags. They are the only two fields this
	 * class has that CoperationHot lacks.
	 */
	private String price3;
	private String rate3;
	
	
	/**
	 * Getters return the stored reference unchanged, which is null until the parser or a setter
	 * supplies a value.
	 */
	public String getPrice3() {
		return price3;
	}

	public void setPrice3(String price3) {
		this.price3 = price3;
	}

	public String getRate3() {
		return rate3;
	}

	public void setRate3(String rate3) {
		this.rate3 = rate3;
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

	public String getStrategy_id() {
		return strategy_id;
	}

	public void setStrategy_id(String strategy_id) {
		this.strategy_id = strategy_id;
	}

	public String getStrategy_name() {
		return strategy_name;
	}

	public void setStrategy_name(String strategy_name) {
		this.strategy_name = strategy_name;
	}

	public String getRanking_description() {
		return ranking_description;
	}

	public void setRanking_description(String ranking_description) {
		this.ranking_description = ranking_description;
	}

	public String getTotal_assets() {
		return total_assets;
	}

	public void setTotal_assets(String total_assets) {
		this.total_assets = total_assets;
	}

	public String getTotal_yield() {
		return total_yield;
	}

	public void setTotal_yield(String total_yield) {
		this.total_yield = total_yield;
	}

	public String getMonth_yield() {
		return month_yield;
	}

	public void setMonth_yield(String month_yield) {
		this.month_yield = month_yield;
	}

	public String getWeek_yield() {
		return week_yield;
	}

	public void setWeek_yield(String week_yield) {
		this.week_yield = week_yield;
	}

	public String getWinning() {
		return winning;
	}

	public void setWinning(String winning) {
		this.winning = winning;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDeal_times() {
		return deal_times;
	}

	public void setDeal_times(String deal_times) {
		this.deal_times = deal_times;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStrategistlogo_url() {
		return strategistlogo_url;
	}

	public void setStrategistlogo_url(String strategistlogo_url) {
		this.strategistlogo_url = strategistlogo_url;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * strategy_description is filled from the "strategy_description" tag, while
	 * ranking_description comes from a separate "ranking_description" tag.
	 */
	public String getStrategy_description() {
		return strategy_description;
	}

	public void setStrategy_description(String strategy_description) {
		this.strategy_description = strategy_description;
	}

}

/*
 * Serializable holder for one strategy's detail values, all kept as Strings exactly as they are
 * set. It carries the same status and ranking fields as CoperationFree and CoperationHot. It adds
 * account and holding values such as strategist_name, positions_value, frozen_capital,
 * avaliable_funds, income, initial_cost, strategy_evaluate and can_order, plus four ratio and
 * count fields. Neither parser in this package builds it, so every value arrives through a setter,
 * and each getter returns that value unchanged, or null if it was never set.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.Serializable;

/**
 * Default Java serialization writes all these fields. Its stream identity is computed from the
 * class shape, so adding, removing or retyping a field stops older serialized copies from being
 * read back.
 */
public class CoperationDetailEntry implements Serializable
{
	/**
	 * These four are named after the is_success, has_record, status_code and record_count tags
	 * that the parsers here read. Each object keeps its own copy rather than sharing one per
	 * response.
	 */
	private String is_success;
	private String has_record;
	private String status_code;
	private String record_count;
	private String strategy_id;
	private String strategy_name;
	/**
	 * strategist_name, the fields from last_deal_time to can_order, and the four camel-case fields
	 * below appear only in this class among the three holders.
	 */
	private String strategist_name;
	private String ranking_description;
	private String total_assets;
	private String total_yield;
	private String month_yield;
	private String week_yield;
	private String winning;
	private String duration;
	private String deal_times;
	/**
	 * Money, yield and ratio values are plain Strings, so any arithmetic or formatting needs an
	 * explicit parse by the caller, which must handle null and non-numeric text.
	 */
	private String price;
	private String strategistlogo_url;
	private String create_time;
	private String last_deal_time;
	private String registered_code;
	private String positions_value;
	private String frozen_capital;
	private String avaliable_funds;
	private String income;
	private String initial_cost;
	private String strategy_evaluate;
	/**
	 * Like the other fields, can_order is a String, so any yes/no meaning has to be interpreted by
	 * whoever reads it.
	 */
	private String can_order;
	private String strategy_description;
	/**
	 * These four use camel case, unlike the underscore names above. Their accessors follow the
	 * field names exactly, so code that maps by property name must use positionNum rather than
	 * position_num.
	 */
	private String positionNum; // 持仓数目
	private String positionRatio; // 持仓占总资产之比
	private String winMarkIndexRatio; // 胜率
	private String periodmarketIndexRatio; // 同期指数
	
	
	
	
	
	/**
	 * Accessors do no conversion, trimming or validation, so an empty string or null is stored and
	 * returned as given.
	 */
	public String getWinMarkIndexRatio() {
		return winMarkIndexRatio;
	}
	public void setWinMarkIndexRatio(String winMarkIndexRatio) {
		this.winMarkIndexRatio = winMarkIndexRatio;
	}
	public String getPeriodmarketIndexRatio() {
		return periodmarketIndexRatio;
	}
	public void setPeriodmarketIndexRatio(String periodmarketIndexRatio) {
		this.periodmarketIndexRatio = periodmarketIndexRatio;
	}
	public String getPositionNum() {
		return positionNum;
	}
	public void setPositionNum(String positionNum) {
		this.positionNum = positionNum;
	}
	public String getPositionRatio() {
		return positionRatio;
	}
	public void setPositionRatio(String positionRatio) {
		this.positionRatio = positionRatio;
	}
	/**
	 * The underscore accessors keep the field spelling exactly, for example getIs_success and
	 * getAvaliable_funds, and callers must use those names as written.
	 */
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
	public String getStrategist_name() {
		return strategist_name;
	}
	public void setStrategist_name(String strategist_name) {
		this.strategist_name = strategist_name;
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
	public String getLast_deal_time() {
		return last_deal_time;
	}
	public void setLast_deal_time(String last_deal_time) {
		this.last_deal_time = last_deal_time;
	}
	/**
	 * registered_code, like the other values, is only stored here and not checked against any
	 * format.
	 */
	public String getRegistered_code() {
		return registered_code;
	}
	public void setRegistered_code(String registered_code) {
		this.registered_code = registered_code;
	}
	public String getPositions_value() {
		return positions_value;
	}
	public void setPositions_value(String positions_value) {
		this.positions_value = positions_value;
	}
	public String getFrozen_capital() {
		return frozen_capital;
	}
	public void setFrozen_capital(String frozen_capital) {
		this.frozen_capital = frozen_capital;
	}
	public String getAvaliable_funds() {
		return avaliable_funds;
	}
	public void setAvaliable_funds(String avaliable_funds) {
		this.avaliable_funds = avaliable_funds;
	}
	public String getIncome() {
		return income;
	}
	public void setIncome(String income) {
		this.income = income;
	}
	public String getInitial_cost() {
		return initial_cost;
	}
	public void setInitial_cost(String initial_cost) {
		this.initial_cost = initial_cost;
	}
	public String getStrategy_evaluate() {
		return strategy_evaluate;
	}
	public void setStrategy_evaluate(String strategy_evaluate) {
		this.strategy_evaluate = strategy_evaluate;
	}
	public String getCan_order() {
		return can_order;
	}
	public void setCan_order(String can_order) {
		this.can_order = can_order;
	}
	/**
	 * The last accessor pair. Nothing in the class combines or derives fields from one another, so
	 * each getter reflects only its own setter.
	 */
	public String getStrategy_description() {
		return strategy_description;
	}
	public void setStrategy_description(String strategy_description) {
		this.strategy_description = strategy_description;
	}
	
}

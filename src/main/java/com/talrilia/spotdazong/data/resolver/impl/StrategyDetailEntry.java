/*
 * Bean for one strategy's detail record, filled by StrategyDetailXML.parse from the child tags of
 * a result element. Every field is text kept exactly as the XML gives it, with no parsing or
 * checking, and stays null when its tag is absent. Callers convert numbers and flags themselves.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.Serializable;

/**
 * Implements Serializable so whole entries can be written with Java serialization; every field is
 * a String, which serializes directly.
 */
public class StrategyDetailEntry implements Serializable {
	/**
	 * These status fields come from same-named tags inside each result element, so every entry in
	 * a parsed list carries its own copy rather than sharing one response-level status.
	 */
	private String has_record;// 有效记录数
	private String status_code;// 状态码
	private String is_success;
	private String record_count;// 记录条数
	private String strategy_id;// 方案ID
	private String strategy_name;// 方案名称
	private String strategist_name;// 名字列表
	private String strategistlogo_url;// 用户自定义LOGO URL
	/**
	 * Amounts and yields are stored as text; a value such as "12.5" or "" stays as given, so
	 * callers must parse it and handle blanks and nulls.
	 */
	private String total_assets;// 总资产
	private String total_yield;// 总收益率
	private String month_yield;// 月收益率
	private String week_yield;// 周收益率
	private String winning;// 胜率
	private String duration;// 股龄
	private String deal_times;// 成交方
	private String price;// 认购价格
	private String create_time;// 创建时间
	private String last_deal_time;// 最后一次成交时间
	private String registered_code;// 是否已注册
	private String positions_value;// 当前持仓市值

	/**
	 * The parser maps each tag to its setter explicitly. Renaming a field needs no change to the
	 * XML, but renaming a setter needs a matching change in StrategyDetailXML.
	 */
	private String frozen_capital;// 冻结资金
	private String avaliable_funds;// 可用资金

	private String income;// 今日收益
	private String initial_cost;// 初始成本
	private String strategy_evaluate;// 方案评价
	private String can_order;// 是否可认购

	private String strategy_description;// 方案详情

	/**
	 * The parser stores whatever single text the tag holds, so any list packed into positionNum or
	 * positionRatio is left for callers to split.
	 */
	private String winMarkIndexRatio;// 胜率大盘指数比例
	private String periodmarketIndexRatio;// 周期大盘指数比例
	private String positionNum;// 持仓名称组 编码
	private String positionRatio;// 持仓占比 组

	/**
	 * price3 and rate3 are matched by constants in StrategyDetailXML, while price6, price12,
	 * less12 and rate12 are matched by literal tag names in the same parse chain.
	 */
	private String price3;// 成本+3月浮盈
	private String rate3;// 成本+3月浮倍
	private String price6;// 成本+6月浮盈
	private String price12;// 成本+12月浮盈
	private String less12;// 能否满12月
	private String rate12;// 成本+12月浮倍

	/**
	 * Getters and setters here are plain pass-throughs. Nothing checks or normalises values, so a
	 * setter can store null or empty text and the getter hands it back unchanged.
	 */
	public String getPrice6() {
		return price6;
	}

	public void setPrice6(String price6) {
		this.price6 = price6;
	}

	public String getPrice12() {
		return price12;
	}

	public void setPrice12(String price12) {
		this.price12 = price12;
	}

	public String getLess12() {
		return less12;
	}

	public void setLess12(String less12) {
		this.less12 = less12;
	}

	public String getRate12() {
		return rate12;
	}

	public void setRate12(String rate12) {
		this.rate12 = rate12;
	}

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
	 * Kept as raw text and not interpreted by the parser; callers decide success by reading this
	 * string themselves.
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

	/**
	 * Text from the record_count tag; nothing compares it with how many result elements the parser
	 * actually returned.
	 */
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

	/**
	 * Filled from the avaliable_funds tag; the accessor names match that tag spelling.
	 */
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
	 * Holds whatever nextText returned for the tag. If the element contains child markup, nextText
	 * throws, parsing stops, and this entry is dropped.
	 */
	public String getStrategy_description() {
		return strategy_description;
	}

	public void setStrategy_description(String strategy_description) {
		this.strategy_description = strategy_description;
	}
}

/*
 * Serializable holder of one order's fields, all strings and null until set. Order, strategy,
 * time, price and state fields have getters; userId and the four underscore status fields have
 * only setters. With no declared serialVersionUID, changing the field set changes the serialized
 * form.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.Serializable;

/**
 * 订单管理的一条订单；四个状态字段取自文档头
 */
public class OrderManagerEntry implements Serializable {

	private String orderId;
	private String userId;
	private String stratId;
	private String stratName;
	private String orderTime;
	private String outdateTime;
	/**
	 * Price stays text, so arithmetic needs parsing and null handling by the caller.
	 */
	private String price;
	/**
	 * state and stratState are separate strings, one for the order and one for the strategy, so
	 * both must be checked.
	 */
	private String state;
	private String stratState;
	private String is_success;
	private String has_record;
	private String status_code;
	private String record_count;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStratId() {
		return stratId;
	}

	public void setStratId(String stratId) {
		this.stratId = stratId;
	}

	public String getStratName() {
		return stratName;
	}

	public void setStratName(String stratName) {
		this.stratName = stratName;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getOutdateTime() {
		return outdateTime;
	}

	public void setOutdateTime(String outdateTime) {
		this.outdateTime = outdateTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStratState() {
		return stratState;
	}

	public void setStratState(String stratState) {
		this.stratState = stratState;
	}

	/**
	 * Setter names keep the underscores of the field names, so code that maps keys onto setters by
	 * name must match them exactly.
	 */
	public void setIs_success(String is_success) {
		this.is_success = is_success;
	}

	public void setHas_record(String has_record) {
		this.has_record = has_record;
	}

	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}

	public void setRecord_count(String record_count) {
		this.record_count = record_count;
	}
}

/*
 * Serializable holder of one record's text fields, each filled through its setter and null until
 * then. Four status fields sit beside the strategy, stock and deal fields; only some fields have
 * getters. With no declared serialVersionUID, changing the field set changes the serialized form
 * and stored copies may no longer load.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.Serializable;

/**
 * 策略交易记录的一条；四个状态字段取自文档头
 */
public class CoperationEntry implements Serializable {

	/**
	 * Status values are kept as raw strings, so callers compare or parse them themselves.
	 */
	private String isSuccess;
	private String hasRecord;
	private String statusCode;
	private String recordCount;
	/**
	 * Identifiers are strings, so a code such as "000001" keeps its leading zeros.
	 */
	private String strategyId;
	private String strategyName;
	private String innerCode;
	private String stockCode;
	private String stockName;
	private String dealHistoryDescription;

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public void setHasRecord(String hasRecord) {
		this.hasRecord = hasRecord;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(String recordCount) {
		this.recordCount = recordCount;
	}

	public String getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(String strategyId) {
		this.strategyId = strategyId;
	}

	public String getStrategyName() {
		return strategyName;
	}

	public void setStrategyName(String strategyName) {
		this.strategyName = strategyName;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getDealHistoryDescription() {
		return dealHistoryDescription;
	}

	public void setDealHistoryDescription(String dealHistoryDescription) {
		this.dealHistoryDescription = dealHistoryDescription;
	}
}

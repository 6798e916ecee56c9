/*
 * Serializable holder of one holding's stock names and codes, prices, profit ratio, counts and a
 * time, all strings null until set.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.Serializable;

/**
 * 策略持仓的一条
 */
public class PositionEntry implements Serializable {

	private String stockName;
	private String stockCode;
	private String innerCode;
	/**
	 * price and costPrice are text, so computing a difference needs parsing and null checks first.
	 */
	private String price;
	private String costPrice;
	private String profitRatio;
	private String saleCount;
	private String stockActionCount;
	/**
	 * The field and accessor names keep the spelling "cofirm", so code that maps keys onto setters
	 * by name must use it.
	 */
	private String cofirmTime;

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}

	public String getProfitRatio() {
		return profitRatio;
	}

	public void setProfitRatio(String profitRatio) {
		this.profitRatio = profitRatio;
	}

	public String getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(String saleCount) {
		this.saleCount = saleCount;
	}

	public String getStockActionCount() {
		return stockActionCount;
	}

	public void setStockActionCount(String stockActionCount) {
		this.stockActionCount = stockActionCount;
	}

	public String getCofirmTime() {
		return cofirmTime;
	}

	public void setCofirmTime(String cofirmTime) {
		this.cofirmTime = cofirmTime;
	}
}

/*
 * Holds one historical-trade record as strings, filled field by field by TransactionXML.parse.
 * Besides the values read inside an Item element, it carries copies of four document-level status
 * values (is_success, has_record, status_code, record_count) that the parser had read before that
 * Item began. Every field is a String, so default Java serialization covers the whole object.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.Serializable;

public class TransactionEntry implements Serializable {

	private String historyId;
	private String stockCode;
	private String stockName;
	private String saleCount;
	private String price;
	private String salebuy;
	private String historytime;
	/**
	 * The four status fields hold the same values for every entry created after the same status
	 * elements, since they come from the document header and not from the Item.
	 */
	private String is_success;
	private String has_record;
	private String status_code;
	private String record_count;
	/**
	 * Set from the innerCode element; the setter's parameter is named inner_code but it stores
	 * into this field.
	 */
	private String innerCode;
	public String getInnerCode() {
		return innerCode;
	}
	public void setInnerCode(String inner_code) {
		this.innerCode = inner_code;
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
	public String getStockCode() {
		return stockCode;
	}
	/**
	 * The parser fills this from the lowercase stockcode element.
	 */
	public void setStockCode(String stockcode) {
		this.stockCode = stockcode;
	}
	public String getStockName() {
		return stockName;
	}
	public void setStockName(String stockname) {
		this.stockName = stockname;
	}
	public String getHistoryId() {
		return historyId;
	}
	public void setHistoryId(String historyId) {
		this.historyId = historyId;
	}
	
	public String getSaleCount() {
		return saleCount;
	}
	public void setSaleCount(String saleCount) {
		this.saleCount = saleCount;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSalebuy() {
		return salebuy;
	}
	public void setSalebuy(String salebuy) {
		this.salebuy = salebuy;
	}
	public String getHistorytime() {
		return historytime;
	}
	public void setHistorytime(String historytime) {
		this.historytime = historytime;
	}
	
	
}

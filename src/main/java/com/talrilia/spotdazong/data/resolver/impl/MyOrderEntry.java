/*
 * Serializable holder of nineteen String fields covering a strategy id and name, expiration time,
 * several state and success flags, record counts and price figures grouped by 3, 6 and 12. Every
 * value is kept as text with plain getters and setters and no checks, so parsing numbers or flags
 * is left to the code that reads them.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.Serializable;

public class MyOrderEntry implements Serializable {

	/**
	 * Field names and types form the Java serialized form, so renaming, retyping or removing a
	 * field changes what can be read back from previously serialized instances.
	 */
	private String hasRecord;
	private String statusCode;
	private String recordCount;
	private String strategy_id;
	private String strategy_name;
	private String expiration_time;
	private String stratState;
	private String price;
	private String lasttime;

	private String state;
	private String isSuccess;

	/**
	 * The 3 and 12 groups each have price, rate and less fields, while the 6 group has only
	 * price6, declared further down among the accessors.
	 */
	private String price3;
	private String rate3;
	private String less3;

	private String producttype;

	private String rate12;
	private String less12;
	private String price12;

	/**
	 * These accessors use price6 before its declaration, which Java allows for fields referenced
	 * inside methods.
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

	private String price6;

	public String getProducttype() {
		return producttype;
	}

	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}

	public String getLess3() {
		return less3;
	}

	public void setLess3(String less3) {
		this.less3 = less3;
	}

	public String getRate3() {
		return rate3;
	}

	public void setRate3(String rate3) {
		this.rate3 = rate3;
	}

	public String getPrice3() {
		return price3;
	}

	public void setPrice3(String price3) {
		this.price3 = price3;
	}

	public String getStratState() {
		return stratState;
	}

	public void setStratState(String stratState) {
		this.stratState = stratState;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getHasRecord() {
		return hasRecord;
	}

	public void setHasRecord(String hasRecord) {
		this.hasRecord = hasRecord;
	}

	public String getStatusCode() {
		return statusCode;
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

	public String getExpiration_time() {
		return expiration_time;
	}

	public void setExpiration_time(String expiration_time) {
		this.expiration_time = expiration_time;
	}

}

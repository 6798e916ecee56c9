/*
 * Holds one ranking row with its paging numbers and passes it between Android components as a
 * Parcelable. requestID is set only by the public constructor; the other fields are filled through
 * setters. writeToParcel writes all twelve fields in declaration order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资金流向排行的一条；index 为跨页的序号
 */
public class FundFlowDataContext implements Parcelable {

	private int requestID;
	private String code;
	private String symbol;
	private String hxsymbol;
	private String stockName;
	private String days;
	private String flow;
	private String rate;
	/**
	 * index, pageCount and total are primitives, so unset values read as 0 rather than null.
	 */
	private int index;
	private int pageCount;
	private int total;
	private String updateTime;

	/**
	 * Every field but requestID stays null or 0 until its setter runs.
	 */
	public FundFlowDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getHxsymbol() {
		return hxsymbol;
	}

	public void setHxsymbol(String hxsymbol) {
		this.hxsymbol = hxsymbol;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	/**
	 * Field order must match the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Ints and strings interleave, so each read must use the matching type at the same
		// position; one mismatch shifts every later value.
		dest.writeInt(requestID);
		dest.writeString(code);
		dest.writeString(symbol);
		dest.writeString(hxsymbol);
		dest.writeString(stockName);
		dest.writeString(days);
		dest.writeString(flow);
		dest.writeString(rate);
		dest.writeInt(index);
		dest.writeInt(pageCount);
		dest.writeInt(total);
		dest.writeString(updateTime);
	}

	/**
	 * Private, so a parcel is turned back into an object only through CREATOR.
	 */
	private FundFlowDataContext(Parcel source) {
		requestID = source.readInt();
		code = source.readString();
		symbol = source.readString();
		hxsymbol = source.readString();
		stockName = source.readString();
		days = source.readString();
		flow = source.readString();
		rate = source.readString();
		index = source.readInt();
		pageCount = source.readInt();
		total = source.readInt();
		updateTime = source.readString();
	}

	/**
	 * Android finds this by reflection, so it must stay public static final and be named CREATOR.
	 */
	public static final Parcelable.Creator<FundFlowDataContext> CREATOR = new Parcelable.Creator<FundFlowDataContext>() {

		@Override
		public FundFlowDataContext createFromParcel(Parcel source) {
			return new FundFlowDataContext(source);
		}

		@Override
		public FundFlowDataContext[] newArray(int size) {
			// The array's slots are all null until the platform fills them.
			return new FundFlowDataContext[size];
		}
	};
}

/*
 * Holds a date, stock code, inner code and stock name as strings, plus the requestID set at
 * construction. It crosses Android components as a Parcelable. writeToParcel writes requestID
 * first, then the four strings in declaration order. The private Parcel constructor, reached only
 * through CREATOR, reads them back in that same order.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 摇摇股结果
 */
public class YaoYaoGuDataContext implements Parcelable {

	private int requestID;
	/**
	 * date is kept as the text given; no parsing or format check happens here.
	 */
	private String date;
	private String stockCode;
	private String innerCode;
	private String stockName;

	/**
	 * Every field but requestID stays null until its setter runs.
	 */
	public YaoYaoGuDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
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

	public String getStockName() {
		return stockName;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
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
		// Adding a field means adding a write here and a read at the same position below, or later
		// strings shift into the wrong fields.
		dest.writeInt(requestID);
		dest.writeString(date);
		dest.writeString(stockCode);
		dest.writeString(innerCode);
		dest.writeString(stockName);
	}

	private YaoYaoGuDataContext(Parcel source) {
		requestID = source.readInt();
		date = source.readString();
		stockCode = source.readString();
		innerCode = source.readString();
		stockName = source.readString();
	}

	/**
	 * Android finds this by reflection, so it must stay public static final and be named CREATOR.
	 */
	public static final Parcelable.Creator<YaoYaoGuDataContext> CREATOR = new Parcelable.Creator<YaoYaoGuDataContext>() {

		@Override
		public YaoYaoGuDataContext createFromParcel(Parcel source) {
			return new YaoYaoGuDataContext(source);
		}

		@Override
		public YaoYaoGuDataContext[] newArray(int size) {
			return new YaoYaoGuDataContext[size];
		}
	};
}

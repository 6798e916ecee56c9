/*
 * Holds one stock's ex-rights and ex-dividend record as raw strings, plus two double parameters,
 * and carries it across Android Parcel boundaries. Setters store text exactly as received. The
 * numeric getters parse that text on every call through getValue or getDate, so null or empty text
 * reads as 0, and malformed text throws NumberFormatException when read rather than when set.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * 一只股票的除权除息 数据上下文
 */
public class StockFQDataContext implements Parcelable {

	/**
	 * Rebuilds instances through the private Parcel constructor; the array form serves Parcel's
	 * typed-array reading.
	 */
	public static final Parcelable.Creator<StockFQDataContext> CREATOR = new Parcelable.Creator<StockFQDataContext>() {
		public StockFQDataContext createFromParcel(Parcel source) {
			return new StockFQDataContext(source);
		}

		@Override
		public StockFQDataContext[] newArray(int size) {
			return new StockFQDataContext[size];
		}
	};

	/**
	 * Set once at construction and carried through the parcel; this class exposes no getter for
	 * it.
	 */
	private int requestID; //请求ID
	
	private String dividends;			//	每股派息（元）
	private String afterTaxDividends;	//	每股分红（元）

	private String sentShares;			//	送股比例

	private String intoShares;			//	转增比例
	private String rationedShares;		//	配股比例
	private String rationedSharesPrice;	//	配股价（元）
	private String exDate;				//	除权除息日（yyyy-MM-dd）

	/**
	 * These are plain doubles set directly, unlike the string fields above, and they are parcelled
	 * after those fields.
	 */
	private double param1;	//配股比例
	private double param2;	//配股价

	public StockFQDataContext(int requestID) {

		this.requestID = requestID;
	}

	
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes an int, then seven strings in field order, then two doubles. The Parcel constructor
	 * reads in exactly this order, so adding or moving a field means changing both places, or
	 * every later value lands in the wrong field.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		dest.writeString(dividends);
		dest.writeString(afterTaxDividends);
		dest.writeString(sentShares);
		dest.writeString(intoShares);
		dest.writeString(rationedShares);
		dest.writeString(rationedSharesPrice);
		dest.writeString(exDate);
		
		dest.writeDouble(param1);
		dest.writeDouble(param2);
	}
	
	public static Parcelable.Creator<StockFQDataContext> getCreator() {
		return CREATOR;
	}
	
	private StockFQDataContext(Parcel parcel) {
		requestID = parcel.readInt();
		dividends = parcel.readString();
		afterTaxDividends = parcel.readString();
		sentShares = parcel.readString();
		intoShares = parcel.readString();
		rationedShares = parcel.readString();
		rationedSharesPrice = parcel.readString();
		exDate = parcel.readString();
		param1 = parcel.readDouble();
		param2 = parcel.readDouble();
	}

	public double getDividends() {
		return this.getValue(dividends);
	}

	public void setDividends(String dividends) {
		this.dividends = dividends;
	}

	public double getAfterTaxDividends() {
		return this.getValue(afterTaxDividends);
	}

	public void setAfterTaxDividends(String afterTaxDividends) {
		this.afterTaxDividends = afterTaxDividends;
	}

	public double getSentShares() {
		return this.getValue(sentShares);
	}

	public void setSentShares(String sentShares) {
		this.sentShares = sentShares;
	}

	public double getIntoShares() {
		return this.getValue(intoShares);
	}

	public void setIntoShares(String intoShares) {
		this.intoShares = intoShares;
	}

	public double getRationedShares() {
		return this.getValue(rationedShares);
	}

	public void setRationedShares(String rationedShares) {
		this.rationedShares = rationedShares;
	}

	public double getRationedSharesPrice() {
		return this.getValue(rationedSharesPrice);
	}

	public void setRationedSharesPrice(String rationedSharesPrice) {
		this.rationedSharesPrice = rationedSharesPrice;
	}

	/**
	 * Returns the ex-date as a number, not a date object; see getDate.
	 */
	public double getExDate() {
		return this.getDate(exDate);
	}

	public void setExDate(String exDate) {
		this.exDate = exDate;
	}
	
	/**
	 * Parses the stored text on each call: null or "" gives 0, "0.3" gives 0.3, and non-numeric
	 * text throws NumberFormatException out of the calling getter.
	 */
	private double getValue(String src) {
		if(src == null || "".equals(src)){
			return 0;
		}
		return Double.valueOf(src);
	}
	
	// 将 yyyy-MM-dd 转为 yyyyMMdd 形式的数值
	private double getDate(String src) {
		// Removing every hyphen turns yyyy-MM-dd into an eight-digit number, so later dates
		// compare greater. Null or "" gives 0, and any other non-digit text makes Double.valueOf
		// throw NumberFormatException.
		if(src == null || "".equals(src)){
			return 0;
		}
		src = src.replace("-", "");
		return Double.valueOf(src);
	}

	public void setAttributeByID(int nID, String szValue){
	}

	/**
	 * 配股比例
	 */
	public double getParam1() {
		return this.param1;
	}
	public void setParam1(double param1) {
		this.param1 = param1;
	}
	/**
	 * 配股价
	 */
	public double getParam2() {
		return this.param2;
	}
	public void setParam2(double param2) {
		this.param2 = param2;
	}

}

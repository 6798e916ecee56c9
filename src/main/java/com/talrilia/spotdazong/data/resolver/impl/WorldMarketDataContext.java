/*
 * Carries one market-index quote as strings, together with the requestID given at construction,
 * and can be flattened into an Android Parcel and rebuilt from it. writeToParcel writes the int
 * followed by seven strings, and the private Parcel constructor reads them back in the same order,
 * which is what lets the values survive the round trip.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

public class WorldMarketDataContext implements Parcelable {

	private int requestID;
	private String stockName;
	private String newprice;
	private String markup;    //涨幅
	private String rise;      //涨跌
	private String mixPrice;  //最高价
	private String minPrice;  //最低价
	private String time;      // 时间
	
	/**
	 * Parcelable requires this static field; createFromParcel delegates to the private Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<WorldMarketDataContext> CREATOR=new Parcelable.Creator<WorldMarketDataContext>() {

		@Override
		public WorldMarketDataContext createFromParcel(Parcel source) {
			
			return new WorldMarketDataContext(source);
		}

		@Override
		public WorldMarketDataContext[] newArray(int size) {
			return new WorldMarketDataContext[size];
		}
	};
	public WorldMarketDataContext(int requestID) {
		this.requestID =  requestID;
		
	}

	/**
	 * Read order must match writeToParcel exactly (requestID, stockName, newprice, markup, rise,
	 * mixPrice, minPrice, time); changing one side alone shifts every later field.
	 */
	private WorldMarketDataContext(Parcel source) {
		requestID = source.readInt();
		stockName = source.readString();
		newprice  = source.readString();
		markup = source.readString();
		rise = source.readString();
		mixPrice = source.readString();
		minPrice= source.readString();
		time = source.readString();
		
	}
	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors or other special objects.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		dest.writeString(stockName);
		dest.writeString(newprice);
		dest.writeString(markup);
		dest.writeString(rise);
		dest.writeString(mixPrice);
		dest.writeString(minPrice);
		dest.writeString(time);
		
	}
	
	public static Parcelable.Creator<WorldMarketDataContext> getCreator(){
		return CREATOR;
	}
	
	public int getRequestID() {
		return requestID;
	}


	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}

	public String getStockName() {
		return stockName;
	}
	public void setStockName(String stockname) {
		this.stockName = stockname;
	}
	
	public String getNewprice() {
		return newprice;
	}
	public void setNewprice(String newprice) {
		this.newprice = newprice;
	}
	
	
	public String getMarkup() {
		return markup;
	}
	public void setMarkup(String markup) {
		this.markup = markup;
	}
	public String getRise() {
		return rise;
	}
	public void setRise(String rise) {
		this.rise = rise;
	}
	/**
	 * The parser fills this from fld_high, so it holds the high value.
	 */
	public String getMixPrice() {
		return mixPrice;
	}
	public void setMixPrice(String mixPrice) {
		this.mixPrice = mixPrice;
	}
	public String getMinPrice() {
		return minPrice;
	}
	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	}

/*
 * Holds one stock's order-book data as received and parcels it across Android components: an array
 * of record strings plus close price and weight strings. getStockDeal splits each record on
 * COMPARTB into a row of fields, without converting or checking any value.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * 一只股票的盘口数据上下文
 */
public class StockOfferDataContext implements Parcelable {
	
	public static final String COMPARTA = ";";
	public static final String COMPARTB = ",";

	public static final Parcelable.Creator<StockOfferDataContext> CREATOR =  new Parcelable.Creator<StockOfferDataContext>(){

		public StockOfferDataContext createFromParcel(
				Parcel source) {
			return new StockOfferDataContext(source);
		}

		@Override
		public StockOfferDataContext[] newArray(int size) {
			return new StockOfferDataContext[size];
		}
		
	};

	private int requestID; //请求ID
	
	private String strWeight;			//权值
	private String closePrice;			//收盘价
	
	/**
	 * Stays null until setBytesTempData is called; a null array parcels back as null.
	 */
	private String[] bytesTempData = null;

	public StockOfferDataContext(int requestID) {

		this.requestID = requestID;
	}

	private StockOfferDataContext(Parcel source) {
		this.requestID = source.readInt();
		bytesTempData = source.createStringArray();
		closePrice = source.readString();
		strWeight = source.readString();
	}
	
	public static Parcelable.Creator<StockOfferDataContext> getCreator(){
		return CREATOR;
	}

	
	public int describeContents() {
		return 0;
	}

	/**
	 * Must match the Parcel constructor's read order: int, string array, close price, then weight.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		dest.writeStringArray(bytesTempData);
		dest.writeString(closePrice);
		dest.writeString(strWeight);
	}

	// 每条记录按逗号拆分为字段
	public String[][] getStockDeal() {

		// A null or empty array returns null rather than an empty matrix, so callers must check
		// for null.
		if( bytesTempData != null && bytesTempData.length > 0 ){
			int nlen = bytesTempData.length;
			String[][] strGPPK = new String[nlen][];
			
			for (int i = 0; i < strGPPK.length; i++) {
				// split drops trailing empty fields, so "1.5,200,," yields two fields, while ""
				// still yields one empty field. A null record throws NullPointerException, and
				// rows may differ in length.
				String[] subData = bytesTempData[i].split(COMPARTB); 
				int subLen = subData.length ;
				strGPPK[i] = new String[subLen];
				for (int j = 0; j < subLen; j++) {
					strGPPK[i][j] = subData[j];
				}
			}
			return strGPPK;
		}
		
		return null;
	}
	
	/**
	 * Returns the stored array itself, so changes made through it show up here and in
	 * getStockDeal.
	 */
	public String[] getBytesTempData() {
		return bytesTempData;
	}

	public void setBytesTempData(String[] bytesTempData) {
		this.bytesTempData = bytesTempData;
	}

	public String getStrWeight() {
		return this.strWeight;
	}

	public void setStrWeight(String strWeight) {
		this.strWeight = strWeight;
	}

	public String getClosePrice() {
		return this.closePrice;
	}

	public void setClosePrice(String closePrice) {
		this.closePrice = closePrice;
	}

}

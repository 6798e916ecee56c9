/*
 * Holds the raw result of one image request so it can travel between Android components as a
 * Parcelable: a request id, a line type, two arrays of string records, a stock code and a price
 * width.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片数据
 *
 */
public class ServiceImageDataContext implements Parcelable{
	private int requestID;
	private int timetype;//线的种类
	private String[] tempData=null;
	private String[] bytesTempData=null;
	private String stockCode;
	private String priceWidth;
	/**
	 * Only the request id is set here; the other fields stay at 0 or null until their setters are
	 * called.
	 */
	public ServiceImageDataContext(int requestID) {
		this.requestID = requestID;
		
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		dest.writeInt(timetype);
		dest.writeStringArray(tempData);
		dest.writeStringArray(bytesTempData);
		dest.writeString(stockCode);
		dest.writeString(priceWidth);
	}
	
	public static Parcelable.Creator<ServiceImageDataContext> getCreator(){
		return CREATOR;
	}
	
	/**
	 * Android finds this public static CREATOR field by name when it rebuilds instances from a
	 * Parcel; createFromParcel delegates to the private constructor.
	 */
	public static final Parcelable.Creator<ServiceImageDataContext> CREATOR = new Parcelable.Creator<ServiceImageDataContext>() {  
       
        @Override
        public ServiceImageDataContext createFromParcel(Parcel source) {  
            return new ServiceImageDataContext(source);
        }  
   
        @Override
        public ServiceImageDataContext[] newArray(int size) {  
            return new ServiceImageDataContext[size];  
        }  
    };  
	    
	private ServiceImageDataContext(Parcel parcel){
		requestID = parcel.readInt();
		timetype = parcel.readInt();
		tempData = parcel.createStringArray();
		bytesTempData = parcel.createStringArray();
		stockCode = parcel.readString();
		priceWidth = parcel.readString();
	}
	
	public int getRequestID() {
		return requestID;
	}
	
	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}
	public int getTimetype() {
		return timetype;
	}
	public void setTimetype(int timetype) {
		this.timetype = timetype;
	}
	public String[] getTempData() {
		return tempData;
	}
	public void setTempData(String[] tempData) {
		this.tempData = tempData;
	}
	public String[] getBytesTempData() {
		return bytesTempData;
	}
	public void setBytesTempData(String[] bytesTempData) {
		this.bytesTempData = bytesTempData;
	}
	public String getStockCode() {
		return stockCode;
	}
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	public String getPriceWidth() {
		return priceWidth;
	}
	public void setPriceWidth(String priceWidth) {
		this.priceWidth = priceWidth;
	}
	

}

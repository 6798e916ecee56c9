/*
 * Wraps a raw XML string with the requestID given at construction so both can travel through an
 * Android Parcel. writeToParcel writes the int and then the string, and the private Parcel
 * constructor reads them back in that order.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

public class XmlDataContext implements Parcelable{

	private int requestID;
	
	/**
	 * Null until setXml is called; Parcel's writeString and readString carry a null through the
	 * round trip as null.
	 */
	private String xmlContent;
	
	public XmlDataContext(int requestID) {
		this.requestID = requestID;
	}
	
	public int getRequestID() {
		return requestID;
	}

	public void setXml(String xml) {
		this.xmlContent = xml;
	}

	public String getXml() {
		return this.xmlContent;
	}
	
	public static Parcelable.Creator<XmlDataContext> getCreator() {
		return CREATOR;
	}
	
	private XmlDataContext(Parcel source) {
		requestID = source.readInt();
		xmlContent = source.readString();
	}
	
	public static final Parcelable.Creator<XmlDataContext> CREATOR = new Parcelable.Creator<XmlDataContext>() {

		@Override
		public XmlDataContext createFromParcel(Parcel source) {
			return new XmlDataContext(source);
		}

		@Override
		public XmlDataContext[] newArray(int size) {
			return new XmlDataContext[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		dest.writeString(xmlContent);
	}

}

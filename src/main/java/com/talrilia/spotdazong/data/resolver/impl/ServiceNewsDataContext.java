/*
 * Holds one headline's id, title and time plus the requestID fixed at construction, and crosses
 * Android components as a Parcelable. writeToParcel writes the four fields in declaration order;
 * the private Parcel constructor, reached only through CREATOR, reads them in that order.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实时新闻标题
 */
public class ServiceNewsDataContext implements Parcelable {

	private int requestID;
	private String newsid;
	private String newstitle;
	private String time;

	/**
	 * newsid, newstitle and time stay null until their setters run.
	 */
	public ServiceNewsDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getNewstitle() {
		return newstitle;
	}

	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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
		// requestID is written first as an int, so the reader must read an int before the three
		// strings.
		dest.writeInt(requestID);
		dest.writeString(newsid);
		dest.writeString(newstitle);
		dest.writeString(time);
	}

	private ServiceNewsDataContext(Parcel source) {
		requestID = source.readInt();
		newsid = source.readString();
		newstitle = source.readString();
		time = source.readString();
	}

	/**
	 * Android finds this by reflection, so it must stay public static final and be named CREATOR.
	 */
	public static final Parcelable.Creator<ServiceNewsDataContext> CREATOR = new Parcelable.Creator<ServiceNewsDataContext>() {

		@Override
		public ServiceNewsDataContext createFromParcel(Parcel source) {
			return new ServiceNewsDataContext(source);
		}

		@Override
		public ServiceNewsDataContext[] newArray(int size) {
			return new ServiceNewsDataContext[size];
		}
	};
}

/*
 * Holds a version name, version code and download address as strings, plus the requestID set at
 * construction. It crosses Android components as a Parcelable: writeToParcel writes the four
 * fields in declaration order and the private Parcel constructor reads them back the same way.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本升级信息
 */
public class SoftwareUpdateDataContext implements Parcelable {

	private int requestID;
	private String versionName;
	/**
	 * versionCode is text, so comparing it with an installed version needs parsing first.
	 */
	private String versionCode;
	private String softurl;

	public SoftwareUpdateDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setSofturl(String softurl) {
		this.softurl = softurl;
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
		// fields are misread.
		dest.writeInt(requestID);
		dest.writeString(versionName);
		dest.writeString(versionCode);
		dest.writeString(softurl);
	}

	private SoftwareUpdateDataContext(Parcel source) {
		requestID = source.readInt();
		versionName = source.readString();
		versionCode = source.readString();
		softurl = source.readString();
	}

	/**
	 * Android finds this by reflection, so it must stay public static final and be named CREATOR.
	 */
	public static final Parcelable.Creator<SoftwareUpdateDataContext> CREATOR = new Parcelable.Creator<SoftwareUpdateDataContext>() {

		@Override
		public SoftwareUpdateDataContext createFromParcel(Parcel source) {
			return new SoftwareUpdateDataContext(source);
		}

		@Override
		public SoftwareUpdateDataContext[] newArray(int size) {
			return new SoftwareUpdateDataContext[size];
		}
	};
}

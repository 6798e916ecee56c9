/*
 * Holds one stock's name, code, inner code and market. It travels between Android components as a
 * Parcelable and is stored as a comma-separated line through toString and createInstance. Two
 * instances are equal when market followed by code matches, ignoring case.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.spotdazong.com.CommonUtils;

public class LocalStockData implements Parcelable {
	@Override
	public int describeContents() {
		return 0;
	}

	public LocalStockData() {
	};

	/**
	 * Writes name, code, innerCode, market in this order; the Parcel constructor reads them back
	 * in the same order, so both must change together.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(code);
		out.writeString(innerCode);
		out.writeString(market);
	}

	public static final Parcelable.Creator<LocalStockData> CREATOR = new Parcelable.Creator<LocalStockData>() {

		@Override
		public LocalStockData createFromParcel(Parcel in) {
			return new LocalStockData(in);
		}

		@Override
		public LocalStockData[] newArray(int size) {
			return new LocalStockData[size];
		}

	};

	public static Parcelable.Creator<LocalStockData> getCreator() {
		return CREATOR;
	}

	private LocalStockData(Parcel in) {
		this.name = in.readString();
		this.code = in.readString();
		this.innerCode = in.readString();
		this.market = in.readString();
	}

	private String name;
	private String code;
	private String innerCode;
	private String market;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	/**
	 * String.valueOf turns a null market into the text null; e.g. market SH and code 600000 give
	 * SH600000.
	 */
	public String getMarketCode() {
		return new StringBuilder(String.valueOf(market)).append(code).toString();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof LocalStockData) {
			LocalStockData stock = (LocalStockData) o;
			if (this.getMarketCode().equalsIgnoreCase(stock.getMarketCode()))
				return true;
		}
		return false;
	}

	/**
	 * Produces innerCode,code,market,name, the exact layout that createInstance splits back.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(this.innerCode).append(",");
		sb.append(this.code).append(",");
		sb.append(this.market).append(",");
		sb.append(this.name);

		return sb.toString();
	}

	/**
	 * Returns null unless the text splits into exactly four comma pieces. A name containing a
	 * comma, or an empty last field that split drops, therefore yields null; e.g. 1,600000,SH,Name
	 * restores all four fields.
	 */
	public static LocalStockData createInstance(String str) {
		LocalStockData data = null;
		if (CommonUtils.isNull(str)) {

		} else {
			String[] itemStrs = str.split(",");
			if (itemStrs != null && itemStrs.length == 4) {
				data = new LocalStockData();
				data.setInnerCode(itemStrs[0]);
				data.setCode(itemStrs[1]);
				data.setMarket(itemStrs[2]);
				data.setName(itemStrs[3]);
			}
		}
		return data;
	}
}

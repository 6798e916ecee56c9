/*
 * Holds one quote row as strings keyed by integer attribute ids from StockID, and carries it
 * through Android Parcels. Parsers in StockDataContextParseUtil create an instance with a request
 * id, then pass each column through setAttributeByID; readers get values back with
 * getAttributeByID. Parceling uses the same pair of methods. writeToParcel reads values in the
 * order listed for the request id in RETURN_KEY_MAP, and the Parcel constructor stores them in
 * that same order. So the request id must be set, and present in that map, before either of them
 * runs.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContextParseUtil.StockID;

import static com.talrilia.spotdazong.data.resolver.impl.StockDataContextParseUtil.StockID.*;

public class StockDataContext implements Parcelable {

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	private String future_innercode ; //期货内部代码
	private String future_code ; //期货代码
	private String future_name ; //期货名称
	private String future_price ; //期货现价
	private String future_updown ; //期货涨跌值
	private String future_zhangdiefu ; //期货涨跌幅
	private String future_volume ; //期货成交量(手)
	private String future_lastvol ; //期货单量
	/**
	 * Holds only the first entry of the bracketed list given to setAttributeByID, or "--" when the
	 * split result is null; the three fields below follow the same rule.
	 */
	private String future_buyprice ; //买价
	private String future_buyvolume ; //买量
	private String future_sellprice ; //卖价
	private String future_sellvolume ; //卖量
	private String future_open ; //今开
	private String future_lastsettle ; //昨结
	private String future_high ; //最高
	private String future_low ; //最低
	private String future_openinterest ; //持仓量
	private String future_addposition ; // 增仓
	private String future_datetime ; //日期时间
	private String future_limitup ; // 涨停价
	private String future_limitdown ; // 跌停价
	private String future_mark;// 标志位
	/**
	 * Picks the id list in RETURN_KEY_MAP that describes this row's columns, and is the first int
	 * written to the parcel.
	 */
	private int requestID;
	private String priceWeight;
	private String future_exchange;// 市场交易代码
	/**
	 * Storing it also overwrites future_exchange with this key minus the code.
	 */
	private String future_requestkey;// 请求返回的关键词，也就是，code+市场代码
	private String future_turnover;
	private String openPosition; // 开仓
	private String closePosition;
	private String avgPrice;
	/**
	 * These four are stored verbatim, unlike future_buyprice and its siblings; the JSON parser
	 * unwraps their nested arrays before they reach setAttributeByID.
	 */
	private String buyPrice;
	private String buyVolume;
	private String sellPrice;
	private String sellVolume;
	private String future_orderAmout;//委托争议总量
	private String future_average;
	/**
	 * index and total have no attribute id, so they move only through their accessors and the last
	 * two ints of the parcel.
	 */
	private int index;
	private int total;
	private String future_priceTax;//价差
	private String future_priceTaxAverage; // 均差
	private String future_close_aver;//均价
	private String future_entrustraio;//委比
	private String future_entrustdiff;//委差
	private String future_vibraionRaion;//振荡幅度
	private String future_positionDiff;// 持仓差
	private String future_volumeRaio;//量比

	/**
	 * Delegates to the private Parcel constructor, so reading a parcel needs the same
	 * RETURN_KEY_MAP entry that writing it used.
	 */
	public static final Parcelable.Creator<StockDataContext> CREATOR = new Parcelable.Creator<StockDataContext>() {
		@Override
		public StockDataContext createFromParcel(Parcel parcel) {
			return new StockDataContext(parcel);
		}

		@Override
		public StockDataContext[] newArray(int size) {
			return new StockDataContext[size];
		}
	};

	/**
	 * Leaves every String field null and requestID at 0.
	 */
	public StockDataContext() {

	}

	/**
	 * Fills most display fields with "--" so missing columns show a placeholder. priceWeight,
	 * future_exchange, future_requestkey, future_turnover, openPosition, closePosition, avgPrice
	 * and buyPrice, buyVolume, sellPrice and sellVolume stay null.
	 */
	public StockDataContext(int requestID_) {
		requestID = requestID_;
		future_innercode = "--";
		future_mark ="--";
		future_code = "--";
		future_name = "--";
		future_price = "--";
		future_updown = "--";
		future_buyprice = "--";
		future_buyvolume = "--";
		future_sellprice = "--";
		future_sellvolume = "--";
		future_volume = "--";
		future_open = "--";
		future_lastsettle = "--";
		future_high = "--";
		future_low = "--";
		future_openinterest = "--";
		future_addposition = "--";
		future_lastvol = "--";
		future_zhangdiefu = "--";
		future_datetime = "--";
		future_limitup = "--";
		future_limitdown = "--";
		future_orderAmout = "--";
		future_average = "--";
		future_priceTax = "--";
		future_priceTaxAverage = "--";
		future_close_aver = "--";
		future_entrustraio = "--";
		future_entrustdiff = "--";
		future_vibraionRaion = "--";
		future_positionDiff = "--";
		future_volumeRaio = "--";
	}

	/**
	 * Stores one column by attribute id. A null value is ignored, so the earlier value (often the
	 * "--" placeholder) survives. Ids with no case fall to default and change nothing.
	 */
	public void setAttributeByID(int id, String value) {
		if (value == null)
			return;
		String[] tempSplit;
		switch (id) {
			case StockID.FUTURE_INNERCODE:
				future_innercode = value;
				break;
			case StockID.FUTURE_CODE:
				future_code = value;
				break;
			case StockID.FUTURE_NAME:
				future_name = value;
				break;
			case StockID.FUTURE_PRICE:
				future_price = value;
				break;
			case StockID.FUTURE_UPDOWN:
				future_updown = value;
				break;
			case StockID.FUTURE_UPDOWNRATE:
				future_zhangdiefu = value;
				break;
			case StockID.FUTURE_VOLUME:
				future_volume = value;
				break;
			case StockID.FUTURE_LASTVOLUME:
				future_lastvol = value;
				break;
			// Strips the square brackets and keeps element 0 of the comma split. For example
			// "[12.5,12.4]" becomes "12.5,12.4" before splitting. A null split result resets the
			// field to "--".
			case StockID.FUTURE_BUYPRICE:
				tempSplit = CommonUtils.split(value.replace("[", "").replace("]", ""), ",");
				if (tempSplit != null)
					future_buyprice = tempSplit[0];
				else
					future_buyprice = "--";
				break;
			case StockID.FUTURE_BUYVOLUME:
				tempSplit = CommonUtils.split(value.replace("[", "").replace("]", ""), ",");
				if (tempSplit != null)
					future_buyvolume = tempSplit[0];
				else
					future_buyvolume = "--";
				break;
			case StockID.FUTURE_SELLPRICE:
				tempSplit = CommonUtils.split(value.replace("[", "").replace("]", ""), ",");
				if (tempSplit != null)
					future_sellprice = tempSplit[0];
				else
					future_sellprice = "--";
				break;
			case StockID.FUTURE_SELLVOLUME:
				tempSplit = CommonUtils.split(value.replace("[", "").replace("]", ""), ",");
				if (tempSplit != null)
					future_sellvolume = tempSplit[0];
				else
					future_sellvolume = "--";
				break;
			case StockID.FUTURE_OPEN:
				future_open = value;
				break;
			case StockID.FUTURE_LASTSETTLE:
				future_lastsettle = value;
				break;
			case StockID.FUTURE_HIGH:
				future_high = value;
				break;
			case StockID.FUTURE_LOW:
				future_low = value;
				break;
			case StockID.FUTURE_OPENINTEREST:
				future_openinterest = value;
				break;
			case StockID.FUTURE_ADDPOSITION:
				future_addposition = value;
				break;
			case StockID.FUTURE_DATETIME:
				future_datetime = value;
				break;
			case StockID.FUTURE_LIMITUP:
				future_limitup = value;
				break;
			case StockID.FUTURE_LIMITDOWN:
				future_limitdown = value;
				break;
			case StockID.FUTURE_MARK:
				future_mark =value;
				break;
			case StockID.FUTURE_PRICEWEIG:
				priceWeight = value;
				break;
			case FUTURE_EXCHANGE:
				future_exchange = value;
				break;
			// Derives the exchange as the key with every occurrence of the code removed, e.g. key
			// "AB12XY" with code "AB12" gives "XY". This relies on FUTURE_CODE being stored first:
			// while the "--" placeholder is still in place, only "--" substrings are removed.
			case FUTURE_REQEST_KEY:
				future_requestkey = value;
				if (future_code != null)
					future_exchange = future_requestkey.replace(future_code, "");
				break;
			case FUTURE_TURNOVER:
				future_turnover = value;
				break;
			case FUTURE_OPENPOSITION:
				openPosition = value;
				break;
			case FUTURE_CLOSEPOSITION:
				closePosition = value;
				break;
			case FUTURE_AVGPRICE:
				avgPrice = value;
				break;
			case BUYPRICE:
				buyPrice = value;
				break;
			case BUYVOLUME:
				buyVolume = value;
				break;
			case SELLPRICE:
				sellPrice = value;
				break;
			case SELLVOLUME:
				sellVolume = value;
				break;
			case StockID.FUTURE_ORDERAMOUNT: //委托争议总量
				future_orderAmout = value;
				break;
			case FUTURE_AVERAGE:
				future_average = value;
				break;
			case FUTURE_PRICE_TAX:
				future_priceTax = value;
				break;
			case FUTURE_PRICE_TAX_AVERAGE:
				future_priceTaxAverage = value;
				break;
			case FUTURE_CLOSE_AVER:
				future_close_aver = value;
				break;
			case FUTURE_ENTRUSTRATIO:
				future_entrustraio = value;
				break;
			case FUTURE_ENTRUSTDIFF:
				future_entrustdiff = value;
				break;
			case FUTURE_VIBRATIONRATION:
				future_vibraionRaion = value;
				break;
			case FUTURE_POSITIONDIFF:
				future_positionDiff = value;
				break;
			case FUTURE_VOLUMERAIO:
				future_volumeRaio = value;
				break;
			default:
				break;
		}
	}

	/**
	 * Returns the stored string for an id, or null for any id without a case here.
	 */
	public String getAttributeByID(int id) {
		String result = null;
		switch (id) {
			case StockID.FUTURE_PRICEWEIG:
				result = priceWeight;
				break;

			case StockID.FUTURE_INNERCODE:
				result = future_innercode;
				break;

			case StockID.FUTURE_CODE:
				result = future_code;
				break;

			case StockID.FUTURE_NAME:
				result = future_name;
				break;

			case StockID.FUTURE_PRICE:
				result = future_price;
				break;

			case StockID.FUTURE_UPDOWN:
				result = future_updown;
				break;

			case StockID.FUTURE_UPDOWNRATE:
				result = future_zhangdiefu;
				break;

			case StockID.FUTURE_VOLUME:
				result = future_volume;
				break;

			case StockID.FUTURE_LASTVOLUME:
				result = future_lastvol;
				break;

			case StockID.FUTURE_BUYPRICE:
				result = future_buyprice;
				break;

			case StockID.FUTURE_BUYVOLUME:
				result = future_buyvolume;
				break;

			case StockID.FUTURE_SELLPRICE:
				result = future_sellprice;
				break;

			case StockID.FUTURE_SELLVOLUME:
				result = future_sellvolume;
				break;

			case StockID.FUTURE_OPEN:
				result = future_open;
				break;

			case StockID.FUTURE_LASTSETTLE:
				result = future_lastsettle;
				break;

			case StockID.FUTURE_HIGH:
				result = future_high;
				break;

			case StockID.FUTURE_LOW:
				result = future_low;
				break;

			case StockID.FUTURE_OPENINTEREST:
				result = future_openinterest;
				break;

			case StockID.FUTURE_ADDPOSITION:
				result = future_addposition;
				break;

			case StockID.FUTURE_DATETIME:
				result = future_datetime;
				break;

			case StockID.FUTURE_LIMITUP:
				result = future_limitup;
				break;

			case StockID.FUTURE_LIMITDOWN:
				result = future_limitdown;
				break;

			case StockID.FUTURE_MARK:
				result = future_mark;
				break;

			case StockID.FUTURE_TURNOVER:
				result = future_turnover;
				break;
			case FUTURE_REQEST_KEY:
				result = future_requestkey;
				break;
			// Derives the exchange from the request key when CommonUtils.isNull holds for the
			// exchange and not for the key or the code. It caches the result in the field, so this
			// getter can change state.
			case FUTURE_EXCHANGE:
				if (CommonUtils.isNull(future_exchange) && !CommonUtils.isNull(future_requestkey) && !CommonUtils.isNull(future_code)) {
					future_exchange = future_requestkey.replaceAll(future_code, "");
				}
				result = future_exchange;
				break;
			case FUTURE_OPENPOSITION:
				result = openPosition;
				break;
			case FUTURE_CLOSEPOSITION:
				result = closePosition;
				break;
			case FUTURE_AVGPRICE:
				result = avgPrice;
				break;

			case BUYPRICE:
				result = buyPrice;
				break;

			case BUYVOLUME:
				result = buyVolume;
				break;

			case SELLPRICE:
				result = sellPrice;
				break;

			case SELLVOLUME:
				result = sellVolume;
				break;

			case FUTURE_ORDERAMOUNT:
				result = future_orderAmout;
				break;
			case FUTURE_AVERAGE:
				result = future_average;
				break;
			case FUTURE_PRICE_TAX:
				result = future_priceTax;
				break;
			case FUTURE_PRICE_TAX_AVERAGE:
				result = future_priceTaxAverage;
				break;
			case FUTURE_CLOSE_AVER:
				result = future_close_aver;
				break;
			case FUTURE_ENTRUSTRATIO:
				result = future_entrustraio;
				break;
			case FUTURE_ENTRUSTDIFF:
				result = future_entrustdiff;
				break;
			case FUTURE_VIBRATIONRATION:
				result = future_vibraionRaion;
				break;
			case FUTURE_POSITIONDIFF:
				result = future_positionDiff;
				break;
			case FUTURE_VOLUMERAIO:
				result = future_volumeRaio;
				break;
			default:
				break;
		}
		return result;
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Layout: requestID, then one string for each id in the request's RETURN_KEY_MAP list in list
	 * order, then the request key, then index and total. The Parcel constructor reads in exactly
	 * this order, so both must change together. Lists that already contain FUTURE_REQEST_KEY write
	 * the key twice.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		int[] ids = StockDataContextParseUtil.RETURN_KEY_MAP.get(requestID);
		for (int ii = 0; ii < ids.length; ii++) {
			dest.writeString(getAttributeByID(ids[ii]));
		}
		dest.writeString(getAttributeByID(FUTURE_REQEST_KEY));
		dest.writeInt(index);
		dest.writeInt(total);
	}

	public static Parcelable.Creator<StockDataContext> getCreator() {
		return CREATOR;
	}

	/**
	 * Mirrors writeToParcel. It does not run the requestID constructor, so fields outside the
	 * request's list stay null rather than "--". Values go through setAttributeByID again: bracket
	 * stripping runs once more, and the trailing request key derives future_exchange again from
	 * the restored code.
	 */
	private StockDataContext(Parcel parcel) {
		requestID = parcel.readInt();
		int[] ids = StockDataContextParseUtil.RETURN_KEY_MAP.get(requestID);
		for (int ii = 0; ii < ids.length; ii++) {
			setAttributeByID(ids[ii], parcel.readString());
		}
		setAttributeByID(FUTURE_REQEST_KEY, parcel.readString());
		index = parcel.readInt();
		total = parcel.readInt();
	}
}

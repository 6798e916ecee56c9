/*
 * Turns the text of a JSON array into a list of serializable records that hold quote values as
 * strings, and lets callers read one of those values by a numeric sort code. parseData splits the
 * array and hands the text of each element, together with the caller's pid, to jsonData. jsonData
 * copies each recognised key into a field of matching name, ignores keys it does not know and
 * leaves missing keys as null fields. No value is parsed as a number or checked here.
 * getAttributeBySortType reads the fields that jsonData or the setters filled, so a record only
 * yields sort values after one of them has run.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import com.talrilia.spotdazong.com.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Each instance holds one element of the array, and every field is a String or null.
 */
public class GoldDataContext implements Serializable{
	/**
	 * Filled by jsonData from the key spelled exactly like the field; a key absent from the
	 * element leaves the field null.
	 */
	private String fld_type;
	private String fld_new;
	private String fld_jkp;
	private String fld_high;
	private String fld_low;
	private String fld_updown;
	private String fld_zsp;
	private String fld_cjnum;
	private String fld_update_date;
	/**
	 * Not read from the JSON: jsonData copies it from the pid passed to parseData, so every record
	 * built in one call carries the same value.
	 */
	private String pid;
	
	/**
	 * Filled the same way from same-named keys; fld_name is the one value here that jsonData
	 * rewrites after reading it.
	 */
	private String fld_unit;
	private String fld_buy;
	private String fld_sell;
	private String fld_rise;
	private String fld_rate;
	private String fld_date;
	private String fld_name;
	private String fld_newprice;
	private String fld_exchange;
	private String fld_secudate;
	
	
	private String fld_buyprice;
	private String fld_change;
	private String fld_buyprice2;
	private String fld_change2;
  	private String fld_updatedate;
	
	
	
	/**
	 * Set from either the "name" key or the "Name" key; jsonData reads "Name" later, so when an
	 * element carries both, the "Name" value is kept.
	 */
	private String name;
	
	
	
	
	
	/**
	 * Returns null when CommonUtils.isNull flags the input, and also when any JSONException
	 * occurs, in which case records already built are dropped rather than returned. Otherwise the
	 * list keeps the array's order with one entry per element, so a three-element array gives a
	 * three-entry list. An element for which jsonData returns null is still added as a null entry.
	 */
	public static ArrayList<GoldDataContext> parseData(String result, String pid){
		if(CommonUtils.isNull(result)){
			return null;
		}else{
			ArrayList<GoldDataContext> list = new ArrayList<GoldDataContext>();
			try {
				// Throws JSONException when the text is not a JSON array, which the catch below
				// turns into a null result.
				JSONArray jsons = new JSONArray(result);
				int length = jsons.length();
				for(int i=0;i<length;i++){
					// Each element is fetched as text and parsed again by jsonData, and the same
					// pid is attached to every record.
					list.add(jsonData(jsons.getString(i), pid));
				}
				
			} catch (JSONException e) {
				// Printing the trace is the only report of the failure; the caller sees just the
				// null return.
				e.printStackTrace();
				return null;
			}
			
			return list;
		}
	}
	
	/**
	 * Builds one record from the text of a JSON object. Returns null only when CommonUtils.isNull
	 * flags the text; otherwise a record is returned and it carries pid even if parsing fails.
	 */
	private static GoldDataContext jsonData(String result, String pid){
		if(CommonUtils.isNull(result)){
			return null;
		}else{
			GoldDataContext context = new GoldDataContext();
			context.pid = pid;
			// A JSONException inside this block stops the copying at the failing key. The catch
			// only prints the trace, so the record comes back with pid and whatever keys were
			// copied before the failure.
			try {
				JSONObject json = new JSONObject(result);
				// Every key is checked with has before getString, so an absent key leaves its
				// field null instead of throwing.
				if(json.has("fld_type")){
					context.fld_type = json.getString("fld_type");
				}
				if(json.has("fld_new")){
					context.fld_new = json.getString("fld_new");
				}
				if(json.has("fld_jkp")){
					context.fld_jkp = json.getString("fld_jkp");
				}
				if(json.has("fld_high")){
					context.fld_high = json.getString("fld_high");
				}
				if(json.has("fld_low")){
					context.fld_low = json.getString("fld_low");
				}
				if(json.has("fld_updown")){
					context.fld_updown = json.getString("fld_updown");
				}
				if(json.has("fld_zsp")){
					context.fld_zsp = json.getString("fld_zsp");
				}
				if(json.has("fld_cjnum")){
					context.fld_cjnum = json.getString("fld_cjnum");
				}
				if(json.has("fld_update_date")){
					context.fld_update_date = json.getString("fld_update_date");
				}
				if(json.has("fld_unit")){
					context.fld_unit = json.getString("fld_unit");
				}
				if(json.has("fld_buy")){
					context.fld_buy = json.getString("fld_buy");
				}
				if(json.has("fld_sell")){
					context.fld_sell = json.getString("fld_sell");
				}
				if(json.has("fld_rise")){
					context.fld_rise = json.getString("fld_rise");
				}
				if(json.has("fld_rate")){
					context.fld_rate = json.getString("fld_rate");
				}
				if(json.has("fld_date")){
					context.fld_date = json.getString("fld_date");
				}
					
				// name is written here and may be overwritten further down by the "Name" key.
				if(json.has("name")){
					context.name = json.getString("name");
				}
				if(json.has("NewPrice")){
					context.NewPrice = json.getString("NewPrice");
				}
				if(json.has("BidPrice")){
					context.BidPrice = json.getString("BidPrice");
				}
				if(json.has("AskPrice")){
					context.AskPrice = json.getString("AskPrice");
				}
				if(json.has("HighPrice")){
					context.HighPrice = json.getString("HighPrice");
				}
				if(json.has("LowPrice")){
					context.LowPrice = json.getString("LowPrice");
				}
				if(json.has("OpenBidPrice")){
					context.OpenBidPrice = json.getString("OpenBidPrice");
				}
				if(json.has("ForexBidPrice")){
					context.ForexBidPrice = json.getString("ForexBidPrice");
				}
				if(json.has("Bid_pirece")){
					context.Bid_pirece = json.getString("Bid_pirece");
				}
				if(json.has("updatetime")){
					context.updatetime = json.getString("updatetime");
				}
				if(json.has("fld_propvalue")){
					context.fld_propvalue = json.getString("fld_propvalue");
				}
				if(json.has("fld_name")){
					context.fld_name = json.getString("fld_name");
					// The cleanup runs only when CommonUtils.isNull does not flag the value. The
					// first two calls delete two fixed substrings, and the last two turn
					// full-width parentheses into ASCII ones, so "Au（T+D）" becomes "Au(T+D)".
					// replaceAll treats each pattern as a regex, but none of the four contains a
					// regex metacharacter, so each one matches literally.
					if(!CommonUtils.isNull(context.fld_name)){
						context.fld_name = context.fld_name.replaceAll("价格", "");
						context.fld_name = context.fld_name.replaceAll("金价", "");
						context.fld_name = context.fld_name.replaceAll("（", "(");
						context.fld_name = context.fld_name.replaceAll("）", ")");
					}
				}
				if(json.has("fld_newprice")){
					context.fld_newprice = json.getString("fld_newprice");
				}
				if(json.has("fld_exchange")){
					context.fld_exchange = json.getString("fld_exchange");
				}
				if(json.has("fld_secudate")){
					context.fld_secudate = json.getString("fld_secudate");
				}
				if(json.has("fld_buyprice")){
					context.fld_buyprice = json.getString("fld_buyprice");
				}
				if(json.has("fld_change")){
					context.fld_change = json.getString("fld_change");
				}
				if(json.has("fld_buyprice2")){
					context.fld_buyprice2 = json.getString("fld_buyprice2");
				}
				if(json.has("fld_change2")){
					context.fld_change2 = json.getString("fld_change2");
				}
				if(json.has("fld_updatedate")){
					context.fld_updatedate = json.getString("fld_updatedate");
				}
				
				// Read after "name", so this value wins when both keys are present.
				if(json.has("Name")){
					context.name = json.getString("Name");
				}
				if(json.has("Price")){
					context.Price = json.getString("Price");
				}
				if(json.has("UpDown")){
					context.UpDown = json.getString("UpDown");
				}
				if(json.has("BuyPrice1")){
					context.BuyPrice1 = json.getString("BuyPrice1");
				}
				if(json.has("BuyVolume1")){
					context.BuyVolume1 = json.getString("BuyVolume1");
				}
				if(json.has("SellPrice1")){
					context.SellPrice1 = json.getString("SellPrice1");
				}
				if(json.has("SellVolume1")){
					context.SellVolume1 = json.getString("SellVolume1");
				}
				if(json.has("Volume")){
					context.Volume = json.getString("Volume");
				}
				if(json.has("Open")){
					context.Open = json.getString("Open");
				}
				if(json.has("PreSettlement")){
					context.PreSettlement = json.getString("PreSettlement");
				}
				if(json.has("High")){
					context.High = json.getString("High");
				}
				if(json.has("Low")){
					context.Low = json.getString("Low");
				}
				if(json.has("OpenInterest")){
					context.OpenInterest = json.getString("OpenInterest");
				}
				if(json.has("tPrice")){
					context.tPrice = json.getString("tPrice");
				}
				if(json.has("tUpDown")){
					context.tUpDown = json.getString("tUpDown");
				}
				if(json.has("tBuyPrices")){
					context.tBuyPrices = json.getString("tBuyPrices");
				}
				if(json.has("BuyVolume")){
					context.BuyVolume = json.getString("BuyVolume");
				}
				if(json.has("tSellPrices")){
					context.tSellPrices = json.getString("tSellPrices");
				}
				if(json.has("SellVolume")){
					context.SellVolume = json.getString("SellVolume");
				}
				if(json.has("tOpen")){
					context.tOpen = json.getString("tOpen");
				}
				if(json.has("tPreClose")){
					context.tPreClose = json.getString("tPreClose");
				}
				if(json.has("tHigh")){
					context.tHigh = json.getString("tHigh");
				}
				if(json.has("tHigh")){
					context.tHigh = json.getString("tHigh");
				}
				if(json.has("tLow")){
					context.tLow = json.getString("tLow");
				}
				if(json.has("VolumeHold")){
					context.VolumeHold = json.getString("VolumeHold");
				}
				if(json.has("VolumeHoldAdd")){
					context.VolumeHoldAdd = json.getString("VolumeHoldAdd");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return context;
		}
	}
	

	public String getFld_type() {
		return fld_type;
	}
	public void setFld_type(String fld_type) {
		this.fld_type = fld_type;
	}
	public String getFld_new() {
		return fld_new;
	}
	public void setFld_new(String fld_new) {
		this.fld_new = fld_new;
	}
	public String getFld_jkp() {
		return fld_jkp;
	}
	public void setFld_jkp(String fld_jkp) {
		this.fld_jkp = fld_jkp;
	}
	public String getFld_high() {
		return fld_high;
	}
	public void setFld_high(String fld_high) {
		this.fld_high = fld_high;
	}
	public String getFld_low() {
		return fld_low;
	}
	public void setFld_low(String fld_low) {
		this.fld_low = fld_low;
	}
	public String getFld_updown() {
		return fld_updown;
	}
	public void setFld_updown(String fld_updown) {
		this.fld_updown = fld_updown;
	}
	public String getFld_zsp() {
		return fld_zsp;
	}
	public void setFld_zsp(String fld_zsp) {
		this.fld_zsp = fld_zsp;
	}
	public String getFld_cjnum() {
		return fld_cjnum;
	}
	public void setFld_cjnum(String fld_cjnum) {
		this.fld_cjnum = fld_cjnum;
	}
	public String getFld_update_date() {
		return fld_update_date;
	}
	public void setFld_update_date(String fld_update_date) {
		this.fld_update_date = fld_update_date;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getFld_unit() {
		return fld_unit;
	}
	public void setFld_unit(String fld_unit) {
		this.fld_unit = fld_unit;
	}
	public String getFld_buy() {
		return fld_buy;
	}
	public void setFld_buy(String fld_buy) {
		this.fld_buy = fld_buy;
	}
	public String getFld_sell() {
		return fld_sell;
	}
	public void setFld_sell(String fld_sell) {
		this.fld_sell = fld_sell;
	}
	public String getFld_rise() {
		return fld_rise;
	}
	public void setFld_rise(String fld_rise) {
		this.fld_rise = fld_rise;
	}
	public String getFld_rate() {
		return fld_rate;
	}
	public void setFld_rate(String fld_rate) {
		this.fld_rate = fld_rate;
	}
	public String getFld_date() {
		return fld_date;
	}
	public void setFld_date(String fld_date) {
		this.fld_date = fld_date;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	

	/**
	 * More quote values read from keys spelled exactly like these fields, capital first letters
	 * included. org.json keys are case-sensitive, so the lookup strings in jsonData must keep that
	 * exact spelling.
	 */
	private String NewPrice;
	private String BidPrice;
	private String AskPrice;
	private String HighPrice;
	private String LowPrice;
	private String OpenBidPrice;
	private String ForexBidPrice;
	private String Bid_pirece;
	private String updatetime;
	private String fld_propvalue;
	
	public String getNewPrice() {
		return NewPrice;
	}
	public void setNewPrice(String newPrice) {
		NewPrice = newPrice;
	}
	public String getBidPrice() {
		return BidPrice;
	}
	public void setBidPrice(String bidPrice) {
		BidPrice = bidPrice;
	}
	public String getAskPrice() {
		return AskPrice;
	}
	public void setAskPrice(String askPrice) {
		AskPrice = askPrice;
	}
	public String getHighPrice() {
		return HighPrice;
	}
	public void setHighPrice(String highPrice) {
		HighPrice = highPrice;
	}
	public String getLowPrice() {
		return LowPrice;
	}
	public void setLowPrice(String lowPrice) {
		LowPrice = lowPrice;
	}
	public String getOpenBidPrice() {
		return OpenBidPrice;
	}
	public void setOpenBidPrice(String openBidPrice) {
		OpenBidPrice = openBidPrice;
	}
	public String getForexBidPrice() {
		return ForexBidPrice;
	}
	public void setForexBidPrice(String forexBidPrice) {
		ForexBidPrice = forexBidPrice;
	}
	public String getBid_pirece() {
		return Bid_pirece;
	}
	public void setBid_pirece(String bid_pirece) {
		Bid_pirece = bid_pirece;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getFld_propvalue() {
		return fld_propvalue;
	}
	public void setFld_propvalue(String fld_propvalue) {
		this.fld_propvalue = fld_propvalue;
	}
	public String getFld_name() {
		return fld_name;
	}
	public void setFld_name(String fld_name) {
		this.fld_name = fld_name;
	}
	public String getFld_newprice() {
		return fld_newprice;
	}
	public void setFld_newprice(String fld_newprice) {
		this.fld_newprice = fld_newprice;
	}
	public String getFld_exchange() {
		return fld_exchange;
	}
	public void setFld_exchange(String fld_exchange) {
		this.fld_exchange = fld_exchange;
	}
	public String getFld_secudate() {
		return fld_secudate;
	}
	public void setFld_secudate(String fld_secudate) {
		this.fld_secudate = fld_secudate;
	}
	public String getFld_buyprice() {
		return fld_buyprice;
	}
	public void setFld_buyprice(String fld_buyprice) {
		this.fld_buyprice = fld_buyprice;
	}
	public String getFld_change() {
		return fld_change;
	}
	public void setFld_change(String fld_change) {
		this.fld_change = fld_change;
	}
	public String getFld_buyprice2() {
		return fld_buyprice2;
	}
	public void setFld_buyprice2(String fld_buyprice2) {
		this.fld_buyprice2 = fld_buyprice2;
	}
	public String getFld_change2() {
		return fld_change2;
	}
	public void setFld_change2(String fld_change2) {
		this.fld_change2 = fld_change2;
	}
	public String getFld_updatedate() {
		return fld_updatedate;
	}
	public void setFld_updatedate(String fld_updatedate) {
		this.fld_updatedate = fld_updatedate;
	}
	
	
	
	
	/**
	 * Read from keys of the same spelling; Volume is the one field of this group that
	 * getAttributeBySortType also returns, for code 8.
	 */
	private String Price;
	private String UpDown;
	private String BuyPrice1;
	private String BuyVolume1;
	private String SellPrice1;
	private String SellVolume1;
	private String Volume;
	private String Open;
	private String PreSettlement;
	private String High;
	private String Low;
	private String OpenInterest;
	
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getUpDown() {
		return UpDown;
	}
	public void setUpDown(String upDown) {
		UpDown = upDown;
	}
	public String getBuyPrice1() {
		return BuyPrice1;
	}
	public void setBuyPrice1(String buyPrice1) {
		BuyPrice1 = buyPrice1;
	}
	public String getBuyVolume1() {
		return BuyVolume1;
	}
	public void setBuyVolume1(String buyVolume1) {
		BuyVolume1 = buyVolume1;
	}
	public String getSellPrice1() {
		return SellPrice1;
	}
	public void setSellPrice1(String sellPrice1) {
		SellPrice1 = sellPrice1;
	}
	public String getSellVolume1() {
		return SellVolume1;
	}
	public void setSellVolume1(String sellVolume1) {
		SellVolume1 = sellVolume1;
	}
	public String getVolume() {
		return Volume;
	}
	public void setVolume(String volume) {
		Volume = volume;
	}
	public String getOpen() {
		return Open;
	}
	public void setOpen(String open) {
		Open = open;
	}
	public String getPreSettlement() {
		return PreSettlement;
	}
	public void setPreSettlement(String preSettlement) {
		PreSettlement = preSettlement;
	}
	public String getHigh() {
		return High;
	}
	public void setHigh(String high) {
		High = high;
	}
	public String getLow() {
		return Low;
	}
	public void setLow(String low) {
		Low = low;
	}
	public String getOpenInterest() {
		return OpenInterest;
	}
	public void setOpenInterest(String openInterest) {
		OpenInterest = openInterest;
	}
	
	/**
	 * These fields, together with Volume, are what getAttributeBySortType returns for codes 2 to
	 * 14.
	 */
	private String tPrice;
	private String tUpDown;
	private String tBuyPrices;
	private String BuyVolume;
	private String tSellPrices;
	private String SellVolume;
	private String tOpen;
	private String tPreClose;
	private String tHigh;
	private String tLow;
	private String VolumeHold;
	private String VolumeHoldAdd;
	
	public String gettPrice() {
		return tPrice;
	}
	public void settPrice(String tPrice) {
		this.tPrice = tPrice;
	}
	public String gettUpDown() {
		return tUpDown;
	}
	public void settUpDown(String tUpDown) {
		this.tUpDown = tUpDown;
	}
	public String gettBuyPrices() {
		return tBuyPrices;
	}
	public void settBuyPrices(String tBuyPrices) {
		this.tBuyPrices = tBuyPrices;
	}
	public String getBuyVolume() {
		return BuyVolume;
	}
	public void setBuyVolume(String buyVolume) {
		BuyVolume = buyVolume;
	}
	public String gettSellPrices() {
		return tSellPrices;
	}
	public void settSellPrices(String tSellPrices) {
		this.tSellPrices = tSellPrices;
	}
	public String getSellVolume() {
		return SellVolume;
	}
	public void setSellVolume(String sellVolume) {
		SellVolume = sellVolume;
	}
	public String gettOpen() {
		return tOpen;
	}
	public void settOpen(String tOpen) {
		this.tOpen = tOpen;
	}
	public String gettPreClose() {
		return tPreClose;
	}
	public void settPreClose(String tPreClose) {
		this.tPreClose = tPreClose;
	}
	public String gettHigh() {
		return tHigh;
	}
	public void settHigh(String tHigh) {
		this.tHigh = tHigh;
	}
	public String gettLow() {
		return tLow;
	}
	public void settLow(String tLow) {
		this.tLow = tLow;
	}
	public String getVolumeHold() {
		return VolumeHold;
	}
	public void setVolumeHold(String volumeHold) {
		VolumeHold = volumeHold;
	}
	public String getVolumeHoldAdd() {
		return VolumeHoldAdd;
	}
	public void setVolumeHoldAdd(String volumeHoldAdd) {
		VolumeHoldAdd = volumeHoldAdd;
	}
	
	/**
	 * Returns the field bound to a sort code, for example code 3 gives tUpDown and code 8 gives
	 * Volume. A code with no case, such as 0, 1 or 15, returns "". A matched code returns the
	 * field as it is, which is null when jsonData found no such key, so callers comparing results
	 * must handle both "" and null.
	 */
	public String getAttributeBySortType(int type){
		String result= "";
		// There is no default branch, so an unmatched code leaves result at its initial "".
		switch(type){
		case 2:
			result = tPrice;
			break;
		case 3:
			result = tUpDown;
			break;
		case 4:
			result = tBuyPrices;
			break;
		case 5:
			result = BuyVolume;
			break;
		case 6:
			result = tSellPrices;
			break;
		case 7:
			result = SellVolume;
			break;
		case 8:
			result = Volume;
			break;
		case 9:
			result = tOpen;
			break;
		case 10:
			result = tPreClose;
			break;
		case 11:
			result = tHigh;
			break;
		case 12:
			result = tLow;
			break;
		// Code 13 returns VolumeHold and code 14 returns VolumeHoldAdd.
		case 13:
			result = VolumeHold;
			break;
		case 14:
			result = VolumeHoldAdd;
			break;
		}
		
		return result;
	}
	
}

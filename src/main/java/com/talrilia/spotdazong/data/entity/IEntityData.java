/*
 * Result of processing chart or quote data. Per-point values come through elementAt and size,
 * while values for the whole instrument are read directly. Several quantities come in two forms: a
 * long for calculation, such as lastClosePrice, and a String for display, such as
 * lastClosePriceStr.
 */
package com.talrilia.spotdazong.data.entity;

/*
 * 数据处理后结果对象接口
 */
public interface IEntityData {
	

	public IElementData elementAt(int index);
	
	public int getPoint();

	public int size();
	
	public String innerCode();
	
	public int capability();

	public int imageType();
	
	/**前收*/
	public long lastClosePrice();
	
	public void clear();

	public String openPrice();
	
	public String highPrice();
	
	public String lowPrice();
	
	public String openInterestVol();

	/**结算*/
	public long lastSettlementPrice();

	/**
	 * maxPrice, minPrice, maxVol and the position bounds are extremes returned as longs, like the
	 * per-point IElementData values.
	 */
	public long maxPrice();
	
	public long minPrice();
	
	public long maxVol();
	
	public long maxPosition();

	public long minPosition();
	
	public String lastClosePriceStr();
	
	public String dateTime();
	
	public String newPrice();
	
	public String getlimitup();
	
	public String getlimitdown();
	
	public String rise();
	
	public String markUp();
	
	public String priceTax();
	
	public String unchange();
	
	public String vol();
	
	public String turnover();
	
	public String closeSettlement();

	public String bullish();
	
	public String bearish();
	
	public String circulation();

	public String stockCode();

	public String stockName();

	public String stockMarkt();

	public String sellPrice();

	public String buyPrice();

	public String sellvolume();

	public String buyvolume();

	public String peratio();

	public String turnoverRatio();

	public String priceTaxAverage();

	public String volumeRate();

	public String totalVol();

	public String totalTurnover();

}

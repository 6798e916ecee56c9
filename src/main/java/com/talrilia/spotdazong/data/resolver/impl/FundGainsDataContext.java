/*
 * Holds one fund's return figures as strings, filled by FundGainsDataContextParseUtil from one
 * data element. Rates stay as text such as "-2.74" or "84.43" and are never converted to numbers,
 * so their sign and format come straight from the feed.
 */
package com.talrilia.spotdazong.data.resolver.impl;

/**
 * 基金收益情况数据model
 */
public class FundGainsDataContext {

	// <?xml version="1.0" encoding="UTF-8" ?> - <doc> - <data>
	// <stock_name>泰达成长优选</stock_name> <fundcode>000549</fundcode>
	// <weekriserate>-2.74</weekriserate> <monthriserate>8.9</monthriserate>
	// <month3riserate>-2.63</month3riserate>
	// <month6riserate>26.63</month6riserate> <yearriserate>84.43</yearriserate>
	// <thisyearrate>0.07</thisyearrate> </data> </doc>

	private String fundName;// 基金名称
	/**
	 * Kept as text so that leading zeros, as in "000549", survive.
	 */
	private String fundCode;// 基金代码
	private String weekRise;// 一周收益率
	private String monthRise;// 一月收益率
	/**
	 * Filled from the month3riserate element.
	 */
	private String seasonRise;// 三月收益率
	/**
	 * Filled from the month6riserate element.
	 */
	private String halfYearRise;// 半年收益率
	private String yearRise;// 一年收益率
	/**
	 * Filled from thisyearrate. This element's name does not end in riserate, unlike the other
	 * rate elements.
	 */
	private String toYearRise;// 今年收益率

	public String getFundName() {
		return fundName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getWeekRise() {
		return weekRise;
	}

	public void setWeekRise(String weekRise) {
		this.weekRise = weekRise;
	}

	public String getMonthRise() {
		return monthRise;
	}

	public void setMonthRise(String monthRise) {
		this.monthRise = monthRise;
	}

	public String getSeasonRise() {
		return seasonRise;
	}

	public void setSeasonRise(String seasonRise) {
		this.seasonRise = seasonRise;
	}

	public String getHalfYearRise() {
		return halfYearRise;
	}

	public void setHalfYearRise(String halfYearRise) {
		this.halfYearRise = halfYearRise;
	}

	public String getYearRise() {
		return yearRise;
	}

	public void setYearRise(String yearRise) {
		this.yearRise = yearRise;
	}

	public String getToYearRise() {
		return toYearRise;
	}

	public void setToYearRise(String toYearRise) {
		this.toYearRise = toYearRise;
	}
}

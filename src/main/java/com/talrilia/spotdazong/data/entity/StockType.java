/*
 * Market-type codes as numeric strings, compared with equals by StockManager and by isFundBond.
 * isFundBond returns true only for closed funds "6", open funds "7" and bonds "8", and false for
 * null or empty input.
 */
package com.talrilia.spotdazong.data.entity;

public class StockType {
	
	//股票类型代码
	public static final String HSA = "1";//沪A
	public static final String HSB = "2";//沪B
	public static final String HZS = "3";//沪综指
	public static final String SZS = "4";//深综指
	public static final String ZZZS = "5";//中证指数
	public static final String CLOSEFUND = "6";//封闭基金
	public static final String OPENFUND = "7";//开放基金
	public static final String LOAD = "8";//债券
	public static final String QZ = "9";
	public static final String FUTURES = "10";//期货
	public static final String BOARD = "11";//板块
	public static final String HSTOCK = "12";//港股
	public static final String HSTOCK_ZS = "13";//港股指数
	public static final String STOCKFUTURES = "14";//股指期货
	
	/**
	 * These are the same three codes that StockManager prefixes with Bond_Tag.
	 */
	public static boolean isFundBond(String stockMark) {
		if (stockMark == null || stockMark.length() == 0) {
			return false;
		}
		boolean isFund = false;
		if (stockMark.equals(StockType.CLOSEFUND) || stockMark.equals(StockType.OPENFUND)
				|| stockMark.equals(StockType.LOAD)) {
			isFund = true;
		}
		return isFund;
	}
}

/*
 * Holds one year's monthly performance figures as a serializable bean: for each of the twelve
 * months an outperform value and a yield value, plus a year label. All 25 fields are Strings, each
 * with a plain getter and setter and no logic. Values therefore stay exactly as supplied and are
 * null until set, so callers must do any numeric parsing or month lookup. Implementing
 * Serializable lets whole instances go through Java serialization, which writes every one of these
 * fields.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.Serializable;

/**
 * Month numbers in member names run from 1 to 12, m1 through m12. There is no array or index-based
 * accessor, so code that reads a month by number has to pick the getter itself.
 */
public class ProfitEntry implements Serializable
{
	/**
	 * Values are stored as text, so comparing two months needs parsing first; a plain String
	 * comparison would order "9" after "10".
	 */
	private String m1_month_outperform;     //1月个股跑赢大盘率
	private String m2_month_outperform;     //2月个股跑赢大盘率
	private String m3_month_outperform;     //3月个股跑赢大盘率
	private String m4_month_outperform;     //4月个股跑赢大盘率
	private String m5_month_outperform;     //5月个股跑赢大盘率
	private String m6_month_outperform;     //6月个股跑赢大盘率
	private String m7_month_outperform;     //7月个股跑赢大盘率
	private String m8_month_outperform;     //8月个股跑赢大盘率
	private String m9_month_outperform;     //9月个股跑赢大盘率
	private String m10_month_outperform;     //10月个股跑赢大盘率
	private String m11_month_outperform;     //11月个股跑赢大盘率
	private String m12_month_outperform;     //12月个股跑赢大盘率
	/**
	 * The one field not tied to a month. The class defines no equals or hashCode of its own, so
	 * instances for different years are told apart only by reading this value.
	 */
	private String year_name;     //年标识
	/**
	 * The yield fields mirror the outperform fields month for month, and the same number in both
	 * names refers to the same month. Each field is set independently, so one may be null while
	 * the other is filled.
	 */
	private String m1_month_yield;     //1月收益率
	private String m2_month_yield;     //2月收益率
	private String m3_month_yield;     //3月收益率
	private String m4_month_yield;     //4月收益率
	private String m5_month_yield;     //5月收益率
	private String m6_month_yield;     //6月收益率
	private String m7_month_yield;     //7月收益率
	private String m8_month_yield;     //8月收益率
	private String m9_month_yield;     //9月收益率
	private String m10_month_yield;     //10月收益率
	private String m11_month_yield;     //11月收益率
	private String m12_month_yield;     //12月收益率
	/**
	 * Getters return the stored reference, and setters assign it without validation, so null,
	 * empty strings and any other text are accepted and returned unchanged.
	 */
	public   String getM1_month_outperform() {
		return m1_month_outperform;
	}
	public  void setM1_month_outperform(String m1_month_outperform) {
		this.m1_month_outperform = m1_month_outperform;
	}
	public  String getM2_month_outperform() {
		return m2_month_outperform;
	}
	public  void setM2_month_outperform(String m2_month_outperform) {
		this.m2_month_outperform = m2_month_outperform;
	}
	public  String getM3_month_outperform() {
		return m3_month_outperform;
	}
	public  void setM3_month_outperform(String m3_month_outperform) {
		this.m3_month_outperform = m3_month_outperform;
	}
	public  String getM4_month_outperform() {
		return m4_month_outperform;
	}
	public  void setM4_month_outperform(String m4_month_outperform) {
		this.m4_month_outperform = m4_month_outperform;
	}
	public  String getM5_month_outperform() {
		return m5_month_outperform;
	}
	public  void setM5_month_outperform(String m5_month_outperform) {
		this.m5_month_outperform = m5_month_outperform;
	}
	public  String getM6_month_outperform() {
		return m6_month_outperform;
	}
	public  void setM6_month_outperform(String m6_month_outperform) {
		this.m6_month_outperform = m6_month_outperform;
	}
	public  String getM7_month_outperform() {
		return m7_month_outperform;
	}
	public  void setM7_month_outperform(String m7_month_outperform) {
		this.m7_month_outperform = m7_month_outperform;
	}
	public  String getM8_month_outperform() {
		return m8_month_outperform;
	}
	public  void setM8_month_outperform(String m8_month_outperform) {
		this.m8_month_outperform = m8_month_outperform;
	}
	public  String getM9_month_outperform() {
		return m9_month_outperform;
	}
	public  void setM9_month_outperform(String m9_month_outperform) {
		this.m9_month_outperform = m9_month_outperform;
	}
	public  String getM10_month_outperform() {
		return m10_month_outperform;
	}
	public  void setM10_month_outperform(String m10_month_outperform) {
		this.m10_month_outperform = m10_month_outperform;
	}
	public  String getM11_month_outperform() {
		return m11_month_outperform;
	}
	public  void setM11_month_outperform(String m11_month_outperform) {
		this.m11_month_outperform = m11_month_outperform;
	}
	public  String getM12_month_outperform() {
		return m12_month_outperform;
	}
	public  void setM12_month_outperform(String m12_month_outperform) {
		this.m12_month_outperform = m12_month_outperform;
	}
	public  String getYear_name() {
		return year_name;
	}
	public  void setYear_name(String year_name) {
		this.year_name = year_name;
	}
	public  String getM1_month_yield() {
		return m1_month_yield;
	}
	public  void setM1_month_yield(String m1_month_yield) {
		this.m1_month_yield = m1_month_yield;
	}
	public  String getM2_month_yield() {
		return m2_month_yield;
	}
	public  void setM2_month_yield(String m2_month_yield) {
		this.m2_month_yield = m2_month_yield;
	}
	public  String getM3_month_yield() {
		return m3_month_yield;
	}
	public  void setM3_month_yield(String m3_month_yield) {
		this.m3_month_yield = m3_month_yield;
	}
	public  String getM4_month_yield() {
		return m4_month_yield;
	}
	public  void setM4_month_yield(String m4_month_yield) {
		this.m4_month_yield = m4_month_yield;
	}
	public  String getM5_month_yield() {
		return m5_month_yield;
	}
	public  void setM5_month_yield(String m5_month_yield) {
		this.m5_month_yield = m5_month_yield;
	}
	public  String getM6_month_yield() {
		return m6_month_yield;
	}
	public  void setM6_month_yield(String m6_month_yield) {
		this.m6_month_yield = m6_month_yield;
	}
	public  String getM7_month_yield() {
		return m7_month_yield;
	}
	public  void setM7_month_yield(String m7_month_yield) {
		this.m7_month_yield = m7_month_yield;
	}
	public  String getM8_month_yield() {
		return m8_month_yield;
	}
	public  void setM8_month_yield(String m8_month_yield) {
		this.m8_month_yield = m8_month_yield;
	}
	public  String getM9_month_yield() {
		return m9_month_yield;
	}
	public  void setM9_month_yield(String m9_month_yield) {
		this.m9_month_yield = m9_month_yield;
	}
	public  String getM10_month_yield() {
		return m10_month_yield;
	}
	public  void setM10_month_yield(String m10_month_yield) {
		this.m10_month_yield = m10_month_yield;
	}
	public  String getM11_month_yield() {
		return m11_month_yield;
	}
	public  void setM11_month_yield(String m11_month_yield) {
		this.m11_month_yield = m11_month_yield;
	}
	public  String getM12_month_yield() {
		return m12_month_yield;
	}
	/**
	 * Like the other setters, this replaces the value outright, so setting a month twice keeps
	 * only the second value.
	 */
	public  void setM12_month_yield(String m12_month_yield) {
		this.m12_month_yield = m12_month_yield;
	}
}

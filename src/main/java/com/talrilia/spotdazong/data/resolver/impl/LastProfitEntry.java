/*
 * Holds one row of yearly figures as plain strings: a year label and three parallel groups, each
 * made of a month label, a yield and an outperform value. The class only stores values and returns
 * them through its getters and setters. It parses, checks and converts nothing, so any number
 * formatting is left to the code that fills it.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.Serializable;


public class LastProfitEntry implements Serializable {

	/**
	 * Fields sharing an m1, m2 or m3 prefix describe one month, and each stays null until its
	 * setter is called.
	 */
	private String year_name;
	private String m1_name;
	private String m1_month_yield;
	private String m1_month_outperform;
	private String m2_name;
	private String m2_month_yield;
	private String m2_month_outperform;
	private String m3_name;
	private String m3_month_yield;
	private String m3_month_outperform;
	
	
	public String getYear_name() {
		return year_name;
	}
	public void setYear_name(String year_name) {
		this.year_name = year_name;
	}
	public String getM1_name() {
		return m1_name;
	}
	public void setM1_name(String m1_name) {
		this.m1_name = m1_name;
	}
	public String getM1_month_yield() {
		return m1_month_yield;
	}
	public void setM1_month_yield(String m1_month_yield) {
		this.m1_month_yield = m1_month_yield;
	}
	public String getM1_month_outperform() {
		return m1_month_outperform;
	}
	public void setM1_month_outperform(String m1_month_outperform) {
		this.m1_month_outperform = m1_month_outperform;
	}
	public String getM2_name() {
		return m2_name;
	}
	public void setM2_name(String m2_name) {
		this.m2_name = m2_name;
	}
	public String getM2_month_yield() {
		return m2_month_yield;
	}
	public void setM2_month_yield(String m2_month_yield) {
		this.m2_month_yield = m2_month_yield;
	}
	public String getM2_month_outperform() {
		return m2_month_outperform;
	}
	public void setM2_month_outperform(String m2_month_outperform) {
		this.m2_month_outperform = m2_month_outperform;
	}
	public String getM3_name() {
		return m3_name;
	}
	public void setM3_name(String m3_name) {
		this.m3_name = m3_name;
	}
	public String getM3_month_yield() {
		return m3_month_yield;
	}
	public void setM3_month_yield(String m3_month_yield) {
		this.m3_month_yield = m3_month_yield;
	}
	public String getM3_month_outperform() {
		return m3_month_outperform;
	}
	public void setM3_month_outperform(String m3_month_outperform) {
		this.m3_month_outperform = m3_month_outperform;
	}
	
	
	
}

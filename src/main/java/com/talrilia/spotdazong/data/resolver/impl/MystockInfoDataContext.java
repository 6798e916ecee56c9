/*
 * Holds one information item with its stock identifiers plus title, time, id and rating fields,
 * all strings and null until set. Getters exist only for the three stock fields, so other fields
 * are written here but read only through whatever reflection or subclass uses them.
 */
package com.talrilia.spotdazong.data.resolver.impl;

/**
 * 自选股资讯（新闻、公告、研报）的一条
 */
public class MystockInfoDataContext {

	/**
	 * innerCode and stockCode are kept separately, so the two kinds of code are not derived from
	 * each other.
	 */
	private String innerCode;
	private String stockCode;
	private String stockName;
	private String title;
	private String time;
	private String newsId;
	private String institution;
	private String gradetype;
	private String gradechange;

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}

	public void setGradetype(String gradetype) {
		this.gradetype = gradetype;
	}

	public void setGradechange(String gradechange) {
		this.gradechange = gradechange;
	}
}

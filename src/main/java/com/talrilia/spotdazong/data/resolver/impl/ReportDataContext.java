/*
 * Plain holder of one list item: id, title, stock names and codes, the institution, rating type,
 * change and time, plus a page count. All are strings that stay null until their setters run.
 * Every field except pageCount has a getter.
 */
package com.talrilia.spotdazong.data.resolver.impl;

/**
 * 研报列表的一条
 */
public class ReportDataContext {

	private String id;
	private String title;
	private String stockName;
	private String stockCode;
	private String innerCode;
	private String institution;
	/**
	 * Rating type, change and time are separate strings, so a caller can show a change without a
	 * rating time.
	 */
	private String gradetype;
	private String gradechange;
	private String gradetime;
	/**
	 * pageCount is written per item, so each row carries its own copy of the page count.
	 */
	private String pageCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getInstitution() {
		return institution;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}

	public String getGradetype() {
		return gradetype;
	}

	public void setGradetype(String gradetype) {
		this.gradetype = gradetype;
	}

	public String getGradechange() {
		return gradechange;
	}

	public void setGradechange(String gradechange) {
		this.gradechange = gradechange;
	}

	public String getGradetime() {
		return gradetime;
	}

	public void setGradetime(String gradetime) {
		this.gradetime = gradetime;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}
}

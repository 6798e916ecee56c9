/*
 * Holds one research report's text and its details as plain strings. Setters store their argument
 * as given, null included, and getters return it unchanged; there is no parsing, checking or
 * derived value. Only some fields have getters: the identifier, stock code, the two grade fields
 * and style can be set here but are not read back by this class.
 */
package com.talrilia.spotdazong.data.resolver.impl;

/**
 * 研报正文
 */
public class ReportContentDataContext {

	private String id;
	private String title;
	private String content;
	private String institution;
	/**
	 * Kept as the string it was set with; nothing here parses it as a time or checks its format.
	 */
	private String gradetime;
	private String stockName;
	private String stockCode;
	private String gradetype;
	private String gradechange;
	private String style;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInstitution() {
		return institution;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}

	public String getGradetime() {
		return gradetime;
	}

	public void setGradetime(String gradetime) {
		this.gradetime = gradetime;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setGradetype(String gradetype) {
		this.gradetype = gradetype;
	}

	public void setGradechange(String gradechange) {
		this.gradechange = gradechange;
	}

	public void setStyle(String style) {
		this.style = style;
	}
}

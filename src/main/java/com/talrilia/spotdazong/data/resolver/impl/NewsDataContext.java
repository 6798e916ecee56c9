/*
 * Plain holder of one list item's id, title, summary, time and source, all strings that stay null
 * until their setters run.
 */
package com.talrilia.spotdazong.data.resolver.impl;

/**
 * 新闻列表的一条
 */
public class NewsDataContext {

	private String id;
	private String title;
	private String summary;
	/**
	 * Time stays as the text given, so sorting or display formatting is left to the caller.
	 */
	private String newsTime;
	private String src;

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

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getNewsTime() {
		return newsTime;
	}

	public void setNewsTime(String newsTime) {
		this.newsTime = newsTime;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
}

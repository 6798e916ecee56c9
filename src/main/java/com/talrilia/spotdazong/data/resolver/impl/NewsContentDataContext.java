/*
 * Plain holder of one article's id, address, text, source, time, picture address and page count,
 * all strings that stay null until set.
 */
package com.talrilia.spotdazong.data.resolver.impl;

/**
 * 新闻正文
 */
public class NewsContentDataContext {

	private String id;
	private String url;
	private String title;
	private String content;
	private String media;
	private String newsTime;
	private String picUrl;
	/**
	 * Page count is text, so callers must parse it before using it as a number and handle null or
	 * non-numeric values.
	 */
	private String totalPage;

	public void setId(String id) {
		this.id = id;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getNewsTime() {
		return newsTime;
	}

	public void setNewsTime(String newsTime) {
		this.newsTime = newsTime;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
}

/*
 * Holds title, content and time as strings set through setters; media has a getter but no setter,
 * so it always reads null.
 */
package com.talrilia.spotdazong.data.resolver.impl;

/**
 * 公告正文；公告不带来源，media 为空
 */
public class NoticeContentDataContext {

	private String title;
	private String content;
	private String time;
	private String media;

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMedia() {
		return media;
	}
}

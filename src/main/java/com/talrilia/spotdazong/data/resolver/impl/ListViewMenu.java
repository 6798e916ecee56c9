/*
 * Pairs a numeric id with a title, both set through setters and 0 and null until then.
 */
package com.talrilia.spotdazong.data.resolver.impl;

/**
 * 列表菜单项：序号和标题
 */
public class ListViewMenu {

	private int id;
	private String title;

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

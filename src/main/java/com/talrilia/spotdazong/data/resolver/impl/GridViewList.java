/*
 * Read-only pair of an icon resource id and a title; with no setters or constructor arguments, new
 * instances hold 0 and null.
 */
package com.talrilia.spotdazong.data.resolver.impl;

/**
 * 宫格菜单项：图标资源和标题
 */
public class GridViewList {

	private int titleImage;
	private String titleName;

	public int getTitleImage() {
		return titleImage;
	}

	public String getTitleName() {
		return titleName;
	}
}

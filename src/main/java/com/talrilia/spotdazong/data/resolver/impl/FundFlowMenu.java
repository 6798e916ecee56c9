/*
 * Adds four int settings, arrowIndex, colorType, rankType and templetType, to ListViewMenu through
 * plain getters and setters. Each is 0 until set, and no range is checked here.
 */
package com.talrilia.spotdazong.data.resolver.impl;

public class FundFlowMenu extends ListViewMenu {

	private int arrowIndex;

	private int colorType;

	private int rankType;

	private int templetType;

	public int getTempletType() {
		return templetType;
	}

	public void setTempletType(int templetType) {
		this.templetType = templetType;
	}

	public int getRankType() {
		return rankType;
	}

	public void setRankType(int rankType) {
		this.rankType = rankType;
	}

	public int getColorType() {
		return colorType;
	}

	public void setColorType(int colorType) {
		this.colorType = colorType;
	}

	public int getArrowIndex() {
		return arrowIndex;
	}

	public void setArrowIndex(int arrowIndex) {
		this.arrowIndex = arrowIndex;
	}
}

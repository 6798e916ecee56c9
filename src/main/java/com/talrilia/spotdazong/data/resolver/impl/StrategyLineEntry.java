/*
 * Serializable bean holding one line URL string, stored and returned unchanged.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.Serializable;

public class StrategyLineEntry implements Serializable{
	private String LineUrl;//方案持仓曲线url

	public String getLineUrl() {
		return LineUrl;
	}

	public void setLineUrl(String lineUrl) {
		LineUrl = lineUrl;
	}
}

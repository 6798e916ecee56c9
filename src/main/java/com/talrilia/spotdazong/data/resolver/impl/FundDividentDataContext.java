/*
 * Holds one dividend record's three text fields, filled by FundDividentDataContextParseUtil with
 * trimmed XML element text.
 */
package com.talrilia.spotdazong.data.resolver.impl;

public class FundDividentDataContext {
	private String distplan;

	private String xrgiveDate;

	private String matchDate;

	public String getXrgiveDate() {
		return xrgiveDate;
	}

	public void setXrgiveDate(String xrgiveDate) {
		this.xrgiveDate = xrgiveDate;
	}

	public String getMatchDate() {
		return matchDate;
	}

	public void setMatchDate(String matchDate) {
		this.matchDate = matchDate;
	}

	public String getDistplan() {
		return distplan;
	}

	public void setDistplan(String distplan) {
		this.distplan = distplan;
	}
}

/*
 * Holds one fund manager's record as plain strings, one instance per data element read by
 * FundManagerDataContextParseUtil. Start and end dates stay as text, with no date parsing or range
 * check between them.
 */
package com.talrilia.spotdazong.data.resolver.impl;

public class FundManagerDataContext {

	private String managerName;// 经理名字
	/**
	 * Filled from the schoolage element.
	 */
	private String managerSchool;// 学历和从业经验
	private String managerIntroduction;// 简介
	private String startDate;// 开始上任日期
	/**
	 * Filled from the postenddate element. It stays null when a record has no such element.
	 */
	private String endDate;// 结束上任日期

	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public String getManagerSchool() {
		return managerSchool;
	}

	public void setManagerSchool(String managerSchool) {
		this.managerSchool = managerSchool;
	}

	public String getManagerIntroduction() {
		return managerIntroduction;
	}

	public void setManagerIntroduction(String managerIntroduction) {
		this.managerIntroduction = managerIntroduction;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}

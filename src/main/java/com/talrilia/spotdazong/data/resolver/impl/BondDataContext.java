/*
 * Holds one convertible bond subscription result as plain strings, with no parsing or validation,
 * and every field stays null until set. BondDataContextParseUtil.parse creates one instance per
 * data element and fills it through these setters from the matching XML child elements.
 */
package com.talrilia.spotdazong.data.resolver.impl;

/**
 * 转债一次申购中签率查询
 */
public class BondDataContext {
	
	/*==============================单页所用字段==============================*/
	/**
	 * 转债代码
	 */
	private String BondCode;
	/**
	 * 转债简称
	 */
	private String BondName;
	/**
	 * 上市公司简称
	 */
	private String corpName;
	/**
	 * 发行公告日
	 */
	private String releaseDate;
	/**
	 * 申购日
	 */
	private String marketDate;
	/**
	 * 发行总量
	 */
	private String totalIssue;
	/**
	 * 中签率
	 */
	private String perValue;
	/**
	 * 公布中签率
	 */
	private String issuePrice;
	/*==============================查询所用字段==============================*/
	/**
	 * 查询日期
	 */
	private String reportDate;
	/**
	 * Filled from a TotalPage element found inside a data element; the parser does not read it at
	 * document level, so each item carries its own copy or null.
	 */
	private String totalPage;
	/**
	 * 申购代码
	 */
	private String fundCode;
	/**
	 * 申购简称
	 */
	private String fundName;
	/**
	 * 发行总量
	 */
	private String timeLimit;
	/**
	 * 冻结资金(亿元)
	 */
	private String marketValue;
	/**
	 * 有效申购户数(户)
	 */
	private String yrate;
	/**
	 * 有效申购股数
	 */
	private String adjustedyrate;
	/**
	 * 公布中签户数
	 */
	private String title;
	/**
	 * 公布中签号
	 */
	private String content;
	/**
	 * 中签率
	 */
	private String netvalrate;

	/**
	 * 方法描述:转债代码
	 */
	public String getBondCode() {
		return BondCode;
	}

	/**
	 * 方法描述:转债代码
	 */
	public void setBondCode(String bondCode) {
		// The parser sets this from the item's code element, trimmed.
		BondCode = bondCode;
	}

	/**
	 * 方法描述:转债简称
	 */
	public String getBondName() {
		return BondName;
	}

	/**
	 * 方法描述:转债简称
	 */
	public void setBondName(String bondName) {
		// Set twice by the parser: first from the last document-level bondname seen, untrimmed,
		// then overwritten by the item's own name element, trimmed, if one follows.
		BondName = bondName;
	}

	/**
	 * 方法描述:上市公司简称
	 */
	public String getCorpName() {
		return corpName;
	}

	/**
	 * 方法描述:上市公司简称
	 */
	public void setCorpName(String corpName) {
		// Fed from the corpname element. Like every setter here, it stores the value as given with
		// no trimming or null check of its own; the trimming is done by the parser.
		this.corpName = corpName;
	}

	/**
	 * 方法描述:发行公告日
	 */
	public String getReleaseDate() {
		return releaseDate;
	}

	/**
	 * 方法描述:发行公告日
	 */
	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	/**
	 * 方法描述:申购日
	 */
	public String getMarketDate() {
		return marketDate;
	}

	/**
	 * 方法描述:申购日
	 */
	public void setMarketDate(String marketDate) {
		this.marketDate = marketDate;
	}

	/**
	 * 方法描述:发行总量
	 */
	public String getTotalIssue() {
		return totalIssue;
	}

	/**
	 * 方法描述:发行总量
	 */
	public void setTotalIssue(String totalIssue) {
		this.totalIssue = totalIssue;
	}

	/**
	 * 方法描述:中签率
	 */
	public String getPerValue() {
		return perValue;
	}

	/**
	 * 方法描述:中签率
	 */
	public void setPerValue(String perValue) {
		this.perValue = perValue;
	}

	/**
	 * 方法描述:公布中签率
	 */
	public String getIssuePrice() {
		return issuePrice;
	}

	/**
	 * 方法描述:公布中签率
	 */
	public void setIssuePrice(String issuePrice) {
		this.issuePrice = issuePrice;
	}

	/**
	 * 方法描述:期限
	 */
	public String getTimeLimit() {
		return timeLimit;
	}

	/**
	 * 方法描述:期限
	 */
	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}

	/**
	 * 方法描述:票面利率
	 */
	public String getYrate() {
		return yrate;
	}

	/**
	 * 方法描述:票面利率
	 */
	public void setYrate(String yrate) {
		this.yrate = yrate;
	}

	/**
	 * 方法描述:行权调整
	 */
	public String getAdjustedyrate() {
		return adjustedyrate;
	}

	/**
	 * 方法描述:行权调整
	 */
	public void setAdjustedyrate(String adjustedyrate) {
		this.adjustedyrate = adjustedyrate;
	}

	/**
	 * 方法描述:标题
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 方法描述:标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 方法描述:说明文字
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 方法描述:说明文字
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 方法描述:查询日期
	 */
	public String getReportDate() {
		return reportDate;
	}

	/**
	 * 方法描述:查询日期
	 */
	public void setReportDate(String reportDate) {
		// The parser copies in the most recent reportdate element read before the item's data tag,
		// untrimmed, so one report date is shared by all items after it until another reportdate
		// appears.
		this.reportDate = reportDate;
	}

	/**
	 * 方法描述:申购代码
	 */
	public String getFundCode() {
		return fundCode;
	}

	/**
	 * 方法描述:申购代码
	 */
	public void setFundCode(String fundCode) {
		// Filled from the fundcode element, trimmed, and only while an item is open.
		this.fundCode = fundCode;
	}

	/**
	 * 方法描述:申购简称
	 */
	public String getFundName() {
		return fundName;
	}

	/**
	 * 方法描述:申购简称
	 */
	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	/**
	 * 方法描述:冻结资金
	 */
	public String getMarketValue() {
		return marketValue;
	}

	/**
	 * 方法描述:冻结资金
	 */
	public void setMarketValue(String marketValue) {
		// Filled from the marketvalue element as text; any unit or number format is left to
		// whoever reads it.
		this.marketValue = marketValue;
	}

	/**
	 * 方法描述:中签率
	 */
	public String getNetvalrate() {
		return netvalrate;
	}

	/**
	 * 方法描述:中签率
	 */
	public void setNetvalrate(String netvalrate) {
		this.netvalrate = netvalrate;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

}

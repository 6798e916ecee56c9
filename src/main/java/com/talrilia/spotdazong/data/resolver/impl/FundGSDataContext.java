/*
 * Holds one fund's general profile as plain strings. FundGSDataContextParseUtil fills one instance
 * per data element, storing each child element's text after trimming. Shares, prices and dates
 * stay as text with no parsing, so callers convert them themselves. Any field whose element is
 * missing from a record stays null.
 */
package com.talrilia.spotdazong.data.resolver.impl;

/**
 * Mutable bean with no validation: every setter accepts null or any text and stores it as given.
 */
public class FundGSDataContext {

	// <?xml version="1.0" encoding="UTF-8" ?>
	// - <doc> - <data>
	// <code>110011</code>
	// <actualshare>20635.3</actualshare>
	// <marketdate>2008-12-16</marketdate>
	// <issuedate>2002-10-10</issuedate>
	// <totalshare>20635.3</totalshare>
	// <updatedate>2009-12-21</updatedate>
	// <trustee>招商银行</trustee>
	// <investaim>国内最具增长潜力上市企业，兼顾投资分散化和基金稳健性，获取长期稳定回报。</investaim>
	// <name>易方达现金管理货币</name>
	// <manager>易方达基金管理有限公司</manager>
	// <savecontinue>1</savecontinue>
	// <signdate>2002-08-08</signdate>
	// <marketplace>开放式货币型</marketplace>
	// <investmanner>主要投资于银行等短期工具</investmanner>
	// <issueprice>10</issueprice>
	// <investtype>固定收益</investtype>
	// <fundtype />
	// </data> </doc>

	private String fundCode;// 基金代码
	private String fundName;// 基金名称
	/**
	 * The parser fills this from the investmanner element, not from fundtype. The fundtype element
	 * goes to closeFundType instead.
	 */
	private String fundType;// 基金类型
	private String investType;// 投资类型
	/**
	 * Kept as text, for example "20635.3" in the sample above, and never converted to a number
	 * here.
	 */
	private String totalShare;// 基金总份额
	private String actualShare;// 基金实际份额
	/**
	 * The parser fills this from the signdate element, for example "2002-08-08", and keeps it as
	 * an unparsed string.
	 */
	private String fundDate;// 基金成立日期
	/**
	 * Filled only from a managername element. The sample record above has none, so this field can
	 * stay null.
	 */
	private String fundMannerName;// 基金经理
	/**
	 * Filled from the manager element.
	 */
	private String fundCompany;// 基金所属公司
	private String trustee;// 基金托管人
	/**
	 * Filled from the investaim element.
	 */
	private String investExplain;// 投资目标
	private String updateDate;// 基金份额数据更新日期
	private String issuePrice;// 基金发行价格
	private String issueDate;// 基金发行日期
	private String marketDate;// 基金上市日期
	/**
	 * Raw text of the savecontinue element, for example "1" in the sample, with no numeric
	 * conversion.
	 */
	private String saveContinue;// 存续期
	private String marketPlace;// 基金分类
	/**
	 * Filled from the fundtype element. An empty element such as <fundtype /> gives an empty
	 * string here rather than null.
	 */
	private String closeFundType;// 封闭式基金类型

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getFundName() {
		return fundName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public String getFundType() {
		return fundType;
	}

	public void setFundType(String fundType) {
		this.fundType = fundType;
	}

	public String getInvestType() {
		return investType;
	}

	public void setInvestType(String investType) {
		this.investType = investType;
	}

	public String getTotalShare() {
		return totalShare;
	}

	public void setTotalShare(String totalShare) {
		this.totalShare = totalShare;
	}

	public String getActualShare() {
		return actualShare;
	}

	public void setActualShare(String actualShare) {
		this.actualShare = actualShare;
	}

	public String getFundDate() {
		return fundDate;
	}

	public void setFundDate(String fundDate) {
		this.fundDate = fundDate;
	}

	public String getFundMannerName() {
		return fundMannerName;
	}

	public void setFundMannerName(String fundMannerName) {
		this.fundMannerName = fundMannerName;
	}

	public String getFundCompany() {
		return fundCompany;
	}

	public void setFundCompany(String fundCompany) {
		this.fundCompany = fundCompany;
	}

	public String getTrustee() {
		return trustee;
	}

	public void setTrustee(String trustee) {
		this.trustee = trustee;
	}

	public String getInvestExplain() {
		return investExplain;
	}

	public void setInvestExplain(String investExplain) {
		this.investExplain = investExplain;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getIssuePrice() {
		return issuePrice;
	}

	public void setIssuePrice(String issuePrice) {
		this.issuePrice = issuePrice;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	public String getMarketDate() {
		return marketDate;
	}

	public void setMarketDate(String marketDate) {
		this.marketDate = marketDate;
	}

	public String getSaveContinue() {
		return saveContinue;
	}

	public void setSaveContinue(String saveContinue) {
		this.saveContinue = saveContinue;
	}

	public String getMarketPlace() {
		return marketPlace;
	}

	public void setMarketPlace(String marketPlace) {
		this.marketPlace = marketPlace;
	}

	public String getCloseFundType() {
		return closeFundType;
	}

	public void setCloseFundType(String closeFundType) {
		this.closeFundType = closeFundType;
	}
}

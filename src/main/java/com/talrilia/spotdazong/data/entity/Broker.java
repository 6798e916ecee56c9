package com.talrilia.spotdazong.data.entity;

/**
 * Brokers sort by pinyin ignoring case; a null pinyin counts as an empty string, so such brokers
 * sort first.
 */
public class Broker implements Comparable<Broker> {

	private String brokerId; // id
	private String brokerName; // 名称
	private String brokerPY; // 拼音

	private String brokerPackage; // 包名
	private String brokerLaunch; // launchActivity

	private String brokerApkSize; // apk_size
	private String brokerLink; // 下载链接
	/**
	 * All fields are kept as raw strings, flags and sizes included, with no parsing at this level.
	 */
	private String brokerWaiver; // 文件是否被加固
	private String brokerWeb; // 网站地址
	private String brokerWxts; // 微信提示
	private String tradeType;
	private String updateTime;

	/**
	 * 获取id
	 *
	 * @return
	 */
	public String getBrokerId() {
		return brokerId;
	}

	/**
	 * 设置id
	 *
	 * @param brokerId
	 */
	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}
	/**
	 * 获取名称
	 *
	 * @return
	 */
	public String getBrokerName() {
		return brokerName;
	}

	/**
	 * 设置名称
	 *
	 * @param brokerName
	 */
	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}
	/**
	 * 获取拼音
	 *
	 * @return
	 */
	public String getBrokerPY() {
		return brokerPY;
	}

	/**
	 * 设置拼音
	 *
	 * @param brokerPY
	 */
	public void setBrokerPY(String brokerPY) {
		this.brokerPY = brokerPY;
	}

	/**
	 * 获取包名
	 *
	 * @return
	 */
	public String getBrokerPackage() {
		return brokerPackage;
	}

	/**
	 * 设置包名
	 *
	 * @param brokerPackage
	 */
	public void setBrokerPackage(String brokerPackage) {
		this.brokerPackage = brokerPackage;
	}

	/**
	 * 获取launchActivity
	 *
	 * @return
	 */
	public String getBrokerLaunch() {
		return brokerLaunch;
	}

	/**
	 * 设置launchActivity
	 *
	 * @param brokerLaunch
	 */
	public void setBrokerLaunch(String brokerLaunch) {
		this.brokerLaunch = brokerLaunch;
	}

	/**
	 * 获取apk文件大小
	 *
	 * @return
	 */
	public String getBrokerApkSize() {
		return brokerApkSize;
	}

	/**
	 * 设置apk文件大小
	 *
	 * @param brokerApkSize
	 */
	public void setBrokerApkSize(String brokerApkSize) {
		this.brokerApkSize = brokerApkSize;
	}

	/**
	 * 获取下载链接
	 *
	 * @return
	 */
	public String getBrokerLink() {
		return brokerLink;
	}

	/**
	 * 设置下载链接
	 *
	 * @param brokerLink
	 */
	public void setBrokerLink(String brokerLink) {
		this.brokerLink = brokerLink;
	}

	/**
	 * 获取文件是否被加固
	 *
	 * @return
	 */
	public String getBrokerWaiver() {
		return brokerWaiver;
	}

	/**
	 * 设置文件是否被加固
	 *
	 * @param brokerWaiver
	 */
	public void setBrokerWaiver(String brokerWaiver) {
		this.brokerWaiver = brokerWaiver;
	}

	/**
	 * 获取网站地址
	 *
	 * @return
	 */
	public String getBrokerWeb() {
		return brokerWeb;
	}

	/**
	 * 设置网站地址
	 *
	 * @param brokerWeb
	 */
	public void setBrokerWeb(String brokerWeb) {
		this.brokerWeb = brokerWeb;
	}

	/**
	 * 获取微信提示
	 *
	 * @return
	 */
	public String getBrokerWxts() {
		return brokerWxts;
	}

	/**
	 * 设置微信提示
	 *
	 * @param brokerWxts
	 */
	public void setBrokerWxts(String brokerWxts) {
		this.brokerWxts = brokerWxts;
	}

	/**
	 * 获取最后更新时间
	 * @return
	 */
	public String getUpdateTime() {
		return updateTime;
	}
	/**
	 * 设置最后更新时间
	 * @param updateTime
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * 获取交易类型
	 * @return
	 */
	public String getTradeType() {
		return tradeType;
	}

	/**
	 * 设置交易类型
	 * @param tradeType
	 */
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Broker another) {
		// Empty defaults let a null pinyin compare without throwing.
		String this_py="";
		String another_py="";
		if(this.brokerPY!=null){
			this_py=this.brokerPY.toUpperCase();
		}
		if(another.brokerPY!=null){
			another_py=another.brokerPY.toUpperCase();
		}
		// The ordering is uppercase lexicographic; two brokers with the same pinyin compare as 0
		// even when their names differ.
		return this_py.compareTo(another_py);
	}

	@Override
	public String toString() {
		// Returns the display name, which can be null.
		return brokerName;
	}
	
}

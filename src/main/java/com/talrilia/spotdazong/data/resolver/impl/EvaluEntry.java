/*
 * Holds one evaluation record as seven strings: the good, avg and bad values, their degree values
 * and a subscriber count, each set by EvaluXML from element text. No numeric parsing happens here,
 * so values keep the raw text. Serializable lets the record go through standard Java
 * serialization.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.Serializable;

public class EvaluEntry implements Serializable {
	private String good; // 好评
	private String avg; // 中评
	private String bad; // 差评
	private String gooddegree; // 好评度
	private String avgdegree; // 中评度
	private String baddegree; // 差评度
	private String subscribeCount; // 订阅人数

	public String getGood() {
		return good;
	}

	public void setGood(String good) {
		this.good = good;
	}

	public String getAvg() {
		return avg;
	}

	public void setAvg(String avg) {
		this.avg = avg;
	}

	public String getBad() {
		return bad;
	}

	public void setBad(String bad) {
		this.bad = bad;
	}

	public String getGooddegree() {
		return gooddegree;
	}

	public void setGooddegree(String gooddegree) {
		this.gooddegree = gooddegree;
	}

	public String getAvgdegree() {
		return avgdegree;
	}

	public void setAvgdegree(String avgdegree) {
		this.avgdegree = avgdegree;
	}

	public String getBaddegree() {
		return baddegree;
	}

	public void setBaddegree(String baddegree) {
		this.baddegree = baddegree;
	}

	public String getSubscribeCount() {
		return subscribeCount;
	}

	public void setSubscribeCount(String subscribeCount) {
		this.subscribeCount = subscribeCount;
	}
}

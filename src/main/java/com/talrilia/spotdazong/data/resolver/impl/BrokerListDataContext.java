/*
 * Plain holder for four parallel String arrays about brokers; setters store and getters return the
 * same array reference, so changing a returned array changes the stored data.
 */
package com.talrilia.spotdazong.data.resolver.impl;

public class BrokerListDataContext {

	private static final long serialVersionUID = 1L;

	private String[] sidArray;
	private String[] brokerNameArray;
	private String[] brokerPYArray;
	private String[] isBranch;
	

	public String[] getSidArray() {
		return sidArray;
	}
	public void setSidArray(String[] sidArray) {
		this.sidArray = sidArray;
	}
	public String[] getBrokerNameArray() {
		return brokerNameArray;
	}
	public void setBrokerNameArray(String[] brokerNameArray) {
		this.brokerNameArray = brokerNameArray;
	}
	public String[] getBrokerPYArray() {
		return brokerPYArray;
	}
	public void setBrokerPYArray(String[] brokerPYArray) {
		this.brokerPYArray = brokerPYArray;
	}
	public String[] getIsBranch() {
		return isBranch;
	}
	public void setIsBranch(String[] isBranch) {
		this.isBranch = isBranch;
	}

}

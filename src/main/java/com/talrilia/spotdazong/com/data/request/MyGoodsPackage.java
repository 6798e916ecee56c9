/*
 * Declares a POST request with no body and a header size of 0, whose reply is returned through the
 * inherited requestSplit.
 */
package com.talrilia.spotdazong.com.data.request;

/**
* @Title: MyGoodsPackage.java
* @Description: 添加或删除自选股时的包数据的定义
 */
public class MyGoodsPackage extends DataPackage{
	
	/**
	 * 股票id的tag 
	 */
	private static final String STOCK_ID_TAG="stockid";
	/**
	 * 起始下标的tag
	 */
	private static final String START_TAG="start";
	/**
	 * 结束下表的tag
	 */
	private static final String END_TAG="end";

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		return null;
	}

	@Override
	public Object getData() throws Exception {
		// The reply is not decoded here; requestSplit does all the work.
		return this.requestSplit();
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

}

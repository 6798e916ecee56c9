/*
 * Builds a GET query that carries a goods code and an optional page number. It also turns the raw
 * response bytes, held in the inherited tempData, into a UTF-8 string.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.com.CommonUtils;

public class SingleGoodsF10Package extends DataPackage {
	private String code;
	private int page;
	public static final String CODE_TAG = "code";
	public static final String PAGE_TAG = "p";
	
	public SingleGoodsF10Package(int requestID, String code) {
		super();
		this.requestID = requestID;
		this.code = code;
	}
	
	public SingleGoodsF10Package(int requestID, String code,int page) {
		super();
		this.requestID = requestID;
		this.code = code;
		this.page=page;
	}
/**
 * 头的大小
 */
	@Override
	public int headerSize() {
		return 0;
	}

	/**
	 * 请求方式
	 */
	@Override
	public String getRequestMethod() {
		return "GET";
	}
	
	/**
	 * 实现数据包的请求内容
	 */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(CODE_TAG).append("=").append(code);
		// The two-argument constructor leaves page at 0, so p is sent only for a positive page;
		// e.g. code ABC with page 2 gives code=ABC&p=2, while page 0 or below gives just code=ABC.
		if (page > 0) {
			param.append("&").append(PAGE_TAG).append("=").append(page);
		}
		
		return param.toString().trim();

	}
	
	/**
	 * 实现自己的解包方法
	 */
	@Override
	public Object getData() throws Exception {
		String tempStr=CommonUtils.toUTF8Str(tempData);
		
		return tempStr;
	}
}

/*
 * Builds a single-parameter GET query, at=<marketType>, for the global market front-page data, and
 * returns the reply as UTF-8 text.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.com.CommonUtils;

/**
 * 获取全球行情的首页数据
 * 
 */
public class WorldMarketPackage extends DataPackage {

	@Override
	public int headerSize() {
		return 0;
	}

	/**
	 * 接口参数 “at” 的取值，表示主题
	 */
	private String marketType;

	public WorldMarketPackage(int requestID, String marketType) {
		this.requestID = requestID;
		this.marketType = marketType;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.talrilia.spotdazong.com.data.request.DataPackage#getRequestMethod
	 * ()
	 */
	@Override
	public String getRequestMethod() {
		return "GET";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.talrilia.spotdazong.com.data.request.DataPackage#getRequestData()
	 */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(TEMPMARKETTYPE_TAG).append("=").append(marketType);
		// The key is fixed, so trim only strips whitespace that marketType itself carries at its
		// end.
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	/**
	 * 接口参数： “at” 表示主题
	 */
	private static final String TEMPMARKETTYPE_TAG = "at";
}

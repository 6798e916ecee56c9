/*
 * Requests a strategy's intraday chart by GET, sending the strategy id, the screen size from
 * Utility and the login id. Unlike most packages here, getData hands back tempData untouched
 * instead of decoding it to a string.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;

/**
 * 获取策略的分时走势图
 * 
 */
public class StrategyLinePackage extends DataPackage {
	private static final String TAG_STATEGYID = "stratid";

	private static final String TAG_WIDE = "width";

	private static final String TAG_HEIGHT = "height";

	private String stratid;

	public StrategyLinePackage(int requestId, String stratid) {
		requestID = requestId;
		this.stratid = stratid;
	}

	/**
	 * 实现数据包的头部描述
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
		// Both branches send the same parameters in the same order and differ only in loginid,
		// which is the current user's id or "0" with no user, e.g.
		// stratid=9&width=1080&height=1920&loginid=0.
		if(Utility.userinfo!=null)
		{
			param.append(TAG_STATEGYID).append("=").append(stratid).append("&")
			.append(TAG_WIDE).append("=").append(Utility.screenWidth).append("&")
			.append(TAG_HEIGHT).append("=").append(Utility.screenHeight).append("&")
			.append("loginid").append("=").append(Utility.userinfo.getUserid());

		}else
		{
			param.append(TAG_STATEGYID).append("=").append(stratid).append("&")
			.append(TAG_WIDE).append("=").append(Utility.screenWidth).append("&")
			.append(TAG_HEIGHT).append("=").append(Utility.screenHeight).append("&")
			.append("loginid").append("=").append("0");
		}
		
		return param.toString().trim();

	}

	/**
	 * 实现自己的解包方法
	 */
	@Override
	public Object getData() throws Exception {
		
		// Callers receive tempData in its raw form and must decode it themselves.
		return tempData;
	}

	public String getStratid() {
		return stratid;
	}

	public void setStratid(String stratid) {
		this.stratid = stratid;
	}

}

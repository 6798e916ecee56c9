/*
 * Requests the details of one strategy by GET with strategyid and loginid parameters and returns
 * the reply as UTF-8 text.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

/**
 * 获取策略详细信息
 */
public class StrategyDetailPackage extends DataPackage {
	private static final String TAG_USERID = "strategyid";
	private String strategyid;

	public StrategyDetailPackage(int requestId, String strategyid) {
		requestID = requestId;
		this.strategyid = strategyid;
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
		// Utility.userinfo is read on each call, so the login state at send time decides loginid;
		// with no user it falls back to "0", e.g. strategyid=7&loginid=0.
		if(Utility.userinfo!=null)
		{
			param.append(TAG_USERID).append("=").append(strategyid).append("&").append("loginid").append("=").append(Utility.userinfo.getUserid());
		}else
		{
			param.append(TAG_USERID).append("=").append(strategyid).append("&").append("loginid").append("=").append("0");
		}
		return param.toString().trim();

	}

	/**
	 * 实现自己的解包方法
	 */
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public String getStrategyid() {
		return strategyid;
	}

	/**
	 * The query is rebuilt on every getRequestData call, so a new id set here is what the next
	 * request sends.
	 */
	public void setStrategyid(String strategyid) {
		this.strategyid = strategyid;
	}

}

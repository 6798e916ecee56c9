/*
 * Builds the GET query that names a strategy and the current login id, and returns the inherited
 * tempData through CommonUtils.toUTF8Str.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

public class EvaPackage extends DataPackage {

	public static final String STRAYGYID_TAG = "strategyid";

	private String strategyid;

	public EvaPackage(int requestID, String strategyid) {
		this.requestID = requestID;
		this.strategyid = strategyid;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		if(Utility.userinfo != null){
		// The query starts with "&"; for strategy 12 and no logged-in user it reads
		// "&strategyid=12&loginid=0". trim removes only whitespace, so the leading ampersand
		// stays.
		param.append("&").append(STRAYGYID_TAG).append("=")
				.append(strategyid).append("&")
				.append("loginid").append("=").append(Utility.userinfo.getUserid());
		}else{
			param.append("&").append(STRAYGYID_TAG).append("=")
			.append(strategyid).append("&")
			.append("loginid").append("=").append("0");
		}
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}

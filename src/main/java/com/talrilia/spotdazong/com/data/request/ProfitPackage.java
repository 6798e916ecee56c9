/*
 * Builds a GET query from a strategy id and the logged-in user's id, or "0" when Utility.userinfo
 * is null, and decodes the response as UTF-8 text.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

public class ProfitPackage extends DataPackage {
	public static final String STRAYGYID_TAG = "strategyid";

	private String strategyid;

	public ProfitPackage(int requestID, String strategyid) {
		this.requestID = requestID;
		this.strategyid = strategyid;
	}

	@Override
	public int headerSize() {
		return 0;
	}

    /**
     * 获取请求方式
     */
	@Override
	public String getRequestMethod() {
		return "GET";
	}

    /**
     * 发送请求参数
     */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		if (Utility.userinfo != null) {
			param.append("&").append(STRAYGYID_TAG).append("=")
					.append(strategyid).append("&");
			param.append("loginid").append("=")
					.append(Utility.userinfo.getUserid());
		} else {
			param.append("&").append(STRAYGYID_TAG).append("=")
					.append(strategyid).append("&");
			param.append("loginid").append("=").append("0");
		}

		// The query begins with "&", and trim removes only whitespace, so strategy "42" with no
		// login returns "&strategyid=42&loginid=0".
		return param.toString().trim();
	}

    /**
     * 将json或其他任意格式转为Object类型
     */
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}

/*
 * Builds the GET query for a ranking request from a type number, the current login id and a fixed
 * "v=2" pair, and hands back the inherited tempData through CommonUtils.toUTF8Str.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

public class CRankingPackage extends DataPackage {
	private static final String TAG_TYPE = "type";

	private int type;

	public CRankingPackage(int requestID,int type) {
		this.requestID = requestID;
		this.type = type;
	}
	
	public int headerSize() {
		return 0;
	}
	
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// Falls back to login id "0" when Utility.userinfo is null, so type 1 with no user gives
		// "type=1&loginid=0&v=2".
		if(Utility.userinfo != null){
		param.append(TAG_TYPE).append("=").append(type).append("&")
		.append("loginid").append("=").append(Utility.userinfo.getUserid())
		.append("&").append("v=2");
		}else{
			param.append(TAG_TYPE).append("=").append(type).append("&")
			.append("loginid").append("=").append("0").append("&")
			.append("v=2");
		}
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}

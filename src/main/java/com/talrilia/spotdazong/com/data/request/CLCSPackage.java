/*
 * Builds a GET request whose query carries a type number and the login id, and returns the
 * response held in the inherited tempData after passing it through CommonUtils.toUTF8Str.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

public class CLCSPackage extends DataPackage {
	private static final String TAG_TYPE = "type";

	private int type;

	public CLCSPackage(int requestID,int type) {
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
		// With no logged-in user the login id is sent as "0"; for type 3 and no user the query
		// reads "type=3&loginid=0".
		if(Utility.userinfo != null){
		param.append(TAG_TYPE).append("=").append(type).append("&")
		.append("loginid").append("=").append(Utility.userinfo.getUserid());
		}else{
			param.append(TAG_TYPE).append("=").append(type).append("&")
			.append("loginid").append("=").append("0");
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

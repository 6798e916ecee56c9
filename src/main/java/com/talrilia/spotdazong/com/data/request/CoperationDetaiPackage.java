/*
 * Builds the GET query for one strategy's detail from the uid given to the constructor, the
 * strategy id and the current login id, and returns the inherited tempData through
 * CommonUtils.toUTF8Str.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

public class CoperationDetaiPackage extends DataPackage {
	private static final String TAG_USERID = "uid";
	private static final String TAG_STRAIGID = "strategyid";

	private String uid;
	private String strategyid;

	public CoperationDetaiPackage(int requestID,String userid,String strategyid) {
		this.requestID = requestID;
		this.uid = userid;
		this.strategyid = strategyid;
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
		// The uid and loginid pairs are separate: uid comes from the constructor, and loginid
		// comes from Utility.userinfo or is "0" when nobody is logged in, e.g.
		// "uid=5&strategyid=9&loginid=0".
		if(Utility.userinfo != null){
		param.append(TAG_USERID).append("=").append(uid).append("&")
		.append(TAG_STRAIGID).append("=").append(strategyid).append("&")
		.append("loginid").append("=").append(Utility.userinfo.getUserid());
		}else{
			param.append(TAG_USERID).append("=").append(uid).append("&")
			.append(TAG_STRAIGID).append("=").append(strategyid).append("&")
			.append("loginid").append("=").append("0");
		}
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
}

/*
 * Builds the GET query that sends a user id, a strategy id, a code and the current login id, and
 * returns the inherited tempData through CommonUtils.toUTF8Str. The three constructor values are
 * kept in their own fields, and the setters can change them before the query is built.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

public class IsOrderPackage extends DataPackage {
	private static final String TAG_USERID = "uid";
	private static final String TAG_SID = "sid";
	private static final String TAG_CODE = "code";


	/**
	 * These three fields are sent under the tags uid, sid and code respectively.
	 */
	private String isuid;
	private String isstrid;
	private String ismd5code;

	public IsOrderPackage(int requestID, String uid,String sid,String code) {
		this.requestID = requestID;
		this.isuid = uid;
		this.isstrid = sid;
		this.ismd5code = code;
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
		// Only the loginid pair depends on the logged-in user, and it falls back to "0": uid "5",
		// sid "9" and code "ab" with no user give "uid=5&sid=9&code=ab&loginid=0".
		if(Utility.userinfo != null){
		param.append(TAG_USERID).append("=").append(isuid).append("&")
		.append(TAG_SID).append("=").append(isstrid).append("&")
		.append(TAG_CODE).append("=").append(ismd5code).append("&")
		.append("loginid").append("=").append(Utility.userinfo.getUserid());
		}else{
			param.append(TAG_USERID).append("=").append(isuid).append("&")
			.append(TAG_SID).append("=").append(isstrid).append("&")
			.append(TAG_CODE).append("=").append(ismd5code).append("&")
			.append("loginid").append("=").append("0");
		}
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public String getIsuid() {
		return isuid;
	}

	public void setIsuid(String isuid) {
		this.isuid = isuid;
	}

	public String getIsstrid() {
		return isstrid;
	}

	public void setIsstrid(String isstrid) {
		this.isstrid = isstrid;
	}

	public String getIsmd5code() {
		return ismd5code;
	}

	public void setIsmd5code(String ismd5code) {
		this.ismd5code = ismd5code;
	}
	
	
	
}

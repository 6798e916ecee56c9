/*
 * Builds the GET query string that asks the server for a user id. userAnalysis uses it on a first
 * resume when isNeedUserKey is true. The four values are read from CommonUtility statics at call
 * time. getData returns tempData converted by CCommonUtils.toUTF8Str, which userAnalysis casts to
 * String and stores as USERKEY.
 */
package com.talrilia.common.data.request;

import com.talrilia.common.utils.CCommonUtils;
import com.talrilia.common.utils.CommonUtility;

/*===========================
 * 用户标识的接口类
===========================*/
public class CommonUserIDRequestPackage extends CommonDataPackage{
	
	public static final String MOS_TAG = "mos";
	public static final String UA_TAG = "ua";
	public static final String DUID_TAG = "uid";
	public static final String APP_TAG = "app";
	
	public CommonUserIDRequestPackage(int requestID) {
		this.requestID = requestID;
	}
	
	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public Object getData() throws Exception {
		return CCommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}
	
	@Override
	public String getRequestData() {
		// The result has the form mos=OS&ua=DEVICE&uid=DEVICEID&app=PRODUCTID, so the uid key
		// carries the device id.
		StringBuffer param = new StringBuffer();
		param.append(MOS_TAG).append("=").append(CommonUtility.OS)
			.append("&").append(UA_TAG).append("=").append(CommonUtility.DEVICE)
			.append("&").append(DUID_TAG).append("=").append(CommonUtility.DEVICEID)
			.append("&").append(APP_TAG).append("=").append(CommonUtility.PRODUCTID);
		return param.toString();
	}
}

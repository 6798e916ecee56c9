/*
 * Builds the GET query that identifies this device to the server and returns the reply decoded as
 * UTF-8 text. Platform, device type, device id and product id are all read from Utility.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

/**
 * 获取用户唯一标识
 * 
 */
public class UserIDRequestPackage extends DataPackage {

	/**
	 * 平台标识
	 */
	public static final String MOS_TAG = "mos";

	/**
	 * 机器类型标识
	 */
	public static final String UA_TAG = "ua";

	/**
	 * 用户标识
	 */
	public static final String UID_TAG = "uid";

	/**
	 * 软件标识
	 */
	public static final String APP_TAG = "app";

	public UserIDRequestPackage(int requestID) {
		this.requestID = requestID;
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
		// Produces mos=...&ua=...&uid=...&app=... in that fixed order, with no trailing separator.
		param.append(MOS_TAG).append("=").append(Utility.OS).append("&")
				.append(UA_TAG).append("=").append(Utility.DEVICE).append("&")
				.append(UID_TAG).append("=").append(Utility.DEVICEID).append("&")
				.append(APP_TAG).append("=").append(Utility.PRODUCTID);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}

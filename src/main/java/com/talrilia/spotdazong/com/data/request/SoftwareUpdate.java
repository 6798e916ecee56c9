/*
 * Asks by GET for update information keyed by Utility.PRODUCTID, sent as pid=<id>, and returns the
 * reply as UTF-8 text.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

/**
 * 版本升级接口
 * 
 */
public class SoftwareUpdate extends DataPackage {

	private static final String PID_TAG = "pid";

	public SoftwareUpdate(int requestID) {
		super();
		this.requestID = requestID;
		// Replaces the inherited COMPARTA and COMPARTB strings for this package only, with
		// COMPARTA set to "$|" and COMPARTB left empty.
		COMPARTA = "$|";
		COMPARTB = "";
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(PID_TAG).append("=").append(Utility.PRODUCTID);
		return param.toString();
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public int headerSize() {
		return 0;
	}

}

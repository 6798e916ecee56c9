/*
 * Requests data keyed by the app's product id, sent as pid=Utility.PRODUCTID over GET, and splits
 * the UTF-8 reply on the "$|" separator.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

/**
 *  摇摇股
 *
 */
public class YaoYaoGuPackage extends DataPackage {
	
	public YaoYaoGuPackage(int requestID) {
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
		param.append(PID_TAG).append("=").append(Utility.PRODUCTID);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		// Unlike the sibling packages, getData returns the pieces produced by CommonUtils.split
		// rather than the whole decoded string.
		return CommonUtils.split(CommonUtils.toUTF8Str(tempData), "$|");
	}
	
	/**品id**/
	private static final String PID_TAG = "pid";
}

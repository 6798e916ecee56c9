/*
 * Sends a single mt parameter that holds the current time in milliseconds, read again on each
 * getRequestData call, and decodes the response as UTF-8 text.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.com.CommonUtils;

public class NewsPushPackage extends DataPackage {
	public static final String MT_TAG = "mt";
	private String mt;

	public NewsPushPackage(int requestID, String mt) {
		this.requestID = requestID;
		this.mt = mt;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// The local mt shadows the field, so the query carries the clock reading: a reading of
		// 12345 ms gives "mt=12345".
		String mt = String.valueOf(System.currentTimeMillis());
		if (mt == null)
			mt = "1346743560210521000";
		param.append(MT_TAG).append("=").append(mt);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

}

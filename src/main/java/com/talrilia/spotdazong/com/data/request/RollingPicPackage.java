/*
 * Holds only a requestID for a GET request with no parameters, and returns the response bytes
 * decoded as UTF-8 text.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.com.CommonUtils;

public class RollingPicPackage extends DataPackage {

	public RollingPicPackage(int requestID) {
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
		return null;
	}

	@Override
	public Object getData() throws Exception {
		String s= CommonUtils.toUTF8Str(tempData);
		return s;
	}

}

/*
 * Holds a news id for a POST request that builds no parameters here, and decodes the response
 * bytes as UTF-8 text.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.com.CommonUtils;

public class NewsContentPackage extends DataPackage {

	private String newsid;

	public NewsContentPackage(int requestID, String newsid) {

		this.requestID = requestID;
		this.newsid = newsid;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {

		// Returning null means this package supplies no request parameters.
		return null;
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {

		return "POST";
	}

}

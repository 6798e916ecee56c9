/*
 * Builds a GET query with a stratid and the logged-in user's id, or "0" when Utility.userinfo is
 * null, and decodes the response as UTF-8 text. setStratid lets the id change before the query is
 * built.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

public class PositonPackage extends DataPackage {
	private static final String TAG_STRATID = "stratid";
	private String stratid;

	public PositonPackage(int requestId, String stratid) {
		this.requestID = requestId;
		this.stratid = stratid;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		if (Utility.userinfo != null) {
			param.append(TAG_STRATID).append("=").append(stratid).append("&")
					.append("loginid").append("=")
					.append(Utility.userinfo.getUserid());
		} else {
			// Example: stratid "s9" with no logged-in user gives "stratid=s9&loginid=0".
			param.append(TAG_STRATID).append("=").append(stratid).append("&")
					.append("loginid").append("=").append("0");
		}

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

	public String getStratid() {
		return stratid;
	}

	public void setStratid(String stratid) {
		this.stratid = stratid;
	}

}

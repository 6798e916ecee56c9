/*
 * Builds the GET query for one page of a ranking list and returns the reply decoded as a UTF-8
 * string.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

/**
 * 排行榜更多：按排行类型分页请求，loginid 无用户时为 0
 */
public class CRankingMorePackage extends DataPackage {
	private static final String TAG_TYPE = "type";
	private static final String TAG_PAGE = "page";

	private int rankType;
	private int page;

	public CRankingMorePackage(int requestID, int rankType, int page) {
		this.requestID = requestID;
		this.rankType = rankType;
		this.page = page;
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
		// Example: rank type 2 and page 3 with no signed-in user give "type=2&page=3&loginid=0".
		param.append(TAG_TYPE).append("=").append(rankType).append("&")
				.append(TAG_PAGE).append("=").append(page).append("&")
				.append("loginid").append("=")
				.append(Utility.userinfo != null ? Utility.userinfo.getUserid() : "0");
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		// tempData holds the raw reply that the sender stored through setTempData, so this method
		// only decodes it.
		return CommonUtils.toUTF8Str(tempData);
	}
}

/*
 * Builds the GET query for one page of trade records filtered by type and user, with a chosen page
 * size, and returns the reply decoded as a UTF-8 string.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

/**
 * 策略交易记录（晒单）：按类型和用户分页请求，loginid 无用户时为 0
 */
public class CoperPackage extends DataPackage {
	private static final String TAG_TYPE = "type";
	private static final String TAG_USERID = "uid";
	private static final String TAG_PAGE = "page";
	private static final String TAG_COUNT = "count";// 每页条数

	/**
	 * Sent as the "type" parameter.
	 */
	private int tyleid;
	private String cluserid;
	private int page;
	private int pageCount;

	public CoperPackage(int requestID, int tyleid, String cluserid,
			int pageCoper, int pageCount) {
		this.requestID = requestID;
		this.tyleid = tyleid;
		this.cluserid = cluserid;
		this.page = pageCoper;
		this.pageCount = pageCount;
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
		// Example: type 1, user "u9", page 2 and count 20 with no signed-in user give
		// "type=1&uid=u9&page=2&count=20&loginid=0". The user value passes through
		// CommonUtils.getStr before it is appended.
		param.append(TAG_TYPE).append("=").append(tyleid).append("&")
				.append(TAG_USERID).append("=").append(CommonUtils.getStr(cluserid)).append("&")
				.append(TAG_PAGE).append("=").append(page).append("&")
				.append(TAG_COUNT).append("=").append(pageCount).append("&")
				.append("loginid").append("=")
				.append(Utility.userinfo != null ? Utility.userinfo.getUserid() : "0");
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}

/*
 * Builds the query string of a paged GET request from values fixed at construction. getRequestData
 * joins uid, page, size, source and, when state is not -1, state as key=value pairs ended by "&",
 * then adds loginid from the shared Utility.userinfo at call time. getData converts the inherited
 * tempData through CommonUtils.toUTF8Str.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

/**
 * 我订阅的策略列表，可按来源和状态筛选；状态为 -1 时不带 state 参数
 */
public class MyOrderPackage extends DataPackage {
	private static final String TAG_USERID = "uid";
	private static final String TAG_PAGE = "page";
	private static final String TAG_SIZE = "size";// 每页条数
	private static final String TAG_SOURCE = "source";
	private static final String TAG_STATE = "state";

	private int page;
	private int pageSize;
	private String uid;
	private int source;
	private int state;

	public MyOrderPackage(int requestID, int page, int pageSize, String uid,
			int source, int state) {
		this.requestID = requestID;
		this.page = page;
		this.pageSize = pageSize;
		this.uid = uid;
		this.source = source;
		this.state = state;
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
		param.append(TAG_USERID).append("=").append(uid).append("&")
				.append(TAG_PAGE).append("=").append(page).append("&")
				.append(TAG_SIZE).append("=").append(pageSize).append("&")
				.append(TAG_SOURCE).append("=").append(source).append("&");
		// With state 2 this adds "state=2&"; with -1 the state key is left out entirely.
		if (state != -1) {
			param.append(TAG_STATE).append("=").append(state).append("&");
		}
		// loginid goes last with no "&" after it, so each pair before it must end in "&"; with no
		// logged-in user it is "0".
		param.append("loginid").append("=")
				.append(Utility.userinfo != null ? Utility.userinfo.getUserid() : "0");
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}

/*
 * Builds a GET query for one page of orders of a user id, optionally filtered by order state. It
 * tags the query with the logged-in user's id, or "0" when Utility.userinfo is null. The response
 * is decoded as UTF-8 text, and setUid can change the user before the query is built.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

public class OrderManagerPackage extends DataPackage {
	private static final String TAG_STATE = "state";// 状态
	private static final String TAG_USERID = "uid";
	private static final String TAG_PAGE = "page";
	private static final String TAG_COUNT = "count";// 每页条数

	private String uid;
	private int page;
	private int pageSize;
	private int orderState;

	public OrderManagerPackage(int requestId, int page, int pageSize,
			String userid, int orderState) {
		this.requestID = requestId;
		this.uid = userid;
		this.page = page;
		this.pageSize = pageSize;
		this.orderState = orderState;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// The four branches are logged-in or not, each with filtered or unfiltered; they differ
		// only in the state parameter and the loginid value.
		if (Utility.userinfo != null) {
			// An orderState of -1 leaves the state parameter out; any other value, including 0, is
			// sent.
			if (orderState == -1) {
				param.append(TAG_USERID).append("=").append(uid).append("&")
						.append(TAG_PAGE).append("=").append(page).append("&")
						.append(TAG_COUNT).append("=").append(pageSize)
						.append("&").append("loginid").append("=")
						.append(Utility.userinfo.getUserid());

			} else {
				param.append(TAG_USERID).append("=").append(uid).append("&")
						.append(TAG_PAGE).append("=").append(page).append("&")
						.append(TAG_COUNT).append("=").append(pageSize)
						.append("&").append(TAG_STATE).append("=")
						.append(orderState).append("&").append("loginid")
						.append("=").append(Utility.userinfo.getUserid());

			}
		} else {
			if (orderState == -1) {
				param.append(TAG_USERID).append("=").append(uid).append("&")
						.append(TAG_PAGE).append("=").append(page).append("&")
						.append(TAG_COUNT).append("=").append(pageSize)
						.append("&").append("loginid").append("=").append("0");
			} else {
				// Example: uid "u1", page 1, pageSize 10 and state 2 with no logged-in user give
				// "uid=u1&page=1&count=10&state=2&loginid=0".
				param.append(TAG_USERID).append("=").append(uid).append("&")
						.append(TAG_PAGE).append("=").append(page).append("&")
						.append(TAG_COUNT).append("=").append(pageSize)
						.append("&").append(TAG_STATE).append("=")
						.append(orderState).append("&").append("loginid")
						.append("=").append("0");
			}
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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}

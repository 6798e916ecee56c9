/*
 * Builds GET queries for report lists and report content, choosing the fields by requestID, and
 * decodes the response as UTF-8 text. The two-argument constructor sets id for content requests,
 * and the four-argument one sets type, page and count for lists.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.com.CommonUtils;

public class ReportPackage extends DataPackage {
	public static final String ID_TAG = "id";
	public static final String TYPE_TAG = "rt";
	public static final String PAGE_TAG = "p";
	public static final String COUNT_TAG = "c";

	private int type, page, count;
	private String id;

	public ReportPackage(int requestID, String id) {
		this.requestID = requestID;
		this.id = id;
	}

	public ReportPackage(int requestID, int type, int page, int count) {
		this.requestID = requestID;
		this.type = type;
		this.page = page;
		this.count = count;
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
		if (requestID == R.string.COMMAND_LAYOUT_REPORT) {
			// Example: type 1, page 2 and count 20 give "rt=1&p=2&c=20".
			param.append(TYPE_TAG).append("=").append(type).append("&")
					.append(PAGE_TAG).append("=").append(page).append("&")
					.append(COUNT_TAG).append("=").append(count);
		} else if (requestID == R.string.COMMAND_LAYOUT_REPORTCONTENT) {
			param.append(ID_TAG).append("=").append(id);
		}
		// Any requestID other than the two report commands returns an empty string.
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}

package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.com.CommonUtils;

/**
 * News package; the request id selects which fields are sent and which constructor is meaningful.
 */
public class NewsPackage extends DataPackage {
	public static final String ID_TAG = "id";
	public static final String PAGE_TAG = "pn";
	public static final String PID_TAG="pid";
	public static final String P_TAG="p";

	private String id, pid;
	private int page;

	public NewsPackage(int requestID, String id) {
		this.requestID = requestID;
		this.id = id;
	}

	public NewsPackage(int requestID, String pid, int page) {
		this.requestID = requestID;
		this.pid=pid;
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
		if (requestID == R.string.COMMAND_STOCK_NEWS) {
			// Page size 15 and st=1 are fixed; only pid and page vary.
			param.append(PID_TAG).append("=").append(pid).append("&")
					.append(PAGE_TAG).append("=").append(page).append("&")
					.append("pc=15&st=1");
		} else if(requestID == R.string.COMMAND_STOCK_NEWSCONTENT){
			param.append(ID_TAG).append("=").append(id);
		}
		else if(requestID == R.string.COMMAND_FUND_NOTICECONTENT){
			// Fund notice content sends pid under the "id" key, so it needs the three-argument
			// constructor.
			param.append(ID_TAG).append("=").append(pid).append("&")
			.append(P_TAG).append("=").append(page);
		}
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}

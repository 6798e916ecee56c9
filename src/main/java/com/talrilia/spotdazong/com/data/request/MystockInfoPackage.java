/*
 * Builds GET query strings for stock, fund and bond news, notice and report requests, choosing the
 * parameters by requestID, and decodes the raw response into text. Each constructor fills only the
 * fields that one group of commands reads: the id form serves content commands, id plus source
 * serves bond notice content, and codes, page and count serve list commands. getData picks the
 * charset from the same requestID.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.com.CommonUtils;

public class MystockInfoPackage extends DataPackage {
	public static final String ID_TAG = "id";
	public static final String SRC_TAG = "s";
	public static final String CODES_TAG = "code";
	public static final String PAGE_TAG = "p";
	public static final String COUNT_TAG = "c";
	private String id, codesStr, src;
	private int page, count;

	public MystockInfoPackage(int requestID, String id) {
		this.requestID = requestID;
		this.id = id;
	}

	public MystockInfoPackage(int requestID, String id, String src) {
		this.requestID = requestID;
		this.id = id;
		this.src = src;
	}

	public MystockInfoPackage(int requestID, String codesStr, int page,int count) {
		this.requestID = requestID;
		this.codesStr = codesStr;
		this.page = page;
		this.count = count;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// A requestID that matches no case leaves the buffer empty, so an empty string is
		// returned.
		switch (requestID) {
		case R.string.COMMAND_MYSTOCK_NEWSCONTENT:
		case R.string.COMMAND_MYSTOCK_NOTICECONTENT:
		case R.string.COMMAND_MYSTOCK_REPORTCONTENT:
			param.append(ID_TAG).append("=").append(id);
			break;
		case R.string.COMMAND_BOND_NOTICECONTENT:
			param.append(ID_TAG).append("=").append(id).append("&")
					.append(SRC_TAG).append("=").append(src);
			break;
		case R.string.COMMAND_MYSTOCK_NEWS:
		case R.string.COMMAND_MYSTOCK_NOTICE:
		case R.string.COMMAND_MYSTOCK_REPORT:
		case R.string.COMMAND_FUND_NEWS:
		case R.string.COMMAND_FUND_NOTICE:
		case R.string.COMMAND_BOND_NOTICE:
			// Example: codes "600000", page 1 and count 20 give "code=600000&p=1&c=20".
			param.append(CODES_TAG).append("=").append(codesStr).append("&")
					.append(PAGE_TAG).append("=").append(page).append("&")
					.append(COUNT_TAG).append("=").append(count);
			break;
		}
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		// notice contents are served as GBK, everything else as UTF-8
		switch(requestID){
		case R.string.COMMAND_MYSTOCK_NOTICECONTENT:
		case R.string.COMMAND_BOND_NOTICECONTENT:
			// tempData is the response buffer inherited from DataPackage, since this class
			// declares no such field.
			return CommonUtils.toStr(tempData, "GBK");
		}
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

}

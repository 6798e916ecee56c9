/*
 * Builds the GET query for a paged fund-flow ranking from four integers held since construction,
 * and returns the inherited tempData through CommonUtils.toUTF8Str.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.com.CommonUtils;

public class FundFlowPackage extends DataPackage{
	private static final String PAGE_TAG = "p";
	private static final String COUNT_TAG = "c";
	private static final String RANKTYPE_TAG = "rt";
	private static final String TEMPLETTYPE_TAG = "vt";
	
	private int page;
	private int count;
	private int rankType;
	private int templetType;
	public FundFlowPackage(int requestID,int templetType, int rankType, int page, int count){
		this.requestID = requestID;
		this.templetType = templetType;
		this.rankType = rankType;
		this.page = page;
		this.count = count;
	}
	public int headerSize() {
		return 0;
	}
	public String getRequestMethod() {
		return "GET";
	}
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// The pairs go out in the order vt, rt, p, c, while the constructor takes templetType,
		// rankType, page, count. Templet 1, rank 2, page 3 and count 20 give "vt=1&rt=2&p=3&c=20".
		param.append(TEMPLETTYPE_TAG).append("=").append(templetType).append("&")
		.append(RANKTYPE_TAG).append("=").append(rankType).append("&")
		.append(PAGE_TAG).append("=").append(page).append("&")
		.append(COUNT_TAG).append("=").append(count);
		return param.toString().trim();
	}
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	
	public int getPage(){
		return page;
	}
}

/*
 * Describes a GET request with no query parameters that also holds a timestamp. getData returns
 * whatever the inherited requestSplit produces, while getStringData returns tempData passed
 * through CommonUtils.toStr with the charset name "UTF-8".
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.com.CommonUtils;

public class LocalSearchPackage extends DataPackage {
	private long timeStamp;
	public LocalSearchPackage(int requestID, long timeStamp){
		this.requestID = requestID;
		this.timeStamp = timeStamp;
	}
	public int headerSize() {
		return 0;
	}
	public String getRequestMethod() {
		return "GET";
	}
	public String getRequestData() {
		return "";
	}
	public Object getData() throws Exception {
		return requestSplit();
	}
	public String getStringData() throws Exception {
		return CommonUtils.toStr(tempData,"UTF-8");
	}
	
	public long getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}

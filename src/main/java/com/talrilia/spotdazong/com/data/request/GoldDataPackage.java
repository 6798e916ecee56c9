/*
 * Builds a GET query that carries only a pid value, and returns the inherited tempData through
 * CommonUtils.toUTF8Str.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.com.CommonUtils;

public class GoldDataPackage extends DataPackage{
	private static final long serialVersionUID = 1L;
	private static final String PID_TAG = "pid";
	private String pid;
	
	public GoldDataPackage(int requestID, String pid){
		this.requestID = requestID;
		this.pid = pid;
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
		// The query is "pid=" followed by the value as given, with no trim; a null pid gives
		// "pid=null".
		param.append(PID_TAG).append("=").append(pid);
		return param.toString();
	}
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
}

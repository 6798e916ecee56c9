/*
 * Builds the GET query that registers a user and device for push messages, combining the
 * constructor's values with the device id held in Utility.DEVICEID. The query always starts with
 * "task=registeruser". getData returns the inherited tempData through CommonUtils.toUTF8Str, and
 * the getters and setters let callers change the fields before the query is built.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

public class ClHPushPackage extends DataPackage {
	private static final String TAG_USERID = "userid";
	private static final String TAG_USERNAME = "username";
	/**
	 * The device id is not a constructor argument; getRequestData reads it from Utility.DEVICEID
	 * each time the query is built.
	 */
	private static final String TAG_DEVICEID = "deviceuid";
	private static final String TAG_DEVICETOKEN = "devicetoken";
	private static final String TAG_PUSHBADGE = "pushbadge";
	private static final String TAG_STATUS = "status";

	private String userid;
	private String usrname;
	private String devicetoken;
	private String pushbadge;
	private String status;

	public ClHPushPackage(int requestID, String userid,String usrname,String devicetoken,String pushbadge,String status) {
		this.requestID = requestID;
		this.userid = userid;
		this.usrname = usrname;
		this.devicetoken = devicetoken;
		this.pushbadge = pushbadge;
		this.status = status;
	}
	
	public int headerSize() {
		return 0;
	}
	
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// The pair order is task, userid, username, deviceuid, devicetoken, status, pushbadge.
		// Values are appended as they are, and a null field appears as the text "null": userid "7"
		// with status null gives "...&userid=7&...&status=null&pushbadge=...".
		param.append("task").append("=").append("registeruser").append("&")
		.append(TAG_USERID).append("=").append(userid).append("&")
		.append(TAG_USERNAME).append("=").append(usrname).append("&")
		.append(TAG_DEVICEID).append("=").append(Utility.DEVICEID).append("&")
		.append(TAG_DEVICETOKEN).append("=").append(devicetoken).append("&")
		.append(TAG_STATUS).append("=").append(status).append("&")
		.append(TAG_PUSHBADGE).append("=").append(pushbadge);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsrname() {
		return usrname;
	}

	public void setUsrname(String usrname) {
		this.usrname = usrname;
	}

	public String getDevicetoken() {
		return devicetoken;
	}

	public void setDevicetoken(String devicetoken) {
		this.devicetoken = devicetoken;
	}

	public String getPushbadge() {
		return pushbadge;
	}

	public void setPushbadge(String pushbadge) {
		this.pushbadge = pushbadge;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

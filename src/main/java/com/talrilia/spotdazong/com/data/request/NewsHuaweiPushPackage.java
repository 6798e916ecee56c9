/*
 * Builds a GET query that registers this device for push, reading app and device details from
 * static fields of Utility. The one pushState value is repeated for the badge, alert and sound
 * switches. getData returns null, so this class does not decode the response.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NewsHuaweiPushPackage extends DataPackage {
	public static final String TASK_TAG = "task";
	public static final String APPNAME_TAG = "appname";
	public static final String APPVERSION_TAG = "appversion";
	public static final String DEVICEID_TAG = "deviceuid";
	public static final String DEVICETOKEN_TAG = "devicetoken";
	public static final String DEVICENAME_TAG = "devicename";
	public static final String OS_TAG = "devicemodel";
	public static final String SDKVERSION_TAG = "deviceversion";
	public static final String PUSHBADGE_TAG = "pushbadge";// 角标
	public static final String PUSHALERT_TAG = "pushalert";// 横幅
	public static final String PUSHSOUND_TAG = "pushsound";// 声音
	public static final String CLIENTID_TAG = "clientid";
	/**
	 * The same string is sent for all three notification switches, so this class cannot set them
	 * apart.
	 */
	private String pushState;

	public NewsHuaweiPushPackage(int requestID, String pushState) {
		this.requestID = requestID;
		this.pushState = pushState;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// The app name is the only URL-encoded value; every other value is appended as it stands,
		// and the query ends with clientid.
		try {
			param.append(TASK_TAG).append("=").append("register").append("&")
					.append(APPNAME_TAG).append("=")
					.append(URLEncoder.encode("示例应用", "utf-8")).append("&")
					.append(APPVERSION_TAG).append("=")
					.append(Utility.VERSIONNAME).append("&")
					.append(DEVICEID_TAG).append("=")
					.append(Utility.DEVICEID).append("&")
					.append(DEVICETOKEN_TAG).append("=").append(Utility.tmid)
					.append("&").append(DEVICENAME_TAG).append("=")
					.append(Utility.DEVICE).append("&").append(OS_TAG)
					.append("=").append(Utility.OS).append("&")
					.append(SDKVERSION_TAG).append("=")
					.append(Utility.SDKVERSION).append("&")
					.append(PUSHBADGE_TAG).append("=").append(pushState)
					.append("&").append(PUSHALERT_TAG).append("=").append(pushState)
					.append("&").append(PUSHSOUND_TAG).append("=").append(pushState)
					.append("&").append(CLIENTID_TAG).append("=")
					.append(Utility.PRODUCTID);
		} catch (UnsupportedEncodingException e) {
		}

		// If the encode call threw, only "task=register&appname=" would have been appended before
		// the empty catch, and that partial string is what gets returned.
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return null;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

}

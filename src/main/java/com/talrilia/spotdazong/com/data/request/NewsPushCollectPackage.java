/*
 * Builds a GET query that registers the device for push, reading the app version, device id,
 * device name, model, SDK version and client id from static Utility fields. The pushState value is
 * sent for all three notification switches. The response is decoded as UTF-8 text.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NewsPushCollectPackage extends DataPackage {
	public static final String TASK_TAG = "task";
	public static final String APPNAME_TAG = "appname";
	public static final String APPVERSION_TAG = "appversion";
	public static final String DEVICEID_TAG = "deviceuid";
	public static final String DEVICETOKEN_TAG = "devicetoken";
	public static final String DEVICENAME_TAG = "devicename";
	public static final String OS_TAG = "devicemodel";
	public static final String SDKVERSION_TAG = "deviceversion";
	
	public static final String PUSHBADGE_TAG = "pushbadge";//角标
	public static final String PUSHALERT_TAG = "pushalert";//横幅
	public static final String PUSHSOUND_TAG = "pushsound";//声音
	public static final String CLIENTID_TAG="clientid";
	private String pushState;
	public NewsPushCollectPackage(int requestID,String pushState){
		this.requestID=requestID;
		this.pushState=pushState;
	}
	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		try {
			// Unlike the sibling push packages, the string begins with "&" before task=register,
			// giving "&task=register&appname=...". The devicetoken parameter is filled from
			// Utility.DEVICEID, the same value that deviceuid carries.
			param.append("&").append(TASK_TAG).append("=").append("register")
					.append("&").append(APPNAME_TAG).append("=")
					.append(URLEncoder.encode("示例应用", "utf-8")).append("&")
					.append(APPVERSION_TAG).append("=")
					.append(Utility.VERSIONNAME).append("&")
					.append(DEVICEID_TAG).append("=")
					.append(Utility.DEVICEID).append("&")
					.append(DEVICETOKEN_TAG).append("=")
					.append(Utility.DEVICEID).append("&")
					.append(DEVICENAME_TAG).append("=")
					.append(Utility.DEVICE).append("&")
					.append(OS_TAG).append("=")
					.append(Utility.OS).append("&")
					.append(SDKVERSION_TAG).append("=")
					.append(Utility.SDKVERSION).append("&")
					.append(PUSHBADGE_TAG).append("=")
					.append(pushState).append("&")
					.append(PUSHALERT_TAG).append("=")
					.append(pushState).append("&")
					.append(PUSHSOUND_TAG).append("=")
					.append(pushState).append("&")
					.append(CLIENTID_TAG).append("=")
					.append(Utility.PRODUCTID);
		} catch (UnsupportedEncodingException e) {
		}
		// If URL encoding threw, the empty catch leaves only "&task=register&appname=" in the
		// buffer, and that partial string is returned.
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

}

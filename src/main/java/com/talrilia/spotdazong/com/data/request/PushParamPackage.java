/*
 * Builds a GET query that registers a device token for push. The app version, device id, device
 * name, model, device version and client id come from static Utility fields, and all three
 * notification switches are fixed to enabled. The response is decoded as UTF-8 text, and setToken
 * can replace the token before the query is built.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PushParamPackage extends DataPackage {

	private String token;
	private final static String TAG_TASK = "task";
	private final static String TAG_APPNAME = "appname";
	private final static String TAG_APPVERSION = "appversion";
	private final static String TAG_DEVICEUID = "deviceuid";
	private final static String TAG_TOKEN = "devicetoken";
	private final static String TAG_DEVICENAME = "devicename";
	private final static String TAG_DMODE = "devicemodel";
	private final static String TAG_DVERSION = "deviceversion";
	private final static String TAG_CLIENTID = "clientid";

	public PushParamPackage(int requestId, String tocken) {
		this.token = tocken;
	}

    /**
     * 获取请求头长度
     */
	@Override
	public int headerSize() {
		return 0;
	}

    /**
     * 获取请求方式
     */
	@Override
	public String getRequestMethod() {
		return "GET";
	}

    /**
     * 发送请求参数
     */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		try {
			param.append(TAG_TASK).append("=").append("register").append("&")
			.append(TAG_APPNAME).append("=")
			.append(URLEncoder.encode("示例应用", "UTF-8")).append("&")
			.append(TAG_APPVERSION).append("=")
			.append(Utility.VERSIONNAME).append("&")
			.append(TAG_DEVICEUID).append("=")
			.append(Utility.DEVICEID.replace(":", ",")).append("&")
			.append(TAG_TOKEN).append("=").append(token).append("&")
			.append(TAG_DEVICENAME).append("=")
			.append(Utility.DEVICE).append("&")
			.append(TAG_DMODE).append("=").append(Utility.OS)
			.append("&")
			.append(TAG_DVERSION).append("=").append(Utility.DEVICEVERSION).append("&")
			.append(TAG_CLIENTID).append("=").append(Utility.PRODUCTID)
			.append("&pushbadge=enabled&pushalert=enabled&pushsound=enabled");
		} catch (UnsupportedEncodingException e) {
			
		}
		return param.toString().trim();
	}

    /**
     * 将json或其他任意格式转为Object类型
     */
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}

/*
 * Builds the POST body of a feedback message from the user's text and email, plus the product,
 * version, device, OS and channel values read from Utility at build time. getRequestData fills in
 * the user id first and then writes every pair; getData returns the inherited tempData through
 * CommonUtils.toUTF8Str.
 */
package com.talrilia.spotdazong.com.data.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

public class FeedbackPackage extends DataPackage {

	private static final String CONTENT_TAG = "content";
	private static final String PID_TAG = "pid";// 产品ID
	private static final String VERSION_TAG = "versionName";// 版本名称
	private static final String DEVICE_TAG = "device";// 设备型号
	private static final String DEVICEID_TAG = "deviceId";// 设备ID
	private static final String OS_TAG = "os";// 操作系统
	private static final String EMAIL_TAG = "email";
	private static final String CHANNEL_TAG = "channel";//渠道号

	private String content;
	private String email;
	/**
	 * Starts at "0" and keeps the last id that getRequestData wrote, so a later call with no
	 * logged-in user still sends that id.
	 */
	private String userId = "0";
	public FeedbackPackage(int requestID, String content, String email) {
		this.requestID = requestID;
		this.content = content;
		this.email = email;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// The user id is taken only when userinfo exists and its state equals 1.
		if(Utility.userinfo != null && Utility.userinfo.getState() == 1){
			userId = Utility.userinfo.getUserid();
		}
		
		param.append(CONTENT_TAG).append("=").append(content).append("&")
				.append(PID_TAG).append("=").append(Utility.PRODUCTID).append("&")
				.append(VERSION_TAG).append("=").append(Utility.VERSIONNAME).append("&")
				.append(DEVICE_TAG).append("=").append(Utility.DEVICE).append("&")
				.append(DEVICEID_TAG).append("=").append(Utility.DEVICEID).append("&")
				.append(OS_TAG).append("=").append(Utility.OS).append("&")
				.append(EMAIL_TAG).append("=").append(encode(email)).append("_").append(userId).append("&")
				.append(CHANNEL_TAG).append("=").append(Utility.CHANNEL);
		return param.toString();
	}

	/**
	 * String.valueOf turns a null value into the text "null" before encoding; if UTF-8 is
	 * rejected, the raw text is returned.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}

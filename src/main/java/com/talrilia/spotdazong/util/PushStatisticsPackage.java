/*
 * Carries one push-event statistics request as a GET query. The constructor stores the values
 * exactly as given, which PushStatistics has already URL-encoded. getRequestData joins them as
 * key=value pairs in a fixed order from action to source, and a null field appears as the text
 * null. getRequestID returns the command resource id passed in, and getData converts the inherited
 * tempData to a UTF-8 string.
 */
package com.talrilia.spotdazong.util;

import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.com.data.request.DataPackage;

public class PushStatisticsPackage extends DataPackage {
	public String action;
	public PushStatisticsPackage(int requestID,String action,String clientid,
			String deviceuid,String devicemodel,String deviceos,String deviceversion,
			String devicetime,String source){
		this.action = action;
		this.requestID = requestID;
		this.clientid=clientid;   this.deviceuid=deviceuid; 
		this.devicemodel=devicemodel;this.deviceos=deviceos;
		this.deviceversion=deviceversion;
		this.devicetime=devicetime;
		this.source=source;
		
		
	}
	
	@Override
	public int headerSize() {
		return 0;
	}

	private static final String TAG_ACTION = "action";
	public String clientid;    // 客户端id
	public String deviceuid;   // 设备UUID
	public String devicemodel;    // 设备型号
	public String deviceos;      // 操作系统
	public String deviceversion;   // 程序版本号
	public String devicetime;      // 设备时间
	public String source;             // 下载渠道
	/**
	 * Like the other fields, this is public and mutable; getRequestData reads the fields when it
	 * is called, so later changes reach the query.
	 */
	public int requestID;
	
	
	private static final String TAG_CLIENTID    = "clientid";              
	private static final String TAG_DEVICEUID    = "deviceuid";               
	private static final String TAG_DEVICEMODEL = "devicemodel";                   
	private static final String TAG_DEVICEOS    = "deviceos";               
	private static final String TAG_DEVICEVERSION = "deviceversion";
	private static final String TAG_DEVICETIME = "devicetime";                      
	private static final String TAG_SOURCE = "source";                 
	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		// Example: action "open" and source "x", with the other fields filled, give
		// action=open&clientid=...&source=x. Values are appended unescaped, so they must be
		// encoded beforehand.
		StringBuffer param = new StringBuffer();		
			param.append(TAG_ACTION).append("=").append(action)
				 .append("&")
				 .append(TAG_CLIENTID).append("=").append(clientid).append("&")
				 .append(TAG_DEVICEUID).append("=").append(deviceuid).append("&")
				 .append(TAG_DEVICEMODEL).append("=").append(devicemodel).append("&")
				 .append(TAG_DEVICEOS).append("=").append(deviceos).append("&")
				 .append(TAG_DEVICEVERSION).append("=").append(deviceversion).append("&")
				 .append(TAG_DEVICETIME).append("=").append(devicetime).append("&")
				 .append(TAG_SOURCE).append("=").append(source);
		
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		// tempData is inherited from DataPackage and is never set in this class.
		return CommonUtils.toUTF8Str(tempData);
	}

	public String getAction() {
		return action;
	}

	public String getClientid() {
		return clientid;
	}

	public String getDeviceuid() {
		return deviceuid;
	}

	public String getDevicemodel() {
		return devicemodel;
	}

	public String getDeviceos() {
		return deviceos;
	}

	public String getDeviceversion() {
		return deviceversion;
	}

	public String getDevicetime() {
		return devicetime;
	}
	@Override
	public int getRequestID() {
		return requestID;
	}

	public String getSource() {
		return source;
	}
}

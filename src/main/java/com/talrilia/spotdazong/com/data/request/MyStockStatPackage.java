/*
 * Reports watch-list counts as a GET query for statistics. The constructor takes the local,
 * uploaded and downloaded counts, a type and a source, and getRequestData joins them with the
 * fixed action and client ids, device details, channel, version, screen and the logged-in user id,
 * all read from Utility. The reply is returned as UTF-8 text.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

import java.net.URLEncoder;

/**
 * @Title: MyStockStatPackage.java
 * @Description: 自选股数据的按钮点击统计
 */
public class MyStockStatPackage extends DataPackage {

	/**
	 * action标签
	 */
	private static final String TAG_ACTION = "action";
	
	private static final String action = "AT0030";
	/**
	 * clientid标签
	 */
	private static final String TAG_CLIENTID = "clientid";
	private static final String clientId = "1052";
	/**
	 * deviceuid
	 */
	private static final String TAG_DEVICEUID="deviceuid";
	/**
	 * 设备型号标签
	 */
	private static final String TAG_DEVICEMODEL="devicemodel";
	/**
	 * 手机操作系统标签
	 */
	private static final String TAG_DEVICEOS="deviceos";
	/**
	 * 手机os版本标签
	 */
	private static final String TAG_DEVICEVERSION = "deviceversion";
	/**
	 * 手机时间标签
	 */
	private static final String TAG_DEVICETIME="devicetime";
	/**
	 * 流量来源
	 */
	private static final String TAG_SOURCE ="source";
	/**
	 * 请求来源
	 */
	public String source;
	/**
	 * 渠道标签
	 */
	private static final String CHANNEL_TAG="channel";
	/**
	 * 软件版本 版本标签
	 */
	private static final String SOFTVER_TAG="softver";
	/**
	 * 用户登录标签
	 */
	private static final String USERID_TAG = "userid";
	/**
	 * 本地自选股数量标签
	 */
	private static final String LOCAL_TAG = "local";
	/**
	 * 添加到服务器端的自选股数量标签
	 */
	private static final String UPLOAD_TAG = "upload";
	/**
	 * 从服务器端下载的自选股数量标签
	 */
	private static final String DOWNLOAD_TAG = "download";
	/**
	 * 更改哪个自选股的标签
	 */
	private static final String TYPE_TAG = "type";
	private int localSize;
	private int upLoadSize;
	private int downloadSize;
	
	private int type; 
	
	/**
	 * 屏幕
	 */
	private static final String SCREEN_TAG="screen";
	/**
	 *请求id 
	 */
	public int requestID;
	/**
	 * Filled only when Utility.userinfo has state 1; otherwise it stays null and the query carries
	 * userid=null.
	 */
	private String userId;
	public MyStockStatPackage(int requestID,int localSize,int upLoadSize,int downLoadSize,int type, String source){
		this.requestID = requestID;
		this.source = source;		
		this.localSize = localSize;
		this.upLoadSize = upLoadSize;
		this.downloadSize = downLoadSize;
		this.type = type;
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
		StringBuffer paramBuffer = new StringBuffer();
		try{
			// The user id is read at build time, so a login after construction is still reported.
			if(Utility.userinfo!=null&&Utility.userinfo.getState()==1){
				userId = Utility.userinfo.getUserid();
			}
			
			// Device model, OS version, device time and channel are UTF-8 percent-encoded; the
			// other values are appended unescaped. Any exception, e.g. from encoding a null value,
			// is swallowed and the text built so far is returned. A full query ends like
			// local=3&upload=1&download=2&type=0.
			paramBuffer.append(TAG_ACTION).append("=").append(action).append("&")
			.append(TAG_CLIENTID).append("=").append(clientId).append("&")
			.append(TAG_DEVICEUID).append("=").append(Utility.DEVICEID).append("&")
			.append(TAG_DEVICEMODEL).append("=").append(URLEncoder.encode(Utility.DEVICE,"UTF-8")).append("&")
			.append(TAG_DEVICEOS).append("=").append(Utility.OS).append("&")
			.append(TAG_DEVICEVERSION).append("=").append(URLEncoder.encode(Utility.DEVICEVERSION,"UTF-8")).append("&")
			.append(TAG_DEVICETIME).append("=").append(URLEncoder.encode(Utility.getCurrentTime(),"UTF-8")).append("&")
			.append(TAG_SOURCE).append("=").append(this.source).append("&")
			.append(CHANNEL_TAG).append("=").append(URLEncoder.encode(Utility.CHANNEL,"UTF-8")).append("&")
			.append(SOFTVER_TAG).append("=").append(Utility.VERSIONNAME).append("&")
			.append(SCREEN_TAG).append("=").append(Utility.SCREEN).append("&")
			.append(USERID_TAG).append("=").append(userId).append("&")
			.append(LOCAL_TAG).append("=").append(this.localSize).append("&")
			.append(UPLOAD_TAG).append("=").append(this.upLoadSize).append("&")
			.append(DOWNLOAD_TAG).append("=").append(this.downloadSize).append("&")
			.append(TYPE_TAG).append("=").append(this.type)
			;
		} catch(Exception e) {
				
		}
		// trim only removes whitespace at the ends; nothing inside the query changes.
		return paramBuffer.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	/**
	 * 获取action
	 * @return
	 */
	public String getAction(){
		return action;
	}
	
	/**
	 * Returns this class's own requestID field, which hides the inherited one and is the one the
	 * constructor sets.
	 */
	@Override
	public int getRequestID() {
		return requestID;
	}
	
	public String getSource(){
		return this.source;
	}

}

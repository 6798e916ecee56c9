/*
 * Builds the GET query string for a usage report. Every field except switch is read from
 * CommonUtility statics at the moment getRequestData runs, so userAnalysis must set USERKEY and
 * ENTER before the package is processed. The switch value is fixed at construction. headerSize is
 * 0, and getData returns tempData converted by CCommonUtils.toUTF8Str.
 */
package com.talrilia.common.data.request;

import com.talrilia.common.utils.CCommonUtils;
import com.talrilia.common.utils.CommonUtility;

/*===========================
 * 用户统计的接口类
===========================*/
public class CommonUserAnalysisDataPackage extends CommonDataPackage{
	
	public static final String CHANNEL_TAG = "channel";  //渠道
	public static final String MOS_TAG = "mos";  //系统号
	public static final String SOFTID_TAG = "softid";  //软件产品号
	public static final String SOFTVER_TAG = "softver";  //软件版本号
	public static final String UA_TAG = "ua";  //手机型号
	public static final String SCREEN_TAG = "screen";  //分辨率
	public static final String USERKEY_TAG = "userkey";  //手机唯一标示
	public static final String SWITCH_TAG = "switch";  //软件活跃情况
	public static final String ENTER_TAG = "enter";  //用户第一次使用软件
	public static final String DEVICEID_TAG = "deviceid";  //手机系统唯一标示
	public static final String DEVICEMAC_TAG = "devicemac";  //mac地址
	
	/**
	 * The only report value stored per instance. It is sent exactly as given to the constructor:
	 * userAnalysis passes 1 on resume and 0 on pause.
	 */
	private int switchValue;

	public CommonUserAnalysisDataPackage(int requestID,int switchValue) {
		this.requestID = requestID;
		this.switchValue = switchValue;
	}
	
	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public Object getData() throws Exception {
		return CCommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		// Eleven key=value pairs are joined with & and there is no trailing &. Values are appended
		// as they are, and a null String static appears as the text null. For example, the result
		// starts channel= followed by CHANNEL and &mos= followed by OS, and it ends &devicemac=
		// followed by MACADD.
		StringBuffer param = new StringBuffer();
		param.append(CHANNEL_TAG).append("=").append(CommonUtility.CHANNEL).append("&")
		.append(MOS_TAG).append("=").append(CommonUtility.OS).append("&")
		.append(SOFTID_TAG).append("=").append(CommonUtility.PRODUCTID).append("&")
		.append(SOFTVER_TAG).append("=").append(CommonUtility.VERSIONNAME).append("&")
		.append(UA_TAG).append("=").append(CommonUtility.DEVICE).append("&")
		.append(SCREEN_TAG).append("=").append(CommonUtility.SCREEN).append("&")
		.append(USERKEY_TAG).append("=").append(CommonUtility.USERKEY).append("&")
		.append(SWITCH_TAG).append("=").append(switchValue).append("&")
		.append(ENTER_TAG).append("=").append(CommonUtility.ENTER).append("&")
		.append(DEVICEID_TAG).append("=").append(CommonUtility.DEVICEID).append("&")
		.append(DEVICEMAC_TAG).append("=").append(CommonUtility.MACADD);
		return param.toString();
	}

}

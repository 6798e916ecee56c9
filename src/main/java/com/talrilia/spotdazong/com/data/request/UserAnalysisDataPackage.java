/*
 * Builds the GET query string for a usage-statistics request and returns the server reply decoded
 * as UTF-8 text. The constructor used decides the branch in getRequestData. A non-empty widgetSize
 * selects the widget form, which sends the fixed widget software id and joins the size onto the
 * screen value. Otherwise the software id comes from productId. Channel, device and version values
 * are read from Utility when getRequestData runs, not when the object is built.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

/**
 * 用户统计
 * 
 */
public class UserAnalysisDataPackage extends DataPackage {

	/**
	 * mac 地址的 key 字段
	 */
	public static final String MAC_TAG = "devicemac";

	/**
	 * 用户标识的key
	 */
	public static final String USERKEY_TAG = "userkey";

	/**
	 * 第一次启动或者从后台返回前台的标志
	 */
	public static final String ENTER_TAG = "enter";

	/**
	 * 电话或者平板
	 */
	public static final String UA_TAG = "ua";

	/**
	 * 屏幕分辨率
	 */
	public static final String SCREEN_TAG = "screen";

	/**
	 * 软件标识
	 */
	public static final String SOFTID_TAG = "softid";

	/**
	 * 版本号
	 */
	public static final String SOFTVER_TAG = "softver";

	/**
	 * 手机操作系统
	 */
	public static final String MOS_TAG = "mos";

	/**
	 * 渠道来源
	 */
	public static final String CHANNEL_TAG = "channel";

	/**
	 * 统计窗小部件的id
	 */
	private static final String widgetProductId = "10520";

	/**
	 * 窗小部件的大小
	 */
	private String widgetSize;

	/**
	 * 请求统计的开关标识
	 */
	private int switchValue;

	/**
	 * 非窗小部件请求统计的开关标识
	 */
	public static final String SWITCH_TAG = "switch";
	/**
	 * The software id of the non-widget branch: the caller's, or the app's own for the switch-only
	 * request.
	 */
	private String productId;

	/**
	 * Leaves switchValue at its default 0, so the query ends in enter=0.
	 */
	public UserAnalysisDataPackage(int requestID, String productId) {
		this.requestID = requestID;
		this.productId = productId;
	}

	/**
	 * 窗小部件请求统计
	 */
	public UserAnalysisDataPackage(int requestID, String widgetSize, int switchValue) {
		this.requestID = requestID;
		this.widgetSize = widgetSize;
		this.switchValue = switchValue;
	}

	/**
	 * widgetSize is not set here, so the non-widget branch is taken with the app's own software id.
	 */
	public UserAnalysisDataPackage(int requestID, int switchValue) {
		this.requestID = requestID;
		this.switchValue = switchValue;
		this.productId = Utility.PRODUCTID;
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
		// An empty string counts as no widget, the same as null. Both branches emit the same nine
		// keys in the same order; only softid and screen differ.
		if(widgetSize == null || "".equals(widgetSize)){
			param.append(CHANNEL_TAG).append("=").append(Utility.CHANNEL).append("&")
			.append(MOS_TAG).append("=").append(Utility.OS).append("&")
			.append(SOFTID_TAG).append("=").append(productId).append("&")
			.append(SOFTVER_TAG).append("=").append(Utility.VERSIONNAME).append("&")
			.append(UA_TAG).append("=").append(Utility.DEVICE).append("&")
			.append(SCREEN_TAG).append("=").append(Utility.SCREEN).append("&")
			.append(USERKEY_TAG).append("=").append(Utility.DEVICEID).append("&")
			.append(MAC_TAG).append("=").append(Utility.DEVICEMAC).append("&")
			.append(ENTER_TAG).append("=").append(switchValue);

		}else {
			// Example: with widgetSize "4x2", the screen pair becomes screen=<Utility.SCREEN>|4x2,
			// and softid is widgetProductId rather than productId.
			param.append(CHANNEL_TAG).append("=").append(Utility.CHANNEL).append("&")
			.append(MOS_TAG).append("=").append(Utility.OS).append("&")
			.append(SOFTID_TAG).append("=").append(widgetProductId).append("&")
			.append(SOFTVER_TAG).append("=").append(Utility.VERSIONNAME).append("&")
			.append(UA_TAG).append("=").append(Utility.DEVICE).append("&")
			.append(SCREEN_TAG).append("=").append(Utility.SCREEN).append("|").append(widgetSize).append("&")
			.append(USERKEY_TAG).append("=").append(Utility.DEVICEID).append("&")
			.append(MAC_TAG).append("=").append(Utility.DEVICEMAC).append("&")
			.append(ENTER_TAG).append("=").append(switchValue);
		}

		// The result has no leading "?" and no trailing "&"; values are appended as they are, with
		// no encoding step here.
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		// tempData is the inherited raw reply; it is returned as a UTF-8 decoded string with no
		// further parsing.
		return CommonUtils.toUTF8Str(tempData);
	}

}

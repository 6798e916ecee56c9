/*
 * Holds process-wide static state shared by the utilities: the chosen network route, device and
 * app identifiers, and screen metrics. checkNetwork classifies the active connection into that
 * route code.
 */
package com.talrilia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CommonUtility {
	
    /**
     * Route codes stored in systemConnection; -1, its starting value, means no route was chosen.
     */
    public static final int OPTION_NET_HTTP = 0;
    public static final int OPTION_NET_CMWAP_PROXY = 1;
	
	public static TelephonyManager phoneMgr;
	public static PhoneStateListener pl;

	/**
	 * Written both by checkNetwork and by the probes in CommonCheckNetwork, whichever ran last.
	 */
	public static int systemConnection = -1;
	
	public static boolean MisUserAnalysisTest = true;
	public static final int MisUserAnalysisRequestID = 10001;
	public static final int COMMAND_USERID_REQUEST = 10002;
	
	public static int VERSIONCODE = 0;
	public static String VERSIONNAME;
	
	
	public static String USERKEY;	//用户ID
	public static String DEVICE;	//手机类型
	public static String DEVICEID;	//唯一标识ID
	public static String OS = "Android";	//手机操作系统
	public static String DEVICEVERSION;
	public static String MACADD = "";		//MAC地址
	public static String SCREEN;		//分辨率
	public static String PRODUCTID;	//产品ID
	public static String CHANNEL = "TalriliaWAP"; //渠道号
	
	public static int SDKVERSION;

	public static int systemWidth = 0;
	public static int systemHeight = 0;
	public static float density = 0;

	public static String ENTER = "0"; 	//入口
	public static boolean PhoneStatBoo = false;
	
	/**
	 * 网络检查
	 * @param activity
	 * @param phoneMgr
	 * @return
	 */
	public static boolean checkNetwork(Activity activity, TelephonyManager phoneMgr) {
		// Returns false only when there is no available active network, or when it is not Wi-Fi
		// and phoneMgr is null. Otherwise it returns true, even when the route stays -1.
		ConnectivityManager cm;
		NetworkInfo info;

		boolean result = true;

		cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		info = cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			//是否在使用WIFI网络
			if (info.getTypeName().equalsIgnoreCase("WIFI")) {
				systemConnection = OPTION_NET_HTTP;
			} else {
				if (phoneMgr == null) {
					result = false;
				} else {
					int IMappType = phoneMgr.getNetworkType();
					String apn = info.getExtraInfo();
                    // Only GPRS, EDGE and CDMA are checked for a gateway APN, so a mobile network
                    // of any other type gets -1 with a true result.
                    if (IMappType == TelephonyManager.NETWORK_TYPE_GPRS || IMappType == TelephonyManager.NETWORK_TYPE_EDGE || IMappType ==  TelephonyManager.NETWORK_TYPE_CDMA) {
                        if (apn == null || "".equals(apn)) {
                            systemConnection = -1;
                        } else {
                            // For example, GPRS with APN "CMWAP" matches regardless of case and
                            // selects route 1.
                            if ("3gwap".equalsIgnoreCase(apn) || "cmwap".equalsIgnoreCase(apn)) {
                                systemConnection = OPTION_NET_CMWAP_PROXY;
                            } else {
                                systemConnection = -1;
                            }
                        }
                    } else {
                    	systemConnection = -1;
                    }
				}
			}
		} else {
			result = false;
		}
		return result;
	}
	
	

	
	
	
}

/*
 * Sets the app's connection mode to the proxy option only when no mode is chosen yet and the
 * active network is mobile with an APN reported as 3gwap or cmwap; in every other case
 * Utility.systemConnection is left as it was.
 */
package com.talrilia.spotdazong.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.talrilia.spotdazong.activity.basic.Utility;

/**
 * 3G 网络的 wap 接入点检查。Utility.checkNetwork 只对 2G 网络（GPRS、EDGE、CDMA）判断接入点，
 * 其他移动网络的 3gwap/cmwap 接入点在这里设为代理方式
 */
public class CheckNetwork3gwap {

	private Context context;
	private TelephonyManager phoneMgr;

	public CheckNetwork3gwap(Context context, TelephonyManager phoneMgr) {
		this.context = context;
		this.phoneMgr = phoneMgr;
	}

	public void startCheck() {
		// 已确定联网方式，或不是移动网络时不处理
		if (Utility.systemConnection != -1 || phoneMgr == null) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isAvailable() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return;
		}
		// For a mobile network the extra info holds the access point name; the match ignores case,
		// so CMWAP also counts.
		String apn = info.getExtraInfo();
		if ("3gwap".equalsIgnoreCase(apn) || "cmwap".equalsIgnoreCase(apn)) {
			Utility.systemConnection = Utility.OPTION_NET_CMWAP_PROXY;
		}
	}
}

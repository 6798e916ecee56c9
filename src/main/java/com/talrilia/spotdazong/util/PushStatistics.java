/*
 * Sends a push-event statistics request. addStatistiscs fills any missing device and app details
 * into Utility's static fields and URL-encodes its own arguments. It then wraps them in a
 * PushStatisticsPackage with the push-event command id and hands it to Network.processPackage.
 * Exceptions are swallowed, and a null argument makes URLEncoder.encode throw before the package
 * is built. initParams refills a value only when isNull reports it null or empty, so a value left
 * empty is tried again on the next call.
 */
package com.talrilia.spotdazong.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.network.Network;

import java.net.URLEncoder;

public class PushStatistics {
	static PushStatistics instance = null;
	
	/**
	 * Lazily creates one shared instance; the method is synchronized so concurrent first calls
	 * cannot create two.
	 */
	public synchronized static PushStatistics getInstance() {
		if(instance==null){
			instance = new PushStatistics();
		}
		return instance;
	}
	
	public static void addStatistiscs(String action,String clientid,String deviceuid,String devicemodel,String deviceos,String deviceversion,
			String devicetime,String source, Context context) {
		try {
			initParams(context);
			
			PushStatisticsPackage psp = new PushStatisticsPackage(
					R.string.COMMAND_PUSHEVENT,
					URLEncoder.encode(action,"UTF-8"),
					URLEncoder.encode(clientid,"UTF-8"),
					URLEncoder.encode(deviceuid,"UTF-8"),
					URLEncoder.encode(devicemodel,"UTF-8"),
					URLEncoder.encode(deviceos,"UTF-8"),
					URLEncoder.encode(deviceversion,"UTF-8"),
					URLEncoder.encode(devicetime,"UTF-8"),
					URLEncoder.encode(source,"UTF-8"));
			Network.processPackage(psp);
		} catch (Exception e) {
		}
		
	}

	/**
	 * 初始化版本号，、渠道号、设备ID、设备型号
	 */
	private static void initParams(Context context) {
		// Channel, version name and device model are reloaded together whenever any one of them is
		// empty.
		if (isNull(Utility.CHANNEL) || isNull(Utility.VERSIONNAME)
				|| isNull(Utility.DEVICE)) {
			if (Utility.CHANNEL == null || Utility.VERSIONNAME == null) {
				Utility.getInstance();
			}
			// 版本号 CLIENTVERSION
			PackageManager manager = context.getPackageManager();
			try {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				// The channel comes from the UMENG_CHANNEL manifest meta-data entry, with spaces
				// removed.
				Utility.CHANNEL = appInfo.metaData
						.getString("UMENG_CHANNEL");
				if (Utility.CHANNEL!=null) {
					Utility.CHANNEL = Utility.CHANNEL.replace(" ", "");
				}
				PackageInfo info = manager.getPackageInfo(context
						.getPackageName(), 0);
				Utility.VERSIONNAME = info.versionName;
				Utility.VERSIONCODE = info.versionCode;
				Utility.SDKVERSION = Build.VERSION.SDK;
				Utility.DEVICE = Build.MODEL;
				Utility.DEVICEVERSION = Build.VERSION.RELEASE;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		try {
			if (isNull(Utility.DEVICEID)) {
				if (Utility.DEVICEID == null) {
					Utility.getInstance();
				}
				Object objTemp = context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (objTemp != null && objTemp instanceof TelephonyManager) {
					Utility.phoneMgr = (TelephonyManager) objTemp;
				}
				if (Utility.phoneMgr != null) {
					Utility.DEVICEID = Utility.phoneMgr.getDeviceId();
					// 替换手机型号里的空格
					if (Utility.DEVICE!=null) {
						Utility.DEVICE = Utility.DEVICE.replace(" ", "");
					}
				} else {
					// With no telephony service the ID becomes an empty string, which isNull
					// treats as missing, so a later call retries.
					Utility.DEVICEID = "";
				}
			}
		} catch (Exception e) {
		}

		try {

			if (isNull(Utility.DEVICEMAC)) {
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifi.getConnectionInfo();
				if (wifiInfo != null) {
					// Colons are pre-encoded, so "aa:bb" becomes "aa%3Abb" and can go into a URL
					// as is. Any failure here leaves an empty string, which is retried later.
					Utility.DEVICEMAC = wifiInfo.getMacAddress().replaceAll(
							":", "%3A");
				}

			}
		} catch (Exception e) {

			Utility.DEVICEMAC = "";
			e.printStackTrace();
		}

	}
	/**
	 * 是否为空
	 */
	private static boolean isNull(String checkStr){
		// True for null or a zero-length string; a string of only spaces counts as present.
		boolean result = false;
		if (checkStr==null) {
			result = true;
		}else if(checkStr.length()==0){
			result = true;
		}
		return result;
	}
}

/*
 * Fills the static device fields of CommonUtility from an Activity: device model and ID, screen
 * size and density, channel, version and product ID, and the Wi-Fi MAC address. Each step runs
 * only while its target fields fail CCommonUtils.isNull, so after a successful first call,
 * repeated calls are cheap. The Activity is needed for its system services, package information
 * and window manager.
 */
package com.talrilia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class CommonSystemInfo {

	/**
	 * fetch device, screen, channel/version/product id and MAC address
	 * @param activity
	 */
	public static void initMisUserAnalysisInfo(Activity activity) {
		getDevice(activity);
		getScreen(activity);
		getChannelVersionnameProductID(activity);
		getMacAdd(activity);
	}

	/**
	 * fetch Device
	 * @param activity
	 */
	private static void getDevice(Activity activity) {
		// The TelephonyManager is also cached in CommonUtility.phoneMgr, so an earlier value is
		// used if the service lookup here fails.
		if (CCommonUtils.isNull(CommonUtility.DEVICE) || CCommonUtils.isNull(CommonUtility.DEVICEID)) {
			Object objTemp = (Object) activity.getSystemService(Context.TELEPHONY_SERVICE);
			if (objTemp != null && objTemp instanceof TelephonyManager) {
				CommonUtility.phoneMgr = (TelephonyManager) objTemp;
			}
			if (CommonUtility.phoneMgr != null) {
				CommonUtility.DEVICEID = CommonUtility.phoneMgr.getDeviceId();
				CommonUtility.DEVICE = Build.MODEL;
				// Spaces are stripped from the model, for example "ABC 12" becomes "ABC12".
				CommonUtility.DEVICE = CommonUtility.DEVICE.replace(" ", "");
			} else {
				CommonUtility.DEVICEID = "";
				CommonUtility.DEVICE = "";
			}

			// When the telephony ID is missing or empty, the Settings.Secure ANDROID_ID is used
			// instead.
			if (CCommonUtils.isNull(CommonUtility.DEVICEID)) {
				CommonUtility.DEVICEID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		}
	}

	/**
	 * fetch Screen
	 * @param activity
	 */
	private static void getScreen(Activity activity) {
		if (CCommonUtils.isNull(CommonUtility.SCREEN)) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			CommonUtility.systemWidth = dm.widthPixels;
			CommonUtility.systemHeight = dm.heightPixels;
			CommonUtility.density = dm.density;
			// For example, a 1080 by 1920 display gives "1080*1920".
			CommonUtility.SCREEN = CommonUtility.systemWidth + "*" + CommonUtility.systemHeight;
		}
	}

	/**
	 * fetch Channel info
	 * VERSIONCODE
	 * VERSIONNAME
	 * PRODUCTID
	 * @param activity
	 */
	private static void getChannelVersionnameProductID(Activity activity) {
		// CHANNEL defaults to "TalriliaWAP", so in practice this block runs only while VERSIONNAME is
		// empty.
		if (CCommonUtils.isNull(CommonUtility.CHANNEL) || CCommonUtils.isNull(CommonUtility.VERSIONNAME)) {
			PackageManager manager = activity.getPackageManager();
			try {
				ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
				// getString returns null when the key is absent, which leaves CHANNEL null and
				// makes the next call repeat this block.
				CommonUtility.CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
				if (CommonUtility.CHANNEL != null)
					CommonUtility.CHANNEL = CommonUtility.CHANNEL.replace(" ", "");

				PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
				CommonUtility.VERSIONNAME = info.versionName;
				CommonUtility.VERSIONCODE = info.versionCode;
				
				// Bundle.getInt returns 0 for a missing key, so PRODUCTID becomes "0".
				CommonUtility.PRODUCTID = String.valueOf(appInfo.metaData.getInt("TALRILIA_PRODUCTID"));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * fetch Mac Address
	 * @param activity
	 */
	private static void getMacAdd(Activity activity) {
		if (CCommonUtils.isNull(CommonUtility.MACADD)) {
			WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				try {
					// Colons are URL-encoded, so "aa:bb" becomes "aa%3Abb"; a null address throws
					// here and MACADD is set to "".
					CommonUtility.MACADD = info.getMacAddress().replaceAll(":", "%3A");
				} catch (Exception e) {
					CommonUtility.MACADD = "";
					e.printStackTrace();
				}
			}
		}
	}
}

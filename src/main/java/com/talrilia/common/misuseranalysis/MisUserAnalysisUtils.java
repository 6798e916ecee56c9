/*
 * Starts and stops a data-connection listener and sends usage reports on background threads.
 * initSystemInfo saves the activity, fetches the TelephonyManager into CommonUtility.phoneMgr,
 * runs a network check, and registers a listener that checks again on each reconnect while
 * PhoneStatBoo is true. clearSystemInfo unregisters that listener and clears the flag.
 * userAnalysis resolves a user key, reads or writes it through shared preferences, and sends a
 * report package. All state is shared through CommonUtility statics.
 */
package com.talrilia.common.misuseranalysis;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.talrilia.common.data.request.CommonUserAnalysisDataPackage;
import com.talrilia.common.data.request.CommonUserIDRequestPackage;
import com.talrilia.common.net.CommonNetwork;
import com.talrilia.common.utils.CCommonUtils;
import com.talrilia.common.utils.CommonCheckNetwork;
import com.talrilia.common.utils.CommonSharedPreferencesManager;
import com.talrilia.common.utils.CommonSystemInfo;
import com.talrilia.common.utils.CommonUtility;

/*===========================
 * 数据统计所需接口的工具类
===========================*/
public class MisUserAnalysisUtils {

	/**
	 * Holds the last activity passed to initSystemInfo, so the listener can still call
	 * checkNetwork after initSystemInfo returns.
	 */
	public static Activity activity0;

	public static void initSystemInfo(Activity activity) {
		activity0 = activity;
		CommonUtility.PhoneStatBoo = true;
		Object objTemp = activity.getSystemService(Context.TELEPHONY_SERVICE);
		if (objTemp != null && objTemp instanceof TelephonyManager) {
			CommonUtility.phoneMgr = (TelephonyManager) objTemp;
		}
		// Runs even when phoneMgr is still null. The thread below calls startCheckNetwork only if
		// this check left systemConnection at -1.
		CommonUtility.checkNetwork(activity, CommonUtility.phoneMgr);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (CommonUtility.systemConnection == -1) {
					CommonCheckNetwork cnw = new CommonCheckNetwork();
					cnw.startCheckNetwork();
				}
			}
		}).start();

		// The listener writes DATA_DISCONNECTED straight into systemConnection. On DATA_CONNECTED
		// it repeats the check with the same -1 fallback, and it ignores every other state.
		CommonUtility.pl = new PhoneStateListener() {
			@Override
			public void onDataConnectionStateChanged(int state) {// 网络状态一改变，此方法就会被调用
				super.onDataConnectionStateChanged(state);
				switch (state) {
				case TelephonyManager.DATA_DISCONNECTED:
					CommonUtility.systemConnection = TelephonyManager.DATA_DISCONNECTED;
					break;
				case TelephonyManager.DATA_CONNECTED:
					// This flag is false after clearSystemInfo, so a late callback runs no network
					// check.
					if (CommonUtility.PhoneStatBoo) {
						CommonUtility.checkNetwork(activity0,
								CommonUtility.phoneMgr);
						new Thread(new Runnable() {
							@Override
							public void run() {
								if (CommonUtility.systemConnection == -1) {
									CommonCheckNetwork cnw = new CommonCheckNetwork();
									cnw.startCheckNetwork();
								}
							}
						}).start();
					}
					break;
				}
			}
		};
		// With no TelephonyManager, no listener is registered, and systemConnection changes only
		// through the checks above.
		if (CommonUtility.phoneMgr != null) {
			CommonUtility.phoneMgr.listen(CommonUtility.pl,
					PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		}
	}

	public static void clearSystemInfo(Activity activity) {
		if (CommonUtility.phoneMgr != null) {
			CommonUtility.phoneMgr.listen(CommonUtility.pl,
					PhoneStateListener.LISTEN_NONE);
		}
		// Cleared after LISTEN_NONE, so a callback still in flight skips the check.
		CommonUtility.PhoneStatBoo = false;
	}

	public static void userAnalysis(final Activity activity, final int switchValue,
			final boolean isNeedUserKey) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Any exception from system info, preferences or the network is caught and
				// dropped. A failed report therefore leaves only the statics already written.
				try {
					CommonSystemInfo.initMisUserAnalysisInfo(activity);
					// Pause path: if no key is set yet, the device id becomes the key and is
					// saved, and then a report with switch 0 is sent.
					if (switchValue == 0) {
						if (CCommonUtils.isNull(CommonUtility.USERKEY)) {
							CommonUtility.USERKEY = CommonUtility.DEVICEID;
							CommonSharedPreferencesManager
									.writePreferencesUserId(activity);
						}
						CommonUserAnalysisDataPackage UserAnalysisPackage = new CommonUserAnalysisDataPackage(
								10001, 0);
						CommonNetwork.processPackage(UserAnalysisPackage);
					} else {
						// Resume path: the stored key decides ENTER, which is 1 when no key is
						// saved and 0 otherwise. For example, a first launch with isNeedUserKey
						// false sets ENTER to 1 and USERKEY to DEVICEID, saves the key, and sends
						// a switch 1 report.
						CommonUtility.USERKEY = CommonSharedPreferencesManager
								.readPreferencesUserId(activity);
						if (CCommonUtils.isNull(CommonUtility.USERKEY)) {
							CommonUtility.ENTER = "1";
							if (isNeedUserKey) {
								CommonUserIDRequestPackage userIDPackage = new CommonUserIDRequestPackage(
										10002);
								CommonNetwork.processPackage(userIDPackage);
								// The server reply becomes the key. If the reply is empty, the
								// check below falls back to the device id.
								CommonUtility.USERKEY = (String) userIDPackage
										.getData();
							} else {
								CommonUtility.USERKEY = CommonUtility.DEVICEID;
							}
							CommonSharedPreferencesManager
									.writePreferencesUserId(activity);
						} else {
							CommonUtility.ENTER = "0";
						}
						// Both branches send a switch 1 report. The else branch first replaces an
						// empty key with the device id and saves it.
						if (!CCommonUtils.isNull(CommonUtility.USERKEY)) {
							CommonUserAnalysisDataPackage UserAnalysisPackage = new CommonUserAnalysisDataPackage(
									10001, 1);
							CommonNetwork.processPackage(UserAnalysisPackage);
						} else {
							CommonUtility.USERKEY = CommonUtility.DEVICEID;
							CommonSharedPreferencesManager
									.writePreferencesUserId(activity);
							CommonUserAnalysisDataPackage UserAnalysisPackage = new CommonUserAnalysisDataPackage(
									10001, 1);
							CommonNetwork.processPackage(UserAnalysisPackage);
						}
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}
}

/*
 * Sends usage statistics to the server without blocking the caller. Each public entry point stores
 * its arguments in static fields and starts a new thread. That thread calls a private sender,
 * which first runs initParams to fill the static device and app fields of Utility that are still
 * empty. The sender then builds a package tagged with a command string resource and passes it to
 * Network.processPackage. Every sender swallows its exceptions, so a failed lookup or send drops
 * that statistic silently; collectPushState builds its package directly without calling
 * initParams.
 */
package com.talrilia.spotdazong.activity.basic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.com.data.request.MyStockStatPackage;
import com.talrilia.spotdazong.com.data.request.NewsPushCollectPackage;
import com.talrilia.spotdazong.com.data.request.UserAnalysisDataPackage;
import com.talrilia.spotdazong.network.Network;
import com.talrilia.spotdazong.util.Util;

/**
 * 统计相关信息
 *
 */
public class StatInfo {
	
	public static final int ENTERTAG = 1;//进入
	
	/**
	 * Passed as the switch value by the single-argument startStat.
	 */
	public static final int QUITTAG = 0;//退出
	
	/**
	 * Shared by all entry points and overwritten by each call; the threads send copies taken on
	 * the calling thread instead, so a later call cannot change the values sent.
	 */
	private static Context activity;
	
	private static String widgetSize;
	
	private static int switchValue;
	
	private static String productId;
	
	private static int localSize;
	
	private static int upLoadSize;
	
	private static int downloadSize;
	
	private static int myStockType;
	
	private static String source;
	
	/**
	 * Set by collectPushState on the calling thread; its background thread reads this field when
	 * it runs.
	 */
	private static String pushState;
	
	/**
	 * 进入窗口统计
	 * 
	 * @param widgetSize 窗口尺寸
	 * @param switchValue
	 * @param activity 上下文
	 */
	public static void startStat(String widgetSize, int switchValue, Context activity) {
		// The static copies are written before the thread starts.
		StatInfo.widgetSize = widgetSize;
		StatInfo.switchValue = switchValue;
		StatInfo.activity = activity;
		final String size = widgetSize;
		final int value = switchValue;
		final Context context = activity;
		new Thread(new Runnable(){
			@Override
			public void run() {
				// Reads copies of the parameters taken on the calling thread, so a later call
				// cannot change the values sent.
				sendUserAnalysisRequest(size, value, context);
			}
		}).start();
	}
	
	/**
	 * 退出窗口统计
	 * 
	 * @param switchValue
	 * @param activity
	 * 
	 */
	public static void startStat(int switchValue, Context activity) {
		StatInfo.switchValue = switchValue;
		StatInfo.activity = activity;
		final int value = switchValue;
		final Context context = activity;
		new Thread(new Runnable(){
			@Override
			public void run() {
				sendUserAnalysisRequest(value, context);
			}
		}).start();
	}
	
	/**
	 * 资讯统计
	 * 
	 * @param activity
	 * @param productId
	 */
	public static void startStat(Context activity, final String productId) {
		// The final parameter productId is captured directly by the anonymous Runnable, so no
		// separate copy is needed.
		StatInfo.activity = activity;
		StatInfo.productId = productId;
		final Context context = activity;
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendUserAnalysisRequest(productId, context);
			}
		}).start();
	}
	
	/**
	 * 应用统计，传入值恒为0
	 * 
	 * @param activity
	 */
	public static void startStat(Context activity) {
		StatInfo.activity = activity;
		final Context context = activity;
		new Thread(new Runnable(){
			@Override
			public void run() {
				// QUITTAG is 0, so this app-level statistic always sends a switch value of 0.
				sendUserAnalysisRequest(QUITTAG, context);
			}
		}).start();
	}
	
	/**
	 * The three overloads differ only in the UserAnalysisDataPackage constructor they use. Each
	 * calls initParams before building the package, so the Utility fields it fills are already set
	 * when the package is constructed and sent.
	 */
	private static void sendUserAnalysisRequest(String productId, Context activity){
		try {
			initParams(activity);
			UserAnalysisDataPackage UserAnalysisPackage=new UserAnalysisDataPackage(R.string.COMMAND_USERANALYSIS, productId);
			Network.processPackage(UserAnalysisPackage);
		} catch (Exception e) {
			
		}
	}
	private static void sendUserAnalysisRequest(String widgetSize, int switchValue, Context activity){
		try {
			initParams(activity);
			UserAnalysisDataPackage UserAnalysisPackage=new UserAnalysisDataPackage(R.string.COMMAND_USERANALYSIS,widgetSize, switchValue);
			Network.processPackage(UserAnalysisPackage);
		} catch (Exception e) {
			
		}
	}
	private static void sendUserAnalysisRequest(int switchValue, Context activity){
		try {
			initParams(activity);
			UserAnalysisDataPackage UserAnalysisPackage=new UserAnalysisDataPackage(R.string.COMMAND_USERANALYSIS,switchValue);
			Network.processPackage(UserAnalysisPackage);
		} catch (Exception e) {
			
		}
	}
	
	
	/**
	 * 自选股数据统计
	 * 
	 * @param activity
	 *            当前上下文
	 * @param localSize
	 * @param upLoadSize
	 * @param downLoadSize
	 * @param type
	 * @param source
	 */
	private static void sendMyStockRequest(Context activity, int localSize, int upLoadSize, int downLoadSize, int type, String source){
		try {
			initParams(activity);
			// Uses COMMAND_PUSHEVENT, not the COMMAND_USERANALYSIS command used by the other
			// senders.
			MyStockStatPackage myStockStatPackage=new MyStockStatPackage(R.string.COMMAND_PUSHEVENT, localSize, upLoadSize, downLoadSize, type,source);
			Network.processPackage(myStockStatPackage);
		} catch (Exception e) {
			
		}
	}
	
	public static void startMyStockStat(Context activity, int localSize, int upLoadSize, int downLoadSize, int type, String source){
		StatInfo.activity = activity;
		StatInfo.localSize = localSize;
		StatInfo.upLoadSize = upLoadSize;
		StatInfo.downloadSize = downLoadSize;
		StatInfo.myStockType = type;
		StatInfo.source = source;
		final Context context = activity;
		final int local = localSize;
		final int upLoad = upLoadSize;
		final int download = downLoadSize;
		final int stockType = type;
		final String from = source;
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendMyStockRequest(context, local, upLoad, download, stockType, from);
			}
		}).start();
	}
	
	/**
	 * 初始化数据
	 * 
	 * @param context 应用程序当前上下文
	 */	
	private static void initParams(Context context) {
	    // Calls getInstance before any Utility static field is read.
	    Utility.getInstance();
		// Package and build details are queried only while any of CHANNEL, VERSIONNAME or DEVICE
		// is null or empty; once all three are set, later calls skip this block.
		if(isNull(Utility.CHANNEL) || isNull(Utility.VERSIONNAME) || isNull(Utility.DEVICE)) {
			PackageManager manager = context.getPackageManager();
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// The channel comes from the manifest meta-data key UMENG_CHANNEL, with spaces
				// removed. The catch below handles only NameNotFoundException; any other exception
				// leaves initParams and is swallowed by the calling sender, so that package is not
				// sent.
				Utility.CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
				if (Utility.CHANNEL != null) {
					Utility.CHANNEL = Utility.CHANNEL.replace(" ", "");
				}
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
				Utility.VERSIONNAME = info.versionName;
				Utility.VERSIONCODE = info.versionCode;
	
				Utility.SDKVERSION = android.os.Build.VERSION.SDK;
				Utility.DEVICE = android.os.Build.MODEL;
				Utility.DEVICEVERSION = android.os.Build.VERSION.RELEASE;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		
		try {
			// An empty DEVICEID still counts as missing, so a device without a TelephonyManager
			// sets "" here and repeats the lookup on the next call.
			if (isNull(Utility.DEVICEID)) {
				if (Utility.DEVICEID == null) {
					Utility.getInstance();
				}
				Object objTemp = context.getSystemService(Context.TELEPHONY_SERVICE);
				if (objTemp != null && objTemp instanceof TelephonyManager) {
					Utility.phoneMgr = (TelephonyManager) objTemp;
				}
				if (Utility.phoneMgr != null) {
					Utility.DEVICEID = Utility.phoneMgr.getDeviceId();
					if (Utility.DEVICE != null) {
						Utility.DEVICE = Utility.DEVICE.replace(" ", "");
					}
				} else {
					Utility.DEVICEID = "";
				}
			}
			
			try {
			    if(isNull(Utility.DEVICEMAC)) {
			        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
			        WifiInfo wifiInfo=wifi.getConnectionInfo();  
			        if(wifiInfo != null) {
			            // Colons are replaced by the percent-encoded form, so "aa:bb" becomes
			            // "aa%3Abb". If any step throws, DEVICEMAC is set to "", which isNull
			            // treats as missing, so the lookup is retried on the next call.
			            Utility.DEVICEMAC=wifiInfo.getMacAddress().replaceAll(":", "%3A");
			        } 
			    }
			} catch(Exception e) {
			    Utility.DEVICEMAC = "";
			    e.printStackTrace();
			}
			
			// The screen size is stored as width*height, so 1080 by 1920 pixels gives "1080*1920".
			// The cast needs an Activity context; any other context throws, the outer catch
			// swallows it, and SCREEN stays unset.
			if(isNull(Utility.SCREEN)) {
				DisplayMetrics dm = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
				Utility.systemWidth = dm.widthPixels;
				Utility.systemHeight = dm.heightPixels;
				Utility.SCREEN = Utility.systemWidth + "*" + Utility.systemHeight;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 判断字符串是否为空
	 * 
	 * @param checkStr 检查的字符串
	 * @return boolean true:为空，false:不为空
	 */	
	private static boolean isNull(String checkStr) {
		// Returns true for null or for a string of length 0, for example "".
		boolean result = false;
		if (checkStr == null) {
			result = true;
		} else {
			if (checkStr.length() == 0) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Maps Util.isOpenPush to the strings "enabled" (true) and "disabled" (false) and sends the
	 * result with COMMAND_PUSH_COLLECT on a new thread.
	 */
	public static void collectPushState() {
	    pushState = "enabled";
	    if(!Util.isOpenPush) {
	        pushState = "disabled";
	    }
	    new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NewsPushCollectPackage npcPackage = new NewsPushCollectPackage(R.string.COMMAND_PUSH_COLLECT, pushState);
                    Network.processPackage(npcPackage);
                } catch (Exception e) {
                }
            }
        }).start();
	}
}

/*
 * Decides, on the splash screen, whether to offer an app update and then which screen to open
 * next. startCheckUpdate runs checkUpdate on a new thread, which reads the cached update string.
 * If isNewVersion finds a newer server version that the user has not chosen to skip, it posts a
 * message to mHandler, which shows a three-button dialog on the handler's thread. Otherwise, or
 * when the app was opened from an outside entry flagged in Util, moveToGrid waits two seconds and
 * opens the next activity. The dialog buttons either start the download or go on through
 * moveToGrid without waiting, and the last button first stores the version to skip.
 */
package com.talrilia.spotdazong.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talrilia.spotdazong.MainActivity;
import com.talrilia.spotdazong.NewbieGuideActivity;
import com.talrilia.spotdazong.Splash;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.StatInfo;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationDialogUtils;
import com.talrilia.spotdazong.com.CommonUtils;

public class CheckUpdate {
	private Activity activity;
	private AlertDialog.Builder builder;
	private String editName;
	private String editPassword;
	private boolean autoLogin;
	private String updateUrl;
	/**
	 * Holds the server version with its dots removed, copied when the dialog is shown so the 不再提示
	 * button can store it; it stays -1 until then.
	 */
	private int saveNewVersion = -1;
	
	public CheckUpdate(Activity activity) {
		this.activity = activity;
	}

	public void startCheckUpdate() {
		new Thread(new Runnable() {
			public void run() {
				checkUpdate();
			}
		}).start();

	}

	private boolean isNewVersion(String updateResult){
		boolean z=false;
		
		try{	
			if (!"null".equals(updateResult)) {
				// Fields used are [0] the server version, [2] the download URL and [3] the text
				// shown as the dialog message. Too few fields throw and are caught below, which
				// leaves the result false.
				String[] updateStr = CommonUtils.split(updateResult, "$|");
				// Versions are compared segment by segment as numbers. The server version with the
				// dots removed, e.g. "2.1.0" becomes 210, is what the skip setting stores.
				int newversion=Integer.parseInt(updateStr[0].replace(".", ""));
				updateUrl = updateStr[2];
				// Only a strictly newer server version goes on. The stored skip value can still
				// suppress the dialog: after skipping 2.1.0 the stored 210 is not less than 210,
				// but a later 2.2.0 (220) shows it again.
				if (compareVersions(Utility.VERSIONNAME, updateStr[0]) < 0) {
					int tempVersion = getNewVersionData(activity);
					if(tempVersion < newversion && updateUrl != null){
						Message m = new Message();
						m.what = 1;
						Bundle data = new Bundle();
						data.putString("VersionName", updateStr[3]);
						data.putString("VersionCode", updateStr[0]);
						data.putInt("newVersion", newversion);
						m.setData(data);
						// The dialog is built in handleMessage because mHandler belongs to the
						// thread that created this object, not to this worker thread.
						mHandler.sendMessage(m);
						
						z=true;
					}
				}
			}	
		}catch(Exception e){
			
		}
		
		return z;
	}

	/**
	 * Compares dotted numeric versions segment by segment and pads the shorter one with zeros:
	 * "2.1" vs "2.1.0" gives 0, and "2.10" vs "2.9" gives 1 since 10 > 9. A non-numeric segment
	 * throws NumberFormatException.
	 */
	static int compareVersions(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private void showUpdateInfoDialog(String versionName, int newVersion){
		saveNewVersion = newVersion;
		try{
			if (builder == null) {
				builder = new AlertDialog.Builder(activity);
			}
			builder.setMessage(versionName);
				
				
			builder.setTitle("提示");
			// Not cancelable, so the user must pick a button; every path ends in a download or in
			// moveToGrid.
			builder.setCancelable(false);
			builder.setPositiveButton("立即升级",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
							dialogUtils.showDownLoadProgressDialog(activity, updateUrl);
						}
					}); 
			
			builder.setNeutralButton("稍后提示",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							moveToGrid(false);					
						}
					});
			builder.setNegativeButton("不再提示",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Stores the offered version so that isNewVersion skips it until the
							// server reports a higher one.
							saveSoftNewVersionData(activity,saveNewVersion);
							moveToGrid(false);
						}
					});
			builder.create().show();
			
		}catch(Exception e){
			
		}
		
		
	}
	private void saveSoftNewVersionData(Context context,int newVersion){
		// The file name and key must match getNewVersionData, which reads the same value with -1
		// as the default when nothing was ever skipped.
		SharedPreferences sp = context.getSharedPreferences("talrilia_soft_newVersion",0);
		SharedPreferences.Editor editor=sp.edit();
		editor.putInt("newVersion", newVersion);
		editor.commit();
	}
	
	private int getNewVersionData(Activity activity){
		SharedPreferences sp = activity.getSharedPreferences("talrilia_soft_newVersion",0);
		int newVersion=sp.getInt("newVersion",-1);
		return newVersion;
	}
	
	private void checkUpdate(){		
		
		// A launch from one of these outside entries skips the check and goes straight on after
		// the delay.
		if(Util.isFromNewsClientBoo || Util.isFromPushCLHBoo || Util.isFromWidgetBoo
				|| Util.isFromWidgetSearchBoo || Util.isFromWeiXinBoo || Util.isFromWeiXinFXBoo){//从外部入口进入时不检查更新
			moveToGrid(true);
		}else{
			String updateResult = Utility.getSoftUpdateData(activity);
			// When isNewVersion returns true, moving on is left to the dialog buttons.
			if(!isNewVersion(updateResult)){
				moveToGrid(true);
			}
		}
		
	}

	/**
	 * Built with the no-argument constructor, so it delivers to the looper of the thread that
	 * constructs CheckUpdate; only what == 1 is handled.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			String versionName = data.getString("VersionName");
			int newVersion=data.getInt("newVersion");
			switch (msg.what) {
				case 1:
					showUpdateInfoDialog(versionName, newVersion);
			    break;		
			}  
		}
		
	};
	// 读取配置文件
	private void readSharedPreferences() {
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager.readSharedPreferences("user_info");
		editName = sharedPreferencesManager.getUserName().toString().trim();
		editPassword = sharedPreferencesManager.getPassword().toString().trim();
		autoLogin = sharedPreferencesManager.isAutoLogin();
	}
	
	private void moveToGrid(boolean boo){//跳转至下一页面
		if(boo){
			try {
				// The two-second pause applies only when checkUpdate calls this on the worker
				// thread, because the dialog buttons pass false.
				Thread.sleep(2000);
			} catch (InterruptedException e1) {
			}
		}
		readSharedPreferences();	
		int firstUse = SharedPreferencesManager.readPreferencesFirstUse(activity);
		// A value below 1 means first use: push state is collected, then writePreferencesFirstUse
		// records it.
		if (firstUse<1) {
			StatInfo.collectPushState();
			SharedPreferencesManager.writePreferencesFirstUse(activity);
		}
		
		// The stored version is read before it is overwritten, so Util.isNewVersion compares the
		// previous value with the running VERSIONNAME.
		String version = SharedPreferencesManager.readPreferencesNewVersion(activity);
		SharedPreferencesManager.writePreferencesNewVersion(activity);
		// Requires the activity passed to the constructor to be a Splash; any other type throws
		// ClassCastException here.
		Splash tempActivity = (Splash)activity;
		
		// The newbie guide opens only on a direct launch. Otherwise each branch below opens
		// MainActivity with no extras and finishes the splash.
		if(Util.isNewVersion(version, Utility.VERSIONNAME) && !Util.isFromNewsClientBoo 
				&& !Util.isFromPushCLHBoo && !Util.isFromWidgetBoo
				&& !Util.isFromWidgetSearchBoo && !Util.isFromWeiXinBoo 
				&& !Util.isFromWeiXinFXBoo){
			Util.guideMyStockType = 1;					
			Util.guideMyStockEditType = 1;
			tempActivity.moveNextActivity( NewbieGuideActivity.class, true, Utility.DEFAULT_MOVETYEP);
			activity.finish();
		}else{
			if (Utility.userinfo != null && Utility.userinfo.getState() != -1) {
				if(Utility.userinfo != null){
					tempActivity.moveNextActivity( MainActivity.class, null, Utility.DEFAULT_MOVETYEP);
					tempActivity.finish();
				}
			} else {// 未登录
				if (autoLogin) {
					tempActivity.moveNextActivity( MainActivity.class, null, Utility.DEFAULT_MOVETYEP);
					tempActivity.finish();
				}else{	
					tempActivity.moveNextActivity( MainActivity.class, null, Utility.DEFAULT_MOVETYEP);
					tempActivity.finish();
				}
			}
		}	
	}

	/**
	 * 清除自选股内数据
	 * @param activity 当前页面
	 */
	private void clearMyStockData(Activity activity) {
		try {
			if (Utility.shareStockRecent != null) {
				// Above 200 entries, the in-memory list is emptied and the stored ZXG value is
				// reset to an empty string.
				if (Utility.shareStockRecent.size()>200) {//最大保存200支股票
					Utility.shareStockRecent.clear();
					Utility.saveStockRecent(activity, "ZXG", "");
				}
			} else { // =null
				initMyStockData(activity, "ZXG");
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 初始化自选股
	 */
	private void initMyStockData(Activity activity, String sharePreName) {
		SharedPreferences sp = activity.getSharedPreferences(sharePreName, Context.MODE_PRIVATE);
		if (sp != null) {
			String[] browseStrs;
			// Entries are stored comma-separated under the key name plus _STR. An empty value
			// still splits into one element.
			browseStrs = sp.getString(sharePreName + "_STR", "").split(",");
			if (browseStrs != null && browseStrs.length>200) {//浏览过的最大保存编码200支股票
				Utility.saveStockRecent(activity, sharePreName, "");
			}
		}
	}
}

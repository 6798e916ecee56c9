/*
 * Downloads the app's APK from a URL taken from string resources, shows the progress in a
 * status-bar notification, and starts installing the file when it reaches 100%. startDownloadApk
 * creates a FileDownLoaderUtil bound to this service's handler, sets the size scale, starts the
 * download and builds the notification. The handler then reacts to message codes: 1 carries the
 * downloaded byte count, 3 and 5 redraw the notification, 4 finishes and installs, and -1 reports
 * failure. The static isDownloadingAPK flag is shared, and the notification fields must be built
 * before any redraw message arrives.
 */
package com.talrilia.spotdazong.apkdownload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.network.FileDownLoaderUtil;
import com.talrilia.spotdazong.FileUtils;
import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.util.Util;

public class ApkDownloadService extends Service{
	
	/**
	 * Returned from onBind, so a client in the same process can cast it and call getService to
	 * reach this instance directly.
	 */
	private final IBinder localBinder = new LocalBinder();
	private String appname;
	private int download_precent;
	/**
	 * Local Binder
	 *
	 */
	public class LocalBinder extends Binder {
		public ApkDownloadService getService() {
			return ApkDownloadService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return localBinder;
	}
	public static final int K = 1024;
	public static final int M = 1048576;
	
	/**
	 * Unit divisor picked by setApkSizeMax; dMax and dProgress are both divided by it, so the
	 * percentage ratio does not depend on it.
	 */
	private int middle = K;
	
	private Notification notification ;
	private NotificationManager nm ;
	private RemoteViews views ;
	private int notificationId = 12345;
	
	/**
	 * Built with no Looper argument, so it runs on the thread that constructs the service; every
	 * notification and field update below happens there.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// The byte count is read from the "size" key; Bundle.getInt yields 0 if the key is
			// missing.
			case 1:// 读取下载大小
				Bundle data = msg.getData();
				int size = data.getInt("size");
				setAPKDownProgress(size);
				break;

			case 2:// 下载完成
				LogUtils.e("下载完成", "");
				break;

			// Dereferences views, notification and nm, which only startDownloadApk sets, so code 3
			// must not arrive before that call.
			case 3: // 设置初始化 View
				views.setTextViewText(R.update_id.tvProcess,"已下载" + download_precent + "%");
				views.setProgressBar(R.update_id.pbDownload, 100, download_precent, false);
				notification.contentView = views;
				nm.notify(notificationId, notification);
				break;
				
			case 5:
				// Redraws only when the percentage is a multiple of 5, for example 35 but not 36,
				// which limits how often the notification is reposted.
				if (download_precent % 5 == 0){					
					Intent intent = new Intent().setAction("com.talrilia.action.MY_ACTION");       
	                intent.putExtra("msg","2");   
	                intent.putExtra("pre",download_precent);  
					
					if(download_precent < 100){           
	                    views.setTextViewText(R.update_id.tvProcess,"已下载" + download_precent + "%");           
	                    views.setProgressBar(R.update_id.pbDownload, 100, download_precent, false);           
	                    notification.contentView = views;           
	                    nm.notify(notificationId, notification);           
	                }	   
				}
				break;
				
			case 4:
				// 下载结束, 安装
				nm.cancel(notificationId);
				// The flag is cleared before the rename, and installation runs only when
				// changeTempName reports success.
				isDownloadingAPK = false;
				if (fileDownLoader != null){
					if(fileDownLoader.changeTempName())
					{	
					LogUtils.e("文件名称", fileDownLoader.saveFile.getName());
					FileUtils.installAPK(ApkDownloadService.this,fileDownLoader.saveFile);
					}
				}
				
				break;
				
			case -1:
				nm.cancel(notificationId);
				isDownloadingAPK = false;
				// One Toast is created lazily and reused; Util.toastCancel runs on it before each
				// show.
				if (toast == null) {
					toast = Toast.makeText(ApkDownloadService.this, "网络不稳定,下载失败!", Toast.LENGTH_SHORT);
				}
				Util.toastCancel(toast);
				toast.show();
				break;
			}
		
		}

	};
	
	private FileDownLoaderUtil fileDownLoader; // 文件下载类;
	private double dMax; // 进度条大小;
	private double dProgress;
	/**
	 * Static, so other classes can read it; it becomes true after the download starts and false
	 * again on code 4 or -1.
	 */
	public static boolean isDownloadingAPK = false;
	private Toast toast;
	
	public void startDownloadApk(Context context){
		String url = getResources().getString(R.string.futures_app_url);
		fileDownLoader = new FileDownLoaderUtil(handler, url);
		// The size must be set before the download begins so that dMax is ready when the first
		// progress message is handled.
		setApkSizeMax(fileDownLoader.getFileSize());
		fileDownLoader.fileDownLoad();
		isDownloadingAPK = true;
		nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);           
        notification = new Notification();           
        notification.icon = android.R.drawable.stat_sys_download;
        appname = getString(R.string.app_futures_name);
        notification.tickerText = appname+"正在下载";           
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_LIGHTS;
        views = new RemoteViews(getPackageName(), R.layout.appdownloadview); 
        notification.contentView = views;
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,new Intent(),Notification.FLAG_AUTO_CANCEL); 
        notification.setLatestEventInfo(this, "", "", contentIntent);
        nm.notify(notificationId, notification);
		// download_precent is 0 on a fresh start, so code 3 draws the bar at 0%.
		Message message = handler.obtainMessage(3,0);
		handler.sendMessage(message);
	}
	
	/**
	 * 设置文件大小
	 * 
	 * @param max
	 */
	public void setApkSizeMax(double max) {
		// For example, 5,000,000 bytes is above M, so middle becomes M and dMax is about 4.77;
		// 500,000 bytes gives K and dMax is about 488.3.
		if (max > M) {
			middle = M;
		}
		else {
			middle = K;
		}
		dMax = max / middle;
	}

	/**
	 * 设置进度
	 * 
	 * @param size
	 */
	private void setAPKDownProgress(double size) {
		// For example, size 2,500,000 of 5,000,000 gives dProgress about 2.384, precent 0.5 and
		// tempPrecent 50.
		dProgress = size / middle;
		double precent = dProgress / dMax;
		int tempPrecent = (int) (100 * precent);
		// Messages are posted only when the whole-number percentage changes, so many small chunks
		// do not flood the handler.
		if(tempPrecent != download_precent){
			download_precent = tempPrecent;
			LogUtils.e("apkDown", download_precent+"");
			// At 100% or more it posts code 4 and resets to 0, so a later download starts its
			// count from zero.
			if(download_precent >= 100){
				handler.sendEmptyMessage(4);
				download_precent = 0;
			}
			else{
				handler.sendEmptyMessage(5);
			}
		}
	}
}

/*
 * Fills a news detail screen and links it to a separate news app. setContent writes the texts into
 * views cached from the map on first use. When a picture URL is given, it shows a placeholder
 * while a worker thread fetches a resized bitmap and posts it to the handler, tagged with the
 * request number current at its start. onClickNewsLogoBtn takes the activity from its map, logs an
 * event and runs sendData on another thread. It then launches the installed app or, when that app
 * is absent, offers a download after SD card and network checks.
 */
package com.talrilia.spotdazong.event.impl;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.SystemNewsContentBasicActivity;
import com.talrilia.spotdazong.apkdownload.ApkDownloadService;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.FileUtils;
import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SystemNewsContentBasicEventImpl {

	private TextView titleView, timeView, sourceView, contentView;
	private String picUrl;
	protected SystemNewsContentBasicActivity activity;
	// 新闻图片

	private ImageView contentImg;
	private ImageView newsLogoBtn;
	private int imgRequest;
	private Toast infoToast;
	private Toast toast;

	/**
	 * Bound to the thread that creates this object; it receives what 0 with the bitmap in obj and
	 * the request number in arg1.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Only the bitmap of the latest setContent call is shown; older downloads are ignored.
				if (msg.arg1 == imgRequest) {
					contentImg.setImageBitmap((Bitmap) msg.obj);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	protected void setContent(HashMap<String, Object> viewHashMap,
			String title, String newsTime, String media,
			String content, String newPicUrl) {
		// Views are looked up only on the first call; later calls reuse them and ignore the map's
		// entries.
		if(null == titleView){
			titleView = (TextView) viewHashMap.get("contentTitle");// 标题
			timeView = (TextView) viewHashMap.get("contentTime");// 时间
			sourceView = (TextView) viewHashMap.get("contentSource");//来源
			contentView = (TextView) viewHashMap.get("reportContent");// 新闻内容
			contentImg = (ImageView) viewHashMap.get("contentImg");
			newsLogoBtn = (ImageView) viewHashMap.get("newsLogoBtn");
		}
		titleView.setText(CommonUtils.getStr(title));
		timeView.setText(CommonUtils.getStr(newsTime));
		sourceView.setText(CommonUtils.getStr(media));
		contentView.setText(CommonUtils.getStr(content));
		newsLogoBtn.setVisibility(View.GONE);
		picUrl = newPicUrl;
		// Counted on every call, also when there is no picture, so a download still running for
		// earlier content is dropped when it finishes.
		imgRequest++;
		if (null == picUrl || "".equals(picUrl)) {
			contentImg.setVisibility(View.GONE);
		} else {
			// 显示默认图
			contentImg.setImageResource(R.drawable.newsdetaildefaultbg);
			contentImg.setVisibility(View.VISIBLE);

			// 下载图片
			final String url = picUrl;
			// The thread works on these captured values, so a later call that changes picUrl or
			// imgRequest does not alter this download.
			final int request = imgRequest;
			new Thread(new Runnable() {

				@Override
				public void run() {
					String[] imgdata = url.split("\\|");
					String imgUrl = imgdata[0].replace(
							"http://",
							"http://minimg.example/");
					// The size suffix goes before the last dot: with 320 by 240 the path "a.jpg"
					// becomes "a_320x240.jpg".
					imgUrl = imgUrl.substring(0, imgUrl.lastIndexOf("."))
							+ "_" + activity.getImgWidth() + "x"
							+ activity.getImgHeight()
							+ imgUrl.substring(imgUrl.lastIndexOf("."));
					Bitmap loaded = Util
							.getUrlBitmap(imgUrl);
					Message msg = new Message();
					msg.what = 0;
					msg.obj = loaded;
					msg.arg1 = request;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	public void onClickNewsLogoBtn(View view, HashMap<String, Object> param) {

		// Set once from the click map; the picture download in setContent also reads this field.
		if (null == activity) {
			activity = (SystemNewsContentBasicActivity) param.get("activity");
		}
		// The whole click does nothing while an APK download is in progress.
		if (!ApkDownloadService.isDownloadingAPK) {

			MobclickAgent.onEvent(activity, "to_news");

			new Thread(new Runnable() {

				@Override
				public void run() {
					sendData();
				}
			}).start();

			PackageInfo packInfo = null;
			int version = -1;
			try {
				// Any exception during the install and storage checks ends the click without
				// launching anything.
				try {
					// 获得和讯新闻软件的版本
					packInfo = activity.getPackageManager().getPackageInfo(
							"com.talrilia.news", 0);
					String a = packInfo.versionName;
					// Dots are dropped to get a number, e.g. "2.6.6" becomes 266; if parsing
					// fails, version stays -1.
					a = a.replace(".", "");
					a = a.trim();
					try {
						version = Integer.valueOf(a);
					} catch (Exception e) {
					}
				} catch (PackageManager.NameNotFoundException e) {
					packInfo = null;
				}
				if (packInfo == null) {
					// 检查设备是否有SD卡
					if (FileUtils.isSDCardMounted()) {// 如果检测到SD卡
						// 检查网络是否可用
						if (!Util.isNetworkConnected()) {
							if (null == infoToast) {
								infoToast = Toast.makeText(
										activity,
										activity.getString(R.string.networkInfo),
										Toast.LENGTH_SHORT);
							}
							Util.toastCancel(infoToast);
							infoToast.show();
							return;
						} else {
							// 检查是否已下载文件
							File f = FileUtils.isStockInSDK(activity);
							// A leftover download file is removed before the download dialog is
							// offered.
							if (f.exists()) {
								try {
									f.delete();
								} catch (Exception e) {
								}
							}
							Util.dialog.initDialog(activity, "下载提示",
									"您未安装和讯财经软件,是否下载?", "是", "否",
									"download_apk");
						}
					} else {
						if (null == toast) {
							toast = Toast.makeText(activity, "您的手机没有SD卡,请先安装SD卡",
									Toast.LENGTH_SHORT);
						}
						Util.toastCancel(toast);
						toast.show();
					}

					LogUtils.e("stockListener", "没有安装");
				}
			} catch (Exception e) {
				return;
			}
			if (packInfo != null) {
				// 点击主页图标，启动手机上的和讯软件
				Intent intent = new Intent();
				// Version 266 or lower, including -1 when unparsable, starts the Splash screen;
				// higher versions start activity.News directly.
				if (version <= 266) {
					intent.setComponent(new ComponentName("com.talrilia.news",
							"com.talrilia.news.Splash"));
				} else {
					intent.setComponent(new ComponentName("com.talrilia.news",
							"com.talrilia.news.activity.News"));
				}
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * Empty hook run on a worker thread for each logo click; subclasses may override it.
	 */
	protected void sendData() {
	}

	/** 数据返回处理，由子类实现（RefreshDataBroadcastReceiver 反射调用） */
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
	}
}

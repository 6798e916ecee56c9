/*
 * Holds shared static state and helpers for the app: launch-source flags set from an intent type
 * string, news font sizes picked from four parallel arrays, a per-day list of viewed news IDs kept
 * as a comma-separated string, package and device details copied into the Utility singleton, and
 * small helpers for dates, network state, version checks and image download. Nearly every member
 * is static and mutable, so all callers share one copy. toastCancel reads Utility.SDKVERSION,
 * which initParams fills, so running initParams first lets toastCancel decide by SDK level instead
 * of always cancelling. initNewsIds and getNewsIdsStr convert the viewed-ID list to and from its
 * stored string.
 */
package com.talrilia.spotdazong.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.com.DialogBasic;
import com.talrilia.spotdazong.com.ResourceManagerUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 工具类
 */
public class Util {
	/*新闻插件版本号*/
	public final static int newsVersonCode = 266;

	/* 新闻字体大小 */
	public static final int newsSmallFont = 14;
	/**
	 * The mid size, 17, is also the starting value of newsTextSize, the fallback in initNewsFont
	 * and the size getFontIndex assumes for unknown values.
	 */
	public static final int newsMidFont = 17;
	public static final int newsBigFont = 20;
	public static final int newsSuperBigFont = 22;

	/* 是否重启应用 */
	public static boolean reStartAppBoo = false;
	/*是否打开推送开关*/
	public static boolean isOpenPush = true;
	public static final String APP_PACKAGE_NAME = "com.talrilia.news";
	/** 新闻客户端中主启动类的名称 */
	public static final String NEWS_MAIN_ACTIVITY_NAME = "com.talrilia.news.Splash";
	/** *新闻客户端中启动新闻页的类名称 */
	public static final String NEWS_ACTIVITY_NAME = "com.talrilia.news.activity.News";
	/** 从新闻客户端启动的标识字段 */
	public static final String INTENTTYPE = "intentType";
	/** 启动行情标识 －－来自新闻客户端的标识 */
	public static final String NEWSCLIENTTYPE = "newsClient";
	/** 启动行情标识 －－来自推送新闻的标识 */
	public static final String PUSHNEWSTYPE = "pushNews";
	/** 启动行情标识 --来自推送财联会的标识 */
	public static final String PUSHCLHTYPE = "pushCLH";
	/**来自从操作引导进财联会 的标识 **/
	public static final String PUSHCLJYHTYPE = "pushCLHJY";
	/** 来自桌面插件 */
	public static final String WIDGETTYPE = "stockWidget";
	/** 来自桌面插件搜索框 */
	public static final String WIDGETSEARCHTYPE = "widgetSearch";
	/** 启动行业 -- 微信入口 --财联会标识 **/
	public static final String WEIXINTYPE = "weiXin";
	/** 启动行业 -- 微信入口 --复盘标识 **/
	public static final String WEIXINFXTYPE = "weiXinFX";
	
	// 判断进入是否是来自新闻客户端
	public static boolean isFromNewsClientBoo = false;
	// 判断进入是否是来自推送新闻
	public static boolean isFromPushNewsBoo = false;
	// 判断进入是否是来自推送财联会
	public static boolean isFromPushCLHBoo = false;
	//判断进入是否是从财联会操作引导的关注页
	public static boolean isNewBieGuideToCLHBoo = false;

	/**
	 * Set to true by setIntentParams only for WIDGETTYPE and cleared by every other branch there.
	 */
	public static boolean isFromWidgetBoo = false;

	/**
	 * Set to true by setIntentParams only for WIDGETSEARCHTYPE and cleared by every other branch
	 * there.
	 */
	public static boolean isFromWidgetSearchBoo = false;

	// 判断进入是否是来自微信财联会入口
	public static boolean isFromWeiXinBoo = false;
	// 判断进入是否是来自微信复盘入口
	public static boolean isFromWeiXinFXBoo = false;
	// 判断应用是否注册
	public static boolean isRegist = false;

	public static final String refreshStockAction = "android.intent.action.RefreshStock";

	public static final String rightBtnAction = "android.intent.action.rightBtn";
	public static final String leftBtnAction = "android.intent.action.leftBtn";
	public static final String refreshSomeStockAction = "android.intent.action.RefreshSomeStock";

	public static final String rightBtnAction_large = "android.intent.action.rightBtnLarge";
	public static final String leftBtnAction_large = "android.intent.action.leftBtnLarge";
	public static final String refreshSomeStockAction_large = "android.intent.action.RefreshSomeStockLarge";

	public static final String refreshSomeStockAction_big4 = "android.intent.action.RefreshSomeStockBig4";
	public static final String refreshSomeStockAction_large4 = "android.intent.action.RefreshSomeStockLarge4";

	public static final String MY_ACTION = "com.talrilia.action.MY_ACTION";

	public static final String bigWidgetName = "widget_big";

	public static final String largeWidgetName = "widget_large";

	public static final String big4WidgetName = "widget_big4";

	public static final String large4WidgetName = "widget_large4";

	public static final String smallWidgetName = "widget_small";

	static Util instance = null;

	/**
	 * Creates the instance lazily; synchronized so concurrent first calls still create only one.
	 * Every field in the class is static, so the instance carries no state of its own.
	 */
	public static synchronized Util getInstance() {
		if (instance == null) {
			instance = new Util();
		}
		return instance;
	}

	public static boolean isMainActive = false;

	public static ActivityRequestContext initRequest;

	/**
	 * Sends the URL through Network.toServer, opens an HTTP connection and decodes the body.
	 * Returns null when an IOException occurs or the bytes cannot be decoded. This is blocking
	 * network I/O, so call it off the main thread; Android throws NetworkOnMainThreadException
	 * there, which is not an IOException and is not caught here.
	 */
	public static Bitmap getUrlBitmap(String url) {
		URL imageUrl = null;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;

		try {
			imageUrl = new URL(com.talrilia.spotdazong.network.Network.toServer(url));
			conn = (HttpURLConnection) imageUrl.openConnection();
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);

		} catch (IOException e) {
		} finally {
			// Closes the stream before disconnecting, and ignores any failure while doing so, so
			// cleanup never replaces the result.
			try {
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (IOException e) {
			}
		}
		return bitmap;
	}

	/**
	 * 判断当前字符中是否为空或是null
	 * 
	 * @param checkStr
	 * @return true 空的；false 非空
	 */
	public static boolean isNull(String checkStr) {

		// Only null and the zero-length string count as empty; a string of spaces such as " "
		// returns false.
		boolean tag = false;
		if (checkStr == null) {
			tag = true;
		} else if (checkStr.length() == 0) {
			tag = true;
		}
		return tag;
	}

	/**
	 * 
	 * 格式化财联会推送时间信息，除去年、月、日
	 * 
	 * @param time
	 *            （yyyy-MM-dd HH:mm:ss）
	 * @return
	 */
	public static String formatPushTime(String time) {
		// Keeps only hour and minute, so "yyyy-MM-dd 09:05:30" becomes "09:05". A null input or a
		// parse failure is caught, and the empty string is returned.
		String formatTime = "";
		try {
			SimpleDateFormat formatDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date datetime = formatDate.parse(time.trim());
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			formatTime = format.format(datetime);
		} catch (Exception e) {
		}
		return formatTime;
	}

	/**
	 * 初始化常量，参数
	 * */
	public static void initParams(Context context) {
		Utility util = Utility.getInstance();
		PackageManager pkgMgr = context.getPackageManager();
		try {
			ApplicationInfo appinfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Reads the channel name from the manifest meta-data and strips its spaces so it can
			// be sent without encoding.
			util.CHANNEL = appinfo.metaData.getString("UMENG_CHANNEL");
			if (util.CHANNEL != null) {
				util.CHANNEL = util.CHANNEL.replace(" ", "");
			}

			PackageInfo packinfo = pkgMgr.getPackageInfo(
					context.getPackageName(), 0);
			util.VERSIONNAME = packinfo.versionName;
			util.VERSIONCODE = packinfo.versionCode;
			// Stored as the platform's string form of the SDK level; toastCancel parses it back to
			// an int.
			util.SDKVERSION = Build.VERSION.SDK;// ANDROID SDK 版本
			util.DEVICE = Build.MODEL; // 手机型号
			util.DEVICEVERSION = Build.VERSION.RELEASE; // 手机系统版本
		} catch (PackageManager.NameNotFoundException e) {
		}

		Object objTemp = context.getSystemService(Context.TELEPHONY_SERVICE);
		if (objTemp != null && objTemp instanceof TelephonyManager) {
			util.phoneMgr = (TelephonyManager) objTemp;
		}
		// The device model loses its spaces only in this branch; without a TelephonyManager,
		// DEVICEID becomes "" and the model keeps its spaces.
		if (util.phoneMgr != null) {
			util.DEVICEID = util.phoneMgr.getDeviceId(); // 设备标识
			if (util.DEVICE != null) {
				util.DEVICE = util.DEVICE.replace(" ", "");
			}
		} else {
			util.DEVICEID = "";
		}
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				// Replaces each colon with "%3A", its percent-encoding, so the MAC can go straight
				// into a query string. Any exception, including a null MAC, leaves DEVICEMAC as
				// "".
				util.DEVICEMAC = info.getMacAddress().replaceAll(":", "%3A"); // 手机MAC
			}
		} catch (Exception e) {
			util.DEVICEMAC = "";
			e.printStackTrace();
		}
	}

	/** SDK小于14时，执行toastcancel */
	public static void toastCancel(Toast toast) {

		// Cancels the toast only when the SDK level is below 14, unknown or unparsable. For
		// example, "10" cancels it, while "19" does nothing. A non-numeric value is caught and
		// also cancels it.
		if (Utility.SDKVERSION != null) {
			try {
				if (Integer.valueOf(Utility.SDKVERSION.trim()) >= 14) {

				} else {
					toast.cancel();
				}
			} catch (Exception e) {
				toast.cancel();

			}
		} else {
			toast.cancel();
		}
	}

	/**
	 * 判断网络是否已经连接
	 * 
	 * @return true 已经连接；false 未连接
	 */
	public static boolean isNetworkConnected() {
		// Starts as true, so when there is no current activity, or that activity is finishing, the
		// method reports connected without checking. Only an active network that is missing or
		// unavailable gives false.
		boolean tag = true;

		Activity act = ResourceManagerUtils.getActivity();
		if (act != null && act.isFinishing() == false) {
			ConnectivityManager cm = (ConnectivityManager) act
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();

			if (null == info || (info.isAvailable() == false)) {

				tag = false;
			}
		}
		return tag;
	}

	public static void sendBroadcastForNews(String strAction, Context context) {
	}

	/**
	 * Returns true when an update should be offered. An empty or null current version always
	 * counts as outdated. An empty or null new version never counts as newer. Otherwise the
	 * versions are compared, and any exception from the comparison gives false.
	 */
	public static boolean isNewVersion(String currentVersionCode,
			String newVersionCode) {
		boolean isNewVersionRet = true;
		if (currentVersionCode != null && !"".equals(currentVersionCode)) {

		} else {
			return true;
		}

		if (newVersionCode != null && !"".equals(newVersionCode)) {

		} else {
			return false;
		}

		// Versions are compared segment by segment as numbers, so "1.10" is newer than "1.9.9" and
		// a missing segment counts as 0.
		try {
			if (CheckUpdate.compareVersions(currentVersionCode, newVersionCode) < 0) {
				isNewVersionRet = true;
				return isNewVersionRet;
			} else {
				return false;
			}
		} catch (Exception E) {
			return false;
		}

	}

	/**
	 * Each helper builds a new SimpleDateFormat per call because the class is not thread-safe. All
	 * of them use the default locale and time zone.
	 */
	public static String getDate() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		Date date = new Date();
		String dateStr = df.format(date);
		return dateStr;
	}

	public static String getDateStr() {
		SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");// 设置日期格式
		Date date = new Date();
		String dateStr = df.format(date);
		return dateStr;
	}

	public static String getTimeStr() {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");// 设置日期格式
		Date date = new Date();
		String dateStr = df.format(date);
		return dateStr;
	}

	/**
	 * 
	 * 从图片url中获得图片的名称
	 * 
	 */
	public static String getFileNameFromUrl(String strurl) {
		// Returns the text after the last slash, so "a/b/c.png" gives "c.png". With no slash,
		// lastIndexOf gives -1 and the whole string is returned. Any query string stays attached.
		if (TextUtils.isEmpty(strurl)) {
			return "";
		}
		return strurl.substring(strurl.lastIndexOf("/") + 1);

	}

	/***
	 * 根据返回值的正负来判断显示的图片
	 * 
	 */
	public static int getWidgetImage(String value) {
		// "+1.20" maps to the red drawable and "-0.50" to the green one. A value with neither
		// sign, such as "0.00", or one that CommonUtils.isNull flags, returns 0, which is not a
		// drawable id.
		int reImage = 0;
		if (!CommonUtils.isNull(value)) {
			if (value.startsWith("+")) {
				reImage = R.drawable.widget_red;
			} else if (value.startsWith("-")) {
				reImage = R.drawable.widget_green;
			}
		}
		return reImage;
	}

	/**
	 * 初始化新闻编号列表，第一个元素为日期；如果不是当天，则只保留当天日期；如果是当天，则读取全部编号。
	 */
	public static void initNewsIds(String str, List<String> mNewsIds) {// str 读取出来的字符串
		// Clears the list first, so the same list can be reused. After the call it always starts
		// with today's date. For example, "today,12,34" restores [today, 12, 34], while a string
		// from an earlier day keeps only [today], which resets the viewed history each day.
		mNewsIds.clear();
		if (str == null || "".equals(str)) {
			mNewsIds.add(getDate());
			return;
		}

		// String.split drops trailing empty strings, so an input of "," yields a zero-length
		// array; that case falls to the last else and keeps only today's date.
		String[] keys = str.split(",");
		if (keys != null && keys.length > 0) {
			String tempStr = keys[0]; // 第一个为日期
			if (tempStr != null && tempStr.equals(getDate())) {
				for (int i = 0; i < keys.length; i++) {
					mNewsIds.add(keys[i]);
				}
			} else {
				mNewsIds.add(getDate());
			}
		} else {
			mNewsIds.add(getDate());
		}
	}

	/**
	 * 将新闻编号列表拼接为逗号分隔的字符串；
	 */
	public static String getNewsIdsStr(List<String> newsIds) {
		// Joins the entries with commas and skips empty ones, so [today, 12, 34] gives
		// "today,12,34", the form initNewsIds reads back.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < newsIds.size(); i++) {
			String newsId = newsIds.get(i);
			if (!"".equals(newsId)) {
				sb.append(newsId);
				if (i == newsIds.size() - 1) {
				} else {
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * The arrays are parallel and indexed by getFontIndex: body sizes 14, 17, 20 and 22 match the
	 * constants above, and titles stay at 20 until the largest step.
	 */
	public static int[] newsTitleFonts = new int[] { 20, 20, 20, 22 };// 新闻标题字体
	public static int[] newsFonts = new int[] { 14, 17, 20, 22 };
	public static String[] newsFontsInfo = new String[] { "小号字体", "中号字体",
			"大号字体", "超大号字体" };

	public static int newsTextSize = 17;
	public static int newsTitleTextSize = 20;
	public static long widgetRefreshTime = 15000;// 桌面刷新时间

	// 保存新闻编号，用以保存查看记录
	public static List<String> newsIds = new ArrayList<String>();

	public static int guideMyStockType = -1;
	public static int guideMyStockEditType = -1;

	/**
	 * 保存新闻编号，用以保存查看记录
	 * 
	 * @param id
	 */
	public static void addNewsId(int id) {
		// The contains check does a linear scan and stops duplicates, so each ID appears at most
		// once. The list is shared static state with no locking.
		try {
			String newsid = String.valueOf(id);
			if (!newsIds.contains(newsid)) {
				newsIds.add(newsid);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 保存新闻编号，用以保存查看记录
	 * 
	 * @param newsid
	 */
	public static void addNewsId(String newsid) {
		try {
			// Empty and null IDs are skipped; "".equals(null) is false, so the null check after it
			// still guards the call.
			if (!"".equals(newsid) && newsid != null
					&& !newsIds.contains(newsid)) {
				newsIds.add(newsid);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Maps the current body size to its index in newsFonts. Any size outside the four known values
	 * is treated as mid, index 1.
	 */
	public static int getFontIndex() {
		int fontIndex = 1;
		switch (newsTextSize) {
		case 14:
			fontIndex = 0;
			break;
		case 17:
			fontIndex = 1;
			break;
		case 20:
			fontIndex = 2;
			break;
		case 22:
			fontIndex = 3;
			break;
		}
		return fontIndex;

	}

	public static boolean isOpenTalriliaWeiBo = true;
	public static boolean isOpenSinaWeiBo = true;
	public static boolean isOpenQQWeiBo = true;
	public static boolean isOpenQQZone = true;

	/** 获取新闻字体大小的描述 */
	public static String getFontStr() {

		// Sizes outside the four known values fall back to the mid label.
		String strFontVal = "中";
		switch (newsTextSize) {
		case 14:
			strFontVal = "小";
			break;
		case 17:
			strFontVal = "中";
			break;
		case 20:
			strFontVal = "大";
			break;
		case 22:
			strFontVal = "超大";
			break;

		}
		return strFontVal;

	}

	/** 获取web端字体样式 */
	public static String getWebFontStr() {

		// Maps each body size to a style name for web content; unknown sizes fall back to the one
		// used for size 17.
		String strFontVal = "c_ft20";
		switch (newsTextSize) {
		case 14:
			strFontVal = "c_ft14";
			break;
		case 17:
			strFontVal = "c_ft20";
			break;
		case 20:
			strFontVal = "c_ft22";
			break;
		case 22:
			strFontVal = "c_ft28";
			break;
		}
		return strFontVal;

	}

	/** 重新设置新闻字体大小 */
	public static void setNewsFont(int tag, TextView listView,
			TextView listTitleView, Toast tips) {
		// tag is the step to apply, such as +1 or -1. Starting from 17, which is index 1, a +1
		// gives index 2: body 20, title 20 and the third label. At index 0 with -1, or index 3
		// with +1, the method returns with nothing changed and no toast.
		int currentFontIndex = getFontIndex();
		currentFontIndex = currentFontIndex + tag;
		if (currentFontIndex < 0) {
			return;
		}
		if (currentFontIndex >= newsFonts.length) {
			currentFontIndex = newsFonts.length - 1;
			return;
		}

		newsTextSize = newsFonts[currentFontIndex];
		listView.setTextSize(newsTextSize);

		newsTitleTextSize = newsTitleFonts[currentFontIndex];
		listTitleView.setTextSize(newsTitleTextSize);

		// Cancels the previous showing on older SDKs before the same Toast is reused with new
		// text.
		toastCancel(tips);
		tips.setText(newsFontsInfo[currentFontIndex]);
		tips.show();

	}

	/** 初始化新闻字体 */
	public static void initNewsFont(Context context) {
		// Restores only the body size; a stored value of zero or less becomes 17.
		// newsTitleTextSize keeps whatever value it already has.
		newsTextSize = SharedPreferencesManager
				.readPreferencesNewsFontSize(context);
		if (newsTextSize <= 0) {
			newsTextSize = 17;
		}
	}

	/** 初始化参数 */
	public static void setIntentParams(String intentType) {
		// For each known type, exactly one of the seven source flags becomes true and the rest
		// become false. A null or unknown type clears all seven.
		if (intentType == null) {
			isFromPushNewsBoo = false;
			isFromNewsClientBoo = false;
			isFromWidgetBoo = false;
			isFromWidgetSearchBoo = false;
			isFromPushCLHBoo = false;
			isFromWeiXinBoo = false;
			isFromWeiXinFXBoo = false;
		} else if (PUSHNEWSTYPE.equals(intentType)) {// 推送新闻
			isFromPushNewsBoo = true;
			isFromNewsClientBoo = false;
			isFromWidgetBoo = false;
			isFromWidgetSearchBoo = false;
			isFromPushCLHBoo = false;
			isFromWeiXinBoo = false;
			isFromWeiXinFXBoo = false;
		} else if (NEWSCLIENTTYPE.equals(intentType)) {// 新闻客户端
			isFromPushNewsBoo = false;
			isFromNewsClientBoo = true;
			isFromWidgetBoo = false;
			isFromWidgetSearchBoo = false;
			isFromPushCLHBoo = false;
			isFromWeiXinBoo = false;
			isFromWeiXinFXBoo = false;

		} else if (PUSHCLHTYPE.equals(intentType)) {// 推送财联会
			isFromPushNewsBoo = false;
			isFromNewsClientBoo = false;
			isFromWidgetBoo = false;
			isFromWidgetSearchBoo = false;
			isFromPushCLHBoo = true;
			isFromWeiXinBoo = false;
			isFromWeiXinFXBoo = false;
		} else if (WIDGETTYPE.equals(intentType)) // 桌面组件
		{
			isFromPushNewsBoo = false;
			isFromNewsClientBoo = false;
			isFromWidgetBoo = true;
			isFromWidgetSearchBoo = false;
			isFromPushCLHBoo = false;
			isFromWeiXinBoo = false;
			isFromWeiXinFXBoo = false;
		} else if (WIDGETSEARCHTYPE.equals(intentType)) // 桌面组件搜索框
		{
			isFromPushNewsBoo = false;
			isFromNewsClientBoo = false;
			isFromWidgetBoo = false;
			isFromWidgetSearchBoo = true;
			isFromPushCLHBoo = false;
			isFromWeiXinBoo = false;
			isFromWeiXinFXBoo = false;
		}else if(PUSHCLJYHTYPE.equals(intentType))//操作引导进财联会
		{
			isFromPushNewsBoo = false;
			isFromNewsClientBoo = false;
			isFromWidgetBoo = false;
			isFromWidgetSearchBoo = false;
			isFromPushCLHBoo = false;
			// isNewBieGuideToCLHBoo is set only here, and no branch of this method sets it back to
			// false.
			isNewBieGuideToCLHBoo = true;
			isFromWeiXinBoo = false;
			isFromWeiXinFXBoo = false;
		} else if(WEIXINTYPE.equals(intentType))
		{
			isFromPushNewsBoo = false;
			isFromNewsClientBoo = false;
			isFromWidgetBoo = false;
			isFromWidgetSearchBoo = false;
			isFromPushCLHBoo = false;
			isFromWeiXinBoo = true;
			isFromWeiXinFXBoo = false;
		} else if(WEIXINFXTYPE.equals(intentType))
		{
			isFromPushNewsBoo = false;
			isFromNewsClientBoo = false;
			isFromWidgetBoo = false;
			isFromWidgetSearchBoo = false;
			isFromPushCLHBoo = false;
			isFromWeiXinBoo = false;
			isFromWeiXinFXBoo = true;
		}
		else {
			isFromPushNewsBoo = false;
			isFromNewsClientBoo = false;
			isFromWidgetBoo = false;
			isFromWidgetSearchBoo = false;
			isFromPushCLHBoo = false;
			isFromWeiXinBoo = false;
			isFromWeiXinFXBoo = false;
		}
	}

	public static boolean isShowLandspaceInfo = false;

	public static boolean isStockPool = false;
	public static boolean isStockPoolLoginBack = false;

	
	/**
	 * A single DialogBasic is created when the class loads and is shared by every caller.
	 */
	public static DialogBasic dialog = new DialogBasic();

}

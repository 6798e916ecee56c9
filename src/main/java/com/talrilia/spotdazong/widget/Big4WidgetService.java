/*
 * Keeps an eight-row stock list home-screen widget filled and paged. Startup loads watchlist codes
 * from the "ZXG" preferences, draws stored or in-memory rows, wires the button intents and
 * registers one multi-snapshot request in refreshCache under this service's toString key, which
 * starts two timers. The request timer starts an AsyncThread per cached package; each fetches over
 * the network, replaces the static dataList and posts to MyHandler. The page timer posts message 0
 * so MyHandler advances curPage. Each redraw builds a new RemoteViews, fills it through
 * setCurPageInfo and pushes it to AppBig4WidgetProvider. Paging state is static so the static
 * overPage can change it without a service instance.
 */
package com.talrilia.spotdazong.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.talrilia.spotdazong.GridActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.com.ApplicationTimeOutException;
import com.talrilia.spotdazong.com.data.request.DataPackage;
import com.talrilia.spotdazong.com.data.request.MultiSnapShotPackage;
import com.talrilia.spotdazong.data.entity.WidgetStockManager;
import com.talrilia.spotdazong.data.entity.ZJHTool;
import com.talrilia.spotdazong.data.resolver.DataResolveInterface;
import com.talrilia.spotdazong.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.spotdazong.data.resolver.impl.LocalStockData;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.network.Network;
import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Runs as a started or bound service; all widget updates target the AppBig4WidgetProvider
 * component, so every placed instance of that widget shows the same content.
 */
public class Big4WidgetService extends Service {
	private Timer refreshTimer;// 翻页显示的定时器
	private RefreshTimerTask refreshTimerTask;// 翻页显示的定时任务
	private Timer refreshRequestTimer;// 请求定时器
	private RefreshRequestTimerTask refreshRequestTimerTask;
	/**
	 * Keyed by intentAction (this service passes its own toString), each list holds at most one
	 * package per request ID; writes and the timer's iteration go through mLock, and stopTimer
	 * empties and nulls it.
	 */
	private HashMap<String, ArrayList<DataPackage>> refreshCache;// 刷新请求
	/**
	 * Set true in onCreate and false only in stopTimer.
	 */
	public static boolean isWidgetServiceRun = false;

	/**
	 * Period in milliseconds of the page-flip timer; its first run comes 1500 ms after
	 * startRefresh.
	 */
	public static final long PUSHREFREASHTIME = 5000;
	public static final String serviceName = "widgetService_big4";

	private DataResolveInterface dataResolveInterface;

	private RemoteViews views;

	private MyHandler myHandler;

	/**
	 * Equals the handler's case 1, which redraws the current page and the time without moving the
	 * page.
	 */
	private static final int STOP_REFRESH = 1;

	/**
	 * Passed as operationType to setCurPageInfo: a negative page is clamped to the first page.
	 */
	private static final int AUTOTYPE = 0;

	/**
	 * Passed by overPage: a negative page wraps to the last page instead of the first.
	 */
	private static final int HANDTYPE = 1;

	/**
	 * Stamped with the current time at the start of every AsyncThread run.
	 */
	public static long lockErrorRefreash = 0;

	/**
	 * Guards startRefresh so a second call cannot create a second pair of timers; cleared by
	 * stopRefresh and stopTimer.
	 */
	private boolean isTimerRun;

	/**
	 * This service's own copy of the watchlist; AsyncThread compares its codes with
	 * Utility.shareStockRecent to notice added or removed stocks.
	 */
	private Vector<LocalStockData> shareStockRecent = new Vector<LocalStockData>();

	/**
	 * With a positive widgetRefreshTime, AsyncThread skips the network while this is true; it is
	 * reset whenever the watchlist changes.
	 */
	private boolean isOverRefresh = false;//自选股刷新请求成功后，为true

	/**
	 * Used instead of isOverRefresh when widgetRefreshTime is zero or less: fetching continues
	 * only until the first non-empty data arrives.
	 */
	private static boolean isNoRefresh;//获取到行情数据后，为true

	/**
	 * 请求标识
	 */
	private static boolean isClickPageBoo = false;//判断是否是点击请求

	/**
	 * Replaced wholesale by AsyncThread on a worker thread and read by MyHandler and overPage;
	 * startPushService fills it from stored widget data when it is empty.
	 */
	public static ArrayList<StockDataContext> dataList = new ArrayList<StockDataContext>();

	private static int totalPage = 0;//总页数
	private static int curPage = 0;//当前显示的页

	private static final int pageCount = 8;//每页显示数据
	/** 每行的行布局、名称、最新价、涨跌、涨跌幅（BigWidgetService 用前四行） */
	static final int[][] itemIds = {
			{ R.id.bigWidgetItem1, R.id.item1StockName, R.id.item1NewPrice, R.id.item1Rise, R.id.item1Markup },
			{ R.id.bigWidgetItem2, R.id.item2StockName, R.id.item2NewPrice, R.id.item2Rise, R.id.item2Markup },
			{ R.id.bigWidgetItem3, R.id.item3StockName, R.id.item3NewPrice, R.id.item3Rise, R.id.item3Markup },
			{ R.id.bigWidgetItem4, R.id.item4StockName, R.id.item4NewPrice, R.id.item4Rise, R.id.item4Markup },
			{ R.id.bigWidgetItem5, R.id.item5StockName, R.id.item5NewPrice, R.id.item5Rise, R.id.item5Markup },
			{ R.id.bigWidgetItem6, R.id.item6StockName, R.id.item6NewPrice, R.id.item6Rise, R.id.item6Markup },
			{ R.id.bigWidgetItem7, R.id.item7StockName, R.id.item7NewPrice, R.id.item7Rise, R.id.item7Markup },
			{ R.id.bigWidgetItem8, R.id.item8StockName, R.id.item8NewPrice, R.id.item8Rise, R.id.item8Markup } };

	/**
	 * 用于第一次进行微智股请求，和显示数据后加页数
	 */
	private static boolean isFirstStartBoo = true;
	/**
	 * 获得时间
	 */
	private static String dateStr;
	private final IBinder localBinder = new LocalBinder();//本地绑定
	private static int tempTotalPage = 0;//用于显示页面设置

	/**
	 * When true at startup, startPushService keeps the current curPage and totalPage instead of
	 * resetting them; it is always set back to false there.
	 */
	public static boolean isRefreshBoo = false;//是否点击刷新

	/**
	 * When true, startPushService redraws from the in-memory dataList instead of reading stored
	 * widget data; reset to false after every start.
	 */
	public static boolean isAppQuit = false;
	@Override
	public void onCreate() {
		isWidgetServiceRun = true;
		SharedPreferencesManager.writeWidgetServiceTag(this, true, serviceName);
		SharedPreferencesManager.writeWidgetTag(this, true, "widget_big4");
		super.onCreate();
		// Loading, first draw and request registration all run synchronously on the thread that
		// calls onCreate.
		startPushService();
	}

	/**
	 * 返回本地绑定
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return localBinder;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		// Cancels both timers, empties the request cache and resets the shared flags before the
		// service tag is written as stopped.
		stopTimer();
		SharedPreferencesManager.writeWidgetServiceTag(this, false, serviceName);//当onDestroy被调用时，更改状态为false
		super.onDestroy();
		super.stopSelf();
	}

	//后台更新的方法
	public void startPushService() {

		Utility.getInstance();
		Util.getInstance();
		// Fills this service's own vector; the shared Utility vector is filled from the same
		// preferences only when it is still empty, so a list loaded elsewhere is kept.
		initStockRecent(this, shareStockRecent, "ZXG");// 添加股票
		if (Utility.shareStockRecent.size() <= 0) {//首先去初始化Utility.shareStockRecent，
			initStockRecent(this, Utility.shareStockRecent, "ZXG");
		}
		Util.initParams(this);
		//停止刷新
		stopRefresh(this.toString());
		isNoRefresh = false;
		isOverRefresh = false;
		isClickPageBoo = false;
		isFirstStartBoo = true;
		if (!isRefreshBoo) {
			curPage = 0;
			totalPage = 0;
		}
		isRefreshBoo = false;

		dateStr = Util.getDateStr();
		// Bound to the looper of the calling thread, so messages posted by AsyncThread are handled
		// there rather than on the worker thread.
		myHandler = new MyHandler(Looper.myLooper(), this);
		// startRefresh substitutes 15000 ms when this value is zero or less.
		Util.widgetRefreshTime = SharedPreferencesManager.readWidgetRefresh(this);

		views = new RemoteViews(getPackageName(), R.layout.appwidget_big4);

		// Reuses the static dataList that survives in the process, so no stored data has to be
		// read.
		if (isAppQuit) {
			if (dataList != null && dataList.size() > 0) {
				int size = dataList.size();
				setPage(size);
				views.setViewVisibility(R.id.bigWidgetNull, View.GONE);
				views.setViewVisibility(R.id.bigWidgetMid, View.VISIBLE);
				curPage = 0;
				//显示第一页的数据
				setCurPageInfo(this, views, dataList, 0);
			}
		} else {
			try {
				// Stored data is read only when the list is empty; when dataList already holds
				// rows and isAppQuit is false, no rows are drawn here and they appear on the first
				// handler redraw.
				if(dataList != null && dataList.size() <= 0){
					WidgetStockManager.readWidgetData(this, dataList);
					int size = dataList.size();

					if (size > 0) {
						//有股票代码情况
						setPage(size);
						views.setViewVisibility(R.id.bigWidgetNull, View.GONE);
						views.setViewVisibility(R.id.bigWidgetMid, View.VISIBLE);
						curPage = 0;
						//显示第一页的数据
						setCurPageInfo(this, views, dataList, 0);
					} else {
						//没有股票数据时显示空布局
						curPage = 0;
						totalPage = 0;
						views.setViewVisibility(R.id.bigWidgetNull, View.VISIBLE);
						views.setViewVisibility(R.id.bigWidgetMid, View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		isAppQuit = false;//每次启动服务后重新设置

		// Sets the click intents and time on the same views object before it is pushed, since a
		// new RemoteViews carries none.
		startWidgetParam();
		// 更新Widget
		AppWidgetManager awm = AppWidgetManager.getInstance(this);
		ComponentName cn = new ComponentName(this, AppBig4WidgetProvider.class);
		awm.updateAppWidget(cn, views);
		//启动自动刷新线程
		ActivityRequestContext context = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, getStockRecent(shareStockRecent), 0, 1);
		context.setNeedRefresh(true);
		// The request goes into refreshCache under this service's toString key, which also starts
		// the timers.
		sendRequest(this.toString(), context);
	}

	/**
	 * 获取安卓平台版本号
	 * @return
	 */
	public static int getAndroidSDKVersion() {
		// Parses the string form of the SDK level; any parse failure leaves the result at 0.
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	public void sendRequest(String intentAction, ActivityRequestContext context) {
		DataPackage requestPackage = getDataResolveInterface().getRequestPackage(context);
		// Only packages whose context asks for refresh are cached; other requests are built and
		// dropped here.
		if (requestPackage != null && context.isNeedRefresh()) {
			addToRefreshCache(intentAction, requestPackage);
		}
	}

	public DataResolveInterface getDataResolveInterface() {
		if (dataResolveInterface == null) {
			try {
				// Created lazily once; if the factory throws, the field stays null and the next
				// call tries again.
				dataResolveInterface = (DataResolveInterface) DataResolveInterfaceFactory.getConverterInterface();
			} catch (Exception e) {
			}
		}
		return dataResolveInterface;
	}

	/**
	 * 处理网络状态
	 * @return
	 */
	private boolean CheckNetwork() {
		// True only when an active network exists and reports itself available; any exception
		// yields false, and both timer tasks do nothing on false.
		boolean flag = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager.getActiveNetworkInfo() != null)
				flag = connectivityManager.getActiveNetworkInfo().isAvailable();
		} catch (Exception e) {
		}
		return flag;
	}
	/**
	 * 启动刷新
	 */
	public void startRefresh(final String intentAction) {
		if (!isTimerRun) {
			// Timers start only when the cache holds a package for this key. Example: with
			// widgetRefreshTime 0 the request task first runs after 10 ms and then every 15000 ms,
			// while the page task runs after 1500 ms and then every 5000 ms.
			if (refreshCache != null && !refreshCache.isEmpty() && refreshCache.containsKey(intentAction)) {
				refreshTimer = new Timer();// 翻页显示刷新
				refreshRequestTimer = new Timer();// 请求刷新
				isTimerRun = true;

				long tempTime = Util.widgetRefreshTime;

				if (tempTime <= 0) {
					tempTime = 15000;
				}
				refreshRequestTimerTask = new RefreshRequestTimerTask(intentAction);
				refreshRequestTimer.schedule(refreshRequestTimerTask, 10, tempTime);
				refreshTimerTask = new RefreshTimerTask();
				refreshTimer.schedule(refreshTimerTask, 1500, PUSHREFREASHTIME);
				LogUtils.i("pushService", "开始刷新 start refresh " + intentAction);
			}
		}
	}
	/**
	 * 根据key清除缓存请求
	 * 
	 * @param intentAction
	 */
	public void removeFromRefreshCache(final String intentAction) {
		// The key check runs outside the lock; only the removal is locked.
		if (refreshCache != null && !refreshCache.isEmpty() && refreshCache.containsKey(intentAction)) {
			synchronized (mLock) {
				refreshCache.remove(intentAction);
				LogUtils.i("取消缓存", "Clear " + intentAction + " refreshCache");
			}
		}
	}

	/**
	 * Guards changes to refreshCache and the request task's walk over a cached list.
	 */
	private final Object mLock = new Object();

	/**
	 * Replaces a cached package that has the same request ID, so repeated sends of one command
	 * never pile up. Example: list holds A with ID 5, a new B with ID 5 arrives, A is removed and
	 * B appended.
	 */
	private void addToRefreshCache(String intentAction, DataPackage requestPackage) {
		synchronized (mLock) {
			if (refreshCache == null) {
				refreshCache = new HashMap<String, ArrayList<DataPackage>>();
			}
			// An empty map simply gets a one-item list under this key; other keys already present
			// are kept in the else branch.
			if (refreshCache.isEmpty()) {
				ArrayList<DataPackage> packageList = new ArrayList<DataPackage>();
				packageList.add(requestPackage);
				refreshCache.put(intentAction, packageList);
			} else {
				ArrayList<DataPackage> packageList = refreshCache.get(intentAction);
				DataPackage pack;
				if (packageList != null) {
					int ii = 0;
					int size = packageList.size();
					while (ii < size) {
						pack = packageList.get(ii);
						if (pack.getRequestID() == requestPackage.getRequestID()) {
							packageList.remove(ii);
							break;
						}
						ii++;
					}
				} else {
					packageList = new ArrayList<DataPackage>();
				}
				packageList.add(requestPackage);
				refreshCache.put(intentAction, packageList);
			}
		}
		// Runs outside the lock; it does nothing when the timers are already running.
		startRefresh(intentAction);
	}
	/**
	 * 停止刷新
	 */
	public void stopRefresh(String intentAction) {
		// Unlike stopTimer, this keeps refreshCache and the timer references; intentAction is used
		// only in the log line.
		if (isTimerRun) {
			if (refreshTimer != null)
				refreshTimer.cancel();
			if (refreshTimerTask != null)
				refreshTimerTask.cancel();
			if (refreshRequestTimer != null)
				refreshRequestTimer.cancel();
			if (refreshRequestTimerTask != null)
				refreshRequestTimerTask.cancel();
			isTimerRun = false;
			LogUtils.i("停止刷新", "stop refresh " + intentAction);
		}

	}

	/**
	 * 释放资源
	 */
	private void stopTimer() {

		// Also drops references, clears the cache and resets every run flag, so a later start
		// builds everything anew.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTimerTask != null) {
			refreshTimerTask.cancel();
			refreshTimerTask = null;
		}
		if (refreshRequestTimer != null) {
			refreshRequestTimer.cancel();
			refreshRequestTimer = null;
		}
		if (refreshRequestTimerTask != null) {
			refreshRequestTimerTask.cancel();
			refreshRequestTimerTask = null;
		}
		if (refreshCache != null) {
			refreshCache.clear();
			refreshCache = null;
		}
		isTimerRun = false;
		isOverRefresh = false;
		isNoRefresh = false;
		isClickPageBoo = false;
		isWidgetServiceRun = false;
		LogUtils.d("Destroy Timer", "......................");
	}

	/**
	 * 显示Widget根布局启动应用程序
	 */
	private static void startApp(String stockName, String stockCode,
			String innerCode, String stockMark, RemoteViews views,
			int requestCode, int layoutId, Context context) {
		// Opens GridActivity with the row's stock in the extras; callers pass the row number 0 to
		// 7 as requestCode, so each row keeps its own PendingIntent and FLAG_UPDATE_CURRENT
		// refreshes its extras in place.
		Intent intent = new Intent();
		intent.setClass(context, GridActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "stockWidget");
		bundle.putString("stockName", stockName);
		bundle.putString("stockCode", stockCode);
		bundle.putString("innerCode", innerCode);
		bundle.putString("stockMark", stockMark);
		intent.putExtras(bundle);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(layoutId, pendingIntent);
	}

	/**
	 * 显示Widget根布局启动应用程序
	 */
	private void startApp(RemoteViews views, int layoutId) {
		// Opens GridActivity in search mode; both the search view and the empty layout share
		// request code 8.
		Intent intent = new Intent();
		intent.setClass(this, GridActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "widgetSearch");
		intent.putExtras(bundle);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 8,
				intent, 0);
		views.setOnClickPendingIntent(layoutId, pendingIntent);
	}

	/**
	 * 往Broadcast发送刷新动作
	 */
	private void startRefresh() {
		// Sends an implicit broadcast with the refresh action, under request code 9; this overload
		// is unrelated to startRefresh(String), which starts timers.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.RefreshSomeStockBig4");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 9,
				intent, 0);
		views.setOnClickPendingIntent(R.id.bigWidgetRefresh, pendingIntent);
	}

	/**
	 * 往Broadcast发送左按钮动作
	 */
	private void startLeftBtn() {
		// Explicit broadcast to the provider with the left action, request code 10.
		Intent intent = new Intent(this, AppBig4WidgetProvider.class);
		intent.setAction("android.intent.action.leftBtn");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10,
				intent, 0);
		views.setOnClickPendingIntent(R.id.bigWidgetLeft, pendingIntent);
	}

	/**
	 * 往Broadcast发送右按钮动作
	 */
	private void startRightBtn() {
		// Explicit broadcast to the provider with the right action, request code 11.
		Intent intent = new Intent(this, AppBig4WidgetProvider.class);
		intent.setAction("android.intent.action.rightBtn");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 11,
				intent, 0);
		views.setOnClickPendingIntent(R.id.bigWidgetRight, pendingIntent);
	}

	/**
	 * 设置静态参数
	 */
	private void startWidgetParam() {

		// 轻触启动应用
		startApp(views, R.id.bigWidgetSearch);
		// Tapping the empty layout opens search the same way as the search view.
		startApp(views, R.id.bigWidgetNull);

		// div时间
		views.setTextViewText(R.id.bigWidgetTime, dateStr);

		// Every redraw calls this method because each redraw creates a new RemoteViews and the
		// pushed views replace the previous ones, click handlers included.
		startRefresh();

		startLeftBtn();

		startRightBtn();
	}

	/**
	 * 点击事件，改变页数和设置股票数据
	 * @param viewId
	 */
	public static void overPage(int viewId, Context context) {

		// Static so it can run without a service instance. With HANDTYPE the page wraps both ways.
		// Example: totalPage 3, curPage 0 and left gives -1, which becomes 2; right from 2 gives
		// 3, which becomes 0.
		try {
			if (dataList != null && dataList.size() > 0) {
				if (viewId == R.id.bigWidgetLeft) {
					curPage--;
				} else if (viewId == R.id.bigWidgetRight) {
					curPage++;
				}
				// Makes the next page-timer tick skip its automatic advance, so the chosen page
				// stays up one period longer.
				isClickPageBoo = true;	

				RemoteViews pageViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_big4);
				setCurPageInfo(context, pageViews, dataList, 1);

				// 更新Widget
				AppWidgetManager awm = AppWidgetManager.getInstance(context);
				ComponentName cn = new ComponentName(context, AppBig4WidgetProvider.class);
				// The pushed views hold only the rows and page label; the time and button intents
				// come back on the next handler redraw.
				awm.updateAppWidget(cn, pageViews);		
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化自选股
	 * @param context
	 * @param vector
	 * @param sharePreName
	 */
	public void initStockRecent(Context context, Vector<LocalStockData> vector,
			String sharePreName) {
		// Reads "<name>_STR" as a semicolon-separated list. An empty value splits to one empty
		// entry, so the vector is cleared and nothing added.
		SharedPreferences sp = context.getSharedPreferences(sharePreName,
				Context.MODE_PRIVATE);
		if (sp != null) {
			String[] browseStrs = sp.getString(sharePreName + "_STR", "").split(
					";");
			if (browseStrs != null && browseStrs.length != 0) {
				vector.removeAllElements();

				// Walks entries from last to first, so the vector holds the stored order reversed;
				// empty entries and those createInstance rejects are skipped.
				for (int i = browseStrs.length - 1; i >= 0; --i) {
					if (browseStrs[i] != null && !"".equals(browseStrs[i])) {
						LocalStockData sd = LocalStockData
								.createInstance(browseStrs[i]);
						if (sd != null) {
							vector.addElement(sd);
						}
					}
				}
			}
			if ("ZXG".equals(sharePreName) || "NewBrowse".equals(sharePreName)) {
				// 过滤
				ZJHTool.filterZJHData(vector);
			}
		}
	}

	/**
	 * 获得自选股代码
	 * @param vector 自选股数据
	 * @return
	 */
	public String getStockRecent(Vector<LocalStockData> vector) {
		StringBuffer sb = new StringBuffer();
		if (vector.size() > 0) {
			// Walks backwards to undo the reversal in initStockRecent. Example: stored "A;B;C"
			// gives vector [C,B,A] and the result is the market codes of A, B, C in that order.
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				LocalStockData elementStr = vector.elementAt(ii);
				if (!"".equals(elementStr)) {
					sb.append(elementStr.getMarketCode());
					if (ii != 0)
						sb.append(",");
				}
			}
			String tempStr = sb.toString();
			// Strips one leading and one trailing comma, if present, from the joined result.
			if (tempStr.startsWith(",")) {
				//去掉头部的一个字符
				sb.deleteCharAt(0);
			}
			if (tempStr.endsWith(",")) {
				sb.deleteCharAt(sb.length() - 1);
			}
			return sb.toString();
		}
		// Callers check for null; AsyncThread compares two of these results to detect a changed
		// watchlist.
		return null;
	}

	/**
	 * 按照数据和当前的页数显示，若页数+1如果超过总页数，就默认上第一页，若-1如果。。小于第一页，设为总页数
	 */
	private static void setCurPageInfo(Context context, RemoteViews views, ArrayList<StockDataContext> tempList, int operationType) {
		try {
			int listSize = tempList.size();

			// Pages past the end wrap to the first page in both modes; only the handling of a
			// negative page differs.
			if (operationType == AUTOTYPE) {
				if (curPage < 0) {
					curPage = 0;
				}
			} else if (operationType == HANDTYPE) {
				if (curPage < 0) {
					curPage = totalPage - 1;
					if (curPage < 0) {
						curPage = 0;
					}
				}
			}
			if (curPage > totalPage - 1) {
				curPage = 0;
			}

			StockDataContext sdc;
			// Always covers eight slots from curPage*8. Example: 19 rows, totalPage 3, curPage 2
			// covers 16 to 23; rows 16 to 18 are filled and the rest blanked.
			for (int index = curPage * pageCount; index < curPage * pageCount+8; index++) {
				if (index < listSize) {
					sdc = tempList.get(index);

					String stockName = "";

					// Attribute 3 is used as the display name, 2 and 1 are passed to startApp as
					// stock code and inner code, and 23 as the mark.
					stockName = sdc.getAttributeByID(3);
					sdc.getAttributeByID(2);

					sdc.getAttributeByID(1);

					String stockMark = sdc.getAttributeByID(23);

					sdc.getAttributeByID(4);

					// For the listed mark values, names longer than four characters are cut to
					// their first four.
					if (stockMark != null
							&& ("11".equals(stockMark)
									|| "12".equals(stockMark)
									|| "13".equals(stockMark) || "6".equals(stockMark) || "7".equals(stockMark))
									&& stockName.length() > 4) {
						stockName = stockName.substring(0, 4);
					}
					// 行号 index % pageCount 既定位该行的视图，也作为该行跳转的请求码
					WidgetService.setItem(views, sdc, stockName, itemIds[index % pageCount]);
					startApp(stockName, sdc.getAttributeByID(2), sdc.getAttributeByID(1), stockMark, views, index % pageCount, itemIds[index % pageCount][0], context);
				} else {

					// The blanked row is also disabled so its view no longer responds.
					int itemIndex = index % pageCount;
					//超出部分用“”来补充
					if (itemIndex == 0) {
						views.setTextViewText(R.id.item1StockName, "");
						views.setTextViewText(R.id.item1NewPrice, "");
						views.setTextViewText(R.id.item1Rise, "");
						views.setTextViewText(R.id.item1Markup, "");
						views.setBoolean(R.id.bigWidgetItem1, "setEnabled", false);
					} else if (itemIndex == 1) {
						views.setTextViewText(R.id.item2StockName, "");
						views.setTextViewText(R.id.item2NewPrice, "");
						views.setTextViewText(R.id.item2Rise, "");
						views.setTextViewText(R.id.item2Markup, "");
						views.setBoolean(R.id.bigWidgetItem2, "setEnabled", false);
					} else if (itemIndex == 2) {
						views.setTextViewText(R.id.item3StockName, "");
						views.setTextViewText(R.id.item3NewPrice, "");
						views.setTextViewText(R.id.item3Rise, "");
						views.setTextViewText(R.id.item3Markup, "");
						views.setBoolean(R.id.bigWidgetItem3, "setEnabled", false);
					} else if (itemIndex == 3) {
						views.setTextViewText(R.id.item4StockName, "");
						views.setTextViewText(R.id.item4NewPrice, "");
						views.setTextViewText(R.id.item4Rise, "");
						views.setTextViewText(R.id.item4Markup, "");
						views.setBoolean(R.id.bigWidgetItem4, "setEnabled", false);
					} else if (itemIndex == 4) {
						views.setTextViewText(R.id.item5StockName, "");
						views.setTextViewText(R.id.item5NewPrice, "");
						views.setTextViewText(R.id.item5Rise, "");
						views.setTextViewText(R.id.item5Markup, "");
						views.setBoolean(R.id.bigWidgetItem5, "setEnabled", false);
					} else if (itemIndex == 5) {
						views.setTextViewText(R.id.item6StockName, "");
						views.setTextViewText(R.id.item6NewPrice, "");
						views.setTextViewText(R.id.item6Rise, "");
						views.setTextViewText(R.id.item6Markup, "");
						views.setBoolean(R.id.bigWidgetItem6, "setEnabled", false);
					} else if (itemIndex == 6) {
						views.setTextViewText(R.id.item7StockName, "");
						views.setTextViewText(R.id.item7NewPrice, "");
						views.setTextViewText(R.id.item7Rise, "");
						views.setTextViewText(R.id.item7Markup, "");
						views.setBoolean(R.id.bigWidgetItem7, "setEnabled", false);
					} else if (itemIndex == 7) {
						views.setTextViewText(R.id.item8StockName, "");
						views.setTextViewText(R.id.item8NewPrice, "");
						views.setTextViewText(R.id.item8Rise, "");
						views.setTextViewText(R.id.item8Markup, "");
						views.setBoolean(R.id.bigWidgetItem8, "setEnabled", false);
					}
				}
			}
			tempTotalPage = totalPage;
			// The label shows at least one page. Example: with totalPage 0 and curPage 0 it reads
			// "1/1".
			if (tempTotalPage <= 0) {
				tempTotalPage++;
			}
			views.setTextViewText(R.id.widgetPageInfo, (curPage + 1) + "/"
					+ tempTotalPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得总页数
	 * @param size
	 */
	private void setPage(int size) {

		// Rounds up only when there is at least one full page. Example: 17 rows give 2 plus 1 for
		// the remainder, so 3; 8 rows give 1; 5 rows leave 0, and setCurPageInfo then keeps page 0
		// and labels it "1/1".
		totalPage = size / pageCount;
		if (totalPage > 0) {
			int temp = size % pageCount;
			if (temp > 0) {
				totalPage++;
			}
		}
	}

	/**
	 * 自选股刷新线程
	 */
	class AsyncThread extends Thread {
		// 用于刷新
		boolean isRefreshThread = false;
		//定时请求线程设置
		String intentAction;//字符串
		DataPackage dataPackage;//数据包

		public AsyncThread(String intentAction, DataPackage dataPackage, boolean isRefreshThread) {
			this.intentAction = intentAction;
			this.dataPackage = dataPackage;
			this.isRefreshThread = isRefreshThread;
		}

		@Override
		public void run() {

			// Each timer tick starts one such thread per cached package; threads are not joined,
			// and the static fields they write are shared with the handler.
			lockErrorRefreash = System.currentTimeMillis();

			if (Utility.shareStockRecent != null && Utility.shareStockRecent.size() > 0) {
				//如果自选股中有股票，就判断该service中该数据没有的话，就加入到service中，并设为0,再拉取请求
				if (dataPackage instanceof MultiSnapShotPackage) {
					String tempStr = getStockRecent(shareStockRecent);
					String newStr = getStockRecent(Utility.shareStockRecent);
					// A changed code string rewrites the package's codes, reloads this service's
					// list and clears isOverRefresh so the fetch below runs this time.
					if (newStr != null && !newStr.equals(tempStr)) {
						((MultiSnapShotPackage) dataPackage).setInnerCodes(newStr);
						curPage = 0;
						initStockRecent(Big4WidgetService.this,shareStockRecent, "ZXG");
						isOverRefresh = false;
					}
				}

			} else {
				//如果自选股中没有股票，就将股票数据清空
				try {
					// With an empty watchlist the package codes are emptied, all rows and dataList
					// cleared, the empty layout shown and the widget updated directly from this
					// worker thread.
					if (dataPackage instanceof MultiSnapShotPackage) {
						((MultiSnapShotPackage) dataPackage).setInnerCodes("");
						curPage = 0;
						initStockRecent(Big4WidgetService.this,shareStockRecent, "ZXG");
						isOverRefresh = false;
						//清空各项显示
						views.setTextViewText(R.id.item1StockName, "");
						views.setTextViewText(R.id.item1NewPrice, "");
						views.setTextViewText(R.id.item1Rise, "");
						views.setTextViewText(R.id.item1Markup, "");
						views.setBoolean(R.id.bigWidgetItem1, "setEnabled", false);

						views.setTextViewText(R.id.item2StockName, "");
						views.setTextViewText(R.id.item2NewPrice, "");
						views.setTextViewText(R.id.item2Rise, "");
						views.setTextViewText(R.id.item2Markup, "");
						views.setBoolean(R.id.bigWidgetItem2, "setEnabled", false);

						views.setTextViewText(R.id.item3StockName, "");
						views.setTextViewText(R.id.item3NewPrice, "");
						views.setTextViewText(R.id.item3Rise, "");
						views.setTextViewText(R.id.item3Markup, "");
						views.setBoolean(R.id.bigWidgetItem3, "setEnabled", false);

						views.setTextViewText(R.id.item4StockName, "");
						views.setTextViewText(R.id.item4NewPrice, "");
						views.setTextViewText(R.id.item4Rise, "");
						views.setTextViewText(R.id.item4Markup, "");
						views.setBoolean(R.id.bigWidgetItem4, "setEnabled", false);

						views.setTextViewText(R.id.item5StockName, "");
						views.setTextViewText(R.id.item5NewPrice, "");
						views.setTextViewText(R.id.item5Rise, "");
						views.setTextViewText(R.id.item5Markup, "");
						views.setBoolean(R.id.bigWidgetItem5, "setEnabled", false);

						views.setTextViewText(R.id.item6StockName, "");
						views.setTextViewText(R.id.item6NewPrice, "");
						views.setTextViewText(R.id.item6Rise, "");
						views.setTextViewText(R.id.item6Markup, "");
						views.setBoolean(R.id.bigWidgetItem6, "setEnabled", false);

						views.setTextViewText(R.id.item7StockName, "");
						views.setTextViewText(R.id.item7NewPrice, "");
						views.setTextViewText(R.id.item7Rise, "");
						views.setTextViewText(R.id.item7Markup, "");
						views.setBoolean(R.id.bigWidgetItem7, "setEnabled", false);

						views.setTextViewText(R.id.item8StockName, "");
						views.setTextViewText(R.id.item8NewPrice, "");
						views.setTextViewText(R.id.item8Rise, "");
						views.setTextViewText(R.id.item8Markup, "");
						views.setBoolean(R.id.bigWidgetItem8, "setEnabled", false);

						views.setViewVisibility(R.id.bigWidgetNull, View.VISIBLE);
						views.setViewVisibility(R.id.bigWidgetMid, View.GONE);
						isFirstStartBoo = true;
						if (dataList != null) {
							dataList.clear();
						}
						curPage = 0;
						totalPage = 0;
						
						startWidgetParam();
						// Set after startWidgetParam so the page label reads "0/0" rather than the
						// "1/1" setCurPageInfo would give.
						views.setTextViewText(R.id.widgetPageInfo, "0/0");
						// 更新Widget
						AppWidgetManager awm = AppWidgetManager.getInstance(Big4WidgetService.this);
						ComponentName cn = new ComponentName(Big4WidgetService.this, AppBig4WidgetProvider.class);
						awm.updateAppWidget(cn, views);
					}
				} catch (Exception e) {
				}
			}

			// With a positive refresh time the fetch runs until one package state equals 1 and is
			// skipped after that until the watchlist changes; otherwise it runs until the first
			// non-empty data arrives.
			if (Util.widgetRefreshTime > 0 ? isOverRefresh == false : !isNoRefresh) {

				try {
					Network.processPackage(dataPackage);
					// State 1 counts as success; any other state lets the next tick fetch again.
					if ((dataPackage).getState() == 1) {
						isOverRefresh = true;
					} else {
						isOverRefresh = false;
					}
				} catch (ApplicationTimeOutException e) {

				} catch (ApplicationException e) {

				} catch (ExceptionInInitializerError e) {

				} catch (NoClassDefFoundError e) {

				} catch (Exception e) {
					LogUtils.e("Network",
							e.getMessage() + " requestID 0x" + Integer.toHexString(dataPackage.getRequestID()));
				}

				// Any state above -100 is handed to the resolver, so data is read even when the
				// state is not 1.
				if (dataPackage != null && dataPackage.getState() > -100) {
					@SuppressWarnings("unchecked")
					ArrayList<StockDataContext> tempDataList = (ArrayList<StockDataContext>) getDataResolveInterface().getData(dataPackage);
					if (tempDataList != null ) {
						// Replaces the static reference rather than copying, so the handler and
						// overPage see the new list on their next read.
						dataList = tempDataList;
						if (dataList != null && dataList.size() > 0) {
							
							isNoRefresh = true;
							int size = dataList.size();
							// Recomputes totalPage before the redraw so setCurPageInfo wraps
							// against the new size.
							setPage(size);
							// The message uses what=1 (STOP_REFRESH), so MyHandler redraws the
							// current page and the time row without advancing the page.
							Message message = myHandler.obtainMessage(STOP_REFRESH, AUTOTYPE);
							myHandler.sendMessage(message);
						}
					}
				}
			}
		}
	}

	/**
	 * Runs on the looper given in startPushService; both cases rebuild the whole widget from
	 * dataList.
	 */
	class MyHandler extends Handler {
		private Context context;

		public MyHandler(Looper looper, Context c) {
			super(looper);
			context = c;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case 0:// 翻页显示
					try {
						if (Utility.shareStockRecent.size() > 0) {
							if (dataList != null && dataList.size() > 0) {
								// The first tick after a start or an empty watchlist shows the
								// current page without advancing. Example: with totalPage 2, ticks
								// show pages 0, 1, 0, 1.
								if (!isFirstStartBoo) {
									curPage++;
								}							
								isFirstStartBoo = false;

								// A new RemoteViews per redraw, so click intents and the time are
								// set again by startWidgetParam below.
								views = new RemoteViews(context.getPackageName(),
										R.layout.appwidget_big4);
								views.setViewVisibility(R.id.bigWidgetNull,
										View.GONE);
								views.setViewVisibility(R.id.bigWidgetMid,
										View.VISIBLE);

								setCurPageInfo(context, views, dataList, AUTOTYPE);

								startWidgetParam();

								// 更新Widget
								AppWidgetManager awm = AppWidgetManager.getInstance(context);
								ComponentName cn = new ComponentName(context,
										AppBig4WidgetProvider.class);
								awm.updateAppWidget(cn, views);
							}
						}
					} catch (Exception e) {
					}
					break;

				case 1:// 更新时间

					try {
						views = new RemoteViews(context.getPackageName(),
								R.layout.appwidget_big4);
						// The time is taken afresh here; case 0 reuses the last stored dateStr.
						dateStr = Util.getDateStr();
						views.setTextViewText(R.id.bigWidgetTime, dateStr);
						views.setViewVisibility(R.id.bigWidgetNull, View.GONE);
						views.setViewVisibility(R.id.bigWidgetMid, View.VISIBLE);
						// With an empty dataList every row is blanked and the label reads "1/1".
						setCurPageInfo(context, views, dataList, AUTOTYPE);
						startWidgetParam();
						// 更新Widget
						AppWidgetManager awm = AppWidgetManager.getInstance(context);
						ComponentName cn = new ComponentName(context, AppBig4WidgetProvider.class);
						awm.updateAppWidget(cn, views);
					} catch (Exception e) {
					}
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * 请求异步线程
	 */
	private class RefreshRequestTimerTask extends TimerTask {
		private String intentAction;

		public RefreshRequestTimerTask(String intentAction) {
			this.intentAction = intentAction;
		}

		@Override
		public void run() {
			try {
				// Runs on the Timer thread; iteration holds mLock so addToRefreshCache cannot
				// change the list mid-loop, and the threads started here run on after the lock is
				// released.
				if (CheckNetwork() && refreshCache != null && !refreshCache.isEmpty()) {
					synchronized (mLock) {
						ArrayList<DataPackage> refreshPack = refreshCache.get(intentAction);
						if (refreshPack != null) {
							for (int ii = 0; ii < refreshPack.size(); ++ii) {
								new AsyncThread(intentAction, refreshPack.get(ii), true).start();
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 定时翻页显示数据但不做请求
	 */
	private class RefreshTimerTask extends TimerTask {
		@Override
		public void run() {
			// Posts message 0 to advance the page only when a network is available; a pending
			// click flag is consumed instead of posting.
			if (CheckNetwork()) {
				if (isClickPageBoo) {
					isClickPageBoo = false;
				} else {

					Message message = myHandler.obtainMessage(0, Integer.valueOf(0));
					myHandler.sendMessage(message);
				}
			}
		}
	}

	/**
	 * 本地绑定
	 */
	public class LocalBinder extends Binder {

		/**
		 * Gives callers in the same process the running service instance.
		 */
		public Big4WidgetService getService() {
			return Big4WidgetService.this;
		}
	}
}

/*
 * Runs the large home-screen widget. It loads the "ZXG" watchlist from shared preferences, fetches
 * quotes for those codes over the network on a timer, and draws them four rows per page into
 * RemoteViews that it pushes to AppBigWidgetProvider. Two Timers drive it: one re-sends the cached
 * request packages on worker AsyncThreads, and the other posts AUTOTYPE messages every five
 * seconds to rotate pages. After a successful fetch, the worker stores the list in the static
 * dataList, recomputes totalPage and posts HANDTYPE to MyHandler, which rebuilds the views on the
 * looper captured in startPushService. Page state (curPage, totalPage, dataList) is static, so it
 * outlives a service instance and is shared with the static overPage.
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

public class BigWidgetService extends Service {

	/**
	 * 定时刷新的事件间隔
	 */
	public static final long PUSHREFREASHTIME = 5000;

	/**
	 * Key for SharedPreferencesManager.writeWidgetServiceTag, written true in onCreate and false
	 * in onDestroy.
	 */
	public static final String serviceName = "widgetService_big";
	private final IBinder localBinder = new LocalBinder();
	public static boolean isWidgetServiceRun = false;
	private static String dateStr;
	/**
	 * Set to System.currentTimeMillis() at the start of every AsyncThread run.
	 */
	public static long lockErrorRefreash = 0;
	/**
	 * Set once a fetch yields a non-empty list; when widgetRefreshTime is zero or less it stops
	 * further fetches, and startPushService and stopTimer clear it.
	 */
	private static boolean isNoRefresh;
	/**
	 * Set by a manual page turn in overPage; the next RefreshTimerTask tick only clears it and
	 * skips one automatic advance, so the chosen page stays up for at least one more period.
	 */
	private static boolean isClickPageBoo = false;
	/**
	 * Last resolved quotes, shared by every instance; AsyncThread replaces the whole reference
	 * with the resolver result instead of updating it in place.
	 */
	public static ArrayList<StockDataContext> dataList = new ArrayList<StockDataContext>();
	/**
	 * totalPage raised to at least 1 for the "cur/total" label, so a list of under four items
	 * reads "1/1" rather than "1/0".
	 */
	private static int tempTotalPage = 0;

	/**
	 * Watchlist as this instance last requested it; AsyncThread compares its codes with
	 * Utility.shareStockRecent to detect edits.
	 */
	private Vector<LocalStockData> shareStockRecent = new Vector<LocalStockData>();

	/**
	 * When true at startPushService, curPage and totalPage are kept instead of reset; it is
	 * cleared right after.
	 */
	public static boolean isRefreshBoo = false;
	/**
	 * When true, startPushService draws the cached dataList at once before the new fetch; it is
	 * reset to false afterward.
	 */
	public static boolean isAppQuit = false;
	/**
	 * Rows per page; must match the four row slots blanked in setCurPageInfo and AsyncThread.
	 */
	private static final int pageCount = 4;

	/**
	 * Returned by onBind so that a client bound in the same process can reach the instance through
	 * getService.
	 */
	public class LocalBinder extends Binder {
		public BigWidgetService getService() {
			return BigWidgetService.this;
		}
	}

	private static int totalPage = 0;
	private static int curPage = 0;

	@Override
	public void onCreate() {
		// Flags and tags are written before startPushService builds the views and starts the
		// timers.
		isWidgetServiceRun = true;
		SharedPreferencesManager.writeWidgetServiceTag(this, true,
				serviceName);
		SharedPreferencesManager.writeWidgetTag(this, true, "widget_big");
		super.onCreate();
		startPushService();
	}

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
		// stopTimer cancels both timers, drops the request cache and resets the flags, so a later
		// onCreate starts from scratch.
		stopTimer();
		SharedPreferencesManager.writeWidgetServiceTag(this, false,
				serviceName);
		super.onDestroy();
		super.stopSelf();
	}

	/**
	 * Set when a request ends with state 1; while widgetRefreshTime is positive, later ticks skip
	 * the network until a watchlist change or a restart clears it.
	 */
	private boolean isOverRefresh = false;

	/**
	 * Makes the first AUTOTYPE tick draw the current page without advancing it.
	 */
	private static boolean isFirstStartBoo = true;

	/**
	 * 退出程序后，重新启动
	 */
	public void startPushService() {
		// The local copy is always reloaded, but the shared Utility copy is loaded only when
		// empty, so a list already held in memory is not overwritten.
		Utility.getInstance();
		Util.getInstance();
		initStockRecent(BigWidgetService.this, shareStockRecent, "ZXG");
		if (Utility.shareStockRecent.size() <= 0)
			initStockRecent(BigWidgetService.this, Utility.shareStockRecent,
					"ZXG");
		Util.initParams(BigWidgetService.this);
		// Cancels running timers but keeps the cache, so the sendRequest at the end starts them
		// fresh; the service's own toString is the cache key throughout.
		stopRefresh(toString());
		isNoRefresh = false;
		isOverRefresh = false; // 退出程序后重新打开widget时，将此参数改为false
		isClickPageBoo = false; // 上下页
		isFirstStartBoo = true;
		if (!isRefreshBoo) {
			curPage = 0; // 进入程序后，此时从0开始
			totalPage = 0;
		}
		isRefreshBoo = false;
		dateStr = Util.getDateStr();
		// Bound to the looper of the calling thread (the one running onCreate), so every AUTOTYPE
		// and HANDTYPE redraw runs there.
		myHandler = new MyHandler(Looper.myLooper(), BigWidgetService.this);
		// Interval for the request timer; a value of zero or less selects the 15 s default in
		// startRefresh and the fetch-until-data mode in AsyncThread.
		Util.widgetRefreshTime = SharedPreferencesManager
				.readWidgetRefresh(this);
		views = new RemoteViews(getPackageName(), R.layout.appwidget_big);
		if (isAppQuit) {
			if (dataList != null && dataList.size() > 0) {
				// 退出程序后，重新启动，首先展示上次退出时候的数据 ，然后再拿全新的数据去请求
				int size = dataList.size();
				setPage(size);
				views.setViewVisibility(R.id.bigWidgetNull, View.GONE);
				views.setViewVisibility(R.id.bigWidgetMid, View.VISIBLE);
				curPage = 0;
				setCurPageInfo(BigWidgetService.this, views, dataList, 0);
			}
		} else {
			try {
				// Reloads from storage only when the in-memory list is empty; if dataList already
				// holds data, these views get no rows here and wait for the first timer redraw.
				if (dataList != null && dataList.size() <= 0) {
					// 如果列表数据等于空，则重新获取
					WidgetStockManager.readWidgetData(BigWidgetService.this,
							dataList);
					int size = dataList.size();
					if (size > 0) {
						setPage(size);
						views.setViewVisibility(R.id.bigWidgetNull, View.GONE);
						views.setViewVisibility(R.id.bigWidgetMid, View.VISIBLE);
						curPage = 0;
						setCurPageInfo(BigWidgetService.this, views, dataList, 0);
					} else {
						curPage = 0;
						totalPage = 0;
						views.setViewVisibility(R.id.bigWidgetNull, View.VISIBLE);
						views.setViewVisibility(R.id.bigWidgetMid, View.GONE);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		isAppQuit = false;
		// Click handlers and the timestamp must be set on every new RemoteViews, because
		// updateAppWidget applies the whole RemoteViews given to it.
		startWidgetParam();
		AppWidgetManager awm = AppWidgetManager
				.getInstance(BigWidgetService.this);
		ComponentName cn = new ComponentName(BigWidgetService.this,
				AppBigWidgetProvider.class);
		awm.updateAppWidget(cn, views);
		// Builds the multi-snapshot request for the local watchlist codes; setNeedRefresh(true) is
		// what makes sendRequest cache it and start the timers.
		ActivityRequestContext context = SystemRequestCommand
				.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG,
						getStockRecent(shareStockRecent), 0, 1);
		context.setNeedRefresh(true);
		sendRequest(toString(), context);
	}

	/**
	 * Parses the string Build.VERSION.SDK; returns 0 if parsing throws.
	 */
	public static int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/*
	 * 将要请求的命令添加到待刷新缓存中
	 */
	public void sendRequest(String intentAction, ActivityRequestContext context) {
		// Nothing is sent here: a non-null package that needs refresh is only cached, and the
		// first send happens 10 ms after the request timer starts.
		DataPackage requestPackage = getDataResolveInterface().getRequestPackage(context);
		if (requestPackage != null && context.isNeedRefresh()) {
			addToRefreshCache(intentAction, requestPackage);
		}
	}

	/**
	 * 获取数据解析工厂类
	 * 
	 */
	public DataResolveInterface getDataResolveInterface() {
		// Created lazily; a factory failure is swallowed and leaves the field null, so the next
		// call tries again.
		if (dataResolveInterface == null) {
			try {
				dataResolveInterface = (DataResolveInterface) DataResolveInterfaceFactory
						.getConverterInterface();
			} catch (Exception e) {
			}
		}
		return dataResolveInterface;
	}

	/**
	 * True only when an active network exists and reports itself available; any exception gives
	 * false.
	 */
	private boolean CheckNetwork() {
		boolean flag = false;
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cwjManager.getActiveNetworkInfo() != null)
				flag = cwjManager.getActiveNetworkInfo().isAvailable();
		} catch (Exception e) {

		}
		return flag;
	}

	/*
	 * 开始刷新
	 */
	public void startRefresh(String intentAction) {
		// Starts nothing if the timers already run or no package is cached under this action, so
		// repeated addToRefreshCache calls never stack timers.
		if (!isTimerRun && refreshCache != null && !refreshCache.isEmpty()
				&& refreshCache.containsKey(intentAction)) {
			refreshTimer = new Timer();
			refreshRequestTimer = new Timer();
			isTimerRun = true;
			long tempTime = Util.widgetRefreshTime;
			if (tempTime <= 0)
				tempTime = 15 * 1000;
			refreshRequestTimerTask = new RefreshRequestTimerTask(intentAction);
			refreshRequestTimer
					.schedule(refreshRequestTimerTask, 10, tempTime); // 未设置时默认间隔为15秒
			refreshTimerTask = new RefreshTimerTask();
			refreshTimer.schedule(refreshTimerTask, 1500, PUSHREFREASHTIME);

			LogUtils.i("pushService", "开始刷新 start refresh " + intentAction);
		}
	}
	/*
	 * 移除指定的刷新缓存
	 */
	public void removeFromRefreshCache(String intentAction) {
		if (refreshCache != null && !refreshCache.isEmpty()
				&& refreshCache.containsKey(intentAction)) {
			// Removal takes mLock so it cannot interleave with a request tick iterating the same
			// map.
			synchronized (mLock) {
				refreshCache.remove(intentAction);
				LogUtils.i("取消缓存", "Clear " + intentAction + " refreshCache");
			}
		}
	}

	/*
	 * 将要请求的命令添加到待刷新缓存中
	 */
	private void addToRefreshCache(String intentAction,
			DataPackage requestPackage) {
		synchronized (mLock) {
			// Created lazily because stopTimer sets it to null.
			if (refreshCache == null) {
				refreshCache = new HashMap<String, ArrayList<DataPackage>>();
			}
			if (refreshCache.isEmpty()) {
				ArrayList<DataPackage> packageList = new ArrayList<DataPackage>();
				packageList.add(requestPackage);
				refreshCache.put(intentAction, packageList);
			} else {
				ArrayList<DataPackage> packageList = refreshCache
						.get(intentAction);
				// A package with the same request ID is removed before the new one is appended, so
				// re-sending a command replaces it instead of duplicating it.
				if (packageList != null) {
					for (int ii = 0; ii < packageList.size(); ii++) {
						DataPackage pack = packageList.get(ii);
						if (pack.getRequestID() == requestPackage.getRequestID()) {
							packageList.remove(ii);
							break;
						}
					}
				} else {
					packageList = new ArrayList<DataPackage>();
				}

				packageList.add(requestPackage);
				refreshCache.put(intentAction, packageList);
			}
		}
		// Called outside the lock; while the timers run it does nothing, and the updated list is
		// picked up on the next request tick.
		startRefresh(intentAction);
	}

	/*
	 * 停止刷新
	 */
	public void stopRefresh(String intentAction) {
		// Unlike stopTimer, this keeps refreshCache and the field references; a cancelled Timer
		// cannot be rescheduled, so startRefresh always creates new ones.
		if (isTimerRun) {
			if (refreshTimer != null) {
				refreshTimer.cancel();
			}
			if (refreshTimerTask != null) {
				refreshTimerTask.cancel();
			}
			if (refreshRequestTimer != null) {
				refreshRequestTimer.cancel();
			}
			if (refreshRequestTimerTask != null) {
				refreshRequestTimerTask.cancel();
			}
			isTimerRun = false;
			LogUtils.i("停止刷新", "stop refresh " + intentAction);
		}
	}

	private void stopTimer() {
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
	 * Wires one row to open GridActivity with that row's values; a distinct requestCode per row,
	 * together with FLAG_UPDATE_CURRENT, keeps the four rows' PendingIntents apart and their
	 * extras current.
	 */
	private static void startApp(String stockName, String stockCode,
			String innerCode, String stockMark, RemoteViews views,
			int requestCode, int layoutId, Context context) {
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

	private void startApp(RemoteViews views, int layoutId) {
		Intent intent = new Intent();
		intent.setClass(BigWidgetService.this, GridActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "widgetSearch");
		intent.putExtras(bundle);
		PendingIntent pendingIntent = PendingIntent.getActivity(BigWidgetService.this,
				8, intent, 0);
		views.setOnClickPendingIntent(layoutId, pendingIntent);
	}

	/**
	 * 刷新按钮
	 */
	private void startRefresh() {
		Intent intent = new Intent();
		// Implicit broadcast; which receiver handles it is set outside this class.
		intent.setAction("android.intent.action.RefreshSomeStock");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				BigWidgetService.this, 9, intent, 0);
		views.setOnClickPendingIntent(R.id.bigWidgetRefresh, pendingIntent);
	}

	//左翻页
	private void startLeftBtn() {
		// Explicit intent, so only AppBigWidgetProvider receives the page-turn broadcasts.
		Intent intent = new Intent(BigWidgetService.this,
				AppBigWidgetProvider.class);
		intent.setAction("android.intent.action.leftBtn");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				BigWidgetService.this, 10, intent, 0);
		views.setOnClickPendingIntent(R.id.bigWidgetLeft, pendingIntent);
	}

	//右翻页
	private void startRightBtn() {
		Intent intent = new Intent(BigWidgetService.this,
				AppBigWidgetProvider.class);
		intent.setAction("android.intent.action.rightBtn");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				BigWidgetService.this, 11, intent, 0);
		views.setOnClickPendingIntent(R.id.bigWidgetRight, pendingIntent);
	}

	/**
	 * The search area and the empty-state area both open the search entry; the time label shows
	 * the last stored dateStr.
	 */
	private void startWidgetParam() {
		startApp(views, R.id.bigWidgetSearch);
		startApp(views, R.id.bigWidgetNull);
		views.setTextViewText(R.id.bigWidgetTime, dateStr);
		startRefresh();
		startLeftBtn();
		startRightBtn();
	}

	/**
	 * Static, so it works on the shared page state. operationType 1 lets a left turn wrap, e.g.
	 * totalPage 3 and curPage 0 becomes -1 and then 2; a right turn from 2 becomes 3 and wraps to
	 * 0.
	 */
	public static void overPage(int viewId, Context context) {
		try {
			if (dataList != null && dataList.size() > 0) {
				if (viewId == R.id.bigWidgetLeft) {
					curPage--;
				} else if (viewId == R.id.bigWidgetRight) {
					curPage++;
				}
				isClickPageBoo = true;// 不是定时任务，而是点击页眉的按钮
				// A new RemoteViews carrying only the rows and page label; nothing happens while
				// dataList is empty, and exceptions are ignored.
				RemoteViews pageViews = new RemoteViews(
						context.getPackageName(), R.layout.appwidget_big);
				setCurPageInfo(context, pageViews, dataList, 1);
				AppWidgetManager awm = AppWidgetManager.getInstance(context);
				ComponentName cn = new ComponentName(context,
						AppBigWidgetProvider.class);
				awm.updateAppWidget(cn, pageViews);
			}
		} catch (Exception ex) {

		}
	}

	public  void initStockRecent(Context context,
			Vector<LocalStockData> vector, String sharePreName) {
		String temp;
		// Mode 0 is Context.MODE_PRIVATE; the key "<name>_STR" holds entries separated by ';'.
		SharedPreferences sp = context.getSharedPreferences(sharePreName, 0);
		if (sp != null) {
			String[] strs = sp.getString(sharePreName + "_STR", "").split(";");
			LocalStockData sd;
			// An empty stored string splits into one empty element, so the vector is still cleared
			// and ends empty; blank entries are skipped.
			if (strs != null && strs.length != 0) {
				vector.removeAllElements();

				//小插件 获取自选股票数据
				for (int i = strs.length - 1; i >= 0; i--) {
					temp = strs[i];
					if (temp != null && !"".equals(temp)) {
						sd = LocalStockData.createInstance(strs[i]);
						if (sd != null) {
							vector.addElement(sd);
						}
					}
				}
			}
			if ("ZXG".equals(sharePreName) || "NewBrowse".equals(sharePreName)) {
				ZJHTool.filterZJHData(vector);
			}
		}
	}

	/**
	 * Joins the market codes from the last element to the first with commas; an empty vector gives
	 * null, which AsyncThread treats as no codes.
	 */
	public  String getStockRecent(Vector<LocalStockData> vector) {
		StringBuffer sb = new StringBuffer();
		if (vector.size() > 0) {
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				LocalStockData elementStr = vector.elementAt(ii);
				if (!"".equals(elementStr)) {
					sb.append(elementStr.getMarketCode());
					if (ii != 0)
						sb.append(",");
				}
			}
			String tempStr = sb.toString();
			// The leading and trailing checks read the string taken before any deletion.
			if (tempStr.startsWith(",")) {
				sb.deleteCharAt(0);
			}
			if (tempStr.endsWith(",")) {
				sb.deleteCharAt(sb.length() - 1);
			}
			return sb.toString();
		}
		return null;
	}

	/**
	 * Draws page curPage of tempList into views using the static curPage and totalPage, so setPage
	 * must run first for a new list. operationType 0 (timer or refresh) clamps a negative page to
	 * 0, and 1 (manual turn) wraps it to the last page; a page past the last wraps to 0, so
	 * incrementing curPage cycles through pages.
	 */
	private static void setCurPageInfo(Context context, RemoteViews views,
			ArrayList<StockDataContext> tempList, int operationType) {
		try {
			int listSize = tempList.size();
			if (operationType == 0) {
				if (curPage < 0)
					curPage = 0;
			} else if (operationType == 1) {
				if (curPage < 0) {
					curPage = totalPage - 1;
					if (curPage < 0)// 此种情况是totalPage等于0
						curPage = 0;
				}
			}
			// With totalPage 0 (under four items) this always resets to page 0, the only one.
			if (curPage > totalPage - 1) {
				curPage = 0;
			}
			for (int index = curPage * pageCount; index < curPage * pageCount
					+ pageCount; index++) {
				if (index < listSize) {
					StockDataContext sdc = tempList.get(index);
					String stockName = sdc.getAttributeByID(3);
					String zhangDie = sdc.getAttributeByID(2);
					String zhangFu = sdc.getAttributeByID(1);
					String stockMark = sdc.getAttributeByID(23);
					String newPrice = sdc.getAttributeByID(4);
					// The null check covers stockMark only; for the listed mark values, names
					// longer than four characters are cut to four.
					if (stockMark != null)
						if (("11".equals(stockMark) || "12".equals(stockMark)
								|| "13".equals(stockMark)
								|| "6".equals(stockMark) || "7"
									.equals(stockMark))
								&& stockName.length() > 4) {
							stockName = stockName.substring(0, 4);
						}
					// 行号 index % pageCount 既定位该行的视图，也作为该行跳转的请求码
					WidgetService.setItem(views, sdc, stockName, Big4WidgetService.itemIds[index % pageCount]);
					startApp(stockName, zhangDie, zhangFu, stockMark, views, index % pageCount, Big4WidgetService.itemIds[index % pageCount][0], context);
				} else {
					if (index % pageCount == 0) {
						views.setTextViewText(R.id.item1StockName, "");
						views.setTextViewText(R.id.item1NewPrice, "");
						views.setTextViewText(R.id.item1Rise, "");
						views.setTextViewText(R.id.item1Markup, "");
						views.setBoolean(R.id.bigWidgetItem1, "setEnabled",
								false);
					} else if (index % pageCount == 1) {
						views.setTextViewText(R.id.item2StockName, "");
						views.setTextViewText(R.id.item2NewPrice, "");
						views.setTextViewText(R.id.item2Rise, "");
						views.setTextViewText(R.id.item2Markup, "");
						views.setBoolean(R.id.bigWidgetItem2, "setEnabled",
								false);
					} else if (index % pageCount == 2) {
						views.setTextViewText(R.id.item3StockName, "");
						views.setTextViewText(R.id.item3NewPrice, "");
						views.setTextViewText(R.id.item3Rise, "");
						views.setTextViewText(R.id.item3Markup, "");
						views.setBoolean(R.id.bigWidgetItem3, "setEnabled",
								false);
					} else if (index % pageCount == 3) {
						views.setTextViewText(R.id.item4StockName, "");
						views.setTextViewText(R.id.item4NewPrice, "");
						views.setTextViewText(R.id.item4Rise, "");
						views.setTextViewText(R.id.item4Markup, "");
						views.setBoolean(R.id.bigWidgetItem4, "setEnabled",
								false);
					}
				}
			}
			// Example: 3 items give totalPage 0 and the label "1/1"; 10 items give "1/3".
			tempTotalPage = totalPage;
			if (tempTotalPage <= 0)
				tempTotalPage++;

			views.setTextViewText(R.id.widgetPageInfo,
					new StringBuilder(String.valueOf(curPage + 1)).append("/")
							.append(tempTotalPage).toString());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Pages for size items: size/4 rounded up when size is at least 4, else 0. E.g. 10 gives 2
	 * then 3, 8 gives 2, and 3 gives 0, which setCurPageInfo shows as one page.
	 */
	private void setPage(int size) {
		totalPage = size / pageCount;
		if (totalPage > 0) {
			int temp = size % pageCount;
			if (temp > 0) {
				totalPage++;
			}
		}
	}

	private DataResolveInterface dataResolveInterface;
	private RemoteViews views;
	private Timer refreshTimer;
	private RefreshTimerTask refreshTimerTask;
	private boolean isTimerRun;
	private Timer refreshRequestTimer;
	private RefreshRequestTimerTask refreshRequestTimerTask;

	/**
	 * Created in startPushService before sendRequest starts the timers whose tasks post to it.
	 */
	private MyHandler myHandler;

	/**
	 * AUTOTYPE comes from the rotation timer and advances a page; HANDTYPE follows a fetch and
	 * redraws in place.
	 */
	private static final int AUTOTYPE = 0;
	private static final int HANDTYPE = 1;

	private static final int STOP_REFRESH = 1;
	/**
	 * Guards changes to and iteration of refreshCache between the service thread and the
	 * request-timer thread.
	 */
	private final Object mLock = new Object();
	/**
	 * 缓存需要的数据请求命令包
	 */
	private HashMap<String, ArrayList<DataPackage>> refreshCache;

	/**
	 * Builds a new RemoteViews for each message and stores it in views, so startWidgetParam wires
	 * the buttons onto the same object that is pushed.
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
				case AUTOTYPE:
					try {
						// Needs both a non-empty shared watchlist and data; otherwise the tick
						// draws nothing.
						if (Utility.shareStockRecent.size() > 0) {
							if (dataList != null && dataList.size() > 0) {
								if (!isFirstStartBoo) {
									// Example: totalPage 3 and curPage 2 becomes 3, which
									// setCurPageInfo wraps to 0.
									curPage = curPage + 1;
								}
								isFirstStartBoo = false;
								views = new RemoteViews(context
										.getPackageName(),
										R.layout.appwidget_big);
								views.setViewVisibility(R.id.bigWidgetNull,
										View.GONE);
								views.setViewVisibility(R.id.bigWidgetMid,
										View.VISIBLE);
								setCurPageInfo(context, views, dataList, 0);
								startWidgetParam();
								AppWidgetManager awm = AppWidgetManager
										.getInstance(context);
								ComponentName cn = new ComponentName(context,
										AppBigWidgetProvider.class);
								awm.updateAppWidget(cn, views);
							}
						}
					} catch (Exception ex) {

					}
					break;
				case HANDTYPE:
					try {
						views = new RemoteViews(context.getPackageName(),R.layout.appwidget_big);
						// The timestamp is refreshed only on this path, after new data arrives.
						dateStr = Util.getDateStr();
						views.setTextViewText(R.id.bigWidgetTime, dateStr);
						views.setViewVisibility(R.id.bigWidgetNull, View.GONE);
						views.setViewVisibility(R.id.bigWidgetMid, View.VISIBLE);
						setCurPageInfo(context, views, dataList, 0);
						startWidgetParam();
						AppWidgetManager awm = AppWidgetManager.getInstance(context);
						ComponentName cn = new ComponentName(context,AppBigWidgetProvider.class);
						awm.updateAppWidget(cn, views);
					} catch (Exception ex) {

					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Every 5 s, when a network is available, posts AUTOTYPE, unless a manual page turn happened
	 * since the last tick, in which case it only clears that flag.
	 */
	private class RefreshTimerTask extends TimerTask {
		public RefreshTimerTask() {
		}

		@Override
		public void run() {
			if (CheckNetwork()) {
				if (isClickPageBoo) {
					isClickPageBoo = false;
				} else {
					Message message = myHandler.obtainMessage(AUTOTYPE, 0);
					myHandler.sendMessage(message);
				}
			}
		}
	}

	/**
	 * Each request tick starts one AsyncThread per package cached under its action; a tick starts
	 * its threads whether or not those of earlier ticks have finished.
	 */
	private class RefreshRequestTimerTask extends TimerTask {
		private String intentAction;

		public RefreshRequestTimerTask(String intentAction) {
			this.intentAction = intentAction;
		}

		@Override
		public void run() {
			try {
				if (CheckNetwork() && refreshCache != null
						&& !refreshCache.isEmpty()) {
					synchronized (mLock) {
						// Threads are started under the lock but run outside it.
						ArrayList<DataPackage> refreshPack = refreshCache.get(intentAction);
						if (refreshPack != null) {
							for (int ii = 0; ii < refreshPack.size(); ii++) {
								new AsyncThread(intentAction, refreshPack.get(ii),
										true).start();
							}
						}
					}
				}
			} catch (Exception ex) {
			}
		}

	}

	/**
	 * One fetch of a package: it syncs the package's codes with the current watchlist, sends it
	 * with Network.processPackage, resolves the result and posts HANDTYPE.
	 */
	class AsyncThread extends Thread {
		String intentAction;
		DataPackage dataPackage;
		boolean isRefreshThread = false;

		public AsyncThread(String intentAction, DataPackage dataPackage,
				boolean isRefreshThread) {
			this.intentAction = intentAction;
			this.dataPackage = dataPackage;
			this.isRefreshThread = isRefreshThread;
		}

		@Override
		public void run() {
			lockErrorRefreash = System
					.currentTimeMillis();
			if (Utility.shareStockRecent != null
					&& Utility.shareStockRecent.size() > 0) {
				// If the watchlist changed since the last request, the codes are swapped in the
				// cached package itself, so later ticks use them too; the page restarts at 0 and
				// isOverRefresh is cleared so this run fetches.
				if (dataPackage instanceof MultiSnapShotPackage) {
					String tempStr = getStockRecent(shareStockRecent);
					String newStr = getStockRecent(Utility.shareStockRecent);
					if (newStr != null && !newStr.equals(tempStr)) {
						((MultiSnapShotPackage) dataPackage)
								.setInnerCodes(newStr);
						curPage = 0;
						initStockRecent(BigWidgetService.this,
								shareStockRecent, "ZXG");
						// 强行再刷新一次
						isOverRefresh = false;
					}

				}
			} else {
				// If the watchlist is empty, the package's codes are cleared and the empty state
				// with "0/0" is pushed right away; the fetch below still runs.
				try {
					if (dataPackage instanceof MultiSnapShotPackage) {
						((MultiSnapShotPackage) dataPackage).setInnerCodes("");
						curPage = 0;
						initStockRecent(BigWidgetService.this,
								shareStockRecent, "ZXG");
						// 强行再刷新一次
						isOverRefresh = false;

						views.setTextViewText(R.id.item1StockName, "");
						views.setTextViewText(R.id.item1NewPrice, "");
						views.setTextViewText(R.id.item1Rise, "");
						views.setTextViewText(R.id.item1Markup, "");
						views.setBoolean(R.id.bigWidgetItem1, "setEnabled",
								false);

						views.setTextViewText(R.id.item2StockName, "");
						views.setTextViewText(R.id.item2NewPrice, "");
						views.setTextViewText(R.id.item2Rise, "");
						views.setTextViewText(R.id.item2Markup, "");
						views.setBoolean(R.id.bigWidgetItem2, "setEnabled",
								false);

						views.setTextViewText(R.id.item3StockName, "");
						views.setTextViewText(R.id.item3NewPrice, "");
						views.setTextViewText(R.id.item3Rise, "");
						views.setTextViewText(R.id.item3Markup, "");
						views.setBoolean(R.id.bigWidgetItem3, "setEnabled",
								false);

						views.setTextViewText(R.id.item4StockName, "");
						views.setTextViewText(R.id.item4NewPrice, "");
						views.setTextViewText(R.id.item4Rise, "");
						views.setTextViewText(R.id.item4Markup, "");
						views.setBoolean(R.id.bigWidgetItem4, "setEnabled",
								false);

						views.setViewVisibility(R.id.bigWidgetNull,
								View.VISIBLE);
						views.setViewVisibility(R.id.bigWidgetMid, View.GONE);
						isFirstStartBoo = true;
						if (dataList != null)
							dataList.clear();
						curPage = 0;
						totalPage = 0;
						startWidgetParam();
						views.setTextViewText(R.id.widgetPageInfo, "0/0");
						AppWidgetManager awm = AppWidgetManager
								.getInstance(BigWidgetService.this);
						ComponentName cn = new ComponentName(
								BigWidgetService.this,
								AppBigWidgetProvider.class);
						awm.updateAppWidget(cn, views);
					}

				} catch (Exception ex) {

				}

			}
			// With a positive interval, each tick fetches until a request ends with state 1; with
			// zero or less, ticks fetch until the first non-empty result sets isNoRefresh.
			if (Util.widgetRefreshTime > 0) {
				if (!isOverRefresh) {
					try {
						Network.processPackage(dataPackage);
						// Only state 1 latches isOverRefresh. Exceptions are swallowed, leaving
						// the state as processPackage set it, and only the final Exception branch
						// logs, giving the request ID in hex.
						if (dataPackage.getState() == 1) {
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
								e.getMessage() + " requestID 0x"
										+ Integer.toHexString(dataPackage
												.getRequestID()));
					}
					// Any state above -100 goes to the resolver; an empty result still replaces
					// dataList but posts no redraw, so the widget keeps showing the last drawn
					// page.
					if (dataPackage != null && dataPackage.getState() > -100) {
						Object tempData = getDataResolveInterface().getData(
								dataPackage);
						if (tempData != null) {
							dataList = (ArrayList<StockDataContext>) tempData;
							if (dataList != null && dataList.size() > 0) {
								isNoRefresh = true;
								int size = dataList.size();
								setPage(size);
								// HANDTYPE redraws the current page and the timestamp without
								// advancing the page.
								Message message = myHandler.obtainMessage(
										HANDTYPE, 0);
								myHandler.sendMessage(message);
							}
						}
					}
				}
			} else {
				// Same steps as above, gated by isNoRefresh instead of isOverRefresh.
				if (!isNoRefresh) {
					try {
						Network.processPackage(dataPackage);
						if (dataPackage.getState() == 1) {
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
								e.getMessage() + " requestID 0x"
										+ Integer.toHexString(dataPackage
												.getRequestID()));
					}
					if (dataPackage != null && dataPackage.getState() > -100) {
						Object tempData = getDataResolveInterface().getData(
								dataPackage);
						if (tempData != null) {
							dataList = (ArrayList<StockDataContext>) tempData;
							if (dataList != null && dataList.size() > 0) {
								isNoRefresh = true;
								int size = dataList.size();
								setPage(size);
								Message message = myHandler.obtainMessage(
										HANDTYPE, 0);
								myHandler.sendMessage(message);
							}
						}
					}
				}
			}
		}
	}

}

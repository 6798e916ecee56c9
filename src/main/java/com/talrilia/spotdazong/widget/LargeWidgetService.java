/*
 * An Android service that keeps a large home-screen widget filled with watchlist stock quotes,
 * four rows per page. startPushService loads the watchlist, redraws any data it already holds,
 * wires the widget's click intents and caches a multi-quote request under an action key, and
 * caching that request starts two timers. The request timer starts an AsyncThread for each cached
 * package; the thread fetches and resolves quotes into the static dataList and posts STOP_REFRESH
 * to MyHandler, which redraws the current page. The rotation timer posts message 0 every five
 * seconds to move to the next page. curPage, totalPage and dataList are static, so the static
 * overPage can turn pages from the provider's left and right buttons without a service instance.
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

public class LargeWidgetService extends Service {

	/**
	 * Set true in onCreate and cleared in stopTimer, which onDestroy calls.
	 */
	public static boolean isWidgetServiceRun = false;
	/**
	 * Message code that MyHandler handles as case 1: it redraws the current page without advancing
	 * it.
	 */
	private static final int STOP_REFRESH = 1;
	private final IBinder localBinder = new LocalBinder();
	public static final String serviceName = "widgetService_large";
	/**
	 * Stamped with the current time at the start of every AsyncThread run.
	 */
	public static long lockErrorRefreash = 0l;
	/**
	 * Period of the page-rotation timer in milliseconds; its first tick comes 1.5 s after
	 * startRefresh.
	 */
	public static final long PUSHREFREASHTIME = 5 * 1000;
	/**
	 * Set once a fetch yields a non-empty list; when the refresh interval is zero or less, it
	 * stops every later network fetch.
	 */
	private static boolean isNoRefresh=false;

	/**
	 * Maps an action key to the request packages that each request-timer tick sends again; add,
	 * remove and iteration lock on mLock. It is null until the first add and is set back to null
	 * in stopTimer.
	 */
	private HashMap<String, ArrayList<DataPackage>> refreshCache;
	/**
	 * Latest resolved quotes; AsyncThread replaces the whole list, and the static paging code
	 * reads it.
	 */
	public static ArrayList<StockDataContext> dataList = new ArrayList<StockDataContext>();
	/**
	 * This service's own copy of the watchlist, compared with Utility.shareStockRecent to detect
	 * edits made elsewhere.
	 */
	private Vector<LocalStockData> shareStockRecent = new Vector<LocalStockData>();
	/**
	 * RemoteViews being built for the next update; each handler redraw replaces it with a fresh
	 * instance.
	 */
	private RemoteViews views;
	private DataResolveInterface dataResolveInterface;
	private boolean isTimerRun;
	private Timer refreshTimer;
	private RefreshTimerTask refreshTimerTask;
	private Timer refreshRequestTimer;
	private RefreshRequestTimerTask refreshRequestTimerTask;
	private MyHandler myHandler;
	/**
	 * Rows per page; index % pageCount also selects the row's view ids in setCurPageInfo.
	 */
	private static final int pageCount = 4;

	/**
	 * Page count derived by setPage; static so overPage can wrap pages.
	 */
	private static int totalPage = 0;
	private static int curPage = 0;
	/**
	 * Set when the last fetch left the package in state 1; while the refresh interval is positive,
	 * it suppresses fetches until a watchlist change clears it.
	 */
	private boolean isOverRefresh = false;

	/**
	 * When true at startPushService, curPage and totalPage are kept instead of reset; the flag is
	 * always cleared afterwards.
	 */
	public static boolean isRefreshBoo = false;
	/**
	 * When true at start, the in-memory dataList is redrawn instead of reading stored widget data;
	 * startPushService clears it.
	 */
	public static boolean isAppQuit = false;

	/**
	 * Set by a manual page turn so that the next rotation tick is consumed instead of advancing,
	 * giving the user a full period on the chosen page.
	 */
	private static boolean isClickPageBoo = false;

	/**
	 * Makes the first rotation tick after a start or reset show the current page rather than step
	 * past it.
	 */
	private static boolean isFirstStartBoo = true;
	/**
	 * Page count shown in the indicator, forced to at least 1.
	 */
	private static int tempTotalPage = 0;

	/**
	 * Tells setCurPageInfo how to wrap a negative curPage: AUTOTYPE resets to the first page,
	 * HANDTYPE wraps to the last.
	 */
	private static final int AUTOTYPE = 0;
	private static final int HANDTYPE = 1;

	private static String dateStr;

	/**
	 * Handed out by onBind so that in-process clients can call the running service directly.
	 */
	public class LocalBinder extends Binder {
		public LargeWidgetService getService() {
			return LargeWidgetService.this;
		}
	}

	@Override
	public void onCreate() {
		// The running flag and the persisted tags are written before startPushService does any
		// loading.
		isWidgetServiceRun = true;
		SharedPreferencesManager.writeWidgetServiceTag(this, true, serviceName);
		SharedPreferencesManager.writeWidgetTag(this, true,
				"widget_large");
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
		// Cancels both timers and drops the request cache before the service goes away.
		stopTimer();
		SharedPreferencesManager.writeWidgetServiceTag(this, false, serviceName);
		super.onDestroy();
		super.stopSelf();
	}

	public void startPushService() {

		Utility.getInstance();
		Util.getInstance();
		// The shared Utility list is filled from the same preference only when it is empty, so a
		// list that other code has already loaded is left as it is.
		initStockRecent(this, shareStockRecent, "ZXG");
		if (Utility.shareStockRecent.size() <= 0) {
			initStockRecent(this, Utility.shareStockRecent, "ZXG");
		}
		Util.initParams(this);
		// Cancels timers left from an earlier start so that the addToRefreshCache below can
		// schedule new ones; it does nothing if none are running.
		stopRefresh(this.toString());

		isNoRefresh=false;
		isOverRefresh = false;
		isClickPageBoo = false;
		isFirstStartBoo = true;
		// Keeps the reader's page position across a restart that was asked for with isRefreshBoo.
		if (!isRefreshBoo) {
			curPage = 0;
			totalPage = 0;
		}

		isRefreshBoo = false;
		dateStr = Util.getDateStr();
		// Handler bound to the looper of the calling thread, so the redraws posted by worker
		// threads run there.
		myHandler = new MyHandler(Looper.myLooper(), this);
		// A stored value of zero or less makes startRefresh use 15 s and switches AsyncThread's
		// fetch gate from isOverRefresh to isNoRefresh.
		Util.widgetRefreshTime = SharedPreferencesManager
				.readWidgetRefresh(this);
		views = new RemoteViews(this.getPackageName(),R.layout.appwidget_large);
		
	    try {
			// When the app has quit, the in-memory list is redrawn; otherwise stored widget data
			// is read only into an empty list. If the list is already non-empty here, no rows are
			// drawn until the first handler update.
			if(isAppQuit){
				if(dataList!=null&&dataList.size()>0){
					int size = dataList.size();
					// For example, 10 stocks give 3 pages and page 0 shows stocks 0 to 3.
					setPage(size);
	
					views.setViewVisibility(R.id.largeWidgetNull, View.GONE);
					views.setViewVisibility(R.id.largeWidgetMid,View.VISIBLE);
					curPage=0;
					setCurPageInfo(this,views,dataList,0);
				}
				
			}else{
				if((dataList!=null)&&(dataList.size()<=0)){
					WidgetStockManager.readWidgetData(this,dataList);
					int size = dataList.size();
					if(size>0){
						setPage(size);
		
						views.setViewVisibility(R.id.largeWidgetNull, View.GONE);
						views.setViewVisibility(R.id.largeWidgetMid,View.VISIBLE);
						curPage=0;
						setCurPageInfo(this,views,dataList,0);
					}
					else{
						// Nothing stored either, so the empty placeholder replaces the quote area.
						curPage=0;
						totalPage = 0;
						views.setViewVisibility(R.id.largeWidgetNull, View.VISIBLE);
						views.setViewVisibility(R.id.largeWidgetMid,View.GONE);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	    
		
		isAppQuit=false;
		// Click handlers and the time text go onto the fresh views before the first push to every
		// instance of AppLargeWidgetProvider.
		startWidgetParam();
		AppWidgetManager awm = AppWidgetManager.getInstance(this);
		ComponentName cn = new ComponentName(this, AppLargeWidgetProvider.class);
		awm.updateAppWidget(cn, views);

		// The codes come from getStockRecent and are null when the local watchlist is empty.
		ActivityRequestContext context = SystemRequestCommand
				.getMultiSnapShotRequestContext(
						R.string.COMMAND_LAYOUT_ZXG,
						getStockRecent(shareStockRecent),
						0, 1);

		// Without needRefresh, sendRequest would not cache the package, and neither timer would
		// start.
		context.setNeedRefresh(true);
		sendRequest(this.toString(), context);
	}

	/**
	 * Parses Build.VERSION.SDK and returns 0 if parsing throws.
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

	public void sendRequest(String intentAction, ActivityRequestContext context) {
		DataPackage requestPackage = getDataResolveInterface().getRequestPackage(context);

		// Nothing is sent here; the cached package is first fetched when the request timer fires
		// after 10 ms.
		if (requestPackage != null && context.isNeedRefresh()) {
			addToRefreshCache(intentAction, requestPackage);
		} 
	}

	public DataResolveInterface getDataResolveInterface() {
		// Created lazily from the factory; if the factory throws, null is returned and the next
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

	private boolean CheckNetwork() {
		boolean flag = false;
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// True only when an active network exists and reports itself available; any exception
			// gives false.
			if (cwjManager.getActiveNetworkInfo() != null) {
				flag = cwjManager.getActiveNetworkInfo().isAvailable();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flag;
	}

	public void startRefresh(String intentAction) {
		// Only one pair of timers runs at a time, and only for an action that already has cached
		// packages.
		if (isTimerRun || refreshCache == null || refreshCache.isEmpty()
				|| !refreshCache.containsKey(intentAction)) {
			return;
		}

		refreshTimer = new Timer();
		refreshRequestTimer = new Timer();
		isTimerRun = true;

		// For example, a stored interval of 0 gives a 15000 ms request period.
		long tempTime = Util.widgetRefreshTime;
		if (tempTime <= 0) {
			tempTime = 15 * 1000;
		}

		refreshRequestTimerTask = new RefreshRequestTimerTask(intentAction);
		refreshRequestTimer.schedule(refreshRequestTimerTask, 10, tempTime);
		refreshTimerTask = new RefreshTimerTask();
		// Page rotation runs on its own Timer, separate from the fetch period.
		refreshTimer.schedule(refreshTimerTask, 1500, PUSHREFREASHTIME);

		LogUtils.i("pushService", "开始刷新 start refresh " + intentAction);
	}
	/**
	 * Guards changes to refreshCache and the request timer's walk over it.
	 */
	private final Object mLock = new Object();
	/**
	 * After removal, the request timer finds no packages for the action and starts no threads,
	 * though both timers keep ticking.
	 */
	public void removeFromRefreshCache(String intentAction) {
		if (refreshCache == null || refreshCache.isEmpty()) {
			return;
		}

		if (refreshCache.containsKey(intentAction)) {
			synchronized (mLock) {
				refreshCache.remove(intentAction);
				LogUtils.i("取消缓存", "Clear " + intentAction + " refreshCache");
			}

		}
	}

	private void addToRefreshCache(String intentAction,DataPackage requestPackage) {
		synchronized (mLock) {
			if (refreshCache == null) {
				refreshCache = new HashMap<String, ArrayList<DataPackage>>();
			}
	
			// An empty map just takes a new single-item list for this action.
			if (refreshCache.isEmpty()) {
				ArrayList<DataPackage> packageList = new ArrayList<DataPackage>();
				packageList.add(requestPackage);
				refreshCache.put(intentAction, packageList);
			} else {
				ArrayList<DataPackage> packageList = refreshCache.get(intentAction);
				if (packageList != null) {
					// Drops the first package with the same request ID, so a re-sent request
					// replaces its older copy instead of adding a duplicate.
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
		// Called outside the lock; it returns at once if timers already run.
		startRefresh(intentAction);
	}

	/**
	 * Cancels the timers but keeps refreshCache and the references; a cancelled Timer cannot be
	 * scheduled again, which is why startRefresh creates new ones.
	 */
	public void stopRefresh(String intentAction) {
		if (!isTimerRun) {
			return;
		}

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

	/**
	 * Full teardown: timers, cache and every paging flag are reset, and the running flag is
	 * cleared.
	 */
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
		isNoRefresh=false;
		isClickPageBoo = false;
		isWidgetServiceRun = false;
		
		LogUtils.d("Destroy Timer", "......................");
	}

	/**
	 * The request code is the row slot, 0 to 3, so each row gets its own PendingIntent;
	 * FLAG_UPDATE_CURRENT puts the latest stock's extras into an existing one.
	 */
	private static void startApp(String stockName, String stockCode,String innerCode, String stockMark, RemoteViews views,int requestCode, int layoutId, Context context) {
		Intent intent = new Intent();
		intent.setClass(context, GridActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "stockWidget");
		bundle.putString("stockName", stockName);
		bundle.putString("stockCode", stockCode);
		bundle.putString("innerCode", innerCode);
		bundle.putString("stockMark", stockMark);
		intent.putExtras(bundle);

		PendingIntent pendingIntent = PendingIntent.getActivity(context,requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(layoutId, pendingIntent);
	}

	private void startApp(RemoteViews views, int layoutId) {
		Intent intent = new Intent();
		intent.setClass(LargeWidgetService.this, GridActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "widgetSearch");

		intent.putExtras(bundle);

		// Request code 8 with no flags opens GridActivity in search mode from the search bar or
		// the empty placeholder.
		PendingIntent pendingIntent = PendingIntent.getActivity(LargeWidgetService.this,8, intent, 0);
		views.setOnClickPendingIntent(layoutId, pendingIntent);
	}

	private void startRefresh() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.RefreshSomeStockLarge");
		// Refresh button sends a broadcast with this action under request code 9.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 9,intent, 0);
		views.setOnClickPendingIntent(R.id.largeWidgetRefresh, pendingIntent);
	}

	private void startLeftBtn() {
		Intent intent = new Intent(this, AppLargeWidgetProvider.class);
		intent.setAction("android.intent.action.leftBtnLarge");
		// Left and right buttons broadcast directly to AppLargeWidgetProvider under request codes
		// 10 and 11.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10,intent, 0);
		views.setOnClickPendingIntent(R.id.largeWidgetLeft, pendingIntent);
	}

	private void startRightBtn() {
		Intent intent = new Intent(this, AppLargeWidgetProvider.class);
		intent.setAction("android.intent.action.rightBtnLarge");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 11,intent, 0);
		views.setOnClickPendingIntent(R.id.largeWidgetRight, pendingIntent);
	}

	/**
	 * Each new RemoteViews starts without click handlers, so this runs after every rebuild before
	 * the widget is updated.
	 */
	private void startWidgetParam() {
		startApp(views, R.id.largeWidgetSearch);
		startApp(views, R.id.largeWidgetNull);
		views.setTextViewText(R.id.largeWidgetTime, dateStr);
		startRefresh();
		startLeftBtn();
		startRightBtn();
	}

	public static void overPage(int viewId, Context context) {
		try {
			if (dataList != null && dataList.size() > 0) {

				// Any other view id leaves curPage unchanged and just redraws it.
				if (viewId == R.id.largeWidgetLeft) {
					curPage--;
				} else if (viewId == R.id.largeWidgetRight) {
					curPage++;
				}

				// Stops the next rotation tick from moving away from the page the user picked.
				isClickPageBoo = true;
				RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.appwidget_large);
				// HANDTYPE wraps backwards: with 3 pages, left from page 0 gives -1 and then page
				// 2; right from page 2 gives 3 and then wraps to 0.
				setCurPageInfo(context, views, dataList, HANDTYPE);
				AppWidgetManager awm = AppWidgetManager.getInstance(context);
				ComponentName cn = new ComponentName(context,AppLargeWidgetProvider.class);
				awm.updateAppWidget(cn, views);
			}
		} catch (Exception e) {
		}

	}

	public void initStockRecent(Context context, Vector<LocalStockData> vector,
			String sharePreName) {
		SharedPreferences sp = context.getSharedPreferences(sharePreName,
				Context.MODE_PRIVATE);
		if (sp != null) {
			// The stored value is entries separated by ';'; an empty preference splits into one
			// empty string, so the vector is still cleared and nothing is added.
			String[] browseStrs = sp.getString(sharePreName
					+ "_STR", "").split(";");

			if (browseStrs != null && browseStrs.length != 0) {
				vector.removeAllElements();
				// Walking backwards stores the entries in reverse; getStockRecent reverses them
				// again.
				for (int i = browseStrs.length - 1; i >= 0; i--) {
					if (browseStrs[i] != null && !"".equals(browseStrs[i])) {
						LocalStockData sd = LocalStockData
								.createInstance(browseStrs[i]);
						if (sd != null) {
							vector.addElement(sd);
						}
					}
				}
			}
			// Only these two preference names pass through ZJHTool.filterZJHData.
			if ("ZXG".equals(sharePreName)
					|| "NewBrowse".equals(sharePreName)) {
				ZJHTool.filterZJHData(vector);
			}
		}
	}

	public String getStockRecent(Vector<LocalStockData> vector) {
		StringBuffer sb = new StringBuffer();
		if (vector.size() > 0) {
			// Reading from the last element restores the stored order: stored "A;B" becomes vector
			// [B, A] and then the codes of A and B, in that order, joined by a comma.
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				LocalStockData elementStr = vector.elementAt(ii);
				if ((!"".equals(elementStr))) {

					sb.append(elementStr.getMarketCode());
					if (ii != 0) {
						sb.append(",");
					}
				}
			}

			// Removes one leading or trailing comma from the joined result.
			String tempStr = sb.toString();
			if (tempStr.startsWith(",")) {
				sb.deleteCharAt(0);
			}
			if (tempStr.endsWith(",")) {
				sb.deleteCharAt(sb.length() - 1);
			}

			return sb.toString();
		} else {
			return null;
		}
	}

	private static void setCurPageInfo(Context context,RemoteViews views, ArrayList<StockDataContext> tempList, int operationType) {
		try {
			// A null list throws here, and the catch below then skips the whole redraw.
			tempList.size();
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

			// Any page past the last wraps to 0; with totalPage 0 this always gives page 0.
			if (curPage > (totalPage - 1)) {
				curPage = 0;
			}
			// 当前页的各行，行号 index % pageCount 也作为该行跳转的请求码；超出列表的行清空并禁用
			for (int index = curPage * pageCount; index < curPage * pageCount + pageCount; index++) {
				int[] ids = Large4WidgetService.itemIds[index % pageCount];
				// Rows past the end of the list are blanked, and their container, ids[0], is
				// disabled so it takes no taps.
				if (index < tempList.size()) {
					StockDataContext sdc = tempList.get(index);
					WidgetService.setItem(views, sdc, sdc.getAttributeByID(3), ids);
					// Attributes 3, 2, 1 and 23 are passed as name, code, inner code and mark.
					startApp(sdc.getAttributeByID(3), sdc.getAttributeByID(2), sdc.getAttributeByID(1), sdc.getAttributeByID(23), views, index % pageCount, ids[0], context);
				} else {
					for (int i = 1; i < ids.length; i++) {
						views.setTextViewText(ids[i], "");
					}
					views.setBoolean(ids[0], "setEnabled", false);
				}
			}
			// For example, 10 stocks on page 2 fill rows 8 and 9, blank rows 10 and 11, and show
			// "3/3"; an empty page count shows as 1.
			tempTotalPage = totalPage;
			if(tempTotalPage<=0){
				tempTotalPage++;
			}

			views.setTextViewText(R.id.largeWidgetPageInfo, (curPage + 1)+"/"+tempTotalPage);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void setPage(int size) {
		// Rounds up only when at least one full page exists: 10 gives 2 and then 3, but 3 stocks
		// leave totalPage at 0, which setCurPageInfo still shows as page 1 of 1.
		totalPage = size / pageCount;
		
		if(totalPage>0){
			int temp = size % pageCount;
			if(temp>0){
				totalPage++;
			}
		}
	}

	class AsyncThread extends Thread {
		DataPackage dataPackage;
		boolean isRefreshThread = false;
		String intentAction;

		public AsyncThread(String intentAction, DataPackage dataPackage,
				boolean isRefreshThread) {
			this.intentAction = intentAction;
			this.dataPackage = dataPackage;
			this.isRefreshThread = isRefreshThread;
		}

		@Override
		public void run() {
			// Runs on its own thread, started by the request timer for one cached package.
			lockErrorRefreash = System.currentTimeMillis();

			// When the shared watchlist differs from the local copy, the request takes the new
			// codes, paging restarts and isOverRefresh is cleared so that this run fetches.
			if (Utility.shareStockRecent != null
					&& Utility.shareStockRecent.size() > 0) {
				if (dataPackage instanceof MultiSnapShotPackage) {
					String tempStr = getStockRecent(shareStockRecent);
					String newStr = getStockRecent(Utility.shareStockRecent);

					if (newStr != null && !newStr.equals(tempStr)) {

						((MultiSnapShotPackage) dataPackage)
								.setInnerCodes(newStr);

						curPage=0;
						initStockRecent(LargeWidgetService.this,
								shareStockRecent, "ZXG");
						isOverRefresh = false;
					}
				}
			} else {

				// With the shared watchlist empty, the request is cleared and the widget is reset
				// to the placeholder with no rows and "0/0" before any fetch.
				try {
					if (dataPackage instanceof MultiSnapShotPackage) {
						((MultiSnapShotPackage) dataPackage).setInnerCodes("");

						curPage=0;
						initStockRecent(LargeWidgetService.this,
								shareStockRecent, "ZXG");
						isOverRefresh = false;

						views.setTextViewText(R.id.item1StockNameLarge, "");
						views.setTextViewText(R.id.item1NewPriceLarge, "");
						views.setTextViewText(R.id.item1RiseLarge, "");
						views.setTextViewText(R.id.item1MarkupLarge, "");
						views.setBoolean(R.id.largeWidgetItem1, "setEnabled",false);
						views.setTextViewText(R.id.item2StockNameLarge, "");
						views.setTextViewText(R.id.item2NewPriceLarge, "");
						views.setTextViewText(R.id.item2RiseLarge, "");
						views.setTextViewText(R.id.item2MarkupLarge, "");
						views.setBoolean(R.id.largeWidgetItem2, "setEnabled",false);
						views.setTextViewText(R.id.item3StockNameLarge, "");
						views.setTextViewText(R.id.item3NewPriceLarge, "");
						views.setTextViewText(R.id.item3RiseLarge, "");
						views.setTextViewText(R.id.item3MarkupLarge, "");
						views.setBoolean(R.id.largeWidgetItem3, "setEnabled",false);
						views.setTextViewText(R.id.item4StockNameLarge, "");
						views.setTextViewText(R.id.item4NewPriceLarge, "");
						views.setTextViewText(R.id.item4RiseLarge, "");
						views.setTextViewText(R.id.item4MarkupLarge, "");
						views.setBoolean(R.id.largeWidgetItem4, "setEnabled",false);

						views.setViewVisibility(R.id.largeWidgetNull,View.VISIBLE);
						views.setViewVisibility(R.id.largeWidgetMid,View.GONE);

						// The next rotation tick after data returns will show page 0 without
						// advancing.
						isFirstStartBoo = true;
						if(dataList!=null){
							dataList.clear();
						}
						curPage=0;
						totalPage = 0;
						startWidgetParam();
						views.setTextViewText(R.id.largeWidgetPageInfo,"0/0");

						AppWidgetManager awm = AppWidgetManager.getInstance(LargeWidgetService.this);
						ComponentName cn = new ComponentName(LargeWidgetService.this,AppLargeWidgetProvider.class);
						awm.updateAppWidget(cn, views);
					}
				}  catch (Exception ex) {
					ex.printStackTrace();
				}

			}

			// A positive interval fetches until a fetch leaves the package in state 1; an interval
			// of zero or less fetches until the first non-empty result.
			if(Util.widgetRefreshTime > 0 ?(!isOverRefresh):(!isNoRefresh)){
				try {
					Network.processPackage(dataPackage);
					// Any other state, including one left by a failed call, clears the flag so
					// that the next tick fetches again.
					if (dataPackage.getState() == 1) {
						isOverRefresh = true;
					}
					else{
						isOverRefresh = false;
					}

				} catch (ApplicationTimeOutException e1) {
				} catch (ApplicationException e2) {
				} catch (ExceptionInInitializerError e3) {
				} catch (NoClassDefFoundError e4) {
				} catch (Exception e5) {
					LogUtils.e("Network", e5.getMessage() + " requestID 0x"
							+ Integer.toHexString(dataPackage.getRequestID()));
				}

				// Results are resolved only when the state is above -100, and they replace
				// dataList only when the resolver returns a list.
				if (dataPackage != null
						&& dataPackage.getState() > -100) {
					
					ArrayList<StockDataContext> tempDataList = (ArrayList<StockDataContext>)getDataResolveInterface().getData(dataPackage);
					if(tempDataList!=null){
						dataList = tempDataList;

						// An empty result keeps the list but triggers no redraw and does not set
						// isNoRefresh.
						if ((dataList != null) && (dataList.size() > 0)) {
							isNoRefresh=true;
							
							int size = dataList.size();
							setPage(size);
							
							// The view is updated on the handler's looper, not on this worker
							// thread; STOP_REFRESH redraws the current page without advancing it.
							Message message = myHandler.obtainMessage(STOP_REFRESH,AUTOTYPE);
							myHandler.sendMessage(message);
						}

					}

				}

			}
		}
	}

	class MyHandler extends Handler {

		private Context context;

		public MyHandler(Looper looper, Context c) {
			super(looper);
			this.context = c;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				// Rotation tick: it runs only while the shared watchlist and dataList both hold
				// items, and past the last page setCurPageInfo wraps back to 0.
				case 0:
					try {
						if (Utility.shareStockRecent.size() > 0) {
							if((dataList!=null)&&(dataList.size()>0)){
								// The first tick shows the current page; later ticks advance it by
								// one.
								if (!isFirstStartBoo) {
									curPage += 1;
								}
								isFirstStartBoo = false;

								views = new RemoteViews(context.getPackageName(),R.layout.appwidget_large);
								views.setViewVisibility(R.id.largeWidgetNull,View.GONE);
								views.setViewVisibility(R.id.largeWidgetMid,View.VISIBLE);

								setCurPageInfo(context,views,dataList,AUTOTYPE);
								startWidgetParam();
								AppWidgetManager awm = AppWidgetManager.getInstance(context);
								ComponentName cn = new ComponentName(context,AppLargeWidgetProvider.class);
								awm.updateAppWidget(cn, views);

							}

						} 

					} catch (Exception e) {
					}
					break;
				// Data arrived: it redraws the current page and refreshes the time text, without
				// advancing.
				case 1:
					try {
						views = new RemoteViews(context.getPackageName(),R.layout.appwidget_large);

						dateStr = Util.getDateStr();
						views.setTextViewText(R.id.largeWidgetTime, dateStr);
						views.setViewVisibility(R.id.largeWidgetNull,View.GONE);
						views.setViewVisibility(R.id.largeWidgetMid,View.VISIBLE);
						setCurPageInfo(context,views,dataList,AUTOTYPE);
						startWidgetParam();

						AppWidgetManager awm = AppWidgetManager.getInstance(context);
						ComponentName cn = new ComponentName(context,AppLargeWidgetProvider.class);
						awm.updateAppWidget(cn, views);
					} catch (Exception e1) {
					}
					break;
				}
			}
		}
	}

	private class RefreshTimerTask extends TimerTask {

		@Override
		public void run() {
			if (CheckNetwork()) {

				// A manual page turn uses up exactly one tick, after which rotation resumes.
				if (isClickPageBoo) {
					isClickPageBoo = false;
				} else {
					// advance to the next page
					Message message = myHandler.obtainMessage(0,AUTOTYPE);
					myHandler.sendMessage(message);
				}

			}
		}

	}

	private class RefreshRequestTimerTask extends TimerTask {
		private String intentAction;

		public RefreshRequestTimerTask(String intentAction) {
			this.intentAction = intentAction;
		}

		@Override
		public void run() {
			// Each tick starts one new, unjoined AsyncThread per cached package for this action
			// while the network is up; exceptions end the tick quietly.
			try {
				if (CheckNetwork() && refreshCache != null
						&& !refreshCache.isEmpty()) {
					synchronized (mLock) {
						ArrayList<DataPackage> refreshPack = refreshCache
								.get(intentAction);
						if (refreshPack != null) {
							for (int ii = 0; ii < refreshPack.size(); ii++) {
								AsyncThread task = new AsyncThread(
										intentAction, refreshPack.get(ii), true);
								task.start();
							}
	
						}
					}
				}
	
			} catch (Exception e) {
			}
		}
	}
}

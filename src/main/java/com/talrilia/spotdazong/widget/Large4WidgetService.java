/*
 * Keeps a home-screen widget for AppLarge4WidgetProvider filled with watchlist quotes, eight rows
 * per page. On start the service reads the watchlist codes from the "ZXG" preferences, draws
 * whatever quote list it already holds, wires the widget's click intents, and stores a
 * multi-snapshot request in a refresh cache keyed by an action string. Storing that request starts
 * two timers. One hands each cached request to a worker AsyncThread, which fetches and resolves
 * quotes into the static dataList. The other posts a page-turn message every five seconds. Both
 * paths end in MyHandler, which rebuilds the RemoteViews on the service's looper and pushes them
 * to the widget, while paging state stays static and shared with overPage.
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
 * Started service that also hands out a LocalBinder. Its timers are cancelled only by stopRefresh,
 * which startPushService calls before restarting them, and by stopTimer from onDestroy.
 */
public class Large4WidgetService extends Service {
	public static final String serviceName = "widgetService_large4";
	/**
	 * Period in milliseconds of the page-rotation timer; its first tick comes 1.5 s after
	 * refreshing starts.
	 */
	public static final long PUSHREFREASHTIME = 5000l;
	/**
	 * Set true in onCreate and back to false by stopTimer, so it reflects whether an instance is
	 * live between those two calls.
	 */
	public static boolean isWidgetServiceRun = false;
	/**
	 * Stamped with System.currentTimeMillis() at the start of every AsyncThread run.
	 */
	public static long lockErrorRefreash = 0l;
	/**
	 * Rows per page; must equal the row count of itemIds, since a row's ids are picked by index %
	 * pageCount.
	 */
	private static final int pageCount = 8;
	/** 每行的行布局、名称、最新价、涨跌、涨跌幅（LargeWidgetService 用前四行） */
	static final int[][] itemIds = {
			{ R.id.largeWidgetItem1, R.id.item1StockNameLarge, R.id.item1NewPriceLarge, R.id.item1RiseLarge, R.id.item1MarkupLarge },
			{ R.id.largeWidgetItem2, R.id.item2StockNameLarge, R.id.item2NewPriceLarge, R.id.item2RiseLarge, R.id.item2MarkupLarge },
			{ R.id.largeWidgetItem3, R.id.item3StockNameLarge, R.id.item3NewPriceLarge, R.id.item3RiseLarge, R.id.item3MarkupLarge },
			{ R.id.largeWidgetItem4, R.id.item4StockNameLarge, R.id.item4NewPriceLarge, R.id.item4RiseLarge, R.id.item4MarkupLarge },
			{ R.id.largeWidgetItem5, R.id.item5StockNameLarge, R.id.item5NewPriceLarge, R.id.item5RiseLarge, R.id.item5MarkupLarge },
			{ R.id.largeWidgetItem6, R.id.item6StockNameLarge, R.id.item6NewPriceLarge, R.id.item6RiseLarge, R.id.item6MarkupLarge },
			{ R.id.largeWidgetItem7, R.id.item7StockNameLarge, R.id.item7NewPriceLarge, R.id.item7RiseLarge, R.id.item7MarkupLarge },
			{ R.id.largeWidgetItem8, R.id.item8StockNameLarge, R.id.item8NewPriceLarge, R.id.item8RiseLarge, R.id.item8MarkupLarge } };
	/**
	 * Used both as a handler message code and as a setCurPageInfo operation type; with this type a
	 * negative page is clamped to 0.
	 */
	private static final int AUTOTYPE = 0;// 自动刷新
	/**
	 * With this type a negative page wraps to the last page, which is what lets overPage (passing
	 * 1) go left from the first page to the last.
	 */
	private static final int HANDTYPE = 1;// 手动刷新
	/**
	 * Set by overPage so the next rotation tick is skipped once, keeping a manual page turn on
	 * screen for a full period instead of advancing it straight away.
	 */
	private static boolean isClickPageBoo = false;
	/**
	 * Quote rows currently shown; replaced wholesale by each fetch that yields rows, and kept
	 * across service restarts because it is static.
	 */
	public static ArrayList<StockDataContext> dataList = new ArrayList<StockDataContext>();
	/**
	 * Page count set by setPage; stays 0 for fewer than eight rows, which setCurPageInfo labels as
	 * one page.
	 */
	private static int totalPage = 0;
	/**
	 * Zero-based index of the page on screen.
	 */
	private static int curPage = 0;
	/**
	 * While true, the first AUTOTYPE tick redraws the current page without advancing it.
	 */
	private static boolean isFirstStartBoo = true;
	/**
	 * Copy of totalPage raised to at least 1 for the page label.
	 */
	private static int tempTotalPage = 0;
	/**
	 * When true at startPushService, the current page and page count are kept instead of reset; it
	 * is cleared right after.
	 */
	public static boolean isRefreshBoo = false;
	/**
	 * When true, startPushService redraws from the in-memory dataList; when false, it loads stored
	 * widget data only if dataList is empty. Cleared after each start.
	 */
	public static boolean isAppQuit = false;
	/**
	 * 停止刷新
	 */
	private static final int STOP_REFRESH = 1;
	/**
	 * Set once a fetch yields rows; when the refresh interval is not positive, this stops any
	 * further fetches.
	 */
	private static boolean isNoRefresh;
	/**
	 * Guards startRefresh so only one pair of timers runs; cleared by stopRefresh and stopTimer.
	 */
	private boolean isTimerRun;
	/**
	 * Current widget layout. MyHandler replaces it on each redraw, so click intents are rewired
	 * through startWidgetParam every time.
	 */
	private RemoteViews views;
	private Timer refreshTimer,refreshRequestTimer;
	private RefreshTimerTask refreshTimerTask;
	private RefreshRequestTimerTask refreshRequestTimerTask;
	private MyHandler myHandler;
	private static String dateStr;
	/**
	 * Request packages to re-send, keyed by action string, with at most one package per request ID
	 * in each list; guarded by mLock.
	 */
	private HashMap<String, ArrayList<DataPackage>> refreshCache;
	private final IBinder localBinder = new LocalBinder();
	/**
	 * This service's copy of the watchlist, compared with Utility.shareStockRecent on each fetch
	 * to detect changes.
	 */
	private Vector<LocalStockData> shareStockRecent = new Vector<LocalStockData>();
	private DataResolveInterface dataResolveInterface;
	/**
	 * Set when a processed package reports state 1. With a positive refresh interval it stops
	 * further fetches until the watchlist changes or the service restarts.
	 */
	private boolean isOverRefresh = false;
	
	/**
	 * Guards refreshCache between the request timer thread and callers of addToRefreshCache and
	 * removeFromRefreshCache.
	 */
	private final Object mLock = new Object();
	
	@Override
	public void onCreate() {
		// The running flag and preference tags are written before any loading, so they are already
		// set while the first frame is built.
		isWidgetServiceRun = true;
		SharedPreferencesManager.writeWidgetServiceTag(this
				, true, serviceName);
		SharedPreferencesManager.writeWidgetTag(this
				, true, "widget_large4");
		super.onCreate();
		// Loads data, draws the first frame and starts the timers.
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
		// Cancels timers, drops the refresh cache and resets the shared flags before the service
		// tag is cleared.
		stopTimer();
		SharedPreferencesManager.writeWidgetServiceTag(this
				, false, serviceName);
		super.onDestroy();
		super.stopSelf();
	}

	/** 
	 * 开启服务
	 */
	public void startPushService() {
		// Touches both singletons before their static fields are read below.
		Utility.getInstance();
		Util.getInstance();
		// This service's copy is always reloaded; the shared copy is filled only when empty, so a
		// list already held there is left as it is.
		initStockRecent(this, shareStockRecent, "ZXG");
		if(Utility.shareStockRecent.size() <= 0){
			initStockRecent(this, Utility.shareStockRecent, "ZXG");
		}
		Util.initParams(this);
		
		// Cancels timers left from an earlier start so startRefresh at the end can create a new
		// pair; does nothing when none are running.
		stopRefresh(this.toString());
		isNoRefresh = false;
		isOverRefresh = false;
		isClickPageBoo = false;
		isFirstStartBoo = true;
		if(!isRefreshBoo){
			curPage = 0;
			totalPage = 0;
		}
		isRefreshBoo = false;
		dateStr = Util.getDateStr();
		
		// The handler uses the calling thread's looper (the main thread when reached from
		// onCreate), so redraws requested by timer and worker threads run there.
		myHandler = new MyHandler(Looper.myLooper(), this);
		// A value of 0 or less makes startRefresh fall back to a 15 s fetch period.
		Util.widgetRefreshTime = SharedPreferencesManager.readWidgetRefresh(this);
		views = new RemoteViews(getPackageName(), R.layout.appwidget_large4);
		try{
			// Returning from the app reuses the rows already in memory; e.g. 12 rows give two
			// pages, and page 1 shows rows 0–7.
			if(isAppQuit){
				if(dataList != null && dataList.size() > 0){
					int size = dataList.size();
					setPage(size);
					views.setViewVisibility(R.id.largeWidgetNull, View.GONE);
					views.setViewVisibility(R.id.largeWidgetMid, View.VISIBLE);
					curPage = 0;
					setCurPageInfo(this,views, dataList,0);
				}
			}else{
				// If dataList is null this branch is skipped and the layout keeps its default
				// visibility.
				if(dataList != null && dataList.size() <= 0){
				    WidgetStockManager.readWidgetData(this,dataList);
					int size = dataList.size();
					if(size > 0){
						setPage(size);
						views.setViewVisibility(R.id.largeWidgetNull, View.GONE);
						views.setViewVisibility(R.id.largeWidgetMid, View.VISIBLE);
						curPage = 0;
						setCurPageInfo(this,views, dataList,0);
					}else{
						curPage = 0;
						totalPage = 0;
						// No stored rows: show the empty view, which startWidgetParam wires to
						// open search.
						views.setViewVisibility(R.id.largeWidgetNull, View.VISIBLE);
						views.setViewVisibility(R.id.largeWidgetMid, View.GONE);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// One-shot flag, so the next start takes the stored-data path unless it is set again.
		isAppQuit = false;
		startWidgetParam();
		
		AppWidgetManager awm = AppWidgetManager.getInstance(this);
		ComponentName cn = new ComponentName(this, AppLarge4WidgetProvider.class);
		// Pushes the first frame to every instance of the provider.
		awm.updateAppWidget(cn, views);
		
		// Requests the watchlist codes in stored order. The refresh flag makes sendRequest cache
		// the request under this service's toString(), and caching it starts the timers.
		ActivityRequestContext context = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG
				, getStockRecent(shareStockRecent), 0, 1);
		context.setNeedRefresh(true);
		sendRequest(this.toString(),context);
	}
	
	/**
	 * Parses the legacy string form of the API level; returns 0 if parsing fails.
	 */
	public static int getAndroidSDKVersion() {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdkVersion;
	}
	
	/**
	 * 生成请求包，需要刷新时加入刷新缓存
	 * 
	 * @param intentAction
	 * @param context
	 */
	public void sendRequest(String intentAction,ActivityRequestContext context){
		// Nothing is sent here. A package flagged for refresh is cached, and its first send
		// happens on the request timer's first tick 10 ms later; a null or unflagged package is
		// dropped.
		DataResolveInterface resolveInterface = getDataResolveInterface();
		DataPackage requestPackage = resolveInterface.getRequestPackage(context);
		if(requestPackage != null && context.isNeedRefresh()){
			addToRefreshCache(intentAction,requestPackage);
		}
	}
	
	public DataResolveInterface getDataResolveInterface() {
		// Created lazily and then reused for every request and every resolve.
		if(dataResolveInterface == null){
			try{
				// Failures are swallowed, leaving the field null so the next call tries again.
				dataResolveInterface = (DataResolveInterface)(DataResolveInterfaceFactory.getConverterInterface());
			}catch(Exception e){}
		}
		return dataResolveInterface;
	}
	
	/**
	 * 
	 * 检测网络是否连接畅通
	 */
	private boolean CheckNetwork() {
		// True only when an active network exists and reports available; any exception yields
		// false.
		boolean result = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) 
			getSystemService(Context.CONNECTIVITY_SERVICE);
			if(connectivityManager.getActiveNetworkInfo() != null){
				result = connectivityManager.getActiveNetworkInfo().isAvailable();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 
	 * 开始刷新
	 * @param intentAction
	 */
	public void startRefresh(String intentAction){
	    // Starts only when no timers run and the cache holds this action. A call while the timers
	    // run is ignored, so a changed refresh interval takes effect only after stopRefresh.
	    if(!isTimerRun && refreshCache != null && !refreshCache.isEmpty() && refreshCache.containsKey(intentAction)){
	        refreshTimer = new Timer();
	        refreshRequestTimer = new Timer();
            isTimerRun = true;
            long tempTime = Util.widgetRefreshTime;
            // Fallback fetch period of 15 s when no positive interval is stored.
            if(tempTime <= 0)
                tempTime = 15000L;
            refreshRequestTimerTask = new RefreshRequestTimerTask(intentAction);
            // First fetch after 10 ms, then one every interval.
            refreshRequestTimer.schedule(refreshRequestTimerTask, 10, tempTime);
            refreshTimerTask = new RefreshTimerTask();
            refreshTimer.schedule(refreshTimerTask, 1500L, PUSHREFREASHTIME);
            LogUtils.i("pushService", "开始刷新 start refresh " + intentAction);
	    }
	}
	/**
	 * 
	 * 刷新定时任务
	 *
	 */
	private class RefreshTimerTask extends TimerTask {
        /**
         * Runs on the Timer thread and only posts messages, leaving drawing to MyHandler; without
         * a network, pages do not rotate.
         */
        public void run() {
            if (CheckNetwork()) {
                if(isClickPageBoo){
                    isClickPageBoo = false;
                }else{
                	// The handler does not read the message object.
                	Message message = myHandler.obtainMessage(AUTOTYPE, Integer.valueOf(0));
                	myHandler.sendMessage(message);
                }
            }
        }
    };
    /**
     * 
     * 向服务器发送请求任务
     *
     */
    private class RefreshRequestTimerTask extends TimerTask {
        private String intentAction;
        
        public RefreshRequestTimerTask(String intentAction){
            this.intentAction = intentAction;
        }
        
        /**
         * Reads the cached list under mLock and starts a separate thread per package on every
         * tick, so each tick's network work runs off the timer thread.
         */
        public void run() {
            try{
                if(CheckNetwork() && refreshCache != null && !refreshCache.isEmpty()){
                    synchronized(mLock){
                        ArrayList<DataPackage> refreshPack = refreshCache.get(intentAction);
                        if(refreshPack != null){
                        	for(int ii = 0; ii < refreshPack.size(); ii++){
                        		new AsyncThread(intentAction,refreshPack.get(ii),true).start();
                        	}
                        }
                    }
                }
            }catch(Exception e){
            	
            }
        }
    };
    
    /**
     * 
     * 把请求包加入刷新缓存，同一请求ID的旧包被替换，然后开始刷新
     * @param intentAction
     * @param requestPackage
     */
    private void addToRefreshCache(String intentAction,DataPackage requestPackage){
    	// Example: adding a package whose request ID matches one already listed under the same
    	// action removes the old one and appends the new one, so a list never holds two packages
    	// with the same ID.
    	synchronized(mLock){
	    	if(refreshCache == null){
	    		refreshCache = new HashMap<String, ArrayList<DataPackage>>();
	    	}
	    	// The first entry of an empty cache gets a fresh one-element list.
	    	if(refreshCache.isEmpty()){
	    		ArrayList<DataPackage> packageList = new ArrayList<DataPackage>();
	    		packageList.add(requestPackage);
	    		refreshCache.put(intentAction, packageList);
	    	}else{
				ArrayList<DataPackage> packageList = refreshCache.get(intentAction);
				if(packageList != null){
					for(int ii = 0; ii < packageList.size(); ii++){
						DataPackage pack = packageList.get(ii);
						if(pack.getRequestID() == requestPackage.getRequestID()){
							packageList.remove(ii);
							break;
						}
					}
				}else{
					packageList = new ArrayList<DataPackage>();
				}
				packageList.add(requestPackage);
				refreshCache.put(intentAction, packageList);
	    	}
    	}
    	// Called outside the lock; does nothing when the timers already run.
    	startRefresh(intentAction);
    }
    /**
     * 
     * 从刷新缓存中移除
     * @param intentAction
     */
    public void removeFromRefreshCache(String intentAction){
    	// Removing the key leaves the timers running; the request task then finds no package for
    	// that action and sends nothing.
    	if(refreshCache != null && !refreshCache.isEmpty() && refreshCache.containsKey(intentAction)){
    		synchronized(mLock){
    			refreshCache.remove(intentAction);
    			LogUtils.i("取消缓存","Clear " + intentAction + " refreshCache");
    		}
    	}
    }
    /**
     * 
     * 停止刷新
     * @param intentAction
     */
    public void stopRefresh(String intentAction){
        // Cancels both timers but keeps the cache and the object references, so a later
        // startRefresh can restart with the same cached requests.
        if(isTimerRun){
            if(refreshTimer != null)
                refreshTimer.cancel();
            if(refreshTimerTask != null)
                refreshTimerTask.cancel();
            if(refreshRequestTimer != null)    
                refreshRequestTimer.cancel();
            if(refreshRequestTimerTask != null)
                refreshRequestTimerTask.cancel();
            isTimerRun = false;
            LogUtils.i("停止刷新", "stop refresh " + intentAction);
        }
    }
	/**
	 * 销毁定时器
	 */
	private void stopTimer() {
		// Unlike stopRefresh, this also discards the cache and resets the paging and fetch flags.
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
		if (refreshCache != null){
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
	 * 
	 * 新开activity ,股票详细
	 * @param stockName
	 * @param stockCode
	 * @param innerCode
	 * @param stockMark
	 * @param views
	 * @param flag
	 * @param viewId
	 * @param context
	 */
	private static void startApp(String stockName,String stockCode,String innerCode,String stockMark,RemoteViews views, int flag, int viewId,Context context) {
		// Builds an intent that opens GridActivity carrying the row's stock name, codes and mark.
		Intent intent = new Intent();
		intent.setClass(context, GridActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "stockWidget");
		bundle.putString("stockName", stockName);
		bundle.putString("stockCode", stockCode);
		bundle.putString("innerCode", innerCode);
		bundle.putString("stockMark", stockMark);
		intent.putExtras(bundle);

		// The row index 0–7 is the request code, so each row keeps its own PendingIntent, and
		// FLAG_UPDATE_CURRENT swaps in the new extras when the page changes. Codes 8–11 belong to
		// the other buttons, so they never match a row.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context, flag, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(viewId, pendingIntent);
	}

	/**
	 * 
	 * 新开activity ,搜索
	 * @param views
	 * @param viewId
	 */
	private void startApp(RemoteViews views, int viewId) {
		Intent intent = new Intent();
		intent.setClass(this,
				GridActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "widgetSearch");
		intent.putExtras(bundle);

		// Request code 8 with no flags, so the search button and the empty-list view share one
		// PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				this, 8, intent, 0);
		views.setOnClickPendingIntent(viewId, pendingIntent);
	}


	/**
	 * 
	 * 刷新按钮
	 */
	private void startRefresh() {
		Intent intent = new Intent();
		// Implicit broadcast with request code 9.
		intent.setAction("android.intent.action.RefreshSomeStockLarge4");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				this, 9, intent, 0);
		views.setOnClickPendingIntent(R.id.largeWidgetRefresh,
				pendingIntent);
	}

	/**
	 * 
	 * leftBtn btn
	 */
	private void startLeftBtn() {
		// Broadcast sent explicitly to the provider with request code 10.
		Intent intent = new Intent(this, AppLarge4WidgetProvider.class);
		intent.setAction("android.intent.action.leftBtnLarge");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				this, 10, intent, 0);
		views.setOnClickPendingIntent(R.id.largeWidgetLeft,
				pendingIntent);
	}

	/**
	 * 
	 * rightButton 
	 */
	private void startRightBtn() {
		// Broadcast sent explicitly to the provider with request code 11.
		Intent intent = new Intent(this, AppLarge4WidgetProvider.class);
		intent.setAction("android.intent.action.rightBtnLarge");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				this, 11, intent, 0);
		views.setOnClickPendingIntent(R.id.largeWidgetRight,pendingIntent);
	}

	/**
	 * 
	 * 小部件跳转参数
	 */
	private void startWidgetParam() {
		// Must run after each new RemoteViews is created, because a fresh layout carries no click
		// intents and no time text.
		startApp(views, R.id.largeWidgetSearch);
		startApp(views, R.id.largeWidgetNull);
		// Shows the time captured at start or at the last fetch redraw.
		views.setTextViewText(R.id.largeWidgetTime, dateStr);
		startRefresh();
		startLeftBtn();
		startRightBtn();
	}
	
	/**
	 * 各类异步线程
	 * 
	 */
	class AsyncThread extends Thread {
		boolean isRefreshThread = false;
		String intentAction;
		DataPackage dataPackage;
		public AsyncThread(String intentAction,DataPackage dataPackage,boolean isRefreshThread) {
			this.intentAction = intentAction;
			this.dataPackage = dataPackage;
			this.isRefreshThread = isRefreshThread;
		}

		@Override
		public void run() {
			// Records when this fetch attempt began.
			lockErrorRefreash = System.currentTimeMillis();
			
			// If the shared watchlist differs from this service's copy, the package is retargeted
			// to the new codes. Paging then restarts at page 0, the copy is reloaded and the fetch
			// block is lifted.
			if(Utility.shareStockRecent != null && Utility.shareStockRecent.size() > 0){
				if(dataPackage instanceof MultiSnapShotPackage){
					String tempStr = getStockRecent(shareStockRecent);
					String newStr = getStockRecent(Utility.shareStockRecent);
					if(newStr != null && !newStr.equals(tempStr)){
						((MultiSnapShotPackage)dataPackage).setInnerCodes(newStr);
						curPage = 0;
						initStockRecent(Large4WidgetService.this, shareStockRecent, "ZXG");
						isOverRefresh = false;
					}
				}
			}else{
				// Empty shared watchlist: the request is emptied, every row is blanked and
				// disabled on this worker thread, and the widget is pushed with a 0/0 label.
				try{
				    if(dataPackage instanceof MultiSnapShotPackage){
				    ((MultiSnapShotPackage)dataPackage).setInnerCodes("");
					curPage = 0;
					initStockRecent(Large4WidgetService.this, shareStockRecent, "ZXG");
					isOverRefresh = false;
					views.setTextViewText(R.id.item1StockNameLarge, "");
		        	views.setTextViewText(R.id.item1NewPriceLarge, "");
		        	views.setTextViewText(R.id.item1RiseLarge, "");
		        	views.setTextViewText(R.id.item1MarkupLarge, "");
		        	views.setBoolean(R.id.largeWidgetItem1, "setEnabled", false);
		        	views.setTextViewText(R.id.item2StockNameLarge, "");
		        	views.setTextViewText(R.id.item2NewPriceLarge, "");
		        	views.setTextViewText(R.id.item2RiseLarge, "");
		        	views.setTextViewText(R.id.item2MarkupLarge, "");
		        	views.setBoolean(R.id.largeWidgetItem2, "setEnabled", false);
		        	views.setTextViewText(R.id.item3StockNameLarge, "");
		        	views.setTextViewText(R.id.item3NewPriceLarge, "");
		        	views.setTextViewText(R.id.item3RiseLarge, "");
		        	views.setTextViewText(R.id.item3MarkupLarge, "");
		        	views.setBoolean(R.id.largeWidgetItem3, "setEnabled", false);
		        	views.setTextViewText(R.id.item4StockNameLarge, "");
		        	views.setTextViewText(R.id.item4NewPriceLarge, "");
		        	views.setTextViewText(R.id.item4RiseLarge, "");
		        	views.setTextViewText(R.id.item4MarkupLarge, "");
		        	views.setBoolean(R.id.largeWidgetItem4, "setEnabled", false);
		        	views.setTextViewText(R.id.item5StockNameLarge, "");
		        	views.setTextViewText(R.id.item5NewPriceLarge, "");
		        	views.setTextViewText(R.id.item5RiseLarge, "");
		        	views.setTextViewText(R.id.item5MarkupLarge, "");
		        	views.setBoolean(R.id.largeWidgetItem5, "setEnabled", false);
		        	views.setTextViewText(R.id.item6StockNameLarge, "");
		        	views.setTextViewText(R.id.item6NewPriceLarge, "");
		        	views.setTextViewText(R.id.item6RiseLarge, "");
		        	views.setTextViewText(R.id.item6MarkupLarge, "");
		        	views.setBoolean(R.id.largeWidgetItem6, "setEnabled", false);
		        	views.setTextViewText(R.id.item7StockNameLarge, "");
		        	views.setTextViewText(R.id.item7NewPriceLarge, "");
		        	views.setTextViewText(R.id.item7RiseLarge, "");
		        	views.setTextViewText(R.id.item7MarkupLarge, "");
		        	views.setBoolean(R.id.largeWidgetItem7, "setEnabled", false);
		        	views.setTextViewText(R.id.item8StockNameLarge, "");
		        	views.setTextViewText(R.id.item8NewPriceLarge, "");
		        	views.setTextViewText(R.id.item8RiseLarge, "");
		        	views.setTextViewText(R.id.item8MarkupLarge, "");
		        	views.setBoolean(R.id.largeWidgetItem8, "setEnabled", false);
		        	views.setViewVisibility(R.id.largeWidgetNull, View.VISIBLE);
					views.setViewVisibility(R.id.largeWidgetMid, View.GONE);
					isFirstStartBoo = true;
					if(dataList != null)
			    		dataList.clear();
			    	curPage = 0;
					totalPage = 0;
					// Rewires click intents and the time text on the blanked layout before it is
					// pushed.
					startWidgetParam();
			    	views.setTextViewText(R.id.largeWidgetPageInfo, "0/0");
					AppWidgetManager awm = AppWidgetManager.getInstance(Large4WidgetService.this);
					ComponentName cn = new ComponentName(Large4WidgetService.this, AppLarge4WidgetProvider.class);
					awm.updateAppWidget(cn, views);
				    }
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			// With a positive interval, fetching continues until a package reports state 1;
			// otherwise it stops after the first fetch that yields rows.
			boolean timeBool = false;
			if(Util.widgetRefreshTime > 0){
				timeBool = !isOverRefresh;
			}else{
				timeBool = !isNoRefresh;
			}
			if(timeBool){
				try{
					// Exceptions are swallowed; only unexpected ones are logged with the request
					// ID in hex.
					Network.processPackage(dataPackage);
					if(dataPackage.getState() == 1){
						isOverRefresh = true;
					}else{
						isOverRefresh = false;
					}
				} catch (ApplicationTimeOutException ate) {
				} catch (ApplicationException ae) {
				} catch (ExceptionInInitializerError eiie) {
				} catch (NoClassDefFoundError ncdfe) {
				}catch (Exception e) {
					LogUtils.e("Network", e.getMessage() + " requestID 0x" + Integer.toHexString(dataPackage.getRequestID()));
				}
				
				// Resolves even after a failed network call as long as the state is above -100; a
				// null result leaves dataList unchanged.
				if (dataPackage != null && dataPackage.getState() > -100) {
					ArrayList<StockDataContext> tempDataList = (ArrayList<StockDataContext>) getDataResolveInterface().getData(dataPackage);
					if(tempDataList != null){
						dataList = tempDataList;
						if(dataList != null && dataList.size() > 0)
						{
							isNoRefresh = true;
							int size = dataList.size();
							// The page count is recomputed before the redraw, so a shorter list
							// cannot leave curPage past the end; setCurPageInfo then resets it to
							// 0.
							setPage(size);
							Message message = myHandler.obtainMessage(HANDTYPE, Integer.valueOf(0));
							myHandler.sendMessage(message);
						}
					}
				}
			}
			
		}
	}
	/**
	 * 翻页处理
	 * @param viewId
	 * @param context
	 */
	public static void overPage(int viewId,Context context) {
	    // Only steps curPage; setCurPageInfo with type 1 fixes the bounds. Example: 20 rows give 3
	    // pages; right on the last page makes curPage 3, which is past 2 and resets to 0, while
	    // left on page 0 wraps to 2.
	    try{
	    	if (dataList != null && dataList.size() > 0) {
	    		if (viewId == R.id.largeWidgetLeft) {
	    			curPage--;
	    		} else if (viewId == R.id.largeWidgetRight) {
	    			curPage++;
	    		}
	    		// Makes the rotation timer skip its next tick.
	    		isClickPageBoo = true;
	    		// Static, so it builds its own layout rather than using the service's views.
	    		RemoteViews pageViews = new RemoteViews(context.getPackageName(),
    					R.layout.appwidget_large4);
	    		
	    		setCurPageInfo(context,pageViews, dataList,1);
	    		AppWidgetManager awm = AppWidgetManager.getInstance(context);
	    	    ComponentName cn = new ComponentName(context, AppLarge4WidgetProvider.class);
	    	    awm.updateAppWidget(cn, pageViews);
	    	}
	    }catch (Exception e) {
		}
	}
	/**
	 * 获取自选股中股票代码
	 * 
	 * @param context
	 * @param vector
	 * @param sharePreName
	 */
	public void initStockRecent(Context context, Vector<LocalStockData> vector,String sharePreName) {
		// The stored string is ';'-separated and entries are added in reverse, so the last stored
		// code comes first. An empty stored string still clears the vector, since split returns
		// one empty element.
		SharedPreferences sp = context.getSharedPreferences(sharePreName,Context.MODE_PRIVATE);
		if (null != sp) {
			String[] browseStrs = sp.getString(sharePreName + "_STR", "").split(";");
			if (null != browseStrs && browseStrs.length != 0) {
				vector.removeAllElements();

				LocalStockData sd = null;
				for (int i = browseStrs.length - 1; i >= 0; i--) {
					if (null != browseStrs[i] && !"".equals(browseStrs[i])) {
						sd = LocalStockData.createInstance(browseStrs[i]);
						if (sd != null)
							vector.addElement(sd);
					}
				}
			}
			// Only the two named lists are passed through the filter.
			if ("ZXG".equals(sharePreName)
				|| "NewBrowse".equals(sharePreName)) {
				ZJHTool.filterZJHData(vector);
			}
		}
	}
	/**
	 * 
	 * 获取自选股列表代码
	 * @param vector
	 * @return
	 */
	public String getStockRecent(Vector<LocalStockData> vector) {
		// Walks the vector backwards, undoing the reversal done by initStockRecent, so codes come
		// out comma-joined in stored order. E.g. stored "a;b;c" loads as [c,b,a] and joins back to
		// the market codes of a, b, c. Returns null for an empty vector.
		StringBuffer sb = new StringBuffer();
		if ((vector.size()) > 0) {
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				LocalStockData elementStr = vector.elementAt(ii);
				if ("".equals(elementStr))
					continue;
				sb.append(elementStr.getMarketCode());
				if (ii != 0) {
					sb.append(",");
				}
			}
			String tempStr = sb.toString();
			// Trims a single leading or trailing comma.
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
	 * 设置分页计数
	 * @param context
	 * @param views
	 * @param tempList
	 * @param operationType
	 */
	private static void setCurPageInfo(Context context,RemoteViews views,ArrayList<StockDataContext> tempList,int operationType){
		try{
			int size = tempList.size();
			// Automatic and fetch redraws clamp a negative page to 0, while manual paging wraps it
			// to the last page, or 0 when there are no full pages.
			if(operationType == AUTOTYPE){
				if(curPage < 0){
					curPage = 0;
				}
			}else if(operationType == HANDTYPE){
				if(curPage < 0){
					curPage = totalPage - 1;
					if(curPage < 0)
						curPage = 0;
				}
			}
			
			// Any page past the end resets to 0, including every page when totalPage is 0; this is
			// also how rotation wraps from the last page back to the first.
			if(curPage > totalPage - 1){
				curPage = 0;
			}
			// 当前页的各行，行号 index % pageCount 也作为该行跳转的请求码；超出列表的行清空并禁用
			for (int index = curPage * pageCount; index < curPage * pageCount + pageCount; index++) {
				int[] ids = itemIds[index % pageCount];
				if (index < size) {
					StockDataContext sdc = tempList.get(index);
					// Attributes 3, 2, 1 and 23 are passed as name, stock code, inner code and
					// mark, matching startApp's parameters; the row's layout id gets the click
					// intent.
					WidgetService.setItem(views, sdc, sdc.getAttributeByID(3), ids);
					startApp(sdc.getAttributeByID(3), sdc.getAttributeByID(2), sdc.getAttributeByID(1), sdc.getAttributeByID(23), views, index % pageCount, ids[0], context);
				} else {
					// Rows past the list end are blanked and disabled; e.g. 10 rows on the second
					// page fill two rows and blank the other six.
					for (int i = 1; i < ids.length; i++) {
						views.setTextViewText(ids[i], "");
					}
					views.setBoolean(ids[0], "setEnabled", false);
				}
			}
			tempTotalPage = totalPage;
			if(tempTotalPage <= 0){
				tempTotalPage = tempTotalPage + 1;
			}
			// E.g. curPage 1 of 3 pages shows "2/3"; 5 rows with totalPage 0 shows "1/1".
			views.setTextViewText(R.id.largeWidgetPageInfo, ""+(curPage+1)+"/"+tempTotalPage);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setPage(int size){
		// Example: 17 rows give 17/8 = 2 with remainder 1, so 3 pages; 16 give 2; 5 give 0,
		// because rounding up only happens once at least one full page exists.
		totalPage = size / pageCount;
		if(totalPage > 0){
			int temp = size % pageCount;
			if(temp > 0){
				totalPage = totalPage + 1;
			}
		}
	}
	
	/**
	 * Gives bound clients the running service instance itself.
	 */
	public class LocalBinder extends Binder {
		public Large4WidgetService getService() {
			return Large4WidgetService.this;
		}
	}
	
	class MyHandler extends Handler {
		private Context context;
		public MyHandler(Looper looper, Context context) {
			super(looper);
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (null == msg)
				return;
			switch (msg.what) {
			case AUTOTYPE:
				try{
					// Rotation needs a non-empty shared watchlist and loaded rows. Each tick after
					// the first advances one page, and setCurPageInfo wraps it to 0 past the end.
					if(Utility.shareStockRecent.size() > 0){
						if(dataList != null && dataList.size() > 0){
							if(!isFirstStartBoo)
								curPage = curPage + 1;
							isFirstStartBoo = false;
							// A fresh layout each tick, so startWidgetParam below restores the
							// click intents and time text.
							views = new RemoteViews(context.getPackageName(),
									R.layout.appwidget_large4);
							views.setViewVisibility(R.id.largeWidgetNull, View.GONE);
							views.setViewVisibility(R.id.largeWidgetMid, View.VISIBLE);
							setCurPageInfo(context, views, dataList,0);
							startWidgetParam();
							AppWidgetManager awm = AppWidgetManager.getInstance(context);
							ComponentName cn = new ComponentName(context, AppLarge4WidgetProvider.class);
							awm.updateAppWidget(cn, views);
						}
					}
				}catch (Exception e) {
				}
				
				break;


			// Redraw after a fetch. It refreshes the time label and keeps the current page,
			// clamped by setCurPageInfo with the automatic rules.
			case HANDTYPE:
				try{
					views = new RemoteViews(context.getPackageName(),
							R.layout.appwidget_large4);
					dateStr = Util.getDateStr();
					views.setTextViewText(R.id.largeWidgetTime, dateStr);
					views.setViewVisibility(R.id.largeWidgetNull, View.GONE);
					views.setViewVisibility(R.id.largeWidgetMid, View.VISIBLE);
					setCurPageInfo(context, views, dataList,0);
					startWidgetParam();
					AppWidgetManager awm = AppWidgetManager.getInstance(context);
				    ComponentName cn = new ComponentName(context, AppLarge4WidgetProvider.class);
				    awm.updateAppWidget(cn, views);
					
				}catch (Exception e) {
				}
				break;
			}
		}
	}
}

/*
 * Keeps a home-screen app widget showing one stock at a time from the watchlist stored under the
 * "ZXG" preferences, fetching quotes in the background. onCreate calls startPushService, which
 * loads the watchlist, paints a first view from cached or saved data, and files a multi-snapshot
 * request in refreshCache through sendRequest; filing it starts two timers. The request timer
 * starts an AsyncThread for each cached package; the thread fetches through Network, replaces the
 * static dataList and posts PUSH_MSG. The UI timer posts REFRESH_STOCK every five seconds to show
 * the next stock through the shared index. mLock guards refreshCache, and onDestroy releases
 * everything through stopTimer.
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
import com.talrilia.spotdazong.data.entity.StockCommonTool;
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
 * AppWidget后台服务
 *
 */
public class WidgetService extends Service{
	
	/**
	 * Key passed to writeWidgetServiceTag, with true in onCreate and false in onDestroy.
	 */
	public static final String serviceName = "widgetService_small";
	/**
	 * Set true in onCreate and false in stopTimer, so other code can tell whether the service is
	 * alive.
	 */
	public static boolean isWidgetServiceRun = false;
	
	/**
	 * 推送数据刷新间隔
	 */
	public static final long PUSHREFREASHTIME = 5000L;
	/** 锁时间 */
	public static long lockErrorRefreash = 0;
	/** 小挂件更新界面数据 */ 
	public static ArrayList<StockDataContext> dataList = new ArrayList<StockDataContext>(); // 放置当前位置股票数组
	/** 应用软件进入其他listActivity时，保留应用程序进入后台时，显示最近一次序的数据 */
	public static boolean isAppQuit = false;
	
	/**
	 * Current widget layout. Each handler message replaces it with a fresh RemoteViews, and
	 * AsyncThread writes to it directly when the watchlist is empty.
	 */
	private RemoteViews views;
	/**
	 * Time text for the widget, set in startPushService and on each PUSH_MSG, and written by
	 * startWidgetParam.
	 */
	private String dateStr;
	/** 单例中最近浏览数据 */
	private Vector<LocalStockData> shareStockRecent = new Vector<LocalStockData>();	
		
	/**
	 * Created lazily by getDataResolveInterface and used to build request packages and turn
	 * responses into StockDataContext lists.
	 */
	private DataResolveInterface dataResolveInterface; // 数据解析接口
	
	/** 是否一直刷新 */
	private static boolean isNoRefresh;
	/**
	 * Created in startPushService on the caller's looper (the main thread when called from
	 * onCreate); the timer tasks post to it so repaints run there.
	 */
	private MyHandler myHandler;
	
	/**
	 * Rotation counter: setContent shows dataList[index % size], so index 7 with 3 stocks shows
	 * the second one. It is reset to 0 whenever the stock list changes.
	 */
	private int index ;
	private final static int STOP_REFRESH = 1;
	private Timer refreshTimer; 
	private Timer refreshRequestTimer; //请求行情数据定时器
	private RefreshRequestTimerTask refreshRequestTimerTask;
	private RefreshTimerTask refreshTimerTask;
	/**
	 * Stops startRefresh from creating a second pair of timers; stopRefresh and stopTimer clear
	 * it.
	 */
	private boolean isTimerRun;
	/**
	 * Maps a key (this service's toString()) to its request packages, at most one per request ID.
	 * It is read and written under mLock.
	 */
	private HashMap<String, ArrayList<DataPackage>> refreshCache;
	/**
	 * Set when a response comes back with state 1. While a positive refresh interval is
	 * configured, it makes later AsyncThreads skip the network call until the watchlist changes.
	 */
	private boolean isOverRefresh = false;
	private final Object mLock = new Object();
	
	/**
	 * Returned from onBind so bound clients can reach this instance through
	 * LocalBinder.getService.
	 */
	private final IBinder localBinder = new LocalBinder();
	@Override
	public void onCreate() {		
		// The flags and preference tags are written before startPushService, so they already read
		// "running" while the first request is built.
		isWidgetServiceRun = true;
		SharedPreferencesManager.writeWidgetServiceTag(this, true, serviceName);
		SharedPreferencesManager.writeWidgetTag(this, true, "widget_small");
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
		// Cancels both timers and empties the cache before the preference tag is reset.
		stopTimer();
		SharedPreferencesManager.writeWidgetServiceTag(this, false, serviceName);
		super.onDestroy();
		super.stopSelf();
	}
	
	public void startPushService() {
		// Initialises the shared singletons before Utility.shareStockRecent is read. The service
		// then loads its own copy of the watchlist, which AsyncThread later compares with the
		// shared one.
		Utility.getInstance();
		Util.getInstance();
		initStockRecent(this, shareStockRecent, "ZXG");
		
		// The shared watchlist is only loaded here when it is empty, so an already filled list is
		// not overwritten.
		if (Utility.shareStockRecent.size() <= 0) {
			initStockRecent(this, Utility.shareStockRecent, "ZXG");
		}
		Util.initParams(this);
		// Cancels any timers left from an earlier call, so that the startRefresh triggered by
		// sendRequest can build new ones.
		stopRefresh(this.toString());
		// Both flags are cleared so the first AsyncThread does make its network request.
		isNoRefresh = false;
		isOverRefresh = false;
		
		dateStr = Util.getDateStr();

		myHandler = new MyHandler(Looper.myLooper(), this);	
		// A value of 0 or less makes startRefresh use 15 s, and makes AsyncThread gate on
		// isNoRefresh instead of isOverRefresh.
		Util.widgetRefreshTime = SharedPreferencesManager.readWidgetRefresh(this);
		
		views = new RemoteViews(this.getPackageName(), R.layout.appwidget);
	
		// After the app has been left, the in-memory list is shown as is. Otherwise saved data is
		// loaded only when the list is empty; a list that is already filled leaves views without a
		// stock until the first timer tick.
		if(isAppQuit){
			if(dataList != null && dataList.size() > 0){
				index = 0;
				setContent(this, views, dataList);
			}
		}else{
			try {
				if(dataList != null && dataList.size() <= 0){

					WidgetStockManager.readWidgetData(this, dataList);
					index = 0;
					
					//挂件简单刷新
					int size = dataList.size();
					
					//有数据显示挂件界面
					if(size > 0){	
						setContent(this, views, dataList);
					}else{		
						//无数据显示无数据页面
						views.setViewVisibility(R.id.widgetNull, View.VISIBLE);
						views.setViewVisibility(R.id.widgetLayout, View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// One-shot flag: it is cleared so later calls read saved data again.
		isAppQuit = false;
		
		// A freshly built RemoteViews has no click handlers or time, so these are attached before
		// every push to the widget.
		startWidgetParam();
		
		// 更新我们的 App Widget
		AppWidgetManager awm = AppWidgetManager.getInstance(this);
		ComponentName cn = new ComponentName(this, AppSmallWidgetProvider.class);
		awm.updateAppWidget(cn, views);
		// The codes string is null when the service's watchlist is empty. The request is keyed by
		// this.toString(), the same key that startRefresh and the timer tasks look up.
		ActivityRequestContext context = SystemRequestCommand
				.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG,
						getStockRecent(shareStockRecent), 0, 1);
		context.setNeedRefresh(true);
		sendRequest(this.toString(), context);
	}
	
	/**
	 * 获取Android SDK版本号
	 */
	public static int getAndroidSDKVersion() {
	  // Parses the legacy string Build.VERSION.SDK; returns 0 if parsing throws.
	  int version = 0;
	  try {
		  version = Integer.valueOf(Build.VERSION.SDK);
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return version;
	}
	/**
	 * 
	 * 获取RequestPackage并添加到刷新缓存中
	 * 
	 * @param intentAction
	 * @param context
	 */
	public void sendRequest(String intentAction, ActivityRequestContext context) {
		// Only packages marked need-refresh are cached. An unmarked request is built here but
		// never sent by this class.
		DataPackage requestPackage = getDataResolveInterface()
				.getRequestPackage(context);
		
		if (requestPackage != null && context.isNeedRefresh()) {
			addToRefreshCache(intentAction, requestPackage);
		}
	}
	
	/**
	 * 
	 * 获取数据解析接口
	 * 
	 * @return DataResolveInterface 数据解析接口
	 */
	public DataResolveInterface getDataResolveInterface() {
		// Factory errors are swallowed, so this can return null and retries on the next call.
		try {
			if (dataResolveInterface == null) {
				dataResolveInterface = (DataResolveInterface) DataResolveInterfaceFactory
						.getConverterInterface();
			}
		} catch (Exception e) {
		}
		return dataResolveInterface;
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @return 网络是否可用
	 */
	private boolean CheckNetwork() {
		// Returns false when there is no active network or when any exception occurs.
		boolean flag = false;
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cwjManager.getActiveNetworkInfo() != null)
				flag = cwjManager.getActiveNetworkInfo().isAvailable();
		} catch (Exception ex) {
		}
		return flag;
	}
	
	
	/**
	 * 
	 * 刷新启动
	 * 
	 * @param intentAction
	 */
	public void startRefresh(String intentAction) {
		// Runs only if timers are not already running and the cache has an entry for this key;
		// otherwise the call has no effect.
		if (!isTimerRun && refreshCache != null
				&& !refreshCache.isEmpty() && refreshCache.containsKey(intentAction)) {
			refreshTimer = new Timer();
			refreshRequestTimer = new Timer();	
			isTimerRun = true;
			
			// For example, a stored interval of 0 gives a 15000 ms request period.
			long tempTime = Util.widgetRefreshTime;
			if(tempTime<= 0){
				tempTime = 15 * 1000;
			}
			
			refreshRequestTimerTask = new RefreshRequestTimerTask(intentAction);
			// Delay 0, so the first fetch starts at once and then repeats every tempTime ms.
			refreshRequestTimer.schedule(refreshRequestTimerTask, 0, tempTime);
			
			refreshTimerTask = new RefreshTimerTask();
			
			// The first UI tick comes after 1500 ms, which gives the first fetch time to land; it
			// then repeats every 5000 ms.
			refreshTimer.schedule(refreshTimerTask, 1500, PUSHREFREASHTIME);
			LogUtils.i("pushService", "开始刷新 start refresh " + intentAction);
		}
	}
	

	/**
	 * 移除缓存中的指定包
	 * 
	 * @param intentAction
	 *            需要移除的栈名
	 */
	public void removeFromRefreshCache(String intentAction) {
		// The emptiness and key checks run outside the lock; only the removal is synchronized.
		if (refreshCache != null && !refreshCache.isEmpty()
				&& refreshCache.containsKey(intentAction)) {
			synchronized (mLock) {
				refreshCache.remove(intentAction);
				LogUtils.i("取消缓存", "Clear " + intentAction
						+ " refreshCache");
			}
		}
	}

	/**
	 * 
	 * 添加到刷新缓存中
	 * 
	 * @param intentAction
	 * @param requestPackage
	 */
	private void addToRefreshCache(String intentAction,
			DataPackage requestPackage) {
		// Replaces a package that has the same request ID, so a key holds one package per ID.
		// Example: [A(id 5)] plus B(id 5) gives [B].
		synchronized (mLock) {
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
		// Called after the lock is released; it has no effect while the timers already run.
		startRefresh(intentAction);
	}

	/**
	 * 刷新停止
	 */
	public void stopRefresh(String intentAction) {
			// Cancels the timers but keeps their references and the cache, unlike stopTimer.
			// intentAction is only used for the log line.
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

	
	/**停止并释放timer及刷新缓存*/
	private void stopTimer(){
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
		// Also resets the refresh gates, so a later startPushService begins with a fresh request.
		isWidgetServiceRun = false;
		LogUtils.d("Destroy Timer", "......................");
	}
	/**
	 * 启动app
	 */
	private void startApp(String stockName, String stockCode, String innerCode, String stockMark, RemoteViews views, int layoutId) {
		// Tapping the row opens GridActivity for this stock. FLAG_UPDATE_CURRENT with request code
		// 1 replaces the extras on each repaint, so the tap follows the stock currently shown.
		Intent intent = new Intent();
		intent.setClass(this, GridActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "stockWidget");
		bundle.putString("stockName", stockName);
		bundle.putString("stockCode", stockCode);
		bundle.putString("innerCode", innerCode);
		bundle.putString("stockMark", stockMark);
		intent.putExtras(bundle);
		
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(layoutId, pendingIntent);
	}

	private void startApp(RemoteViews views, int layoutId) {
		Intent intent = new Intent();
		intent.setClass(this, GridActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "widgetSearch");
		intent.putExtras(bundle);
		// Request code 2, distinct from the stock row's code 1, so the two PendingIntents do not
		// overwrite each other; both widgetSearch and widgetNull open this search entry.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 2, intent,0);
		views.setOnClickPendingIntent(layoutId, pendingIntent);
	}
	
	private void startRefresh() {
		Intent intent = new Intent();
		// Broadcast wired to the refresh button with request code 3; its receiver is not in this
		// class.
		intent.setAction("android.intent.action.RefreshStock");
		PendingIntent pendingIntent = PendingIntent.getBroadcast( this, 3, intent, 0);
		views.setOnClickPendingIntent(R.id.widgetRefresh, pendingIntent);
	}

	private void startWidgetParam(){
		startApp(views, R.id.widgetSearch);
		startApp(views, R.id.widgetNull);
		views.setTextViewText(R.id.widgetTime, dateStr);
		startRefresh();
	}

	/**
	 * 初始化最近浏览个股
	 *
	 */
	public void initStockRecent(Context context, Vector<LocalStockData> vector,
			String sharePreName) {
		// Reads "<name>_STR" as a semicolon list in reverse, so "a;b;c" fills the vector as
		// [c,b,a]. Blank items and those createInstance rejects are skipped. An empty preference
		// splits to [""], so the vector is still cleared and left empty.
		SharedPreferences sp = context.getSharedPreferences(sharePreName,
				Context.MODE_PRIVATE);
		if (sp != null) {
			String[] browseStrs = sp.getString(sharePreName + "_STR", "").split(";");
			if (browseStrs != null && browseStrs.length != 0) {
				vector.removeAllElements();
				for (int i = browseStrs.length - 1; i >= 0; i--) {
					if (browseStrs[i] != null && !"".equals(browseStrs[i])) {
						LocalStockData sd = LocalStockData.createInstance(browseStrs[i]);
						if (sd != null) {
							vector.addElement(sd);
						}
					}
				}
			}
			// Only the "ZXG" and "NewBrowse" lists are passed through ZJHTool.filterZJHData.
			if ("ZXG".equals(sharePreName) || "NewBrowse".equals(sharePreName)) {
				ZJHTool.filterZJHData(vector);
			}
		}
	}
	
	/**
	 * 获取需要刷新的股票code
	 *
	 */
	public String getStockRecent(Vector<LocalStockData> vector) {
		// Walks the vector from the end and joins each element's market code with commas, undoing
		// the reversal: [c,b,a] gives "a,b,c". Returns null for an empty vector.
		StringBuffer sb = new StringBuffer();
		if (vector.size() > 0) {
			// 股票类型数 , (市场类型，股票代码)	
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				LocalStockData elementStr = vector.elementAt(ii);
			
				if (!"".equals(elementStr)) {
   
					sb.append(elementStr.getMarketCode());	
					if (ii != 0)
						sb.append(",");
				}
			}
			String tempStr = sb.toString();
			// Strips a stray leading or trailing comma if one appears in the joined string.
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
	/**UI界面内容*/
	private void setContent(Context context, RemoteViews views, ArrayList<StockDataContext> tempList) {
		// 每次刷新轮换显示下一只股票
		StockDataContext sdc = tempList.get(index % tempList.size());
		// Hides the empty-state view and shows the quote row.
		views.setViewVisibility(R.id.widgetNull, View.GONE);
		views.setViewVisibility(R.id.widgetLayout, View.VISIBLE);
		// Attribute 3 is passed as the displayed name. Attributes 3, 2, 1 and 23 then fill the
		// stockName, stockCode, innerCode and stockMark extras of the tap intent.
		setItem(views, sdc, sdc.getAttributeByID(3), new int[] { R.id.widgetLayout, R.id.widgetStockName,
				R.id.widgetNewPrice, R.id.widgetStockRise, R.id.widgetStockMarkup });
		// The arrow image is chosen from the sign string joined with attribute 5, the same value
		// setItem uses for colour.
		views.setImageViewResource(R.id.widgetArrowView, Util.getWidgetImage(StockCommonTool.getSignStr(sdc.getAttributeByID(5))
				+ sdc.getAttributeByID(5)));
		startApp(sdc.getAttributeByID(3), sdc.getAttributeByID(2), sdc.getAttributeByID(1), sdc.getAttributeByID(23), views, R.id.widgetLayout);
	}

	/**
	 * 一行行情：ids 依次为行布局、名称、最新价、涨跌、涨跌幅，价格按价格权重显示，颜色随涨跌
	 */
	static void setItem(RemoteViews views, StockDataContext sdc, String stockName, int[] ids) {
		// ids[0] is the row and ids[1] the name. Only ids[2] onward (price, change, rate) take the
		// rise colour, so the name keeps its layout colour.
		String code = sdc.getAttributeByID(2);
		String weight = sdc.getAttributeByID(38);
		String rise = sdc.getAttributeByID(5);
		String rate = sdc.getAttributeByID(32);
		views.setTextViewText(ids[1], stockName);
		views.setTextViewText(ids[2], StockCommonTool.getValue(sdc.getAttributeByID(4), weight, code, 0));
		views.setTextViewText(ids[3], StockCommonTool.getSignStr(rise) + StockCommonTool.getValue(rise, weight, code, 1));
		views.setTextViewText(ids[4], StockCommonTool.getSignStr(rate) + StockCommonTool.getValue(rate, "100") + "%");
		for (int i = 2; i < ids.length; i++) {
			views.setTextColor(ids[i], StockCommonTool.getColor(rise));
		}
		// The row is re-enabled because the empty-watchlist branch of AsyncThread disables it.
		views.setBoolean(ids[0], "setEnabled", true);
	}
	
	/**
	 * 
	 * UI刷新定时timertask
	 * 
	 *
	 */
	private class RefreshTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer thread and only posts a message; when offline nothing is posted,
			// so rotation pauses.
			if (CheckNetwork()) {
				final Message message = myHandler.obtainMessage(MyHandler.REFRESH_STOCK, 0);
				//根据消息方法标识msg 决定调哪个方法 对应case
				myHandler.sendMessage(message);
			}
		}
	}
	/**
	 * 
	 * 刷新请求timertask
	 * 
	 *
	 */
	
	private class RefreshRequestTimerTask extends TimerTask {
		
		private String intentAction;
		
		public RefreshRequestTimerTask(String intentAction){
			this.intentAction = intentAction;			
		}     
		@Override
		public void run() {
			try {
				// Starts a new thread for each cached package on every tick. The lock is held
				// while iterating, so add and remove cannot change the list mid-loop. Any
				// exception is swallowed.
				if(CheckNetwork()){
					if(refreshCache!= null && !refreshCache.isEmpty()){
						synchronized (mLock){
							ArrayList<DataPackage> refreshPack = refreshCache.get(intentAction);
							if (refreshPack!= null){
								for (int ii = 0;ii < refreshPack.size();ii++){
									new AsyncThread(intentAction, refreshPack.get(ii), true).start();
								}
							}
						}
					}
				
				}
			} catch (Exception e) {
			}
		}		
	}
	
	/**
	 * 
	 * @ClassName: AsyncThread
	 * @Description: 数据请求分线程
	 *
	 */
	class AsyncThread extends Thread {		
		DataPackage dataPackage;
		String intentAction;
		boolean isRefreshThread = false;
		
		/**
		 * 构造函数
		 * 
		 * @params intentAction,dataPackage
		 */
		public AsyncThread(String intentAction,DataPackage dataPackage, boolean isRefreshThread) {
			this.intentAction = intentAction;
			this.dataPackage = dataPackage;
			this.isRefreshThread = isRefreshThread;
		}
		
		@Override
		public void run() {
			//小挂件界面刷新挂件锁
			lockErrorRefreash = System.currentTimeMillis();
			
			// If the shared watchlist now joins to different codes than the service's copy, the
			// request is pointed at the new codes, the copy is reloaded, index returns to 0 and
			// the gate reopens. Example: "a,b" becomes "a,b,c".
			if(Utility.shareStockRecent != null && Utility.shareStockRecent.size() > 0){
				if(dataPackage instanceof MultiSnapShotPackage){
					String tempStr = getStockRecent(shareStockRecent);
					String newStr = getStockRecent(Utility.shareStockRecent);
					
					if(newStr != null && !newStr.equals(tempStr)){
						((MultiSnapShotPackage)dataPackage).setInnerCodes(newStr);
						
						//需要准备数据展示界面
						index  = 0;
						initStockRecent(WidgetService.this, shareStockRecent, "ZXG");
						
						isOverRefresh = false;
					}					
				}
			}else{
				// The shared watchlist is empty: the request's codes are cleared, the widget is
				// blanked and shows the empty view, dataList is emptied and the widget is pushed
				// at once.
				if(dataPackage instanceof MultiSnapShotPackage){
					((MultiSnapShotPackage)dataPackage).setInnerCodes("");
					index  = 0;
					initStockRecent(WidgetService.this, shareStockRecent, "ZXG");		
					isOverRefresh = false;
					//清空小挂件，全点不亮，删除所有跳转
					views.setTextViewText(R.id.widgetStockName, "");
					views.setTextViewText(R.id.widgetNewPrice, "");
					views.setImageViewResource(R.id.widgetArrowView, -1);
					views.setTextViewText(R.id.widgetStockRise, "");
					views.setTextViewText(R.id.widgetStockMarkup, "");
					views.setBoolean(R.id.widgetLayout, "setEnabled", false);

					views.setViewVisibility(R.id.widgetNull, View.VISIBLE);
					views.setViewVisibility(R.id.widgetLayout, View.GONE);
					
					if (dataList != null) {
						dataList.clear();
					}
					startWidgetParam();
					
					// 更新我们的 App Widget
					AppWidgetManager awm = AppWidgetManager.getInstance(WidgetService.this);
					ComponentName cn = new ComponentName(WidgetService.this, AppSmallWidgetProvider.class);
					awm.updateAppWidget(cn, views);
				}
			}
			
			// With a positive interval, fetching stops after a state-1 response. With no interval,
			// it stops once any data has arrived, because isNoRefresh is set below.
			if(Util.widgetRefreshTime > 0) {
				if(isOverRefresh) return;
			} else {
				if(isNoRefresh) return;
			}

			try {
				// Network errors are swallowed; only a generic Exception is logged, with the
				// request ID in hex.
				Network.processPackage(dataPackage);
				if(dataPackage.getState() == 1)
					isOverRefresh = true;
				else
					isOverRefresh = false;
			} catch (ApplicationTimeOutException e) {
			} catch (ApplicationException e) {
			} catch(ExceptionInInitializerError e){
			} catch (NoClassDefFoundError e) {
			} catch (Exception e) {
				LogUtils.e("Network", e.getMessage() + " requestID 0x"
						+ Integer.toHexString(dataPackage.getRequestID()));
			}
			//请求到数据后进行处理
			if (dataPackage != null&&dataPackage.getState() > -100) {
				//获取数据	
				ArrayList<StockDataContext> tempDataList = (ArrayList<StockDataContext>) getDataResolveInterface()
					.getData(dataPackage);
				// A null result leaves the previous dataList in place. Otherwise the static list
				// reference is replaced, not the list filled in place.
				if(tempDataList != null)
				{
					dataList = tempDataList;
					//刷新界面
					if (dataList != null && dataList.size() > 0) {
						// Closes the no-interval gate after the first non-empty result.
						isNoRefresh = true;
						Message message = myHandler.obtainMessage(MyHandler.PUSH_MSG, 0);
						//根据消息方法标识msg 决定调哪个方法 对应case
						myHandler.sendMessage(message);
					}
				}
			}
		}

	}


	/**
	 * service交互
	 *
	 */
	public class LocalBinder extends Binder {
		/**
		 * Gives bound clients direct access to this service instance.
		 */
		public WidgetService getService() {
			return WidgetService.this;
		}
	}
	
	class MyHandler extends Handler {
		private Context context;
		/**
		 * Posted every 5 s by RefreshTimerTask to show the next stock.
		 */
		private static final int REFRESH_STOCK = 0;
		/**
		 * Posted by AsyncThread when new data has arrived.
		 */
		private static final int PUSH_MSG = 1;
		
		public MyHandler(Looper looper, Context c) {
			super(looper);
			context = c;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg != null){
				switch (msg.what) {

				case REFRESH_STOCK:
					try {
						// Repaints only when the shared watchlist and the data are both non-empty.
						// index goes up after the paint, so with 3 stocks successive ticks show
						// stocks 0, 1, 2, 0.
						if(Utility.shareStockRecent.size() > 0){
							if (dataList != null && dataList.size() > 0) {
								views = new RemoteViews(
										context.getPackageName(),
										R.layout.appwidget);
								setContent(context, views, dataList);
								
								startWidgetParam();
								
								// 更新我们的 App Widget
								AppWidgetManager awm = AppWidgetManager.getInstance(context);
								ComponentName cn = new ComponentName(context, AppSmallWidgetProvider.class);
								awm.updateAppWidget(cn, views);
								
								index ++;
							} 
						}
					} catch (Exception e) {
					}
					break;
				case PUSH_MSG:
					try {						
						// This push redraws the current stock row, its links and the new time on
						// a fresh layout.
						views = new RemoteViews(
								context.getPackageName(),
								R.layout.appwidget);
						
						// The time is only renewed when data arrives, so REFRESH_STOCK ticks keep
						// showing the time of the last fetch; index is not advanced here.
						dateStr = Util.getDateStr();
						if (dataList != null && dataList.size() > 0) {
							setContent(context, views, dataList);
						}
						views.setTextViewText(R.id.widgetTime, dateStr);
						startWidgetParam();
												
						// 更新我们的 App Widget
						AppWidgetManager awm = AppWidgetManager.getInstance(context);
						ComponentName cn = new ComponentName(context, AppSmallWidgetProvider.class);
						awm.updateAppWidget(cn, views);
					} catch (Exception e) {
					}
				}
			}
		}
	}	
}

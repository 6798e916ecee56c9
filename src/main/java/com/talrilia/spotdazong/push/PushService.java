/*
 * Polls a server for news pushes and shows each new one as a status-bar notification. On start the
 * service loads the IDs of news already shown from preferences, builds one reusable notification,
 * and queues a push request that a Timer sends every 180 seconds, first after one second. Each
 * tick runs the request on its own AsyncThread, which parses the JSON reply and, for an unseen
 * nid, stores the text in shared fields and messages MyHandler to update the notification. The
 * static pushNewsIDS vector keeps the last 10 shown IDs and is saved back after each shown push.
 */
package com.talrilia.spotdazong.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.talrilia.spotdazong.NewsPushContentActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.com.data.request.DataPackage;
import com.talrilia.spotdazong.data.resolver.DataResolveInterface;
import com.talrilia.spotdazong.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.spotdazong.data.resolver.impl.XmlDataContext;
import com.talrilia.spotdazong.network.Network;
import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.util.PushStatistics;
import com.talrilia.spotdazong.util.Util;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送服务
 */
public class PushService extends Service {
	
	/**
	 * Static and created in startPushService; MyHandler reuses this one Notification for every
	 * push instead of building a new one.
	 */
	private static NotificationManager nm;
	private static Notification notification;
	
	/**
	 * Built on the looper of the thread that runs startPushService, so AsyncThread workers hand
	 * notification updates to that thread through it.
	 */
	public MyHandler myHandler;
	private DataResolveInterface dataResolveInterface;
	
	public static boolean isPushServiceRun = false;//服务是否在运行
	
	/**
	 * Stops startRefresh from scheduling a second Timer; each timer tick also overwrites it with
	 * the stored push flag.
	 */
	private boolean isTimerRun;//定时器是否启动
	
	private Timer refreshTimer;//刷新定时器
	private RefreshTimerTask refreshTimerTask;//刷新任务
	/**
	 * Keyed by the intentAction string (the service's toString() here); holds the packages each
	 * tick sends, with at most one per request ID; mLock guards the writes and the tick's read.
	 */
	private HashMap<String, ArrayList<DataPackage>> refreshCache;//刷新缓存
	//判断和获取最新id，用来做比较
	public static Vector<String> pushNewsIDS=new Vector<String>();
	
	/**
	 * Stamped by each AsyncThread before its network call; its initial 0 lets the first tick
	 * through.
	 */
	public static long lockErrorRefreash=0;//上次请求时间，180秒内不再请求
	public static final long PUSHREFREASHTIME=180000;//刷新间隔为180秒
	/**
     * 绑定服务时返回的binder
     */
    private final IBinder localBinder=new LocalBinder();
    /**
     * 本地binder类
     */
    public class LocalBinder extends Binder{
        /**
         * 获取到service
         */
        public PushService getService(){
            return PushService.this;
        }
    }
    //handler 更新通知栏
    class MyHandler extends Handler  {
        private Context context;   
        public MyHandler(Looper looper,Context c) {
            super(looper);
            context = c;
        }   
        /**
         * Only what 0 is handled, sent by AsyncThread after it sets alert, so the text read here
         * is the latest push.
         */
        @Override
          public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg == null)
                return;
            switch (msg.what) {
                case 0:
                    try{
                		LogUtils.i("pushService", "*********收到推送信息，提示推送信息********");
                    	if(alert!=null && alert.length()>=1){
                    		//统计推送数据到达。
                        	new Thread(new Runnable() {
        						@Override
        						public void run() {
        							// The arrival statistic is reported on a separate thread so
        							// the network call does not run on the handler's thread.
        							PushStatistics.addStatistiscs("AT0003",Utility.PRODUCTID,Utility.DEVICEID,Utility.DEVICE,Utility.OS,Utility.DEVICEVERSION,Utility.getCurrentTime(),"PushService",PushService.this);
        						}
        					}).start();
            				views.setTextViewText(R.update_id.tvappname, appname);
                            views.setTextViewText(R.update_id.tvProcess, alert);
                            // The time shown is the current clock as HH:mm, not the time value
                            // parsed from the push.
                            if (formatMiliLongToStringDate() != null
                                    && formatMiliLongToStringDate().length() > 0) {
                                views.setTextViewText(R.update_id.time, formatMiliLongToStringDate());
                            }
                            notification.contentView = views;
        					notification.icon = R.drawable.logo;
        					notification.tickerText = alert;
        					//通知栏声音
        					notification.defaults |= 1;
        					// A fixed ID means each new push replaces the previous notification;
        					// OR-ing 1 (DEFAULT_SOUND) keeps the 0x4 (DEFAULT_LIGHTS) set at
        					// start.
        					nm.notify(notificationId, notification);
                    	}else{
                    		LogUtils.i("newspushmt", "*********收到推送信息，信息有误，不显示********");
                    	}
                    }catch (Exception e) {
					}
            }
        }
    }
  //点击通知默认进入NewsPushContentActivity,需要传值
    private int notificationId = 4321;
    /**
     * views, nid, alert and time are written by AsyncThread and read by MyHandler, so they carry
     * the current push between threads.
     */
    private RemoteViews views;
    private String appname;
    private String nid = "";
    private String alert="";
    private String time="";
    
    /**
     * Guards refreshCache between the calling thread, the Timer thread and removeFromRefreshCache.
     */
    private final Object mLock = new Object();
    
	@Override
	public void onCreate() {
		// Marked running before startPushService, which may call stopSelf.
		isPushServiceRun = true;
		super.onCreate();
		startPushService();
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return this.localBinder;
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	/**
	 * Order matters: the ID queue is loaded before any tick can compare against it, an old timer
	 * is cancelled, the notification and handler exist before the request is queued, and queueing
	 * starts the timer.
	 */
	public void startPushService(){
		//单例实现
		Utility.getInstance();
		Util.getInstance();
		//初始化已推送id队列
		initNewsPushIDS(pushNewsIDS);
		//获取数据
		Util.initParams(this);
		//停止refresh
		stopRefresh(this.toString());
		// The stopRefresh call above clears isTimerRun, so the startRefresh reached from
		// sendRequest below can schedule a fresh Timer.
		LogUtils.i("pushService", "Push Service is start");
		
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		appname= this.getString(R.string.app_name);
		
		notification.tickerText = appname;
		notification.when = System.currentTimeMillis();
		notification.defaults=0x4;
		
		//加入自定义通知栏
		views = new RemoteViews(this.getPackageName(), R.layout.pushlayout);
		notification.contentView = views;
		// 点击后自动消失
		notification.flags |= Notification.FLAG_AUTO_CANCEL;  
		
		Intent intent = new Intent();
		// 自定义，通知栏进入程序的intent action
		intent.setClass( this, NewsPushContentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("intentType", "pushNews");
		intent.putExtras(bundle);
		// Tapping the notification opens NewsPushContentActivity with intentType "pushNews";
		// NewsPushContentActivity.pushNewsID tells it which news was pushed.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		notification.setLatestEventInfo(this,"", "", contentIntent);
		//创建消息handler更新ui
		myHandler = new MyHandler(Looper.myLooper(),this);
		
		// The current time in milliseconds is passed as the request's mt value.
		String mt = String.valueOf(System.currentTimeMillis());
		ActivityRequestContext requestContext = SystemRequestCommand.getPushNewsContext(R.string.COMMAND_NEWS_PUSH, mt);
		requestContext.setNeedRefresh(true);
		// needRefresh makes sendRequest cache the package and start the periodic timer instead of
		// sending it once.
		this.sendRequest(this.toString(), requestContext);
		//sdk版本大于10时停止服务
		if(this.getAndroidSDKVersion()>10){
			// On API levels above 10 the service asks to stop right after the request is queued.
			this.stopSelf();
		}
	}
	/**
	 * 获取android sdk版本号
	 * @return
	 */
	 public static int getAndroidSDKVersion() {
	        // Parses the string SDK field; any parse failure yields 0, which never triggers the
	        // stop above.
	        int version = 0;
	        try {
	            version = Integer.valueOf(android.os.Build.VERSION.SDK);
	        } catch (Exception e) {
	        }
	        return version;
	    }
	
	/**
	 * 时间格式化 将当前时间格式化为 HH:mm
	 */
	public String formatMiliLongToStringDate() {
		// Formats the current time in the default time zone, e.g. 14:05.
		Long milisec = System.currentTimeMillis();
		String sDate = "";
		if (0 == milisec || null == milisec) {
			return sDate;
		}
		Date aDate = new Date(milisec);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		sDate = formatter.format(aDate);
		return sDate;
	}
	/**
	 * 操作请求，判断刷新并添加进刷新缓存
	 * @param intentAction
	 * @param requestContext
	 */
	public void sendRequest(String intentAction,ActivityRequestContext requestContext){
		
		// If the resolver yields no package, or needRefresh is false, nothing is cached or sent.
		DataPackage requestPackage = getDataResolveInterface().getRequestPackage(requestContext);
		if (null != requestPackage) {
			if ( requestContext.isNeedRefresh()){
				addToRefreshCache(intentAction,requestPackage);
			}
		}
	}
	/**
	 * 获得数据抽象解析类接口
	 */
	public DataResolveInterface getDataResolveInterface() {
		// Created on first use; if the factory throws, it stays null and creation is retried on
		// the next call.
		if (null == dataResolveInterface) {
			try {
				dataResolveInterface = (DataResolveInterface) DataResolveInterfaceFactory
						.getConverterInterface();
			} catch (Exception e) {
			}
		}
		return dataResolveInterface;
	}
	
	/**
	 * 检测网路状态
	 * @return true 为有网路 false为没网络
	 */
	private boolean CheckNetwork() {
		
		// True only when an active network exists and reports itself available.
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) 
			
		getSystemService(CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		return flag;
	} 
	
	
	/**
	 * 开始 定时刷新
	 */
	public void startRefresh(String intentAction){
		// Starts only if no timer runs and packages are cached under this key; the first tick
		// comes after 1000 ms, then once per interval.
		if(!isTimerRun && refreshCache!=null && !refreshCache.isEmpty()){
			if(refreshCache.containsKey(intentAction)){
				refreshTimer = new Timer();
				refreshTimerTask = new RefreshTimerTask(intentAction);
				refreshTimer.schedule(refreshTimerTask, 1000,
						getRefreshTime(intentAction));
				isTimerRun=true;
				LogUtils.i("pushService", "开始刷新 start refresh "+intentAction);
			}
		}
	}
	/**
	 * 获得刷新时间间隔
	 */
	private long getRefreshTime(String intentAction){
		
		// Both the match and no-match paths give 180000 ms; the caller has already checked that
		// the key exists.
		long refreshTime = PUSHREFREASHTIME;
		ArrayList<DataPackage> pack = refreshCache.get(intentAction);
		for(int i=0;i<pack.size();i++){
			DataPackage packs = pack.get(i);
			if (R.string.COMMAND_NEWS_PUSH == packs.getRequestID()) {
				refreshTime = PUSHREFREASHTIME;
				break;
			}
		}
		return refreshTime;
	}
	/**
	 * 停止刷新
	 * @param intentAction
	 */
	public void stopRefresh(String intentAction){
		
		// Does nothing unless isTimerRun is set; cancelling both Timer and task ends all further
		// ticks.
		if(isTimerRun){
			if(refreshTimer != null){
				refreshTimer.cancel();
			}
			if(refreshTimerTask!=null){
				refreshTimerTask.cancel();
			}
			isTimerRun=false;
			LogUtils.i("停止刷新", "stop refresh "+intentAction);
		}
	}
	/**
	 * 取消缓存
	 */
	public void removeFromRefreshCache(String intentAction){
		// Removes every package for the key under mLock; a running timer keeps ticking but finds
		// nothing to send.
		if(refreshCache!=null){
			if(!refreshCache.isEmpty()){
				if(refreshCache.containsKey(intentAction)){
					synchronized (mLock) {
						refreshCache.remove(intentAction);
						LogUtils.i("取消缓存", "Clear "+intentAction+" refreshCache");
					}
				}
			}
		}
	}
	/**
	 * 添加刷新缓存
	 */
	private void addToRefreshCache(String intentAction,DataPackage requestPackage) {
		// A package with the same request ID as an existing one replaces it: with [A(0x10)]
		// cached, adding a new 0x10 removes the old and appends the new, leaving one entry.
		synchronized (mLock) {
			if (null == refreshCache) {
				refreshCache = new HashMap<String, ArrayList<DataPackage>>();
			}
			if (refreshCache.isEmpty()) {
				ArrayList<DataPackage> pack = new ArrayList<DataPackage>();
				pack.add(requestPackage);
				refreshCache.put(intentAction, pack);
				LogUtils.i("pushService", "刷新缓存为空add 0x"+ Integer.toHexString(requestPackage.getRequestID()) + " to "+ intentAction);
				LogUtils.i("pushService", "add 0x"+ Integer.toHexString(requestPackage.getRequestID()) + " to "+ intentAction);
			} else {
				ArrayList<DataPackage> pack = refreshCache.get(intentAction);
				if (pack != null) {
					// 判断是否重复,如果有相同则删除
					for (int i = 0; i < pack.size(); i++) {
						DataPackage packs = pack.get(i);
						if (packs.getRequestID() == requestPackage.getRequestID()) {
							pack.remove(i);
							LogUtils.i("pushService",
									"删除刷新缓存中旧请求"
											+ Integer.toHexString(requestPackage
													.getRequestID()) + " to "
											+ intentAction);
							LogUtils.i("pushService",
									Integer.toHexString(requestPackage.getRequestID())
											+ " to " + intentAction);
							break;
						}
					}
				} else {
					pack = new ArrayList<DataPackage>();
				}
				pack.add(requestPackage);
				refreshCache.put(intentAction, pack);
				LogUtils.i("pushService",
						"刷新缓存有数据add 0x"
								+ Integer.toHexString(requestPackage
										.getRequestID()) + " to "
								+ intentAction);
				LogUtils.i("pushService", "add 0x"
						+ Integer.toHexString(requestPackage.getRequestID())
						+ " to " + intentAction);
			}
		}
		// Called after the lock is released; startRefresh ignores the call if a timer already
		// runs.
		startRefresh(intentAction);
	}
	
	/**
	 * Sends one cached package, then turns a valid reply into at most one notification.
	 */
	class AsyncThread extends Thread {
		public AsyncThread(String intentAction,DataPackage dataPackage,boolean isRefreshThread) {
			this.intentAction=intentAction;
			this.dataPackage = dataPackage;
			this.isRefreshThread = isRefreshThread;
		}
		String intentAction;
		DataPackage dataPackage;
		boolean isRefreshThread = false;

		@Override
		public void run() {	
			//请求刷新统一加上180刷新间隔，不再继续请求
			lockErrorRefreash=System.currentTimeMillis();
			// lockErrorRefreash was stamped above, before the call, so the 180-second window
			// counts from when the request began, whether it succeeds or not.
			try {
				Network.processPackage(dataPackage);
			} catch (ApplicationException ae) {
				
			} catch (ExceptionInInitializerError eie) {
				
			} catch (NoClassDefFoundError ncdfe) {
				
			} catch (Exception e) {
					LogUtils.e("Network", e.getMessage() + " requestID 0x"+ Integer.toHexString(dataPackage.getRequestID()));
			}
			// States above -100 count as a usable reply; anything else only logs.
			if (dataPackage != null && dataPackage.getState() > -100) {
				// Only the first resolved item is read, as an XmlDataContext whose text holds the
				// JSON.
				XmlDataContext xml = (XmlDataContext) getDataResolveInterface().getData(dataPackage).get(0);
				if(xml!=null&&!CommonUtils.isNull(xml.getXml())){
					String temp = xml.getXml();
					LogUtils.i("newspushmt","temp:"+temp);
		    		String logi = "";
					try {
						JSONObject jObj = new JSONObject(temp);
						// Expects {"aps":{"nid":...,"alert":...,"time":...}}; a missing key throws
						// JSONException, which is logged and nothing is shown.
						nid = jObj.getJSONObject("aps").getString("nid");
						if(isNeedShowNewsPush(nid, pushNewsIDS)){//是否要提示推送
							logi = addNewsPushID(nid, pushNewsIDS);
							LogUtils.i("newspushmt", "logi:"+logi);
							//记录当前推送的新闻id
							NewsPushContentActivity.pushNewsID = nid;
							alert = jObj.getJSONObject("aps").getString("alert");
							time = jObj.getJSONObject("aps").getString("time");
							
							 // The handler reads alert from the field, so the message itself
							 // carries no push data.
							 Message msg = myHandler.obtainMessage(0,Integer.valueOf(0));
							 myHandler.sendMessage(msg);
							//保存已推送id
							SharedPreferencesManager.writeNewsPushIDS(PushService.this,getNewsPushIDS(pushNewsIDS));
						}else{
							LogUtils.i("newspushmt", "已推送，不需要显示");
						}
						
					} catch (JSONException e) {
						LogUtils.i("newspushmt", "推送数据解析出错");
					}
				}
				
			}else{
				LogUtils.i("newspushmt", "网络请求数据出错，不推送");
			}
		
			
		}
	}
	/**
	 * 将刷新的最新id,加入到,pushNewsIDS队列
	 * @param nid
	 * @param stack
	 * @return 是否更新到队列
	 */
	public static String addNewsPushID(String nid,Vector<String> stack){
		// Returns a status text, not a flag; "--" means nid was null or empty, the stack was null
		// or an exception occurred.
		String rd="--";
		try{
			if(nid!=null && !"".equals(nid) && stack!=null){
				for(int i=0;i<stack.size();i++){
					String temp = stack.elementAt(i);
					if(nid.equals(temp)){
						return "已推送此新闻，不再显示";
					}
				}
				// Keeps the newest 10 IDs: with a full queue [a..j], adding k shifts left to
				// [b..j,k], dropping a. A queue already longer than 10 is left unchanged.
				if(stack.size()<10){//最大长度10
					stack.addElement(nid);
					return "推送此新闻";
				}else if(stack.size()==10){//当达到10后，将第一条挤出队列
					for(int i=0;i<stack.size()-1;i++){
						stack.setElementAt(stack.elementAt((i+1)),i);
					}
					stack.setElementAt(nid,stack.size()-1);
					return "推送此新闻";
				}
				return "推送此新闻";
			}
			
		}catch (Exception e) {
		}
		return rd;
	}
	/**
	 * 获得保存最新id 用‘,’隔开的字符串，用于保存
	 */
	public static String getNewsPushIDS(Vector<String> stack){
		// Writes newest first and strips any text up to the first "_": [a, 5_b] gives "b,a". An
		// empty stack returns null.
		StringBuffer sb = new StringBuffer();
		if(stack.size()>0){
			for(int i=stack.size()-1;i>=0;i--){
				String temp = stack.elementAt(i);
				if(!"".equals(temp)){
					//去除时间戳
					if(temp.contains("_")){
						temp = temp.substring(temp.indexOf("_")+1);
					}
					sb.append(temp);
					if(i!=0){
						sb.append(",");
					}
				}
			}
		}else{
			return null;
		}
		return sb.toString();
	}
	
	/**
	 * 判断新闻id是否要进行推送
	 */
	public static boolean isNeedShowNewsPush(String nid,Vector<String> stack){
		// True only for a non-empty nid not already in the stack; a null stack also gives false.
		boolean temp = false;
		if(nid!=null && !"".equals(nid) && stack!=null){
			for(int i=0;i<stack.size();i++){
				String temps = stack.elementAt(i);
				if(nid.equals(temps)){
					return temp;
				}
			}
			return true;
		}
		return temp;
	}
	/**
	 * 初始化已推送id队列
	 */
	public void initNewsPushIDS(Vector<String> stack){
		if(stack==null){
			stack = new Vector<String>();
		}
		//读取上次的，此元素从列表最后一个开始，所以这里应该取到倒叙
		String newspushIDS = SharedPreferencesManager.readNewsPushIDS(this);
    	// An empty stored string splits into one empty element, so the vector is cleared and left
    	// empty.
    	String[] temps = newspushIDS.split(",");
    	if(temps!=null){
    		if(temps.length!=0){
    			stack.removeAllElements();
    			// Reverses the newest-first saved string, so the saved "z,y,x" is reloaded as
    			// [x,y,z] with the newest at the end, as addNewsPushID expects.
    			for(int i=temps.length-1;i>=0;i--){
    				if(temps[i]!=null && !"".equals(temps[i])){
    					stack.addElement(temps[i]);
    				}
    			}
    		}
    	}
	}
	
	/**
	 * 判断请求时间是否 180秒内。
	 */
	public static boolean isRefreashError(){
		// True when the last request began less than 178000 ms before now, in either direction:
		// last 1000000 and now 1100000 gives 100000, so the tick is skipped; at 1180000 the gap is
		// 180000 and it passes. The 2000 ms margin lets a tick that arrives slightly early still
		// run.
		boolean rd = true;
		Long nowtime=System.currentTimeMillis();
		if(lockErrorRefreash-nowtime<PUSHREFREASHTIME-2000 && (lockErrorRefreash-nowtime)>0){
			LogUtils.i("newspushmt", "刷新间隔小于180秒");
		}else if(nowtime-lockErrorRefreash<PUSHREFREASHTIME-2000 && (nowtime-lockErrorRefreash)>0){
			LogUtils.i("newspushmt", "刷新间隔小于180秒");
		}else{
			LogUtils.i("newspushmt", "*******正常刷新*******");
			rd = false;
		}
		return rd;
	}
	/**
	 * Each tick checks in turn the stored push flag, the network and the 180-second window, then
	 * starts one AsyncThread per cached package.
	 */
	private class RefreshTimerTask extends TimerTask {
		private String intentAction;
		public RefreshTimerTask(String intentAction){
			this.intentAction = intentAction;
		}

		public void run() {
			// A false stored flag makes the tick do nothing, without cancelling the Timer.
			isTimerRun = SharedPreferencesManager.readNewsPushFlag(PushService.this);
			if (isTimerRun) {
				if (!CheckNetwork()){
					LogUtils.i("newspushmt", "无网络，不请求");
				} else if(!isRefreashError()){//距上次请求已超过间隔时才请求
					//初始化已推送id队列
					if(pushNewsIDS==null || pushNewsIDS.isEmpty()){
						// Reloads the shown IDs when the queue is empty, e.g. after another
						// component cleared it.
						initNewsPushIDS(pushNewsIDS);
					}
					LogUtils.i("pushService", "RefreshTimerTask...");
					if (null != refreshCache && !refreshCache.isEmpty()) {
						// Holding mLock only covers reading the list and starting the threads; the
						// requests themselves run afterwards, outside the lock.
						synchronized (mLock) {
							ArrayList<DataPackage> refreshPack = refreshCache.get(intentAction);
							if(refreshPack!=null){
								for(int i=0;i<refreshPack.size();i++){
									new AsyncThread(intentAction,refreshPack.get(i),true).start();
								}
							}
						}
					}
				}
			}
		}
	}

}

/*
 * Abstract base for the app's screens that builds each page from resources, routes clicks by
 * reflection and feeds page requests to a background data service. onCreate sets the layout named
 * by the subclass and collects the views listed in string resources into viewHashMapObj, keyed and
 * tagged by id name. Clicks reach a method named from the view's tag, on either a shared menu
 * handler or the subclass's handler object. The request carried in the launching Intent's
 * "initRequest" extra is queued in requestCache and flushed to SystemBasicLocalDataService once it
 * is bound. The main screen binds that service and publishes it through ResourceManagerUtils, and
 * other screens pick it up from there. Refresh, the broadcast receiver and the service calls are
 * all keyed by this instance's intentAction, and lifecycle hooks start, stop and remove that
 * refresh and save shared data when the app leaves the foreground.
 */
package com.talrilia.spotdazong.activity.basic;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.common.MisUserAnalysis;
import com.talrilia.spotdazong.AccountSetActivity;
import com.talrilia.spotdazong.CRankingActivtiy;
import com.talrilia.spotdazong.DPRTImageActivity;
import com.talrilia.spotdazong.EarningsRankingWebActivity;
import com.talrilia.spotdazong.F10Activity;
import com.talrilia.spotdazong.FundFlowActivity;
import com.talrilia.spotdazong.GridActivity;
import com.talrilia.spotdazong.KLImageActivity;
import com.talrilia.spotdazong.NewsActivity;
import com.talrilia.spotdazong.NewsContentActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.RealTimeNewsActivity;
import com.talrilia.spotdazong.ReportActivity;
import com.talrilia.spotdazong.ShakingStockActivity;
import com.talrilia.spotdazong.SingleGoodsF10Activity;
import com.talrilia.spotdazong.SingleGoodsNewsActivity;
import com.talrilia.spotdazong.Splash;
import com.talrilia.spotdazong.StockChengFenActivity;
import com.talrilia.spotdazong.StockRTImageActivity;
import com.talrilia.spotdazong.StockRankingHomeActivity;
import com.talrilia.spotdazong.TradeHomeActivity;
import com.talrilia.spotdazong.apkdownload.ApkDownloadService;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.com.ResourceManagerUtils;
import com.talrilia.spotdazong.data.entity.TargetManager;
import com.talrilia.spotdazong.data.entity.WidgetStockManager;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.service.basic.RefreshDataBroadcastReceiver;
import com.talrilia.spotdazong.service.basic.SystemBasicLocalDataService;
import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.util.Util;
import com.talrilia.spotdazong.wx.WxUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Subclasses supply the layout names, the clickable view list, the handler object and the receiver
 * and service flags through the abstract methods; this class is itself the click and touch
 * listener for every wired view.
 */
public abstract class SystemBasicActivity extends Activity implements
		OnClickListener, OnTouchListener {
	/**
	 * Filled in onCreate from the layout string resources; each key is the view's id name, also
	 * set as its tag. After init it also holds "activity" mapped to this, and the same map is
	 * handed to the refresh receiver and to every reflective click handler.
	 */
	protected HashMap<String, Object> viewHashMapObj = null; // 布局中的控件HashMap
	/**
	 * Built by setEventHandlerInterface in onCreate; it is the target of reflective click calls
	 * for non-menu views and is also given to the refresh receiver, so it must exist before
	 * registerDataRefreshBroadcast runs.
	 */
	private Object eventInterfaceObj = null; // 消息执行事件处理对象
	/**
	 * Set when onCreateDialog builds the progress dialog; closeDialog removes the dialog only
	 * while this is true.
	 */
	private boolean isShowProcessDialog = false;
	/**
	 * Shared by the sync and share dialogs, so closing either one clears it.
	 */
	private boolean isShowSynDialog = false;
	/**
	 * True after this screen's own connection completes, or in onCreate when ResourceManagerUtils
	 * already holds a service; sendRequest and addRequestToRequestCache only reach the service
	 * while it is true.
	 */
	private boolean hasBindService; // 已绑定定时服务
	private boolean hasBindApkService; // 已经绑定下载apk服务
	private SystemBasicLocalDataService localService; // 本地服务请求对象实例
	private RefreshDataBroadcastReceiver dataRecevier; // 数据刷新广播接收器
	/**
	 * Set to toString() in onCreate; the same string is the broadcast action, the key for start,
	 * stop and remove refresh, and the key passed with every sent request.
	 */
	private String intentAction; // 意图的类名,即不同的意图Action名称

	// 定时器请求服务绑定
	private ServiceConnection localConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			localService = ((SystemBasicLocalDataService.LocalBinder) service)
					.getService(); // 绑定本地服务
			hasBindService = true; // 已经绑定后台定时发送请求服务
			ResourceManagerUtils.setLocalService(localService); // 保存到资源管理器中供其他页面使用
			// The literal 1 is SERVICE_OK, so the handler flushes requestCache, including the init
			// request queued by getInitBundle before the binding finished.
			mHandler.sendEmptyMessage(1); // 发送缓存队列中未发出的请求
			LogUtils.d("onServiceConnected", "bind service to" + intentAction);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			localService = null;
			LogUtils.d("onServiceDisconnected", "unbind service from"
					+ intentAction);
		}
	};

	/**
	 * Static, so it is shared by every screen; written only by downService.
	 */
	private static ApkDownloadService apkService; // apk下载service
	
	/**
	 * Dialog ids passed to showDialog, onCreateDialog and closeDialog.
	 */
	public static final int Process_Dialog = 0;
	public static final int Syn_Dialog = 1;
	public static final int Share_Dialog = 2;

	public SystemBasicActivity() {
		super();
	}

	// 事件处理接口属性初试化
	public Object getEventHandlerInterface() {
		return eventInterfaceObj;
	}

	/**
	 * 子类实现各分类基类的公共结构
	 */
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: the layout must be set before views are looked up, the view map
		// and handler must exist before the receiver is registered, and the service must be found
		// before getInitBundle so its queued request can go out at once. Any exception skips every
		// later step and is only printed.
		super.onCreate(savedInstanceState);
		LogUtils.d(setLayoutName(), "onCreate");
		ResourceManagerUtils.setAppContext(this.getApplicationContext());
		ResourceManagerUtils.setActivity(this);
		LogUtils.d(setLayoutName(), "begin init activity");
		try {
			// Must run before setContentView, or the platform rejects the window feature.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The layout is the part of setLayoutName() before the first underscore; for
			// "home_top,home_list" this gives R.layout.home.
			int id = getResourceId("layout", getLayoutRoot(setLayoutName()));
			setContentView(id);
			LogUtils.d(setLayoutName(), "begin get view in layout");

			// setLayoutName() may be one string resource name or several joined by commas; all
			// their views go into one map.
			viewHashMapObj = getViewsMulsLayout(setLayoutName());
			intentAction = toString();
			eventInterfaceObj = setEventHandlerInterface();
			/** 注册广播接收器 */
			if (isRegisterReceiver()) {
				registerDataRefreshBroadcast();
			}
			// 主页绑定定时器服务
			if (isMainActivity()) {
				bindService();
			}

			// 是否绑定定时任务
			if (isNeedBindService()) {
				// Screens other than the main one reuse the published service; if none is
				// published yet, hasBindService stays false and the init request waits in
				// requestCache.
				localService = ResourceManagerUtils.getLocalService();
				if (localService != null) {
					hasBindService = true;
				}
			}
			LogUtils.d(setLayoutName(), "begin set view property");
			// May show the progress dialog and queue the init request, which is sent immediately
			// when hasBindService is already true.
			getInitBundle(); // 获得启动页面intent对象传递参数
			setViewsProperty(); // 设置控件属性及初试数据
			setViewProperty2(); // 设置控件属性及初试数据
			/** 设置控件事件 */
			SetViewOnClickAndTouchListenerUtils(SetViewOnClickListener());
			// Added after listener wiring so "activity" is never treated as a view, yet every
			// click handler receives the activity through the map.
			viewHashMapObj.put("activity", this);
			
			
				// These screens hide the view stored under "back" when the layout contains one.
				if(this instanceof StockRankingHomeActivity
						||this instanceof CRankingActivtiy
						||this instanceof FundFlowActivity
						||this instanceof NewsActivity
						||this instanceof ReportActivity
						||this instanceof ShakingStockActivity
						||this instanceof TradeHomeActivity
						||this instanceof AccountSetActivity
						||this instanceof EarningsRankingWebActivity
				) {
					RelativeLayout tempLayout = (RelativeLayout) viewHashMapObj.get("back");
					if(tempLayout!=null){		
						tempLayout.setVisibility(android.view.View.GONE);
					}
				}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.d(setLayoutName(), "activity init success");
		
		// Utility.splashTag is a one-shot flag: the next created screen calls the hook and resets
		// it to 0.
		if(Utility.splashTag == 1){
			splashMoveNextActivity();
			Utility.splashTag = 0;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Empty hook that subclasses can override; onCreate calls it when Utility.splashTag is 1.
	 */
	public void splashMoveNextActivity() {

	}

	@Override
	public void onResume() {
		// Resumes this page's timed requests; it does nothing without a receiver or a known
		// service.
		startRefresh(); // 开启页面定时请求
		ResourceManagerUtils.setActivity(this);
		super.onResume();

		// While Utility.screenHeight is still 0, any screen other than Splash finishes itself and
		// opens Splash, first setting Util.reStartAppBoo if any of the entry-source flags is set.
		if (Utility.screenHeight == 0) {
			if (!(this instanceof Splash)) {
				this.finish();
				if (Util.isFromPushCLHBoo==true|| 
						Util.isFromWidgetBoo==true|| 
						Util.isFromWidgetSearchBoo==true|| 
						Util.isFromWeiXinBoo == true||
						Util.isFromWeiXinFXBoo == true) {
					Util.reStartAppBoo = true;
				}
				moveNextActivity(Splash.class, null);
			}
		}
		
		// Utility.isActive is false on the first resume, or after onStop found the app in the
		// background; shared data is reloaded once and the flag then blocks repeats.
		if (!Utility.isActive) {
			// Runs on a worker thread so the base-info refresh does not block the UI.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						StockBaseInfoTableUtil stockBaseInfoTableUtil = new StockBaseInfoTableUtil();
						stockBaseInfoTableUtil.init();
						stockBaseInfoTableUtil
								.updateStockBaseInfoFromService();
					} catch (Exception e) {
						// 更新失败时忽略
					}
				}
			}).start();
			if (Util.newsIds == null) {
				Util.newsIds = new ArrayList<>();
			}
			Util.initNewsFont(this);
			Utility.isActive = true;
			TargetManager.initTargetData(); // 初始化指标
			TargetManager.readTargetData(this);// 加载指标
		}
		// Analytics and JPush resume hooks, paired with the calls in onPause.
		MisUserAnalysis.onResume(this, Utility.systemConnection, true);
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		// Stops this page's timed requests before the activity pauses; startRefresh resumes them.
		stopRefresh(); // 停止页面请求
		super.onPause();
		// Cancels any pending network toast so it does not outlive the page.
		if (Utility.netToast != null) { 
			Utility.netToast.cancel();
		}
		MisUserAnalysis.onPause(this, Utility.systemConnection, true);
		JPushInterface.onPause(this);
	}

	protected void onStop() {
		super.onStop();
		// Data is saved only when no process of this package is in the foreground, so switching
		// between the app's own screens does not trigger it. Clearing isActive makes the next
		// onResume reload.
		if (!isAppOnForeground()) {
			Utility.isActive = false;
			SharedPreferencesManager.writePreferencesNewsFontSize(this);
			Utility.saveStockRecent(this,"ZXG", Utility.getSaveStockRecent(Utility.shareStockRecent));// 自选股
			TargetManager.saveTargetData(this); // 存储指标
			WidgetStockManager.saveWidgetStockData(this);
			WidgetStockManager.reStartWidget(this);
		}
	}

	@Override
	protected void onDestroy() {
		// The refresh entry and the receiver are removed before the service is unbound, while
		// localService still points at the service.
		removeFromRefreshCache();
		unregisterDataRefreshBroadcast(); // 只要离开当前页面则注销广播接收器
		unbindService(); // 只要离开首页则注销服务
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/* ＝＝＝＝＝＝＝========以上是生命周期事件========＝＝＝＝＝＝ */

	/**
	 * 得到资源中id
	 * 
	 * @param InnerClassName
	 * @param objName
	 * @return
	 * @throws Exception
	 */
	protected final int getResourceId(String InnerClassName, String objName)
			throws Exception {
		// Resolves a name to an R constant by reflection: for ("layout", "main") it loads the
		// nested class R$layout and reads its static int field main.
		int id = -1;
		String interInnerClassName = R.class.getPackage().getName()
				+ ".R$" + InnerClassName;
		// Class.forName throws before the try below when the nested class is missing, so that case
		// propagates as ClassNotFoundException.
		Class[] innerClassAry = { Class.forName(interInnerClassName) };
		int innerSize = innerClassAry.length;
		for (int i = 0; i < innerSize; i++) {
			Class<?> c = (Class<?>) innerClassAry[i];
			if (c.getName().equals(interInnerClassName)) {
				try {
					Field idfield = c.getField(objName);
					// The field is static, so the argument to getInt is ignored.
					id = idfield.getInt(objName);
				} catch (Exception ex) {
					// A missing field ends the lookup with this message instead of returning -1.
					throw new Exception("not find R." + InnerClassName + "."
							+ objName);
				}
			}
		}
		return id;
	}

	/**
	 * Returns the text before the first underscore of setLayoutName(); onCreate uses it to pick
	 * the layout resource.
	 */
	private String getLayoutRoot(String layoutName) {
		String key = setLayoutName().split("_")[0];
		return key;
	}

	/**
	 * 获得布局中对象集合，并取得tag做为KEY
	 * 
	 * @return
	 * @throws Exception
	 */
	private HashMap<String, Object> getViewsMulsLayout(String layoutNames)
			throws Exception {
		// All listed resources fill one map, so a view id named in two resources keeps the later
		// entry.
		HashMap<String, Object> viewNameMap = new HashMap<String, Object>();

		// Only a comma after the first character selects the multi-resource branch.
		if (layoutNames.indexOf(",") > 0) {
			String[] layoutNamesValues = layoutNames.split(",");
			for (String layoutNamesValue : layoutNamesValues) {
				viewNameMap = getViewObjLayout(layoutNamesValue, viewNameMap);
			}

		} else {
			viewNameMap = getViewObjLayout(layoutNames, viewNameMap);
		}

		return viewNameMap;

	}

	/**
	 * Reads the string resource named layoutName as a comma-separated list of id names, finds each
	 * view in this activity, tags it with its id name and stores it under that name. The tag is
	 * what onClick later turns into a method name.
	 */
	private HashMap<String, Object> getViewObjLayout(String layoutName,
			HashMap<String, Object> viewNameMap) throws Exception {
		View tempView = null;
		ArrayList tempList = null;
		String[] tempViewNameArry = null;
		String viewNameStrStr = "";

		int valueResId = getResourceId("string", layoutName);
		int[] layoutNamesValues = { valueResId };
		ArrayList viewName = ResourceManagerUtils
				.getMultResourceObject(layoutNamesValues); // 反射的是以逗号分隔的字串string
		viewNameStrStr = viewName.get(0).toString();

		tempViewNameArry = viewNameStrStr.split(",");
		for (String tempViewName : tempViewNameArry) {
			// A name with no matching R.id throws and stops the rest of onCreate.
			int tempId = getResourceId("id", tempViewName);
			int[] tempIds = { tempId };
			tempList = ResourceManagerUtils
					.getMultResourceObjectToAcvity(tempIds, this);
			tempView = (View) tempList.get(0);
			tempView.setTag(tempViewName);
			viewNameMap.put(tempViewName, tempList.get(0));
		}

		// 返回Value类型数组
		return viewNameMap;
	}

	/**
	 * 获得布局中对象集合，并取得tag做为KEY
	 * 
	 * @return
	 * @throws Exception
	 */
	protected final HashMap<String, Object> getViewInLayout(String layoutName)
			throws Exception {
		View tempView = null;
		String[] viewObjNames = null;

		int valueResId = getResourceId("string", layoutName);
		int[] layoutNamesValues = { valueResId };
		ArrayList viewName = ResourceManagerUtils
				.getMultResourceObject(layoutNamesValues); // 反射的是以逗号分隔的字串string

		viewObjNames = viewName.get(0).toString().split(",");
		HashMap viewLayoutMap = new HashMap(); // 保存控件引用
		for (String tempViewName : viewObjNames) {
			int tempId = getResourceId("id", tempViewName);
			int[] tempIds = { tempId };
			ArrayList tempList = ResourceManagerUtils
					.getMultResourceObjectToAcvity(tempIds, this);
			tempView = (View) tempList.get(0);
			tempView.setTag(tempViewName);
			viewLayoutMap.put(tempViewName, tempList.get(0));
		}

		return viewLayoutMap;
	}

	/**
	 * 针对view添加事件,相应view的tag属性值和事件回调方法相同,多层事件代理模式
	 */
	protected boolean SetViewOnClickAndTouchListenerUtils(String viewName) {
		// Returns true only when every listed name maps to a View; a null argument returns false.
		boolean result = false;
		Object tempObj = null;
		View tempView = null;
		String[] strViewNames = null;
		if (viewName != null) {
			strViewNames = viewName.toString().split(",");

			// "".split(",") yields one empty name, so this only triggers for inputs made solely of
			// commas.
			if (strViewNames.length == 0) {
				return result;
			}

			for (String ViewName : strViewNames) {
				try {
					tempObj = viewHashMapObj.get(ViewName);
					// The first key that is missing or not a View stops wiring, so the views
					// before it keep their listeners and the rest get none.
					if (tempObj instanceof View) {
						tempView = (View) tempObj;
						// Buttons get only the click listener; other views also get the touch
						// listener.
						if (tempView instanceof Button) {
							tempView.setOnClickListener(this);
						} else {
							tempView.setOnClickListener(this);
							tempView.setOnTouchListener(this);
						}
					} else {
						// 不是控件则停止设置
						return result;
					}
				} catch (Exception ex) {
					LogUtils.e("SetViewOnClickAndTouchListenerUtils",
							ex.getMessage().toString());
					return result;
				}
			}

			result = true;
		}
		return result;
	}

	/**
	 * menuBtn事件总入口
	 */
	@Override
	public void onClick(View view) {
		// The tag set in getViewObjLayout picks the route: shared menu tags go to the factory's
		// menu handler, all others to this screen's handler. A view without a tag throws, and the
		// error is only logged.
		try {
			if (isMenuBtn(view.getTag().toString())) {
				eventHandlerProxy(view, viewHashMapObj,
						EventInterfaceFactory
								.getSystemMenuBasicActivityInterface());
			} else {
				eventHandlerProxy(view, viewHashMapObj,
						getEventHandlerInterface());
			}
		} catch (Exception event) {
			LogUtils.e("onClick", event.toString());
		}
	}

	// bottomBtn是否正确
	private boolean isMenuBtn(String BtnName) {
		// Matching is by substring position in this comma list, not by exact name.
		String commonMenuBtn = "btnzx,btnpm,btnzj,btnyb,btnmore,back,search";
		if (commonMenuBtn.indexOf(BtnName) >= 0) {
			// On the real-time and K-line screens, "btnmore" goes to the subclass handler when
			// stockMark is "1" or "2", or when it is empty and the code does not start with "H";
			// for example mark "" with code "600000" returns false.
			if ((this instanceof StockRTImageActivity || this instanceof KLImageActivity)
					&& BtnName.equals("btnmore")
					&& (stockMark.equals("1") || stockMark.equals("2") || ("".equals(stockMark) && !stockCode.startsWith("H")))){
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * view事件总入口 手机未实现
	 * 
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The switch takes no action for any case, and returning false lets the event carry on to
		// normal click handling.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		}
		return false;
	}

	/**
	 * 拦截调用方法，调用事件接口方法
	 * 
	 * @param view
	 * @param methodName
	 * @param arg
	 * @param eventObj
	 * @throws Exception
	 */
	protected final void eventHandlerProxy(View view, String methodName,
			HashMap<String, Object> arg, Object eventObj) throws Exception {
		try {
			// getMethod finds only public methods, inherited ones included, that take exactly
			// (View, HashMap).
			eventObj
					.getClass()
					.getMethod(methodName, new Class[] { View.class,
							HashMap.class }).invoke(eventObj,
							new Object[] { view, arg });
		} catch (Exception ex) {
			// Any lookup or invocation failure is rethrown with the message prefixed by the
			// handler's class and method name.
			throw new Exception(
					new StringBuilder().append(eventObj.getClass().getName())
							.append(".").append(methodName).append(" ")
							.append(ex.getMessage()).toString());
		}
	}

	/**
	 * 拦截调用方法，约定onclick后加首字母大写的对应BUtton名。
	 * 
	 * @param view
	 * @param hashMapObj
	 * @param whObj
	 * @throws ApplicationException
	 */
	protected void eventHandlerProxy(View view, HashMap hashMapObj,
			Object whObj) throws ApplicationException {
		// The method name is "onClick" followed by the tag as returned by
		// CommonUtils.upperCaseString at index 0; the handler must declare it public with
		// parameters (View, HashMap).
		String methodName = "onClick"
				+ CommonUtils
						.upperCaseString(view.getTag().toString(), 0);
		LogUtils.d("eventHandlerProxy", "get Implement Method: " + methodName);
		try {
			// A missing method and a failing method are both only logged, so the click has no
			// effect and nothing reaches the caller despite the declared exception.
			Method objMethod = whObj.getClass().getMethod(methodName,
					new Class[] { View.class, HashMap.class });
			try {
				objMethod.invoke(whObj, new Object[] { view, hashMapObj });
			} catch (Exception ex2) {
				LogUtils.e("eventHandlerProxy", ex2.getMessage());
			}
		} catch (Exception ex) {
			LogUtils.e("eventHandlerProxy", ex.getMessage());
		}
	}

	/**
	 * 注册数据刷新广播
	 */
	private final void registerDataRefreshBroadcast() {
		// Filtering on intentAction means only broadcasts addressed to this instance's own string
		// reach the receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction(intentAction); // 每个页面对应的意图名称
		dataRecevier = new RefreshDataBroadcastReceiver();
		// The receiver is handed the same view map and handler that clicks use.
		dataRecevier.setViewHashMapObj(this.viewHashMapObj);
		dataRecevier.setEventHandleInterface(getEventHandlerInterface());
		super.registerReceiver(dataRecevier, filter);
		LogUtils.d("registerBroadcast", "register broadcase recevier to "
				+ intentAction);
	}

	/**
	 * 注销数据刷新广播
	 */
	private final void unregisterDataRefreshBroadcast() {
		// dataRecevier stays null when onCreate failed before registration, and the null check
		// then skips unregistering.
		if (isRegisterReceiver() && dataRecevier != null) {
			super.unregisterReceiver(dataRecevier);
			LogUtils.d("unRegisterBroadcast",
					"unregister broadcase recevier from " + intentAction);
		}
	}

	/**
	 * 绑定定时请求数据操作服务
	 */
	private boolean bindService() {

		// BIND_AUTO_CREATE creates the service if it is not running; onCreate ignores the returned
		// result.
		boolean result = false;
		Intent i = new Intent(this, SystemBasicLocalDataService.class);
		result = bindService(i, localConnection, Context.BIND_AUTO_CREATE);
		LogUtils.d("bindService", String.valueOf(isMainActivity()));
		return result;
	}

	/**
	 * 注销定时器，从微信返回时保留绑定
	 */
	private void unbindService() {
		// Only the main screen that holds the binding ever unbinds.
		if (isNeedBindService() && hasBindService && isMainActivity()) {
			// This flag is consumed: one destroy keeps the binding and clears the flag, and the
			// next destroy unbinds.
			if(WxUtil.isBackWeiXinBoo == true){
				WxUtil.isBackWeiXinBoo = false;
			} else {
				// Cleared first so that screens created afterwards do not pick up a service that
				// is being unbound.
				ResourceManagerUtils.setLocalService(null); // 清空管理对象中的绑定对象
				unbindService(localConnection); // 注销绑定服务
				hasBindService = false;
				LogUtils.d("unbindService", "unbindService from " + intentAction);
			}
		}
	}

	/**
	 * 暂停页面定时请求
	 */
	private void stopRefresh() {
		// stopRefresh, startRefresh and removeFromRefreshCache all do nothing unless the page
		// registers a receiver and a service is known, and each passes intentAction as the key.
		if (isRegisterReceiver() && localService != null) {
			localService.stopRefresh(intentAction);
		}
	}

	/**
	 * 开启定时请求
	 */
	private void startRefresh() {
		if (isRegisterReceiver() && localService != null) {
			localService.startRefresh(intentAction);
		}
	}

	private void removeFromRefreshCache() {
		if (isRegisterReceiver() && localService != null) {
			localService.removeFromRefreshCache(intentAction);
		}
	}

	/**
	 * 设置页面属性及初始化数据
	 */
	public abstract void setViewsProperty();

	/**
	 * 设置页面属性及初始化数据2
	 */
	public abstract void setViewProperty2();

	/**
	 * 保存控制器事件中需要处理的控件
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public abstract Object setEventHandlerInterface()
			throws ApplicationException;

	/**
	 * 设置布局名称
	 * 
	 * @return
	 */
	public abstract String setLayoutName();

	/**
	 * 获得布局中需要事件的控件属性列表,列表中逗号分隔 *
	 * 
	 * @return
	 */
	public abstract String SetViewOnClickListener();

	/**
	 * 是否是主页或者资讯页
	 * 
	 * @return
	 */
	public abstract boolean isMainActivity();

	/**
	 * 是否需要注册broadcast数据监听器
	 * 
	 * @return
	 */
	public abstract boolean isRegisterReceiver();

	/**
	 * 是否需要绑定定时任务服务
	 * 
	 * @return
	 */
	public abstract boolean isNeedBindService();

	/*********** 非UI线程请求数据方式 ***********/

	/** 初始化请求代表的类 */
	protected ActivityRequestContext initRequest = null;

	/**
	 * 自然K线图或者分时图依赖股票内码，或股吧的有无图片依赖股票内码
	 */
	public String innerCode = null;
	/**
	 * 自然K线图或者分时图依赖股票名称
	 */
	public String stockName = null;
	/**
	 * 自然K线图或者分时图依赖股票代码
	 */
	public String stockCode = null;
	/**
	 * 自然K线图或者分时图依赖股票代码标识
	 */
	public String stockMark = null;
	
	public String futuresId = null;
	
	public String futuresMaket=null;

	/**
	 * Holds requests made before the service was ready; entries leave only through sendRequest,
	 * which clears the whole queue.
	 */
	private final Vector<ActivityRequestContext> requestCache = new Vector<ActivityRequestContext>(); // 进入页面时，请求服务由于服务未启动完毕而未被处理或处理失败时，加入到暂时缓存队列

	/**
	 * Static, so queue access in every screen instance is serialized on this one lock.
	 */
	private static final Object mLock = new Object(); // 同步锁

	/**
	 * Only read and written through its getter and setter in this class.
	 */
	private boolean reStartRequestBoo = false;
	
	// 消息处理定义
	private static final int NETWORK_ERROR = 0; // 网络请求异常
	private static final int SERVICE_OK = 1; // 服务已准备就绪
	/**
	 * Created with no Looper argument, so it uses the Looper of the thread that constructs the
	 * activity, and showError and sendRequest run there.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NETWORK_ERROR:
				showError();
				break;
			case SERVICE_OK:
				sendRequest();
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	/**
	 * 初始化意图对象中的参数，该方法一般在控件初始化中调用,初始请求对象
	 */
	public void getInitBundle() {
		// Reads the "initRequest" extra written by the moveNextActivity helpers; without extras or
		// without that key, no fields change and nothing is queued.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initRequest = (ActivityRequestContext) bundle
						.getSerializable("initRequest");
				if (initRequest != null) {
					innerCode = initRequest.getInnerCode();
					stockCode = initRequest.getStockCode();
					stockName = initRequest.getStockName();
					stockMark = initRequest.getStockMark();
					futuresId = initRequest.getStockMark(); // 期货id
					
					// 设置期货市场
					if(!CommonUtils.isNull(innerCode) && !CommonUtils.isNull(stockCode)){
						// replaceAll treats stockCode as a regular expression and removes every
						// match; for innerCode "XYZ123" and stockCode "123" the market becomes
						// "XYZ".
						futuresMaket = innerCode.replaceAll(stockCode, "");
					}
					
					if(!super.isFinishing()){					
						// The progress dialog stays up until closeDialog(Process_Dialog) is
						// called.
						super.showDialog(Process_Dialog);
					}
					addRequestToRequestCache(initRequest); // 将页面初始化请求对象加入缓存队列
				}
			}
		}
	}
	
	/**
	 * @param intent
	 * 通过指定的intent初始化请求
	 */
	public void getInitBundle(Intent intent) {
		// Same steps as getInitBundle(), but for an Intent supplied by the caller instead of
		// getIntent().
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initRequest = (ActivityRequestContext) bundle
						.getSerializable("initRequest");
				if (initRequest != null) {
					innerCode = initRequest.getInnerCode();
					stockCode = initRequest.getStockCode();
					stockName = initRequest.getStockName();
					stockMark = initRequest.getStockMark();
					futuresId = initRequest.getStockMark(); // 期货id
					
					// 设置期货市场
					if(!CommonUtils.isNull(innerCode) && !CommonUtils.isNull(stockCode)){
						futuresMaket = innerCode.replaceAll(stockCode, "");
					}
					if(!super.isFinishing())
					super.showDialog(Process_Dialog);
					addRequestToRequestCache(initRequest); // 将页面初始化请求对象加入缓存队列
				}
			}
		}
	}

	/**
	 * 服务就绪后发送未发送的请求，将说有延迟请求对象加入等待队列
	 */
	public void addRequestToRequestCache(ActivityRequestContext requestCont) {
		// A null request is ignored. The request is queued under mLock even when the service is
		// bound, and the posted SERVICE_OK makes sendRequest flush the queue later on the
		// handler's thread.
		if (requestCont != null) {
			synchronized (mLock) {
				requestCache.add(requestCont);
			}
			// When the service is not yet bound, the request waits until onServiceConnected posts
			// the same message.
			if (this.hasBindService) { // 监听服务就绪，再发出请求
				mHandler.sendEmptyMessage(SERVICE_OK);
			}
		}
	}

	// 创建进度窗口
	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog calls this the first time each id is shown; returning null while finishing
		// means no dialog is created.
		if(isFinishing()){
			return null;
		}
		switch (id) {
		case Process_Dialog:
			isShowProcessDialog = true;
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中，请稍候...");
			return progressDialog;
		case Syn_Dialog:
			isShowSynDialog = true;
			ProgressDialog synDialog = new ProgressDialog(this);
			synDialog.setMessage("同步中，请稍候...");
			return synDialog;
		// Share_Dialog sets the sync flag, and closeDialog removes it under that same flag, as
		// it does for Syn_Dialog.
		case Share_Dialog:
			isShowSynDialog = true;
			ProgressDialog shareDialog = new ProgressDialog(this);
			shareDialog.setMessage("分享中，请稍候...");
			return shareDialog;
		default:
			return super.onCreateDialog(id);
		}
	}
	
	// 关闭对话框
	public void closeDialog(int id) {
		// removeDialog drops the cached dialog so the next showDialog builds a new one, which sets
		// the flag again; a close for a dialog not marked shown does nothing.
		if (isShowProcessDialog && id == Process_Dialog) {
			removeDialog(id);
			isShowProcessDialog = false;
		} else if (isShowSynDialog && (id == Syn_Dialog || id == Share_Dialog)) {
			removeDialog(id);
			isShowSynDialog = false;
		}
	}

	/**
	 * 显示错误提示
	 */
	public void showErrorHandler() {
		// Can be called off the UI thread: it posts NETWORK_ERROR so showError runs on the
		// handler's thread.
		Message msg = new Message();
		msg.what = NETWORK_ERROR;
		mHandler.sendMessage(msg);

	}

	/**
	 * 显示错误提示
	 */
	public void showError() {
		// Default does nothing; subclasses override it to show their error.
		return;
	}
	
	/**
	 * 显示提示
	 */
	public void showUpdateToast(boolean isSuccessBoo) {
		// Default does nothing; subclasses override it.
		return;
	}

	/**
	 * 定时请求缓存中的请求
	 */
	private void sendRequest() {
		// Holding mLock keeps requests added on another thread from slipping between the loop and
		// clear(). Each non-null request goes to the service with intentAction, and the queue is
		// then emptied.
		synchronized (mLock) { // 放在同步块中控制
			// Without a bound service the queue is kept as it is for a later SERVICE_OK.
			if (hasBindService) { // 在同步块中必须判断service是否已经绑定、
				if (!requestCache.isEmpty()) { // 请求对象是否为空
					for (int i = 0; i < requestCache.size(); i++) {
						ActivityRequestContext requestCont = requestCache.get(i);
						if(requestCont !=null){
							localService.sendRequest(intentAction, requestCont); // 向service服务发送请求
						}
					}
					requestCache.clear();
				}
			}
		}
	}

	public boolean isReStartRequestBoo() {
		return reStartRequestBoo;
	}

	public void setReStartRequestBoo(boolean reStartRequestBoo) {
		this.reStartRequestBoo = reStartRequestBoo;
	}

	public abstract void clearData();

	public String getInnerCode() {
		return innerCode;
	}

	public String getStockName() {
		return stockName;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockMark() {
		return stockMark;
	}

	public void setStockMark(String stockMark) {
		this.stockMark = stockMark;
	}
	
	public String getFuturesId() {
		return futuresId;
	}

	public String getFuturesMaket() {
		return futuresMaket;
	}

	// 跳转时使用的请求命令和目标页面
	private int requestCommand = -1;
	private Class requestClass = null;

	/**
	 * 根据请求参数设置请求命令和请求对象class
	 * 
	 * @param stockCode
	 * @param stockName
	 * @param innerCode
	 */
	public void setRequestParams(String stockCode, String stockName,
			String innerCode) { 
		// The checks run in order and the first match wins: any innerCode starting with "BOCE" in
		// any case takes the BOCE command, even when the code would also match a later test.
		if (innerCode.toUpperCase().startsWith("BOCE")) {
			requestCommand = R.string.COMMAND_LAYOUT_RT_BOCE;
			requestClass = StockRTImageActivity.class;
		} else if (!Utility.isStock(innerCode)) { // 大盘
			requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
			requestClass = DPRTImageActivity.class;
		} else if (stockCode.startsWith("H")) { // 恒生指数
			requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
			requestClass = StockRTImageActivity.class;
		} else if (stockCode.startsWith("IF") || stockCode.startsWith("TF")) { // 指数期货
			requestCommand = R.string.COMMAND_INDEX_FUTURES_RT;
			requestClass = StockRTImageActivity.class;
		} else {
			// Codes that pass the earlier tests are split by length: five characters or fewer
			// choose between two commands by innerCode, and a longer code such as "600000" gets
			// COMMAND_LAYOUT_RT.
			if (stockCode.length() <= 5) {
				if(innerCode.equals("6165") || innerCode.equals("6166")){
					requestCommand = R.string.COMMAND_HK_RT_ZS;
				} else {
					requestCommand = R.string.COMMAND_GOLD_SILVER_RT;
				}
				requestClass = StockRTImageActivity.class;
			} else {
				requestCommand = R.string.COMMAND_LAYOUT_RT;
				requestClass = StockRTImageActivity.class;
			}
		}
	}

	// 点击首页，进入个股实时或大盘实时
	public void setRequestParams(String mark) { 
		// Only marks "3", "4" and "5" open DPRTImageActivity; unknown marks fall back to the same
		// command and screen as "1" and "2".
		if (mark.equals("3") || mark.equals("4") || mark.equals("5")) { // 3或4或5
																		// --->
																		// 大盘(指数)
			requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
			requestClass = DPRTImageActivity.class;
		} else if (mark.equals("11")) { // 港股大盘(指数)
			requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
			requestClass = StockRTImageActivity.class;
		} else if (mark.equals("14")) { // 指数期货
			requestCommand = R.string.COMMAND_INDEX_FUTURES_RT;
			requestClass = StockRTImageActivity.class;
		} else if (mark.equals("12")) { // 金银外盘
			requestCommand = R.string.COMMAND_GOLD_SILVER_RT;
			requestClass = StockRTImageActivity.class;
		} else if (mark.equals("13")) {
			requestCommand = R.string.COMMAND_HK_RT_ZS;
			requestClass = StockRTImageActivity.class;
		} else if (mark.equals("1") || mark.equals("2")) { // 1或2 ---> 个股
			requestCommand = R.string.COMMAND_LAYOUT_RT;
			requestClass = StockRTImageActivity.class;
		} else if (mark.equals("6") || mark.equals("7") || mark.equals("8")) { // 基金
			requestCommand = R.string.COMMAND_FUND_RT;
			requestClass = StockRTImageActivity.class;
		} else {
			requestCommand = R.string.COMMAND_LAYOUT_RT;
			requestClass = StockRTImageActivity.class;
		}
	}

	// 按代码设置报价实时图的请求，IF/TF开头走指数期货命令
	public void setRequestParams(String stockCode, String stockMark) {
		// A null code takes the plain quote command.
		if (stockCode != null
				&& (stockCode.startsWith("IF") || stockCode.startsWith("TF"))) {
			requestCommand = R.string.COMMAND_LAYOUT_RT_QUOTE_ZJS;
			requestClass = StockRTImageActivity.class;
		} else {
			requestCommand = R.string.COMMAND_LAYOUT_RT_QUOTE;
			requestClass = StockRTImageActivity.class;
		}
	}

	public Class getRequestClass() {
		return requestClass;
	}

	public int getRequestCommand() {
		return requestCommand;
	}

	/**
	 * 判断App是否显示在前台
	 * 
	 * @return
	 */
	private boolean isAppOnForeground() {
		// True only when a running process named exactly like the package has
		// IMPORTANCE_FOREGROUND; a null process list gives false, so onStop then saves data.
		boolean isForeground = false;
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null) {
			return isForeground;
		}
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isForeground = true;
				break;
			}
		}
		return isForeground;
	}
	
	/**
	 * 跳转到另一新页面
	 * 
	 * @param c
	 * @param activity
	 */
	public void moveNextActivity(Class<?> c, ActivityRequestContext activity) {
		// The request goes under "initRequest", which the target reads in getInitBundle; with a
		// null request the target starts without one and queues nothing.
		Intent intent = new Intent();
		if (activity != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest", activity);
			intent.putExtras(bundle);
		}
		intent.setClass(this, c);
		startActivity(intent);
	}
	
	public void moveNextActivity(Class<?> c, ActivityRequestContext activity,boolean boo) {
		Intent intent = new Intent();
		// Leaving GridActivity first resets the WxUtil activity record and adds this activity to
		// it.
		if(this instanceof GridActivity){
			WxUtil.clearWxActivityData();
			WxUtil.addWxActiviy(this,true);
		}
		Bundle bundle = new Bundle();
		// "boo" is always put, even when no request is passed.
		bundle.putBoolean("boo", boo);
		if (activity != null) {
			bundle.putSerializable("initRequest", activity);
		}
		intent.putExtras(bundle);
		intent.setClass(this, c);
		startActivity(intent);
	}
	
	/**
	 * 以SINGLE_TOP方式切换页面
	 * @param c
	 * @param activity
	 */
	public void moveSwitchActivity(Class<?> c, ActivityRequestContext activity) {
		Intent intent = new Intent();
		// SINGLE_TOP delivers the intent to an existing instance of the target when it is already
		// on top instead of creating another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (activity != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest", activity);
			intent.putExtras(bundle);
		}
		intent.setClass(this, c);
		startActivity(intent);
	}

	/**
	 * 跳转到另一新页面
	 * 
	 * @param c
	 * @param activity
	 * @param moveType
	 *            跳转动画类型定义
	 */
	public void moveNextActivity(Class<?> c, ActivityRequestContext activity,
			int moveType) {
		Intent intent = new Intent();
		boolean boo = false;
		
		// Targets are compared by simple class name. From StockRankingHomeActivity to a real-time
		// screen, the tracked real-time screens are finished and their lists cleared; for the
		// other cases in this branch the intent gets SINGLE_TOP and CLEAR_TOP.
		if(c.getSimpleName().toString().equals("GridActivity")||
				c.getSimpleName().toString().equals("Splash")||
				c.getSimpleName().toString().equals("StockRTImageActivity")||
				c.getSimpleName().toString().equals("DPRTImageActivity")
			){
			
			if(this instanceof StockRankingHomeActivity && 
				(c.getSimpleName().toString().equals("StockRTImageActivity")||
						c.getSimpleName().toString().equals("DPRTImageActivity"))){
				int tempsize = Utility.stockRtActivityList.size();
				for(int i=0;i<tempsize;i++){
					Utility.stockRtActivityList.get(i).finish();
				}
				
				tempsize = Utility.dpRtActivityList.size();
				for(int i=0;i<tempsize;i++){
					Utility.dpRtActivityList.get(i).finish();
				}
				
				Utility.stockRtActivityList.clear();
				Utility.dpRtActivityList.clear();
				
			}else{
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			
		}else if(c.getSimpleName().toString().equals("KLImageActivity")&&
				(
					this instanceof RealTimeNewsActivity ||
					this instanceof NewsContentActivity ||
					this instanceof F10Activity || 
					this instanceof StockChengFenActivity || 
					this instanceof SingleGoodsNewsActivity ||
					this instanceof SingleGoodsF10Activity
					
				)
			){
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if(this instanceof F10Activity ||
					this instanceof StockChengFenActivity || 
					this instanceof SingleGoodsNewsActivity ||
					this instanceof SingleGoodsF10Activity
					){
				boo = true;
			}
		}
	
		if (activity != null) {
			// Marks Utility.isGetGoodsBoo when the request carries the COMMAND_GET_MYGOODS id.
			if(activity.getRequestID() == R.string.COMMAND_GET_MYGOODS){ // 判断是否是我的自选股
				Utility.isGetGoodsBoo = true;
			}
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest", activity);
			intent.putExtras(bundle);
		}
		intent.setClass(this, c);
		startActivity(intent);
		
		 // overridePendingTransition must come right after startActivity to apply; any other
		 // moveType keeps the default animation.
		 if (Utility.DEFAULT_MOVETYEP == moveType) {
	            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	        } else if (Utility.IMAGE_MOVETYPE == moveType) {
	            overridePendingTransition(R.anim.right_in,R.anim.left_out);
	        }
		 
		 // The tracked K-line screens are finished only after the new one has been started.
		 if(boo){
			 int tempsize = Utility.klActivityList.size();
				for(int i=0;i<tempsize;i++){
					Utility.klActivityList.get(i).finish();
				}
				Utility.klActivityList.clear();
		 }
	}
	
	/**
	 * 跳转到另一新页面
	 * 
	 * @param c
	 * @param activity
	 * @param moveType
	 *            跳转动画类型定义
	 */
	public void moveNextActivityForChengFen(Class<?> c, ActivityRequestContext activity, int moveType)
	{
		// Same as moveNextActivity with a move type, but without intent flags or closing tracked
		// screens.
		Intent intent = new Intent();
	
		if (activity != null) {
			if(activity.getRequestID() == R.string.COMMAND_GET_MYGOODS){ // 判断是否是我的自选股
				Utility.isGetGoodsBoo = true;
			}
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest", activity);
			intent.putExtras(bundle);
		}
		intent.setClass(this, c);
		startActivity(intent);
		
		 if (Utility.DEFAULT_MOVETYEP == moveType) {
	            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	        } else if (Utility.IMAGE_MOVETYPE == moveType) {
	            overridePendingTransition(R.anim.right_in,R.anim.left_out);
	        }		 
			
	}
	
	public void moveNextActivity(Class<?> c,boolean boo,int moveType) {
		Intent intent = new Intent();
		// Only GridActivity gets the clear-top flags; "boo" is always put.
		if(c.getSimpleName().toString().equals("GridActivity")){
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("boo", boo);
		intent.putExtras(bundle);
		intent.setClass(this, c);
		startActivity(intent);
		if (Utility.DEFAULT_MOVETYEP == moveType) {
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        } else if (Utility.IMAGE_MOVETYPE == moveType) {
            overridePendingTransition(R.anim.right_in,R.anim.left_out);
        }
	}

	/**
	 * 绑定apk下载服务
	 */
	protected void bindApkService() {
		// hasBindApkService becomes true only when downService connects, so an unbind before then
		// does nothing.
		Intent i = new Intent(this, ApkDownloadService.class);
		bindService(i, downService, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 解绑apk下载服务
	 */
	protected void unbindApkService() {
		if (hasBindApkService) {
			unbindService(downService);
			hasBindApkService = false;
		}
	}

	public ApkDownloadService getAPkService() {
		return apkService;
	}

	/**
	 * Writes the static apkService, so getAPkService returns the same service in every screen
	 * after any one of them connects.
	 */
	private ServiceConnection downService = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			apkService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			apkService = ((ApkDownloadService.LocalBinder) service).getService();
			hasBindApkService = true;
		}
	};
}

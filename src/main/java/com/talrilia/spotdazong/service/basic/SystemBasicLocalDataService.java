/*
 * Runs data requests on worker threads and reports each result to screens by broadcast.
 * sendRequest turns a request context into a DataPackage through the lazily created resolver. It
 * then starts an AsyncThread that sends the package through Network.processPackage, resolves the
 * reply into a list and broadcasts it under the caller's intent action. Packages that need
 * refreshing are kept in refreshCache, keyed by action, and one Timer re-sends all packages of one
 * action on a fixed period until stopRefresh, a package state of 1, or onDestroy. Changes to
 * refreshCache are made under mLock, and binding also starts a one-off software update check.
 */
package com.talrilia.spotdazong.service.basic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.talrilia.spotdazong.GridActivity;
import com.talrilia.spotdazong.KLImageActivity;
import com.talrilia.spotdazong.MyStockEditActivity;
import com.talrilia.spotdazong.NewBrowseActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.ShakingStockActivity;
import com.talrilia.spotdazong.Splash;
import com.talrilia.spotdazong.StockChengFenActivity;
import com.talrilia.spotdazong.StockRankingHomeActivity;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.com.ApplicationTimeOutException;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.com.ResourceManagerUtils;
import com.talrilia.spotdazong.com.data.request.DataPackage;
import com.talrilia.spotdazong.com.data.request.SoftwareUpdate;
import com.talrilia.spotdazong.com.data.request.StockFqPackage;
import com.talrilia.spotdazong.data.entity.TargetManager;
import com.talrilia.spotdazong.data.resolver.DataResolveInterface;
import com.talrilia.spotdazong.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.spotdazong.data.resolver.impl.StockFQDataContext;
import com.talrilia.spotdazong.image.basic.ImageUtil;
import com.talrilia.spotdazong.network.Network;
import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SystemBasicLocalDataService extends Service {

	/**
	 * Only key presence in refreshExclude is ever checked, so the stored value itself is never
	 * read.
	 */
	private final static int STOP_REFRESH = 1;

	/** 刷新时排除的request请求 */
	private static final HashMap<Integer, Integer> refreshExclude = new HashMap<Integer, Integer>();

	static {
		// Request ids listed here are screen-level requests that replace one another: when a new
		// one arrives for an action whose timer is running, removeExcludeRequest drops the first
		// cached id from this set.
		refreshExclude.put(R.string.COMMAND_LAYOUT_QUANQIUGUZHI, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_LAYOUT_WAIHUI, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_LAYOUT_WAIPAN, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_LAYOUT_ZLHY, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_LAYOUT_BOHAIXIANHUO, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_LAYOUT_ZDPH, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_LAYOUT_DSS, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_LAYOUT_ZSS, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_LAYOUT_SQS, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_LAYOUT_ZXG, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_LAYOUT_BOCE_ZXG, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_LAYOUT_HB, STOP_REFRESH);// 货币

		refreshExclude.put(R.string.COMMAND_LAYOUT_SB, STOP_REFRESH);// 商品

		refreshExclude.put(R.string.COMMAND_LAYOUT_ZJS, STOP_REFRESH);

		refreshExclude.put(R.string.COMMAND_FUND_CLOSE, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_FUND_OPEN, STOP_REFRESH);

		refreshExclude.put(R.string.COMMAND_BOND_COUNTRY, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_BOND_ENTERPRISE, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_BOND_FINANCE, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_BOND_CONVERT, STOP_REFRESH);

		refreshExclude.put(R.string.COMMAND_INDEX_FUTURES_RT, STOP_REFRESH);

		// The real-time ids in this group also pull their paired offer command out of the cache
		// when removed.
		refreshExclude.put(R.string.COMMAND_LAYOUT_RT, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_LAYOUT_RT_BOCE, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_FUND_RT, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_GOLD_SILVER_RT, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_HK_RT_ZS, STOP_REFRESH);

		refreshExclude.put(R.string.COMMAND_LAYOUT_RT_ZS, STOP_REFRESH);

		refreshExclude.put(R.string.COMMAND_LAYOUT_KLINE, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_KL_MIN, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_KL_FIVE_MIN, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_KL_FIFTEEN_MIN, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_KL_THIRTY_MIN, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_KL_HOUR, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_KL_WEEK, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_KL_MONTH, STOP_REFRESH);

	}

	/**
	 * Lets clients in the same process reach this service instance through getService.
	 */
	private final IBinder localBinder = new LocalBinder();

	// 存放需要刷新的命令
	private HashMap<String, ArrayList<DataPackage>> refreshCache;

	private Timer refreshTimer;

	private RefreshTimerTask refreshTimerTask;

	/**
	 * Set when startRefresh schedules a timer and cleared by stopRefresh or stopTimer, so at most
	 * one timer is scheduled at a time.
	 */
	private boolean isTimerRun;

	private DataResolveInterface dataResolveInterface;

	/**
	 * Guards refreshCache changes made by caller threads against the timer thread iterating it.
	 */
	private final Object mLock = new Object();

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind starts a new update-check thread.
		softupdate();
		return localBinder;
	}

	@Override
	public void onDestroy() {
		// Cancels any timer and discards the refresh cache before the service goes away.
		stopTimer();
		super.onDestroy();
		super.stopSelf();
	}

	/**
	 * <p>
	 * Title: 发送请求
	 * </p>
	 * <p>
	 * Description: 此方法中创建一个线程，此线程发送请求、处理数据和发送广播消息
	 * </p>
	 * 
	 * @param intentAction
	 * @param requestContext
	 * @see
	 */
	public void sendRequest(String intentAction,
			ActivityRequestContext requestContext) {
		DataPackage requestPackage = getDataResolveInterface()
				.getRequestPackage(requestContext);
		// A null package means nothing is sent and nothing is cached.
		if (requestPackage != null) {
			// The first request goes out at once with isRefreshThread false, so a failure of this
			// request may show the retry view.
			new AsyncThread(intentAction, requestPackage, false).start();
			// 刷新开始时，去除多线程情况下刷新缓存中多次请求的数据
			removeExcludeRequest(intentAction, requestPackage.getRequestID());

			if (requestContext.isNeedRefresh()) {
				// addToRefreshCache also calls startRefresh for this action.
				addToRefreshCache(intentAction, requestPackage);
			}
		}
	}

	/**
	 * <p>
	 * Title: 发送广播消息
	 * </p>
	 * <p>
	 * Description: 向某一个Activity发送广播消息，唤起Activity中的处理代码
	 * </p>
	 * 
	 * @param intentAction
	 *            广播的action
	 * @param id
	 *            拟发送的请求id
	 * @param state
	 *            意图处理结果状态
	 * @param dataList
	 *            拟发送的数据对象集合
	 * @param isRefreshThread
	 *            是否属于刷新线程的请求
	 * @see
	 */
	private void sendBroadCast(String intentAction, int id, int state,
			ArrayList<?> dataList, boolean isRefreshThread) {

		// The keys here are the ones RefreshDataBroadcastReceiver.onReceive reads back.
		Intent intent = new Intent(intentAction);
		Bundle dataBundle = new Bundle();
		dataBundle.putInt("requestID", id);
		dataBundle.putInt("state", state);
		dataBundle.putBoolean("isRefresh", isRefreshThread);
		// The raw cast lets any list compile, so the resolver's elements must really be Parcelable
		// for the bundle to be delivered.
		dataBundle.putParcelableArrayList("content", (ArrayList) dataList);
		intent.putExtras(dataBundle);
		super.sendBroadcast(intent);
	}

	/**
	 * <p>
	 * Title: 获取数据解析器
	 * </p>
	 * <p>
	 * Description: 采用单体模式
	 * </p>
	 * 
	 * @return
	 * @see
	 */
	public DataResolveInterface getDataResolveInterface() {
		// Created on first use. A factory exception is swallowed, leaving the field null so the
		// next call tries again.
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
	 * <p>
	 * Title: 开始刷新
	 * </p>
	 * 
	 * @param intentAction
	 * @see
	 */
	public void startRefresh(String intentAction) {
		// A timer starts only if none is running and this action has cached packages. For example,
		// while action A is refreshing, a call for action B does nothing.
		if (!isTimerRun && refreshCache != null && !refreshCache.isEmpty()) {
			if (refreshCache.containsKey(intentAction)) {
				refreshTimer = new Timer();
				refreshTimerTask = new RefreshTimerTask(intentAction);
				// The first run comes after 1 s, then repeats at the period chosen by
				// getRefreshTime.
				refreshTimer.schedule(refreshTimerTask, 1000,
						getRefreshTime(intentAction));
				isTimerRun = true;
				LogUtils.i("开始刷新", "start refresh " + intentAction);
			}
		}
	}

	// 子线程中获取的当前Activity对象
	SystemBasicActivity activity;

	/**
	 * The period is 30000 ms if any cached package for the action is COMMAND_NEWS_PMD and 5000 ms
	 * otherwise. It is fixed when the timer is scheduled, so packages added later do not change
	 * it.
	 */
	private long getRefreshTime(String intentAction) {
		ArrayList<DataPackage> packageList = refreshCache.get(intentAction);
		long refreshTime = 5000;
		for (int i = 0; i < packageList.size(); i++) {
			if (R.string.COMMAND_NEWS_PMD == packageList.get(i)
					.getRequestID()) {
				refreshTime = 30000;
				break;
			}
		}
		return refreshTime;
	}

	/**
	 * <p>
	 * Title: 停止刷新
	 * </p>
	 * 
	 * @param intentAction
	 * @see
	 */
	public void stopRefresh(String intentAction) {
		// intentAction is used only in the log. Whatever timer is running is cancelled, and the
		// cache is kept so a later startRefresh can resume with the same packages.
		if (isTimerRun) {
			if (refreshTimer != null)
				refreshTimer.cancel();
			if (refreshTimerTask != null)
				refreshTimerTask.cancel();
			isTimerRun = false;
			LogUtils.i("停止刷新", "stop refresh " + intentAction);
		}
	}

	/**
	 * Unlike stopRefresh, this also drops refreshCache and nulls the timer references.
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
		if (refreshCache != null) {
			refreshCache.clear();
			refreshCache = null;
		}
		isTimerRun = false;
		LogUtils.d("Destroy Timer", "......................");
	}

	/**
	 * On each tick, starts one AsyncThread per cached package of its action, each flagged as a
	 * refresh.
	 */
	private class RefreshTimerTask extends TimerTask {

		private String intentAction;

		public RefreshTimerTask(String intentAction) {
			this.intentAction = intentAction;
		}

		@Override
		public void run() {
			if (isTimerRun && refreshCache != null && !refreshCache.isEmpty()) {
				// The lock keeps the list from changing under this loop. The threads are only
				// started here, so their network work runs outside the lock.
				synchronized (mLock) {
					ArrayList<DataPackage> refreshPack = refreshCache
							.get(intentAction);
					// Once removeFromRefreshCache has dropped the action, ticks find nothing and
					// send nothing, but the timer keeps running.
					if (refreshPack != null) {
						for (int i = 0; i < refreshPack.size(); i++) {
							new AsyncThread(intentAction, refreshPack.get(i),
									true).start();
						}
					}
				}
			}
		}

	}

	/**
	 * <p>
	 * Title: 从刷新缓存中移除
	 * </p>
	 * 
	 * @param intentAction
	 * @see
	 */
	public void removeFromRefreshCache(String intentAction) {
		// Removes the cached packages but leaves any running timer scheduled.
		if (refreshCache != null && !refreshCache.isEmpty()) {
			if (refreshCache.containsKey(intentAction)) {
				synchronized (mLock) {
					refreshCache.remove(intentAction);
					LogUtils.i("取消缓存", "Clear " + intentAction + " refreshCache");
				}
			}
		}
	}

	/**
	 * <p>
	 * Title: 将线程加入到刷新缓存中
	 * </p>
	 * 
	 * @param intentAction
	 * @param requestPackage
	 * @see
	 */
	private void addToRefreshCache(String intentAction,
			DataPackage requestPackage) {
		synchronized (mLock) {
			if (refreshCache == null) {
				refreshCache = new HashMap<String, ArrayList<DataPackage>>();
			}
			// An empty cache simply gets a new one-element list for this action.
			if (refreshCache.isEmpty()) {
				ArrayList<DataPackage> packageList = new ArrayList<DataPackage>();
				packageList.add(requestPackage);
				refreshCache.put(intentAction, packageList);
				LogUtils.i("刷新缓存为空", "add 0x"
						+ Integer.toHexString(requestPackage.getRequestID())
						+ " to " + intentAction);
			} else {
				ArrayList<DataPackage> packageList = refreshCache
						.get(intentAction);
				if (packageList != null) {
					// At most one package per request id is kept per action. For example, with
					// [0x10, 0x20], adding a new 0x20 removes the old one and appends the new one
					// at the end, giving [0x10, 0x20'].
					for (int i = 0; i < packageList.size(); i++) {
						DataPackage pack = packageList.get(i);
						if (pack.getRequestID() == requestPackage
								.getRequestID()) {
							packageList.remove(i);
							LogUtils.i("删除刷新缓存中旧请求",
									Integer.toHexString(requestPackage
											.getRequestID())
											+ " to " + intentAction);
							break;
						}
					}
				} else {
					packageList = new ArrayList<DataPackage>();
				}
				packageList.add(requestPackage);
				refreshCache.put(intentAction, packageList);
				LogUtils.i("刷新缓存有数据", "add 0x"
						+ Integer.toHexString(requestPackage.getRequestID())
						+ " to " + intentAction);
			}
		}

		// Called outside the lock. It does nothing if a timer is already running, even one for
		// another action.
		startRefresh(intentAction);
	}

	/**
	 * <p>
	 * Title: 去掉刷新缓存中多次请求的数据
	 * </p>
	 * 
	 * @param intentAction
	 * @param requestID
	 * @see
	 */
	private void removeExcludeRequest(String intentAction, int requestID) {
		// Runs only while a timer is running, and only when the incoming id is itself in
		// refreshExclude.
		if (isTimerRun) {
			synchronized (mLock) {
				if (refreshCache != null && !refreshCache.isEmpty()) {
					if (refreshCache.containsKey(intentAction)) {
						// refreshCache 中只能有一个相同的请求哟
						boolean isExcludeRequest = refreshExclude.containsKey(requestID);
						// Example: the cache holds [COMMAND_LAYOUT_RT, COMMAND_STOCK_OFFER] and a
						// COMMAND_LAYOUT_KLINE request arrives. RT is the first excluded id, so it
						// is removed, then its paired STOCK_OFFER is removed as well, leaving an
						// empty list.
						if (isExcludeRequest) {
							ArrayList<DataPackage> requestList = refreshCache.get(intentAction);
							int size = requestList.size();
							for (int i = 0; i < size; i++) {
								DataPackage pack = requestList.get(i);
								if (refreshExclude.containsKey(pack.getRequestID())) {
									requestList.remove(i);
									/**
									 * 对于不同的request请求, 实时报价的命令可以去掉
									 */
									if (pack.getRequestID() == R.string.COMMAND_LAYOUT_RT || pack.getRequestID() == R.string.COMMAND_LAYOUT_RT_BOCE || pack.getRequestID() == R.string.COMMAND_LAYOUT_RT_ZS) {
										removeList(requestList,
												R.string.COMMAND_STOCK_OFFER);
									} else if (pack.getRequestID() == R.string.COMMAND_GOLD_SILVER_RT || pack.getRequestID() == R.string.COMMAND_HK_RT_ZS) {
										removeList(requestList,
												R.string.COMMAND_HK_STOCK_OFFER);
									} else if (pack.getRequestID() == R.string.COMMAND_INDEX_FUTURES_RT) {
										removeList(
												requestList,
												R.string.COMMAND_STOCKFUTURES_OFFER);
									} else if (pack.getRequestID() == R.string.COMMAND_FUND_RT) {
										removeList(requestList,
												R.string.COMMAND_FUND_OFFER);
									}
									LogUtils.i(
											"删除刷新缓存中的排斥请求",
											Integer.toHexString(requestID)
													+ " to " + intentAction);
									// Stopping after the first match removes at most one excluded
									// package per call. It also keeps the loop from indexing past
									// the list, which has shrunk while size is stale.
									break;
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Removes only the first package with the given id, and does nothing if that id is absent.
	 */
	private void removeList(ArrayList<DataPackage> requestList,
			int requestCommand) {
		for (int i = 0; i < requestList.size(); i++) {
			DataPackage pack = requestList.get(i);
			if (pack.getRequestID() == requestCommand) {
				requestList.remove(i);
				break;
			}
		}
	}

	public class LocalBinder extends Binder {
		public SystemBasicLocalDataService getService() {
			return SystemBasicLocalDataService.this;
		}
	}

	private void softupdate() {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				LogUtils.d("service softupdate ", "start....");
				String data = null;
				// No update check is made when Utility.systemConnection is -1. Network errors are
				// swallowed, which leaves data null.
				if (Utility.systemConnection != -1) {
					SoftwareUpdate su = new SoftwareUpdate(
							R.string.COMMAND_SOFT_UPDATE);
					try {
						Network.processPackage(su);
						data = String.valueOf(su.getData());
					} catch (Exception e1) {
					}

					LogUtils.d("service softupdate ", data);
					// The result is saved only when CommonUtils.isNull rejects neither a null nor
					// an empty result.
					if (!CommonUtils.isNull(data)) {
						Utility.saveSoftUpdateData(
								SystemBasicLocalDataService.this.getApplicationContext(), data);
					}

				}

				LogUtils.d("service softupdate ", "end....");
			}
		});

		thread.start();
	}

	/**
	 * Runs one package end to end: skip check, network call, then resolve and broadcast. Error
	 * paths return without broadcasting.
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

		public void run() {
			try {

				// If TargetManager.fqMap already has entries for this inner code, no request is
				// made. The package is dropped from this action's refresh list and no broadcast is
				// sent.
				if (dataPackage instanceof StockFqPackage) {
					String innerCode = ((StockFqPackage) dataPackage)
							.getInnerCode();
					ArrayList<StockFQDataContext> fqList = TargetManager
							.fqMap.get(innerCode);
					if (fqList != null) {
						removeList(refreshCache.get(intentAction),
								dataPackage.getRequestID());
						return;
					}
				}

				// The package is filled in place, so getState and the resolver read the reply from
				// the same object afterwards.
				Network.processPackage(dataPackage);
				// 状态1表示停盘
				if (dataPackage.getState() == 1) {
					// A state of 1 stops the timer, but this result is still broadcast.
					stopRefresh(intentAction);
					LogUtils.d("停盘", "停止刷新");
				}
			} catch (ApplicationTimeOutException e) {
				// A timeout is reported as type 1 and is not broadcast.
				setNetworkInfo(isRefreshThread, dataPackage, 1);// 跟新网络状态信息
				return;
			} catch (ApplicationException e) {
				setNetworkInfo(isRefreshThread, dataPackage, 2);// 跟新网络状态信息

				// 关闭提示框
				if (activity != null) {
					// activity was just stored by setNetworkInfo whenever an activity was current.
					activity.closeDialog(0);
				}
				return;
			} catch (Exception e) {
				// Any other exception is only logged, and the code falls through to resolve and
				// broadcast whatever the package holds.
				LogUtils.e("Network", e.getMessage() + " requestID 0x"
						+ Integer.toHexString(dataPackage.getRequestID()));
			}
			ArrayList<?> dataList = getDataResolveInterface().getData(
					dataPackage);
			sendBroadCast(intentAction, dataPackage.getRequestID(),
					dataPackage.getState(), dataList, isRefreshThread);
		}
	}

	/**
	 * 跟新网络状态信息
	 * 
	 * @param excepType
	 *            1：请求连接超时
	 */
	private void setNetworkInfo(boolean isRefreshThread, DataPackage dataPackage, int excepType) {

		// Every exception here is swallowed, so UI updates from this error path fail silently.
		try {
			if (ResourceManagerUtils.getActivity() != null) {
				// Also stored in the field so that AsyncThread can close this activity's dialog
				// after an ApplicationException.
				activity = (SystemBasicActivity) ResourceManagerUtils.getActivity();
				if (activity != null && !activity.isFinishing()) {
					// 验证启动界面无法连接网络
					if (activity instanceof Splash) {
						// On the splash screen, records whether any active network is available.
						ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo info = cm.getActiveNetworkInfo();
						if (info == null || !info.isAvailable()) {
							Splash.isCheckNetwork = false;
						} else {
							Splash.isCheckNetwork = true;
						}
					}

					// 关闭提示框
					if (dataPackage.getRequestID() != R.string.COMMAND_PMD_MARK) {
						// On a grid screen not in my-stock mode, the dialog closes for any id
						// except the two ZXG ids. In my-stock mode, only COMMAND_LAYOUT_ZXG closes
						// it.
						if (activity instanceof GridActivity) {
							if (!((GridActivity) activity).isMyStockType()) {
								if (dataPackage.getRequestID() != R.string.COMMAND_LAYOUT_ZXG
										&& dataPackage.getRequestID() != R.string.COMMAND_LAYOUT_BOCE_ZXG) {
									activity.closeDialog(0);
								}
							} else if (dataPackage.getRequestID() == R.string.COMMAND_LAYOUT_ZXG
									&& dataPackage.getRequestID() != R.string.COMMAND_LAYOUT_BOCE_ZXG) {
								activity.closeDialog(0);
							}
						} else {
							activity.closeDialog(0);
						}
					}

					// 重新注册传感器
					if (activity instanceof ShakingStockActivity
							&& !activity.isFinishing()) {
						((ShakingStockActivity) activity).registerSensor();
					}

					// 关闭自选股刷新提示框
					if ((activity instanceof MyStockEditActivity)
							&& !activity.isFinishing() && Utility.isSyn) {
						Utility.isSyn = false;
					}
					// 关闭K线请求更多数据提示框
					if (activity instanceof KLImageActivity
							&& ImageUtil.isKLCommand(dataPackage.getRequestID())) {
						ImageUtil.isStartRequestMoreBoo = false;
					}

					// On a timeout, ranking, constituent, browse and grid screens call
					// showUpdateToast(false) and clear the restart flag, but only when that flag
					// was set.
					if (excepType == 1) {

						// 停止提示用户连接超时
						if (activity.isReStartRequestBoo()) {

							if ((activity instanceof StockRankingHomeActivity
									|| activity instanceof StockChengFenActivity
									|| activity instanceof NewBrowseActivity || activity instanceof GridActivity)) {
								activity.showUpdateToast(false);
								activity.setReStartRequestBoo(false);
							}

						}

					}

					// 界面显示“点击重试”
					if (!isRefreshThread
							&& dataPackage.getRequestID() != R.string.COMMAND_PMD_MARK) {
						// The retry view appears only for first-time requests, never for timer
						// refreshes or COMMAND_PMD_MARK, using the same grid and my-stock split as
						// the dialog logic above.
						if (activity instanceof GridActivity) {
							if (!((GridActivity) activity).isMyStockType()) {
								if (dataPackage.getRequestID() != R.string.COMMAND_LAYOUT_ZXG) {
									activity.showErrorHandler();
								}
							} else if (dataPackage.getRequestID() == R.string.COMMAND_LAYOUT_ZXG) {
								activity.showErrorHandler();
							}
						} else {
							// 非自选股命令 显示“点击重试”
							if (dataPackage.getRequestID() != R.string.COMMAND_LAYOUT_ZXG) {
								activity.showErrorHandler();
							}
						}
					}
					// A timeout shows the network message only when Util reports no connection. An
					// ApplicationException of type 2 always shows it.
					if (excepType == 1) {
						if (!Util.isNetworkConnected()) {
							Utility.showInfo(
									activity,
									getText(R.string.networkInfo).toString(), 2);
						}
					} else if (excepType == 2) {
						Utility.showInfo(activity, getText(R.string.networkInfo)
								.toString(), 2);
					}

				}

			}

		} catch (Exception e) {

		}

	}

}

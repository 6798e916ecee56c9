package com.talrilia.spotdazong;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.HScrollView;
import com.talrilia.spotdazong.activity.basic.RankingHomeAdapter;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.entity.ChangeStockTool;
import com.talrilia.spotdazong.data.entity.TargetManager;
import com.talrilia.spotdazong.data.resolver.impl.GoldDataContext;
import com.talrilia.spotdazong.data.resolver.impl.ListViewMenu;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.event.impl.StockRankingHomeEventImpl;
import com.talrilia.spotdazong.network.CheckNetwork3gwap;
import com.talrilia.spotdazong.pushHuaWei.MyPushReceiver;
import com.talrilia.spotdazong.pushHuaWei.SharedPrefHelper;
import com.talrilia.spotdazong.pushJG.JPushUtil;
import com.talrilia.spotdazong.security.SecurityManagerUtils;
import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.util.Util;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StockRankingHomeActivity extends SystemMenuBasicActivity implements
		GestureDetector.OnGestureListener {
	/**
	 * Set to the running screen in setViewsProperty, so other classes can reach it statically; it
	 * is never cleared here.
	 */
	public static StockRankingHomeActivity instance = null;
	private RelativeLayout back, errorLayout;
	private TextView toptext;
	/**
	 * A single list reused by both initMenu(int) and initInnerMenu. Each call empties and refills
	 * this same object and returns it, so dataSource and mainAdapter end up holding one shared
	 * instance.
	 */
	private ArrayList<ListViewMenu> stockRank = new ArrayList<ListViewMenu>();
	/**
	 * Static guard for the one-time background start-up in setViewsProperty; it stays true for the
	 * life of the process, even when the screen is recreated.
	 */
	public static boolean isInit = false;
	/** 左侧按钮 */
	private ImageView stockLeft;
	/** 右侧按钮 */
	private ImageView stockRight;
	/** 刷新按钮 */
	private RelativeLayout refreshBtn;
	/* 数据源 */
	private ArrayList<ListViewMenu> dataSource;
	/** 手势切换类 */
	private GestureDetector mGestureDetector;
	/** 第一个Button **/
	private Button bohaixianhuo_view;
	/**
	 * Tab buttons map to tab indices in the same order everywhere: bohaixianhuo -1, dashangsuo 0,
	 * zhengshangsuo 1, shangqisuo 2, zhongjinsuo 3, shhuangjin 4, gjgjinshu 5, zihuangjin 6,
	 * swhuangjin 7, qijin 8; mHandler, initListData and showUpdateToast all rely on this order.
	 */
	private Button dashangsuo_view;
	private Button zhengshangsuo_view;
	private Button shangqisuo_view;
	private Button zhongjinsuo_view;
	private Button shhuangjin_view;
	private Button gjgjinshu_view;
	private Button zihuangjin_view;
	private Button swhuangjin_view;
	private Button qijin_view;
	/** 存放二级页面的数据 */
	public static ArrayList<StockDataContext> subDataList = new ArrayList<StockDataContext>();
	/** 存放黄金二级页面的数据 */
	public List<GoldDataContext> goldlistData = new ArrayList<GoldDataContext>();
	/** 第一个ListView数据 */
	private RankingHomeAdapter mainAdapter;
	/** 二级列表 */
	public SlidableListView mSubList;
	/**
	 * Adapter type 1 in setSubListAdapter; only this adapter's header views get sort listeners.
	 */
	public StockRankingSubListAdapter subAdapter;
	/** 黄金二级数据适配器 */
	public GoldDataListAdapter goldDataListAdapter;
	/** 九宫格二级页面adapter */
	public GridListAdapter gridlistAdapter;
	/**
	 * First-level menu list, filled by mainAdapter from initMenu or initInnerMenu.
	 */
	private ListView mList;
	/** 分割，显示main和sub */
	private FrameLayout mFrameLayout;
	/** 呈现主目录下的各个子目录 */
	private LinearLayout firstView;
	/** 显示二三级页面 */
	private LinearLayout secondView, subbar, mNameBar;
	/**
	 * One toast created in setLayoutName and reused by setToast and showUpdateToast, so a new
	 * message replaces the old text instead of stacking.
	 */
	private Toast toast;
	private View linearlayout01;
	/**
	 * Tab-row scroller; its maximum width is the summed width of all ten tab buttons, computed in
	 * onWindowFocusChanged.
	 */
	private HScrollView hsv;
	private int scrollViewWith;
	private ImageView arrowhs, arrowzdf, arrowprice;
	/** 标签栏左右滚动提示图片 */
	private ImageView leftImage, rightImage;
	private DisplayMetrics displayMetrics;
	/** 滑动时各滑动列表y轴坐标的初始值和终值 */
	private int touchy, listViewCurrenttop, listViewCurrentbottom;
	/**
	 * Each sort header carries an Integer sort code set in setSortListener; clicks on views with
	 * no tag are ignored. Exceptions from the handler are printed and swallowed.
	 */
	private View.OnClickListener btnsortListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if (obj != null) {
				int sortType = ((Integer) obj).intValue();
				String methodName = "onClickBtnSort";
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("activity", StockRankingHomeActivity.this);
				param.put("viewHashMapObj", viewHashMapObj);
				param.put("sortType", sortType);
				try {
					eventHandlerProxy(v, methodName, param,
							getEventHandlerInterface());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	/** 切换顶部市场标签，10为返回 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Re-selecting the current tab does nothing, so its request is not issued twice.
			// tabIndex is only ever set to values from -1 to 8 here, so message 10 (back) always
			// passes this check.
			if (msg.what == tabIndex)
				return;
			switch (msg.what) {
			// Each tab case marks its own button selected first; initListData then clears the
			// previous button, which it finds through the old tabIndex.
			case -1:
				bohaixianhuo_view.setSelected(true);
				bohaixianhuo_view.setFocusable(true);
				initListData(-1);
				break;
			case 0:
				dashangsuo_view.setSelected(true);
				dashangsuo_view.setFocusable(true);
				initListData(0);
				break;
			case 1:
				zhengshangsuo_view.setSelected(true);
				zhengshangsuo_view.setFocusable(true);
				initListData(1);
				break;
			case 2:
				shangqisuo_view.setSelected(true);
				shangqisuo_view.setFocusable(true);
				initListData(2);
				break;
			case 3:
				zhongjinsuo_view.setSelected(true);
				zhongjinsuo_view.setFocusable(true);
				initListData(3);
				break;
			case 4:
				shhuangjin_view.setSelected(true);
				shhuangjin_view.setFocusable(true);
				initListData(4);
				break;
			case 5:
				gjgjinshu_view.setSelected(true);
				gjgjinshu_view.setFocusable(true);
				initListData(5);
				break;
			case 6:
				zihuangjin_view.setSelected(true);
				zihuangjin_view.setFocusable(true);
				initListData(6);
				break;
			case 7:
				swhuangjin_view.setSelected(true);
				swhuangjin_view.setFocusable(true);
				initListData(7);
				break;
			case 8:
				qijin_view.setSelected(true);
				qijin_view.setFocusable(true);
				initListData(8);
				break;
			// Back message: paging counters are reset, then a second-level view returns to the
			// menu; at the menu level the tab is reset to -1 and the screen finishes.
			case 10:
				initListViewItem();
				if (!isFirstView) {
					backhandler();
					break;
				}
				tabIndex = -1;
				finish();
				break;

			default:
				break;
			}
		}
	};
	/** button click tabIndex */
	private static int tabIndex = -1;
	private boolean topSizeChanged;
	public static int totalItemCount = 30;
	/**
	 * Static flag that is true while the first-level menu is showing; it gates back handling,
	 * touch paging, flings and the error and toast methods.
	 */
	public static boolean isFirstView = true;

	/**
	 * firstItem, ItemCount and totalCount are written by the scroll listener and read by setToast,
	 * getRequestNumber and addStockRequest.
	 */
	public static int firstItem = 0;
	public static boolean isListViewScrollStop = true;
	public static int ItemCount = 29;
	public static int state = -1;
	private static boolean isFromDestory = false;
	public int flagStock = 0;
	public static int totalCount = 0;
	/**
	 * totalItemCountNow counts rows loaded so far and grows by one page per append; index is the
	 * number of the next 30-row page. Both are reset by initListViewItem.
	 */
	public static int totalItemCountNow = 30;
	public static int index = 1;
	private int subIndex = 0;
	public int isNeedFling = 0;
	/**
	 * Set by onScroll: true when the latest drag was mostly horizontal, which lets onFling forward
	 * a column fling.
	 */
	private boolean isFlingcolumn = false;

	/** 适配器标记 */
	private int adapterType = -1;
	/** 外盘数据点击pos **/
	private int index_waipanmarket = 0;
	private View view_waipanmarket = null;
	/**
	 * 滑动监听事件
	 */
	private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {
		// 该方法在滚动时会不断调用
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 当前第一个可见项的索引
			firstItem = firstVisibleItem;
			// 当前可见项的总数
			ItemCount = visibleItemCount;

			// totalCount is the number of rows the list currently holds; addStockRequest compares
			// it with totalItemCountNow to see whether every loaded row has been shown.
			totalCount = totalItemCount;

		}

		// 该方法在滚动状态改变时调用
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The state is stored first, because the delayed runnable in setToast reads it after
			// this call returns.
			state = scrollState;
			// Tab -1 and the gold tabs (4 to 8) fetch their data in one request, so scrolling does
			// not page them.
			if (tabIndex == -1 || tabIndex > 3)
				/** 渤海现货及黄金类不做请求 */
				return;
			// Paging is only allowed once flagStock is 1. The loading dialog is skipped when the
			// sub adapter reports null data, but setToast still schedules the request.
			if (flagStock == 1
					&& (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)) {
				if (!subAdapter.isDataNull) {
					showDialog(0);
				}

				setToast();
			}

		}

	};

	/**
	 * Opens the second level for the clicked menu row. The row key joins tab and position, so tab
	 * 2, position 1 gives "2_1". Any failure is swallowed, so a click that throws leaves the views
	 * as initSecondView left them.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			try {
				initSecondView(view, position);
				String rankTabType=tabIndex+"_"+position;
				subIndex = position;
				String methodName = "onItemClick";
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("tabType", rankTabType);
				params.put("activity", StockRankingHomeActivity.this);
				eventHandlerProxy(view, methodName, params,
						getEventHandlerInterface());
			
			
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Forwards the clicked quote row's position to the handler's "onSubItemClick", with mSubList
	 * as the source view; exceptions are ignored.
	 */
	private AdapterView.OnItemClickListener subItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			String methodName = "onSubItemClick";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("position", position);
			param.put("activity", StockRankingHomeActivity.this);
			try {
				eventHandlerProxy(mSubList, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}

		};
	};

	/**
	 * Rebuilds the menu for the current tab and shows the first-level view together with the tab
	 * bar.
	 */
	private void changemarketlist(View view, int position) {
		/** 二级菜单清空一级菜单数据 */
		dataSource = null;
		dataSource = initMenu(tabIndex);
		mainAdapter.addData(dataSource);
		subbar.setVisibility(View.VISIBLE);
		firstView.setVisibility(View.VISIBLE);
		secondView.setVisibility(View.GONE);
		toptext.setText(R.string.stockranking);
	}

	/**
	 * 改变期货首页tab显示并请求数据
	 * 
	 * @param view
	 *            外盘需切换标签
	 * @param position
	 *            标签在列表中的索引
	 */
	protected void changefuturelist(View view, int position) {
		// The view and position are kept so the chosen inner market can be found again later.
		view_waipanmarket = view;
		index_waipanmarket = position;
		clearDataSource();
		isFirstView = false;
		LinearLayout.LayoutParams listViewParams = (LinearLayout.LayoutParams) mFrameLayout
				.getLayoutParams();
		listViewParams.height = Utility.heightmiddlearea;
		mFrameLayout.setLayoutParams(listViewParams);

		TextView subView = (TextView) view.findViewById(R.id.title);
		toptext.setText(subView.getText().toString());
		// Titles over 10 characters shrink the title font by 2; topSizeChanged tells backhandler
		// to restore the normal size.
		if (subView.getText().toString().length() > 10) {
			toptext.setTextSize((Utility.fontSizeTopText - 2));
			topSizeChanged = true;
		}
		if (back != null)
			back.setVisibility(View.VISIBLE);
		stockLeft.setVisibility(View.VISIBLE);
		stockRight.setVisibility(View.VISIBLE);

		/** 二级菜单清空一级菜单数据 */
		dataSource = null;
		// Loads the inner list for positions 0 to 7 and hides the tab bar while it is shown.
		dataSource = initInnerMenu(position);
		mainAdapter.addData(dataSource);
		subbar.setVisibility(View.GONE);
		firstView.setVisibility(View.VISIBLE);
		secondView.setVisibility(View.GONE);

		showDialog(0);

	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public String SetViewOnClickListener() {
		// Comma-separated view names that the base class looks up to attach click listeners; the
		// base class's own names are appended.
		return "bohaixianhuo,dashangsuo,zhengshangsuo,shangqisuo,zhongjinsuo,shhuangjin,"
				+ "gjgjinshu,zihuangjin,swhuangjin,qijin,"
				+ "stockLeft,stockRight," + super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The base implementation runs first for its side effects; its return value is replaced by
		// the ranking-home interface from the factory.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getStockRankingHomeInterface();
	}

	@Override
	public void setViewsProperty() {
		// Set-up order matters: the flags and paging counters are reset before the base class
		// builds the views, and everything after the super call reads views from viewHashMapObj,
		// which is filled by then.
		isneedchangemenubg = true;
		isFirstView = true;
		Util.isMainActive = true;
		initListViewItem();
		StockRankingHomeEventImpl.initColumn();
		isNeedFling = 1;
		isneedgetnewtype = 0;
		super.setViewsProperty();
		TargetManager.initTargetData();
		TargetManager.readTargetData(this);
		// Published before the background thread starts, which uses this instance as its context.
		instance = this;
		adapterType = -1;

		// Runs only once per process: it updates the stock base-info table from the service, then
		// starts push registration on a worker thread so the screen is not blocked.
		if (!isInit) {
			// 初始化股票信息并更新数据库
			userRemark();
			new Thread(new Runnable() {

				@Override
				public void run() {
					StockBaseInfoTableUtil stockBaseInfo = new StockBaseInfoTableUtil();
					stockBaseInfo.init();
					stockBaseInfo.updateStockBaseInfoFromService();
					LogUtils.d("test", "SecurityPullXml finished!");
					// 证券信息获取完毕
					SecurityManagerUtils.isHavingSecurity = true;
					JPushInterface.init(getApplicationContext()); // 初始化极光推送sdk
					JPushUtil.setStyleCustom(getApplicationContext());
					final String devicetoken = JPushInterface
							.getRegistrationID(getApplicationContext());
					LogUtils.d("devicetoken", devicetoken);
					Util.isOpenPush = SharedPreferencesManager
							.readNewsPushFlag(StockRankingHomeActivity.this);

					// isSendDeviced becomes true only when the registration ID is null or empty.
					if (devicetoken == null || devicetoken.equals("")) {
						Utility.isSendDeviced = true;
					} else {
						Utility.isSendDeviced = false;
					}
					
					if (!CommonUtils.isNull(devicetoken) && Util.isOpenPush
							&& Utility.isSendDeviced) {
						Utility.tmid = devicetoken;
						Utility.requesHuaweiNewsPush("enabled");
					}
					SharedPrefHelper.init(getApplicationContext());
					MyPushReceiver.getToken(getApplicationContext()); // 华为推送token
				}
			}).start();

			// Set right after the thread starts, not when it finishes, so a quick recreation does
			// not start a second thread.
			isInit = true;
		}

		// 1 lets scroll and touch gestures trigger paging or refresh requests.
		flagStock = 1;// 判断是否可下拉刷新数据
		/** 查找导航栏股票名称 */
		toptext = (TextView) viewHashMapObj.get("toptext");
		back = (RelativeLayout) viewHashMapObj.get("back");
		toptext.setText(R.string.stockranking);
		stockLeft = (ImageView) viewHashMapObj.get("stockLeft");
		stockRight = (ImageView) viewHashMapObj.get("stockRight");
		errorLayout = (RelativeLayout) viewHashMapObj.get("errorLayout");
		errorLayout.setVisibility(View.GONE);
		errorLayout.setOnClickListener(btnLintener);
		leftImage = (ImageView) viewHashMapObj.get("left_");
		rightImage = (ImageView) viewHashMapObj.get("right_");
		displayMetrics = getResources().getDisplayMetrics();
		linearlayout01 = (View) viewHashMapObj.get("linearlayout01");

		// The activity itself listens for gestures; onTouch and onTouchEvent feed events to this
		// detector.
		mGestureDetector = new GestureDetector(this);
		bohaixianhuo_view = (Button) viewHashMapObj.get("bohaixianhuo");
		// The first tab starts selected, matching the initial tabIndex of -1 and the request
		// queued at the end of this method.
		bohaixianhuo_view.setSelected(true);
		StockRankingHomeEventImpl.mainIndex = -1;
		dashangsuo_view = (Button) viewHashMapObj.get("dashangsuo");
		zhengshangsuo_view = (Button) viewHashMapObj.get("zhengshangsuo");
		shangqisuo_view = (Button) viewHashMapObj.get("shangqisuo");
		zhongjinsuo_view = (Button) viewHashMapObj.get("zhongjinsuo");
		shhuangjin_view = (Button) viewHashMapObj.get("shhuangjin");
		gjgjinshu_view = (Button) viewHashMapObj.get("gjgjinshu");
		zihuangjin_view = (Button) viewHashMapObj.get("zihuangjin");
		swhuangjin_view = (Button) viewHashMapObj.get("swhuangjin");
		qijin_view = (Button) viewHashMapObj.get("qijin");
		mFrameLayout = (FrameLayout) viewHashMapObj.get("framelayout");
		subbar = (LinearLayout) viewHashMapObj.get("subbar");
		firstView = (LinearLayout) viewHashMapObj.get("firstview");
		secondView = (LinearLayout) viewHashMapObj.get("secondview");

		mList = (ListView) viewHashMapObj.get("homelist");

		mSubList = (SlidableListView) viewHashMapObj.get("sublist");

		LinearLayout.LayoutParams listViewParams = (LinearLayout.LayoutParams) mFrameLayout
				.getLayoutParams();
		listViewParams.height = Utility.heightmiddlearea;
		mFrameLayout.setLayoutParams(listViewParams);

		// The menu starts with the tab 0 list; dataSource stays null until a tab change or an
		// inner list fills it.
		mainAdapter = new RankingHomeAdapter(this, initMenu(0), mList);
		mainAdapter.gravitytype = 1;
		mList.setAdapter(mainAdapter);
		// mList只是一级,故不需要setSlidableListView(mList);
		mList.setOnItemClickListener(itemClickListener);

		// The grid and list adapters are both built over the static subDataList.
		gridlistAdapter = new GridListAdapter(this, subDataList);
		subAdapter = new StockRankingSubListAdapter(this, subDataList);
		// Attaches the grid adapter; because adapterType was reset to -1, this call is not
		// skipped.
		setSubListAdapter(0);
		subAdapter.changeListType(0);

		goldDataListAdapter = new GoldDataListAdapter(this, goldlistData,
				mSubList);
		mSubList.setOnItemClickListener(subItemClickListener);
		// Touches on the quote list go to onTouch, which detects vertical drags for refresh
		// requests.
		mSubList.setOnTouchListener(this);
		mSubList.setOnScrollListener(listViewOnScrollListener);

		try
		{
		  // A failure to bind the service is ignored and set-up continues.
		  bindApkService();
		}
		catch ( Exception e )
		{}

		CheckNetwork3gwap check = new CheckNetwork3gwap(
				StockRankingHomeActivity.this, Utility.phoneMgr);
		check.startCheck();

		// Initial load for tab -1, using the same arguments as initListData(-1) and the error
		// retry; the loading dialog shows until the response arrives.
		ActivityRequestContext request = SystemRequestCommand
				.getMultiSnapShotRequestContext(
						R.string.COMMAND_LAYOUT_BOHAIXIANHUO, 477, 0, 0, 0,
						100);
		request.setNeedRefresh(true);
		addRequestToRequestCache(request);
		showDialog(0);
	}

	/**
	 * Last row to refresh: the visible end plus 10, capped at the last loaded row. With 30 rows
	 * loaded, 15 gives 25, and 25 gives 29.
	 */
	public static int setLastRefreshItem(int lVisibleItem) {
		int index;
		if (lVisibleItem < (totalItemCountNow - 10))
			index = lVisibleItem + 10;
		else
			index = totalItemCountNow - 1;

		return index;
	}

	public static int getRequestNumber() {
		// The visible window is widened by 10 rows on each side and clamped to [0,
		// totalItemCountNow - 1]. For firstItem 25, ItemCount 10 and totalItemCountNow 60, the
		// last row is 45, the first is 15, and the result is 31.
		int index = setLastRefreshItem(firstItem + ItemCount) + 1;
		int num = index - setFirstRefreshItem(firstItem);
		// With 30 rows loaded and firstItem 50, the last row is 29 + 1 = 30 and the first is 40,
		// so the count is clamped from -10 to 0.
		if (num < 0)
			num = 0;

		return num;
	}

	/**
	 * First row to refresh: 10 rows above the first visible one, never below 0. For example, 12
	 * gives 2 and 9 gives 0.
	 */
	public static int setFirstRefreshItem(int fVisibleItem) {
		int index;
		if (fVisibleItem > 9)
			index = fVisibleItem - 10;
		else
			index = 0;

		return index;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Button widths are only known after layout, so they are summed here on each focus change
		// instead of in setViewsProperty.
		scrollViewWith = 0;
		scrollViewWith += bohaixianhuo_view.getWidth()
				+ dashangsuo_view.getWidth() + zhengshangsuo_view.getWidth()
				+ shangqisuo_view.getWidth() + zhongjinsuo_view.getWidth()
				+ shhuangjin_view.getWidth() + gjgjinshu_view.getWidth()
				+ zihuangjin_view.getWidth() + swhuangjin_view.getWidth()
				+ qijin_view.getWidth();
		hsv = (HScrollView) viewHashMapObj.get("rankTitleScrollView");
		hsv.setMaxWidth(scrollViewWith);
		hsv.setLeftImage(leftImage);
		hsv.setRightImage(rightImage);
	}

	/**
	 * 设置二级Adapter
	 * 
	 * @param adapterType
	 *            0为九宫格适配器,1为普通适配器,2为黄金适配器
	 */
	public void setSubListAdapter(int adapterType) {
		// Does nothing until the views and adapters exist, or when the requested type is already
		// attached, so repeated calls do not reset the list's adapter.
		if (mSubList == null || subAdapter == null || gridlistAdapter == null)
			return;
		if (this.adapterType == adapterType)
			return;
		if (adapterType == 0) {
			mSubList.setAdapter(gridlistAdapter);
			gridlistAdapter.setSlidableListView(mSubList);
		} else if (adapterType == 1) {
			mSubList.setAdapter(subAdapter);
			subAdapter.setSlidableListView(mSubList);
			// Only the plain list adapter has sortable headers, so sort listeners are attached
			// only here.
			setSortListener();
		} else if (adapterType == 2) {
			mSubList.setAdapter(goldDataListAdapter);
			goldDataListAdapter.setSlidableListView(mSubList);
		}
		this.adapterType = adapterType;
	}

	/**
	 * Gives each header of the list adapter a numeric sort code as its tag and stores its arrow
	 * view in viewHashMapObj under a fixed key, so the handler behind onClickBtnSort can find and
	 * update the arrows.
	 */
	private void setSortListener() {
		subAdapter.price.setOnClickListener(btnsortListener);
		subAdapter.price.setTag(Integer.valueOf(4));
		viewHashMapObj.put("arrowprice", subAdapter.arrowprice);

		subAdapter.zhangdie.setOnClickListener(btnsortListener);
		subAdapter.zhangdie.setTag(Integer.valueOf(14));
		viewHashMapObj.put("arrowzhangdie", subAdapter.arrowzhangdie);

		subAdapter.vol.setOnClickListener(btnsortListener);
		subAdapter.vol.setTag(Integer.valueOf(5));
		viewHashMapObj.put("arrowvol", subAdapter.arrowvol);

		subAdapter.zdf.setOnClickListener(btnsortListener);
		subAdapter.zdf.setTag(Integer.valueOf(15));
		viewHashMapObj.put("arrowzdf", subAdapter.arrowzdf);

		subAdapter.xianshou.setOnClickListener(btnsortListener);
		subAdapter.xianshou.setTag(Integer.valueOf(11));
		viewHashMapObj.put("arrowxianshou", subAdapter.arrowxianshou);

		subAdapter.buyprice.setOnClickListener(btnsortListener);
		subAdapter.buyprice.setTag(Integer.valueOf(7));
		viewHashMapObj.put("arrowbuyprice", subAdapter.arrowbuyprice);

		subAdapter.buyvol.setOnClickListener(btnsortListener);
		subAdapter.buyvol.setTag(Integer.valueOf(31));
		viewHashMapObj.put("arrowbuyvol", subAdapter.arrowbuyvol);

		subAdapter.sellprice.setOnClickListener(btnsortListener);
		subAdapter.sellprice.setTag(Integer.valueOf(8));
		viewHashMapObj.put("arrowsellprice", subAdapter.arrowsellprice);

		subAdapter.sellvol.setOnClickListener(btnsortListener);
		subAdapter.sellvol.setTag(Integer.valueOf(32));
		viewHashMapObj.put("arrowsellvol", subAdapter.arrowsellvol);

		subAdapter.jinkaipan.setOnClickListener(btnsortListener);
		subAdapter.jinkaipan.setTag(Integer.valueOf(1));
		viewHashMapObj.put("arrowjinkaipan", subAdapter.arrowjinkaipan);

		subAdapter.zuojiesuan.setOnClickListener(btnsortListener);
		subAdapter.zuojiesuan.setTag(Integer.valueOf(30));
		viewHashMapObj.put("arrowzuojiesuan", subAdapter.arrowzuojiesuan);

		subAdapter.zuigaojia.setOnClickListener(btnsortListener);
		subAdapter.zuigaojia.setTag(Integer.valueOf(2));
		viewHashMapObj.put("arrowzuigaojia", subAdapter.arrowzuigaojia);

		subAdapter.zuidijia.setOnClickListener(btnsortListener);
		subAdapter.zuidijia.setTag(Integer.valueOf(3));
		viewHashMapObj.put("arrowzuidijia", subAdapter.arrowzuidijia);

		subAdapter.chicangliang.setOnClickListener(btnsortListener);
		subAdapter.chicangliang.setTag(Integer.valueOf(9));
		viewHashMapObj.put("arrowchicangliang", subAdapter.arrowchicangliang);

		subAdapter.zengcang.setOnClickListener(btnsortListener);
		subAdapter.zengcang.setTag(Integer.valueOf(23));
		viewHashMapObj.put("arrowzengcang", subAdapter.arrowzengcang);

	}

	public ArrayList<ListViewMenu> initMenu(int index) {
		String[] tempData = null;
		// Tabs 0 to 3 each map to a string-array resource; every row's id is its position in that
		// array.
		switch (index) {
		case 0:
			tempData = getResources().getStringArray(R.array.personal_stock);
			break;
		case 1:
			tempData = getResources().getStringArray(R.array.plate);
			break;
		case 2:
			tempData = getResources().getStringArray(R.array.hongkong_stock);
			break;
		case 3:
			tempData = getResources().getStringArray(R.array.index_futures);
			break;

		default:
			break;
		}
		// Emptying the shared list also changes any list returned by an earlier call, including
		// the one mainAdapter holds.
		if (stockRank != null && stockRank.size() > 0) {
			stockRank.removeAll(stockRank);
		}
		int len = tempData.length;
		for (int i = 0; i < len; i++) {
			ListViewMenu menu = new ListViewMenu();
			menu.setId(i);
			menu.setTitle(tempData[i]);
			stockRank.add(menu);
		}
		return stockRank;
	}

	/**
	 * 初始化二级菜单
	 */
	private ArrayList<ListViewMenu> initInnerMenu(int index) {
		// Each inner market list is a single comma-separated string resource, split into one menu
		// row per entry; ids are positions.
		String[] tempData = null;
		switch (index) {
		case 0:
			tempData = getResources().getString(R.string.zhijiage_future_list)
					.split(",");
			break;
		case 1:
			tempData = getResources().getString(
					R.string.niuyue_qihuo_future_list).split(",");
			break;
		case 2:
			tempData = getResources().getString(
					R.string.niuyue_shangye_future_list).split(",");
			break;
		case 3:
			tempData = getResources().getString(
					R.string.niuyue_shangpin_future_list).split(",");
			break;
		case 4:
			tempData = getResources().getString(R.string.dongjing_future_list)
					.split(",");
			break;
		case 5:
			tempData = getResources().getString(R.string.lundun_future_list)
					.split(",");
			break;
		case 6:
			tempData = getResources().getString(R.string.malaixiya_future_list)
					.split(",");
			break;
		case 7:
			tempData = getResources().getString(R.string.zhouji_future_list)
					.split(",");
			break;

		default:
			break;
		}
		if (stockRank != null && stockRank.size() > 0) {
			stockRank.removeAll(stockRank);
		}
		int len = tempData.length;
		for (int i = 0; i < len; i++) {
			ListViewMenu menu = new ListViewMenu();
			menu.setId(i);
			menu.setTitle(tempData[i]);
			stockRank.add(menu);
		}
		return stockRank;
	}

	/**
	 * Empties only the adapter that is currently attached by giving it a new empty list, then
	 * clears the backing lists.
	 */
	public void clearDataSource() {
		if (adapterType == 1 && subAdapter != null) {
			ArrayList<StockDataContext> tempList = new ArrayList<StockDataContext>();
			subAdapter.setitems(tempList);

			subAdapter.notifyDataSetChanged();
		}
		if (adapterType == 0 && gridlistAdapter != null) {
			ArrayList<StockDataContext> tempList = new ArrayList<StockDataContext>();
			gridlistAdapter.setitems(tempList);
			gridlistAdapter.notifyDataSetChanged();
		}
		if (adapterType == 2 && goldDataListAdapter != null) {
			ArrayList<GoldDataContext> tempList = new ArrayList<GoldDataContext>();
			goldDataListAdapter.setitems(tempList);
			goldDataListAdapter.notifyDataSetChanged();
		}

		// subDataList is static, so clearing it also affects any other holder of the same list.
		if (subDataList.size() > 0)
			subDataList.clear();
		if (goldlistData.size() > 0)
			goldlistData.clear();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	/**
	 * 取消原标签选中状态，切换到新标签并请求对应数据
	 */
	protected void initListData(int index) {
		// The previous button is found through the old tabIndex before it is overwritten, so
		// exactly one tab stays selected.
		dataSource = null;
		switch (tabIndex) {
		case -1:
			bohaixianhuo_view.setSelected(false);
			bohaixianhuo_view.setFocusable(false);
			break;
		case 0:
			dashangsuo_view.setSelected(false);
			dashangsuo_view.setFocusable(false);
			break;
		case 1:
			zhengshangsuo_view.setSelected(false);
			zhengshangsuo_view.setFocusable(false);
			break;
		case 2:
			shangqisuo_view.setSelected(false);
			shangqisuo_view.setFocusable(false);
			break;
		case 3:
			zhongjinsuo_view.setSelected(false);
			zhongjinsuo_view.setFocusable(false);
			break;
		case 4:
			shhuangjin_view.setSelected(false);
			shhuangjin_view.setFocusable(false);
			break;
		case 5:
			gjgjinshu_view.setSelected(false);
			gjgjinshu_view.setFocusable(false);
			break;
		case 6:
			zihuangjin_view.setSelected(false);
			zihuangjin_view.setFocusable(false);
			break;
		case 7:
			swhuangjin_view.setSelected(false);
			swhuangjin_view.setFocusable(false);
			break;
		case 8:
			qijin_view.setSelected(false);
			qijin_view.setFocusable(false);
			break;

		default:
			break;
		}
		tabIndex = index;
		// Tab -1 and tabs above 3 show the second view at once and queue one request; gold tabs
		// pick their entry with tabIndex - 4, so tab 6 uses entry 2. Tabs 0 to 3 show the menu
		// list, scrolled back to the top.
		if (tabIndex == -1) {
			firstView.setVisibility(View.INVISIBLE);
			secondView.setVisibility(View.VISIBLE);
			ActivityRequestContext request = SystemRequestCommand
					.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_BOHAIXIANHUO, 477, 0, 0, 0,
							100);
			request.setNeedRefresh(true);
			addRequestToRequestCache(request);
			showDialog(0);
		} else if (tabIndex > 3) {
			firstView.setVisibility(View.INVISIBLE);
			secondView.setVisibility(View.VISIBLE);
			StockRankingHomeEventImpl.gold_index = tabIndex - 4;
			ActivityRequestContext request = SystemRequestCommand
					.getGoldDataRequestContext(
							R.string.COMMAND_GOLD_REQUEST,
							StockRankingHomeEventImpl.GLOD_MAIN_ITEM_VALUE[StockRankingHomeEventImpl.gold_index]);
			addRequestToRequestCache(request);
			showDialog(0);
		} else {
			dataSource = initMenu(tabIndex);
			mainAdapter.addData(dataSource);
			mList.setSelection(0);
			firstView.setVisibility(View.VISIBLE);
			secondView.setVisibility(View.INVISIBLE);
		}
		// The sub list shows its arrow on every tab except 7.
		if (secondView.isShown()) {
			mSubList.setShowArrow(tabIndex != 7);
		}
	}

	@Override
	public String setLayoutName() {
		// The shared toast is created here, before any method that shows it can run.
		isshowpmd = 0;
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		return "stockrankhome_layout," + super.setLayoutName();
	}

	@Override
	public void onResume() {

		// Re-enables request restarts and phone-state handling each time the screen returns.
		super.onResume();
		MobclickAgent.onResume(this);
		ChangeStockTool.getInstance().FinishActivitys();
		setReStartRequestBoo(true);
		Utility.PhoneStatBoo = true;
		if (isFromDestory) {
			isFromDestory = false;

		}
		// 设置底部菜单行情按钮的选中样式
		initMenu();
	}

	/**
	 * Marks the bottom-bar quote button as selected; this is separate from initMenu(int), which
	 * builds menu rows.
	 */
	private void initMenu() {
		ImageView btnhangqing = (ImageView) findViewById(R.id.btnhangqing);
		btnhangqing
				.setImageDrawable(getResources().getDrawable(R.drawable.btnhq_new_p));
		TextView tv_btnhangqing = (TextView) findViewById(R.id.tv_btnhangqing);
		tv_btnhangqing.setTextColor(Color.parseColor("#ffffff"));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops request restarts and hides any pending toast while the screen is not visible.
		setReStartRequestBoo(false);
		Util.toastCancel(toast);
	}

	@Override
	protected void onDestroy() {
		// Resets the static screen state so the next instance starts from tab -1, then saves the
		// stock base-info list and its timestamps locally.
		unbindApkService();
		super.onDestroy();
		isFromDestory = true;
		this.tabIndex = -1;
		Utility.PhoneStatBoo = false;
		clearDataSource();
		Util.newsIds = null;
		Utility.stockRtActivityList.clear();
		Utility.dpRtActivityList.clear();
		Utility.klActivityList.clear();

		Utility.ISCONNECTED = false;
		if (Utility.phoneMgr != null) {
			// Stops phone-state callbacks for this listener.
			Utility.phoneMgr.listen(Utility.pl, PhoneStateListener.LISTEN_NONE);
		}
		Utility.isClickMenu = false;
		Util.isMainActive = false;
		Util.isShowLandspaceInfo = false;

		StockBaseInfoTableUtil stockbaseinfo = new StockBaseInfoTableUtil();
		stockbaseinfo
				.updateLocalStockBaseInfo(StockBaseInfoTableUtil.stockList);
		stockbaseinfo.updateLocalStockTimeStamp(
				StockBaseInfoTableUtil.stockTimeStamp,
				StockBaseInfoTableUtil.updateTimeStamp);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Gestures recognised by the detector are consumed; any other event goes to the default
		// handling.
		boolean consumed = mGestureDetector.onTouchEvent(event);
		if (consumed == true)
			return true;
		else
			return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// The y position is recorded on ACTION_DOWN before the tab check, so a later ACTION_UP
		// always has a start point to compare with.
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				touchy = (int) event.getY();

			if (tabIndex == -1 || tabIndex > 3)
				return super.onTouchEvent(event);

			// A vertical move of more than 5 pixels on the second level triggers a request; for
			// example, a press at 100 released at 108 moves 8.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int touchy2 = (int) event.getY();
				if (flagStock == 1 && Math.abs(touchy - touchy2) > 5
						&& !isFirstView) {
					addStockRequest(StockRankingHomeEventImpl.mainIndex,StockRankingHomeEventImpl.subIndex);
					setToast();
				}

			}

		}
		return super.onTouchEvent(event);
	}

	/*
	 * 设置listView自动刷新提示信息
	 */
	private void setToast() {
		// The request runs 10 ms later, so the scroll state and counters are current, and it is
		// skipped while the list is still flinging. The toast shows a 1-based range: firstItem 0
		// and ItemCount 10 give "1~10". It only appears when the list is idle and more than 4 rows
		// are visible.
		Handler handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				int firstindex = firstItem + 1;
				int lastindex = firstItem + ItemCount;

				isListViewScrollStop = false;
				if (state != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					addStockRequest(StockRankingHomeEventImpl.mainIndex,StockRankingHomeEventImpl.subIndex);
					if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastindex - firstindex > 3) {
						toast.setText("总共" + Utility.StockAccount + "条  当前显示"
								+ firstindex + "~" + lastindex + "条");
						toast.show();
					}
					isListViewScrollStop = true;
				}

			}
		};
		handler.postDelayed(r, 10);
	}

	/* 添加股票请求添加判定 */
	private void addStockRequest(int currentTab,int subTab) {
		// Appends a page when the visible rows reach the end of the list and the list holds
		// exactly the loaded row count; otherwise it refreshes the rows around the view. The page
		// size is 30, or fewer near the end: with 75 total and 60 loaded it is 15. The page starts
		// at row index * 30.
		if (totalCount <= (firstItem + ItemCount) && totalCount > 0
				&& totalCount == totalItemCountNow) {
			showDialog(0);
			int number = 30;
			int plus = Utility.StockAccount - subDataList.size();
			if (plus < 30)
				number = plus;
			switch (currentTab) {
			case 0:
				addRequestToRequestCache(SystemRequestCommand
						.getMultiSnapShotRequestContext(
								R.string.COMMAND_LAYOUT_DSS,
								StockRankingHomeEventImpl.requestBlock,
								StockRankingHomeEventImpl.requestSort,
								StockRankingHomeEventImpl.requestType, index
										* 30 + 0, number));
				break;
			case 1:
				addRequestToRequestCache(SystemRequestCommand
						.getMultiSnapShotRequestContext(
								R.string.COMMAND_LAYOUT_ZSS,
								StockRankingHomeEventImpl.requestBlock,
								StockRankingHomeEventImpl.requestSort,
								StockRankingHomeEventImpl.requestType, index
										* 30 + 0, number));
				break;
			case 2:
				addRequestToRequestCache(SystemRequestCommand
						.getMultiSnapShotRequestContext(
								R.string.COMMAND_LAYOUT_SQS,
								StockRankingHomeEventImpl.requestBlock,
								StockRankingHomeEventImpl.requestSort,
								StockRankingHomeEventImpl.requestType, index
										* 30 + 0, number));
				break;
			case 3:
				// Tab 3 has two inner lists with fixed block values; any other inner position
				// sends nothing.
				switch (subTab) {
				case 0:
					addRequestToRequestCache(SystemRequestCommand
							.getMultiSnapShotRequestContext(
									R.string.COMMAND_LAYOUT_ZJS, 284,
									StockRankingHomeEventImpl.requestSort,
									StockRankingHomeEventImpl.requestType,
									index * 30 + 0, number));
					break;
				case 1:
					addRequestToRequestCache(SystemRequestCommand
							.getMultiSnapShotRequestContext(
									R.string.COMMAND_LAYOUT_ZJS, 421,
									StockRankingHomeEventImpl.requestSort,
									StockRankingHomeEventImpl.requestType,
									index * 30 + 0, number));
					break;

				default:
					break;
				}

				break;
			}

			// Raises the loaded count and moves to the next page, but only while fewer rows are
			// loaded than exist. For example, index 1 with 30 rows gives 60 loaded and index 2.
			if (totalItemCountNow < Utility.StockAccount) {
				totalItemCountNow = index * 30 + number;
				index++;
			}
		} else {
			// Refresh path: it asks for the window from setFirstRefreshItem, with a size from
			// getRequestNumber, so the rows on screen and 10 on each side are updated.
			ActivityRequestContext request = null;
			switch (currentTab) {
			case 0:
				request = SystemRequestCommand
						.getMultiSnapShotRequestContext(
								R.string.COMMAND_LAYOUT_DSS,
								StockRankingHomeEventImpl.requestBlock,
								StockRankingHomeEventImpl.requestSort,
								StockRankingHomeEventImpl.requestType,
								setFirstRefreshItem(firstItem),
								getRequestNumber());
				break;
			case 1:
				request = SystemRequestCommand
						.getMultiSnapShotRequestContext(
								R.string.COMMAND_LAYOUT_ZSS,
								StockRankingHomeEventImpl.requestBlock,
								StockRankingHomeEventImpl.requestSort,
								StockRankingHomeEventImpl.requestType,
								setFirstRefreshItem(firstItem),
								getRequestNumber());
				break;
			case 2:
				request = SystemRequestCommand
						.getMultiSnapShotRequestContext(
								R.string.COMMAND_LAYOUT_SQS,
								StockRankingHomeEventImpl.requestBlock,
								StockRankingHomeEventImpl.requestSort,
								StockRankingHomeEventImpl.requestType,
								setFirstRefreshItem(firstItem),
								getRequestNumber());
				break;
			case 3:
				switch (subTab) {
				case 0:
					request = SystemRequestCommand
							.getMultiSnapShotRequestContext(
									R.string.COMMAND_LAYOUT_ZJS, 284,
									StockRankingHomeEventImpl.requestSort,
									StockRankingHomeEventImpl.requestType,
									setFirstRefreshItem(firstItem),
									getRequestNumber());
					break;
				case 1:
					request = SystemRequestCommand
							.getMultiSnapShotRequestContext(
									R.string.COMMAND_LAYOUT_ZJS, 421,
									StockRankingHomeEventImpl.requestSort,
									StockRankingHomeEventImpl.requestType,
									setFirstRefreshItem(firstItem),
									getRequestNumber());
					break;

				default:
					break;
				}
				break;
			}
			// request stays null for tabs outside 0 to 3 or an unmatched inner position, and then
			// nothing is queued.
			if (request != null) {
				request.setNeedRefresh(true);
				addRequestToRequestCache(request);
			}
		}
	}

	public int gettabIndex() {
		return tabIndex;
	}

	/**
	 * 第一个ListView中的每个Item被点击时调用
	 */
	public void initSecondView(View view, int position) {
		// Clears old quotes and sets the frame height every time. The title and view switch happen
		// only when dataSource has a row at this position, so while dataSource is null the views
		// are left unchanged.
		clearDataSource();
		isFirstView = false;
		LinearLayout.LayoutParams listViewParams = (LinearLayout.LayoutParams) mFrameLayout
				.getLayoutParams();
		listViewParams.height = Utility.heightmiddlearea;
		mFrameLayout.setLayoutParams(listViewParams);

		if (dataSource != null && dataSource.size() > position) {
			final String title = dataSource.get(position).getTitle();
			toptext.setText(title);
			if (title.length() > 10) {
				toptext.setTextSize((Utility.fontSizeTopText - 2));
				topSizeChanged = true;
			}
			if (back != null)
				back.setVisibility(View.VISIBLE);
			stockLeft.setVisibility(View.VISIBLE);
			stockRight.setVisibility(View.VISIBLE);
			subbar.setVisibility(View.GONE);
			firstView.setVisibility(View.GONE);
			secondView.setVisibility(View.VISIBLE);

			showDialog(0);
		}
	}

	/**
	 * Returns to the first level: shows the tab bar, hides the navigation arrows, and restores the
	 * title size if a long title shrank it.
	 */
	private void backhandler() {
		isFirstView = true;
		subbar.setVisibility(View.VISIBLE);
		secondView.setVisibility(View.GONE);
		firstView.setVisibility(View.VISIBLE);
		if (back != null)
			back.setVisibility(View.GONE);
		stockLeft.setVisibility(View.GONE);
		stockRight.setVisibility(View.GONE);
		if (topSizeChanged) {
			topSizeChanged = false;
			toptext.setTextSize(Utility.fontSizeTopText);
		}
		toptext.setText(R.string.stockranking);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// At the first level, every fling is reported as consumed.
		if (!isFirstView) {
			boolean isflag = true;
			// The list's top and bottom are shifted by the screen and bar heights so they can be
			// compared with the raw y of the fling's start point.
			listViewCurrenttop = mSubList.getTop() + Utility.systemHeight
					- Utility.screenHeight + Utility.heightTabHostTopBlackBlank
					+ Utility.heightTopbar + Utility.heightTabHostNameBar;
			listViewCurrentbottom = mSubList.getBottom() + Utility.systemHeight
					- Utility.screenHeight + Utility.heightTabHostTopBlackBlank
					+ Utility.heightTopbar + Utility.heightTabHostNameBar;
			final float startRawY = e1.getRawY();
			// Only a fling that is mostly horizontal, starts inside the list, and follows a
			// horizontal drag is forwarded as a column fling; otherwise false is returned so the
			// list keeps the event.
			if (Math.abs(velocityX) < Math.abs(velocityY)) {
				isflag = false;
			} else {
				if (startRawY < listViewCurrenttop
						|| startRawY > listViewCurrentbottom) {
					isflag = false;
				} else {
					if (isFlingcolumn == false) {
						isflag = false;
					} else {
						String methodName = "onFling";
						HashMap<String, Object> param = new HashMap<String, Object>();
						param.put("velocityX", Float.toString(velocityX));
						param.put("velocityY", Float.toString(velocityY));
						param.put("viewHashMapObj", viewHashMapObj);
						param.put("activity", this);
						param.put("e2", e2);
						try {
							eventHandlerProxy(mSubList, methodName, param,
									getEventHandlerInterface());
						} catch (Exception e) {
						}
					}
				}
			}
			return isflag;
		} else {
			return true;
		}
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// A drag steeper than 0.6 counts as vertical; for example dx 10 and dy 5 give 0.5, which
		// counts as horizontal. With float division, dx 0 and dy above 0 gives infinity
		// (vertical), while 0/0 gives NaN, which fails the test and counts as horizontal.
		if (Math.abs(distanceY) / Math.abs(distanceX) > 0.6) {
			isFlingcolumn = false;
		} else {
			isFlingcolumn = true;
		}
		return false;

	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * Restores the paging counters to the first 30-row page; it is called on start-up and on every
	 * back message.
	 */
	public static void initListViewItem() {
		totalCount = 0;
		firstItem = 0;
		ItemCount = 29;
		state = -1;
		totalItemCount = 30;
		totalItemCountNow = 30;
		index = 1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
		// Back on the second level returns to the menu instead of leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isFirstView) {
			backhandler();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	public void showListView() {
		// Ignored while the menu level is showing and the second view is hidden.
		if (isFirstView && !secondView.isShown())
			return;

		mSubList.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

	@Override
	public void showError() {
		if (isFirstView && !secondView.isShown())
			return;

		// The error panel replaces the list when mainIndex is 5 or 6, or when no quote data is
		// loaded.
		if ((StockRankingHomeEventImpl.mainIndex == 5
				|| StockRankingHomeEventImpl.mainIndex == 6 || subDataList
				.size() <= 0)) {
			mSubList.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 提醒用户行情列表更新成功/失败
	 * 
	 * @param isSuccessBoo
	 */
	@Override
	public void showUpdateToast(boolean isSuccessBoo) {

		if (isFirstView && !secondView.isShown())
			return;

		StringBuffer sb = new StringBuffer();
		// The toast text starts with the label of the current tab; if the success flag is set, the
		// update time from Util.getTimeStr is added.
		switch (tabIndex) {
		case -1:
			sb.append("渤海现货");
			break;
		case 0:
			sb.append("大商所");
			break;
		case 1:
			sb.append("郑商所");
			break;
		case 2:
			sb.append("上期所");
			break;
		case 3:
			sb.append("中金所");
			break;
		case 4:
			sb.append("上海黄金");
			break;
		case 5:
			sb.append("国际贵金属");
			break;
		case 6:
			sb.append("纸黄金");
			break;
		case 7:
			sb.append("实物黄金");
			break;
		case 8:
			sb.append("期金");
			break;

		default:
			break;
		}
		if (isSuccessBoo) {
			sb.append("行情更新成功");
			sb.append(" ");
			sb.append(Util.getTimeStr());
		} else
			sb.append("行情更新失败");
		// The previous toast is cancelled first, so the new text replaces it at once.
		Util.toastCancel(toast);
		toast.setText(sb.toString());
		toast.show();
	}

	@Override
	public void nightModeScene() {

		// Night mode reapplies the backgrounds, tab text colours and list dividers, then refreshes
		// the menu adapter and whichever sub adapter is attached, so existing rows are redrawn.
		findViewById(R.id.menul).setBackgroundColor(
				getResources().getColor(R.color.color_yj_bg));
		subbar.setBackgroundResource(R.color.yj_color_nav_bg);
		linearlayout01.setBackgroundResource(R.color.yj_color_nav_underilne_bg);
		bohaixianhuo_view.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
		dashangsuo_view.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
		zhengshangsuo_view
				.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
		shangqisuo_view.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
		zhongjinsuo_view.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
		shhuangjin_view.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
		gjgjinshu_view.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
		zihuangjin_view.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
		swhuangjin_view.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
		qijin_view.setBackgroundResource(R.drawable.yj_hqheadbtnseletor);
		stockLeft.setBackgroundResource(R.drawable.yj_stockleft_n);
		stockRight.setBackgroundResource(R.drawable.yj_stockright_n);
		ColorStateList cs = getResources().getColorStateList(
				R.color.yj_minitabcolorselector);
		bohaixianhuo_view.setTextColor(cs);
		dashangsuo_view.setTextColor(cs);
		zhengshangsuo_view.setTextColor(cs);
		shangqisuo_view.setTextColor(cs);
		zhongjinsuo_view.setTextColor(cs);
		shhuangjin_view.setTextColor(cs);
		gjgjinshu_view.setTextColor(cs);
		zihuangjin_view.setTextColor(cs);
		swhuangjin_view.setTextColor(cs);
		qijin_view.setTextColor(cs);
		mSubList.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
		mSubList.setDivider(R.drawable.yj_divider);
		mList.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
		InputStream is = getResources().openRawResource(R.drawable.yj_divider);
		// mList takes its divider as a drawable built from the raw resource stream, while mSubList
		// takes the resource id.
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		mList.setDivider(bmpDraw);

		mainAdapter.notifyDataSetChanged();
		if (adapterType == 0)
			gridlistAdapter.notifyDataSetChanged();
		else if (adapterType == 1)
			subAdapter.notifyDataSetChanged();
		else if (adapterType == 2)
			goldDataListAdapter.notifyDataSetChanged();

	}

	@Override
	public void dayModeScene() {
		// Same steps as nightModeScene, using the day resources.
		findViewById(R.id.menul).setBackgroundColor(
				getResources().getColor(R.color.color_normal_bg));
		subbar.setBackgroundResource(R.color.color_nav_bg);
		linearlayout01.setBackgroundResource(R.color.color_nav_underilne_bg);
		bohaixianhuo_view.setBackgroundResource(R.drawable.hqheadbtnseletor);
		dashangsuo_view.setBackgroundResource(R.drawable.hqheadbtnseletor);
		zhengshangsuo_view.setBackgroundResource(R.drawable.hqheadbtnseletor);
		shangqisuo_view.setBackgroundResource(R.drawable.hqheadbtnseletor);
		zhongjinsuo_view.setBackgroundResource(R.drawable.hqheadbtnseletor);
		shhuangjin_view.setBackgroundResource(R.drawable.hqheadbtnseletor);
		gjgjinshu_view.setBackgroundResource(R.drawable.hqheadbtnseletor);
		zihuangjin_view.setBackgroundResource(R.drawable.hqheadbtnseletor);
		swhuangjin_view.setBackgroundResource(R.drawable.hqheadbtnseletor);
		qijin_view.setBackgroundResource(R.drawable.hqheadbtnseletor);
		stockLeft.setBackgroundResource(R.drawable.stockleft_n);
		stockRight.setBackgroundResource(R.drawable.stockright_n);
		ColorStateList cs = getResources().getColorStateList(
				R.color.minitabcolorselector);
		bohaixianhuo_view.setTextColor(cs);
		dashangsuo_view.setTextColor(cs);
		zhengshangsuo_view.setTextColor(cs);
		shangqisuo_view.setTextColor(cs);
		zhongjinsuo_view.setTextColor(cs);
		shhuangjin_view.setTextColor(cs);
		gjgjinshu_view.setTextColor(cs);
		zihuangjin_view.setTextColor(cs);
		swhuangjin_view.setTextColor(cs);
		qijin_view.setTextColor(cs);
		qijin_view.setTextColor(cs);

		mSubList.setBackgroundResource(R.color.color_drgable_listview_bg);
		mSubList.setDivider(R.drawable.divider);
		mList.setBackgroundResource(R.color.color_drgable_listview_bg);
		InputStream is = getResources().openRawResource(R.drawable.divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		mList.setDivider(bmpDraw);

		mainAdapter.notifyDataSetChanged();
		if (adapterType == 0)
			gridlistAdapter.notifyDataSetChanged();
		else if (adapterType == 1)
			subAdapter.notifyDataSetChanged();
		else if (adapterType == 2)
			goldDataListAdapter.notifyDataSetChanged();
	}

	public void setListView2Top() {

	}

	/**
	 * 异常处理
	 */
	View.OnClickListener btnLintener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Retry from the error panel: does nothing while the second view is hidden at the menu
			// level; otherwise it reissues the same request that the current tab used.
			if (secondView == null || (isFirstView && !secondView.isShown()))
				return;

			showDialog(0);
			if (tabIndex == -1) {
				setReStartRequestBoo(true);
				ActivityRequestContext request = SystemRequestCommand
						.getMultiSnapShotRequestContext(
								R.string.COMMAND_LAYOUT_BOHAIXIANHUO, 477, 0,
								0, 0, 100);
				request.setNeedRefresh(true);
				addRequestToRequestCache(request);
			} else if (tabIndex > 3) {
				StockRankingHomeEventImpl.gold_index = tabIndex - 4;
				ActivityRequestContext request = SystemRequestCommand
						.getGoldDataRequestContext(
								R.string.COMMAND_GOLD_REQUEST,
								StockRankingHomeEventImpl.GLOD_MAIN_ITEM_VALUE[StockRankingHomeEventImpl.gold_index]);
				addRequestToRequestCache(request);
			} else {
				// Tabs 0 to 3 retry through setToast, which calls addStockRequest with the current
				// scroll window.
				setReStartRequestBoo(true);
				setToast();
			}
		}
	};
	/**
	 * Message 0 carries a push token: it is stored under "deviceToken", copied to Utility.tmid,
	 * and sent with "enabled" only when news push is on and isSendDeviced is set. Errors are
	 * ignored.
	 */
	public Handler huaweiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					String token = String.valueOf(msg.obj);
					try {
						SharedPrefHelper.putString(
								"deviceToken", token);
						Utility.tmid = token;
						Util.isOpenPush = SharedPreferencesManager.readNewsPushFlag(StockRankingHomeActivity.this);
						if (Util.isOpenPush && Utility.isSendDeviced
								) {
							Utility.requesHuaweiNewsPush("enabled");
						}
					} catch (Exception e) {
					}
				}

				default:
					break;
			}
		}
	};
    
    /**
     * Starts the remark timer when the stored flag allows it, then saves the flag on every call.
     */
    private void userRemark(){
    	boolean isShowRemarkDialog = Utility.getUserRemarkFlag(this);
        if(isShowRemarkDialog){
        	Utility.remarkTimer();
        }
        Utility.saveUserRemarkFlag(this);
    }
}

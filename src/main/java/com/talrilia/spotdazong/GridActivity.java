/*
 * Shows the user's watchlist as a slidable, sortable list and launches the detail, search, login
 * and order screens from it. Incoming intent extras are sorted by intentType into flags and a
 * stored request on Util, and onResume acts on them after it has refreshed the list. On each
 * resume the rows are parsed from Utility.shareStockRecent, and requestZXG queues one or two
 * snapshot requests built from that list. Header and row clicks go to eventHandlerProxy with a
 * method name and a parameter map, and never update the list themselves. setViewsProperty must
 * build the list and adapter before onResume uses mystockadapter.
 */
package com.talrilia.spotdazong;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.entity.ChangeStockTool;
import com.talrilia.spotdazong.data.entity.WidgetStockManager;
import com.talrilia.spotdazong.data.resolver.impl.MystockInfoDataContext;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.event.impl.GridEventImpl;
import com.talrilia.spotdazong.util.Util;
import com.talrilia.spotdazong.wx.WxUtil;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GridActivity extends SystemMenuBasicActivity implements AdapterView.OnItemClickListener {

	private SlidableListView mystocklist;
	public GridListAdapter mystockadapter;
	private Toast toast, listToast;// 点击自选股进入分时提示信息
	/**
	 * Static, so they are shared across instances. onScroll writes them and the delayed runnable
	 * in setToast reads them; ItemCount starts at 29 until the first scroll callback arrives.
	 */
	private static int firstItem = 0, ItemCount = 29, totalCount = 0;// listview第一个item的位置
	/**
	 * False only while the setToast runnable is running, and set back to true before it returns.
	 */
	public static boolean isListViewScrollStop = true;// listview滑动标识
	/**
	 * Static and shared. setViewsProperty clears it before the adapter is built over it, and
	 * onResume replaces it with a freshly parsed list that it hands to the adapter.
	 */
	public static ArrayList<StockDataContext> mystockdatalist = new ArrayList<StockDataContext>();// listview数据源
	/**
	 * Set true in setViewsProperty and on every resume, and reset to false in onDestroy.
	 */
	public static boolean isFirstRequest = false;// 标识line界面，是否处于第一次请求
	private DisplayMetrics displayMetrics;//获取宽和高所需的工具类
	private RelativeLayout mainLayout,guideFundLayout;//主界面图层
	private RelativeLayout noMyStockLayout;//没有自选股提醒图层
	private RelativeLayout errorLayout;//错误提醒图层
	private ImageView no_add;//没有自选股提醒图标
	public static boolean isFromMystockInfoContentBoo = false;//是否来自自选内部界面
	public static boolean isSendDeviced = true;
	/**
	 * Set true again on every resume through setAddStockCodeBoo.
	 */
	private boolean addStockCodeBoo;//新增自选股后是否刷新界面数据
	/**
	 * Together with myFutureStr, this holds elements 0 and 1 of the array from
	 * getClassStockRecent. Both are kept between calls so requestZXG(false) can resend them
	 * without parsing again.
	 */
	private String myBoceStr;//保存自选股数据
	private String myFutureStr;//保存期货自选股
	/**
	 * Rebuilt from Utility.shareStockRecent each time requestZXG parses, and emptied by clearData.
	 */
	public Map<String,Integer> myStockIndexMap;
	private TextView firstBtn;

	/**
	 * Puts "mystock_layout" ahead of the parent's comma-separated layout names and sets isshowpmd
	 * to 1 before that.
	 */
	@Override
	public String setLayoutName() {
		isshowpmd = 1;
		return new StringBuilder("mystock_layout,").append(super.setLayoutName()).toString();
	}

	@Override
	public void getInitBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A WeChat intent whose action is com.talrilia.weixin only hands its extras to the
				// WxUtil singleton and stops; other actions fall through to the intentType checks.
				if(Util.isFromWeiXinBoo){
					Util.setIntentParams("weiXin");
					String action = intent.getAction();// 获取Intent的actionType
					if (action != null && action.equals("com.talrilia.weixin")) 
					{
						WxUtil wxutil = WxUtil.getInstance();// 获取微信UTIL类的单例
						wxutil.wxbundle = bundle;
						return;
					}
				}
				// An empty or missing intentType goes to the parent's bundle handling.
				// widgetSearch and pushCLHJY only record the type, because onResume needs no stock
				// for them.
				String type = bundle.getString("intentType");
				if (type == null || "".equals(type)) {
					super.getInitBundle(intent);
					return;
				} else if ("widgetSearch".equals(type)) {
					Util.setIntentParams(type);
					return;
				} else if("pushCLHJY".equals(type)){
					Util.setIntentParams(type);
					return;
				}
				String tempInnerCode = bundle.getString("innerCode");
				String tempStockCode = bundle.getString("stockCode");
				String tempStockName = bundle.getString("stockName");
				String tempStockMark = bundle.getString("stockMark");
				// The stock mark is passed to setRequestParams before getRequestCommand() is read
				// to build the request below.
				setRequestParams(tempStockMark);
				ActivityRequestContext tempRequst = SystemRequestCommand.getTimeContentRequestContext(getRequestCommand(), tempInnerCode,
						tempStockCode, tempStockName, tempStockMark);
				// stockWidget, weiXinFX and pushCLH keep the built request in Util.initRequest,
				// where onResume reads its codes. Any other type clears the intent params with "".
				if ("stockWidget".equals(type)||"weiXinFX".equals(type)) {// 来自StockWidget事件
					Util.setIntentParams(type);
					Util.initRequest = tempRequst;
				} else if("pushCLH".equals(type)){
					Util.setIntentParams(type);
					Util.initRequest = tempRequst;
				} else {
					Util.setIntentParams("");
				}
			}
		}
	}

	@Override
	public void setViewsProperty() {
		// The flags before super.setViewsProperty() are set before it runs, and viewHashMapObj is
		// read only after it returns.
		Utility.isQuotation = 1;
		isneedchangemenubg = true;////设置菜单栏目项选中颜色标识
		isFirstRequest = true;// 设置first为true
		WxUtil.isBackWeiXinBoo = false;
		super.setViewsProperty();
		Util.isShowLandspaceInfo = true;// 开启横屏显示日K线图layout：landscape_klineimage_layout.xml
		
		errorLayout = (RelativeLayout)viewHashMapObj.get("errorLayout");
		errorLayout.setVisibility(View.GONE);	
		errorLayout.setOnClickListener(btnLintener);
		
		TextView titleView1 = (TextView) viewHashMapObj.get("toptext");
		titleView1.setText(R.string.mystock);
		RelativeLayout back = (RelativeLayout) viewHashMapObj.get("back");
		back.setVisibility(View.GONE);
		firstBtn = (TextView) viewHashMapObj.get("firstbtn");
		firstBtn.setVisibility(View.VISIBLE);
		firstBtn.setText("编 辑");

		// The list is cleared rather than replaced, so the adapter that initMyStockList creates
		// next starts from the same empty static list.
		if (mystockdatalist == null) {
			mystockdatalist = new ArrayList<StockDataContext>();
		} else {
			mystockdatalist.clear();
		}
		
		// Creates mystockadapter, which onResume, setSortListener and the mode scenes all
		// dereference.
		initMyStockList();//初始化自选股listview
		// One shared toast carries the update, scroll-range and no-watchlist messages, and is
		// cancelled before each new text. listToast keeps a fixed text for rows with no inner
		// code.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);;
		listToast = Toast.makeText(this, "本股票暂无行情交易", Toast.LENGTH_SHORT);// 本股票暂无交易
		
		noMyStockLayout = (RelativeLayout)viewHashMapObj.get("noMyStockLayout");
		no_add = (ImageView )viewHashMapObj.get("no_add");
		no_add.setOnClickListener(btnLintener);
		displayMetrics = getResources().getDisplayMetrics();
		
		mainLayout = (RelativeLayout)viewHashMapObj.get("mainLayout");
		guideFundLayout = (RelativeLayout)viewHashMapObj.get("guideFundLayout");
		mainLayout.setVisibility(View.VISIBLE);// 设置主界面显示为初始状态
		guideFundLayout.setVisibility(View.GONE);// 设置指引界面状态为隐藏状态
		// The guide layer uses btnListener, while errorLayout and no_add use btnLintener.
		guideFundLayout.setOnClickListener(btnListener);// 设置指引图层的监听
		
	}
	
	/**
	 * Handles only the guide layer. Clicking it hides the layer, shows the main layout and
	 * rechecks whether the empty-watchlist view is needed.
	 */
	View.OnClickListener btnListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.guideFundLayout://当点击guideFundLayout布局，移除该布局。同时设置mainLayout显示
				mainLayout.setVisibility(View.VISIBLE);
				guideFundLayout.setVisibility(View.GONE);
				showNoMyStockLayout();// 显示自选股主界面的初始状态
				break;

			default:
				break;
			}
		}
		
	};
	/**
	 * Each header listener sends its own method name, the activity and the view map to
	 * eventHandlerProxy with the grid handler. Any exception is swallowed, so a failed sort leaves
	 * the list as it was.
	 */
	private View.OnClickListener btnnameListener = new View.OnClickListener() {
		public void onClick(View view) {
			final String methodName = "onClickBtnName";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", GridActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try {
				eventHandlerProxy(view, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Same pattern as the name column; only the method name passed to the proxy differs.
	 */
	private View.OnClickListener btnpriceListener = new View.OnClickListener() {
		public void onClick(View view) {
			final String methodName = "onClickBtnprice";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", GridActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);

			try {
				eventHandlerProxy(view, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	private View.OnClickListener btnzhangdieListener = new View.OnClickListener() {
		public void onClick(View view) {
			final String methodName = "onClickBtnzhangdie";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", GridActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try {
				eventHandlerProxy(view, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	private View.OnClickListener btnbuypriceListener = new View.OnClickListener() {
		public void onClick(View view) {
			final String methodName = "onClickBtnbuyprice";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", GridActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);

			try {
				eventHandlerProxy(view, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	private View.OnClickListener btnbuyvolListener = new View.OnClickListener() {
		public void onClick(View view) {
			final String methodName = "onClickBtnbuyvol";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", GridActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);

			try {
				eventHandlerProxy(view, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	private View.OnClickListener btnsellpriceListener = new View.OnClickListener() {
		public void onClick(View view) {
			final String methodName = "onClickBtnsellprice";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", GridActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);

			try {
				eventHandlerProxy(view, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	private View.OnClickListener btnsellvolListener = new View.OnClickListener() {
		public void onClick(View view) {
			final String methodName = "onClickBtnsellvol";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", GridActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try {
				eventHandlerProxy(view, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	private View.OnClickListener btnvolListener = new View.OnClickListener() {
		public void onClick(View view) {
			final String methodName = "onClickBtnvol";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", GridActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try {
				eventHandlerProxy(view, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * Same proxy call, keyed by "onClickBtnjinkaipan".
	 */
	private View.OnClickListener btnjinkaipanListener = new View.OnClickListener() {
		public void onClick(View view) {
			final String methodName = "onClickBtnjinkaipan";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", GridActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try
			{
				eventHandlerProxy(view,methodName,param,getEventHandlerInterface());
			}catch(Exception e){
			}
		}
	};	
	
	private View.OnClickListener btnzuojiesuanListener = new View.OnClickListener() {
		public void onClick(View view) {
			final String methodName = "onClickBtnzuojiesuan";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", GridActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try
			{
				eventHandlerProxy(view,methodName,param,getEventHandlerInterface());
			}catch(Exception e){
			}
		}
	};
	
	private View.OnClickListener btnzuigaojiaListener = new View.OnClickListener() {
		public void onClick(View view) {
			final String methodName = "onClickBtnzuigaojia";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", GridActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try
			{
				eventHandlerProxy(view,methodName,param,getEventHandlerInterface());
			}catch(Exception e){
			}
		}
	};
	
	private View.OnClickListener btnzuidijiaListener = new View.OnClickListener() {
		public void onClick(View view) {
			final String methodName = "onClickBtnzuidijia";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", GridActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try
			{
				eventHandlerProxy(view,methodName,param,getEventHandlerInterface());
			}catch(Exception e){
			}
		}
	};
	
	/**
	 * Same proxy call, keyed by "onClickBtnchicangliang".
	 */
	private View.OnClickListener btnchicangliangListener = new View.OnClickListener() {
		public void onClick(View view) {
			final String methodName = "onClickBtnchicangliang";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", GridActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try
			{
				eventHandlerProxy(view,methodName,param,getEventHandlerInterface());
			}catch(Exception e){
			}
		}
	};
	
	
	
	
	
	private View.OnClickListener btnzengcangListener = new View.OnClickListener() {
		public void onClick(View view) {
			final String methodName = "onClickBtnzengcang";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", GridActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try
			{
				eventHandlerProxy(view,methodName,param,getEventHandlerInterface());
			}catch(Exception e){
			}
		}
	};
	
	
	private View.OnClickListener btnxianshouListener = new View.OnClickListener() {
		public void onClick(View view) {
			final String methodName = "onClickBtnxianshou";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", GridActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try
			{
				eventHandlerProxy(view,methodName,param,getEventHandlerInterface());
			}catch(Exception e){
			}
		}
	};
	
	
	
	
	
	/**
	 * Message 0 gives the adapter a new empty list and redraws it. mystockdatalist itself is left
	 * untouched, and every other message code is ignored.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mystockadapter != null) {
					ArrayList<StockDataContext> list = new ArrayList<StockDataContext>();
					mystockadapter.setitems(list);
					mystockadapter.notifyDataSetChanged();
				}
				break;
			}
		}

	};

    /**
     * Reads the row's MystockInfoDataContext from the view tag. An empty inner code only shows
     * listToast. Navigation happens only when inner code, code and name are all non-empty; it uses
     * source tag 3, an empty stock mark and a refresh flag.
     */
    private View.OnClickListener nameListener = new View.OnClickListener() {
		
		public void onClick(View view) {
			MystockInfoDataContext mdc = (MystockInfoDataContext)view.getTag();
			if (mdc != null) {
				String innerCode = mdc.getInnerCode();
				String stockCode = mdc.getStockCode();
				String stockName = mdc.getStockName();
				if (innerCode == null || "".equals(innerCode)) {
					Util.toastCancel(listToast);
					listToast.show();
				}
				if (innerCode != null && !"".equals(innerCode)
						&& stockCode != null && !"".equals(stockCode)
						&& stockName != null && !"".equals(stockName)) {
					ChangeStockTool.getInstance().setFromActivityTag(3);	
					setRequestParams(stockCode,stockName,innerCode);
					ActivityRequestContext contxt = SystemRequestCommand
							.getTimeContentRequestContext(getRequestCommand(), innerCode,
									stockCode,stockName,"");
					contxt.setNeedRefresh(true);
					moveNextActivity(getRequestClass(), contxt, Utility.IMAGE_MOVETYPE);
				}
			}

		}
	};

	/**
	 * no_add opens the local search screen. errorLayout resends the last stored request strings
	 * through requestZXG(false) without parsing the watchlist again.
	 */
	View.OnClickListener btnLintener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.no_add:
			moveNextActivity(LocalSearchActivity.class, null);
				break;
			case R.id.errorLayout:
				requestZXG(false);
			break;
			default:
				break;
			}

		}
	};

	/**
	 * onScroll only records positions into the static counters. The range toast is shown only when
	 * scrolling settles to idle.
	 */
	private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				setToast();
			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			firstItem = firstVisibleItem;
			ItemCount = visibleItemCount;
			totalCount = totalItemCount;
		}
	};

	/**
	 * Adds "firstbtn" to the parent's comma-separated list of views that get click listeners.
	 */
	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener() + "," + "firstbtn";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getGridInterface();
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}
	
	/**
	 * Saves the stored map and the watchlist under "ZXG" when the screen is stopped, cancels
	 * pending toasts and turns off restart requests.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Utility.saveYYGMap(this);
		Utility.saveStockRecent(GridActivity.this, "ZXG", Utility.getSaveStockRecent(Utility.shareStockRecent));
		if (Utility.netToast != null) {
			Util.toastCancel(Utility.netToast);
		}
		setReStartRequestBoo(false);
		Util.toastCancel(toast);
	}

	/**
	 * The service is unbound before super.onDestroy(). The static request flags are then reset,
	 * with requestType returning to 1.
	 */
	@Override
	protected void onDestroy() {
		
		unbindApkService();		
		super.onDestroy();
		isFirstRequest = false;
		GridEventImpl.requestType = 1;
	}

	@Override
	protected void onNewIntent(Intent intent) {		
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if(Util.isFromWeiXinBoo){
					Util.setIntentParams("weiXin");
					String action = intent.getAction();// 获取Intent的actionType
					if (action != null && action.equals("com.talrilia.weixin")) 
					{
						WxUtil wxutil = WxUtil.getInstance();// 获取微信UTIL类的单例
						wxutil.wxbundle = bundle;
						return;
					}
				}
				// Mirrors getInitBundle, except that an empty intentType reaches the parent's
				// bundle handling only while Utility.isGetGoodsBoo is true.
				String type = bundle.getString("intentType");
				if (type == null || "".equals(type)) {
					if(Utility.isGetGoodsBoo){
						super.getInitBundle(intent);
					}
					return;
				} else if ("widgetSearch".equals(type)) {
					Util.setIntentParams(type);
					return;
				}else if("pushCLHJY".equals(type)){
					Util.setIntentParams(type);
					return;
				}
				String tempInnerCode = bundle.getString("innerCode");
				String tempStockCode = bundle.getString("stockCode");
				String tempStockName = bundle.getString("stockName");
				String tempStockMark = bundle.getString("stockMark");
				setRequestParams(tempStockMark);
				ActivityRequestContext tempRequst = SystemRequestCommand.getTimeContentRequestContext(getRequestCommand(), tempInnerCode,
						tempStockCode, tempStockName, tempStockMark);
				if ("stockWidget".equals(type)||"weiXinFX".equals(type)) {// 来自StockWidget事件
					Util.setIntentParams(type);
					Util.initRequest = tempRequst;
				}else if("pushCLH".equals(type)){
					Util.setIntentParams(type);
					Util.initRequest = tempRequst;
				} else {
					Util.setIntentParams("");
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// After an app restart, only the analytics call runs; list refresh, navigation and menu
		// setup are all skipped.
		if(Util.reStartAppBoo){
			Util.reStartAppBoo = false;
			return;
		}
		// Clears the tracked activity lists and resets the adapter and sort type to 0, so every
		// resume starts from an unsorted list.
		Utility.stockRtActivityList.clear();
		Utility.dpRtActivityList.clear();
		Utility.klActivityList.clear();
		ChangeStockTool.getInstance().clearActivityList();
		
		if(mystockadapter!=null){
			mystockadapter.reset();
		}
		GridEventImpl.sortType = 0;
		isFirstRequest = true;
		
		// An empty or null watchlist closes dialog 0 and shows the empty view. Otherwise the rows
		// are parsed and shown before any network request is queued.
		if (Utility.shareStockRecent == null || Utility.shareStockRecent.isEmpty()) { // 显示没有自选股提醒界面
			closeDialog(0);
			hideMyStock();
		}else{
			if (mystockdatalist != null) {
				mystockdatalist.clear();
			}
			// Assigns a new list object, so the clear above only emptied the old one. The adapter
			// is pointed at the new list through setitems.
			mystockdatalist = Utility.getStockDataContextInRecent(Utility.shareStockRecent); // 解析自选股数据
			mystockadapter.setitems(mystockdatalist);
			mystockadapter.notifyDataSetChanged();
			showMyStock();
		}
		// Requests are queued whether the watchlist is empty or not. requestZXG itself returns
		// early when the parsed array has fewer than two entries.
		requestZXG(true);
		
		setReStartRequestBoo(true);
		isFromMystockInfoContentBoo = false;
		setAddStockCodeBoo(true);// 置新增代码标识为true
		
		// Only one source flag is handled per resume: news client first, then push, then widget or
		// WeChat share, then search or WeChat. Every branch except the first reads
		// Util.initRequest, which getInitBundle or onNewIntent filled.
		if(Util.isFromNewsClientBoo){
			ChangeStockTool.getInstance().setFromActivityTag(11);
			Class<KLImageActivity> c = KLImageActivity.class;
			ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(
					R.string.COMMAND_LAYOUT_KLINE, Util.initRequest.getInnerCode(), Util.initRequest.getStockCode(), Util.initRequest
							.getStockName(), Util.initRequest.getStockMark());
			moveNextActivity(c, contxt);
			
			Util.isFromNewsClientBoo = false;
		}else{
			if (Util.isFromPushCLHBoo) {
				setRequestParams(Util.initRequest.getStockMark());
				ChangeStockTool.getInstance().setFromActivityTag(9);
				ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(getRequestCommand(), Util.initRequest
						.getInnerCode(), Util.initRequest.getStockCode(), Util.initRequest.getStockName(), Util.initRequest.getStockMark());

				contxt.setNeedRefresh(true);
				moveNextActivity(getRequestClass(), contxt);
			}else 
			if (Util.isFromWidgetBoo || Util.isFromWeiXinFXBoo) {
				setRequestParams(Util.initRequest.getStockMark());
				if (Util.isFromWidgetBoo) {
					// The source tags passed to setFromActivityTag are 10 for the widget and 12
					// for a WeChat share; the news-client branch uses 11 and the push branch uses
					// 9.
					ChangeStockTool.getInstance().setFromActivityTag(10);
					WidgetStockManager.setChangeStockData();
				}
				if(Util.isFromWeiXinFXBoo){
					ChangeStockTool.getInstance().setFromActivityTag(12);	
				}
				ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(getRequestCommand(), Util.initRequest
						.getInnerCode(), Util.initRequest.getStockCode(), Util.initRequest.getStockName(), Util.initRequest.getStockMark());
				contxt.setNeedRefresh(true);
				moveNextActivity(getRequestClass(), contxt);
				Util.isFromWidgetBoo = false;
				Util.isFromWeiXinFXBoo = false;
			}else
			if (Util.isFromWidgetSearchBoo ||Util.isFromWeiXinBoo) {
				// When both flags are set, both search launches run, and the WeChat one passes an
				// extra true.
				if (Util.isFromWidgetSearchBoo) {
					moveNextActivity(LocalSearchActivity.class,null);
				}
				if(Util.isFromWeiXinBoo){
					
					moveNextActivity(LocalSearchActivity.class,null,true);
				}
				Util.isFromWidgetSearchBoo = false;
				Util.isFromWeiXinBoo = false;
			}
		}
		//menu
		initMenu();
	}

	/**
	 * Highlights the watchlist tab by swapping in its selected icon and turning its label white.
	 */
	private void initMenu() {
		ImageView btnzixuan = (ImageView) findViewById(R.id.btnzixuan);
		btnzixuan.setImageDrawable(getResources().getDrawable(R.drawable.btnzx_new_p));
		TextView tv_btnzixuan = (TextView) findViewById(R.id.tv_btnzixuan);
		tv_btnzixuan.setTextColor(Color.parseColor("#ffffff"));
	}
	/**
	 * With isParse true, the watchlist is split by getClassStockRecent. For example, a result of
	 * {A, B} stores A and B and queues a BOCE_ZXG request for A and a ZXG request for B. A null
	 * result or one of length 1 or less returns at once, leaving the stored strings and index map
	 * unchanged. With isParse false, the stored strings are reused, and an empty string is
	 * skipped.
	 */
	private void requestZXG(boolean isParse){
		if (isParse) {
			String [] zxgArray = Utility.getClassStockRecent(Utility.shareStockRecent);
			if (zxgArray == null || zxgArray.length <= 1 ) {
				return;
			}
			if (myStockIndexMap != null) {
				myStockIndexMap.clear();
			}
			myStockIndexMap = Utility.getStockIndexMap(Utility.shareStockRecent);
			myBoceStr = zxgArray[0];
			myFutureStr = zxgArray[1];
		}
		if (!CommonUtils.isNull(myBoceStr)) {
			ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_BOCE_ZXG, myBoceStr,0, 1);
			contxt.setNeedRefresh(true);
			addRequestToRequestCache(contxt);
		}
		if (!CommonUtils.isNull(myFutureStr)) {
			ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, myFutureStr,0, 1);
			contxt.setNeedRefresh(true);
			addRequestToRequestCache(contxt);
		}
	}

	/**
	 * Cancels the shared network toast and this screen's toast so neither stays on screen after
	 * the screen is left.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (Utility.netToast != null) {
			Util.toastCancel(Utility.netToast);
		}
		Util.toastCancel(toast);
	}
	
	/**
	 * The proxy receives the list view rather than the clicked row, with the row position and this
	 * activity in the map. Exceptions are swallowed.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
			long id) {
		final String methodName = "onItemClick";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("position", position);
		param.put("activity", this);
		try {
			eventHandlerProxy(mystocklist, methodName, param,
					getEventHandlerInterface());
		} catch (Exception e) {
		}
	}

	/**
	 * Shown only while the network is connected. The rows are cleared only when no user is logged
	 * in.
	 */
	public void showNoZXGTip(){
		if(Util.isNetworkConnected()){
			clearMyStockData();
			try {
				Util.toastCancel(toast);
				toast.setText("您还没有添加自选股");
				toast.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Requires Utility.userinfo to be null and the adapter to exist. The same static list is
	 * cleared and handed back to the adapter before the redraw.
	 */
	private void clearMyStockData() {
		if(Utility.userinfo == null && mystockadapter != null){
			mystockdatalist.clear();
			mystockadapter.setitems(mystockdatalist);
			mystockadapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 隐藏自选股
	 */
	public void hideMyStock() {
		// Empties the shared list but does not notify the adapter; it then swaps in the
		// empty-watchlist view and hides the error view.
		if (mystockdatalist == null) {
			mystockdatalist = new ArrayList<StockDataContext>();
		} else {
			mystockdatalist.clear();
		}
		
		noMyStockLayout.setVisibility(View.VISIBLE);
		mystocklist.setListViewVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the list and hides both the empty-watchlist view and the error view.
	 */
	private void showMyStock(){
			noMyStockLayout.setVisibility(View.GONE);
			mystocklist.setListViewVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化自选股show
	 */
	private void initMyStockList() {

		// The adapter wraps the shared static list. setSortListener must run after the adapter is
		// created, because it reads the adapter's header views.
		mystocklist = (SlidableListView) viewHashMapObj.get("mystocklist");
		mystocklist.setOnItemClickListener(this);
		mystockadapter = new GridListAdapter(this, mystockdatalist);
		mystocklist.setAdapter(mystockadapter);
		mystockadapter.setSlidableListView(mystocklist);
		mystocklist.setOnScrollListener(listViewOnScrollListener);
		setSortListener();

	}
	/**
	 * Switches to the empty-watchlist view only when the list is currently shown. This calls
	 * size() on Utility.shareStockRecent, so that list must be non-null here.
	 */
	public void showNoMyStockLayout(){
		if(Utility.shareStockRecent.size()<=0){
			if(mystocklist.isShown()){
				mystocklist.setListViewVisibility(View.GONE);
				noMyStockLayout.setVisibility(View.VISIBLE);
			}
		}else{	
			errorLayout.setVisibility(View.GONE);
		}

	}
	/**
	 * Overrides the parent hook with no action, so error callbacks change nothing on this screen.
	 */
	@Override
	public void showError(){
	
		
	}
	/**
	 * The name column gets a listener but no arrow entry in viewHashMapObj; every other column
	 * registers both.
	 */
	private void setSortListener() {
		// The header columns are the adapter's; their arrows replace the namebar ones in
		// viewHashMapObj, where the sort handlers read them.
		mystockadapter.name.setOnClickListener(btnnameListener);
		mystockadapter.price.setOnClickListener(btnpriceListener);
		viewHashMapObj.put("arrowprice", mystockadapter.arrowprice);
		mystockadapter.zhangdie.setOnClickListener(btnzhangdieListener);
		viewHashMapObj.put("arrowzhangdie", mystockadapter.arrowzhangdie);
		mystockadapter.buyprice.setOnClickListener(btnbuypriceListener);
		viewHashMapObj.put("arrowbuyprice", mystockadapter.arrowbuyprice);
		mystockadapter.buyvol.setOnClickListener(btnbuyvolListener);
		viewHashMapObj.put("arrowbuyvol", mystockadapter.arrowbuyvol);
		mystockadapter.sellprice.setOnClickListener(btnsellpriceListener);
		viewHashMapObj.put("arrowsellprice", mystockadapter.arrowsellprice);
		mystockadapter.sellvol.setOnClickListener(btnsellvolListener);
		viewHashMapObj.put("arrowsellvol", mystockadapter.arrowsellvol);
		mystockadapter.vol.setOnClickListener(btnvolListener);
		viewHashMapObj.put("arrowvol", mystockadapter.arrowvol);
		mystockadapter.jinkaipan.setOnClickListener(btnjinkaipanListener);
		viewHashMapObj.put("arrowjinkaipan", mystockadapter.arrowjinkaipan);
		mystockadapter.zuojiesuan.setOnClickListener(btnzuojiesuanListener);
		viewHashMapObj.put("arrowzuojiesuan", mystockadapter.arrowzuojiesuan);
		mystockadapter.zuigaojia.setOnClickListener(btnzuigaojiaListener);
		viewHashMapObj.put("arrowzuigaojia", mystockadapter.arrowzuigaojia);
		mystockadapter.zuidijia.setOnClickListener(btnzuidijiaListener);
		viewHashMapObj.put("arrowzuidijia", mystockadapter.arrowzuidijia);
		mystockadapter.chicangliang.setOnClickListener(btnchicangliangListener);
		viewHashMapObj.put("arrowchicangliang", mystockadapter.arrowchicangliang);
		mystockadapter.zengcang.setOnClickListener(btnzengcangListener);
		viewHashMapObj.put("arrowzengcang", mystockadapter.arrowzengcang);
		mystockadapter.xianshou.setOnClickListener(btnxianshouListener);
		viewHashMapObj.put("arrowxianshou", mystockadapter.arrowxianshou);
	}
    /**
     * Defaults to 4. isMyStockType and showUpdateToast compare against 4, and setInfoType can
     * change it.
     */
    private int infoType=4;
	public final class ViewHolder {
		TextView nameView;
		TextView timeView;
		TextView institutionView;
		TextView titleView;
		LinearLayout gradeLayout;
		TextView gradechangeView;
		TextView gradetypeView;
		RelativeLayout itemLayout;
		TextView itemMoreView;
	}
	public int getInfoType() {
		return infoType;
	}
	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}
	public boolean isMyStockType(){
		return infoType == 4;
	}
	public SlidableListView getMystocklist() {
		return mystocklist;
	}
	public boolean isAddStockCodeBoo() {
		return addStockCodeBoo;
	}
	public void setAddStockCodeBoo(boolean addStockCodeBoo) {
		this.addStockCodeBoo = addStockCodeBoo;
	}

	/**
	 * Acts only when infoType is 4. Success shows "自选行情更新成功 " followed by Util.getTimeStr();
	 * failure shows "自选行情更新失败".
	 */
	@Override
	public void showUpdateToast(boolean isSuccessBoo) {
		if(infoType==4){
			StringBuffer sb = new StringBuffer();
			sb.append("自选行情更新");
			if(isSuccessBoo){
				sb.append("成功");
				sb.append(" ");
				sb.append(Util.getTimeStr());
			}else{
				sb.append("失败");
			}
			Util.toastCancel(toast);
			toast.setText(sb.toString());
			toast.show();
		}
	}

	/**
	 * Opens SubmitOrderActivity with the goods name, price, strategy id and order number, a fixed
	 * index of 1 and a fade transition. Utility.isordermanger is cleared first.
	 */
	protected void getPayRequest(String stratName, String price, String sid, String orderNum) {
		Utility.isordermanger = false;
		Intent intent = new Intent();
		intent.setClass(this, SubmitOrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("goodsName",stratName);
		bundle.putString("price",price);
		bundle.putString("strateid",sid);
		bundle.putInt("index",1);
		bundle.putString("ordernum", orderNum);
		intent.putExtras(bundle);
	    startActivity(intent);
	    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * The stock-pool flags and login type 99 are set before the login screen opens, so they are in
	 * place when it starts.
	 */
	protected void requestToLogin() {
		Util.isStockPoolLoginBack = false;
		Util.isStockPool = true;
		Utility.loginType = 99;
		moveNextActivity(LoginMobActivity.class, null,Utility.DEFAULT_MOVETYEP);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Finishes the activities tracked by ChangeStockTool, marks the source as 9 and opens the
	 * time-chart screen with a refresh request for the given stock and market.
	 */
	protected void requestToFenShi(String innercode, String stockcode, String name, String market) {
		ChangeStockTool.getInstance().setFromActivityTag(9);
		ChangeStockTool.getInstance().FinishActivitys();
		Util.isStockPool = true;
		setRequestParams(market);
		ActivityRequestContext contxt = SystemRequestCommand
				.getTimeContentRequestContext(getRequestCommand(),
						innercode, stockcode,
						name, market);
		contxt.setNeedRefresh(true);
		moveNextActivity(getRequestClass(), contxt, Utility.DEFAULT_MOVETYEP);
	}

	/**
	 * Empties only the index map; the rows and the stored request strings are kept.
	 */
	@Override
	public void clearData() {
		
		if(myStockIndexMap!=null){
			myStockIndexMap.clear();
		}
	}

	/**
	 * Runs 10 ms later on a new Handler. With firstItem 10 and ItemCount 8, the range is 11 to 18;
	 * their difference of 7 is more than 3, so the toast shows the total count and "11~18". With
	 * three rows visible from the top, the range is 1 to 3, so no toast is shown.
	 */
	private void setToast() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				int firstindex = firstItem + 1;
				int lastindex = firstItem + ItemCount;
				isListViewScrollStop = false;
				if (lastindex - firstindex > 3) {
					toast.setText("总共" + totalCount + "条  当前显示" + firstindex
							+ "~" + lastindex + "条");
					toast.show();
				}
				isListViewScrollStop = true;
			}
		}, 10L);

	}
	
	/**
	 * Applies the day-mode drawables, list background, divider and title color, then redraws the
	 * rows.
	 */
	@Override
	public void dayModeScene() {
		no_add.setBackgroundResource(R.drawable.no_add);
		mystocklist.setBackgroundResource(R.color.color_drgable_listview_bg);
		mystocklist.setDivider(R.drawable.divider);
		firstBtn.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
		mystockadapter.notifyDataSetChanged();
	}

	/**
	 * Applies the night-mode (yj) drawables, list background, divider and title color, then
	 * redraws the rows.
	 */
	@Override
	public void nightModeScene() {
		no_add.setBackgroundResource(R.drawable.yj_no_add);
		mystocklist.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
		mystocklist.setDivider(R.drawable.yj_divider);
		firstBtn.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
		mystockadapter.notifyDataSetChanged();
	}
}

/*
 * Base activity for tabbed stock-list screens. setViewsProperty sizes the header, builds one tab
 * and ListView per TabHostProperty from the subclass, and wires the sortable header buttons, whose
 * arrow marks the current sort column and direction. Tab changes, header clicks, item clicks and
 * qualifying horizontal flings are each packed with the activity into a HashMap and passed to
 * eventHandlerProxy under a method name. Every touch goes through a GestureDetector, both from
 * dispatchTouchEvent and from each list's onTouch. Scroll position lives in static fields shared
 * by all instances; when flagStock is 1, a drag or a scroll stop either requests the next 30-row
 * batch or refreshes the rows around the visible ones, then shows a position toast.
 */
package com.talrilia.spotdazong.activity.basic;

import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.MarketActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.StockRankingAdapter;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.impl.MarketEventImpl;
import com.talrilia.spotdazong.event.impl.MyStockEventImpl;
import com.talrilia.spotdazong.event.impl.StockRankingEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class SystemTabHostBasicActivity extends SystemMenuBasicActivity implements
		TabHost.OnTabChangeListener, GestureDetector.OnGestureListener, View.OnTouchListener,
		AdapterView.OnItemClickListener {
	/**
	 * 整体变量定义
	 */
	private TabHost tabHost = null;
	/**
	 * The ListView of the selected tab; set to the first tab's list in initTabHost and replaced on
	 * every tab change, and used as the source view for fling and item-click events.
	 */
	public ListView listViewCurrent;
	/**
	 * Maps each tab tag (the TabHostProperty id) to that tab's ListView, so onTabChanged can find
	 * the list from the tag alone.
	 */
	public HashMap listViewHashMap;
	/**
	 * Only the value 1 enables paging requests and the position toast in onTouch and the scroll
	 * listener.
	 */
	public int flagStock = 0; // 标志位、证明是Market、Mystock、右侧、左侧四合一的效果
	/**
	 * Any nonzero value makes setViewsProperty wire the price, zdf and hs header buttons and set
	 * up their arrows.
	 */
	public int isNeedFling = 0; // 是否需要右侧头部框Fling的功能
	/**
	 * 右侧头部的相关变量定义
	 */
	private Button btnprice; // 价格button,用于接收监听
	private Button btnzdf; // 涨跌幅button,用于接收监听
	private Button btnhs; // 换手button,用于接收监听
	private ImageView arrowzdf; // 涨跌幅升降箭头图标
	private ImageView arrowprice; // 价格升降箭头图标
	private ImageView arrowhs; // 换手升降箭头图标
	private Toast toast;
	private String toasttext;
	private GestureDetector mGestureDetector;

	/**
	 * 以下三项默认都要显示
	 */
	public boolean isNeedNameBar = true;// 头部名头
	public boolean isListView = true;// 股票列表
	public boolean isNeedSetBlackBlank = true;// 黑色区域
	public int LayoutNameId = 0;// 四个Activity基本页面，0是未知，1是StockRanking，2是market，3是mystock，4是mystockedit，5是browser

	/**
	 * Puts this screen's layout name in front of the comma-separated list from the base class; for
	 * example, id 2 gives "market_layout," followed by the inherited names. Only id 1 also creates
	 * the Toast that setToast later reuses.
	 */
	@Override
	public String setLayoutName() {
		String LayoutName = "";
		if (LayoutNameId == 1) {
			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			LayoutName = "stockranking_layout," + super.setLayoutName();
		} else if (LayoutNameId == 2) {
			LayoutName = "market_layout," + super.setLayoutName();
		} else if (LayoutNameId == 3) {
			LayoutName = "mystock_layout," + super.setLayoutName();
		} else if (LayoutNameId == 4) {
			LayoutName = "mystockedit_layout," + super.setLayoutName();
		} else if (LayoutNameId == 5) {
			LayoutName = "browse_layout," + super.setLayoutName();
		}else {
			LayoutName = super.setLayoutName();
		}
		return LayoutName;
	}

	@Override
	public String SetViewOnClickListener() {
		String ViewOnClickListenerViewName = super.SetViewOnClickListener();

		return ViewOnClickListenerViewName;
	}

	@Override
	public void setViewsProperty() {
		// The base setup runs first, so viewHashMapObj already holds the named views that
		// setViewProperty and initTabHost look up.
		super.setViewsProperty();
		/*** 初始化view的参数 根据不同的屏幕尺寸初始化view的大小、padding等参数 ***/
		setViewProperty();
		// 初始化滑动效果
		mGestureDetector = new GestureDetector(this);

		// 生成TabHost列表参数
		ArrayList<TabHostProperty> tabHostPropertyArrayList = getTabHostPropertyArrayList();
		// 初始化tabhost，同时获取ListView
		try {
			// If tab setup throws, the exception is dropped here and listViewHashMap keeps its
			// earlier value.
			listViewHashMap = initTabHost(tabHostPropertyArrayList);
		} catch (Exception e) {
		}
		// 注册页面切换监听事件
		tabHost.setOnTabChangedListener(this);
		// 判断右侧头部是否需要相应的滑动效果、以及箭头的颜色，大小，
		if(isNeedFling != 0){
			// The tab-change listener is registered only after initTabHost has called
			// setCurrentTab(0), so building the tabs fires no onTabChange event.
			btnprice = (Button) viewHashMapObj.get("price");
			btnprice.setOnClickListener(btnpriceListener);
			btnzdf = (Button) viewHashMapObj.get("zdf");
			btnzdf.setOnClickListener(btnzdfListener);
			btnhs = (Button) viewHashMapObj.get("hs");
			btnhs.setOnClickListener(btnhsListener);
			// 箭头升降图标
			arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
			// Each arrow is sized to the LR header height and three quarters of its width, using
			// integer division; a width of 40 gives 30.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) arrowzdf.getLayoutParams();
			lp.height = Utility.heightTabHostNameBarLR;
			lp.width = Utility.widthTabHostNameBarLR * 3 / 4;
			arrowzdf.setLayoutParams(lp);
			lp = (LinearLayout.LayoutParams) arrowprice.getLayoutParams();
			lp.height = Utility.heightTabHostNameBarLR;
			lp.width = Utility.widthTabHostNameBarLR * 3 / 4;
			arrowprice.setLayoutParams(lp);
			lp = (LinearLayout.LayoutParams) arrowhs.getLayoutParams();
			lp.height = Utility.heightTabHostNameBarLR;
			lp.width = Utility.widthTabHostNameBarLR * 3 / 4;
			arrowhs.setLayoutParams(lp);
			//箭头显示与颜色设定
			arrowzdf.setVisibility(ImageView.INVISIBLE);
			arrowprice.setVisibility(ImageView.INVISIBLE);
			arrowhs.setVisibility(ImageView.INVISIBLE);
			if (getCurrentRequestSort(LayoutNameId) != 100) {
				if (getCurrentRequestSort(LayoutNameId) == 4) {
					arrowprice.setVisibility(ImageView.VISIBLE);
					if (getCurrentRequestType(LayoutNameId) == 1) {
						arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
					} else {
						arrowprice.setBackgroundResource(R.drawable.arrow_grise);
					}
				} else if (getCurrentRequestSort(LayoutNameId) == 15) {
					arrowzdf.setVisibility(ImageView.VISIBLE);
					if (getCurrentRequestType(LayoutNameId) == 1) {
						arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
					} else {
						arrowzdf.setBackgroundResource(R.drawable.arrow_grise);
					}
				}else if(getCurrentRequestSort(LayoutNameId) == 14 || getCurrentRequestSort(LayoutNameId) == 25 || getCurrentRequestSort(LayoutNameId) == 5 || getCurrentRequestSort(LayoutNameId) == 6 || getCurrentRequestSort(LayoutNameId) == 17 || getCurrentRequestSort(LayoutNameId) == 21 || getCurrentRequestSort(LayoutNameId) == 16){
					arrowhs.setVisibility(ImageView.VISIBLE);
					if (getCurrentRequestType(LayoutNameId) == 1) {
						arrowhs.setBackgroundResource(R.drawable.arrow_rfall);
					} else {
						arrowhs.setBackgroundResource(R.drawable.arrow_grise);
					}
				}
			}
		}
	}
	
	/**
	 * Reads the static requestSort of the event class that matches the layout id (1, 2 or 3). Any
	 * other id returns 100, which setViewsProperty treats as no arrow.
	 */
	private int getCurrentRequestSort(int LayoutNameId) {
		return LayoutNameId == 1 ? StockRankingEventImpl.requestSort
				: LayoutNameId == 2 ? MarketEventImpl.requestSort
						: LayoutNameId == 3 ? MyStockEventImpl.requestSort : 100;
	}

	/**
	 * Works like getCurrentRequestSort but reads requestType; 100 for layout ids other than 1 to
	 * 3.
	 */
	private int getCurrentRequestType(int LayoutNameId) {
		return LayoutNameId == 1 ? StockRankingEventImpl.requestType
				: LayoutNameId == 2 ? MarketEventImpl.requestType
						: LayoutNameId == 3 ? MyStockEventImpl.requestType
								: 100;
	}
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return super.setEventHandlerInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	/*********************************** 创建右侧头部的监听 *********************************/
	private View.OnClickListener btnpriceListener = new View.OnClickListener() {

		// Passes the clicked view, the activity and viewHashMapObj to eventHandlerProxy under
		// "onClickBtnprice"; the other two header listeners differ only in the method name.
		public void onClick(View v) {
			String methodName = "onClickBtnprice";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", SystemTabHostBasicActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			// 事件执行
			try {
				eventHandlerProxy(v, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	/**
	 * The same dispatch for the zdf header button, under "onClickBtnzdf".
	 */
	private View.OnClickListener btnzdfListener = new View.OnClickListener() {

		public void onClick(View v) {
			String methodName = "onClickBtnzdf";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", SystemTabHostBasicActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			// 事件执行
			try {
				eventHandlerProxy(v, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	/**
	 * The same dispatch for the hs header button, under "onClickBtnhs".
	 */
	private View.OnClickListener btnhsListener = new View.OnClickListener() {
		public void onClick(View v) {
			String methodName = "onClickBtnhs";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", SystemTabHostBasicActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			// 事件执行
			try {
				eventHandlerProxy(v, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};

	/**
	 * These gesture callbacks consume nothing and return false, so onTouchEvent and onTouch fall
	 * through to the default handling.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Written by onScroll on every drag step and read by onFling, so it reflects the direction of
	 * the last scroll step before release.
	 */
	private boolean isFlingcolumn = false;

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// A drag counts as horizontal when the vertical distance is at most 0.6 of the horizontal
		// one: dx=10 and dy=5 gives 0.5, which is horizontal. With dx=0 and dy nonzero the float
		// quotient is infinite, so the drag is vertical. With both zero it is NaN, the comparison
		// is false, and the drag counts as horizontal.
		if (Math.abs(distanceY) / Math.abs(distanceX) > 0.6) {
			isFlingcolumn = false;
		} else {
			isFlingcolumn = true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/*************************** TabHost 生成 ******************************/
	/**
	 * 初始化tabhost的方法，传入tabhost的属性列表，生成tabhost的主界面 该方法初始化每个tabhost页面后返回一个HashMap，包括每个tabhost的id-listview
	 */

	private HashMap initTabHost(
			ArrayList<TabHostProperty> tabHostPropertyArrayList)
			throws Exception {
		// 获取arraylist长度
		int arrayListLength = tabHostPropertyArrayList.size();
		// 获取TabHost
		tabHost = (TabHost) viewHashMapObj.get("tabhost");
		// 初始化TabHost容器
		tabHost.setup();
		// 设定字体颜色
		ColorStateList Color = this.getResources().getColorStateList(
				R.color.minitabcolorselector);
		// 让HashMap放入每个ListView
		HashMap listViewMap = new HashMap();
		// Each tab's content layout is inflated into the tab content view before addTab, because
		// setContent(id) looks the view up by id at that point and fails if it is absent;
		// tabHost.setup() above must also come before any addTab.
		for (int index = 0; index < arrayListLength; index++) {
			// The id serves as the tab tag, the content view id and the key in the returned map,
			// so it must match an id resource in the inflated content layout.
			String Id = tabHostPropertyArrayList.get(index).getId();
			String tabSpecLayOutName = tabHostPropertyArrayList.get(index)
					.getTabSpecLayOutName();
			String tabTagText = tabHostPropertyArrayList.get(index)
					.getTabTagText();
			LayoutInflater.from(this).inflate(
					super.getResourceId("layout", tabSpecLayOutName),
					tabHost.getTabContentView(), true);
			// 获取每个TabSpec的父LinearLayout子Textview对象
			LinearLayout tempTab = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.minitabstockranking, null);

			// 给每个TabSpec的显示标签添加文字
			TextView tabTopText = (TextView) tempTab.getChildAt(0);
			tabTopText.setText(tabTagText);
			tabTopText.setTextColor(Color);
			tabTopText.setTextSize(Utility.fondTab);
			// 设定参数
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabTopText
					.getLayoutParams();
			lp.height = Utility.heightTab;
			lp.width = Utility.widthTab;
			tabTopText.setLayoutParams(lp);

			// 获取TabContent对应id的id值
			int listViewResourceId = super.getResourceId("id", Id);
			// 配置每个TabSpec，并放入TabHost容器中
			tabHost.addTab(tabHost.newTabSpec(Id).setIndicator(tempTab)
					.setContent(listViewResourceId));
			// 获取每个TabSpec的ListView对象,并给该ListView注册滚动监听
			ListView tempListView = (ListView) findViewById(listViewResourceId);
			// Only the first list becomes listViewCurrent here, which matches the setCurrentTab(0)
			// after the loop.
			if (index == 0) {
				listViewCurrent = tempListView;
			}
			// All three listeners are this activity or its shared scroll listener, so every tab's
			// list feeds the same static scroll fields.
			tempListView.setOnTouchListener(this);
			tempListView.setOnScrollListener(listViewOnScrollListener);
			tempListView.setOnItemClickListener(this);
			/** 重要，设定ListView的高度 设定TabContent中的最外层ListView对象的height */
			setTabSpecListViewLayOutHeightProperty(tempListView,
					setListViewheight());
			// 设定滚动的dragbar是否存在，目前认为ListView条数不足这个滑块是不出现的
			tempListView.setFastScrollEnabled(true);
			// 将TabContent对应的id与第个tabcontent的Listview对象放入HashMap---listViewMap中
			listViewMap.put(Id, tempListView);
		}
		// 让TabHost在初始化的时候是第一个tabspec
		tabHost.setCurrentTab(0);
		return listViewMap;
	}

	/**
	 * 设定每个TabSpec中的最外层ListView对象的height参数
	 * 
	 * @param tabSpecListView
	 * @param listViewHeight
	 */
	private void setTabSpecListViewLayOutHeightProperty(
			ListView tabSpecListView, int listViewHeight) {
		// The cast requires the ListView's parent in the tab layout to be a LinearLayout.
		LinearLayout.LayoutParams tmepListviewParams = (LinearLayout.LayoutParams) tabSpecListView
				.getLayoutParams();
		tmepListviewParams.height = listViewHeight;
		tabSpecListView.setLayoutParams(tmepListviewParams);
	}

	/***************************************************************************/
	/**
	 * 注册dispatchTouchEvent,手势监听
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The normal dispatch runs first. Every event is then also fed to onTouchEvent and its
		// gesture detector, even when a child view consumed it, and that result is what this
		// method returns.
		super.dispatchTouchEvent(ev);
		return onTouchEvent(ev);
	}

	/**
	 * 用于获取相应的LayOut对应的View
	 * 
	 * @param ListViewsLayOutName
	 */
	private HashMap getListViewLayOutHashMap(String ListViewsLayOutName)
			throws Exception {
		// Maps each comma-separated name to the view the base class finds for it; a repeated name
		// keeps a single entry.
		String[] ListViewsLayOutNameArray = ListViewsLayOutName.split(",");
		int ListViewsLayOutNameArraylength = ListViewsLayOutNameArray.length;
		HashMap tempHashMap = new HashMap();
		for (int index = 0; index < ListViewsLayOutNameArraylength; index++) {
			String listViewsLayOutName = ListViewsLayOutNameArray[index];
			tempHashMap.put(listViewsLayOutName,
					super.getViewInLayout(listViewsLayOutName));
		}
		return tempHashMap;

	}

	@Override
	public void onTabChanged(String tagString) {
		String methodName = "onTabChange";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("tagString", tagString);
		param.put("activity", this);
		param.put("viewHashMapObj", viewHashMapObj);
		// The tag is the TabHostProperty id, so this picks the tab's list from listViewHashMap
		// before the handler runs; an unknown tag yields null.
		listViewCurrent = (ListView) listViewHashMap.get(tagString);
		try {
			eventHandlerProxy(tabHost, methodName, param,
					getEventHandlerInterface());
		} catch (Exception e) {
		}

	}

	/**
	 * Implemented by each subclass for its own tab screen.
	 */
	public abstract String getListViewLayOutName();

	/**
	 * Entries are used in order: the first becomes the initial tab and the initial
	 * listViewCurrent.
	 */
	public abstract ArrayList<TabHostProperty> getTabHostPropertyArrayList();

	/**
	 * Applied as the layout height of every tab's ListView.
	 */
	public abstract int setListViewheight();

	/*************************** Fling效果 ****************************/
	private int listViewCurrenttop;
	/**
	 * Together with listViewCurrenttop, this is the vertical band in raw screen coordinates where
	 * a fling may start; onFling recomputes both on each call.
	 */
	private int listViewCurrentbottom;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Converts the list's top and bottom, which are relative to its parent, into raw screen Y
		// by adding the fixed bar heights and the system/screen height offset. MarketActivity
		// subtracts the tab strip and black blank heights again.
		listViewCurrenttop = listViewCurrent.getTop() + Utility.systemHeight
				- Utility.screenHeight + Utility.heightTab
				+ Utility.heightTabHostTopBlackBlank + Utility.heightTopbar
				+ Utility.heightTabHostNameBar;
		listViewCurrentbottom = listViewCurrent.getBottom()
				+ Utility.systemHeight - Utility.screenHeight
				+ Utility.heightTab + Utility.heightTabHostTopBlackBlank
				+ Utility.heightTopbar + Utility.heightTabHostNameBar;
		if (this instanceof MarketActivity) {
			listViewCurrenttop = listViewCurrenttop - Utility.heightTab
					- Utility.heightTabHostTopBlackBlank;
			listViewCurrentbottom = listViewCurrentbottom - Utility.heightTab
					- Utility.heightTabHostTopBlackBlank;
		}
		// 判断是否需要执行fingTouch事件。

		float e1Y3 = e1.getRawY();
		// The fling is ignored (returns false) when vertical speed is larger than horizontal
		// speed, when it starts outside the list band, or when the last scroll step was judged
		// vertical. For example, velocityX=300 and velocityY=800 is rejected.
		if (Math.abs(velocityX) < Math.abs(velocityY)
				|| e1Y3 < listViewCurrenttop || e1Y3 > listViewCurrentbottom
				|| !isFlingcolumn) {
			return false;
		}
		String methodName = "onFling";
		HashMap<String, Object> param = new HashMap<String, Object>();
		// Velocities are passed as strings; e2 is passed as the MotionEvent itself.
		param.put("velocityX", Float.toString(velocityX));
		param.put("velocityY", Float.toString(velocityY));
		param.put("viewHashMapObj", viewHashMapObj);
		param.put("activity", this);
		param.put("e2", e2);
		// 事件执行
		try {
			eventHandlerProxy(listViewCurrent, methodName, param,
					getEventHandlerInterface());
		} catch (Exception e) {
		}
		// Returning true tells the gesture detector the fling was consumed, and onTouchEvent or
		// onTouch then returns true.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String methodName = "onItemClick";
		HashMap<String, Object> param = new HashMap<String, Object>();
		// Only the row position and the activity are passed; the handler receives listViewCurrent
		// rather than the parent that was clicked.
		param.put("position", position);
		param.put("activity", this);
		// 事件执行
		try {
			eventHandlerProxy(listViewCurrent, methodName, param,
					getEventHandlerInterface());
		} catch (Exception e) {
		}
	}

	/*****************************************************************************/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 注册系统手势监听
		if (mGestureDetector.onTouchEvent(event))
			return true;
		// The super call is the activity's default handling, used only when the gesture detector
		// did not consume the event.
		return super.onTouchEvent(event);
	}

	/**
	 * The Y of the last ACTION_DOWN on a list, compared with the Y at ACTION_UP to detect a drag.
	 */
	private int touchy;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// 注册系统手势监听
		if (mGestureDetector.onTouchEvent(event))
			return true;

		// A drag counts only if the finger moved more than 5 px vertically; down at 100 and up at
		// 103 does nothing.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			touchy = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int touchy2 = (int) event.getY();
			if (flagStock == 1 && Math.abs(touchy - touchy2) > 5) {
				// setToast's delayed task also calls addStockRequest when the list is not
				// flinging, so one drag can queue two requests.
				addStockRequest(StockRankingEventImpl.currenttab);
				setToast();
			}
		}
		// This is the activity's onTouchEvent, not the list's, so when it returns false the
		// ListView still handles the touch itself.
		return super.onTouchEvent(event);
	}

	// 滚动到底部时追加下一批30条数据的请求，否则刷新当前可见区间的数据
	private void addStockRequest(int currenttab) {
		// Appends only when the last visible row reaches the end of the list and the list holds
		// exactly the rows requested so far. For example, with index 1 and 30 rows loaded,
		// firstItem 18 and ItemCount 12 give 30 >= 30, so rows 30 to 60 are requested,
		// totalItemCountNow becomes 60 and index becomes 2.
		if (totalCount <= firstItem + ItemCount && totalCount > 0 && totalCount == totalItemCountNow) {
			showDialog(0);
			// Cases 0 to 4 build the same request from StockRankingEventImpl's block, sort and
			// type.
			switch (currenttab) {
			case 0:
				addRequestToRequestCache(SystemRequestCommand
						.getMultiSnapShotRequestContext(
								R.string.COMMAND_LAYOUT_ZDPH,
								StockRankingEventImpl.requestBlock,
								StockRankingEventImpl.requestSort,
								StockRankingEventImpl.requestType, index * 30,
								index * 30 + 30));
				break;
			case 1:
				addRequestToRequestCache(SystemRequestCommand
						.getMultiSnapShotRequestContext(
								R.string.COMMAND_LAYOUT_ZDPH,
								StockRankingEventImpl.requestBlock,
								StockRankingEventImpl.requestSort,
								StockRankingEventImpl.requestType, index * 30,
								index * 30 + 30));
				break;
			case 2:
				addRequestToRequestCache(SystemRequestCommand
						.getMultiSnapShotRequestContext(
								R.string.COMMAND_LAYOUT_ZDPH,
								StockRankingEventImpl.requestBlock,
								StockRankingEventImpl.requestSort,
								StockRankingEventImpl.requestType, index * 30,
								index * 30 + 30));
				break;
			case 3:
				addRequestToRequestCache(SystemRequestCommand
						.getMultiSnapShotRequestContext(
								R.string.COMMAND_LAYOUT_ZDPH,
								StockRankingEventImpl.requestBlock,
								StockRankingEventImpl.requestSort,
								StockRankingEventImpl.requestType, index * 30,
								index * 30 + 30));
				break;
			case 4:
				addRequestToRequestCache(SystemRequestCommand
						.getMultiSnapShotRequestContext(
								R.string.COMMAND_LAYOUT_ZDPH,
								StockRankingEventImpl.requestBlock,
								StockRankingEventImpl.requestSort,
								StockRankingEventImpl.requestType, index * 30,
								index * 30 + 30));
				break;
			}
			// Raising totalItemCountNow before the rows arrive keeps the equality check above
			// false, so no new batch is requested until the list reaches the new size.
			totalItemCountNow = index * 30 + 30;
			index++;
		}else{
			// Otherwise the rows around the visible window are requested again and marked for
			// refresh. For example, firstItem 25, ItemCount 10 and 60 rows loaded give the range
			// 15 to 46.
			ActivityRequestContext request=null;
			switch (currenttab) {// 在此处必须要注意此种写法，你应该根据现在BG放在哪个界面来进行相应判断
			case 0:
				request =SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZDPH,StockRankingEventImpl.requestBlock, StockRankingEventImpl.requestSort, StockRankingEventImpl.requestType, setFirstRefreshItem(firstItem),setLastRefreshItem(firstItem+ItemCount)+1);
				break;
			case 1:
				request =SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZDPH,StockRankingEventImpl.requestBlock, StockRankingEventImpl.requestSort, StockRankingEventImpl.requestType, setFirstRefreshItem(firstItem),setLastRefreshItem(firstItem+ItemCount)+1);
				break;
			case 2:
				request =SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZDPH,StockRankingEventImpl.requestBlock, StockRankingEventImpl.requestSort, StockRankingEventImpl.requestType, setFirstRefreshItem(firstItem),setLastRefreshItem(firstItem+ItemCount)+1);
				break;
			case 3:
				request =SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZDPH,StockRankingEventImpl.requestBlock, StockRankingEventImpl.requestSort, StockRankingEventImpl.requestType, setFirstRefreshItem(firstItem),setLastRefreshItem(firstItem+ItemCount)+1);
				break;
			case 4:
				request =SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZDPH,StockRankingEventImpl.requestBlock, StockRankingEventImpl.requestSort, StockRankingEventImpl.requestType, setFirstRefreshItem(firstItem),setLastRefreshItem(firstItem+ItemCount)+1);
 				break;
			}
			request.setNeedRefresh(true);
 			addRequestToRequestCache(request);
		}
	}

	// 刷新区间起点：首个可见项之前10条
	public static int setFirstRefreshItem(int fVisibleItem) {
		// Starts 10 rows before the first visible row, never below 0: 12 gives 2, and 9 gives 0.
		int index = 0;
		if (fVisibleItem > 9) {
			index = fVisibleItem - 10;
		} else {
			index = 0;
		}
		return index;
	}

	// 刷新区间终点：最后可见项之后10条，不超过当前已加载条数
	public static int setLastRefreshItem(int lVisibleItem) {
		// Ends 10 rows after the given row, capped at the last loaded row: with 60 loaded, 35
		// gives 45 and 50 gives 59.
		int index = 0;
		if (lVisibleItem < (totalItemCountNow - 10)) {
			index = lVisibleItem + 10;
		} else {
			index = totalItemCountNow - 1;
		}
		return index;
	}

	// 初始化listview Item总数参数
	public static void initListViewItem() {
		// Restores the same starting values as the static field initializers, so paging begins
		// again at the first 30 rows with the next batch number 1.
		totalCount = 0;// 总共数
		firstItem = 0;// 滚动到开始的ITEM listview scroll的值
		ItemCount = 29;// 当前页面显示的ITEM总数
		state = -1;// 滚动的状态
		totalItemCount = 30;// 最初的一刷新
		totalItemCountNow = 30;// 现在所显示的条数
		index = 1;
	}

	public void setViewProperty() {
		// Each block sizes one header area from Utility and runs only when its flag is set. The
		// casts require every looked-up view to sit in a LinearLayout.
		if (isNeedNameBar) {
			LinearLayout namebar = (LinearLayout) viewHashMapObj.get("namebar");
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) namebar
					.getLayoutParams();
			lp.height = Utility.heightTabHostNameBar;
			namebar.setLayoutParams(lp);
		}

		if (isListView) {
			TextView stockname = (TextView) viewHashMapObj.get("name");
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) stockname
					.getLayoutParams();
			lp.width = Utility.widthTabHostNameBarStockName;
			stockname.setLayoutParams(lp);
			stockname.setTextSize(Utility.fontSizeStockListviewStockName);

			Button price = (Button) viewHashMapObj.get("price");
			lp = (LinearLayout.LayoutParams) price.getLayoutParams();
			lp.width = Utility.widthTabHostNameBarStockPrice;
			price.setLayoutParams(lp);
			price.setTextSize(Utility.fontSizeStockListviewStockName);

			Button zdf = (Button) viewHashMapObj.get("zdf");
			lp = (LinearLayout.LayoutParams) zdf.getLayoutParams();
			lp.width = Utility.widthTabHostNameBarStockZDF;
			zdf.setLayoutParams(lp);
			zdf.setTextSize(Utility.fontSizeStockListviewStockName);

			ImageButton left = (ImageButton) viewHashMapObj.get("left");
			lp = (LinearLayout.LayoutParams) left.getLayoutParams();
			lp.width = Utility.widthTabHostNameBarLR;
			lp.height = Utility.heightTabHostNameBarLR;
			left.setLayoutParams(lp);

			Button hs = (Button) viewHashMapObj.get("hs");
			lp = (LinearLayout.LayoutParams) hs.getLayoutParams();
			lp.width = Utility.widthTabHostNameBarStockHS;
			hs.setLayoutParams(lp);
			hs.setTextSize(Utility.fontSizeStockListviewStockName);

			ImageButton right = (ImageButton) viewHashMapObj.get("right");
			lp = (LinearLayout.LayoutParams) right.getLayoutParams();
			lp.width = Utility.widthTabHostNameBarLR;
			lp.height = Utility.heightTabHostNameBarLR;
			right.setLayoutParams(lp);
		}
		if (isNeedSetBlackBlank) {
			LinearLayout blackblank = (LinearLayout) viewHashMapObj
					.get("blackblank");
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) blackblank
					.getLayoutParams();
			lp.height = Utility.heightTabHostTopBlackBlank;
			blackblank.setLayoutParams(lp);
		}
	}

	/**
	 * These statics are shared by every instance of every subclass. The scroll listener and
	 * addStockRequest read and write them from whichever list is active.
	 */
	public static int totalCount=0;
	public static int firstItem=0;// 滚动到开始的ITEM LISTVIEW SCROLL的值
	public static int ItemCount=29;// 当前页面显示的ITEM总数
	public static int state=-1;// 滚动的状态
	public static int totalItemCount=30;// 最初的一刷新
	public static int totalItemCountNow=30;// 现在所显示的条数
	public static int index=1;// 下一次追加请求的批次序号
	/**
	 * A single scroll listener shared by all tab lists in this activity.
	 */
	private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The parameter totalItemCount hides the static field of the same name, so this stores
			// the list size in totalCount and leaves the static totalItemCount unchanged.
			firstItem = firstVisibleItem;
			ItemCount = visibleItemCount;
			totalCount = totalItemCount;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			state = scrollState;
			// When the list comes to rest, the dialog appears only while
			// StockRankingAdapter.isDataNull is false; the toast task is scheduled either way.
			if (flagStock == 1 && state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (!StockRankingAdapter.isDataNull) {
					showDialog(0);
				}
				setToast();
			}
		}
	};

	/**
	 * False while the toast task is running; stays false if that task sees a fling in progress.
	 */
	public static boolean isListViewScrollStop = true;

	/**
	 * Delay in milliseconds before the toast task runs.
	 */
	private static final long SPLASH_DELAY_TOMARKET = 10;

	// 显示Toast提示
	private void setToast() {
		// The Runnable runs on the looper of the thread that calls this, 10 ms later, so it reads
		// firstItem, ItemCount and state as they are at that moment rather than at the call.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				// Converts to 1-based positions: firstItem 20 and ItemCount 12 show rows 21 to 32.
				// The toast appears only when more than four rows are visible.
				int firstindex = firstItem + 1;
				int lastindex = firstItem + ItemCount;
				isListViewScrollStop = false;
				if (state != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					addStockRequest(StockRankingEventImpl.currenttab);
					if (lastindex - firstindex > 3) {
						toast.setText("总共" + Utility.StockAccount + "条  "
								+ "当前显示" + firstindex + "~" + lastindex + "条");
						toast.show();
					}
					isListViewScrollStop = true;
				}
			}
		}, SPLASH_DELAY_TOMARKET);
	}
}

/*
 * Shows the chart screen for one instrument and switches it between an intraday time-share chart
 * and K-line charts, with a choice of period and indicators. The superclass reads setLayoutName
 * and SetViewOnClickListener, and setViewsProperty then binds views out of viewHashMapObj.
 * requestRTImage and requestKL build a request through SystemRequestCommand and queue it with
 * addRequestToRequestCache. They also set classType, curCommand and curTimetype, which the layout
 * and menu handlers read afterwards. A popup list, driven by the field tag, picks the period, the
 * footer indicator or the main-chart indicator, and the chosen indicators are mirrored into
 * TargetManager's static indices. onConfigurationChanged lays out portrait or landscape and is
 * re-run after each switch of the bottom menu.
 */
package com.talrilia.spotdazong;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.HScrollView;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.SystemTimeImageBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.apkdownload.ApkDownloadService;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.entity.TargetManager;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.event.impl.StockImageEventImpl;
import com.talrilia.spotdazong.util.ToastBasic;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fields such as periodIndex, curCommand, timeImageView, viewHashMapObj and the parallel label and
 * id arrays are inherited, and the index-based code here assumes those arrays are aligned position
 * by position.
 */
public class StockRTImageActivity extends SystemTimeImageBasicActivity{

	private LinearLayout tradeLayout, btnLayout;
	private RelativeLayout fiveDishBtnLayout, detailBtnLayout;
	private TextView fiveDishBtn, detailBtn;
	/**
	 * Reset to true whenever onNewIntent reloads a different instrument, and otherwise changed
	 * only through setShowFiveDish.
	 */
	private boolean isShowFiveDish = true;
	private RelativeLayout topBtnMore;
	private TextView contentTitleView; // 内容的标题
	/**
	 * Backing list for ContentAdapter, cleared and refilled by exchangeLineType each time the
	 * popup opens.
	 */
	private List<String> strList = new ArrayList<String>();
	private String[] fqStrs = { "复权", "后复权", "除权" };
	private ListView listView;
	private ContentAdapter contentAdapter;

	/**
	 * Pixel width of a popup row, set to half the screen width.
	 */
	private int itemWidth;
	/**
	 * Row height in dp, multiplied by displayMetrics.density wherever pixels are needed.
	 */
	private int itemHeight; // 单位dp
	/**
	 * Decides which labels the popup lists and which inherited index marks the highlighted row;
	 * stays -1 until exchangeLineType first runs.
	 */
	private int tag = -1; // tag 0、3:周期 1:指标 2:主图指标

	private RelativeLayout popMenuLayout;
	/**
	 * Set back to true by onNewIntent when a new instrument arrives, and read by other code
	 * through isRequestImage().
	 */
	private boolean isRequestImage = true;

	private HScrollView periodLayouthsv, targetLayouthsv;
	private ImageView leftImage, rightImage;
	private ImageView btnpm, btnzx;
	private TextView topBtnRT, topBtnDayKL, topBtnWeekKL, topBtnMonthKL;
	private TextView topBtnText;

	private Button goFuturesBtn;

	/**
	 * isshowpmd and LayoutNameId are assigned before delegating, so the superclass sees them when
	 * it picks the layout.
	 */
	public String setLayoutName() {
	    isshowpmd = -1;
	    LayoutNameId=3;
		return super.setLayoutName();
	}

	/**
	 * Returns a comma-separated list of view ids that the superclass wires for clicks, with the
	 * superclass's own list appended. The exact substring "btnzx,btnpm," is then removed, because
	 * those two buttons get menuClickListener in setViewsProperty instead.
	 */
	public String SetViewOnClickListener() {
		return (
				"addStockLayout,fiveDishBtn,detailBtn,rtLayout,maBtnLayout,"
						+ "bollBtnLayout,sarBtnLayout,volBtnLayout,kdjBtnLayout,macdBtnLayout,rsiBtnLayout,"
						+ "biasBtnLayout,cciBtnLayout,"
						+ "rtLayout,minBtnLayout,m5BtnLayout,m15BtnLayout,m30BtnLayout,m60BtnLayout,"
						+ "dayBtnLayout,weekBtnLayout,monthBtnLayout,searsonBtnLayout,yearBtnLayout,periodBtnLayout,"
						+ "targetBtnLayout,buyBtn,sellBtn,wrBtnLayout,dmiBtnLayout,rocBtnLayout,"
						+ super.SetViewOnClickListener()).replace("btnzx,btnpm,", "");
	}
	@Override
	public void setViewsProperty() {
		// If any step in this block throws, the exception is printed and the remaining setup is
		// skipped, but tempInnerCode and the toast helper after the block are still set.
		try{
			chooseTargetTables();
			isneedgetnewtype = 0;
			super.setViewsProperty();
			// The bottom-menu buttons were taken out of the automatic click list, so they are
			// wired to menuClickListener here.
			btnzx = ((ImageView) viewHashMapObj.get("btnzx"));
			btnpm = ((ImageView) viewHashMapObj.get("btnpm"));
			btnzx.setOnClickListener(menuClickListener);
			btnpm.setOnClickListener(menuClickListener);
			// A caller can set the static isRequestKL to open straight into the day K-line. Period
			// index 7 is the same value topBtnDayKL carries as its tag.
			if (isRequestKL) {
				selectMenu(1);
				periodIndex = 7;
				selected(periodBtnIds[periodIndex], 0);
				curCommand = R.string.COMMAND_LAYOUT_KLINE;
				selected(R.id.topBtnDayKL, getTopPeriodBtnType());
				classType = "stockKL";
			} else{
				selectMenu(0);
				classType = "stockRT";
			}
	
			topBtnRT = (TextView) viewHashMapObj.get("topBtnRT");
			topBtnDayKL = (TextView) viewHashMapObj.get("topBtnDayKL");
			topBtnWeekKL = (TextView) viewHashMapObj.get("topBtnWeekKL");
			topBtnMonthKL = (TextView) viewHashMapObj.get("topBtnMonthKL");
			topBtnMore = (RelativeLayout) viewHashMapObj.get("topBtnMore");
			topBtnText = (TextView) viewHashMapObj.get("topMoreText");
	
			topBtnRT.setOnClickListener(btnListener);
			// Each tag is a periodIndex that btnListener uses to index periodBtnIds, so these
			// numbers must match positions in that array.
			topBtnDayKL.setTag(7);
			topBtnWeekKL.setTag(8);
			topBtnMonthKL.setTag(9);
			
			topBtnDayKL.setOnClickListener(btnListener);
			topBtnWeekKL.setOnClickListener(btnListener);
			topBtnMonthKL.setOnClickListener(btnListener);
			topBtnMore.setOnClickListener(btnListener);
	
			goFuturesBtn = (Button) viewHashMapObj.get("goFuturesBtn");
			goFuturesBtn.setOnClickListener(futureClickListener);
	
			setMoreBtn("更多");
			// Applies the portrait or landscape layout for the current configuration on first
			// setup as well as on rotation.
			onConfigurationChanged(getResources().getConfiguration());
			timeImageView.setIsShowAverageLine(true); // 是否显示均线
			timeImageView.setBoce(isBoce);
	
			// The icon shows delete when innerCode is already in the recent-stock list and add
			// otherwise; onResume and setStockState repeat this check.
			if (Utility.isHaveStock(innerCode, Utility.shareStockRecent)) {
				((ImageView) findViewById(R.id.addStock))
						.setBackgroundResource(R.drawable.deletestock);
			} else {
				((ImageView) findViewById(R.id.addStock))
						.setBackgroundResource(R.drawable.addstock);
			}
			// Codes that start with CFFEX get no add or delete button at all.
			if (innerCode.startsWith("CFFEX")) {
				findViewById(R.id.addStock).setVisibility(View.GONE);
			}
			curClass = StockRTImageActivity.class;
			// Tab height is 30dp in pixels, so at density 2 h is 60 and the inner text views get
			// 56. Each tab takes half of w, and each text view is 4 pixels smaller than its tab in
			// both directions.
			int h = (int) (30 * displayMetrics.density);
			int w = getRightRect(fiveDishFontSize);
			int btnW = w / 2;
			btnLayout = (LinearLayout) viewHashMapObj.get("btnLayout");
			btnLayout.getLayoutParams().width = w;
			btnLayout.getLayoutParams().height = h;
			fiveDishBtnLayout = (RelativeLayout) viewHashMapObj
					.get("fiveDishBtnLayout");
			fiveDishBtnLayout.getLayoutParams().width = btnW;
			fiveDishBtnLayout.getLayoutParams().height = h;
			fiveDishBtnLayout.setVisibility(View.GONE);
			detailBtnLayout = (RelativeLayout) viewHashMapObj
					.get("detailBtnLayout");
			detailBtnLayout.getLayoutParams().width = btnW;
			detailBtnLayout.getLayoutParams().height = h;
			detailBtnLayout.setVisibility(View.GONE);
			fiveDishBtn = (TextView) viewHashMapObj.get("fiveDishBtn");
			detailBtn = (TextView) viewHashMapObj.get("detailBtn");
			fiveDishBtn.getLayoutParams().width = btnW - 4;
			fiveDishBtn.getLayoutParams().height = h - 4;
			detailBtn.getLayoutParams().width = btnW - 4;
			detailBtn.getLayoutParams().height = h - 4;
	
			fiveDishBtn.setBackgroundResource(R.drawable.rtbtnselected2);
			detailBtn.setBackgroundDrawable(null);
			fiveDishBtn.setTextColor(Color.WHITE);
			detailBtn.setTextColor(Color.BLACK);
	
			tradeLayout = (LinearLayout) viewHashMapObj.get("tradeLayout");
	
			// Both tabs are hidden here even after their sizes are set, and the trade area and
			// spacer are hidden as well.
			hideTradeLayout();
			findViewById(R.id.spaceView).setVisibility(View.GONE);

			// The table is built only on first creation, because a reload from onNewIntent sets
			// isOnNewIntent before calling this method again.
			if (!isOnNewIntent) {
				StockImageEventImpl.initTable(this, viewHashMapObj, infoFontSize);
			}
			selected(R.id.periodBtn);
			// Time-share mode starts with the indicator button greyed out and disabled, and
			// requestKL enables it again.
			targetBtn.setTextColor(0xff838383);
			targetBtn.setEnabled(false);
			leftImage = (ImageView) findViewById(R.id.left_);
			rightImage = (ImageView) findViewById(R.id.right_);
			periodLayouthsv = (HScrollView) findViewById(R.id.periodLayout);
	
			// Both scroll rows share one pair of arrow images, and the touch listener records each
			// row's scroll width on the first drag.
			periodLayouthsv.setOnTouchListener(touchListener);
			periodLayouthsv.setLeftImage(leftImage);
			periodLayouthsv.setRightImage(rightImage);
	
			targetLayouthsv = (HScrollView) findViewById(R.id.targetLayout);
			targetLayouthsv.setOnTouchListener(touchListener);
			targetLayouthsv.setLeftImage(leftImage);
			targetLayouthsv.setRightImage(rightImage);
	
			if (Utility.DAYNIGHT_MODE == -1) {
				topBtnRT.setBackgroundColor(getResources().getColor(
						R.color.yj_color_listview_title_bg));
				topBtnDayKL.setBackgroundColor(getResources().getColor(
						R.color.yj_color_listview_title_bg));
				topBtnWeekKL.setBackgroundColor(getResources().getColor(
						R.color.yj_color_listview_title_bg));
				topBtnMonthKL.setBackgroundColor(getResources().getColor(
						R.color.yj_color_listview_title_bg));
				topBtnText.setTextColor(getResources().getColor(
						R.color.yj_color_drgable_listview_name));
			} else {
				topBtnText.setTextColor(0xff383838);
			}
			// The highlight is chosen from isRequestKL, and the flag is then cleared so that later
			// openings default to time-share unless the caller sets it again.
			if (isRequestKL) {
				selected(R.id.topBtnDayKL, 3);
				((TextView) findViewById(R.id.dayBtn)).setTextColor(Color.WHITE);
				findViewById(R.id.dayBtn).setBackgroundResource(
						R.drawable.targetbtnselected);
			} else {
				selected(R.id.topBtnRT, 3);
				((TextView) findViewById(R.id.rtBtn)).setTextColor(-1); // android.graphics.Color.WHITE
				findViewById(R.id.rtBtn).setBackgroundResource(
						R.drawable.targetbtnselected);
			}
			isRequestKL = false;
	
			listView = (ListView) viewHashMapObj.get("contentListView");
			contentAdapter = new ContentAdapter(this);
			listView.setAdapter(contentAdapter);
			listView.setOnItemClickListener(itemListener);
	
			// 弹出菜单
			popMenuLayout = (RelativeLayout) viewHashMapObj.get("popMenuLayout");
	
			contentTitleView = (TextView) viewHashMapObj.get("contentTitle");
			// Setting a click listener makes the title clickable, so taps on it are consumed and
			// have no effect.
			contentTitleView.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
				}
			});
	
			// At a screen width of 1080 pixels, each row is 540 pixels wide and 40dp tall.
			itemWidth = Utility.screenWidth / 2;
			itemHeight = 40; // dp
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listView
					.getLayoutParams();
			lp.width = itemWidth;
			listView.setLayoutParams(lp);
			contentTitleView.setMinimumWidth(itemWidth - 2);
			contentTitleView.setMinimumHeight((int) (itemHeight * displayMetrics.density));
			// Each toast is created only once, and later calls to setViewsProperty from
			// onNewIntent reuse it.
			if (mystockToast == null) {
				mystockToast = Toast.makeText(this, getText(R.string.networkInfo)
						.toString(), Toast.LENGTH_SHORT);
			}
	
			if (toast == null) {
				toast = Toast.makeText(this, "竖屏返回", Toast.LENGTH_SHORT);
			}
			
			if (verToast == null){
				verToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
				verToast.setGravity(Gravity.CENTER, 0, 0);
				ImageView imageCodeProject = new ImageView(this);
				imageCodeProject.setImageResource(R.drawable.changeimg);
				verToast.setView(imageCodeProject);
			}
			
	
			// After 500 ms, the hint image is shown only if screenType is 1, the network is up and
			// Util.isShowLandspaceInfo is set. Because that flag is then cleared, the hint shows
			// at most once while the flag stays false.
			new Thread(new Runnable() {
	
				@SuppressWarnings("static-access")
				@Override
				public void run() {
					try {
						Thread.currentThread().sleep(500);
					} catch (InterruptedException e) {
					}
	
					if (screenType == 1 && Util.isNetworkConnected() && Util.isShowLandspaceInfo) {
						Util.toastCancel(verToast);
						verToast.show();
						Util.isShowLandspaceInfo = false;
					}
				}
			}).start();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Remembers the loaded code so that onNewIntent can skip a reload for the same instrument.
		tempInnerCode = innerCode;
		ToastBasic.initToast(getApplicationContext());
	}

	@Override
	public void onResume() {
		// Clears the more-button and dialog flags, and refreshes the add or delete icon in case
		// the recent list changed while another screen was in front.
		super.onResume();
		MobclickAgent.onResume(this);
		isClickMoreBoo = false;
		StockImageEventImpl.isShowDialogBoo = false;
		if (Utility.isHaveStock(innerCode, Utility.shareStockRecent)) {
			((ImageView) findViewById(R.id.addStock))
					.setBackgroundResource(R.drawable.deletestock);
		} else {
			((ImageView) findViewById(R.id.addStock))
					.setBackgroundResource(R.drawable.addstock);
		}
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getStockImageInterface();
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	/**
	 * Static, so it must be set before the activity starts, and setViewsProperty consumes and
	 * resets it.
	 */
	public static boolean isRequestKL = false;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// screenType is set from the orientation here, and onKeyUp and the hint thread compare it
		// against 2 and 1.
		setScreenType( newConfig.orientation );
		waterLineView.setScreenOrientation(newConfig.orientation);
		// Landscape goes fullscreen, hides the top bars, menus, five-level area and popup, and
		// shows the top table and the analysis row.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
			findViewById(R.id.topLinearLayout).setVisibility(View.GONE);
			findViewById(R.id.timeTopLayout).setVisibility(View.GONE);
			findViewById(R.id.menul).setVisibility(View.GONE);
			findViewById(R.id.pmdcommon).setVisibility(View.GONE);
		
			findViewById(R.id.submenu).setVisibility(View.GONE);
			findViewById(R.id.fiveShareLayout).setVisibility(View.GONE);
			findViewById(R.id.topTable).setVisibility(View.VISIBLE);
			findViewById(R.id.analyseLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.topBtnLayout).setVisibility(View.GONE);
			findViewById(R.id.popMenuLayout).setVisibility(View.GONE);
			findViewById(R.id.linearlayout01).setVisibility(View.VISIBLE);
	
			// In K-line mode, the indicator button's colour depends on day or night mode and on
			// whether the indicator row is currently shown.
			if (classType == "stockKL") {
				if (Utility.DAYNIGHT_MODE == -1) {
					targetBtn.setTextColor(0xff999999);
				} else {
					if (findViewById(R.id.targetLayout).isShown()) {
						targetBtn.setTextColor(0xffffffff);
					} else {
						targetBtn.setTextColor(0xff383838);
					}
				}
			}
			hideShareLayout();
			isHorizontalBoo = true;
			timeImageView.setHorizontalBoo(true);
	
			MobclickAgent.onEvent(this,getString(R.string.rt_rotate_hScreen)); // 横屏统计
	
			findViewById(R.id.goFuturesLayout).setVisibility(View.GONE);
			// isBoce() picks which buttons appear: season and year periods, or the BOLL, WR, CCI
			// and ROC indicators.
			if (isBoce()) {
				findViewById(R.id.searsonBtnLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.yearBtnLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.bollBtnLayout).setVisibility(View.GONE);
				findViewById(R.id.wrBtnLayout).setVisibility(View.GONE);
				findViewById(R.id.cciBtnLayout).setVisibility(View.GONE);
				findViewById(R.id.rocBtnLayout).setVisibility(View.GONE);
			} else {
				findViewById(R.id.searsonBtnLayout).setVisibility(View.GONE);
				findViewById(R.id.yearBtnLayout).setVisibility(View.GONE);
				findViewById(R.id.bollBtnLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.wrBtnLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.cciBtnLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.rocBtnLayout).setVisibility(View.VISIBLE);
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			this.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN); // 取消全屏
	
			findViewById(R.id.topLinearLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.timeTopLayout).setVisibility(View.VISIBLE);
		
			// topBtnLayout is hidden first and shown again by the checks below, so it ends up
			// visible unless isBoce() holds and the chart is not a K-line.
			findViewById(R.id.topBtnLayout).setVisibility(View.GONE);
		
			findViewById(R.id.menul).setVisibility(View.VISIBLE);
			findViewById(R.id.pmdcommon).setVisibility(View.GONE);
			if ("stockKL".equals(classType)) {
				findViewById(R.id.topBtnLayout).setVisibility(View.VISIBLE);
			}
			// Without isBoce(), the top period buttons and the futures link are used and the
			// bottom menu is hidden. With it, the bottom menu is shown and re-selected to match
			// classType.
			if (!isBoce()) {
				topBtnRT.setVisibility(View.VISIBLE);
				findViewById(R.id.topBtnLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.linearlayout01).setVisibility(View.GONE);
				findViewById(R.id.goFuturesLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.menul).setVisibility(View.GONE);
			} else {
				topBtnRT.setVisibility(View.GONE);
				findViewById(R.id.linearlayout01).setVisibility(View.VISIBLE);
				findViewById(R.id.goFuturesLayout).setVisibility(View.GONE);
				findViewById(R.id.menul).setVisibility(View.VISIBLE);
				
				if (classType.equals("stockKL")) {
					selectMenu(1);
				} else
					selectMenu(0);
			}
	
			Utility.isSubMenuVisible = false;
			findViewById(R.id.submenu).setVisibility(View.GONE);
	
			// The five-level area is hidden in portrait only when allImageRectBoo is false.
			if (allImageRectBoo == false) {
				findViewById(R.id.fiveShareLayout).setVisibility(View.GONE);
			}
			findViewById(R.id.topTable).setVisibility(View.GONE);
			findViewById(R.id.analyseLayout).setVisibility(View.GONE);
			isHorizontalBoo = false;
			timeImageView.setHorizontalBoo(false);
		}
		// Runs for every orientation, after all visibility changes are made.
		screenChange();
	}

	Toast toast;
	/**
	 * Static, so a single hint toast is shared by all instances, and onPause and onDestroy cancel
	 * it.
	 */
	private static Toast verToast;
	Toast mystockToast;
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isTure = true;
		// Back in screenType 2 shows the toast and consumes the key. Back with the share layout
		// open closes that layout. Any other key goes to the superclass.
		if (2 == screenType && keyCode == KeyEvent.KEYCODE_BACK) {
			Util.toastCancel(toast);
			toast.show();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && isShowShareLayout()) {
			hideShareLayout();
		} else {
			isTure = super.onKeyUp(keyCode, event);
		}
		return isTure;
	}
	
	public boolean isRequestImage() {
		return isRequestImage;
	}

	public void setRequestImage(boolean isRequestImage) {
		this.isRequestImage = isRequestImage;
	}
	private boolean isOnNewIntent;
	private String tempInnerCode;

	/**
	 * 当页面已经实例化后,用其它股票信息进入此界面则重载内容
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Any missing intent, extras or request leaves the current chart untouched.
		if (intent == null)
			return;
		Bundle b = intent.getExtras();
		if (null == b)
			return;
		initRequest = (ActivityRequestContext) b
				.getSerializable("initRequest");
		if (null != initRequest) {
			innerCode = initRequest.getInnerCode();
			stockCode = initRequest.getStockCode();
			stockName = initRequest.getStockName();
			stockMark = initRequest.getStockMark();
			// futuresId is filled from the stock mark as well.
			futuresId = initRequest.getStockMark();
			// The same innerCode as the one already loaded returns early, after the fields above
			// have been copied.
			if (innerCode.equals(tempInnerCode))
				return;
			tempInnerCode = innerCode;
			setRequestImage(true);
			// A new instrument starts with the first main-chart indicator and the first footer
			// indicator.
			TargetManager.TARGET_HEADER_INDEX = 0;
			TargetManager.TARGET_FOOTER_INDEX = 0;
			if (!CommonUtils.isNull(innerCode) && !CommonUtils.isNull(stockCode)) {
				// replaceAll treats stockCode as a regular expression and removes every match. For
				// example, innerCode "XYZ123" with stockCode "123" gives "XYZ".
				futuresMaket = innerCode.replaceAll(stockCode, "");
			}
			if (!isFinishing()) {
				// The loading dialog is shown only while the activity is not finishing.
				super.showDialog(0);
			}
			addRequestToRequestCache(initRequest);
			clearDrawState();
			// Once this is set, every later run of setViewsProperty skips
			// StockImageEventImpl.initTable.
			isOnNewIntent = true;
			setViewsProperty();
			isShowFiveDish = true;
		}
	}

	@Override
	public void onPause() {
		// Cancels all three toasts so that none stays on screen after the activity leaves the
		// foreground.
		super.onPause();
		MobclickAgent.onPause(this);
		if (toast != null) {
			toast.cancel();
		}
		if (verToast != null) {
			verToast.cancel();
		}

		if (mystockToast != null) {
			mystockToast.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (toast != null) {
			toast.cancel();
		}
		if (verToast != null) {
			verToast.cancel();
		}
	}

	/** 显示自选股信息提示 **/
	public void showMystockInfo() {
		// mystockToast is created in setViewsProperty, which must have run first. Any earlier
		// display is cancelled through Util.toastCancel before showing again.
		Util.toastCancel(mystockToast);
		mystockToast.show();
	}

	public boolean isShowFiveDish() {
		return isShowFiveDish;
	}

	public void setShowFiveDish(boolean isShowFiveDish) {
		this.isShowFiveDish = isShowFiveDish;
	}

	protected void refresh() {
		// The request uses initRequest's request id as its command and is marked for refresh
		// before it is queued.
		ActivityRequestContext contxt = SystemRequestCommand
				.getTimeContentRequestContext(initRequest.getRequestID(),
						innerCode, stockCode, stockName, stockMark);
		contxt.setNeedRefresh(true);
		addRequestToRequestCache(contxt);
	}

	protected void setStockState(String innerCode) {
		if (Utility.isHaveStock(innerCode, Utility.shareStockRecent)) {
			((ImageView) findViewById(R.id.addStock))
					.setBackgroundResource(R.drawable.deletestock);
		} else {
			((ImageView) findViewById(R.id.addStock))
					.setBackgroundResource(R.drawable.addstock);
		}
	}

	/**
	 * Feeds the popup list with one centred TextView per label from strList.
	 */
	private class ContentAdapter extends BaseAdapter {
		private Context context;

		public ContentAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// For the period list with tag 0, the trailing entries are hidden: 5 without isBoce
			// and 3 with it. For example, 12 period labels show 7 or 9 rows. Tag 3 shows every
			// entry.
			return tag == 0? (!isBoce? strList.size()-5:strList.size()-3): strList.size();
		}

		@Override
		public Object getItem(int position) {
			// The item listener works only from the row position, so getItem and getItemId return
			// fixed values.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built for every row, and its colour is chosen from the active
			// index for the current tag.
			TextView textView = new TextView(context);
			// The normal grey changes only when Utility.DAYNIGHT_MODE is -1, and the selected row
			// is always black.
			int nomalColor = 0xff999999;
			if (Utility.DAYNIGHT_MODE == -1) {
				nomalColor = 0xff696969;
			}

			if (tag == 0 || tag==3) {
				if (periodIndex == position) {
					textView.setTextColor(android.graphics.Color.BLACK);
				} else {
					textView.setTextColor(nomalColor);
				}
			} else if (tag == 1) {
				if (targetIndex == position) {
					textView.setTextColor(android.graphics.Color.BLACK);
				} else {
					textView.setTextColor(nomalColor);
				}
			} else if (tag == 2) {
				if (topTargetIndex == position) {
					textView.setTextColor(android.graphics.Color.BLACK);
				} else {
					textView.setTextColor(nomalColor);
				}
			}
			textView.setText(strList.get(position));
			textView.setWidth(itemWidth); // 宽

			textView.setHeight((int) (itemHeight * displayMetrics.density)); // 高
			textView.setGravity(android.view.Gravity.CENTER);
			return textView;
		}

	}

	/**
	 * Sets tag, refills strList with the matching labels, sets the title, logs an analytics event,
	 * resizes the list and shows the popup. Tags 0 and 3 load the same labels and differ only in
	 * how many rows getCount shows.
	 */
	protected void exchangeLineType(int tag) {
		this.tag = tag;
		strList.clear();
		if (tag == 0) {
			contentTitleView.setText("K线周期");
			Collections.addAll(strList, periodStrs);
			MobclickAgent.onEvent(this,getString(R.string.kl_click_period));
		} else if (tag == 1) {
			contentTitleView.setText("技术指标");
			Collections.addAll(strList, targetStrs);
			MobclickAgent.onEvent(this,getString(R.string.kl_click_target));
		} else if (tag == 2) {
			contentTitleView.setText("主图指标");
			Collections.addAll(strList, targetFirstStrs);
			MobclickAgent.onEvent(this,getString(R.string.kl_click_fq));
		}else if (tag == 3) {
			contentTitleView.setText("K线周期");
			Collections.addAll(strList, periodStrs);
			MobclickAgent.onEvent(this,getString(R.string.kl_click_period));
		}
		setStrList(strList);

		popMenuLayout.setVisibility(View.VISIBLE);
	}

	public boolean isShowMenu() {
		return popMenuLayout.isShown();
	}

	protected void hideMenu() {
		popMenuLayout.setVisibility(View.GONE);
	}

	public void setStrList(List<String> strList) {
		// The list height is rebuilt from the adapter's row count times (itemHeight + 2) dp. At
		// density 2, 7 rows give 7 × 84 = 588 pixels.
		contentAdapter.notifyDataSetChanged();
		int dp = (int) ((itemHeight + 2) * displayMetrics.density); // dp
		int h = contentAdapter.getCount() * dp;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listView
				.getLayoutParams();
		lp.height = h;
		listView.setLayoutParams(lp);
		listView.requestLayout();
	}

	/**
	 * While the popup is open, a tap on any top button only closes the popup.
	 */
	View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isShowMenu()) {
				hideMenu();
				return;
			}
			if (v.getId() == R.id.topBtnRT) {
				// Setting periodIndex to -1 leaves no period row highlighted in the popup.
				periodIndex = -1;
				requestRTImage();
				setMoreBtn("更多");
				selected(R.id.topBtnRT,getTopPeriodBtnType());
				selected(R.id.periodBtn);
				findViewById(R.id.periodLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.targetLayout).setVisibility(View.GONE);
			} else if (v.getId() == R.id.topBtnDayKL) {
				// The tag gives the period index. curCommand and periodIndex must be set before
				// requestKL, which builds its request from curCommand.
				int index = (Integer) v.getTag();
				curCommand = R.string.COMMAND_LAYOUT_KLINE;
				periodIndex = index;
				selected(periodBtnIds[index], 0);

				setMoreBtn("更多");
				selected(R.id.topBtnDayKL,getTopPeriodBtnType());
				requestKL();
			} else if (v.getId() == R.id.topBtnWeekKL) {
				int index = (Integer) v.getTag();
				curCommand = R.string.COMMAND_KL_WEEK;
				periodIndex = index;
				selected(periodBtnIds[index], 0);

				setMoreBtn("更多");
				selected(R.id.topBtnWeekKL,getTopPeriodBtnType());
				requestKL();
			} else if (v.getId() == R.id.topBtnMonthKL) {
				int index = (Integer) v.getTag();
				curCommand = R.string.COMMAND_KL_MONTH;
				periodIndex = index;
				selected(periodBtnIds[index], 0);

				setMoreBtn("更多");
				selected(R.id.topBtnMonthKL,getTopPeriodBtnType());
				requestKL();
			} else if (v.getId() == R.id.topBtnMore) {
				// The more button opens the period popup with tag 0, which shows the shortened
				// list.
				isClickMoreBoo = true;
				exchangeLineType(0);
			}
		}
	};

	// 弹出菜单的选项点击：周期、技术指标、主图指标
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (tag == 0 || tag == 3) {
				// Choosing the current period does nothing. Otherwise position indexes commandIds,
				// periodBtnIds and periodStrs together, then loads the K-line and shows the
				// loading dialog.
				if (curCommand != commandIds[position]) {
					periodIndex = position;
					curCommand = commandIds[position];
					selected(periodBtnIds[position], 0);
					topBtnText.setText(periodStrs[position]);
					selected(-1, 3);
					requestKL();
					showDialog(0);
				}
			} else if (tag == 1) {
				targetIndex = position;
				// The footer indicator is stored in TargetManager so that setTarget can restore it
				// after the next K-line request.
				TargetManager.TARGET_FOOTER_INDEX = targetIndex;
				timeImageView.setTargetDescription(targetStrs[position]);
				onKLineAnalyse(targetIds[position]);
				selected(targetBtnIds[position], 1);
			} else if (tag == 2) {
				topTargetIndex = position;
				timeImageView.setKlDescription(targetFirstStrs[topTargetIndex]);
				// The main-chart indicator is stored the same way, in TARGET_HEADER_INDEX.
				TargetManager.TARGET_HEADER_INDEX = topTargetIndex;
				selected(topTargetBtnIds[topTargetIndex], 2);
				onKLineMainTarget(topTargetIndex);
			}
			// The popup closes after every pick, including a repeated period.
			popMenuLayout.setVisibility(View.GONE);
		}
	};

	@SuppressLint("DefaultLocale")
	public void requestRTImage() {
		// Drawing state is cleared only when switching over from another chart type.
		if(classType != "stockRT"){
			clearDrawState(); // 切换数据页面重新组织position
		}
		classType = "stockRT";
		targetBtn.setTextColor(0xff838383);
		targetBtn.setEnabled(false);

		if (Utility.DAYNIGHT_MODE == -1) {
			findViewById(R.id.rtBtn).setBackgroundResource(
					R.drawable.yj_targetbtnselected);
			((TextView) findViewById(R.id.rtBtn)).setTextColor(0xff999999);
		} else {
			findViewById(R.id.rtBtn).setBackgroundResource(
					R.drawable.targetbtnselected);
			((TextView) findViewById(R.id.rtBtn)).setTextColor(-1); // android.graphics.Color.WHITE
		}
		selected(-1, 0);

		// 判断请求哪一种分时
		if (innerCode.toUpperCase().startsWith("BOCE")) {
			curCommand = R.string.COMMAND_LAYOUT_RT_BOCE;
		} else if (stockCode.startsWith("AU") || stockCode.startsWith("AG")) {
			curCommand = R.string.COMMAND_GOLD_SILVER_RT;
		} else if (stockCode.startsWith("IF") || stockCode.startsWith("TF")) {
			curCommand = R.string.COMMAND_INDEX_FUTURES_RT;
		} else {
			curCommand = R.string.COMMAND_LAYOUT_RT;
		}
		
		ActivityRequestContext contxtRtQuote = SystemRequestCommand
		.getTimeContentRequestContext(curCommand, innerCode, stockCode, stockName, stockMark);
		// Time-share requests are marked for refresh, and the K-line requests from requestKL are
		// not.
		contxtRtQuote.setNeedRefresh(true);
		addRequestToRequestCache(contxtRtQuote);
		// The time type from the request decides how initWaterLineView sets up the chart.
		curTimetype = contxtRtQuote.getTimeType();
		initWaterLineView(curTimetype);
	}

	/** 请求K线数据 */
	public void requestKL() {
		classType = "stockKL";
		if (Utility.DAYNIGHT_MODE == -1) {
			targetBtn.setTextColor(0xff999999);
			((TextView) findViewById(R.id.rtBtn)).setTextColor(0xff999999);
		} else {
			targetBtn.setTextColor(0xff383838);
			((TextView) findViewById(R.id.rtBtn)).setTextColor(0xff383838);
		}
		targetBtn.setEnabled(true);
		findViewById(R.id.rtBtn).setBackgroundDrawable(null);

		// Drawing state is always cleared, because each period change loads a new data set.
		clearDrawState();// 切换数据页面重新组织position
		
		// 	画面切换时请求数据
		ActivityRequestContext contxt = SystemRequestCommand
				.getTimeContentRequestContext(curCommand, innerCode, stockCode, stockName, stockMark);
		addRequestToRequestCache(contxt);
		curTimetype = contxt.getTimeType();
		initWaterLineView(curTimetype);
		setTarget();
	}

	/**
	 * Restores both indicator choices from TargetManager, reapplies them to the chart with the
	 * current period label, and redraws. Any exception, such as an index outside the arrays, is
	 * printed and skips the rest of the block.
	 */
	private void setTarget() {
		try{
			targetIndex = TargetManager.TARGET_FOOTER_INDEX;
			timeImageView.setTargetDescription(targetStrs[targetIndex]);
			onKLineAnalyse(targetIds[targetIndex]);
			selected(targetBtnIds[targetIndex], 1);
	
			topTargetIndex = TargetManager.TARGET_HEADER_INDEX;
			timeImageView.setKlDescription(targetFirstStrs[topTargetIndex]);
			selected(topTargetBtnIds[topTargetIndex], 2);
			timeImageView.setImageData(imageEntity,true);
			timeImageView.setKlCycleDescription(periodStrs[periodIndex]);
			timeImageView.invalidate();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void setMoreBtn(String s) {
		topBtnText.setText(s);
	}

	public void nightModeScene() {
		super.nightModeScene();
		findViewById(R.id.bgLinearLayout).setBackgroundColor(
				getResources().getColor(R.color.yj_color_nav_bg));
		findViewById(R.id.menul).setBackgroundColor(
				getResources().getColor(R.color.color_yj_bg));
		topBtnText.setBackgroundResource(R.drawable.yj_pullselect_bg);
		findViewById(R.id.linearlayout).setBackgroundColor(Color.GRAY);

		// The divider is built as a bitmap read from the drawable's raw resource stream.
		InputStream is = getResources().openRawResource(R.drawable.yj_divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		
		listView.setDivider(bmpDraw);
		contentTitleView.setBackgroundResource(R.drawable.yj_topbarback);
		contentTitleView.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
	}

	public void dayModeScene() {
		super.dayModeScene();
		findViewById(R.id.bgLinearLayout).setBackgroundColor(
				getResources().getColor(R.color.color_nav_bg));
		findViewById(R.id.menul).setBackgroundColor(
				getResources().getColor(R.color.color_normal_bg));
		topBtnText.setBackgroundResource(R.drawable.pullselect_bg);
		// Only this method checks linearlayout for null before using it.
		LinearLayout ly = (LinearLayout) findViewById(R.id.linearlayout);
		if(ly != null){
			ly.setBackgroundColor(Color.WHITE);
		}
		contentTitleView.setBackgroundResource(R.drawable.topbarback);
		contentTitleView.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
	}

	/**
	 * Puts the arrows in their start state and scrolls the visible row back to x = 0. The period
	 * row is checked before the indicator row.
	 */
	public void resetarrow() {
		if (leftImage == null || rightImage == null) {
			return;
		}
		leftImage.setImageResource(R.drawable.left_not_glide);
		rightImage.setImageResource(R.drawable.right_glide);

		if (periodLayouthsv != null && periodLayouthsv.getVisibility() == View.VISIBLE) {
			periodLayouthsv.scrollTo(0, periodLayouthsv.getScrollY());
		} else if (targetLayouthsv != null && targetLayouthsv.getVisibility() == View.VISIBLE) {
			targetLayouthsv.scrollTo(0, targetLayouthsv.getScrollY());
		}
	}

	/**
	 * 以最后一个子视图的右边界记录横向滚动区域的最大宽度
	 */
	private void initHsrcollArrow() {
		if (periodLayouthsv == null || targetLayouthsv == null || periodLayouthsv.getChildCount() <= 0 || targetLayouthsv.getChildCount() <= 0)
			return;
		if (periodLayouthsv.getMaxWidth() <= 0 && periodLayouthsv.getVisibility() == View.VISIBLE) {
			View lastchildview = periodLayouthsv.getChildAt(periodLayouthsv.getChildCount() - 1);
			periodLayouthsv.setMaxWidth(lastchildview.getRight());
		}
		if (targetLayouthsv.getMaxWidth() <= 0 && targetLayouthsv.getVisibility() == View.VISIBLE) {
			View lastchildview = targetLayouthsv.getChildAt(targetLayouthsv.getChildCount() - 1);
			targetLayouthsv.setMaxWidth(lastchildview.getRight());
		}
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns false so that the scroll view still handles the touch.
			if (event.getAction() == MotionEvent.ACTION_MOVE)
				initHsrcollArrow();
			return false;
		}
	};

	/*
	 * 底部菜单（走势、K线）的点击切换
	 */
	private View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tapping the menu item that is already selected is ignored.
			if (currentBtn != null && v.getId() == currentBtn.getId()) {
				return;
			}
			// The K-line item opens the day K-line at period index 7, as the initial K-line setup
			// does. Both items then re-run the configuration layout, because the portrait layout
			// depends on classType.
			if (v.getId() == btnzx.getId()) {
				showDialog(0);
				selectMenu(1);
				periodIndex = 7;
				selected(periodBtnIds[periodIndex], 0);
				setMoreBtn("更多");
				selected(R.id.topBtnDayKL,getTopPeriodBtnType());
				curCommand = R.string.COMMAND_LAYOUT_KLINE;
				requestKL();
				onConfigurationChanged(getResources().getConfiguration());
				
			} else if (v.getId() == btnpm.getId()) {
				showDialog(0);
				selectMenu(0);
				requestRTImage();
				onConfigurationChanged(getResources().getConfiguration());
				
			}

		}
	};

	private ImageView currentBtn;

	// 选中选中菜单button
	private void selectMenu(int id) {
		
		TextView tv_btnpm = (TextView) findViewById(R.id.tv_btnpm);
		TextView tv_btnzx = (TextView) findViewById(R.id.tv_btnzx);
		TextView tv_btnzj = (TextView) findViewById(R.id.tv_btnzj);
		TextView tv_btnyb = (TextView) findViewById(R.id.tv_btnyb);
		TextView tv_btnmore = (TextView) findViewById(R.id.tv_btnmore);
 
		 tv_btnpm.setText("走势");
		 tv_btnzx.setText("k线");
		 tv_btnzj.setText("明细");
		 tv_btnyb.setText("分价");
		 tv_btnmore.setText("交易");
		
		btnpm.setImageDrawable(getResources().getDrawable(R.drawable.btnzs_new_n));
		 btnzx.setImageDrawable(getResources().getDrawable(R.drawable.btnkx_new_n));
		
		switch (id) {
		case 0:
			btnpm.setImageDrawable(getResources().getDrawable(R.drawable.btnzs_new_p));
			currentBtn = btnpm;
			tv_btnpm.setTextColor(Color.parseColor("#FFFFFF"));
			tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
			
			break;

		case 1:
			btnzx.setImageDrawable(getResources().getDrawable(R.drawable.btnkx_new_p));
			tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzx.setTextColor(Color.parseColor("#FFFFFF"));
			tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
			
			currentBtn = btnzx;
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Leaving with back resets both indicator indices to 0 before the superclass handles the
		// key.
		if(keyCode== KeyEvent.KEYCODE_BACK){
			TargetManager.TARGET_HEADER_INDEX = 0;
			TargetManager.TARGET_FOOTER_INDEX = 0;
			
		}
		return super.onKeyDown(keyCode, event);
	}

	private View.OnClickListener futureClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Nothing happens while ApkDownloadService reports a download in progress.
			if(!ApkDownloadService.isDownloadingAPK ){
				MobclickAgent.onEvent(StockRTImageActivity.this,"to_future");
				
				PackageInfo packInfo = null;
				// A thrown NameNotFoundException means the futures package is not installed, and
				// that leads to the download path.
				try {
					packInfo = getPackageManager().getPackageInfo("com.talrilia.futures", 0);
				} catch (PackageManager.NameNotFoundException e) {
					packInfo = null;
					e.printStackTrace();
				} 
				if (packInfo == null) {
					// With storage mounted, any existing file from FileUtils.isStockInSDK is
					// deleted, and the download dialog is offered only when the network check
					// passes.
					if (FileUtils.isSDCardMounted()) {
						File f = FileUtils.isStockInSDK(StockRTImageActivity.this);
						if(f.exists()){															
							try {		
								f.delete();
							}catch(Exception ex){
								
							}
						}
						// 下载提示，用户选择才开始下载服务
						if (Utility.CheckNetwork(getApplicationContext())) {
							Utility.dialog.initDialog(StockRTImageActivity.this, "下载提示",
									getResources().getString(R.string.down_apk), "是", "否","download_apk");
						} else {
							ToastBasic.showToast(R.string.weaknet_error);
						}
					} else {
						ToastBasic.showToast(getResources().getString(R.string.no_sdcard));
					}
				} else {
					// When the package is installed, its Splash activity is started by explicit
					// component name.
					Intent intent = new Intent();
					intent.setComponent(new ComponentName("com.talrilia.futures","com.talrilia.futures.Splash"));
					startActivity(intent);
				}
			}
		}
	};

}

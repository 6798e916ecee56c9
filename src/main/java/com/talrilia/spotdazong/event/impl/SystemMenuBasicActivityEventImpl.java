/*
 * Turns taps on the bottom menu bar of SystemMenuBasicActivity screens, and on its "more" pop-up
 * panel, into screen changes and button highlight updates. Each public handler reads the activity
 * and the menu widgets from the param map under keys such as "activity", "submenu" and "btnzx". On
 * ordinary screens the five buttons open top-level pages. On screens where isChildMenu() is true,
 * the same buttons switch to per-stock pages (time chart, K-line, detail, price distribution,
 * trade detail) with different icons. Every navigation goes through setOnClickEvent, which
 * switches on the btnType constants. State is shared through the static currentID and through
 * Utility statics such as isSubMenuVisible and isQuotation, so the last click on any screen
 * affects the next one.
 */
package com.talrilia.spotdazong.event.impl;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.AccountSetActivity;
import com.talrilia.spotdazong.BlogActivity;
import com.talrilia.spotdazong.DPRTImageActivity;
import com.talrilia.spotdazong.DetailActivity;
import com.talrilia.spotdazong.EarningsRankingWebActivity;
import com.talrilia.spotdazong.F10Activity;
import com.talrilia.spotdazong.FundFlowActivity;
import com.talrilia.spotdazong.GridActivity;
import com.talrilia.spotdazong.JYActivityWeb;
import com.talrilia.spotdazong.JYDetailActivityWeb;
import com.talrilia.spotdazong.KLImageActivity;
import com.talrilia.spotdazong.LocalSearchActivity;
import com.talrilia.spotdazong.LoginMobActivity;
import com.talrilia.spotdazong.MyStockEditActivity;
import com.talrilia.spotdazong.NewsActivity;
import com.talrilia.spotdazong.NewsCLHActivity;
import com.talrilia.spotdazong.PriceActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.SingleGoodsNewsActivity;
import com.talrilia.spotdazong.StockRTImageActivity;
import com.talrilia.spotdazong.StockRankingHomeActivity;
import com.talrilia.spotdazong.TradeHomeActivity;
import com.talrilia.spotdazong.ZBKTWebActivity;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.TargetManager;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.wx.WxUtil;

import java.util.HashMap;

/**
 * 系统菜单事件处理
 * 
 * 点击底部菜单的按钮进行一级菜单切换；个股相关页面（isChildMenu()）使用子菜单，
 * “更多”按钮弹出子菜单。
 */
public class SystemMenuBasicActivityEventImpl extends SystemMenuBasicEventImpl {

	/**
	 * Overwritten from param "activity" at the start of most handlers. setMenuBg and
	 * setMoreOnClickEvent read it without assigning it, so a handler must set it before they run.
	 */
	SystemMenuBasicActivity activity;
	/** 最后点击的一级菜单的编号 */
	public static int currentID = 0;
	/**
	 * Codes used as switch labels in setOnClickEvent. Values 0 to 8 come from the ordinary bar and
	 * from the "more" panel. Values 9 to 13 come from the child-menu bar. setMoreOnClickEvent
	 * reuses 0 to 3 with its own meanings.
	 */
	public final static int btnType_ZX = 0, btnType_HQ = 1, btnType_ZBKT = 2,
			btnType_JY = 3, btnType_MNJY = 4, btnType_NEWS = 5,
			btnType_CL = 6, btnType_SYPH = 7, btnType_SET = 8, btnType_ZS = 9,
			btnType_KX = 10, btnType_MX = 11, btnType_FJ = 12, btnType_TD = 13;
	/**
	 * The submenucommon view currently added to submenu. setSubMenuMore looks up its buttons, so
	 * this field must be inflated before that call.
	 */
	private View subView;
	/**
	 * Visibility of submenu as it was before the current click changed it. It is copied into
	 * Utility.isSubMenuVisible so other code can read it.
	 */
	private boolean isSubMenuVisible;

	/**
	 * Filled by readSharedPreferences from the "user_info" preferences.
	 */
	private boolean autoLogin;
	private String editName, editPassword;
	/**
	 * Stock identity captured by setMoreOnClickEvent before it builds a request context.
	 */
	private String stockCode, blogstockName, stockInnerCode, stockMark;;

	private LinearLayout.LayoutParams btnParams;

	/** 自选 */
	public void onClickBtnzx(View view, HashMap<String, Object> param) {
		// The activity, not the tapped view, decides the branch taken below.
		activity = (SystemMenuBasicActivity) param.get("activity");
		// On the grid screen this button never navigates. It only closes the "more" panel when the
		// panel is open, which is when submenu holds exactly one child.
		if (activity instanceof GridActivity) {
			submenu = (LinearLayout) param.get("submenu");
			isSubMenuVisible = submenu.getVisibility() == View.VISIBLE;
			Utility.isSubMenuVisible = isSubMenuVisible;
			LogUtils.d("submenu", submenu.getChildCount() + "");
			if (submenu.getChildCount() == 1) {
				btnmore = (ImageView) param.get("btnmore");
				// With both flags false and a non-child-menu activity, setMenuBg only refreshes
				// the inherited widget fields. The panel is removed explicitly on the next lines.
				setMenuBg(param, false, false);
				btnmore.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.btnmore_new_n));
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
				Utility.isSubMenuVisible = submenu.getVisibility() == View.VISIBLE;
				((ImageView) view).setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.btnzx_new_p));
			}

		} else {
			// Clicks are ignored while the share layout is showing, so the menu cannot navigate
			// underneath it.
			if (WxUtil.isShowShareLayout(activity)) {
				return;
			}

			// Clicks are also ignored while the stock chart screen shows its own menu.
			if (activity instanceof StockRTImageActivity
					&& ((StockRTImageActivity) activity).isShowMenu()) {
				return;
			}

			// In child-menu mode this slot is the K-line button: highlight its icon and open the
			// chart screen with the K-line flag.
			if (activity.isChildMenu()) {
				setMenuBg(param, true, true);
				((ImageView) view).setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.btnkx_new_p));
				setOnClickEvent(view, param, btnType_KX);
				return;
			}

			// Ordinary mode: go to the watch-list grid, then highlight this button.
			setOnClickEvent(view, param, btnType_ZX);
			((ImageView) view).setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.btnzx_new_p));
		}

	}

	/** 行情 */
	public void onClickBtnpm(View view, HashMap<String, Object> param) {
		// Same guard sequence as the other bar buttons. In child-menu mode the slot becomes the
		// time-chart button (ZS).
		activity = (SystemMenuBasicActivity) param.get("activity");

		if (WxUtil.isShowShareLayout(activity)) {
			return;
		}

		if (activity instanceof StockRTImageActivity
				&& ((StockRTImageActivity) activity).isShowMenu()) {
			return;
		}

		// Child-menu mode: unselect all child icons, highlight the time-chart icon and reopen
		// StockRTImageActivity.
		if (activity.isChildMenu()) {
			setMenuBg(param, true, true);
			((ImageView) view).setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.btnzs_new_p));
			setOnClickEvent(view, param, btnType_ZS);
			return;
		}

		// Ordinary mode: open the market overview (HQ).
		setOnClickEvent(view, param, btnType_HQ);
		((ImageView) view).setImageDrawable(activity.getResources()
				.getDrawable(R.drawable.btnhq_new_p));
	}

	public void onClickBtnzj(View view, HashMap<String, Object> param) {
		// In child-menu mode this slot opens the transaction detail screen (MX). Otherwise it
		// opens ZBKTWebActivity.
		activity = (SystemMenuBasicActivity) param.get("activity");

		if (WxUtil.isShowShareLayout(activity)) {
			return;
		}

		if (activity instanceof StockRTImageActivity
				&& ((StockRTImageActivity) activity).isShowMenu()) {
			return;
		}

		// Child-menu mode: unselect all child icons, highlight the detail icon and open
		// DetailActivity.
		if (activity.isChildMenu()) {
			setMenuBg(param, true, true);
			((ImageView) view).setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.btnmx_new_p));
			setOnClickEvent(view, param, btnType_MX);
			return;
		}

		// Ordinary mode: open ZBKTWebActivity. No currentID or isQuotation update happens for this
		// type.
		setOnClickEvent(view, param, btnType_ZBKT);
		((ImageView) view).setImageDrawable(activity.getResources()
				.getDrawable(R.drawable.btnzbkt_new_p));
	}

	public void onClickBtnyb(View view, HashMap<String, Object> param) {
		// In child-menu mode this slot opens the price distribution screen (FJ). Otherwise it
		// opens JYActivityWeb.
		activity = (SystemMenuBasicActivity) param.get("activity");

		if (WxUtil.isShowShareLayout(activity)) {
			return;
		}

		if (activity instanceof StockRTImageActivity
				&& ((StockRTImageActivity) activity).isShowMenu()) {
			return;
		}

		// Child-menu mode: unselect all child icons, highlight the price icon and open
		// PriceActivity.
		if (activity.isChildMenu()) {
			setMenuBg(param, true, true);
			((ImageView) view).setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.btnfj_new_p));
			setOnClickEvent(view, param, btnType_FJ);
			return;
		}

		// Ordinary mode: open JYActivityWeb.
		setOnClickEvent(view, param, btnType_JY);
		((ImageView) view).setImageDrawable(activity.getResources()
				.getDrawable(R.drawable.btnjy_new_p));
	}

	/** 更多 */
	public void onClickBtnmore(View view, HashMap<String, Object> param) {
		activity = (SystemMenuBasicActivity) param.get("activity");
		// The five labels are looked up before the guards, so every path below can recolour them.
		TextView tv_btnpm = (TextView) activity.findViewById(R.id.tv_btnpm);
		TextView tv_btnzx = (TextView) activity.findViewById(R.id.tv_btnzx);
		TextView tv_btnzj = (TextView) activity.findViewById(R.id.tv_btnzj);
		TextView tv_btnyb = (TextView) activity.findViewById(R.id.tv_btnyb);
		TextView tv_btnmore = (TextView) activity
				.findViewById(R.id.tv_btnmore);
		if (WxUtil.isShowShareLayout(activity)) {
			return;
		}

		if (activity instanceof StockRTImageActivity
				&& ((StockRTImageActivity) activity).isShowMenu()) {
			return;
		}

		// In child-menu mode "more" is not a pop-up. It opens JYDetailActivityWeb (TD) and shows
		// the btnjy icon.
		if (activity.isChildMenu()) {
			setMenuBg(param, true, true);
			((ImageView) view).setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.btnjy_new_p));
			setOnClickEvent(view, param, btnType_TD);
			return;
		}

		// The panel is toggled by submenu's child count. 0 opens it, 1 closes it, and 2 clears and
		// rebuilds a single panel. For example, a first tap sees 0 and adds one view; the next tap
		// sees 1 and removes it.
		submenu = (LinearLayout) param.get("submenu");
		isSubMenuVisible = submenu.getVisibility() == View.VISIBLE;
		Utility.isSubMenuVisible = isSubMenuVisible;
		LogUtils.d("submenu", submenu.getChildCount() + "");
		if (submenu.getChildCount() == 0) {
			// Opening the panel: the "more" label turns white and the other four labels are
			// dimmed.
			setMenuBg(param, true, false);
			((ImageView) view).setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.btnmore_new_p));
			tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnmore.setTextColor(Color.parseColor("#FFFFFF"));
			// The layout is inflated without a parent. Only the inner submenubg gets its height
			// set, matched to the bar button height stored in Utility.
			subView = View.inflate(activity, R.layout.submenucommon, null);
			LinearLayout submenubg = (LinearLayout) subView
					.findViewById(R.id.submenubg);
			LinearLayout.LayoutParams menubgParams = (LinearLayout.LayoutParams) submenubg
					.getLayoutParams();
			menubgParams.height = Utility.heightBottomMenuButton;
			submenubg.setLayoutParams(menubgParams);

			submenu.addView(subView);
			// Must follow the subView assignment, because setSubMenuMore finds its five buttons
			// inside subView.
			setSubMenuMore(param);
			submenu.setVisibility(View.VISIBLE);
			// Recomputed after the change so later handlers see the panel's new state.
			Utility.isSubMenuVisible = submenu.getVisibility() == View.VISIBLE;
		} else if (submenu.getChildCount() == 1) {
			// Closing the panel: the widget fields are refreshed and the panel is emptied and
			// hidden.
			setMenuBg(param, false, false);
			((ImageView) view).setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.btnmore_new_p));
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
			Utility.isSubMenuVisible = submenu.getVisibility() == View.VISIBLE;
		} else if (submenu.getChildCount() == 2) {
			setMenuBg(param, true, false);
			((ImageView) view).setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.btnmore_new_p));
			tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnmore.setTextColor(Color.parseColor("#FFFFFF"));
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
			subView = View.inflate(activity, R.layout.submenucommon, null);
			LinearLayout submenubg = (LinearLayout) subView
					.findViewById(R.id.submenubg);
			LinearLayout.LayoutParams menubgParams = (LinearLayout.LayoutParams) submenubg
					.getLayoutParams();
			menubgParams.height = Utility.heightBottomMenuButton + 2;
			submenubg.setLayoutParams(menubgParams);

			submenu.addView(subView);
			setSubMenuMore(param);
			submenu.setVisibility(View.VISIBLE);
			Utility.isSubMenuVisible = submenu.getVisibility() == View.VISIBLE;
		}
		// Restores the highlight of the screen's own bar button. If the panel is now visible, that
		// button is dimmed and "more" stays white. Otherwise that button and its label are
		// highlighted and the "more" icon goes back to normal. Grid and MyStockEdit map to zx,
		// StockRankingHome to pm, News and ZBKTWeb to zj, and JYActivityWeb to yb. Other screens
		// keep the colours set above.
		if (activity instanceof GridActivity
				|| activity instanceof MyStockEditActivity) {
			btnzx = (ImageView) param.get("btnzx");
			if (Utility.isSubMenuVisible) {
				btnzx.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.btnzx_new_n));
				tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnmore.setTextColor(Color.parseColor("#FFFFFF"));
			} else {
				btnzx.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.btnzx_new_p));
				tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzx.setTextColor(Color.parseColor("#FFFFFF"));
				tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
				((ImageView) view).setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.btnmore_new_n));
			}
		} else if (activity instanceof StockRankingHomeActivity) {
			btnpm = (ImageView) param.get("btnpm");
			if (Utility.isSubMenuVisible) {
				btnpm.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.btnhq_new_n));
				tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnmore.setTextColor(Color.parseColor("#FFFFFF"));
			} else {
				btnpm.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.btnhq_new_p));
				tv_btnpm.setTextColor(Color.parseColor("#FFFFFF"));
				tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
				((ImageView) view).setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.btnmore_new_n));
			}
		} else if (activity instanceof NewsActivity) {
			btnzj = (ImageView) param.get("btnzj");
			if (Utility.isSubMenuVisible) {
				btnzj.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.btnzbkt_new_n));
				tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnmore.setTextColor(Color.parseColor("#FFFFFF"));
			} else {
				btnzj.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.btnzbkt_new_p));
				tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzj.setTextColor(Color.parseColor("#FFFFFF"));
				tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
				((ImageView) view).setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.btnmore_new_n));
			}
		} else if (activity instanceof JYActivityWeb) {
			btnyb = (ImageView) param.get("btnyb");
			if (Utility.isSubMenuVisible) {
				btnyb.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.btnjy_new_n));
				tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnmore.setTextColor(Color.parseColor("#FFFFFF"));
			} else {
				btnyb.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.btnjy_new_p));
				tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnyb.setTextColor(Color.parseColor("#FFFFFF"));
				tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
				((ImageView) view).setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.btnmore_new_n));
			}
		} else if (activity instanceof ZBKTWebActivity) {
			btnzj = (ImageView) param.get("btnzj");
			if (Utility.isSubMenuVisible) {
				btnzj.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.btnzbkt_new_n));
				tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnmore.setTextColor(Color.parseColor("#FFFFFF"));
			} else {
				btnzj.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.btnzbkt_new_p));
				tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzj.setTextColor(Color.parseColor("#FFFFFF"));
				tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
				((ImageView) view).setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.btnmore_new_n));
			}
		}
	}

	/** 返回键 */
	public void onClickBack(View view, HashMap<String, Object> param) {
		// Local variable that shadows the field, so the back key does not change the activity
		// field shared by the other handlers.
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) param
				.get("activity");

		if (WxUtil.isShowShareLayout(activity))
			return;

		// Back is dispatched by screen type. Detail and the stock chart use Utility.backStrategy.
		// The ranking and fund-flow screens post a message to their own handler instead of
		// finishing. Any other screen simply finishes.
		if (activity instanceof DetailActivity) {
			Utility.backStrategy(activity);
		} else if (activity instanceof StockRTImageActivity) {
			if (((StockRTImageActivity) activity).isShowMenu())
				return;

			// Resets the chart's header and footer indicator indexes before leaving, so the next
			// chart starts from index 0.
			TargetManager.TARGET_HEADER_INDEX = 0;
			TargetManager.TARGET_FOOTER_INDEX = 0;
			Utility.backStrategy(activity);
		} else if (activity instanceof StockRankingHomeActivity) {
			((StockRankingHomeActivity) activity).mHandler
					.sendEmptyMessage(10);
		} else if (activity instanceof FundFlowActivity) {
			((FundFlowActivity) activity).mHandler
					.sendEmptyMessage(4);
		} else if (activity instanceof LoginMobActivity) {
			// Utility.loginType picks where the login screen returns. 1 opens the grid. 0 reopens
			// the blog of the stock saved in Utility.loginBlog*. 2 opens account settings. Any
			// other value only finishes.
			if (Utility.loginType == 1) {
				activity.moveNextActivity(GridActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
			} else if (Utility.loginType == 0) {
				activity.moveNextActivity(BlogActivity.class,
						SystemRequestCommand
								.getBlogRequestContext(
										R.string.COMMAND_BLOG,
										Utility.loginBlogStockCode,
										Utility.loginBlogStockInnerCode,
										Utility.loginBlogStockName,
										Utility.loginBolgStockMark),
						Utility.DEFAULT_MOVETYEP);
			} else if (Utility.loginType == 2) {
				activity.moveNextActivity(AccountSetActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
			}
			// The login screen finishes after whichever move was started.
			activity.finish();
		} else {
			activity.finish();
		}
	}

	/**
	 * 从用户配置文件里面读取相关信息
	 */
	private void readSharedPreferences() {
		// Loads the "user_info" preferences and copies the trimmed user name, trimmed password and
		// auto-login flag into the fields.
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager.readSharedPreferences("user_info");
		editName = sharedPreferencesManager.getUserName().toString().trim();
		editPassword = sharedPreferencesManager.getPassword().toString().trim();
		autoLogin = sharedPreferencesManager.isAutoLogin();
	}

	/** 搜索 */
	public void onClickSearch(final View view,
			final HashMap<String, Object> param) {
		// Local activity, as in onClickBack, so the field is left untouched.
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) param
				.get("activity");

		if (WxUtil.isShowShareLayout(activity)) {
			return;
		}

		if (activity instanceof StockRTImageActivity
				&& ((StockRTImageActivity) activity).isShowMenu()) {
			return;
		}

		// The edit screen finishes itself but still goes on to open the search screen below.
		if (activity instanceof MyStockEditActivity) {
			activity.finish();
		}

		if (activity instanceof StockRTImageActivity) {
			// Records that the search started from the stock chart and stores that stock in
			// Utility statics so it can be restored later. The mark is the inner code with the
			// stock code removed: inner code "XY123" with code "123" gives "XY".
			Utility.isLocalSearchFromWhere = 1;
			Utility.stockRTActivity_current_innercode = activity.getInnerCode();
			Utility.stockRTActivity_current_code = activity.getStockCode();
			Utility.stockRTActivity_current_name = activity.getStockName();
			Utility.stockRTActivity_current_mark = Utility.stockRTActivity_current_innercode
					.replace(Utility.stockRTActivity_current_code, "");
		}

		// The search screen is opened from every screen that passed the guards.
		activity.moveNextActivity(LocalSearchActivity.class, null,
				Utility.DEFAULT_MOVETYEP);
		LogUtils.d("search", "s");

	}

	/** 将一级菜单的按钮都设为未选中状态 */
	private void changeMenuBg(final int currentID,
			HashMap<String, Object> param) {
		LogUtils.d("menu", "implchangeMenuBg()");
		// Assigns the activity field. Only the ordinary bar is reset to unselected icons;
		// child-menu screens are left as they are.
		activity = (SystemMenuBasicActivity) param.get("activity");
		if (!activity.isChildMenu()) {
			btnzx = (ImageView) param.get("btnzx");
			btnzx.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.btnzx_new_n));
			btnpm = (ImageView) param.get("btnpm");
			btnpm.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.btnhq_new_n));
			btnzj = (ImageView) param.get("btnzj");
			btnzj.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.btnzbkt_new_n));
			btnyb = (ImageView) param.get("btnyb");
			btnyb.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.btnjy_new_n));
			btnmore = (ImageView) param.get("btnmore");
			btnmore.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.btnmore_new_n));
		}
	}

	private void setSubMenuMore(final HashMap<String, Object> param) {

		// Wires the five panel buttons. btnmnjy goes to MNJY, btnzxun to NEWS, btncl to CL, btnsy
		// to SYPH and btnset to SET. Each button dispatches first and then empties and hides the
		// panel.
		subbtnnews = (ImageView) subView.findViewById(R.id.btnmnjy);
		subbtnnews.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOnClickEvent(v, param, btnType_MNJY);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		});
		subbtnyyg = (ImageView) subView.findViewById(R.id.btnzxun);
		subbtnyyg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOnClickEvent(v, param, btnType_NEWS);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		});
		subbtnzjll = (ImageView) subView.findViewById(R.id.btncl);
		subbtnzjll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOnClickEvent(v, param, btnType_CL);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		});
		subbtnwtfk = (ImageView) subView.findViewById(R.id.btnsy);
		subbtnwtfk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOnClickEvent(v, param, btnType_SYPH);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		});
		subbtnsz = (ImageView) subView.findViewById(R.id.btnset);
		subbtnsz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOnClickEvent(v, param, btnType_SET);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		});

	}

	private void setOnClickEvent(View view, HashMap<String, Object> param,
			int eventtype) {
		// Central dispatcher for bar, panel and child-menu actions. The activity is re-read from
		// param because the panel listeners call in later.
		activity = (SystemMenuBasicActivity) param.get("activity");
		switch (eventtype) {
		case btnType_ZX:// 我的自选
		{
			// Unselects the bar before recording the new currentID.
			changeMenuBg(currentID, param);
			currentID = eventtype;
			// When the current screen is one of the stock pages and Utility.yygType equals
			// COMMAND_LAYOUT_YYG, every activity in yygActivityList is finished. They are finished
			// from the last index down to 0.
			if ((activity instanceof StockRTImageActivity
					|| activity instanceof KLImageActivity
					|| activity instanceof F10Activity
					|| activity instanceof BlogActivity || activity instanceof DPRTImageActivity)
					&& R.string.COMMAND_LAYOUT_YYG == Utility.yygType) {
				int size = Utility.yygActivityList.size();
				if (size > 0) {
					for (int index = size - 1; index >= 0; index--) {
						Utility.yygActivityList.get(index).finish();
					}
				}
			}
			// Both branches open the grid: when there is no user or the state is -1, and when the
			// state is 1. Any other state opens nothing, but isQuotation is still set to 1.
			readSharedPreferences();
			if ((Utility.userinfo == null || Utility.userinfo.getState() == -1)) {
				activity.moveNextActivity(GridActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
			} else if (Utility.userinfo != null
					&& Utility.userinfo.getState() == 1) {
				activity.moveNextActivity(GridActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
			}
			// isQuotation is set to 1 for ZX, 0 for HQ, 2 for NEWS and 3 for CL. Other types leave
			// it unchanged.
			Utility.isQuotation = 1;
			break;
		}

		case btnType_HQ:// 行情速览
		{
			// Unselects the bar, records HQ and opens the ranking home.
			changeMenuBg(currentID, param);
			currentID = eventtype;
			activity.moveNextActivity(StockRankingHomeActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			Utility.isQuotation = 0;
			break;
		}

		// ZBKT, JY, MNJY and SET only navigate. They leave the highlight, currentID and
		// isQuotation unchanged.
		case btnType_ZBKT:
			activity.moveNextActivity(ZBKTWebActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;

		case btnType_JY:
			activity.moveNextActivity(JYActivityWeb.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;

		case btnType_MNJY:
		{
			activity.moveNextActivity(TradeHomeActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		}

		case btnType_NEWS:// 新闻
		{
			// Panel news item: unselects the bar, records NEWS, opens NewsActivity and sets
			// isQuotation to 2.
			changeMenuBg(currentID, param);
			currentID = eventtype;
			activity.moveNextActivity(NewsActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			Utility.isQuotation = 2;
			break;
		}

		case btnType_CL: {
			// Panel CL item: unselects the bar, records CL, opens NewsCLHActivity and sets
			// isQuotation to 3.
			changeMenuBg(currentID, param);
			currentID = eventtype;
			activity.moveNextActivity(NewsCLHActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			Utility.isQuotation = 3;
			break;
		}

		case btnType_SYPH:// 收益排行
			// Panel SYPH item: unselects the bar, records SYPH and opens the earnings ranking
			// page, leaving isQuotation unchanged.
			changeMenuBg(currentID, param);
			currentID = eventtype;
			activity.moveNextActivity(EarningsRankingWebActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;

		case btnType_SET:
			activity.moveNextActivity(AccountSetActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;

		case btnType_ZS:
		{
			// Finishes the sibling per-stock screens so that switching between them does not stack
			// them, then reopens the chart.
			if (activity instanceof DetailActivity
					|| activity instanceof PriceActivity
					|| activity instanceof JYDetailActivityWeb) {
				activity.finish();
			}
			String Code = activity.getStockCode();
			String innerCode = activity.getInnerCode();
			int requestCommand = R.string.COMMAND_LAYOUT_RT_QUOTE;
			// The request command is chosen from the stock identity. An inner code starting with
			// "BOCE" in any letter case gives the BOCE command. Otherwise a code starting with
			// "IF" or "TF" gives the ZJS command. Otherwise the plain RT quote is used; for
			// example, code "IF1" with inner code "CFIF1" gives ZJS.
			if (innerCode.toUpperCase().startsWith("BOCE")) {
				requestCommand = R.string.COMMAND_LAYOUT_RT_QUOTE_BOCE;
			} else if (Code != null
					&& (Code.startsWith("IF") || Code.startsWith("TF"))) {
				requestCommand = R.string.COMMAND_LAYOUT_RT_QUOTE_ZJS;
			}
			ActivityRequestContext contxt = SystemRequestCommand
					.getTimeContentRequestContext(requestCommand,
							activity.getInnerCode(), activity.getStockCode(),
							activity.getStockName(), activity.getStockMark());
			// Marks the request to be refreshed on arrival. TD below does not set this.
			contxt.setNeedRefresh(true);
			activity.moveNextActivity(StockRTImageActivity.class, contxt,
					Utility.DEFAULT_MOVETYEP);
			break;
		}

		case btnType_KX:// K线
		{
			// Same context building as ZS. The difference is the static
			// StockRTImageActivity.isRequestKL, which is set to true after the start call.
			if (activity instanceof DetailActivity
					|| activity instanceof PriceActivity
					|| activity instanceof JYDetailActivityWeb) {
				activity.finish();
			}
			String Code = activity.getStockCode();
			String innerCode = activity.getInnerCode();
			int requestCommand = R.string.COMMAND_LAYOUT_RT_QUOTE;
			if (innerCode.toUpperCase().startsWith("BOCE")) {
				requestCommand = R.string.COMMAND_LAYOUT_RT_QUOTE_BOCE;
			} else if (Code != null
					&& (Code.startsWith("IF") || Code.startsWith("TF"))) {
				requestCommand = R.string.COMMAND_LAYOUT_RT_QUOTE_ZJS;
			}
			ActivityRequestContext contxt = SystemRequestCommand
					.getTimeContentRequestContext(requestCommand,
							activity.getInnerCode(), activity.getStockCode(),
							activity.getStockName(), activity.getStockMark());
			contxt.setNeedRefresh(true);
			activity.moveNextActivity(StockRTImageActivity.class, contxt,
					Utility.DEFAULT_MOVETYEP);
			StockRTImageActivity.isRequestKL = true;
			break;
		}

		case btnType_MX:// 交易明细
		{
			// Leaves the chart, price and trade-detail screens. DetailActivity itself is not
			// finished, so it can open a new copy of itself.
			if (activity instanceof StockRTImageActivity
					|| activity instanceof PriceActivity
					|| activity instanceof JYDetailActivityWeb) {
				activity.finish();
			}
			ActivityRequestContext request = SystemRequestCommand
					.getDetailRequestContext(R.string.COMMAND_LAYOUT_PRICE,
							activity.getInnerCode(), activity.getStockCode(),
							activity.getStockName(), activity.getStockMark());
			request.setNeedRefresh(true);
			activity.moveNextActivity(DetailActivity.class, request,
					Utility.DEFAULT_MOVETYEP);
			break;
		}

		case btnType_FJ:// 价位分布图
		{
			// Same pattern as MX: finish the other per-stock screens and open PriceActivity with a
			// price-layout request.
			if (activity instanceof StockRTImageActivity
					|| activity instanceof DetailActivity
					|| activity instanceof JYDetailActivityWeb) {
				activity.finish();
			}
			ActivityRequestContext request = SystemRequestCommand
					.getDetailRequestContext(R.string.COMMAND_LAYOUT_PRICE,
							activity.getInnerCode(), activity.getStockCode(),
							activity.getStockName(), activity.getStockMark());
			request.setNeedRefresh(true);
			activity.moveNextActivity(PriceActivity.class, request,
					Utility.DEFAULT_MOVETYEP);
			break;
		}

		case btnType_TD:
		{
			// Finishes the chart, detail and price screens, then opens the trade-detail web page.
			if (activity instanceof StockRTImageActivity
					|| activity instanceof DetailActivity
					|| activity instanceof PriceActivity) {
				activity.finish();
			}
			ActivityRequestContext request = SystemRequestCommand
					.getDetailRequestContext(R.string.COMMAND_LAYOUT_PRICE,
							activity.getInnerCode(), activity.getStockCode(),
							activity.getStockName(), activity.getStockMark());
			activity.moveNextActivity(JYDetailActivityWeb.class, request,
					Utility.DEFAULT_MOVETYEP);
			break;
		}

		default:
			break;
		}
	}

	private void setMoreOnClickEvent(View view, HashMap<String, Object> param,
			int eventtype) {
		// Uses the activity field as last assigned. Blog and F10 screens take the stock from
		// Utility.loginBlog*. Any other screen copies its own stock into those statics first, so a
		// later blog or F10 screen sees it.
		if ((activity instanceof BlogActivity)
				|| (activity instanceof F10Activity)) {
			stockCode = Utility.loginBlogStockCode;
			blogstockName = Utility.loginBlogStockName;
			stockInnerCode = Utility.loginBlogStockInnerCode;
			stockMark = activity.getStockMark();
		} else {
			stockCode = activity.getStockCode();
			blogstockName = activity.getStockName();
			stockInnerCode = activity.getInnerCode();
			Utility.loginBlogStockCode = stockCode;
			Utility.loginBlogStockInnerCode = stockInnerCode;
			Utility.loginBlogStockName = blogstockName;
			stockMark = activity.getStockMark();
		}
		Class tempClass = null;
		ActivityRequestContext requestContext = null;
		// ZX, HQ and JY open F10 and pass the type through to the request. ZBKT opens
		// SingleGoodsNewsActivity with the same F10 command.
		switch (eventtype) {
		case btnType_ZX:
		case btnType_HQ:
		case btnType_JY:
			tempClass = F10Activity.class;
			requestContext = SystemRequestCommand.getF10RequestContext(
					R.string.COMMAND_LAYOUT_F10, stockInnerCode, stockCode,
					blogstockName, stockMark, eventtype);
			break;
		case btnType_ZBKT:
			tempClass = SingleGoodsNewsActivity.class;
			requestContext = SystemRequestCommand.getF10RequestContext(
					R.string.COMMAND_LAYOUT_F10, stockInnerCode, stockCode,
					blogstockName, stockMark);
			break;

		default:
			break;
		}
		activity.moveNextActivity(tempClass, requestContext,
				Utility.DEFAULT_MOVETYEP);
	}

	@Override
	// 子菜单点击之后的返回事件需要执行此方法
	public void setMenuBgReturn(View view, HashMap<String, Object> param) {
		// Unlike setMenuBg, this checks the submenu field as last assigned rather than re-reading
		// it from param. It then empties and hides the panel before resetting the bar.
		LogUtils.d("menutrace",
				"SystemMenuBasicActivityEventImpl.setMenuBgReturn()-->setMenuBg()");
		activity = (SystemMenuBasicActivity) param.get("activity");

		if (submenu.getChildCount() > 0) {
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
		}

		setMenuBg(param, false, false);
	}

	/**
	 * @param isSetAllN
	 *            是否设为未选中状态（只写入日志）
	 * @param isRemoveSubMenu
	 *            true --> 清除弹出菜单；false --> 弹出菜单保持不变
	 */
	private void setMenuBg(HashMap<String, Object> param, boolean isSetAllN,
			boolean isRemoveSubMenu) {
		LogUtils.d("menutrace", "setMenuBg()" + "是否设为未选中状态：" + isSetAllN
				+ "是否清除弹出菜单：" + isRemoveSubMenu);
		// Refreshes the inherited widget fields from param, so later handlers and panel listeners
		// use this screen's views.
		btnzx = (ImageView) param.get("btnzx");
		btnpm = (ImageView) param.get("btnpm");
		btnzj = (ImageView) param.get("btnzj");
		btnyb = (ImageView) param.get("btnyb");
		btnmore = (ImageView) param.get("btnmore");

		// Any exception here, for example a missing "submenu" key, is swallowed. The icon reset
		// below still runs either way.
		try {
			submenu = (LinearLayout) param.get("submenu");
			if (submenu.getChildCount() > 0 && isRemoveSubMenu) {
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

		// Reads the activity field, which this method does not assign, so callers set it first.
		// Only child-menu screens get all five icons reset to unselected; on ordinary screens the
		// images stay as they are.
		if (activity.isChildMenu()) {
			btnpm.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.btnzs_new_n));
			btnzx.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.btnkx_new_n));
			btnzj.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.btnmx_new_n));
			btnyb.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.btnfj_new_n));
			btnmore.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.btnjy_new_n));
		}
	}

}

/*
 * Drives the index quote screen. onDataRefeshHandle takes parsed results for the activity held in
 * the view map. For the real-time index command it builds an image entity, fills the top quote
 * views, the panel quote views and six statistic views, then stores the entity on the activity.
 * View references are looked up from the map only on first use and then cached in fields. The
 * add-stock click opens a confirm dialog whose buttons call back onClickOK and onClickNo by name;
 * the static isShowDialogBoo flag blocks a second dialog until one of them runs. The period
 * buttons move to the K-line screen for the chosen interval unless that interval is already
 * current.
 */
package com.talrilia.spotdazong.event.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.DPRTImageActivity;
import com.talrilia.spotdazong.KLImageActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.AlertCommonDialogConfig;
import com.talrilia.spotdazong.com.ApplicationDialogUtils;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.entity.IEntityData;
import com.talrilia.spotdazong.data.entity.MyStockManager;
import com.talrilia.spotdazong.data.entity.WidgetStockManager;
import com.talrilia.spotdazong.data.resolver.impl.LocalStockData;
import com.talrilia.spotdazong.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.spotdazong.image.basic.ImageUtil;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 大盘指数界面事件实现类
 * 
 */
public class DaPanImageEventImpl extends SystemMenuBasicEventImpl {
	/**
	 * Filled lazily from the "activity" map entry by whichever handler runs first; later calls
	 * reuse it instead of reading the map again.
	 */
	private DPRTImageActivity activity; // 界面上下文
	private TextView stockNameView;// 股票名称
	private TextView stockCodeView;// 股票代码
	private ImageView arrowView_;// 涨跌箭头
	private TextView newPriceView_;// 最新价
	private TextView riseView_;// 涨幅
	private TextView markUpView_;// 涨跌额
	/**
	 * Static, so it is shared by every instance. onClickAddStockLayout sets it when it opens a
	 * dialog, and onClickOK, onClickNo and the 200-stock limit branch clear it.
	 */
	public static boolean isShowDialogBoo = false;// 是否显示加入自选股弹出框，false为未开启，true表示已经开启

	/**
	 * A null list means the request failed, so only the progress dialog is closed and the
	 * superclass handler is skipped. A non-null list always reaches the superclass handler and
	 * then closes the dialog, and only COMMAND_LAYOUT_RT_ZS with a non-empty list updates the
	 * views.
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			final int requestID, int state, final ArrayList<?> dataList,
			boolean isRefresh) {
		if (activity == null) {
			activity = (DPRTImageActivity) viewHashMap.get("activity");
		}
		if (dataList == null) {
			// 请求失败，关闭进度框
			activity.closeDialog(0);
		} else {
			// 处理指数数据显示
			if (dataList != null && dataList.size() != 0
					&& R.string.COMMAND_LAYOUT_RT_ZS == requestID) {
				// The whole result list is parsed into one entity that feeds both view groups.
				IEntityData mImageEntity = ServiceImageDataContextParseUtil
						.getImageEntity(dataList);
				// 设置当前股票的市场
				String stockMark = activity.getStockMark();
				// The market is taken from the entity only when the activity has none yet, so an
				// existing market is never overwritten by later refreshes.
				if (stockMark == null || "".equals(stockMark)) {
					activity.setStockMark(mImageEntity.stockMarkt());
				}

				// An entity with zero entries clears the drawing and is not saved on the activity.
				if (mImageEntity != null && mImageEntity.size() == 0) {
					// 如果数据为空，则清空界面数据
					activity.clearDrawState();
				} else {
					// Both branches make the same two calls. Each helper does its own first-time
					// view lookup, keyed on its own marker field.
					if (newPriceView == null) {
						updateView(viewHashMap, mImageEntity);
						updateView_(viewHashMap, mImageEntity);
					} else {
						updateView(viewHashMap, mImageEntity);
						updateView_(viewHashMap, mImageEntity);
					}
					// 保存图像数据
					activity.setImageEntity(mImageEntity);

				}
			}
			// The superclass runs after the local view update and before the progress dialog is
			// closed.
			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
					isRefresh);
			activity.closeDialog(0);
		}
	}

	/**
	 * Statistic value and title views, resolved once in updateView from keys of the same names.
	 */
	private TextView totalTurnoverView;// 成交额
	private TextView bullishView;// 多头
	private TextView volumeRateView;// 成交量
	private TextView unchangeView;// 不变
	private TextView circulationView;// 流通市值
	private TextView bearishView;// 空头
	private TextView totalTurnoverTitle;// 成交额标题
	private TextView bullishTitle;// 多头标题
	private TextView volumeRateTitle;// 成交量标题
	private TextView unchangeTitle;// 不变标题
	private TextView circulationTitle;// 流通市值标题
	private TextView bearishTitle;// 空头标题
	/**
	 * Quote views in the statistics panel, separate from the underscored views filled by
	 * updateView_. In updateView, a null newPriceView marks that no lookup has happened yet.
	 */
	private TextView newPriceView;
	private TextView riseView;
	private TextView markUpView;
	private ImageView arrowView;

	/** 更行数据显示界面上的控件值 */
	private void updateView(final HashMap<String, Object> viewHashMap,
			final IEntityData mImageEntity) {
		// Every key must be present on the first call. A missing one leaves a null field, and the
		// following setTextSize or setTextColor call on it throws NullPointerException.
		if (newPriceView == null) {
			newPriceView = (TextView) viewHashMap.get("newPriceView");
			riseView = (TextView) viewHashMap.get("riseView");
			markUpView = (TextView) viewHashMap.get("markUpView");
			totalTurnoverView = (TextView) viewHashMap.get("totalTurnoverView");
			bullishView = (TextView) viewHashMap.get("bullishView");
			volumeRateView = (TextView) viewHashMap.get("volumeRateView");
			unchangeView = (TextView) viewHashMap.get("unchangeView");
			circulationView = (TextView) viewHashMap.get("circulationView");
			bearishView = (TextView) viewHashMap.get("bearishView");
			arrowView = (ImageView) viewHashMap.get("arrowView");

			// Font size is read from the activity only during this one-time setup, so later size
			// changes on the activity do not reach these views.
			totalTurnoverView.setTextSize(activity.getInfoFontSize());
			bullishView.setTextSize(activity.getInfoFontSize());
			volumeRateView.setTextSize(activity.getInfoFontSize());
			unchangeView.setTextSize(activity.getInfoFontSize());
			circulationView.setTextSize(activity.getInfoFontSize());
			bearishView.setTextSize(activity.getInfoFontSize());

			totalTurnoverTitle = (TextView) viewHashMap
					.get("totalTurnoverTitle");
			bullishTitle = (TextView) viewHashMap.get("bullishTitle");
			volumeRateTitle = (TextView) viewHashMap.get("volumeRateTitle");
			unchangeTitle = (TextView) viewHashMap.get("unchangeTitle");
			circulationTitle = (TextView) viewHashMap.get("circulationTitle");
			bearishTitle = (TextView) viewHashMap.get("bearishTitle");

			totalTurnoverTitle.setTextSize(activity.getInfoFontSize());
			bullishTitle.setTextSize(activity.getInfoFontSize());
			volumeRateTitle.setTextSize(activity.getInfoFontSize());
			unchangeTitle.setTextSize(activity.getInfoFontSize());
			circulationTitle.setTextSize(activity.getInfoFontSize());
			bearishTitle.setTextSize(activity.getInfoFontSize());

			// Title colours are fixed and set once, because titles never change with the data.
			totalTurnoverTitle.setTextColor(0xff383838);
			bullishTitle.setTextColor(0xff383838);
			volumeRateTitle.setTextColor(0xff383838);
			unchangeTitle.setTextColor(0xff383838);
			circulationTitle.setTextColor(0xff383838);
			bearishTitle.setTextColor(0xff383838);
		}
		// 涨幅额值
		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		newPriceView.setTextColor(fontColor);
		newPriceView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.newPrice()));
		arrowView.setImageResource(ImageUtil.utilFuncGetImage(mImageEntity
				.rise()));

		riseView.setTextColor(fontColor);
		riseView.setText(ImageUtil.utilFuncGetValue(mImageEntity.rise()));
		// 涨跌额
		markUpView.setTextColor(fontColor);
		markUpView.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
		// 统计项文字颜色
		totalTurnoverView.setTextColor(0xff383838);
		bullishView.setTextColor(0xff982D26);
		volumeRateView.setTextColor(0xff383838);
		unchangeView.setTextColor(0xff383838);
		circulationView.setTextColor(0xff383838);
		bearishView.setTextColor(0xff1E6A0C);
		// 成交额
		totalTurnoverView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.turnover()));
		bullishView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.bullish()));
		volumeRateView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.vol()));
		unchangeView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.unchange()));
		circulationView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.circulation()));
		bearishView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.bearish()));

	}

	/**
	 * 更行数据显示界面上的控件值
	 * 
	 * @param viewHashMap
	 *            更行数据显示界面上的控件
	 * @param mImageEntity
	 *            图像数据
	 */
	private void updateView_(final HashMap<String, Object> viewHashMap,
			final IEntityData mImageEntity) {
		// A null stockNameView marks that the header views have not been looked up yet. On screens
		// 320 pixels high or less, the name and code drop to size 18, applied once.
		if (stockNameView == null) {
			stockNameView = (TextView) viewHashMap.get("stockNameView");
			stockCodeView = (TextView) viewHashMap.get("stockCodeView");
			newPriceView_ = (TextView) viewHashMap.get("newPriceView_");
			riseView_ = (TextView) viewHashMap.get("riseView_");
			markUpView_ = (TextView) viewHashMap.get("markUpView_");
			arrowView_ = (ImageView) viewHashMap.get("arrowView_");
			if (Utility.screenHeight <= 320) {
				stockNameView.setTextSize(18);
				stockCodeView.setTextSize(18);
			}
		}
		// Name and code come from the activity, not from the refreshed entity, so the header shows
		// the requested stock even if the data does not name it.
		String tempName = activity.getStockName();
		// 股票代码
		String stockCode = activity.getStockCode();

		// Only for codes starting with "H", names longer than 10 characters are cut to their first
		// 10. For example, a 12-character name with code "H123" shows its first 10 characters
		// followed by "(H123)". stockCode must be non-null here, because startsWith is called on
		// it before the length test.
		if (tempName != null && stockCode.startsWith("H")
				&& tempName.length() > 10) {
			tempName = tempName.substring(0, 10);
		}
		stockNameView.setText(tempName + "(" + stockCode + ")");
		stockCodeView.setText(activity.getStockCode());

		// 涨幅额值
		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		newPriceView_.setTextColor(fontColor);
		newPriceView_.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.newPrice()));
		arrowView_.setImageResource(ImageUtil.utilFuncGetImage(mImageEntity
				.rise()));

		riseView_.setTextColor(fontColor);
		riseView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.rise()));
		// 涨跌额
		markUpView_.setTextColor(fontColor);
		markUpView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
	}

	/**
	 * Only delegates to the superclass, passing the same view and map.
	 */
	@Override 
	public void setMenuBgReturn(View view, HashMap<String, Object> param) {
		super.setMenuBgReturn(view, param);
	}

	/** 点击添加自选股 */
	public void onClickAddStockLayout(View view, HashMap<String, Object> param) {
		// Uses the cached activity if one is set, otherwise the one in the click map.
		if (activity == null) {
			activity = (DPRTImageActivity) param.get("activity");
		}

		// When offline, the activity shows its notice and the method returns before the dialog
		// flag is touched.
		if (!Util.isNetworkConnected()) {
			activity.showMystockInfo();
			return;
		}
		// Repeated taps while a dialog is open are ignored.
		if (isShowDialogBoo) {
			return;
		}
		// One Toast is created and reused. toastCancel runs before the text changes, so a new
		// message replaces the old one rather than queueing behind it.
		if (toast == null) {
			toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
		}
		isShowDialogBoo = true;
		String code = activity.getStockCode();
		String name = activity.getStockName();
		String innerCode = activity.getInnerCode();
		// Membership is checked by inner code in the shared list, and the result picks between the
		// add dialog and the delete dialog. The button text "加入" or "删除" is what onClickOK later
		// compares to choose its branch.
		boolean boo = Utility.isHaveStock(innerCode, Utility.shareStockRecent);
		if (!boo) {
			// 自选股上限为200
			if (Utility.shareStockRecent.size() >= 200) {
				Util.toastCancel(toast);
				toast.setText("自选股已超过200只,请删除后再添加");
				toast.show();
				isShowDialogBoo = false;
			} else
				showCustomeDialog(activity, "加入自选股", name + "  " + code, "加入");
		} else {
			showCustomeDialog(activity, "删除自选股", name + "  " + code, "删除");
		}

	}

	private Toast toast;

	/** 开启对话框点击确定按钮事件 */
	public void onClickOK(DialogInterface dialog,
			HashMap<String, Object> viewHashMap) {
		// Uses the activity carried in the dialog's map, not the field, because showCustomeDialog
		// is static and builds that map itself.
		DPRTImageActivity activity = (DPRTImageActivity) viewHashMap
				.get("activity");
		isShowDialogBoo = false;
		String name = activity.getStockName();
		String innerCode = activity.getInnerCode();
		String stockCode = activity.getStockCode();
		String stockMark = activity.getStockMark();
		String futuresId = activity.getFuturesId();
		String futuresMaket = activity.getFuturesMaket();

		// Holds the yes-button text stored by showCustomeDialog, which picks the add or delete
		// branch.
		String yesBtnName = viewHashMap.get("yesBtnName").toString();
		if ("加入".equals(yesBtnName)) {
			// The saved record takes the futures market and futures id as its market and inner
			// code. The widget entry below uses innerCode and stockMark instead.
			LocalStockData sd = new LocalStockData();
			sd.setCode(stockCode);
			sd.setMarket(futuresMaket);
			sd.setInnerCode(futuresId);
			sd.setName(name);

			String str = Utility.addStockRecent(sd, Utility.shareStockRecent,
					false);
			// The widget entry is added whatever the add result is. The icon swap and account sync
			// happen only when the result string equals "添加成功".
			WidgetStockManager.addStock(name, innerCode, stockCode, stockMark);
			if ("添加成功".equals(str)) {
				ImageView img = ((ImageView) activity
						.findViewById(R.id.addStock));
				img.setBackgroundResource(R.drawable.deletestock);
				// 如果是登录用户,自选股数据同步
				if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
					MyStockManager.synMyStock(activity, sd);
				}
			}
		} else if ("删除".equals(yesBtnName)) {
			// The record is fetched before it is deleted, so that delMyStock can still be given it
			// once it has left the list.
			LocalStockData sd = Utility.getLocalStockInRecent(innerCode,
					Utility.shareStockRecent);
			boolean boo = Utility
					.deleteStockRecent(innerCode, Utility.shareStockRecent);
			WidgetStockManager.delStock(innerCode);
			if (boo) {
				// Marks the watch-list grid for clearing, and only after a successful delete.
				GridEventImpl.isClearZXG = true;
				ImageView img = ((ImageView) activity
						.findViewById(R.id.addStock));
				img.setBackgroundResource(R.drawable.addstock);
				// 如果是登录用户,自选股数据同步
				if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
					MyStockManager.delMyStock(activity, sd);
				}
			}
		}
	}

	/** 开启对话框点击取消按钮事件 */
	public void onClickNo(DialogInterface dialog,
			HashMap<String, Object> viewHashMap) {
		// Clears the flag before dismissing, so the add button works again.
		isShowDialogBoo = false;
		dialog.dismiss();
	}

	/** 自定义对话框 */
	public static void showCustomeDialog(final Activity activity,
			String titleStr, String message, String yesBtnName) {
		// The same map is passed to both buttons, so onClickOK and onClickNo get the activity and
		// button text. If the factory throws ApplicationException, the dialog is still created,
		// just without an event object set.
		ApplicationDialogUtils customeDialog = new ApplicationDialogUtils();
		// 设置按钮事件名称
		AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
		alertConfig.setTitle(titleStr);
		alertConfig.setMessage(message);
		alertConfig.setYesButton(yesBtnName);
		alertConfig.setYesButtonClickName("onClickOK");

		// 设置按钮方法参数
		HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
		viewHashMapObj.put("activity", activity);
		viewHashMapObj.put("yesBtnName", yesBtnName);
		alertConfig.setYesButtonClickMethodParam(viewHashMapObj);

		alertConfig.setNoButton("取消");
		alertConfig.setNoButtonClickName("onClickNo");
		alertConfig.setNoButtonClickMethodParam(viewHashMapObj);

		try {
			alertConfig.setEventClickobj(EventInterfaceFactory
					.getDaPanImageInterface());
		} catch (ApplicationException e) {
		}
		customeDialog.createCustomDialog(alertConfig, activity);
	}

	/** 点击五分钟按钮 */
	public void onClickM5BtnLayout(View view, HashMap<String, Object> param) {
		DPRTImageActivity activity = (DPRTImageActivity) param.get("activity");
		if (activity.getCurCommand() != R.string.COMMAND_KL_FIVE_MIN) {
			MobclickAgent.onEvent(activity,
					activity.getString(R.string.hScreen_click_period_item));
			activity.setCurCommand(R.string.COMMAND_KL_FIVE_MIN);
			activity.setPeriodIndex(R.id.m5Btn);

			Class<KLImageActivity> c = KLImageActivity.class;
			ActivityRequestContext context = SystemRequestCommand
					.getTimeContentRequestContext(
							R.string.COMMAND_KL_FIVE_MIN,
							activity.getInnerCode(), activity.getStockCode(),
							activity.getStockName(), activity.getStockMark());
			activity.moveNextActivity(c, context);
			activity.overridePendingTransition(R.anim.in, R.anim.out);
		}
	}

	/** 点击十五分钟按钮 */
	public void onClickM15BtnLayout(View view, HashMap<String, Object> param) {
		// Same flow as the five-minute handler, using the fifteen-minute command and button.
		DPRTImageActivity activity = (DPRTImageActivity) param.get("activity");
		if (activity.getCurCommand() != R.string.COMMAND_KL_FIFTEEN_MIN) {
			MobclickAgent.onEvent(activity,
					activity.getString(R.string.hScreen_click_period_item));
			activity.setCurCommand(R.string.COMMAND_KL_FIFTEEN_MIN);
			activity.setPeriodIndex(R.id.m15Btn);

			Class<KLImageActivity> c = KLImageActivity.class;
			ActivityRequestContext context = SystemRequestCommand
					.getTimeContentRequestContext(
							R.string.COMMAND_KL_FIFTEEN_MIN,
							activity.getInnerCode(), activity.getStockCode(),
							activity.getStockName(), activity.getStockMark());
			activity.moveNextActivity(c, context);
			activity.overridePendingTransition(R.anim.in, R.anim.out);
		}

	}

	/** 点击30分钟按钮 */
	public void onClickM30BtnLayout(View view, HashMap<String, Object> param) {

		// Unlike the other period handlers, this one sends no analytics event before switching to
		// thirty minutes.
		DPRTImageActivity activity = (DPRTImageActivity) param.get("activity");
		if (activity.getCurCommand() != R.string.COMMAND_KL_THIRTY_MIN) {
			activity.setCurCommand(R.string.COMMAND_KL_THIRTY_MIN);
			activity.setPeriodIndex(R.id.m30Btn);

			Class<KLImageActivity> c = KLImageActivity.class;
			ActivityRequestContext context = SystemRequestCommand
					.getTimeContentRequestContext(
							R.string.COMMAND_KL_THIRTY_MIN,
							activity.getInnerCode(), activity.getStockCode(),
							activity.getStockName(), activity.getStockMark());
			activity.moveNextActivity(c, context);
			activity.overridePendingTransition(R.anim.in, R.anim.out);
		}
	}

	/** 点击60分钟按钮 */
	public void onClickM60BtnLayout(View view, HashMap<String, Object> param) {
		// Same flow, using the hourly command and the 60-minute button.
		DPRTImageActivity activity = (DPRTImageActivity) param.get("activity");
		if (activity.getCurCommand() != R.string.COMMAND_KL_HOUR) {
			MobclickAgent.onEvent(activity,
					activity.getString(R.string.hScreen_click_period_item));
			activity.setCurCommand(R.string.COMMAND_KL_HOUR);
			activity.setPeriodIndex(R.id.m60Btn);
			Class<KLImageActivity> c = KLImageActivity.class;
			ActivityRequestContext context = SystemRequestCommand
					.getTimeContentRequestContext(R.string.COMMAND_KL_HOUR,
							activity.getInnerCode(), activity.getStockCode(),
							activity.getStockName(), activity.getStockMark());
			activity.moveNextActivity(c, context);
			activity.overridePendingTransition(R.anim.in, R.anim.out);

		}
	}

	/** 点击日线按钮 */
	public void onClickDayBtnLayout(View view, HashMap<String, Object> param) {

		// The day button maps to COMMAND_LAYOUT_KLINE, not to a separate daily command.
		DPRTImageActivity activity = (DPRTImageActivity) param.get("activity");
		if (activity.getCurCommand() != R.string.COMMAND_LAYOUT_KLINE) {
			MobclickAgent.onEvent(activity,
					activity.getString(R.string.hScreen_click_period_item));
			activity.setCurCommand(R.string.COMMAND_LAYOUT_KLINE);
			activity.setPeriodIndex(R.id.dayBtn);

			Class<KLImageActivity> c = KLImageActivity.class;
			ActivityRequestContext context = SystemRequestCommand
					.getTimeContentRequestContext(
							R.string.COMMAND_LAYOUT_KLINE,
							activity.getInnerCode(), activity.getStockCode(),
							activity.getStockName(), activity.getStockMark());
			activity.moveNextActivity(c, context);
			activity.overridePendingTransition(R.anim.in, R.anim.out);

		}
	}

	/** 点击周线按钮 */
	public void onClickWeekBtnLayout(View view, HashMap<String, Object> param) {
		// Same flow, using the weekly command and button.
		DPRTImageActivity activity = (DPRTImageActivity) param.get("activity");
		if (activity.getCurCommand() != R.string.COMMAND_KL_WEEK) {
			MobclickAgent.onEvent(activity,
					activity.getString(R.string.hScreen_click_period_item));
			activity.setCurCommand(R.string.COMMAND_KL_WEEK);
			activity.setPeriodIndex(R.id.weekBtn);
			Class<KLImageActivity> c = KLImageActivity.class;
			ActivityRequestContext context = SystemRequestCommand
					.getTimeContentRequestContext(R.string.COMMAND_KL_WEEK,
							activity.getInnerCode(), activity.getStockCode(),
							activity.getStockName(), activity.getStockMark());
			activity.moveNextActivity(c, context);
			activity.overridePendingTransition(R.anim.in, R.anim.out);

		}
	}

	/** 点击月线按钮 */
	public void onClickMonthBtnLayout(View view, HashMap<String, Object> param) {
		// Same flow, using the monthly command and button.
		DPRTImageActivity activity = (DPRTImageActivity) param.get("activity");
		if (activity.getCurCommand() != R.string.COMMAND_KL_MONTH) {
			MobclickAgent.onEvent(activity,
					activity.getString(R.string.hScreen_click_period_item));
			activity.setCurCommand(R.string.COMMAND_KL_MONTH);
			activity.setPeriodIndex(R.id.monthBtn);

			Class<KLImageActivity> c = KLImageActivity.class;
			ActivityRequestContext context = SystemRequestCommand
					.getTimeContentRequestContext(R.string.COMMAND_KL_MONTH,
							activity.getInnerCode(), activity.getStockCode(),
							activity.getStockName(), activity.getStockMark());
			activity.moveNextActivity(c, context);
			activity.overridePendingTransition(R.anim.in, R.anim.out);
		}
	}
}

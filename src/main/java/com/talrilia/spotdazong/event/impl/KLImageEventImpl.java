/*
 * Drives the k-line chart screen. onDataRefeshHandle stores ex-rights lists in TargetManager.fqMap
 * by inner code. For the period command the activity currently shows, it parses the list into an
 * IEntityData, which updateView and updateView_ write into two header rows before the prices and
 * entity are passed to the activity. Views are taken from the shared viewHashMap by string key and
 * cached in fields on first use. Period buttons set the activity's current command, clear the
 * chart, queue a request and show dialog 0, which the matching response closes. Indicator buttons
 * switch the main or lower chart, and most clicks log an analytics event.
 */
package com.talrilia.spotdazong.event.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.spotdazong.KLImageActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.IEntityData;
import com.talrilia.spotdazong.data.entity.TargetManager;
import com.talrilia.spotdazong.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.spotdazong.data.resolver.impl.StockFQDataContext;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.spotdazong.image.basic.ImageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * k线图界面的依赖对象
 */
public class KLImageEventImpl extends SystemMenuBasicEventImpl {
	/**
	 * Each view field stays null until first looked up from the view map, then is reused on every
	 * later response.
	 */
	private TextView stockNameView;
	private TextView stockCodeView;
	private TextView newPriceView;
	private TextView riseView;
	private TextView markUpView;
	private TextView sumView;
	private TextView timeView;
	private TextView openView;
	private TextView highView;
	private TextView closeView;
	private TextView lowView;
	private TextView sumTitleView;
	private TextView openTitleView;
	private TextView highTitleView;
	private TextView closeTitleView;
	private TextView lowTitleView;
	/**
	 * The fields ending in an underscore belong to the second, compact header row that updateView_
	 * fills.
	 */
	private TextView newPriceView_;
	private TextView riseView_;
	private TextView markUpView_;
	private ImageView arrowView;
	private ImageView arrowView_;
	/**
	 * Cached activity used by onDataRefeshHandle and onClickRtLayout; the other click handlers
	 * read their own local copy from the map instead.
	 */
	private KLImageActivity activity;

	/**
	 * 接受到数据请求并执行事件处理
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// 初始化activity
		if (activity == null) {
			// Taken only once, so later calls keep the first activity placed in the map.
			activity = (KLImageActivity) viewHashMap.get("activity");
		}
		// The flag is reset for any k-line command before the null check, so even an empty
		// response clears it.
		if (ImageUtil.isKLCommand(requestID)) {
			ImageUtil.isStartRequestMoreBoo = false;
		}
		// A null list closes the progress dialog without passing anything to the base handler.
		if (dataList == null) {
			activity.closeDialog(0);
		} else {
			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
					isRefresh);
			// 解析除权数据
			if (requestID == R.string.COMMAND_STOCK_FQ) {
				// The ex-rights list is stored under the current inner code for later use by the
				// chart, and this branch does not close the dialog.
				@SuppressWarnings("unchecked")
				ArrayList<StockFQDataContext> fqList = (ArrayList<StockFQDataContext>) dataList;
				TargetManager.fqMap.put(activity.getInnerCode(), fqList);
			}
			// 请求到当前k线数据
			else if (activity.getCurCommand() == requestID) {
				// An empty list skips all view updates but still reaches closeDialog below.
				if (dataList != null && dataList.size() != 0) {
					// 加载k线子界面
					String stockMark = activity.getStockMark();
					String innerCode = activity.getInnerCode();

					IEntityData mImageEntity = ServiceImageDataContextParseUtil
							.getImageEntity(dataList, innerCode);
					// The stock mark is filled from the response only when the activity has none
					// yet; an existing mark is kept.
					if (stockMark == null || "".equals(stockMark)) {
						activity.setStockMark(mImageEntity.stockMarkt());
					}
					// An entity with no points clears the chart and refreshes the headers, but
					// setImageEntity is not called, so the activity keeps no new entity to draw.
					if (((mImageEntity != null && mImageEntity.size() == 0))) {
						activity.clearDrawState();
						// Looked up here as well because this branch can run before updateView_
						// has cached them.
						if (stockNameView == null) {
							stockNameView = (TextView) viewHashMap.get("stockNameView");
							stockCodeView = (TextView) viewHashMap.get("stockCodeView");
						}
						// These texts are set again inside updateView_, which then shows the name
						// with the code in parentheses.
						stockNameView.setText(activity.getStockName());
						stockCodeView.setText(activity.getStockCode());
						activity.setPriceStr(mImageEntity.newPrice());
						activity.setRiseStr(mImageEntity.rise());
						activity.setMarkupStr(mImageEntity.markUp());
						updateView(viewHashMap, mImageEntity);
						updateView_(viewHashMap, mImageEntity);
					} else {

						// Both branches make the same two calls, so both header rows are refreshed
						// whether or not the views were cached yet.
						if (newPriceView == null) {
							updateView(viewHashMap, mImageEntity);
							updateView_(viewHashMap, mImageEntity);
						}

						else {
							updateView(viewHashMap, mImageEntity);
							updateView_(viewHashMap, mImageEntity);
						}
						activity.setPriceStr(mImageEntity.newPrice());
						activity.setRiseStr(mImageEntity.rise());
						activity.setMarkupStr(mImageEntity.markUp());
						// Only a non-empty entity is handed to the activity for drawing.
						activity.setImageEntity(mImageEntity);

					}
				}
				// Closes the dialog shown by a period click once the response for the current
				// command arrives, whether or not it held data.
				activity.closeDialog(0);
			}
		}

	}

	/**
	 * Fills the full header table: on the first call it caches the value and title views, applies
	 * the activity's info font size and a fixed title colour, then writes the entity's values on
	 * every call.
	 */
	private void updateView(HashMap<String, Object> viewHashMap, IEntityData mImageEntity) {
		// 初始化k线上面表格数据
		if (newPriceView == null) {
			newPriceView = (TextView) viewHashMap.get("newPriceView");
			riseView = (TextView) viewHashMap.get("riseView");
			markUpView = (TextView) viewHashMap.get("markUpView");
			sumView = (TextView) viewHashMap.get("sumView");
			timeView = (TextView) viewHashMap.get("timeView");
			openView = (TextView) viewHashMap.get("openView");
			highView = (TextView) viewHashMap.get("highView");
			closeView = (TextView) viewHashMap.get("closeView");
			lowView = (TextView) viewHashMap.get("lowView");
			arrowView = (ImageView) viewHashMap.get("arrowView");

			sumView.setTextSize(activity.getInfoFontSize());
			timeView.setTextSize(activity.getInfoFontSize());
			openView.setTextSize(activity.getInfoFontSize());
			highView.setTextSize(activity.getInfoFontSize());
			closeView.setTextSize(activity.getInfoFontSize());
			lowView.setTextSize(activity.getInfoFontSize());

			sumTitleView = (TextView) viewHashMap.get("sumTitleView");
			openTitleView = (TextView) viewHashMap.get("openTitleView");
			highTitleView = (TextView) viewHashMap.get("highTitleView");
			closeTitleView = (TextView) viewHashMap.get("closeTitleView");
			lowTitleView = (TextView) viewHashMap.get("lowTitleView");

			sumTitleView.setTextSize(activity.getInfoFontSize());
			openTitleView.setTextSize(activity.getInfoFontSize());
			highTitleView.setTextSize(activity.getInfoFontSize());
			closeTitleView.setTextSize(activity.getInfoFontSize());
			lowTitleView.setTextSize(activity.getInfoFontSize());

			sumTitleView.setTextColor(0xff383838);
			openTitleView.setTextColor(0xff383838);
			highTitleView.setTextColor(0xff383838);
			closeTitleView.setTextColor(0xff383838);
			lowTitleView.setTextColor(0xff383838);

		}
		// One colour, derived from the rise value, is shared by the latest price, rise and mark-up
		// so they agree; open, high and low are each coloured by their own value.
		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		newPriceView.setTextColor(fontColor);
		// A null or empty latest price shows a dashed placeholder instead of a formatted value.
		if(mImageEntity.newPrice() != null && !"".equals(mImageEntity.newPrice())){
			newPriceView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.newPrice()));
		}else{
			newPriceView.setText("     --     ");
		}
		arrowView.setImageResource(ImageUtil.utilFuncGetImage(mImageEntity.rise()));
		riseView.setTextColor(fontColor);
		riseView.setText(ImageUtil.utilFuncGetValue(mImageEntity.rise()));
		markUpView.setTextColor(fontColor);
		markUpView.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
		sumView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.totalVol()));
		timeView.setText(mImageEntity.dateTime());
		openView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.openPrice()));
		openView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.openPrice()));
		highView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.highPrice()));
		highView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.highPrice()));
		// The previous close is shown as the entity supplies it, with no colour or formatting
		// applied.
		closeView.setText(mImageEntity.lastClosePriceStr());
		lowView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.lowPrice()));
		lowView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.lowPrice()));
	}

	/**
	 * Fills the compact header row: caches its views on the first call, shrinking name, code and
	 * price to size 18 when the screen height is 320 or less.
	 */
	private void updateView_(HashMap<String, Object> viewHashMap, IEntityData mImageEntity) {
		// 初始化k线上面表格数据
		if (newPriceView_ == null) {
			stockNameView = (TextView) viewHashMap.get("stockNameView");
			stockCodeView = (TextView) viewHashMap.get("stockCodeView");
			newPriceView_ = (TextView) viewHashMap.get("newPriceView_");
			riseView_ = (TextView) viewHashMap.get("riseView_");
			markUpView_ = (TextView) viewHashMap.get("markUpView_");
			arrowView_ = (ImageView) viewHashMap.get("arrowView_");
			if (Utility.screenHeight <= 320) {
				stockNameView.setTextSize(18);
				stockCodeView.setTextSize(18);
				newPriceView_.setTextSize(18);
			}

		}
		// 设置名字，代码
		String stockCode = activity.getStockCode();
		String tempName = activity.getStockName();
		// These smaller sizes are applied on every call for codes starting with "H", overriding
		// any size set above; small screens drop name and code further to 12.
		if (stockCode.startsWith("H")) {
			stockNameView.setTextSize(14);
			stockCodeView.setTextSize(14);
			newPriceView_.setTextSize(15);
			if (Utility.screenHeight <= 320) {
				stockNameView.setTextSize(12);
				stockCodeView.setTextSize(12);
			}
		}
		// Only "H" codes get their name shortened; for example, a 14-character name keeps its
		// first 10 characters.
		if (tempName != null && stockCode.startsWith("H")
				&& tempName.length() > 10) {
			tempName = tempName.substring(0, 10);
		}
		stockNameView.setText(tempName + "(" + stockCode + ")");
		stockCodeView.setText(activity.getStockCode());

		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		newPriceView_.setTextColor(fontColor);
		// Unlike updateView, no placeholder is used here, so the formatter receives the price even
		// when it is empty.
		newPriceView_.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.newPrice()));

		arrowView_.setImageResource(ImageUtil.utilFuncGetImage(mImageEntity.rise()));
		riseView_.setTextColor(fontColor);
		riseView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.rise()));
		markUpView_.setTextColor(fontColor);
		markUpView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
	}

    /**
     * 菜单背景图片
     */
	@Override
	public void setMenuBgReturn(View view, HashMap<String, Object> hashMap) {
		// Adds nothing to the base behaviour.
		super.setMenuBgReturn(view, hashMap);
	}

	/**
	 * 点击周期按钮
	 */
	public void onClickPeriodBtnLayout(View view,
			HashMap<String, Object> hashMap) {
		KLImageActivity activity = (KLImageActivity) hashMap.get("activity");
		// Acts only when the period panel is not visible: it marks the period button, shows that
		// panel and hides the indicator panel, so exactly one of the two stays on screen.
		if (!activity.findViewById(R.id.periodLayout).isShown()) {
			activity.selected(R.id.periodBtn);
			activity.findViewById(R.id.periodLayout).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.targetLayout).setVisibility(View.GONE);
		}
	}

	/**
	 * 点击技术按钮
	 */
	public void onClickTargetBtnLayout(View view,
			HashMap<String, Object> hashMap) {
		KLImageActivity activity = (KLImageActivity) hashMap.get("activity");
		// The mirror of the period handler, showing the indicator panel and hiding the period
		// panel.
		if (!activity.findViewById(R.id.targetLayout).isShown()) {
			activity.selected(R.id.targetBtn);
			activity.findViewById(R.id.periodLayout).setVisibility(View.GONE);
			activity.findViewById(R.id.targetLayout).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * 点击ma按钮
	 */
	public void onClickMaBtnLayout(View view, HashMap<String, Object> hashmap) {
		KLImageActivity activity = (KLImageActivity) hashmap.get("activity");
		// MA and BOLL make the same onKLineMainTarget call with TARGET_HEADER_INDEX; they differ
		// only in the button id passed to selected, which uses the top button group's type.
		activity.selected(R.id.maBtn, activity.getTopTargetBtnType());
		activity.onKLineMainTarget(TargetManager.TARGET_HEADER_INDEX);
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));
	}

	/**
	 * 点击boll按钮
	 */
	public void onClickBollBtnLayout(View view, HashMap<String, Object> hashmap) {
		KLImageActivity activity = (KLImageActivity) hashmap.get("activity");
		activity.selected(R.id.bollBtn, activity.getTopTargetBtnType());
		activity.onKLineMainTarget(TargetManager.TARGET_HEADER_INDEX);
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));
	}
	/**
	 * 点击vol按钮
	 */
	public void onClickVolBtnLayout(View view, HashMap<String, Object> hashmap) {
		KLImageActivity activity = (KLImageActivity) hashmap.get("activity");
		// Lower-chart indicators each run the analysis for their command, mark their button within
		// the indicator group and set the label shown for the chart.
		activity.onKLineAnalyse(R.string.COMMAND_KL_VOL);
		activity.selected(R.id.volBtn, activity.getTargetBtnType());
		activity.setTargetDescription("VOL");
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));
	}
	/**
	 * 点击kdj按钮
	 */
	public void onClickKdjBtnLayout(View view, HashMap<String, Object> hashmap) {
		KLImageActivity activity = (KLImageActivity) hashmap.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_KDJ);
		activity.selected(R.id.kdjBtn, activity.getTargetBtnType());
		activity.setTargetDescription("KDJ");
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));
	}
	/**
	 * 点击macd按钮
	 */
	public void onClickMacdBtnLayout(View view, HashMap<String, Object> hashmap) {
		KLImageActivity activity = (KLImageActivity) hashmap.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_MACD);
		activity.selected(R.id.macdBtn, activity.getTargetBtnType());
		activity.setTargetDescription("MACD");
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));
	}
	/**
	 * 点击rsi按钮
	 */
	public void onClickRsiBtnLayout(View view, HashMap<String, Object> hashmap) {
		KLImageActivity activity = (KLImageActivity) hashmap.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_RSI);
		activity.selected(R.id.rsiBtn, activity.getTargetBtnType());
		activity.setTargetDescription("RSI");
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));
	}
	/**
	 * 点击bias按钮
	 */
	public void onClickBiasBtnLayout(View view, HashMap<String, Object> hashmap) {
		KLImageActivity activity = (KLImageActivity) hashmap.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_BIAS);
		activity.selected(R.id.biasBtn, activity.getTargetBtnType());
		activity.setTargetDescription("BIAS");
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));
	}
	/**
	 * 点击cci按钮
	 */
	public void onClickCciBtnLayout(View view, HashMap<String, Object> hashmap) {
		KLImageActivity activity = (KLImageActivity) hashmap.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_CCI);
		activity.selected(R.id.cciBtn, activity.getTargetBtnType());
		activity.setTargetDescription("CCI");
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));
	}

	/**
	 * 点击实时按钮
	 */
	public void onClickRtLayout(View view, HashMap<String, Object> hashmap) {
		// This handler fills the shared activity field if it is still empty, rather than using a
		// local copy.
		if (activity == null) {
			activity = (KLImageActivity) hashmap.get("activity");
		}
		MobclickAgent.onEvent(activity,
				activity.getString(R.string.kl_hScreen_click_rtBtn));
		// The transition animations are overridden right after going back, so they apply to
		// leaving this screen.
		activity.onBackPressed();
		activity.overridePendingTransition(R.anim.in, R.anim.out);
	}

	/**
	 * 点击m5按钮
	 */
	public void onClickM5BtnLayout(View view, HashMap<String, Object> hashMap) {
		KLImageActivity activity = (KLImageActivity) hashMap.get("activity");
		// Clicking the period already shown does nothing, which avoids a duplicate request and
		// dialog.
		if (activity.getCurCommand() != R.string.COMMAND_KL_FIVE_MIN) {
			MobclickAgent.onEvent(activity,
					activity.getString(R.string.hScreen_click_period_item));
			// The current command must change before the request is queued, because
			// onDataRefeshHandle only draws a response whose request id equals getCurCommand.
			activity.setCurCommand(R.string.COMMAND_KL_FIVE_MIN);
			activity.setKlDescription("5分钟");
			activity.selected(R.id.m5Btn, activity.getPeriodBtnType());
			// The old drawing is cleared so stale candles are not shown while the new period
			// loads.
			activity.clearDrawState();
			ActivityRequestContext requestContext = SystemRequestCommand
					.getTimeContentRequestContext(
							R.string.COMMAND_KL_FIVE_MIN, activity.getInnerCode(), activity
									.getStockCode(), activity.getStockName(), activity
									.getStockMark());
			// The queued request's reply returns through onDataRefeshHandle, which closes the
			// dialog opened next.
			activity.addRequestToRequestCache(requestContext);
			activity.showDialog(0);
		}
	}

	/**
	 * 点击m15按钮
	 */
	public void onClickM15BtnLayout(View view, HashMap<String, Object> hashMap) {
		KLImageActivity activity = (KLImageActivity) hashMap.get("activity");
		// Same sequence as the five-minute handler, using the fifteen-minute command and button.
		if (activity.getCurCommand() != R.string.COMMAND_KL_FIFTEEN_MIN) {
			MobclickAgent.onEvent(activity,
					activity.getString(R.string.hScreen_click_period_item));
			activity.setCurCommand(R.string.COMMAND_KL_FIFTEEN_MIN);
			activity.setKlDescription("15分钟");
			activity.selected(R.id.m15Btn, activity.getPeriodBtnType());
			activity.clearDrawState();
			ActivityRequestContext requestContext = SystemRequestCommand
					.getTimeContentRequestContext(
							R.string.COMMAND_KL_FIFTEEN_MIN, activity
									.getInnerCode(), activity.getStockCode(), activity
									.getStockName(), activity.getStockMark());
			activity.addRequestToRequestCache(requestContext);
			activity.showDialog(0);
		}
	}

	/**
	 * 点击m30按钮
	 */
	public void onClickM30BtnLayout(View view, HashMap<String, Object> hashMap) {
		KLImageActivity activity = (KLImageActivity) hashMap.get("activity");
		// Same sequence, using the thirty-minute command and button.
		if (activity.getCurCommand() != R.string.COMMAND_KL_THIRTY_MIN) {
			MobclickAgent.onEvent(activity,
					activity.getString(R.string.hScreen_click_period_item));
			activity.setCurCommand(R.string.COMMAND_KL_THIRTY_MIN);
			activity.setKlDescription("30分钟");
			activity.selected(R.id.m30Btn, activity.getPeriodBtnType());
			activity.clearDrawState();
			ActivityRequestContext requestContext = SystemRequestCommand
					.getTimeContentRequestContext(
							R.string.COMMAND_KL_THIRTY_MIN, activity
									.getInnerCode(), activity.getStockCode(), activity
									.getStockName(), activity.getStockMark());
			activity.addRequestToRequestCache(requestContext);
			activity.showDialog(0);
		}
	}

	/**
	 * 点击m60按钮
	 */
	public void onClickM60BtnLayout(View view, HashMap<String, Object> hashMap) {
		KLImageActivity activity = (KLImageActivity) hashMap.get("activity");
		// Same sequence; the sixty-minute button uses the hour command.
		if (activity.getCurCommand() != R.string.COMMAND_KL_HOUR) {
			MobclickAgent.onEvent(activity, 
					activity.getString(R.string.hScreen_click_period_item));
			activity.setCurCommand(R.string.COMMAND_KL_HOUR);
			activity.setKlDescription("60分钟");
			activity.selected(R.id.m60Btn, activity.getPeriodBtnType());
			activity.clearDrawState();
			ActivityRequestContext requestContext = SystemRequestCommand
					.getTimeContentRequestContext(R.string.COMMAND_KL_HOUR,
							activity.getInnerCode(),
							activity.getStockCode(),
							activity.getStockName(), activity.getStockMark());
			activity.addRequestToRequestCache(requestContext);
			activity.showDialog(0);
		}
	}

	/**
	 * 点击日k按钮
	 */
	public void onClickDayBtnLayout(View view, HashMap<String, Object> hashMap) {
		KLImageActivity activity = (KLImageActivity) hashMap.get("activity");
		// The daily period uses COMMAND_LAYOUT_KLINE rather than a COMMAND_KL_ command, so that is
		// the value getCurCommand holds while the daily chart is shown.
		if (activity.getCurCommand() != R.string.COMMAND_LAYOUT_KLINE) {
			MobclickAgent.onEvent(activity, 
					activity.getString(R.string.hScreen_click_period_item));
			activity.setCurCommand(R.string.COMMAND_LAYOUT_KLINE);
			activity.setKlDescription("日线");
			activity.selected(R.id.dayBtn, activity.getPeriodBtnType());
			activity.clearDrawState();
			ActivityRequestContext requestContext = SystemRequestCommand
					.getTimeContentRequestContext(
							R.string.COMMAND_LAYOUT_KLINE, activity
									.getInnerCode(), activity.getStockCode(), activity
									.getStockName(), activity.getStockMark());
			activity.addRequestToRequestCache(requestContext);
			activity.showDialog(0);
		}
	}

	/**
	 * 点击周k按钮
	 */
	public void onClickWeekBtnLayout(View view, HashMap<String, Object> hashMap) {
		KLImageActivity activity = (KLImageActivity) hashMap.get("activity");
		// Same sequence, using the weekly command and button.
		if (activity.getCurCommand() != R.string.COMMAND_KL_WEEK) {
			MobclickAgent.onEvent(activity,
					activity.getString(R.string.hScreen_click_period_item));
			activity.setCurCommand(R.string.COMMAND_KL_WEEK);
			activity.setKlDescription("周线");
			activity.selected(R.id.weekBtn, activity.getPeriodBtnType());
			activity.clearDrawState();
			ActivityRequestContext requestContext = SystemRequestCommand
					.getTimeContentRequestContext(R.string.COMMAND_KL_WEEK,
							activity.getInnerCode(),
							activity.getStockCode(),
							activity.getStockName(), activity.getStockMark());
			activity.addRequestToRequestCache(requestContext);
			activity.showDialog(0);
		}
	}

	/**
	 * 点击月k按钮
	 */
	public void onClickMonthBtnLayout(View view, HashMap<String, Object> hashMap) {
		KLImageActivity activity = (KLImageActivity) hashMap.get("activity");
		// Same sequence, using the monthly command and button.
		if (activity.getCurCommand() != R.string.COMMAND_KL_MONTH) {
			MobclickAgent.onEvent(activity, 
					activity.getString(R.string.hScreen_click_period_item));
			activity.setCurCommand(R.string.COMMAND_KL_MONTH);
			activity.setKlDescription("月线");
			activity.selected(R.id.monthBtn, activity.getPeriodBtnType());
			activity.clearDrawState();
			ActivityRequestContext requestContext = SystemRequestCommand
					.getTimeContentRequestContext(R.string.COMMAND_KL_MONTH,
							activity.getInnerCode(),
							activity.getStockCode(),
							activity.getStockName(), activity.getStockMark());
			activity.addRequestToRequestCache(requestContext);
			activity.showDialog(0);
		}
	}

	/**
	 * 点击分享按钮
	 */
	public void onClickBtnmore(View view, HashMap<String, Object> hashMap) {
		KLImageActivity activity = (KLImageActivity) hashMap.get("activity");
		// Only opens the activity's share panel; no request or analytics event is sent.
		activity.showShareLayout();
	}
}

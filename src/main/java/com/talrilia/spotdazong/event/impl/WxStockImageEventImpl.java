/*
 * Drives an Android intraday chart screen: it takes server replies, fills the quote header and
 * info area, builds the ten-row order-book table and the trade-detail list, and runs the
 * add/remove-watchlist dialog. A quote reply fills the views and then asks the activity for chart
 * data, and a chart reply passes its entity to the activity and refreshes the same views. Views
 * come from the supplied map the first time they are needed and are kept in fields, so a null
 * check on one field gates each one-time setup. setTable must run before updateTable, because it
 * records the cell ids that updateTable looks up. The static isShowDialogBoo flag stops a second
 * watchlist dialog until the first one is answered.
 */
package com.talrilia.spotdazong.event.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.AlertCommonDialogConfig;
import com.talrilia.spotdazong.com.ApplicationDialogUtils;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.entity.IEntityData;
import com.talrilia.spotdazong.data.entity.MyStockManager;
import com.talrilia.spotdazong.data.entity.StockImageEntity;
import com.talrilia.spotdazong.data.entity.StockManager;
import com.talrilia.spotdazong.data.entity.TargetManager;
import com.talrilia.spotdazong.data.entity.WidgetStockManager;
import com.talrilia.spotdazong.data.resolver.impl.LocalStockData;
import com.talrilia.spotdazong.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.spotdazong.data.resolver.impl.StockFQDataContext;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.spotdazong.image.basic.ImageUtil;
import com.talrilia.spotdazong.util.Util;
import com.talrilia.spotdazong.wx.WxStockRTImageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*******************************************************************************
 * 分时图页面的事件处理类.
 */

public class WxStockImageEventImpl extends SystemMenuBasicEventImpl {

	/**
	 * Set to true when the watchlist dialog starts to open, and cleared by onClickOK, onClickNo or
	 * the 200-stock limit branch. It is static, so every instance shares it.
	 */
	public static boolean isShowDialogBoo = false;

	/**
	 * Assigned in onDataRefeshHandle and onClickAddStockLayout. updateView, updateTable, selected
	 * and the tab handlers dereference it, so one of those two methods must have run first.
	 */
	WxStockRTImageActivity activity;

	/**
	 * Header and info views are looked up from the view map on first use and cached here. A null
	 * value means the lookup has not happened yet.
	 */
	private TextView stockNameView;
	private TextView stockCodeView;
	private TextView newPriceView;
	private TextView newPriceView_;
	private TextView riseView;
	private TextView riseView_;
	private TextView markUpView;
	private TextView markUpView_;
	private TextView turnoverRatioView;
	private TextView sumView;
	private TextView volumeRateView;
	private TextView totalTurnoverView;
	private TextView peratioView;
	private TextView circulationView;

	/**
	 * Captions for the six info values. updateView rewrites their text on every call to match the
	 * stock mark.
	 */
	private TextView jinkaipanTitle;
	private TextView zuojiesuanTtile;
	private TextView volumeRateTitle;
	private TextView totalTurnoverTitle;
	private TextView peratioTitle;
	private TextView circulationTitle;

	/**
	 * tableLayout receives the five sell rows and tableLayout2 the five buy rows. A null
	 * tableLayout tells setTable to run its first-time setup.
	 */
	private TableLayout tableLayout;
	private TableLayout tableLayout2;

	/**
	 * A null detailLayout tells initDetailData to build the list view; after that the method does
	 * nothing.
	 */
	private LinearLayout detailLayout;
	private LinearLayout detailTopLayout;
	private ListView listView;

	private ImageView arrowView_;
	private ImageView arrowView;

	/**
	 * The two value texts are filled from column 0 of offer rows 10 and 11.
	 */
	private TextView npText;
	private TextView npTextTitle;
	private TextView wpText;
	private TextView wpTextTitle;

	/**
	 * Summary views above the trade list, styled once in initDetailData.
	 */
	private TextView sellTitleView;
	private TextView sellView;
	private TextView buyTitleView;
	private TextView buyView;
	private TextView innerDiscTitle;
	private TextView innerDisc;
	private TextView outDiscTitle;
	private TextView outDisc;

	/**
	 * Each entry is read by DetailAdapter.getView as time, price and volume at indices 0, 1 and 2.
	 * setDetailStrs swaps the whole list.
	 */
	private List<String[]> detailList = new ArrayList<String[]>();
	/**
	 * Padding appended after the time text in each detail row.
	 */
	private String tirmStr = "  ";
	private DetailAdapter detailAdapter;

	/**
	 * The default of 12 is replaced by the activity's five-dish font size in initDetailData.
	 */
	private int detailTextSize = 12;
	/**
	 * Chosen from the screen width in initDetailData and applied as top padding to each newly
	 * inflated detail row.
	 */
	private int paddingTop = 0;
	/**
	 * Ten row captions, from sell five down to sell one and then buy one to buy five. The index
	 * fixes both the row order and the split at 5 between the two tables.
	 */
	static String[] tableTitle = { "卖⑤", "卖④", "卖③", "卖②", "卖①", "买①","买②", "买③", "买④", "买⑤" };
	/**
	 * Read from the activity on each updateView call, but applied to the info views only during
	 * first setup.
	 */
	private int infoTextSize;

	/**
	 * These two containers are toggled so that only one of them is visible at a time.
	 */
	private ScrollView fiveDishLayout;
	private LinearLayout detailOutLayout;
	/**
	 * Created once and reused, so repeated limit warnings replace each other instead of stacking.
	 */
	private Toast toast;

	/**
	 * 处理行情数据返回.
	 */

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// The activity is taken from the map on every call and overwrites the field that the other
		// methods use.
		activity = (WxStockRTImageActivity) viewHashMap.get("activity");
		// A null or empty reply closes the progress dialog and changes no view or cache.
		if (null == dataList || dataList.size() == 0) {
			activity.closeDialog(0);
			return;
		}
		// Split-adjustment rows are cached in TargetManager.fqMap under the current inner code.
		// This branch neither closes the dialog nor calls the base class.
		if (requestID == R.string.COMMAND_STOCK_FQ) {
			ArrayList<StockFQDataContext> fqList = (ArrayList<StockFQDataContext>) dataList;
			TargetManager.fqMap.put(activity.getInnerCode(), fqList);
		} else {
			// 行情先到：填信息区，再请求分时（分时数据接在这条行情上，同 StockImageEventImpl）
			if (R.string.COMMAND_LAYOUT_RT_QUOTE == requestID
					|| R.string.COMMAND_LAYOUT_RT_QUOTE_BOCE == requestID
					|| R.string.COMMAND_LAYOUT_RT_QUOTE_ZJS == requestID) {
				// The parser is given the current inner code before setQuote4RT reads the list.
				ServiceImageDataContextParseUtil.setInnercode(activity.getInnerCode());
				IEntityData quote = ServiceImageDataContextParseUtil.setQuote4RT(dataList);
				if (quote != null) {
					updateView(viewHashMap, quote);
					updateView_(viewHashMap, quote);
					// The activity gets the price and rise after weight restoration, while markup
					// is passed as it arrived.
					activity.setPriceStr(price(quote, quote.newPrice()));
					activity.setRiseStr(price(quote, quote.rise()));
					activity.setMarkupStr(quote.markUp());
				}
				// The chart request goes out even when no quote could be parsed, so the chart
				// still loads.
				activity.requestRTImage();
			}
			// Chart replies for each supported market type share this branch.
			if (R.string.COMMAND_LAYOUT_RT == requestID
					|| R.string.COMMAND_LAYOUT_RT_ZS == requestID
					|| R.string.COMMAND_GOLD_SILVER_RT == requestID
					|| R.string.COMMAND_HK_RT_ZS == requestID
					|| R.string.COMMAND_INDEX_FUTURES_RT == requestID
					|| R.string.COMMAND_FUND_RT == requestID
					|| R.string.COMMAND_LAYOUT_RT_BOCE == requestID) {
				IEntityData mImageEntity = ServiceImageDataContextParseUtil
						.getImageEntity(dataList);
				String stockMark = activity.getStockMark();
				// The stock mark comes from the entity only when the activity has none. updateView
				// uses that mark to choose its captions.
				if ((stockMark == null || "".equals(stockMark)) && mImageEntity != null) {
					activity.setStockMark(mImageEntity.stockMarkt());
				}
				// An entity with zero points clears the drawing and refreshes the name, code and
				// info. It is not handed to the activity as the image entity.
				if (mImageEntity != null && mImageEntity.size() == 0) {
					activity.clearDrawState();
					if (stockNameView == null) {
						stockNameView = (TextView) viewHashMap.get("stockNameView");
						stockCodeView = (TextView) viewHashMap.get("stockCodeView");
					}
					stockNameView.setText(activity.getStockName());
					stockCodeView.setText(activity.getStockCode());
					updateView(viewHashMap, mImageEntity);
					updateView_(viewHashMap, mImageEntity);
					activity.setPriceStr(price(mImageEntity, mImageEntity.newPrice()));
					activity.setRiseStr(price(mImageEntity, mImageEntity.rise()));
					activity.setMarkupStr(mImageEntity.markUp());
				} else if (mImageEntity != null) {
					// An entity with points updates both view groups and is then stored on the
					// activity through setImageEntity.
					if (newPriceView == null) {
						updateView(viewHashMap, mImageEntity);
						updateView_(viewHashMap, mImageEntity);
					} else {
						updateView(viewHashMap, mImageEntity);
						updateView_(viewHashMap, mImageEntity);
					}
					activity.setPriceStr(price(mImageEntity, mImageEntity.newPrice()));
					activity.setRiseStr(price(mImageEntity, mImageEntity.rise()));
					activity.setMarkupStr(mImageEntity.markUp());
					activity.setImageEntity(mImageEntity);
				}

				activity.closeDialog(0);
			}
			// Every non-adjustment reply also reaches the base class after the local handling.
			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
					isRefresh);
			activity.closeDialog(0);
		}
	}

	/** 行情里的价格是按价格权重放大的整数，按权重还原小数（同 StockImageEventImpl）. */
	private static String price(IEntityData entity, String value) {
		// Passes the stock code, the raw value and attribute 38 of the entity to the chart price
		// formatter. The cast throws ClassCastException for any IEntityData that is not a
		// StockImageEntity.
		return Utility.getpricewithdecimal4Chart(entity.stockCode(), value,
				((StockImageEntity) entity).getAttributeByID(38));
	}

	/** 根据行情数据更新信息区. */

	private void updateView(HashMap<String, Object> viewHashMap,
			IEntityData mImageEntity) {
		activity.getStockCode();
		String stockMark = activity.getStockMark();
		infoTextSize = activity.getInfoFontSize();

		// First call only: caches the views, sets their text size and gives all six captions the
		// fixed dark gray.
		if (newPriceView == null) {
			newPriceView = (TextView) viewHashMap.get("newPriceView");
			riseView = (TextView) viewHashMap.get("riseView");
			markUpView = (TextView) viewHashMap.get("markUpView");
			turnoverRatioView = (TextView) viewHashMap.get("turnoverRatioView");
			sumView = (TextView) viewHashMap.get("sumView");
			volumeRateView = (TextView) viewHashMap.get("volumeRateView");
			totalTurnoverView = (TextView) viewHashMap
					.get("totalTurnoverView");
			peratioView = (TextView) viewHashMap.get("peratioView");
			circulationView = (TextView) viewHashMap.get("circulationView");
			arrowView = (ImageView) viewHashMap.get("arrowView");
			turnoverRatioView.setTextSize(infoTextSize);
			sumView.setTextSize(infoTextSize);
			volumeRateView.setTextSize(infoTextSize);
			totalTurnoverView.setTextSize(infoTextSize);
			peratioView.setTextSize(infoTextSize);
			circulationView.setTextSize(infoTextSize);
			jinkaipanTitle = (TextView) viewHashMap.get("jinkaipanTitle");
			zuojiesuanTtile = (TextView) viewHashMap.get("zuojiesuanTtile");
			volumeRateTitle = (TextView) viewHashMap.get("volumeRateTitle");
			totalTurnoverTitle = (TextView) viewHashMap
					.get("totalTurnoverTitle");
			peratioTitle = (TextView) viewHashMap.get("peratioTitle");
			circulationTitle = (TextView) viewHashMap.get("circulationTitle");
			jinkaipanTitle.setTextSize(infoTextSize);
			zuojiesuanTtile.setTextSize(infoTextSize);
			volumeRateTitle.setTextSize(infoTextSize);
			totalTurnoverTitle.setTextSize(infoTextSize);
			peratioTitle.setTextSize(infoTextSize);
			circulationTitle.setTextSize(infoTextSize);
			jinkaipanTitle.setTextColor(0xff383838);
			zuojiesuanTtile.setTextColor(0xff383838);
			volumeRateTitle.setTextColor(0xff383838);
			totalTurnoverTitle.setTextColor(0xff383838);
			peratioTitle.setTextColor(0xff383838);
			circulationTitle.setTextColor(0xff383838);
		}

		// One color, derived from the raw rise value, is shared by the new price, the rise and the
		// markup so the three always match.
		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		int fontGray = 0xff383838;
		newPriceView.setTextColor(fontColor);
		newPriceView.setText(ImageUtil.utilFuncGetPriceValue(price(mImageEntity, mImageEntity
				.newPrice())));
		// A null or empty new price replaces the formatted text with dashes after it has been set.
		if (mImageEntity.newPrice() == null || "".equals(mImageEntity.newPrice())) {
			newPriceView.setText("     --     ");
		}

		arrowView.setImageResource(ImageUtil.utilFuncGetImage(mImageEntity
				.rise()));
		riseView.setTextColor(fontColor);
		riseView.setText(ImageUtil.utilFuncGetValue(price(mImageEntity, mImageEntity.rise())));
		markUpView.setTextColor(fontColor);
		markUpView.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));

		// Mark "14" shows open, volume, high, open interest, low and previous settlement. Only the
		// two volume-type values are gray; the prices are colored by their own values and are not
		// passed through price().
		if ("14".equals(stockMark)) {
			jinkaipanTitle.setText("今开: ");
			zuojiesuanTtile.setText("成交量: ");
			volumeRateTitle.setText("最高: ");
			totalTurnoverTitle.setText("持仓量: ");
			peratioTitle.setText("最低: ");
			circulationTitle.setText("昨结算: ");
			turnoverRatioView.setTextColor(ImageUtil
					.utilFuncGetPriceColor(mImageEntity.openPrice()));
			turnoverRatioView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.openPrice()));
			sumView.setTextColor(fontGray);
			sumView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.vol()));
			volumeRateView.setTextColor(ImageUtil
					.utilFuncGetPriceColor(mImageEntity.highPrice()));
			volumeRateView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.highPrice()));
			totalTurnoverView.setTextColor(fontGray);
			totalTurnoverView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.openInterestVol()));
			peratioView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity
					.lowPrice()));
			peratioView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
					.lowPrice()));
			circulationView.setTextColor(fontGray);
			circulationView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.closeSettlement()));
		} else if ("11".equals(stockMark) || "12".equals(stockMark)|| "13".equals(stockMark)) {
			jinkaipanTitle.setText("今开: ");
			zuojiesuanTtile.setText("成交量: ");
			volumeRateTitle.setText("最高: ");
			totalTurnoverTitle.setText("成交额: ");
			peratioTitle.setText("最低: ");
			circulationTitle.setText("昨收: ");
			turnoverRatioView.setTextColor(ImageUtil
					.utilFuncGetPriceColor(mImageEntity.openPrice()));
			turnoverRatioView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.openPrice()));
			sumView.setTextColor(fontGray);
			sumView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.vol()));
			volumeRateView.setTextColor(ImageUtil
					.utilFuncGetPriceColor(mImageEntity.highPrice()));
			volumeRateView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.highPrice()));
			totalTurnoverView.setTextColor(fontGray);
			totalTurnoverView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.turnover()));
			peratioView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity
					.lowPrice()));
			peratioView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
					.lowPrice()));
			circulationView.setTextColor(fontGray);
			circulationView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.lastClosePriceStr()));

		} else {
			jinkaipanTitle.setText("开盘: ");
			zuojiesuanTtile.setText("昨结算: ");
			volumeRateTitle.setText("成交量: ");
			totalTurnoverTitle.setText("市值: ");
			peratioTitle.setText("市盈: ");
			circulationTitle.setText("流通: ");
			turnoverRatioView.setTextColor(fontGray);
			sumView.setTextColor(fontGray);
			volumeRateView.setTextColor(fontGray);
			totalTurnoverView.setTextColor(fontGray);
			peratioView.setTextColor(fontGray);
			circulationView.setTextColor(fontGray);

			turnoverRatioView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.turnoverRatio()));
			sumView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.totalVol()));
			volumeRateView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.vol()));
			totalTurnoverView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.totalTurnover()));
			peratioView.setText(ImageUtil.getPeratioStr(mImageEntity.peratio()));
			circulationView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.circulation()));
		}
	}

	/**
	 * Refreshes the top bar with the name, code, price, arrow, rise and markup, all colored by the
	 * rise. The null check on newPriceView_ also re-fetches the name and code views, even when
	 * onDataRefeshHandle has already cached them.
	 */
	private void updateView_(HashMap<String, Object> viewHashMap,
			IEntityData mImageEntity) {

		if (newPriceView_ == null) {
			stockNameView = (TextView) viewHashMap.get("stockNameView");
			stockCodeView = (TextView) viewHashMap.get("stockCodeView");
			newPriceView_ = (TextView) viewHashMap.get("newPriceView_");
			riseView_ = (TextView) viewHashMap.get("riseView_");
			markUpView_ = (TextView) viewHashMap.get("markUpView_");
			arrowView_ = (ImageView) viewHashMap.get("arrowView_");
			// On screens 320 or less in height, the name, code and price start at size 18.
			if (Utility.screenHeight <= 320) {
				stockNameView.setTextSize(18);
				stockCodeView.setTextSize(18);
				newPriceView_.setTextSize(18);
			}
		}
		String stockcode = activity.getStockCode();
		// For codes starting with "H", the sizes are reset on every call, overriding the 18 from
		// first setup. On screens 320 or less, name and code drop to 12. A null stock code would
		// throw here.
		if(stockcode.startsWith("H")){
			stockNameView.setTextSize(14);
			stockCodeView.setTextSize(14);
			newPriceView_.setTextSize(15);
			if (Utility.screenHeight <= 320) {
				stockNameView.setTextSize(12);
				stockCodeView.setTextSize(12);
			}
		}
		String  tempName = activity.getStockName();
		// For "H" codes, names longer than 10 characters are cut to the first 10. A 12-character
		// name therefore shows its first 10 characters, followed by the code in parentheses.
		if (tempName != null && stockcode.startsWith("H") && tempName.length() > 10) {
			tempName =  tempName.substring(0, 10);
		}
		stockNameView.setText(tempName+"("+activity.getStockCode()+")");
		stockCodeView.setText(activity.getStockCode());
		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		newPriceView_.setTextColor(fontColor);
		newPriceView_.setText(ImageUtil.utilFuncGetPriceValue(price(mImageEntity, mImageEntity.newPrice())));
		arrowView_.setImageResource(ImageUtil.utilFuncGetImage(mImageEntity.rise()));
		riseView_.setTextColor(fontColor);
		riseView_.setText(ImageUtil.utilFuncGetValue(price(mImageEntity, mImageEntity.rise())));
		markUpView_.setTextColor(fontColor);
		markUpView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
	}

	/** 创建五档盘口表格并填入报价. */

	public void setTable(WxStockRTImageActivity activity,
			HashMap<String, Object> viewHashMap, String[][] stockOffers) {
		// The small-screen flag and row spacing are worked out only inside the first-run block. A
		// later call keeps false and 0, so its rows get no extra spacing.
		boolean isMinScreen = false;
		int screenHeight = Utility.systemHeight;
		int rowSpace = 0;
		// First run only: it hides the detail area, shows the order book, clears both tables,
		// works out the spacing and creates the id list.
		if (tableLayout == null) {
			detailOutLayout = (LinearLayout) viewHashMap
					.get("detailOutLayout");
			detailOutLayout.setVisibility(View.GONE);
			fiveDishLayout = (ScrollView) viewHashMap.get("fiveDishLayout");
			fiveDishLayout.setVisibility(View.VISIBLE);
			tableLayout = (TableLayout) viewHashMap.get("infoTableLayout");
			tableLayout2 = (TableLayout) viewHashMap.get("infoTableLayout2");
			if (tableLayout.getRootView() != null) {
				tableLayout.removeAllViews();
			}
			if (tableLayout2.getRootView() != null) {
				tableLayout2.removeAllViews();
			}

			// Examples: a height of 480 gives 2, and 700 matches no range, so it stays 0. A height
			// of 960 first gets 11 and is then overridden to 6, and 1280 ends at 20.
			if (screenHeight < 350) {
				isMinScreen = true;
			} else if (screenHeight <= 500) {
				rowSpace = 2;
			} else if (screenHeight < 600) {
				rowSpace = 0;
			} else if (screenHeight >= 750 && screenHeight < 820) {
				rowSpace = 7;
			} else if (screenHeight >= 820) {
				rowSpace = 11;
			}
			if (screenHeight == 960) {
				rowSpace = 6;
			}
			if (screenHeight >= 1200) {
				rowSpace = 20;
			}
			npText = (TextView) viewHashMap.get("npText");
			wpText = (TextView) viewHashMap.get("wpText");
			npTextTitle = (TextView) viewHashMap.get("npTextTitle");
			wpTextTitle = (TextView) viewHashMap.get("wpTextTitle");
			npTextTitle.setTextColor(0xff383838);
			wpTextTitle.setTextColor(0xff383838);
			// Holds one pair of cell ids per row, in row order, for updateTable to use.
			list = new ArrayList<int[]>();
		}

		// A row that is missing, null or shorter than two entries leaves its cells blank, but they
		// are still created and registered.
		int offersLength = stockOffers.length;
		for (int ii = 0; ii < tableTitle.length; ii++) {
			TableRow tableRow = new TableRow(activity);
			tableRow.setPadding(0, 0, 0, rowSpace);
			TextView textView = new TextView(activity);
			textView.setTextSize(activity.getFiveDishFontSize());
			textView.setText(" " + tableTitle[ii]);
			textView.setTextColor(0xff383838);
			tableRow.addView(textView);
			int[] ids = new int[2];
			for (int jj = 0; jj < ids.length; jj++) {
				TextView textView1 = new TextView(activity);
				textView1.setTextSize(activity.getFiveDishFontSize());
				if (jj == 0) {
					// The price column width is measured from a "0000.00" sample at the cell's
					// text size, and right alignment lines the decimals up.
					textView1.setWidth(ImageUtil.getStringWeight("0000.00", (int)textView1.getTextSize()));
					textView1.setGravity(Gravity.RIGHT);
					if (offersLength > ii && stockOffers[ii] != null
							&& stockOffers[ii].length >= 2) {
						textView1.setTextColor(ImageUtil
								.utilFuncGetPriceColor(stockOffers[ii][jj]));
						textView1.setText(ImageUtil.utilFuncGetPriceValue(
								stockOffers[ii][jj], ""));
					}
				} else {
					// The volume column is sized from a " 00000000 " sample and drawn in the fixed
					// volume gray.
					textView1.setWidth(ImageUtil.getStringWeight(" 00000000 ", (int)textView1.getTextSize()));
					textView1.setGravity(Gravity.RIGHT);
					textView1.setTextColor(color_vol);
					if (offersLength > ii && stockOffers[ii] != null
							&& stockOffers[ii].length >= 2) {
						textView1.setText(stockOffers[ii][jj]);
					}
				}
				// The id joins "100", the row and the column as text. Row 3, column 1 gives
				// "10031", that is 10031. Ids run from 10000 to 10091, one per cell.
				int tempId = Integer.parseInt("100" + ii + jj);
				textView1.setId(tempId);
				ids[jj] = tempId;
				tableRow.addView(textView1);
			}
			// Except on small screens, the last buy row gets 5 more pixels of bottom padding,
			// which separates it from the texts below.
			if(!isMinScreen &&  ii == 9){
				tableRow.setPadding(0, 0, 0, rowSpace+5);
			}
			list.add(ids);
			// Rows 0 to 4 (sell) go to the first table and rows 5 to 9 (buy) to the second.
			if (ii < 5) {
				tableLayout.addView(tableRow);
			} else {
				tableLayout2.addView(tableRow);
			}
		}

		// Both branches set the same font sizes; only larger screens add the row-spacing padding.
		if(isMinScreen){
			npTextTitle.setTextSize(activity.getFiveDishFontSize());
			wpTextTitle.setTextSize(activity.getFiveDishFontSize());
			npText.setTextSize(activity.getFiveDishFontSize());
			wpText.setTextSize(activity.getFiveDishFontSize());
		}else{
			npTextTitle.setTextSize(activity.getFiveDishFontSize());
			wpTextTitle.setTextSize(activity.getFiveDishFontSize());
			npText.setTextSize(activity.getFiveDishFontSize());
			wpText.setTextSize(activity.getFiveDishFontSize());
			npTextTitle.setPadding(0, rowSpace+3, 0, rowSpace);
			npText.setPadding(0, 0, 0, rowSpace);
		}
		// These are the same fixed colors that initDetailData gives innerDisc and outDisc.
		npText.setTextColor(0xff1e6a0c);
		wpText.setTextColor(0xff982d26);
		// Quote rows 10 and 11 are not part of the ten-row book. Column 0 of each fills the npText
		// and wpText lines. They are read only when at least 12 rows arrived, so a shorter array
		// leaves both texts unchanged.
		if (offersLength > 11) {
			npText.setText(stockOffers[10][0]);
			wpText.setText(stockOffers[11][0]);
		}

	}

	/**
	 * Null until setTable's first run, so updateTable would throw a NullPointerException before
	 * that.
	 */
	List<int[]> list;
	/**
	 * The fixed gray used for the order-book volume cells and the detail volumes.
	 */
	private  int color_vol = 0xff969696;
	/**
	 * Rewrites the existing order-book cells in place by looking up their ids in the activity.
	 * Unlike setTable, it does not check lengths: it needs at least 12 rows and two columns in
	 * each listed row, or it throws ArrayIndexOutOfBoundsException.
	 */
	private void updateTable(String[][] stockOffers) {
		for (int ii = 0; ii < list.size(); ii++) {
			int[] ids = list.get(ii);
			for (int jj = 0; jj < ids.length; jj++) {
				TextView textView1 = (TextView) activity.findViewById(ids[jj]);
				if (jj == 0) {
					textView1.setTextColor(ImageUtil
							.utilFuncGetPriceColor(stockOffers[ii][jj]));
					textView1.setText(ImageUtil.utilFuncGetPriceValue(
							stockOffers[ii][jj], ""));
				} else {
					textView1.setText(stockOffers[ii][jj]);
				}
			}
		}
		npText.setText(stockOffers[10][0]);
		wpText.setText(stockOffers[11][0]);
	}

	/** 初始化五档盘口表格(无数据时显示"--"). */

	public static void initTable(Activity context,
			HashMap<String, Object> viewHashMap, int infoTextSize) {
		
		// A static method, so it caches nothing. It fills the placeholder table straight from the
		// map, and the instance fields stay null.
		LinearLayout tempLayout = (LinearLayout) viewHashMap.get("detailOutLayout");
		tempLayout.setVisibility(View.GONE);
		
		boolean isMinScreen = false;
		int screenHeight = Utility.systemHeight;
		int rowSpace = 0;
		// Same height thresholds as setTable: for example 960 ends at 6 and anything from 1200
		// upward ends at 20.
		if (screenHeight < 350) {
			isMinScreen = true;
		} else if (screenHeight <= 500) {
			rowSpace = 2;
		} else if (screenHeight < 600) {
			rowSpace = 0;
		} else if (screenHeight >= 750 && screenHeight < 820) {
			rowSpace = 7;
		} else if (screenHeight >= 820) {
			rowSpace = 11;
		}
		if (screenHeight == 960) {
			rowSpace = 6;
		}
		if (screenHeight >= 1200) {
			rowSpace = 20;
		}
		
		TextView turnoverRatioView = (TextView) viewHashMap.get("turnoverRatioView");
		TextView sumView = (TextView) viewHashMap.get("sumView");
		TextView volumeRateView = (TextView) viewHashMap.get("volumeRateView");
		TextView totalTurnoverView = (TextView) viewHashMap .get("totalTurnoverView");
		TextView peratioView = (TextView) viewHashMap.get("peratioView");
		TextView circulationView = (TextView) viewHashMap.get("circulationView");
		turnoverRatioView.setTextSize(infoTextSize);
		sumView.setTextSize(infoTextSize);
		volumeRateView.setTextSize(infoTextSize);
		totalTurnoverView.setTextSize(infoTextSize);
		peratioView.setTextSize(infoTextSize);
		circulationView.setTextSize(infoTextSize);
		TextView jinkaipanTitle = (TextView) viewHashMap.get("jinkaipanTitle");
		TextView zuojiesuanTtile = (TextView) viewHashMap.get("zuojiesuanTtile");
		TextView volumeRateTitle = (TextView) viewHashMap.get("volumeRateTitle");
		TextView totalTurnoverTitle = (TextView) viewHashMap.get("totalTurnoverTitle");
		TextView peratioTitle = (TextView) viewHashMap.get("peratioTitle");
		TextView circulationTitle = (TextView) viewHashMap.get("circulationTitle");
		jinkaipanTitle.setTextSize(infoTextSize);
		zuojiesuanTtile.setTextSize(infoTextSize);
		volumeRateTitle.setTextSize(infoTextSize);
		totalTurnoverTitle.setTextSize(infoTextSize);
		peratioTitle.setTextSize(infoTextSize);
		circulationTitle.setTextSize(infoTextSize);

		TableLayout tableLayout = (TableLayout) viewHashMap .get("infoTableLayout");
		TableLayout tableLayout2 = (TableLayout) viewHashMap .get("infoTableLayout2");
		TextView npTempText = (TextView) viewHashMap.get("npText");
		TextView wpTempText = (TextView) viewHashMap.get("wpText");
		TextView npTempTextTitle = (TextView) viewHashMap.get("npTextTitle");
		TextView wpTempTextTitle = (TextView) viewHashMap .get("wpTextTitle");
		npTempText.setTextSize(infoTextSize);
		wpTempText.setTextSize(infoTextSize);
		npTempTextTitle.setTextSize(infoTextSize);
		wpTempTextTitle.setTextSize(infoTextSize);
		
		// Every placeholder cell reads "--", uses a narrower "000000" width sample and gets no id,
		// so updateTable cannot reach these cells. The caption is also placed before its space
		// here, not after.
		for (int ii = 0; ii < tableTitle.length; ii++) {
			TableRow tableRow = new TableRow(context);
			tableRow.setPadding(0, 0, 0, rowSpace);
			TextView textView = new TextView(context);
			textView.setTextSize(infoTextSize);
			textView.setText(tableTitle[ii] + " ");
			textView.setTextColor(0xff383838);
			tableRow.addView(textView);
			for (int jj = 0; jj < 2; jj++) {
				TextView textView1 = new TextView(context);
				textView1.setTextSize(infoTextSize);
				textView1.setWidth(ImageUtil.getStringWeight("000000", (int)textView1.getTextSize()));
				textView1.setGravity(Gravity.RIGHT);
				textView1.setText("--");
				textView1.setTextColor(0xff383838);
				tableRow.addView(textView1);
			}
			if(!isMinScreen &&  ii == 9){
				tableRow.setPadding(0, 0, 0, rowSpace+5);
			}
			if (ii < 5) {
				tableLayout.addView(tableRow);
			} else {
				tableLayout2.addView(tableRow);
			}
		}
		
		
		npTempTextTitle.setTextColor(0xff383838);
		wpTempTextTitle.setTextColor(0xff383838);
		npTempText.setTextColor(0xff383838);
		wpTempText.setTextColor(0xff383838);
		// On small screens these four texts are forced to size 11, whatever infoTextSize was
		// passed in; otherwise only padding is added.
		if(isMinScreen){
			npTempTextTitle.setTextSize(11);
			wpTempTextTitle.setTextSize(11);
			npTempText.setTextSize(11);
			wpTempText.setTextSize(11);
		}else{
			npTempTextTitle.setPadding(0, 0, 0, rowSpace);
			npTempText.setPadding(0, 0, 0, rowSpace);
		}

	}

	/** 初始化成交明细列表. */

	private void initDetailData(Activity context,
			HashMap<String, Object> viewHashMap, String stockCode) {
		// Builds the list view once. Later calls return at once, which keeps the same adapter for
		// setDetailStrs to notify.
		if (null == detailLayout) {
			int screenWidth = Utility.systemWidth;
			detailTextSize = activity.getFiveDishFontSize();
			// Examples: width 480 gives 9, 240 gives 0, 320 gives 2 and 720 gives 7. A width such
			// as 540 matches none of these and keeps the previous value, which starts at 0.
			if (screenWidth == 480) {
				paddingTop = 9;
			} else if (screenWidth == 240) {
				paddingTop = 0;
			} else if (screenWidth == 320) {
				paddingTop = 2;
			} else if (screenWidth >= 640) {
				paddingTop = 7;
			}
			fiveDishLayout = (ScrollView) viewHashMap.get("fiveDishLayout");
			fiveDishLayout.setVisibility(View.GONE);
			detailOutLayout = (LinearLayout) viewHashMap
					.get("detailOutLayout");
			detailOutLayout.setVisibility(View.VISIBLE);
			detailTopLayout = (LinearLayout) viewHashMap
					.get("detailTopLayout");
			sellTitleView = (TextView) viewHashMap.get("sellTitle");
			sellTitleView.setTextColor(0xff383838);
			sellTitleView.setTextSize(detailTextSize);
			sellView = (TextView) viewHashMap.get("sell");
			sellView.setTextSize(detailTextSize);
			buyTitleView = (TextView) viewHashMap.get("buyTitle");
			buyTitleView.setTextColor(0xff383838);
			buyTitleView.setTextSize(detailTextSize);
			buyView = (TextView) viewHashMap.get("buy");
			buyView.setTextSize(detailTextSize);

			innerDiscTitle = (TextView) viewHashMap.get("innerDiscTitle");
			innerDiscTitle.setTextColor(0xff383838);
			innerDiscTitle.setTextSize(detailTextSize);
			innerDisc = (TextView) viewHashMap.get("innerDisc");
			innerDisc.setTextColor(0xff1e6a0c);
			innerDisc.setTextSize(detailTextSize);
			outDiscTitle = (TextView) viewHashMap.get("outDiscTitle");
			outDiscTitle.setTextColor(0xff383838);
			outDiscTitle.setTextSize(detailTextSize);
			outDisc = (TextView) viewHashMap.get("outDisc");
			outDisc.setTextColor(0xff982d26);
			outDisc.setTextSize(detailTextSize);
			// For "H" codes the summary row above the list is hidden.
			if(stockCode.startsWith("H")){
				detailTopLayout.setVisibility(View.GONE);
			}else{
				detailTopLayout.setVisibility(View.VISIBLE);
			}
			
			detailLayout = (LinearLayout) viewHashMap.get("detailLayout");
			// The container is emptied before the new ListView is added, so the list is not shown
			// twice.
			if (detailLayout.getRootView() != null) {
				detailLayout.removeAllViews();
			}
			listView = new ListView(context);
			listView.setDividerHeight(0);
			listView.setScrollbarFadingEnabled(true);
			listView.setBackgroundColor(0xffe8e8e8);
			listView.setCacheColorHint(0xffe8e8e8);
			// The adapter reads the detailList field on each query, so a list passed in later
			// through setDetailStrs is what it shows.
			detailAdapter = new DetailAdapter(context);
			listView.setAdapter(detailAdapter);
			detailLayout.addView(listView);
		}
	}

	/** 设置成交明细数据. */

	public void setDetailStrs(List<String[]> detailList) {
		// The list is replaced by reference rather than copied, and the adapter reads this field.
		// Before initDetailData has built the adapter, the list is only kept for it.
		this.detailList = detailList;
		if (detailAdapter != null) {
			detailAdapter.notifyDataSetChanged();
		}
	}

	/** 加入或删除自选股. */

	public void onClickAddStockLayout(View view,
			HashMap<String, Object> viewHashMap) {

		// The field is set here because a click can come before any data reply has assigned it.
		if (activity == null) {
			activity = (WxStockRTImageActivity) viewHashMap.get("activity");
		}
		// Without a network connection the activity shows its own message, and no dialog opens.
		if (!Util.isNetworkConnected()) {
			activity.showMystockInfo();
		} else {
			// While a dialog is pending, further clicks are ignored.
			if(!isShowDialogBoo){
				if (toast == null) {
					toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
				}
				isShowDialogBoo = true;
				String stockCode = activity.getStockCode();
				String stockName = activity.getStockName();
				String innerCode = activity.getInnerCode();
				// A stock not yet in the list is checked against the 200 limit: with 200 stocks
				// already saved, the toast appears and the flag is cleared. A stock already in the
				// list gets the delete dialog.
				if(!Utility.isHaveStock(innerCode, Utility.shareStockRecent)){
					if(Utility.shareStockRecent.size() >= 200){
						Util.toastCancel(toast);
						toast.setText("自选股已超过200只,请删除后再添加");
						toast.show();
						isShowDialogBoo = false;
					}else{
						// The yes-button label travels in the dialog map and is compared in
						// onClickOK, so the label itself chooses between adding and deleting.
						showCustomeDialog(activity, "加入自选股", stockName+"  "+stockCode, "加入");
					}
				}else{
					showCustomeDialog(activity, "删除自选股", stockName+"  "+stockCode, "删除");
				}
			}
		}
	}

	public void onClickOK(DialogInterface dialog,
			HashMap<String, Object> viewHashMap) {
		// Uses the activity carried in the dialog map, not the field.
		WxStockRTImageActivity activity = (WxStockRTImageActivity) viewHashMap.get("activity");
		isShowDialogBoo = false;
		String stockName = activity.getStockName();

		
		String innerCode = activity.getInnerCode();
		String tempInnerCode = innerCode;
		String stockCode = activity.getStockCode();
		String stockMark = activity.getStockMark();
		String futuresId = activity.getFuturesId();
		String futuresMaket = activity.getFuturesMaket();
		String yesBtnName = viewHashMap.get("yesBtnName").toString();
		// innerCode is converted for the delete lookup, while tempInnerCode keeps the original
		// value for WidgetStockManager.
		innerCode = StockManager.getInnerCode(stockMark, innerCode);
		boolean boo;
		// The new entry takes the futures id as its inner code and the futures market as its
		// market.
		if("加入".equals(yesBtnName)) {
			LocalStockData sd = new LocalStockData();
			sd.setCode(stockCode);
			sd.setMarket(futuresMaket);
			sd.setInnerCode(futuresId);
			sd.setName(stockName);
			String str = Utility.addStockRecent(sd, Utility.shareStockRecent, false);
			// The widget list gets the stock whatever message addStockRecent returns. Only the
			// "添加成功" result swaps the icon and syncs a logged-in user whose state is 1.
			WidgetStockManager.addStock(stockName, tempInnerCode,stockCode, stockMark);
			if("添加成功".equals(str)) {
				ImageView mImageView = (ImageView) activity.findViewById(R.id.addStock);
				// 背景换成已存在
				mImageView.setBackgroundResource(R.drawable.deletestock);
				if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
					MyStockManager.synMyStock(activity, sd);
				}
			}
		} else if("删除".equals(yesBtnName)) {
			// The entry is fetched before it is deleted so that delMyStock still has it for
			// syncing.
			LocalStockData sd = Utility.getLocalStockInRecent(innerCode, Utility.shareStockRecent);
			boo = Utility.deleteStockRecent(innerCode, Utility.shareStockRecent);
			Utility.deleteStockCodeRecent(stockCode, stockMark, Utility.stockCodeRecent);
			WidgetStockManager.delStock(tempInnerCode);
			// Only a successful local delete sets GridEventImpl.isClearZXG, restores the add icon
			// and syncs the removal.
			if (boo) {
				GridEventImpl.isClearZXG = true;
				ImageView mImageView = (ImageView) activity.findViewById(R.id.addStock);
				// 背景换成未存在.
				mImageView.setBackgroundResource(R.drawable.addstock);
				if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
					MyStockManager.delMyStock(activity, sd);
				}
			}
		}
		
	}


	/**
	 * Cancelling clears the flag so that a later click can open the dialog again.
	 */
	public void onClickNo(DialogInterface dialog,
			HashMap<String, Object> viewHashMap) {
		isShowDialogBoo = false;
		dialog.dismiss();
	}

	/**
	 * The callbacks are named by the strings onClickOK and onClickNo, and both buttons share the
	 * same map. If the factory throws ApplicationException, the dialog is still created but
	 * without a click object.
	 */
	public static void showCustomeDialog(Activity activity,String titleStr,String message,String yesBtnName){
		ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
		AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
		alertConfig.setTitle(titleStr);
		alertConfig.setMessage(message);
		alertConfig.setYesButton(yesBtnName);
		alertConfig.setYesButtonClickName("onClickOK");
		HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
		viewHashMapObj.put("activity", activity);
		viewHashMapObj.put("yesBtnName", yesBtnName);
		alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
		alertConfig.setNoButton("取消");
		alertConfig.setNoButtonClickName("onClickNo");
		alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
		try{
			alertConfig
					.setEventClickobj(EventInterfaceFactory.getStockImageInterface());
		}catch(ApplicationException e){
			
		}
		dialogUtils.createCustomDialog(alertConfig, activity);
	}
	
	
	/**
	 * Relies on setTable or initDetailData having cached both containers; otherwise it throws a
	 * NullPointerException.
	 */
	public void onClickFiveDishBtn(View view, HashMap<String, Object> viewHashMap) {
		selected(view.getId());
		activity.setShowFiveDish(true);
		detailOutLayout.setVisibility(View.GONE);
		fiveDishLayout.setVisibility(View.VISIBLE);
	}
	
	public void onClickDetailBtn(View view, HashMap<String, Object> viewHashMap) {
		selected(view.getId());
		activity.setShowFiveDish(false);
		detailOutLayout.setVisibility(View.VISIBLE);
		fiveDishLayout.setVisibility(View.GONE);
	}
	
	public void onClickBuyBtn(View view,HashMap<String, Object> param){
		
	}
	public void onClickSellBtn(View view,HashMap<String, Object> param){
		
	}
	
	/**
	 * The two tab buttons that selected switches between.
	 */
	private  int[] ids = new int[]{R.id.fiveDishBtn,R.id.detailBtn};
	/**
	 * Gives the clicked tab the selected background and white text, and gives the other tab no
	 * background and black text.
	 */
	public void selected(int viewId){
		for(int ii=0;ii<ids.length;ii++){
			if(ids[ii] == viewId){
				activity.findViewById(viewId).setBackgroundResource(R.drawable.rtbtnselected2);
				((TextView)activity.findViewById(viewId)).setTextColor(Color.WHITE);
			}else{
				activity.findViewById(ids[ii]).setBackgroundDrawable(null);
				((TextView)activity.findViewById(ids[ii])).setTextColor(Color.BLACK);
			}
		}
	}
	
	public void setMenuBgReturn(View view, HashMap<String, Object> param) {
		super.setMenuBgReturn(view, param);
	}
	private int getColor(int id){
		return activity.getResources().getColor(id);
	}

	/**
	 * An inner class that reads the outer fields detailList, paddingTop, detailTextSize and
	 * color_vol.
	 */
	private class DetailAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public DetailAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return detailList.size();
		}

		public Object getItem(int position) {
			return detailList.get(position);
		}

		/**
		 * Reports 0 for every row.
		 */
		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated and given their holder once. Padding and text size are set
			// only at inflation, so later size changes affect only newly created rows.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.detailitem, null);
				convertView.setBackgroundColor(activity.getResources().getColor(R.color.color_backgraud));
				convertView.setPadding(0, paddingTop, 0, 0);
				holder.detailTime = (TextView) convertView .findViewById(R.id.detailTime);
				holder.detailTime.setTextSize(detailTextSize);
				holder.detailPrice = (TextView) convertView.findViewById(R.id.detailPrice);
				holder.detailPrice.setTextSize(detailTextSize);
				holder.detailVol = (TextView) convertView.findViewById(R.id.detailVol);
				holder.detailVol.setTextSize(detailTextSize);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each entry must hold at least three strings, or this method throws.
			String[] datas = detailList.get(position);
			holder.detailTime.setTextColor(0xff383838);
			holder.detailTime.setText(" " + datas[0] + tirmStr);
			holder.detailPrice.setTextColor(ImageUtil.utilFuncGetPriceColor(datas[1]));
			holder.detailPrice.setText(ImageUtil.utilFuncGetPriceValue(datas[1])+ " ");
			holder.detailVol.setTextColor(color_vol);
			holder.detailVol.setText(datas[2] + " ");
			return convertView;
		}
	}

	/**
	 * Caches the three text views of a row so that recycled rows skip findViewById.
	 */
	public final class ViewHolder {
		TextView detailTime;
		TextView detailPrice;
		TextView detailVol;
	}

}

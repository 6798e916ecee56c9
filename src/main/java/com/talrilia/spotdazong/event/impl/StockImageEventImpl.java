/*
 * Drives the live quote and chart screen of StockRTImageActivity: it handles data responses, keeps
 * the header quote panels up to date, toggles the instrument in the shared watchlist, and answers
 * the period and indicator buttons. onDataRefeshHandle is the entry point for responses and
 * dispatches on requestID. Quote responses go through updateView and updateView_ into two text
 * panels. Intraday and K-line responses are parsed into an IEntityData and handed to the activity
 * for drawing. View references are fetched from the caller's viewHashMap on first use and cached
 * in fields. The static isShowDialogBoo flag is shared between onClickAddStockLayout, addzxg,
 * delzxg and the dialog handlers so that only one add/delete runs at a time.
 */
package com.talrilia.spotdazong.event.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.StockRTImageActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.AlertCommonDialogConfig;
import com.talrilia.spotdazong.com.ApplicationDialogUtils;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.entity.IEntityData;
import com.talrilia.spotdazong.data.entity.MyStockManager;
import com.talrilia.spotdazong.data.entity.StockImageEntity;
import com.talrilia.spotdazong.data.entity.TargetManager;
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
 * 实时曲线图操作接口
 */
public class StockImageEventImpl extends SystemMenuBasicEventImpl {
	/**
	 * Screen this handler works on; reassigned from viewHashMap on every data refresh, and filled
	 * lazily by onClickAddStockLayout if a click arrives before any refresh.
	 */
	StockRTImageActivity activity;
	/**
	 * Header name and code views; first looked up in onDataRefeshHandle or updateView_, and
	 * updateView_ looks them up again on its own first call.
	 */
	private TextView stockNameView;
	private TextView stockCodeView;
	/**
	 * Main quote panel views, cached by the first updateView call and reused after that; a null
	 * newPriceView means that lookup has not happened yet.
	 */
	private TextView newPriceView;
	private TextView riseView;
	private TextView markUpView;
	private ImageView arrowView;
	/**
	 * Label views beside the six info values; their text is rewritten on every update because it
	 * depends on activity.isBoce().
	 */
	private TextView jinkaipanTitle;
	private TextView zuojiesuanTtile;
	private TextView volumeTitle;
	private TextView chicangliangTitle;
	private TextView limitupTitle;
	private TextView limitdownTitle;
	/**
	 * Second quote panel, identified by the trailing underscore in both field names and map keys;
	 * filled by updateView_, and a null newPriceView_ marks it as not yet looked up.
	 */
	private TextView newPriceView_;
	private TextView riseView_;
	private TextView markUpView_;
	private ImageView arrowView_;
	private TextView jinkaipanView;
	private TextView zuojiesuanView;
	private TextView volumeView;
	private TextView chicangliangView;
	private TextView limitupView;
	private TextView limitdownView;
	/**
	 * Read from the activity on each updateView call, but only applied to the info views and
	 * titles when they are first looked up.
	 */
	private int infoTextSize;
	/**
	 * One Toast reused for every watchlist message, created only in onClickAddStockLayout; addzxg
	 * and delzxg skip their message while it is still null.
	 */
	private Toast toast;
	/**
	 * Busy flag shared by all instances: set when an add/delete starts and cleared by addzxg,
	 * delzxg, onClickOK, onClickNo and the 200-item limit branch. While it is true,
	 * onClickAddStockLayout ignores clicks.
	 */
	public static boolean isShowDialogBoo = false;

	/**
	 * Routes each response by requestID: quote commands refresh the header panels, intraday
	 * commands and K-line period commands pass a parsed entity to the activity. A null or empty
	 * dataList only closes the loading dialog. Every other response ends with the superclass
	 * handler, except the early return described below.
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		activity = (StockRTImageActivity) viewHashMap.get("activity");
		if (dataList != null && dataList.size() != 0) {
			if (R.string.COMMAND_LAYOUT_RT_QUOTE == requestID
					|| R.string.COMMAND_LAYOUT_RT_QUOTE_BOCE == requestID
					|| R.string.COMMAND_LAYOUT_RT_QUOTE_ZJS == requestID) {
				// The parser is static, so the inner code of the instrument on this screen is set
				// on it before the quote list is parsed.
				ServiceImageDataContextParseUtil.setInnercode(activity
						.getInnerCode());
				ServiceImageDataContextParseUtil.setQuote4RT(dataList);
				IEntityData mImageEntity = ServiceImageDataContextParseUtil
						.setQuote4RT(dataList);
				// When the parsed entity reports size() 0 and the activity has no stock mark yet
				// (null or ""), the mark is taken from the entity's stockMarkt().
				if (mImageEntity != null && mImageEntity.size() == 0) {
					// 股票标记为空时用返回数据补上
					String stockMark = activity.getStockMark();
					if (stockMark == null || "".equals(stockMark)) {
						activity.setStockMark(mImageEntity.stockMarkt());
					}
				}

				// An entity with size() 0 also has its stock name and code written to the header
				// and its price strings stored on the activity before both panels refresh. Any
				// other non-null entity refreshes both panels first and stores the strings
				// afterwards. A null entity changes nothing.
				if (mImageEntity != null && mImageEntity.size() == 0) {
					// 懒加载页面控件
					if (stockNameView == null) {
						stockNameView = (TextView) viewHashMap
								.get("stockNameView");
						stockCodeView = (TextView) viewHashMap
								.get("stockCodeView");
					}
					stockNameView.setText(activity.getStockName());
					stockCodeView.setText(activity.getStockCode());
					activity.setPriceStr(mImageEntity.newPrice());
					activity.setRiseStr(mImageEntity.rise());
					activity.setMarkupStr(mImageEntity.markUp());
					updateView(viewHashMap, mImageEntity);
					updateView_(viewHashMap, mImageEntity);
				} else if (mImageEntity != null) {
					if (newPriceView == null) {
						updateView(viewHashMap, mImageEntity);
						updateView_(viewHashMap, mImageEntity);
					} else {
						updateView(viewHashMap, mImageEntity);
						updateView_(viewHashMap, mImageEntity);
					}
					activity.setPriceStr(mImageEntity.newPrice());
					activity.setRiseStr(mImageEntity.rise());
					activity.setMarkupStr(mImageEntity.markUp());
				}

				// One-shot follow-up: the first quote response with isRequestImage set issues the
				// chart request for the current class type ("stockRT" calls requestRTImage,
				// "stockKL" calls requestKL). The flag is then cleared, so later quote pushes do
				// not request the chart again.
				if (activity.isRequestImage()) {
					if (activity.getClassType() == "stockRT") {
						activity.requestRTImage();
					} else if (activity.getClassType() == "stockKL") {
						activity.requestKL();
					}
					activity.setRequestImage(false);
				}
			}
			// Intraday chart commands. This is a separate if rather than a continuation of the
			// quote branch, so quote responses go on to the else-if chain below. When the class
			// type is not "stockRT", the method returns here without closing the dialog and
			// without calling the superclass handler.
			if (R.string.COMMAND_LAYOUT_RT == requestID
					|| R.string.COMMAND_LAYOUT_RT_ZS == requestID
					|| R.string.COMMAND_GOLD_SILVER_RT == requestID
					|| R.string.COMMAND_HK_RT_ZS == requestID
					|| R.string.COMMAND_INDEX_FUTURES_RT == requestID
					|| R.string.COMMAND_FUND_RT == requestID
					|| R.string.COMMAND_LAYOUT_RT_BOCE == requestID) {
				// 如果当前界面不是走势图页面，则不刷新界面
				if (activity.getClassType() != "stockRT")
					return;
				IEntityData mImageEntity = ServiceImageDataContextParseUtil
						.getImageEntity(dataList);

				// 股票标记为空时用返回数据补上
				String stockMark = activity.getStockMark();
				// Same stock-mark backfill as in the quote branch, guarded here against a null
				// entity.
				if ((stockMark == null || "".equals(stockMark)) && mImageEntity != null) {
					activity.setStockMark(mImageEntity.stockMarkt());
				}

				// A null entity or one with a non-zero size() goes to the activity; an entity
				// whose size() is 0 is not passed on, and the previous drawing stays.
				if (mImageEntity == null || mImageEntity.size() != 0) {
					activity.setImageEntity(mImageEntity);
				}
				activity.closeDialog(0);
			} else if (activity.getClassType() == "stockRT"
					&& (requestID == R.string.COMMAND_LAYOUT_RT_QUOTE
							|| requestID == R.string.COMMAND_LAYOUT_RT_QUOTE_ZJS || requestID == R.string.COMMAND_LAYOUT_RT_QUOTE_BOCE)) {
				// 走势图页面的行情推送无需刷新K线
			} else if (requestID == R.string.COMMAND_LAYOUT_KLINE
					|| requestID == R.string.COMMAND_KL_FIVE_MIN
					|| requestID == R.string.COMMAND_KL_FIFTEEN_MIN
					|| requestID == R.string.COMMAND_KL_THIRTY_MIN
					|| requestID == R.string.COMMAND_KL_HOUR
					|| requestID == R.string.COMMAND_KL_WEEK
					|| requestID == R.string.COMMAND_KL_MONTH
					|| requestID == R.string.COMMAND_KL_SEASON
					|| requestID == R.string.COMMAND_KL_YEAR
					|| requestID == R.string.COMMAND_KL_MIN) {
				// Reached only for the K-line period commands listed above. On the "stockRT"
				// screen, quote responses stop at the empty branch before this one and never
				// arrive here.
				try {
					String innerCode = activity.getInnerCode();
					// The inner code is passed so the parser can select this instrument's data. An
					// entity whose size() is 0 clears the drawing state; anything else, null
					// included, replaces the chart entity.
					IEntityData mImageEntity = ServiceImageDataContextParseUtil
							.getImageEntity(dataList, innerCode);

					if (mImageEntity != null && mImageEntity.size() == 0) {
						activity.clearDrawState();
					} else {
						activity.setImageEntity(mImageEntity);
					}
				} catch (Exception e) {
					// A parse or drawing exception is printed and swallowed, so the dialog below
					// still closes.
					e.printStackTrace();
				}
				activity.closeDialog(0);
			}
			// Runs for every non-empty response that got past the early return, whichever branch
			// matched or even if none did.
			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
					isRefresh);
		} else {
			// Null or empty data: only the loading dialog is closed. The activity field was
			// already set at the top of the method, so this call works even on the first response.
			activity.closeDialog(0);
		}
	}

	/**
	 * Fills the main quote panel: price, change, change percent and six labelled info values. On
	 * the first call it looks up the views and applies the font size and title colours once. Every
	 * call rewrites the texts and value colours.
	 */
	private void updateView(HashMap<String, Object> viewHashMap,
			IEntityData mImageEntity) {
		infoTextSize = activity.getInfoFontSize();
		if (newPriceView == null) {
			newPriceView = (TextView) viewHashMap.get("newPriceView");
			riseView = (TextView) viewHashMap.get("riseView");
			markUpView = (TextView) viewHashMap.get("markUpView");
			// The map keys differ from the field names: "turnoverRatioView" goes to jinkaipanView,
			// "sumView" to zuojiesuanView, "volumeRateView" to volumeView, "totalTurnoverView" to
			// chicangliangView, "peratioView" to limitupView and "circulationView" to
			// limitdownView.
			jinkaipanView = (TextView) viewHashMap.get("turnoverRatioView");
			zuojiesuanView = (TextView) viewHashMap.get("sumView");
			volumeView = (TextView) viewHashMap.get("volumeRateView");
			chicangliangView = (TextView) viewHashMap.get("totalTurnoverView");
			limitupView = (TextView) viewHashMap.get("peratioView");
			limitdownView = (TextView) viewHashMap.get("circulationView");
			arrowView = (ImageView) viewHashMap.get("arrowView");
			jinkaipanView.setTextSize(infoTextSize);
			zuojiesuanView.setTextSize(infoTextSize);
			volumeView.setTextSize(infoTextSize);
			chicangliangView.setTextSize(infoTextSize);
			limitupView.setTextSize(infoTextSize);
			limitdownView.setTextSize(infoTextSize);

			jinkaipanTitle = (TextView) viewHashMap.get("turnoverRatioTitle");
			zuojiesuanTtile = (TextView) viewHashMap.get("sumTitle");
			volumeTitle = (TextView) viewHashMap.get("volumeRateTitle");
			chicangliangTitle = (TextView) viewHashMap.get("totalTurnoverTitle");
			limitupTitle = (TextView) viewHashMap.get("peratioTitle");
			limitdownTitle = (TextView) viewHashMap.get("circulationTitle");

			jinkaipanTitle.setTextSize(infoTextSize);
			zuojiesuanTtile.setTextSize(infoTextSize);
			volumeTitle.setTextSize(infoTextSize);
			chicangliangTitle.setTextSize(infoTextSize);
			limitupTitle.setTextSize(infoTextSize);
			limitdownTitle.setTextSize(infoTextSize);
			// Titles are 0xff999999 when Utility.DAYNIGHT_MODE is -1 and 0xff383838 otherwise.
			// They are set only here, so a later change of that mode does not recolour the titles
			// through this method.
			if (Utility.DAYNIGHT_MODE == -1) {
				jinkaipanTitle.setTextColor(0xff999999);
				zuojiesuanTtile.setTextColor(0xff999999);
				volumeTitle.setTextColor(0xff999999);
				chicangliangTitle.setTextColor(0xff999999);
				limitupTitle.setTextColor(0xff999999);
				limitdownTitle.setTextColor(0xff999999);
			} else {
				jinkaipanTitle.setTextColor(0xff383838);
				zuojiesuanTtile.setTextColor(0xff383838);
				volumeTitle.setTextColor(0xff383838);
				chicangliangTitle.setTextColor(0xff383838);
				limitupTitle.setTextColor(0xff383838);
				limitdownTitle.setTextColor(0xff383838);
			}
		}

		// Every price value goes through Utility.getpricewithdecimal4Chart(code, value,
		// priceweight) and then an ImageUtil formatter. priceweight is attribute 38 of the entity,
		// which is cast to StockImageEntity for that lookup.
		int fontColor;
		String updown;
		String code = mImageEntity.stockCode();
		String priceweight;
		if (mImageEntity != null) {
			priceweight = ((StockImageEntity) mImageEntity)
					.getAttributeByID(38);
		} else {
			priceweight = "1";
		}
		// A single colour, derived from the rise string, is used for the price, the change and the
		// change percent, so all three always match.
		fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		newPriceView.setTextColor(fontColor);
		newPriceView
				.setText(ImageUtil.utilFuncGetPriceValue(Utility
						.getpricewithdecimal4Chart(code,
								mImageEntity.newPrice(), priceweight)));
		// A null or empty price shows the padded "     --     " placeholder, and so does a price
		// that parses to zero or less, for example "0" or "-2.5". A non-numeric price makes
		// Float.parseFloat throw NumberFormatException, which this method does not catch.
		if (mImageEntity.newPrice() == null || "".equals(mImageEntity.newPrice())) {
			newPriceView.setText("     --     ");
		}
		String newprice = mImageEntity.newPrice();
		if (newprice != null && !"".equals(newprice))
			if (Float.parseFloat(newprice) <= 0) {
				newPriceView.setText("     --     ");
			}
		arrowView.setImageResource(ImageUtil.utilFuncGetImage(mImageEntity
				.rise()));
		riseView.setTextColor(fontColor);
		updown = mImageEntity.rise();
		// The leading sign is cut off, the magnitude is formatted, and the sign is put back in
		// front. For example, "+1.25" gives flag "+" and "1.25"; the result is "+" followed by the
		// formatted 1.25. An unsigned value is formatted as it is.
		if (updown.startsWith("-") || updown.startsWith("+")) {
			String flag = updown.substring(0, 1);
			updown = updown.substring(1, updown.length());
			updown = flag
					+ ImageUtil.utilFuncGetValue(Utility
							.getpricewithdecimal4Chart(code, updown,
									priceweight));
			riseView.setText(updown);
		} else {
			riseView.setText(ImageUtil.utilFuncGetValue(Utility
					.getpricewithdecimal4Chart(code, mImageEntity.rise(),
							priceweight)));
		}
		markUpView.setTextColor(fontColor);
		// The change percent goes through the formatter without the price-weight step.
		markUpView.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));

		// Non-isBoce layout: the labels are open, previous settlement, volume, open interest, high
		// and low. Open and high use the fixed colour 0xff982d26, low uses 0xff1e6a0c, and the
		// other three use the neutral colour.
		if (!activity.isBoce()) {
			jinkaipanTitle.setText("开盘: ");
			zuojiesuanTtile.setText("昨结算: ");
			volumeTitle.setText("成交量: ");
			chicangliangTitle.setText("持仓量: ");
			limitupTitle.setText("最高价: ");
			limitdownTitle.setText("最低价: ");
			jinkaipanView.setTextColor(0xff982d26);
			limitupView.setTextColor(0xff982d26);
			limitdownView.setTextColor(0xff1e6a0c);
			String openPrice = ImageUtil
					.utilFuncGetPriceValue(Utility
							.getpricewithdecimal4Chart(code,
									mImageEntity.openPrice(), priceweight));
			String tempClose = ImageUtil
					.utilFuncGetPriceValue(Utility
							.getpricewithdecimal4Chart(code,
									mImageEntity.closeSettlement(), priceweight));
			jinkaipanView.setText(openPrice);
			zuojiesuanView.setText(tempClose);
			// Volume and open interest are formatted without the price-weight step, unlike the
			// four price values.
			volumeView.setText(ImageUtil.utilFuncGetValue(mImageEntity.vol()));
			chicangliangView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.openInterestVol()));
			limitupView
					.setText(ImageUtil.utilFuncGetPriceValue(Utility
							.getpricewithdecimal4Chart(code,
									mImageEntity.highPrice(), priceweight)));
			limitdownView
					.setText(ImageUtil.utilFuncGetPriceValue(Utility
							.getpricewithdecimal4Chart(code,
									mImageEntity.lowPrice(), priceweight)));

			if (Utility.DAYNIGHT_MODE == -1) {
				zuojiesuanView.setTextColor(0xff999999);
				volumeView.setTextColor(0xff999999);
				chicangliangView.setTextColor(0xff999999);
			} else {
				zuojiesuanView.setTextColor(0xff383838);
				volumeView.setTextColor(0xff383838);
				chicangliangView.setTextColor(0xff383838);
			}
		} else {
			// isBoce layout: the labels are buy price, buy volume, sell price, sell volume and two
			// tax-inclusive prices (latest and average). Each price is coloured by comparing it
			// with the previous settlement, and volumes are shown as raw entity strings.
			jinkaipanTitle.setText("买价: ");
			zuojiesuanTtile.setText("买量: ");
			volumeTitle.setText("卖价: ");
			chicangliangTitle.setText("卖量: ");
			limitupTitle.setText("新含税: ");
			limitdownTitle.setText("均含税: ");
			String zuojiesuanStr = ImageUtil
					.utilFuncGetPriceValue(Utility
							.getpricewithdecimal4Chart(code,
									mImageEntity.closeSettlement(), priceweight));
			String buypriceStr = ImageUtil
					.utilFuncGetPriceValue(Utility
							.getpricewithdecimal4Chart(code,
									mImageEntity.buyPrice(), priceweight));
			String sellpriceStr = ImageUtil
					.utilFuncGetPriceValue(Utility
							.getpricewithdecimal4Chart(code,
									mImageEntity.sellPrice(), priceweight));
			String priceTaxStr = ImageUtil
					.utilFuncGetPriceValue(Utility
							.getpricewithdecimal4Chart(code,
									mImageEntity.priceTax(), priceweight));
			String priceTaxAve = ImageUtil.utilFuncGetPriceValue(Utility
					.getpricewithdecimal4Chart(code,
							mImageEntity.priceTaxAverage(), priceweight));

			// The formatted strings are compared, and the sign of Utility.compare's result picks
			// the colour in updateTextViewColor.
			updateTextViewColor(
					Utility.compare(buypriceStr, zuojiesuanStr) , jinkaipanView);
			updateTextViewColor(
					Utility.compare(sellpriceStr, zuojiesuanStr) , volumeView);
			updateTextViewColor(
					Utility.compare(priceTaxStr, zuojiesuanStr) , limitupView);
			updateTextViewColor(
					Utility.compare(priceTaxAve, zuojiesuanStr) , limitdownView);

			jinkaipanView.setText(buypriceStr);
			zuojiesuanView.setText(mImageEntity.buyvolume());
			volumeView.setText(sellpriceStr);
			chicangliangView.setText(mImageEntity.sellvolume());
			limitupView.setText(priceTaxStr);
			limitdownView.setText(priceTaxAve);

			// The two volume columns always take the neutral colour, because no comparison applies
			// to them.
			if (Utility.DAYNIGHT_MODE == -1) {
				zuojiesuanView.setTextColor(0xff999999);
				chicangliangView.setTextColor(0xff999999);
			} else {
				zuojiesuanView.setTextColor(0xff383838);
				chicangliangView.setTextColor(0xff383838);
			}
		}
	}

	/**
	 * Maps a comparison sign to a colour. Positive gives 0xff982d26, negative gives 0xff1e6a0c,
	 * and zero gives the neutral colour (0xff999999 when DAYNIGHT_MODE is -1, otherwise
	 * 0xff383838). For example, compare returning 3 gives 0xff982d26.
	 */
	private void updateTextViewColor(int comare, TextView tv) {
		if (comare > 0) {
			tv.setTextColor(0xff982d26);
		} else if (comare < 0) {
			tv.setTextColor(0xff1e6a0c);
		} else {
			if (Utility.DAYNIGHT_MODE == -1) {
				tv.setTextColor(0xff999999);
			} else {
				tv.setTextColor(0xff383838);
			}
		}
	}

	/**
	 * Fills the second header panel with the name, code, price, change and change percent. It uses
	 * the same colour and sign rules as updateView but has no "--" placeholder for blank or
	 * non-positive prices.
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
			// On screens with Utility.screenHeight of 320 or less, the name, code and price start
			// at size 18; this runs only on the first lookup.
			if(Utility.screenHeight <= 320){
				stockNameView.setTextSize(18);
				stockCodeView.setTextSize(18);
				newPriceView_.setTextSize(18);
			}
		}

		String stockCode = activity.getStockCode();
		// Codes starting with "H" get smaller sizes on every call (14, 14, 15), which overrides
		// the 18 set above. On small screens the name and code drop further to 12.
		if(stockCode.startsWith("H")){
			stockNameView.setTextSize(14);
			stockCodeView.setTextSize(14);
			newPriceView_.setTextSize(15);
			if(Utility.screenHeight <= 320){
				stockNameView.setTextSize(12);
				stockCodeView.setTextSize(12);
			}
		}
		String tempName = activity.getStockName();
		// For "H" codes, names longer than 10 characters are cut to their first 10; a 14-character
		// name, for example, shows characters 0 to 9.
		if(tempName != null && stockCode.startsWith("H") && tempName.length() > 10){
			tempName = tempName.substring(0, 10);
		}
		// Shows "name(code)". A null name prints as "null" through Java string concatenation.
		stockNameView.setText(tempName + "(" + activity.getStockCode() + ")");
		stockCodeView.setText(activity.getStockCode());

		int fontColor;
		String updown;
		fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		String code = mImageEntity.stockCode();
		String priceweight;
		// Same priceweight lookup as in updateView.
		if (mImageEntity != null) {
			priceweight = ((StockImageEntity) mImageEntity)
					.getAttributeByID(38);
		} else {
			priceweight = "1";
		}
		newPriceView_.setTextColor(fontColor);
		newPriceView_
				.setText(ImageUtil.utilFuncGetPriceValue(Utility
						.getpricewithdecimal4Chart(code,
								mImageEntity.newPrice(), priceweight)));
		arrowView_.setImageResource(ImageUtil.utilFuncGetImage(mImageEntity
				.rise()));
		markUpView_.setTextColor(fontColor);
		markUpView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
		riseView_.setTextColor(fontColor);
		updown = mImageEntity.rise();
		// Same sign handling as in updateView: strip the sign, format the magnitude, put the sign
		// back.
		if (updown.startsWith("-") || updown.startsWith("+")) {
			String flag = updown.substring(0, 1);
			updown = updown.substring(1, updown.length());
			updown = flag
					+ ImageUtil.utilFuncGetValue(Utility
							.getpricewithdecimal4Chart(code, updown,
									priceweight));
			riseView_.setText(updown);
		} else {
			riseView_.setText(ImageUtil.utilFuncGetValue(Utility
					.getpricewithdecimal4Chart(code, mImageEntity.rise(),
							priceweight)));
		}
	}

	public static void initTable(Activity context,
			HashMap<String, Object> viewHashMap, int infoTextSize) {
	}

	/**
	 * 增加自选股按钮点击响应事件
	 */
	public void onClickAddStockLayout(View view,
			HashMap<String, Object> viewHashMap) {
		// A click can arrive before any data refresh has set the field, so the activity is taken
		// from the map here.
		if (activity == null) {
			activity = (StockRTImageActivity) viewHashMap.get("activity");
		}
		// Inner codes starting with "CFFEX" cannot be added to or removed from the watchlist
		// through this button.
		if (activity.getInnerCode().startsWith("CFFEX"))
			return;
		// Without a network only showMystockInfo runs. The busy flag is not touched. A shown menu,
		// a pending dialog or an open share layout makes the click do nothing.
		if (!Util.isNetworkConnected()) {
			activity.showMystockInfo();
		} else if (activity.isShowMenu() || isShowDialogBoo
				|| activity.isShowShareLayout()) {
			return;
		} else {
			if (toast == null) {
				toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
			}

			// Set before the add/delete work; each path below clears it again before returning.
			isShowDialogBoo = true;
			String stockName = activity.getStockName();
			String innerCode = activity.getInnerCode();
			String stockCode = activity.getStockCode();
			// The button toggles: an instrument not yet in Utility.shareStockRecent is added, and
			// one already there is deleted. An add is refused with a message once the list holds
			// 200 or more entries.
			if (!Utility.isHaveStock(innerCode, Utility.shareStockRecent)) {
				if(Utility.shareStockRecent.size() >= 200){
					Util.toastCancel(toast);
					toast.setText("自选股已超过200只,请删除后再添加");
					toast.show();
					isShowDialogBoo = false;
				}else{
				addzxg(activity);
				}
			} else {
				delzxg(activity);
			}
		}
	}

	/**
	 * Adds the screen's instrument to the local watchlist and the widget list, then on success
	 * swaps the button icon, syncs with the server for a user whose state is 1, and shows a
	 * message. It clears the busy flag first.
	 */
	public void addzxg(StockRTImageActivity RTactivity) {

		StockRTImageActivity activity = RTactivity;
		isShowDialogBoo = false;

		String stockName = activity.getStockName();
		String innerCode = activity.getInnerCode();
		String stockCode = activity.getStockCode();
		String stockMark = activity.getStockMark();
		String futuresId = activity.getFuturesId();
		String futuresMaket = activity.getFuturesMaket();

		// The record stores futuresMaket as its market and futuresId as its inner code, while the
		// widget call below uses the activity's innerCode.
		LocalStockData sd = new LocalStockData();
		sd.setCode(stockCode);
		sd.setMarket(futuresMaket);
		sd.setInnerCode(futuresId);
		sd.setName(stockName);

		String result = Utility.addStockRecent(sd, Utility.shareStockRecent,
				false);
		// The widget list is updated whatever addStockRecent returned.
		WidgetStockManager.addStock(stockName, innerCode, stockCode, stockMark);
		// Only the exact success text "添加成功" changes the icon and triggers the server sync; any
		// other result leaves both alone.
		if ("添加成功".equals(result)) {
			ImageView addStockView = (ImageView) activity
					.findViewById(R.id.addStock);
			addStockView
					.setBackgroundResource(R.drawable.deletestock);
			// 添加成功后更新自己服务器上数据
			if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
				MyStockManager.synMyStock(activity, sd);
			}
			// The toast exists only once onClickAddStockLayout has created it, so a call from
			// elsewhere before that shows no message.
			if (toast != null) {
				toast.setText("已添加至自选期货");
				toast.show();
			}
		}

	}

	/**
	 * Removes the screen's instrument from both local lists and the widget list. If the main list
	 * actually held it, the method marks the grid for refresh, swaps the icon, deletes it on the
	 * server for a user whose state is 1, and shows a message.
	 */
	public void delzxg(StockRTImageActivity RTactivity) {
		StockRTImageActivity activity = RTactivity;
		isShowDialogBoo = false;
		String stockName = activity.getStockName();
		String innerCode = activity.getInnerCode();
		String stockCode = activity.getStockCode();
		String stockMark = activity.getStockMark();
		String futuresId = activity.getFuturesId();
		String futuresMaket = activity.getFuturesMaket();

		// The entry is fetched before deleteStockRecent runs, so it is looked up while still in
		// the list; it is later passed to the server delete.
		LocalStockData sd = Utility.getLocalStockInRecent(innerCode,
				Utility.shareStockRecent);
		boolean boo = Utility.deleteStockRecent(innerCode,
				Utility.shareStockRecent);
		// The code list is keyed by stock code and mark rather than inner code, and it is pruned
		// whatever the main deletion returned.
		Utility.deleteStockCodeRecent(stockCode, stockMark,
				Utility.stockCodeRecent);
		WidgetStockManager.delStock(innerCode);
		if (boo) {
			// 删除成功，刷新自选股页面
			GridEventImpl.isClearZXG = true;
			ImageView addStockView = (ImageView) activity
					.findViewById(R.id.addStock);
			addStockView
					.setBackgroundResource(R.drawable.addstock);
			if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
				MyStockManager.delMyStock(activity, sd);
			}
			if (toast != null) {
				toast.setText("已从自选期货删除");
				toast.show();
			}

		}

	}

	/**
	 * Yes-button handler of the dialog built by showCustomeDialog, which passes a map with
	 * "activity" and "yesBtnName". "加入" (add) repeats the addzxg steps and "删除" (delete) repeats
	 * the delzxg steps, in both cases without the toast. Any other button text only clears the
	 * busy flag.
	 */
	public void onClickOK(DialogInterface dialog,
			HashMap<String, Object> viewHashMap) {
		StockRTImageActivity activity = (StockRTImageActivity) viewHashMap
				.get("activity");
		isShowDialogBoo = false;
		String stockName = activity.getStockName();
		String innerCode = activity.getInnerCode();
		String stockCode = activity.getStockCode();
		String stockMark = activity.getStockMark();
		String futuresId = activity.getFuturesId();
		String futuresMaket = activity.getFuturesMaket();
		// The map must contain "yesBtnName"; showCustomeDialog always puts it there.
		String yesBtnName = viewHashMap.get("yesBtnName").toString();
		if ("加入".equals(yesBtnName)) {

			LocalStockData sd = new LocalStockData();
			sd.setCode(stockCode);
			sd.setMarket(futuresMaket);
			sd.setInnerCode(futuresId);
			sd.setName(stockName);

			String result = Utility.addStockRecent(sd,
					Utility.shareStockRecent, false);
			WidgetStockManager.addStock(stockName, innerCode, stockCode,
					stockMark);
			if ("添加成功".equals(result)) {
				ImageView addStockView = (ImageView) activity
						.findViewById(R.id.addStock);
				addStockView
						.setBackgroundResource(R.drawable.deletestock);
				// 添加成功后更新自己服务器上数据
				if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
					MyStockManager.synMyStock(activity, sd);
				}
			}

		} else if ("删除".equals(yesBtnName)) {

			// As in delzxg, the entry is read before it is removed from the list.
			LocalStockData sd = Utility.getLocalStockInRecent(innerCode,
					Utility.shareStockRecent);
			boolean boo = Utility.deleteStockRecent(innerCode,
					Utility.shareStockRecent);
			Utility.deleteStockCodeRecent(stockCode, stockMark,
					Utility.stockCodeRecent);
			WidgetStockManager.delStock(innerCode);
			if (boo) {
				// 删除成功，刷新自选股页面
				GridEventImpl.isClearZXG = true;
				ImageView addStockView = (ImageView) activity
						.findViewById(R.id.addStock);
				addStockView
						.setBackgroundResource(R.drawable.addstock);
				if (Utility.userinfo != null
						&& Utility.userinfo.getState() == 1) {
					MyStockManager.delMyStock(activity, sd);
				}

			}
		}
	}

	/**
	 * No-button handler: clears the busy flag so that onClickAddStockLayout accepts clicks again,
	 * then closes the dialog.
	 */
	public void onClickNo(DialogInterface dialog,
			HashMap<String, Object> viewHashMap) {
		isShowDialogBoo = false;
		dialog.dismiss();
	}

	/**
	 * Builds a two-button dialog whose handlers are given by name ("onClickOK", "onClickNo") and
	 * invoked on the object from EventInterfaceFactory.getStockImageInterface(). Both buttons
	 * receive the same map. If the factory throws ApplicationException, it is ignored and the
	 * dialog is created without that object.
	 */
	public static void showCustomeDialog(Activity activity, String titleStr,
			String message, String yesBtnName) {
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
		try {
			alertConfig.setEventClickobj(EventInterfaceFactory
					.getStockImageInterface());
		} catch (ApplicationException e) {
		}
		dialogUtils.createCustomDialog(alertConfig, activity);
	}

	/**
	 * 设置菜单按钮背景图片事件响应接口
	 */
	@Override
	public void setMenuBgReturn(View view, HashMap<String, Object> param) {
		super.setMenuBgReturn(view, param);
	}

	/**
	 * 点击周期布局
	 */
	public void onClickPeriodBtnLayout(View view,
			HashMap<String, Object> param) {
		// Opens the period panel only while it is hidden: it selects the period tab, shows the
		// period layout, hides the indicator layout and resets the arrow. A click while the panel
		// is shown does nothing.
		StockRTImageActivity activity = (StockRTImageActivity) param
				.get("activity");
		if (!activity.findViewById(R.id.periodLayout).isShown()) {
			activity.selected(R.id.periodBtn);
			activity.findViewById(R.id.periodLayout).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.targetLayout).setVisibility(View.GONE);
			activity.resetarrow();
		}
	}

	/**
	 * 点击指标布局
	 */
	public void onClickTargetBtnLayout(View view,
			HashMap<String, Object> param) {
		// The indicator panel opens only when it is hidden and the class type is not "stockRT", so
		// the intraday screen never shows it.
		StockRTImageActivity activity = (StockRTImageActivity) param
				.get("activity");
		if (!activity.findViewById(R.id.targetLayout).isShown()
				&& activity.getClassType() != "stockRT") {
			activity.selected(R.id.targetBtn);
			activity.findViewById(R.id.periodLayout).setVisibility(View.GONE);
			activity.findViewById(R.id.targetLayout).setVisibility(View.VISIBLE);
			activity.resetarrow();
		}
	}

	/**
	 * K线主指标-MA
	 */
	public void onClickMaBtnLayout(View view, HashMap<String, Object> param) {
		// Main-indicator handlers (MA, BOLL, SAR) differ only in label and button id. Each sets
		// the description, selects its button in the top indicator group, redraws through
		// onKLineMainTarget with TargetManager.TARGET_HEADER_INDEX, and logs an analytics event.
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		zxingtActivity.setKlDescription("MA");
		zxingtActivity.selected(R.id.maBtn,
				zxingtActivity.getTopTargetBtnType());
		zxingtActivity.onKLineMainTarget(TargetManager.TARGET_HEADER_INDEX);
		MobclickAgent.onEvent(zxingtActivity,
				zxingtActivity.getString(R.string.hScreen_click_target_item));
	}

	/**
	 * K线主指标-BOLL
	 */
	public void onClickBollBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		zxingtActivity.setKlDescription("BOLL");
		zxingtActivity.selected(R.id.bollBtn,
				zxingtActivity.getTopTargetBtnType());
		zxingtActivity.onKLineMainTarget(TargetManager.TARGET_HEADER_INDEX);
		MobclickAgent.onEvent(zxingtActivity,
				zxingtActivity.getString(R.string.hScreen_click_target_item));
	}

	/**
	 * K线主指标-SAR
	 */
	public void onClickSarBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		zxingtActivity.setKlDescription("SAR");
		zxingtActivity.selected(R.id.sarBtn,
				zxingtActivity.getTopTargetBtnType());
		zxingtActivity.onKLineMainTarget(TargetManager.TARGET_HEADER_INDEX);
		MobclickAgent.onEvent(zxingtActivity,
				zxingtActivity.getString(R.string.hScreen_click_target_item));
	}

	/**
	 * K线副指标-VOL
	 */
	public void onClickVolBtnLayout(View view, HashMap<String, Object> param) {
		// Sub-indicator handlers send their own analysis command through onKLineAnalyse, select
		// the button in the indicator group and set the description. Only VOL, KDJ, MACD, RSI,
		// BIAS and CCI log an analytics event.
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		zxingtActivity
				.onKLineAnalyse(R.string.COMMAND_KL_VOL);
		zxingtActivity.selected(R.id.volBtn,
				zxingtActivity.getTargetBtnType());
		zxingtActivity.setTargetDescription("VOL");
		MobclickAgent.onEvent(zxingtActivity,
				zxingtActivity.getString(R.string.hScreen_click_target_item));
	}

	/**
	 * K线副指标-KDJ
	 */
	public void onClickKdjBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		zxingtActivity
				.onKLineAnalyse(R.string.COMMAND_KL_KDJ);
		zxingtActivity.selected(R.id.kdjBtn,
				zxingtActivity.getTargetBtnType());
		zxingtActivity.setTargetDescription("KDJ");
		MobclickAgent.onEvent(zxingtActivity,
				zxingtActivity.getString(R.string.hScreen_click_target_item));
	}

	/**
	 * K线副指标-MACD
	 */
	public void onClickMacdBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		zxingtActivity
				.onKLineAnalyse(R.string.COMMAND_KL_MACD);
		zxingtActivity.selected(R.id.macdBtn,
				zxingtActivity.getTargetBtnType());
		zxingtActivity.setTargetDescription("MACD");
		MobclickAgent.onEvent(zxingtActivity,
				zxingtActivity.getString(R.string.hScreen_click_target_item));
	}

	/**
	 * K线副指标-RSI
	 */
	public void onClickRsiBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		zxingtActivity
				.onKLineAnalyse(R.string.COMMAND_KL_RSI);
		zxingtActivity.selected(R.id.rsiBtn,
				zxingtActivity.getTargetBtnType());
		zxingtActivity.setTargetDescription("RSI");
		MobclickAgent.onEvent(zxingtActivity,
				zxingtActivity.getString(R.string.hScreen_click_target_item));
	}

	/**
	 * K线副指标-BIAS
	 */
	public void onClickBiasBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		zxingtActivity
				.onKLineAnalyse(R.string.COMMAND_KL_BIAS);
		zxingtActivity.selected(R.id.biasBtn,
				zxingtActivity.getTargetBtnType());
		zxingtActivity.setTargetDescription("BIAS");
		MobclickAgent.onEvent(zxingtActivity,
				zxingtActivity.getString(R.string.hScreen_click_target_item));
	}

	/**
	 * K线副指标-CCI
	 */
	public void onClickCciBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		zxingtActivity
				.onKLineAnalyse(R.string.COMMAND_KL_CCI);
		zxingtActivity.selected(R.id.cciBtn,
				zxingtActivity.getTargetBtnType());
		zxingtActivity.setTargetDescription("CCI");
		MobclickAgent.onEvent(zxingtActivity,
				zxingtActivity.getString(R.string.hScreen_click_target_item));
	}

	/**
	 * K线副指标-W%R
	 */
	public void onClickWrBtnLayout(View view, HashMap<String, Object> param) {
		// W%R, DMI and ROC below follow the same steps but log no analytics event.
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		zxingtActivity
				.onKLineAnalyse(R.string.COMMAND_KL_WR);
		zxingtActivity.selected(R.id.wrBtn, zxingtActivity.getTargetBtnType());
		zxingtActivity.setTargetDescription("W%R");
	}

	/**
	 * K线副指标-DMI
	 */
	public void onClickDmiBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		zxingtActivity
				.onKLineAnalyse(R.string.COMMAND_KL_DMI);
		zxingtActivity.selected(R.id.dmiBtn,
				zxingtActivity.getTargetBtnType());
		zxingtActivity.setTargetDescription("DMI");
	}

	/**
	 * K线副指标-ROC
	 */
	public void onClickRocBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		zxingtActivity
				.onKLineAnalyse(R.string.COMMAND_KL_ROC);
		zxingtActivity.selected(R.id.rocBtn,
				zxingtActivity.getTargetBtnType());
		zxingtActivity.setTargetDescription("ROC");
	}

	/**
	 * 周期-分时
	 */
	public void onClickRtLayout(View view, HashMap<String, Object> viewHashMap) {
		// Switches to the intraday chart on every click, with no current-command check. The second
		// period index is set to -1, the more button text goes back to "更多" and the top RT button
		// is selected.
		StockRTImageActivity activity = (StockRTImageActivity) viewHashMap
				.get("activity");
		MobclickAgent.onEvent(activity,
				activity.getString(R.string.kl_hScreen_click_rtBtn));
		activity.setPeriodIndex2(-1);
		activity.requestRTImage();
		activity.setMoreBtn("更多");
		activity.selected(R.id.topBtnRT, activity.getTopPeriodBtnType());
	}

	/**
	 * 周期-1分钟
	 */
	public void onClickMinBtnLayout(View view, HashMap<String, Object> param) {
		// Period handlers act only when their command differs from the current one, so repeated
		// clicks send no new request. setCurCommand runs before requestKL, and these command ids
		// are the ones the K-line branch of onDataRefeshHandle accepts.
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		if (zxingtActivity.getCurCommand() != R.string.COMMAND_KL_MIN) {
			zxingtActivity.setCurCommand(R.string.COMMAND_KL_MIN);
			MobclickAgent.onEvent(zxingtActivity, zxingtActivity
					.getString(R.string.hScreen_click_period_item));
			zxingtActivity.selected(R.id.minBtn,
					zxingtActivity.getPeriodBtnType());
			// Minute periods have no top button: the more button shows the period label and -1
			// clears the top selection.
			zxingtActivity.setMoreBtn("1分钟");
			zxingtActivity.selected(-1,
					zxingtActivity.getTopPeriodBtnType());
			zxingtActivity.requestKL();
		}
	}

	/**
	 * 周期-5分钟
	 */
	public void onClickM5BtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		if (zxingtActivity.getCurCommand() != R.string.COMMAND_KL_FIVE_MIN) {
			zxingtActivity
					.setCurCommand(R.string.COMMAND_KL_FIVE_MIN);
			MobclickAgent.onEvent(zxingtActivity, zxingtActivity
					.getString(R.string.hScreen_click_period_item));
			zxingtActivity.selected(R.id.m5Btn,
					zxingtActivity.getPeriodBtnType());
			zxingtActivity.setMoreBtn("5分钟");
			zxingtActivity.selected(-1,
					zxingtActivity.getTopPeriodBtnType());
			zxingtActivity.requestKL();
		}
	}

	/**
	 * 周期-15分钟
	 */
	public void onClickM15BtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		if (zxingtActivity.getCurCommand() != R.string.COMMAND_KL_FIFTEEN_MIN) {
			zxingtActivity
					.setCurCommand(R.string.COMMAND_KL_FIFTEEN_MIN);
			MobclickAgent.onEvent(zxingtActivity, zxingtActivity
					.getString(R.string.hScreen_click_period_item));
			zxingtActivity.selected(R.id.m15Btn,
					zxingtActivity.getPeriodBtnType());
			zxingtActivity.setMoreBtn("15分钟");
			zxingtActivity.selected(-1,
					zxingtActivity.getTopPeriodBtnType());
			zxingtActivity.requestKL();
		}
	}

	/**
	 * 周期-30分钟
	 */
	public void onClickM30BtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		if (zxingtActivity.getCurCommand() != R.string.COMMAND_KL_THIRTY_MIN) {
			zxingtActivity
					.setCurCommand(R.string.COMMAND_KL_THIRTY_MIN);
			MobclickAgent.onEvent(zxingtActivity, zxingtActivity
					.getString(R.string.hScreen_click_period_item));
			zxingtActivity.selected(R.id.m30Btn,
					zxingtActivity.getPeriodBtnType());
			zxingtActivity.setMoreBtn("30分钟");
			zxingtActivity.selected(-1,
					zxingtActivity.getTopPeriodBtnType());
			zxingtActivity.requestKL();
		}
	}

	/**
	 * 周期-60分钟
	 */
	public void onClickM60BtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		if (zxingtActivity.getCurCommand() != R.string.COMMAND_KL_HOUR) {
			zxingtActivity.setCurCommand(R.string.COMMAND_KL_HOUR);
			MobclickAgent.onEvent(zxingtActivity, zxingtActivity
					.getString(R.string.hScreen_click_period_item));
			zxingtActivity.selected(R.id.m60Btn,
					zxingtActivity.getPeriodBtnType());
			zxingtActivity.setMoreBtn("60分钟");
			zxingtActivity.selected(-1,
					zxingtActivity.getTopPeriodBtnType());
			zxingtActivity.requestKL();
		}
	}

	/**
	 * 周期-日K
	 */
	public void onClickDayBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		// Day, week and month have top buttons, so the more button goes back to "更多" and the
		// matching top button is selected.
		if (zxingtActivity.getCurCommand() != R.string.COMMAND_LAYOUT_KLINE) {
			zxingtActivity
					.setCurCommand(R.string.COMMAND_LAYOUT_KLINE);
			MobclickAgent.onEvent(zxingtActivity, zxingtActivity
					.getString(R.string.hScreen_click_period_item));
			zxingtActivity.selected(R.id.dayBtn,
					zxingtActivity.getPeriodBtnType());
			zxingtActivity.setMoreBtn("更多");
			zxingtActivity.selected(R.id.topBtnDayKL,
					zxingtActivity.getTopPeriodBtnType());
			zxingtActivity.requestKL();
		}
	}

	/**
	 * 周期-周K
	 */
	public void onClickWeekBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		if (zxingtActivity.getCurCommand() != R.string.COMMAND_KL_WEEK) {
			zxingtActivity.setCurCommand(R.string.COMMAND_KL_WEEK);
			MobclickAgent.onEvent(zxingtActivity, zxingtActivity
					.getString(R.string.hScreen_click_period_item));
			zxingtActivity.selected(R.id.weekBtn,
					zxingtActivity.getPeriodBtnType());
			zxingtActivity.setMoreBtn("更多");
			zxingtActivity.selected(R.id.topBtnWeekKL,
					zxingtActivity.getTopPeriodBtnType());
			zxingtActivity.requestKL();
		}
	}

	/**
	 * 周期-月K
	 */
	public void onClickMonthBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		if (zxingtActivity.getCurCommand() != R.string.COMMAND_KL_MONTH) {
			zxingtActivity.setCurCommand(R.string.COMMAND_KL_MONTH);
			MobclickAgent.onEvent(zxingtActivity, zxingtActivity
					.getString(R.string.hScreen_click_period_item));
			zxingtActivity.selected(R.id.monthBtn,
					zxingtActivity.getPeriodBtnType());
			zxingtActivity.setMoreBtn("更多");
			zxingtActivity.selected(R.id.topBtnMonthKL,
					zxingtActivity.getTopPeriodBtnType());
			zxingtActivity.requestKL();
		}
	}

	/**
	 * 周期-季K
	 */
	public void onClickSearsonBtnLayout(View view,
			HashMap<String, Object> param) {
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		if (zxingtActivity.getCurCommand() != R.string.COMMAND_KL_SEASON) {
			zxingtActivity
					.setCurCommand(R.string.COMMAND_KL_SEASON);
			MobclickAgent.onEvent(zxingtActivity, zxingtActivity
					.getString(R.string.hScreen_click_period_item));
			zxingtActivity.selected(R.id.seasonBtn,
					zxingtActivity.getPeriodBtnType());
			// Season and year also lack a top button, so the more button shows "季线" (season) or
			// "年线" (year) and the top selection is cleared.
			zxingtActivity.setMoreBtn("季线");
			zxingtActivity.selected(-1,
					zxingtActivity.getTopPeriodBtnType());
			zxingtActivity.requestKL();
		}
	}

	/**
	 * 周期-年K
	 */
	public void onClickYearBtnLayout(View view, HashMap<String, Object> param) {
		StockRTImageActivity zxingtActivity = (StockRTImageActivity) param
				.get("activity");
		if (zxingtActivity.getCurCommand() != R.string.COMMAND_KL_YEAR) {
			zxingtActivity.setCurCommand(R.string.COMMAND_KL_YEAR);
			MobclickAgent.onEvent(zxingtActivity, zxingtActivity
					.getString(R.string.hScreen_click_period_item));
			zxingtActivity.selected(R.id.yearBtn,
					zxingtActivity.getPeriodBtnType());
			zxingtActivity.setMoreBtn("年线");
			zxingtActivity.selected(-1,
					zxingtActivity.getTopPeriodBtnType());
			zxingtActivity.requestKL();
		}
	}

}

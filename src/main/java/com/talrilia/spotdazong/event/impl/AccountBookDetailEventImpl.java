/*
 * Fills an account-book screen's price panel and builds its list of deal rows from server
 * responses, and handles a few button events. onDataRefeshHandle branches on the request ID. A
 * price response caches the panel's TextViews through initView, writes each quote field with
 * StockCommonTool formatting and stores closePrice. A detail response formats each deal row
 * against that stored closePrice, hands the rows to the activity in reverse of their received
 * order and updates lastVol. The activity, closePrice and the cached views are fields kept between
 * calls, so detail rows appear only after a price response has set a non-empty closePrice.
 */
package com.talrilia.spotdazong.event.impl;

import android.view.View;
import android.widget.TextView;

import com.talrilia.spotdazong.AccountBookActivity;
import com.talrilia.spotdazong.AccountBookManagerActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.entity.StockCommonTool;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.data.resolver.impl.StockOfferDataContext;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.spotdazong.image.basic.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountBookDetailEventImpl extends SystemMenuBasicEventImpl {
	/**
	 * Taken from the view map on the first data callback, or set by onAccountItemClick, and then
	 * reused; once it is non-null it is not read from the map again.
	 */
	private AccountBookActivity activity;
	/**
	 * Written by each price response and read by every later detail response, so it is the state
	 * that links the two request kinds; it stays null until the first price response.
	 */
	private String closePrice;
	private TextView newPrice;
	private TextView riseFall;
	private TextView vol;
	private TextView open;
	private TextView high;
	private TextView low;
	private TextView openInterest;
	private TextView openPosition;
	private TextView closePosition;
	private TextView buyVol;
	private TextView buyPrice;
	private TextView avgPrice;
	private TextView sellPrice;
	private TextView sellVol;
	private TextView price;
	private TextView lastVol;

	/**
	 * Handles both response kinds. Every path that reaches the end closes dialog 0, including when
	 * an exception is caught. The early returns inside the branches close it as well.
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		try {
			if (activity == null) {
				activity = (AccountBookActivity) viewHashMap.get("activity");
			}
			if (dataList == null || dataList.size() <= 0) {
				activity.closeDialog(0);
				return;
			}
			// Read once here and passed to every formatting call below, in both branches.
			String stockCode = activity.getStockCode();
			if (requestID == R.string.COMMAND_LAYOUT_PRICE) {
				StockDataContext sdc = (StockDataContext) dataList.get(0);
				// Called before the null check on sdc, so the views are cached on the first price
				// response even when its payload is null. The detail branch relies on lastVol
				// having been set this way, which holds because closePrice is only non-empty after
				// this branch has run.
				initView(viewHashMap);
				if (sdc == null) {
					activity.closeDialog(0);
					return;
				}
				String priceWeight = sdc
						.getAttributeByID(38);
				String priceValue = sdc
						.getAttributeByID(4);
				String riseFallValue = sdc
						.getAttributeByID(5);
				String openPrice = sdc
						.getAttributeByID(17);
				String highPrice = sdc
						.getAttributeByID(19);
				String lowPrice = sdc
						.getAttributeByID(20);
				String avgValue = sdc
						.getAttributeByID(51);
				String sellValue = sdc
						.getAttributeByID(54);
				String buyValue = sdc
						.getAttributeByID(52);

				// Assigned before any colour is computed, because the open, high, low, average,
				// sell and buy colours below take closePrice as a second argument; the newest
				// price, change and current price colours use only riseFallValue.
				closePrice = sdc
						.getAttributeByID(18);

				newPrice.setTextColor(StockCommonTool
						.getColor(riseFallValue));// 最新价
				newPrice.setText(StockCommonTool.getValue(priceValue,
						priceWeight, stockCode, 0));

				riseFall.setTextColor(StockCommonTool
						.getColor(riseFallValue));// 涨跌
				riseFall.setText(""
						+ StockCommonTool.getSignStr(riseFallValue)
						+ StockCommonTool.getValue(riseFallValue, priceWeight,
								stockCode, 1));

				// Volume, open interest, position and order-size fields are shown as received,
				// without StockCommonTool formatting.
				vol.setText(sdc.getAttributeByID(16));

				open.setTextColor(StockCommonTool.getColor(openPrice,
						closePrice));
				open.setText(StockCommonTool.getValue(openPrice, priceWeight,
						stockCode, 0)); // 今开

				high.setTextColor(StockCommonTool.getColor(highPrice,
						closePrice));
				high.setText(StockCommonTool.getValue(highPrice, priceWeight,
						stockCode, 0));// 最高

				low.setTextColor(StockCommonTool.getColor(lowPrice, closePrice));
				low.setText(StockCommonTool.getValue(lowPrice, priceWeight,
						stockCode, 0));// 最低

				openInterest
						.setText(sdc
								.getAttributeByID(21));// 持仓量

				openPosition.setText(sdc
						.getAttributeByID(49));//开仓
				closePosition.setText(sdc
						.getAttributeByID(50));//平仓

				avgPrice.setTextColor(StockCommonTool
						.getColor(avgValue, closePrice));
				avgPrice.setText(StockCommonTool.getValue(avgValue, priceWeight,
						stockCode, 0));// 均价

				sellPrice.setTextColor(StockCommonTool.getColor(sellValue,
						closePrice));
				sellPrice.setText(StockCommonTool.getValue(sellValue,
						priceWeight, stockCode, 0));

				sellVol.setText(sdc
						.getAttributeByID(55));

				price.setTextColor(StockCommonTool.getColor(riseFallValue));
				price.setText(StockCommonTool.getValue(priceValue, priceWeight,
						stockCode, 0));// 现价

				buyPrice.setTextColor(StockCommonTool.getColor(buyValue,
						closePrice));
				buyPrice.setText(StockCommonTool.getValue(buyValue, priceWeight,
						stockCode, 0));

				buyVol.setText(sdc
						.getAttributeByID(53));
			} else if (requestID == R.string.COMMAND_LAYOUT_DETAIL) {
				// Detail rows are priced relative to closePrice, so they are dropped until a price
				// response has supplied one. The dialog is closed before this return.
				if (closePrice==null||"".equals(closePrice))
				{
					activity.closeDialog(0);
					return;
				}
				StockOfferDataContext sodc = (StockOfferDataContext) dataList
						.get(0);
				String[][] detailDatas = sodc.getStockDeal();
				String priceweight = sodc.getStrWeight();
				List<String[]> detailList = new ArrayList<String[]>();
				// Each source row yields six fields: a time from column 0, the column 1 price
				// formatted against closePrice, and columns 3, 4, 8 and 9 copied as received, so
				// each row needs at least ten columns.
				for (int index = 0; index < detailDatas.length; index++) {
					String[] strs = new String[6];
					strs[0] = formatDate(detailDatas[index][0]);
					strs[1] = StockCommonTool.getValue(detailDatas[index][1],
							closePrice, priceweight, stockCode, 0);
					strs[2] = detailDatas[index][3];
					strs[3] = detailDatas[index][4];
					strs[4] = detailDatas[index][8];
					strs[5] = detailDatas[index][9];
					
					// Only the last source row sets lastVol, from its column 3 passed through
					// ImageUtil.utilFuncGetValue; with an empty deal array the loop never runs and
					// lastVol keeps its earlier text.
					if (index ==detailDatas.length-1) {
						
						lastVol.setText(ImageUtil.utilFuncGetValue(strs[2]));
						
					}
					// Inserting at index 0 reverses the order: source rows A, B, C become the list
					// C, B, A, so the row that set lastVol ends up first.
					detailList.add(0, strs);
				}
				// An empty deal array still reaches this call, with an empty list.
				activity.setAccountBookStrs(detailList);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		activity.closeDialog(0);
	}

	/**
	 * Looks up each panel TextView by its key in the view map. newPrice acts as the flag, so once
	 * it is non-null all sixteen fields stay as first fetched and later calls do nothing.
	 */
	private void initView(HashMap<String, Object> viewHashMap) {
		if (newPrice == null) {
			newPrice = (TextView) viewHashMap.get("newPrice");
			riseFall = (TextView) viewHashMap.get("riseFall");
			vol = (TextView) viewHashMap.get("vol");
			open = (TextView) viewHashMap.get("open");
			high = (TextView) viewHashMap.get("high");
			low = (TextView) viewHashMap.get("low");
			openInterest = (TextView) viewHashMap.get("openInterest");
			openPosition=(TextView) viewHashMap.get("openPosition");
			closePosition = (TextView) viewHashMap.get("closePosition");

			avgPrice = (TextView) viewHashMap.get("avgPrice");
			sellPrice = (TextView) viewHashMap.get("sellPrice");
			sellVol = (TextView) viewHashMap.get("sellVol");
			price = (TextView) viewHashMap.get("price");

			lastVol = (TextView) viewHashMap.get("lastVol");
			buyPrice = (TextView) viewHashMap.get("buyPrice");
			buyVol = (TextView) viewHashMap.get("buyVol");
		}
	}

	/**
	 * Builds H:M:S text from characters 8 to 13: a value whose characters 8 to 13 are 123456 gives
	 * 12:34:56. Input shorter than 14 characters gives an empty string, as does input that
	 * CommonUtils.isNull accepts; characters past index 13 are ignored.
	 */
	public String formatDate(String timestamp) {
		String s;
		if (CommonUtils.isNull(timestamp)) {
			s = "";
		} else {
			StringBuffer sbf = new StringBuffer(16);

			if (timestamp.length() >= 14) {
				sbf.append(timestamp.substring(8, 10)).append(":")
						.append(timestamp.substring(10, 12)).append(":")
						.append(timestamp.substring(12, 14));
			}
			s = sbf.toString().trim();
		}
		return s;
	}

	/**
	 * Opens AccountBookManagerActivity from whichever activity the parameter map holds, with the
	 * default transition type.
	 */
	public void onClickFirstbtn(View view, HashMap<String, Object> param) {
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) param
				.get("activity");
		activity.moveNextActivity(AccountBookManagerActivity.class, null,
				Utility.DEFAULT_MOVETYEP);
	}

	public void onClickAddaccountbookbtn(View view, HashMap<String, Object> param) {
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) param
				.get("activity");
	}

	/**
	 * Only stores the activity from the parameter map, replacing any reference kept by
	 * onDataRefeshHandle.
	 */
	public void onAccountItemClick(View viewCurrent,
			HashMap<String, Object> param) {
		activity = (AccountBookActivity) param.get("activity");
		
	}
}

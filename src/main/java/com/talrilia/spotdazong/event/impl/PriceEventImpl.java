/*
 * Fills a quote screen from two kinds of server response delivered to onDataRefeshHandle: a price
 * snapshot and a list of trade detail rows. The snapshot path takes the activity and text views
 * from the shared view map once, formats each attribute through StockCommonTool and keeps the
 * previous close in closePrice. The detail path needs that stored closePrice, so detail rows are
 * dropped until a snapshot has been handled. The rows are then reshaped and handed to the
 * activity, and every path ends by closing the activity's dialog 0.
 */
package com.talrilia.spotdazong.event.impl;

import android.widget.TextView;

import com.talrilia.spotdazong.PriceActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.entity.StockCommonTool;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.data.resolver.impl.StockOfferDataContext;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 报价
 * 
 */
public class PriceEventImpl extends SystemMenuBasicEventImpl {

	/**
	 * Taken from the view map on the first callback and reused afterwards.
	 */
	private PriceActivity activity;
	
	/**
	 * Bound together by initView on the first snapshot; the null check there on newPrice stands
	 * for all of them.
	 */
	private TextView newPrice, riseFall, vol, turnove, open, lastsettle, high,
	low, avgPrice, zuoaveprice, sellPrice, sellVol, price, buyPrice, buyVol,
	entrustRatio, entrustDiff, volumeRatio, vibrationRatio, order,
	positionDiff;
	
	/**
	 * Written by the snapshot path and read by the detail path and by the color comparisons; null
	 * or empty means no snapshot has been handled yet.
	 */
	private String closePrice;
	
	/**
	 * Any requestID other than the two handled here only closes the dialog. Exceptions thrown
	 * while filling views are printed and swallowed, so the dialog is still closed at the end.
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		try {
			// 为activity赋值
			if (activity == null) {
				activity = (PriceActivity) viewHashMap.get("activity");
			}
			// The dialog is closed here because this return skips the close at the end of the
			// method.
			if (dataList == null || dataList.size() <= 0) {
				// 关闭dialog
				activity.closeDialog(0);
				return;
			}
			String stockCode = activity.getStockCode();
			if (requestID == R.string.COMMAND_LAYOUT_PRICE) {
				StockDataContext sdc = (StockDataContext) dataList.get(0);
				initView(viewHashMap);
				if (sdc == null) {
					activity.closeDialog(0);
					return;
				}
				// priceWeight is passed with stockCode to every format call below, so all values
				// on the screen use the same formatting.
				String priceWeight = sdc.getAttributeByID(38);
				String priceValue = sdc.getAttributeByID(4);
				String riseFallValue = sdc.getAttributeByID(5);
				String openPrice = sdc.getAttributeByID(17);
				String highPrice = sdc.getAttributeByID(19);
				String lowPrice = sdc.getAttributeByID(20);
				String avgValue = sdc.getAttributeByID(51);// 获取均价
				String zuoAvgValue = sdc.getAttributeByID(66);// 获取昨均价
				String sellValue = sdc.getAttributeByID(54);// 获得卖一价
				String buyValue = sdc.getAttributeByID(52);// 获得买一价
				String entrustRatioValue = sdc.getAttributeByID(67);// 获取委比
				String entrustDiffValue = sdc.getAttributeByID(68);// 获取委差
				String volumeRatioValue = sdc.getAttributeByID(71);// 获取量比
				String vibrationRatioValue = sdc.getAttributeByID(69);// 获得震动比率
				
				// 保存昨收，明细数据需要用到
				closePrice = sdc.getAttributeByID(18);
				
				// 获取涨跌幅颜色
				newPrice.setTextColor(StockCommonTool.getColor(riseFallValue));
				// 设置最新价
				newPrice.setText(StockCommonTool.getValue(priceValue,
						priceWeight, stockCode, 0));
				// 设置涨跌幅颜色
				riseFall.setTextColor(StockCommonTool.getColor(riseFallValue));
				// getSignStr supplies the sign prefix, and the call passes 1 instead of the 0 used
				// for plain prices; the entrust ratio and difference use the same pairing.
				riseFall.setText(StockCommonTool.getSignStr(riseFallValue)
						+ StockCommonTool.getValue(riseFallValue, priceWeight,
								stockCode, 1));
				// 成交量
				vol.setText(sdc.getAttributeByID(16));
				// 换手率
				turnove.setText(sdc.getAttributeByID(36));
				// 开盘价
				open.setTextColor(StockCommonTool.getColor(openPrice, closePrice));
				// Open, high, low, average, bid and ask colors come from the two-argument
				// getColor, which compares each value with closePrice. The latest price and the
				// change use the one-argument form on the change value alone.
				open.setText(StockCommonTool.getValue(openPrice, priceWeight,
						stockCode, 0));
				// 昨结算
				lastsettle.setText(StockCommonTool.getValue(closePrice, priceWeight,
						stockCode, 0));
				// 最高价
				high.setTextColor(StockCommonTool.getColor(highPrice, closePrice));
				high.setText(StockCommonTool.getValue(highPrice, priceWeight,
						stockCode, 0));
				// 最低价
				low.setTextColor(StockCommonTool.getColor(lowPrice, closePrice));
				low.setText(StockCommonTool.getValue(lowPrice, priceWeight,
						stockCode, 0));
				// 均价
				avgPrice.setTextColor(StockCommonTool.getColor(avgValue, closePrice));
				avgPrice.setText(StockCommonTool.getValue(avgValue, priceWeight,
						stockCode, 0));
				// 昨均价
				zuoaveprice.setTextColor(StockCommonTool.getColor(zuoAvgValue, closePrice));
				zuoaveprice.setText(StockCommonTool.getValue(zuoAvgValue,
						priceWeight, stockCode, 0));
				// 卖一价
				sellPrice.setTextColor(StockCommonTool.getColor(sellValue, closePrice));
				sellPrice.setText(StockCommonTool.getValue(sellValue, priceWeight,
						stockCode, 0));
				// 卖一量
				sellVol.setText(sdc.getAttributeByID(55));
				// 最新价
				price.setTextColor(StockCommonTool.getColor(riseFallValue));
				price.setText(StockCommonTool.getValue(priceValue, priceWeight,
						stockCode, 0));
				// 买一价
				buyPrice.setTextColor(StockCommonTool.getColor(buyValue, closePrice));
				buyPrice.setText(StockCommonTool.getValue(buyValue, priceWeight,
						stockCode, 0));
				// 买一量
				buyVol.setText(sdc.getAttributeByID(53));
				// 委比
				entrustRatio.setTextColor(StockCommonTool.getColor(
						entrustRatioValue, closePrice));
				entrustRatio.setText(StockCommonTool.getSignStr(entrustRatioValue)
						+ StockCommonTool.getValue(entrustRatioValue, priceWeight,
								stockCode, 1));
				// 委差
				entrustDiff.setTextColor(StockCommonTool.getColor(
						entrustDiffValue, closePrice));
				entrustDiff.setText(StockCommonTool.getSignStr(entrustDiffValue)
						+ StockCommonTool.getValue(entrustDiffValue, priceWeight,
								stockCode, 1));
				// 量比
				volumeRatio.setTextColor(StockCommonTool.getColor(volumeRatioValue,
						closePrice));
				volumeRatio.setText(StockCommonTool.getValue(volumeRatioValue,
						priceWeight, stockCode, 0));
				// 震动比率
				vibrationRatio.setText(StockCommonTool.getValue(vibrationRatioValue,
						priceWeight, stockCode, 0));
				// 仓差和仓量数据
				order.setText(sdc.getAttributeByID(56));
				// 持仓差
				positionDiff.setText(sdc.getAttributeByID(70));
				
				order.setTextColor(0xFF383838);
			}
			
			// 返回list明细数据
			else if (requestID == R.string.COMMAND_LAYOUT_DETAIL) {
				// Detail prices are formatted against closePrice, so they are dropped until a
				// snapshot has stored one.
				if (closePrice == null || "".equals(closePrice)) {
					activity.closeDialog(0);
					return;
				}
				StockOfferDataContext sodc = (StockOfferDataContext) dataList.get(0);
				
				// Each source row must have at least ten entries because index 9 is read. A
				// shorter row throws, the exception is caught below and setDetailStrs is skipped.
				String[][] detailDatas = sodc.getStockDeal();
				String priceweight = sodc.getStrWeight();
				List<String[]> detailList = new ArrayList<String[]>();
				String[] strs = null;
				for (int index = 0; index < detailDatas.length; index++) {
					// Output row layout is time, formatted price, then source entries 3, 4, 8 and
					// 9; entries 2, 5, 6 and 7 are not copied.
					strs = new String[6];
					strs[0] = formatDate(detailDatas[index][0]);
					strs[1] = StockCommonTool.getValue(detailDatas[index][1], closePrice,
							priceweight, stockCode, 0);
					strs[2] = detailDatas[index][3];// 现量
					strs[3] = detailDatas[index][4];// 总量
					strs[4] = detailDatas[index][8];// 买卖
					// 方向，买，卖
					strs[5] = detailDatas[index][9];//状态
					// Inserting at index 0 reverses the order: source rows A, B, C end up as C, B,
					// A.
					detailList.add(0, strs);
				}
				
				activity.setDetailStrs(detailList);
				
			}
			
		} catch (Exception e) {
			// Control falls through to closeDialog, so the loading dialog is closed after an error
			// too.
			e.printStackTrace();
		}
		// 关闭dialog
		activity.closeDialog(0);
	}

	/**
	 * 初始化组件
	 * @param viewHashMap
	 */
	private void initView(HashMap<String, Object> viewHashMap) {
		// Once bound, the fields are kept and later view maps are not read. A key missing from the
		// map leaves its field null.
		if (newPrice == null) {
		// 最新价
		newPrice = (TextView) viewHashMap.get("newPrice");
		// 涨跌幅
		riseFall = (TextView) viewHashMap.get("riseFall");
		// 成交量
		vol = (TextView) viewHashMap.get("vol");
		// 换手率
		turnove = (TextView) viewHashMap.get("turnove");
		// 开盘价
		open = (TextView) viewHashMap.get("open");
		// 结算价
		lastsettle = (TextView) viewHashMap.get("lastsettle");
		// 最高价
		high = (TextView) viewHashMap.get("high");
		// 最低价
		low = (TextView) viewHashMap.get("low");
		// 均价
		avgPrice = (TextView) viewHashMap.get("aveprice");
		// 昨均价
		zuoaveprice = (TextView) viewHashMap.get("zuoaveprice");
		// 卖一价
		sellPrice = (TextView) viewHashMap.get("sellPrice");
		// 卖一量
		sellVol = (TextView) viewHashMap.get("sellVol");
		// 最新价
		price = (TextView) viewHashMap.get("price");
		// 买一价
		buyPrice = (TextView) viewHashMap.get("buyPrice");
		// 买一量
		buyVol = (TextView) viewHashMap.get("buyVol");
		// 委比
		entrustRatio = (TextView) viewHashMap.get("entrustRatio");
		// 委差
		entrustDiff = (TextView) viewHashMap.get("entrustDiff");
		// 量比
		volumeRatio = (TextView) viewHashMap.get("volumeRatio");
		// 震动比率
		vibrationRatio = (TextView) viewHashMap.get("vibrationRatio");
		// 仓差和仓量数据
		order = (TextView) viewHashMap.get("order");
		// 持仓差
		positionDiff = (TextView) viewHashMap.get("positionDiff");
		}
		
	}
	
	/**
	 * Builds a colon-separated time from characters 8 to 13, so "ABCDEFGH123456" gives "12:34:56".
	 * Input that CommonUtils.isNull accepts gives "", and so does any other string shorter than 14
	 * characters, since nothing is appended.
	 */
	public String formatDate(String strs) {
		if (CommonUtils.isNull(strs)) {
			return "";
		} else {
			StringBuffer sbf = new StringBuffer(16);
			if (strs.length() >= 14) {
				sbf.append(strs.substring(8, 10)).append(":").append(
						strs.substring(10, 12)).append(":")
						.append(strs.substring(12, 14));
			}
			return sbf.toString().trim();
		}
	}

}

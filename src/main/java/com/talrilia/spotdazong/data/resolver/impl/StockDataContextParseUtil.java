/*
 * Defines the column layouts that turn raw quote rows into StockDataContext objects. Each int
 * array lists StockID attribute ids in column order. RETURN_KEY_MAP binds Android string resource
 * ids, used here as request ids, to those arrays, and several requests share one array. The two
 * arrayToBean overloads look up the layout for a request id and pair column i with id i through
 * setAttributeByID. StockDataContext reads the same map when parceling, so a layout's order
 * governs both parsing and the parcel format.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import com.talrilia.spotdazong.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class StockDataContextParseUtil {
	/**
	 * Position i holds the attribute id for column i of a row, so reordering entries changes how
	 * rows and parcels for every mapped request are read. The COMMAND_LAYOUT_WAIPAN path also
	 * indexes into this array.
	 */
	private static final int[] RETURN_STOCK_IDS = {StockID.FUTURE_INNERCODE, StockID.FUTURE_CODE, StockID.FUTURE_NAME, StockID.FUTURE_PRICE, StockID.FUTURE_UPDOWN, StockID.FUTURE_UPDOWNRATE, StockID.FUTURE_VOLUME, StockID.FUTURE_LASTVOLUME, StockID.FUTURE_BUYPRICE, StockID.FUTURE_BUYVOLUME, StockID.FUTURE_SELLPRICE, StockID.FUTURE_SELLVOLUME, StockID.FUTURE_OPEN, StockID.FUTURE_LASTSETTLE, StockID.FUTURE_HIGH, StockID.FUTURE_LOW, StockID.FUTURE_OPENINTEREST, StockID.FUTURE_ADDPOSITION, StockID.FUTURE_PRICEWEIG, StockID.FUTURE_MARK};
	/**
	 * Uses the plain BUYPRICE, BUYVOLUME, SELLPRICE and SELLVOLUME ids, which the JSON overload
	 * reads as nested arrays.
	 */
	private static final int[] RETURN_PRICE_IDS = {StockID.FUTURE_CODE, StockID.FUTURE_NAME, StockID.FUTURE_PRICE, StockID.FUTURE_UPDOWN, StockID.FUTURE_VOLUME, StockID.FUTURE_TURNOVER, StockID.FUTURE_OPEN, StockID.FUTURE_LASTSETTLE, StockID.FUTURE_HIGH, StockID.FUTURE_LOW, StockID.FUTURE_AVGPRICE, StockID.FUTURE_CLOSE_AVER, StockID.BUYPRICE, StockID.BUYVOLUME, StockID.SELLPRICE, StockID.SELLVOLUME, StockID.FUTURE_ENTRUSTRATIO, StockID.FUTURE_ENTRUSTDIFF, StockID.FUTURE_VOLUMERAIO, StockID.FUTURE_VIBRATIONRATION, StockID.FUTURE_ORDERAMOUNT, StockID.FUTURE_POSITIONDIFF, StockID.FUTURE_PRICEWEIG};//价量
	/**
	 * Same ids in the same order as RETURN_STOCK_IDS, held in its own array.
	 */
	private static final int[] RETURN_ZXG_STOCK_IDS = {StockID.FUTURE_INNERCODE, StockID.FUTURE_CODE, StockID.FUTURE_NAME, StockID.FUTURE_PRICE, StockID.FUTURE_UPDOWN, StockID.FUTURE_UPDOWNRATE, StockID.FUTURE_VOLUME, StockID.FUTURE_LASTVOLUME, StockID.FUTURE_BUYPRICE, StockID.FUTURE_BUYVOLUME, StockID.FUTURE_SELLPRICE, StockID.FUTURE_SELLVOLUME, StockID.FUTURE_OPEN, StockID.FUTURE_LASTSETTLE, StockID.FUTURE_HIGH, StockID.FUTURE_LOW, StockID.FUTURE_OPENINTEREST, StockID.FUTURE_ADDPOSITION, StockID.FUTURE_PRICEWEIG, StockID.FUTURE_MARK};
	/**
	 * Column 4 here is FUTURE_PRICE_TAX, so the columns after the price are shifted by one
	 * compared with RETURN_ZXG_STOCK_IDS.
	 */
	private static final int[] RETURN_ZXG_BOCE_STOCK_IDS = {StockID.FUTURE_INNERCODE, StockID.FUTURE_CODE, StockID.FUTURE_NAME, StockID.FUTURE_PRICE, StockID.FUTURE_PRICE_TAX, StockID.FUTURE_UPDOWN, StockID.FUTURE_UPDOWNRATE, StockID.FUTURE_LASTVOLUME, StockID.FUTURE_BUYPRICE, StockID.FUTURE_BUYVOLUME, StockID.FUTURE_SELLPRICE, StockID.FUTURE_SELLVOLUME, StockID.FUTURE_VOLUME, StockID.FUTURE_ORDERAMOUNT, StockID.FUTURE_AVERAGE, StockID.FUTURE_PRICE_TAX_AVERAGE, StockID.FUTURE_OPEN, StockID.FUTURE_HIGH, StockID.FUTURE_LOW, StockID.FUTURE_LASTSETTLE, StockID.FUTURE_PRICEWEIG, StockID.FUTURE_MARK};
	/**
	 * Nine columns, ending with the date-time and FUTURE_PRICEWEIG.
	 */
	private static final int[] RETURN_QUANQIUGUZHI_IDS = {StockID.FUTURE_CODE, StockID.FUTURE_NAME, StockID.FUTURE_PRICE, StockID.FUTURE_UPDOWNRATE, StockID.FUTURE_UPDOWN, StockID.FUTURE_HIGH, StockID.FUTURE_LOW, StockID.FUTURE_DATETIME, StockID.FUTURE_PRICEWEIG};
	private static final int[] RETURN_WAIHUI_IDS = {StockID.FUTURE_CODE, StockID.FUTURE_NAME, StockID.FUTURE_PRICE, StockID.FUTURE_UPDOWNRATE, StockID.FUTURE_UPDOWN, StockID.FUTURE_OPEN, StockID.FUTURE_LASTSETTLE, StockID.FUTURE_HIGH, StockID.FUTURE_LOW, StockID.FUTURE_BUYPRICE, StockID.FUTURE_SELLPRICE, StockID.FUTURE_DATETIME, StockID.FUTURE_PRICEWEIG};
	/**
	 * RETURN_SEARCH_STOCK_IDS, RETURN_KLINE_IDS, RETURN_STOCKFUTURES_RT_IDS, RETURN_RT_ZS_IDS and
	 * RETURN_STOCK_FQ_IDS list the same sixteen ids in the same order, each as a separate array.
	 */
	private static final int[] RETURN_SEARCH_STOCK_IDS = {StockID.FUTURE_INNERCODE, StockID.FUTURE_CODE, StockID.FUTURE_NAME, StockID.FUTURE_PRICE, StockID.FUTURE_UPDOWN, StockID.FUTURE_BUYPRICE, StockID.FUTURE_BUYVOLUME, StockID.FUTURE_SELLPRICE, StockID.FUTURE_SELLVOLUME, StockID.FUTURE_VOLUME, StockID.FUTURE_OPEN, StockID.FUTURE_LASTSETTLE, StockID.FUTURE_HIGH, StockID.FUTURE_LOW, StockID.FUTURE_OPENINTEREST, StockID.FUTURE_ADDPOSITION};
	private static final int[] RETURN_KLINE_IDS = {StockID.FUTURE_INNERCODE, StockID.FUTURE_CODE, StockID.FUTURE_NAME, StockID.FUTURE_PRICE, StockID.FUTURE_UPDOWN, StockID.FUTURE_BUYPRICE, StockID.FUTURE_BUYVOLUME, StockID.FUTURE_SELLPRICE, StockID.FUTURE_SELLVOLUME, StockID.FUTURE_VOLUME, StockID.FUTURE_OPEN, StockID.FUTURE_LASTSETTLE, StockID.FUTURE_HIGH, StockID.FUTURE_LOW, StockID.FUTURE_OPENINTEREST, StockID.FUTURE_ADDPOSITION};
	/**
	 * Ends with FUTURE_REQEST_KEY after FUTURE_CODE, so the code is already stored when the key
	 * arrives and setAttributeByID can derive the exchange from it.
	 */
	private static final int[] RETURN_RT_IDS = {StockID.FUTURE_INNERCODE, StockID.FUTURE_CODE, StockID.FUTURE_NAME, StockID.FUTURE_PRICE,StockID.FUTURE_UPDOWN,StockID.FUTURE_UPDOWNRATE,StockID.FUTURE_OPEN,StockID.FUTURE_LASTSETTLE,StockID.FUTURE_VOLUME,StockID.FUTURE_OPENINTEREST,StockID.FUTURE_HIGH,StockID.FUTURE_LOW,StockID.FUTURE_CLOSE,StockID.FUTURE_OPEN_TIME,StockID.FUTURE_CLOSE_TIME, StockID.FUTURE_PRICEWEIG, StockID.FUTURE_REQEST_KEY};
	/**
	 * Same as RETURN_RT_IDS but with six ids inserted after FUTURE_CLOSE: the plain bid/ask price
	 * and volume ids and the two price-difference ids.
	 */
	private static final int[] RETURN_RT_BOCE_IDS = {StockID.FUTURE_INNERCODE, StockID.FUTURE_CODE, StockID.FUTURE_NAME, StockID.FUTURE_PRICE,StockID.FUTURE_UPDOWN,StockID.FUTURE_UPDOWNRATE,StockID.FUTURE_OPEN,StockID.FUTURE_LASTSETTLE,StockID.FUTURE_VOLUME,StockID.FUTURE_OPENINTEREST,StockID.FUTURE_HIGH,StockID.FUTURE_LOW,StockID.FUTURE_CLOSE,StockID.BUYPRICE,StockID.BUYVOLUME,StockID.SELLPRICE,StockID.SELLVOLUME, StockID.FUTURE_PRICE_TAX, StockID.FUTURE_PRICE_TAX_AVERAGE,StockID.FUTURE_OPEN_TIME,StockID.FUTURE_CLOSE_TIME, StockID.FUTURE_PRICEWEIG, StockID.FUTURE_REQEST_KEY};
	private static final int[] RETURN_STOCKFUTURES_RT_IDS = {StockID.FUTURE_INNERCODE, StockID.FUTURE_CODE, StockID.FUTURE_NAME, StockID.FUTURE_PRICE, StockID.FUTURE_UPDOWN, StockID.FUTURE_BUYPRICE, StockID.FUTURE_BUYVOLUME, StockID.FUTURE_SELLPRICE, StockID.FUTURE_SELLVOLUME, StockID.FUTURE_VOLUME, StockID.FUTURE_OPEN, StockID.FUTURE_LASTSETTLE, StockID.FUTURE_HIGH, StockID.FUTURE_LOW, StockID.FUTURE_OPENINTEREST, StockID.FUTURE_ADDPOSITION};
	private static final int[] RETURN_RT_ZS_IDS = {StockID.FUTURE_INNERCODE, StockID.FUTURE_CODE, StockID.FUTURE_NAME, StockID.FUTURE_PRICE, StockID.FUTURE_UPDOWN, StockID.FUTURE_BUYPRICE, StockID.FUTURE_BUYVOLUME, StockID.FUTURE_SELLPRICE, StockID.FUTURE_SELLVOLUME, StockID.FUTURE_VOLUME, StockID.FUTURE_OPEN, StockID.FUTURE_LASTSETTLE, StockID.FUTURE_HIGH, StockID.FUTURE_LOW, StockID.FUTURE_OPENINTEREST, StockID.FUTURE_ADDPOSITION};
	private static final int[] RETURN_STOCK_FQ_IDS = {StockID.FUTURE_INNERCODE, StockID.FUTURE_CODE, StockID.FUTURE_NAME, StockID.FUTURE_PRICE, StockID.FUTURE_UPDOWN, StockID.FUTURE_BUYPRICE, StockID.FUTURE_BUYVOLUME, StockID.FUTURE_SELLPRICE, StockID.FUTURE_SELLVOLUME, StockID.FUTURE_VOLUME, StockID.FUTURE_OPEN, StockID.FUTURE_LASTSETTLE, StockID.FUTURE_HIGH, StockID.FUTURE_LOW, StockID.FUTURE_OPENINTEREST, StockID.FUTURE_ADDPOSITION};
	/**
	 * Maps each request id to its column layout and is filled once in the static block below. A
	 * request id with no entry gives null from get, which makes the general String[] path and the
	 * JSON overload return null.
	 */
	public static final Map<Integer, int[]> RETURN_KEY_MAP = new HashMap<Integer, int[]>();

	static {
		// Several request ids share one array; for example COMMAND_LAYOUT_KLINE and every
		// COMMAND_KL_ interval map to RETURN_KLINE_IDS, so editing a shared array changes all of
		// them.
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_ZXG, RETURN_ZXG_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_BOCE_ZXG, RETURN_ZXG_BOCE_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_ZLHY, RETURN_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_DSS, RETURN_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_SQS, RETURN_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_ZJS, RETURN_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_BOHAIXIANHUO, RETURN_ZXG_BOCE_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_WAIPAN, RETURN_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_QUANQIUGUZHI, RETURN_QUANQIUGUZHI_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_WAIHUI, RETURN_WAIHUI_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_RT_QUOTE, RETURN_RT_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_RT_QUOTE_BOCE, RETURN_RT_BOCE_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_RT_QUOTE_ZJS, RETURN_RT_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_ZJLL, RETURN_ZXG_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_PMD_MARK, RETURN_ZXG_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_ZDPH, RETURN_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_HSB, RETURN_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_HB, RETURN_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_SB, RETURN_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_ZSS, RETURN_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_CHENGFEN, RETURN_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_SEARCH, RETURN_SEARCH_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_KLINE ,RETURN_KLINE_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_KL_MIN ,RETURN_KLINE_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_KL_FIVE_MIN ,RETURN_KLINE_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_KL_FIFTEEN_MIN ,RETURN_KLINE_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_KL_THIRTY_MIN ,RETURN_KLINE_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_KL_HOUR ,RETURN_KLINE_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_KL_WEEK ,RETURN_KLINE_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_KL_MONTH ,RETURN_KLINE_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_KL_SEASON ,RETURN_KLINE_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_KL_YEAR ,RETURN_KLINE_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_FUND_RT, RETURN_RT_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_RT_ZS, RETURN_RT_ZS_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_GOLD_SILVER_RT, RETURN_RT_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_HK_RT_ZS, RETURN_RT_ZS_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_INDEX_FUTURES_RT, RETURN_STOCKFUTURES_RT_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_STOCK_FQ, RETURN_STOCK_FQ_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_FUND_CLOSE, RETURN_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_FUND_OPEN, RETURN_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_BOND_COUNTRY, RETURN_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_BOND_ENTERPRISE, RETURN_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_BOND_FINANCE, RETURN_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_BOND_CONVERT, RETURN_STOCK_IDS);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_PRICE, RETURN_PRICE_IDS);
	}

	/**
	 * Builds a context from a split row. Outside the special case below, the row must have exactly
	 * as many entries as the layout: a COMMAND_LAYOUT_ZXG row needs 20 strings, and 19 or 21 give
	 * null.
	 */
	public static StockDataContext arrayToBean(int requestID, String[] source) {
		// COMMAND_LAYOUT_WAIPAN rows use a different column order than RETURN_STOCK_IDS, so
		// existIDS[ii] gives the layout position for source column ii. For example source[0] goes
		// to returnIDS[1] (FUTURE_CODE), source[2] to returnIDS[12] (FUTURE_OPEN) and source[4] to
		// returnIDS[3] (FUTURE_PRICE).
		if (R.string.COMMAND_LAYOUT_WAIPAN == requestID) {
			int[] returnIDS = RETURN_KEY_MAP.get(requestID);
			// positions in returnIDS for each leading column of source
			int[] existIDS = {1, 2, 12, 11, 3, 13, 14, 5, 4, 7, 8, 9, 10};
			// Only the first 13 columns are read, but the row must have more than 13 entries: a
			// 13-entry row returns null and a 14-entry row is accepted.
			if (source == null
					|| existIDS.length >= source.length || existIDS.length >= returnIDS.length) {
				return null;
			}
			int len = existIDS.length;
			// Layout ids that no existIDS entry points to, such as FUTURE_LOW, keep their
			// constructor value.
			StockDataContext context = new StockDataContext(requestID);
			for (int ii = 0; ii < len; ii++) {
				int i = existIDS[ii];
				context.setAttributeByID(returnIDS[i], source[ii]);
			}
			return context;
		}
		int[] returnIDS = RETURN_KEY_MAP.get(requestID);
		if (returnIDS == null || source == null || returnIDS.length != source.length) {
			return null;
		}
		int len = returnIDS.length;
		StockDataContext context = new StockDataContext(requestID);
		for (int ii = 0; ii < len; ii++) {
			context.setAttributeByID(returnIDS[ii], source[ii]);
		}
		return context;
	}

	/**
	 * JSON rows may carry extra trailing columns, since only the first layout-length entries are
	 * read; a shorter array returns null.
	 */
	public static StockDataContext arrayToBean(int requestID, JSONArray jsonArray) {
		int[] returnIDS = RETURN_KEY_MAP.get(requestID);
		if (returnIDS == null || jsonArray == null || returnIDS.length > jsonArray.length()) {
			return null;
		}
		int len = returnIDS.length;
		StockDataContext context = new StockDataContext(requestID);
		for (int ii = 0; ii < len; ii++) {
			try {
				JSONArray tempArray;
				// The four plain bid/ask ids arrive as nested arrays, and only element 0 is kept.
				// All other ids are read with getString, so bracket handling for FUTURE_BUYPRICE
				// and its siblings happens in setAttributeByID.
				if (returnIDS[ii] == StockID.BUYPRICE || returnIDS[ii] == StockID.SELLPRICE || returnIDS[ii] == StockID.BUYVOLUME || returnIDS[ii] == StockID.SELLVOLUME) {
					tempArray = jsonArray.getJSONArray(ii);
					context.setAttributeByID(returnIDS[ii], tempArray.getString(0));
				} else {
					context.setAttributeByID(returnIDS[ii], jsonArray.getString(ii));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return context;
	}
	/**
	 * Attribute ids shared by the layouts and by the switch statements in StockDataContext. The
	 * values act only as keys: column order comes from the arrays, not from these numbers. Each
	 * value must stay distinct, or the switches fail to compile on duplicate case labels.
	 */
	public class StockID {
		public final static int FUTURE_INNERCODE = 1; //期货内部代码
		public final static int FUTURE_CODE = 2; //期货代码
		public final static int FUTURE_NAME = 3; //期货名称
		public final static int FUTURE_PRICE = 4; //期货价格
		public final static int FUTURE_UPDOWN = 5; //期货涨跌值
		public final static int FUTURE_UPDOWNRATE = 32; //期货涨跌幅
		public final static int FUTURE_VOLUME = 16; //期货成交量(手)
		public final static int FUTURE_LASTVOLUME = 25; //期货单量
		public final static int FUTURE_TURNOVER = 36;
		public final static int FUTURE_BUYPRICE = 6; //期货买价
		public final static int FUTURE_BUYVOLUME = 7; //期货买量
		public final static int FUTURE_SELLPRICE = 8; //期货卖价
		public final static int FUTURE_SELLVOLUME = 9; //期货卖量
		public final static int FUTURE_OPEN = 17; //今开
		public final static int FUTURE_LASTSETTLE = 18; //昨结
		public final static int FUTURE_HIGH = 19; //最高
		public final static int FUTURE_LOW = 20; //最低
		public final static int FUTURE_OPENINTEREST = 21; //现仓
		public final static int FUTURE_ADDPOSITION = 22; //增仓
		public final static int FUTURE_SERIAL_NUMBER = 24; //序号
		public final static int FUTURE_DATETIME = 33; //日期时间
		public final static int FUTURE_LIMITUP = 34; //涨停价
		public final static int FUTURE_LIMITDOWN = 35; //跌停价
		public final static int FUTURE_CLOSE = 37;
		public final static int FUTURE_MARK = 23; //标志
		public final static int FUTURE_PRICEWEIG = 38; //正负标志
		public final static int FUTURE_EXCHANGE = 41; // 市场交易代码
		public final static int FUTURE_REQEST_KEY = 48; // 请求key
		public final static int FUTURE_OPENPOSITION = 49; // 开仓
		public final static int FUTURE_CLOSEPOSITION = 50; // 平仓
		public final static int FUTURE_AVGPRICE = 51; // 均价
		/**
		 * Separate from FUTURE_BUYPRICE and its siblings: these four are stored without bracket
		 * stripping, into their own fields.
		 */
		public final static int BUYPRICE = 52; // 买一价
		public final static int BUYVOLUME = 53; // 买一量
		public final static int SELLPRICE = 54; // 卖一价
		public final static int SELLVOLUME = 55; // 卖一量
		public final static int FUTURE_ORDERAMOUNT = 56;//委托争议总量
		public final static int FUTURE_AVERAGE = 57;
		public final static int FUTURE_PRICE_TAX = 64;//价差
		public final static int FUTURE_PRICE_TAX_AVERAGE = 65; // 均差
		public final static int FUTURE_CLOSE_AVER = 66;//均价
		public final static int FUTURE_ENTRUSTRATIO = 67;//委比
		public final static int FUTURE_ENTRUSTDIFF = 68;//委差
		public final static int FUTURE_VIBRATIONRATION = 69;//振荡幅度
		public final static int FUTURE_POSITIONDIFF = 70;// 持仓差
		public final static int FUTURE_VOLUMERAIO = 71;
		public final static int FUTURE_OPEN_TIME = 39; // 开盘时间
		public final static int FUTURE_CLOSE_TIME = 40; // 收盘时间
	}
}

/*
 * Builds GET queries for intraday and quote data, choosing the parameters by which command
 * resource id the package was created with. The first constructor sets reqnumber and the start
 * time, while the second sets name and mark and leaves reqnumber at "500". The reply is returned
 * as UTF-8 text, and getReqKey exposes innerCode as the key that tells requests apart.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.com.CommonUtils;

/**
 * 分时走势图接口
 * 
 */
public class TimeContentPackage extends DataPackage {

	private static final String GOODS_ID_TAG = "code";
	private static final String TYPE_TAG = "type";
	private static final String COLUMN_TAG = "column";
	private static final String DATE_TAG = "date";
	private static final String COUNT_TAG = "count";
	private static final String NUMBER_TAG = "number";
	/**
	 * Column list sent in the column parameter for the plain quote command and the CFFEX-prefixed
	 * quote command.
	 */
	protected static final String RT_QUOTE_TITLE_LIST = "id,code,name,price,updown,updownrate,"
			+ "open,lastsettle,volume,openinterest,high,low,lastclose,opentime,closetime,priceweight";
	/**
	 * Wider column list used only for the BOCE quote command, adding the buy, sell and pe columns.
	 */
	protected static final String RT_QUOTE_BOCE_TITLE_LIST = "id,code,name,price,updown,updownrate,"
			+ "open,lastsettle,volume,openinterest,high,low,lastclose,buyprice,buyvolume,sellprice,"
			+ "sellvolume,pe,pe2,opentime,closetime,priceweight";

	private int timeType;
	private int capability;

	private String date;
	private String innerCode;
	private String stockCode;
	private String stockName;
	private String stockMark;

	/**
	 * Default count sent as number; only the first constructor overrides it, so a package from the
	 * second constructor that reaches a start/number branch sends number=500.
	 */
	private String reqnumber = "500";
	private static final String START_TAG = "start";

	public TimeContentPackage(int requestID, String innerCode, String code,
			int timeType, int capability, String reqnumber, String starttime) {
		super();
		this.requestID = requestID;
		this.innerCode = innerCode;
		this.stockCode = code;
		this.timeType = timeType;
		this.capability = capability;
		this.reqnumber = reqnumber;
		// The start time is kept in date, which the start/number branches send as start and the
		// default branch sends as date.
		this.date = starttime;
	}

	public TimeContentPackage(int requestID, String innerCode,
			String stockCode, String stockName, String stockMark, int timeType,
			int capability, String date) {
		super();
		this.requestID = requestID;
		this.innerCode = innerCode;
		this.stockCode = stockCode;
		this.stockName = stockName;
		this.stockMark = stockMark;
		this.timeType = timeType;
		this.capability = capability;
		this.date = date;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// The four intraday commands here and the precious-metals command below build the same
		// code/start/number query from innerCode.
		if (requestID == R.string.COMMAND_LAYOUT_RT
				|| requestID == R.string.COMMAND_HK_RT_ZS
				|| requestID == R.string.COMMAND_FUND_RT
				|| requestID == R.string.COMMAND_LAYOUT_RT_BOCE)

		{

			String reqdateString = date;
			param.append(GOODS_ID_TAG).append("=").append(innerCode)
					.append("&").append(START_TAG).append("=")
					.append(reqdateString).append("&").append(NUMBER_TAG)
					.append("=").append(reqnumber);
		} else if (requestID == R.string.COMMAND_GOLD_SILVER_RT) { // 贵金属
			// Produces the same query as the branch above; for example, innerCode abc, date d and
			// reqnumber 500 give code=abc&start=d&number=500.
			String reqdateString = date;
			param.append(GOODS_ID_TAG).append("=").append(innerCode)
					.append("&").append(START_TAG).append("=")
					.append(reqdateString).append("&").append(NUMBER_TAG)
					.append("=").append(reqnumber);
		} else if (requestID == R.string.COMMAND_INDEX_FUTURES_RT) {// 股指期货
			// 前置处理code，加CFFEX前缀
			String reqCode = "CFFEX" + stockCode;
			// This branch reads stockCode rather than innerCode, so stockCode X1 gives
			// code=CFFEXX1&start=<date>&number=<reqnumber>.
			String reqTime = date;
			param.append(GOODS_ID_TAG).append("=").append(reqCode).append("&")
					.append(START_TAG).append("=").append(reqTime).append("&")
					.append(NUMBER_TAG).append("=").append(reqnumber);
		} else if (requestID == R.string.COMMAND_LAYOUT_RT_QUOTE) {
			param.append(GOODS_ID_TAG).append("=").append(innerCode).append("&")
					.append(COLUMN_TAG).append("=").append(RT_QUOTE_TITLE_LIST);
		} else if (requestID == R.string.COMMAND_LAYOUT_RT_QUOTE_BOCE) {
			param.append(GOODS_ID_TAG).append("=").append(innerCode).append("&")
					.append(COLUMN_TAG).append("=")
					.append(RT_QUOTE_BOCE_TITLE_LIST);
		} else if (requestID == R.string.COMMAND_LAYOUT_RT_QUOTE_ZJS) {
			// The ZJS quote command also puts CFFEX in front of stockCode and asks for the plain
			// column list.
			param.append(GOODS_ID_TAG).append("=")
					.append("CFFEX" + stockCode).append("&").append(COLUMN_TAG)
					.append("=").append(RT_QUOTE_TITLE_LIST);
		} else if (requestID == R.string.COMMAND_LAYOUT_RT_ZS) {
			// This index command sends only the code and a fixed mark=1.
			param.append(GOODS_ID_TAG).append("=").append(innerCode).append("&")
					.append("mark").append("=").append("1");
		} else {
			// Any other command id lands here and sends timeType, capability and date, e.g.
			// code=abc&type=1&count=60&date=d; a null field is appended as the text "null".
			param.append(GOODS_ID_TAG).append("=").append(innerCode).append("&")
					.append(TYPE_TAG).append("=").append(timeType).append("&")
					.append(COUNT_TAG).append("=").append(capability)
					.append("&").append(DATE_TAG).append("=").append(date);
		}
		return param.toString();
	}

	/**
	 * 重写获取数据对象的方法
	 */
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public int getTimeType() {
		return timeType;
	}

	/**
	 * 请求方式
	 */
	@Override
	public String getRequestMethod() {
		return "GET";
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public String getStockMark() {
		return stockMark;
	}

	public String getReqKey() {
		// 请求的是哪只，唯一的标识
		return innerCode;
	}
}

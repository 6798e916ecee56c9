/*
 * Builds the GET query for history requests and returns the response bytes in tempData as a UTF-8
 * string. Both constructors store the request ID, codes, type and count. The first takes the start
 * as an int and the second takes it as text. Only the query reads these values back, and the
 * getters expose them to callers.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.com.CommonUtils;

/**
 * 历史走势图接口
 * 
 * number在请求中以负数发送
 */
public class TimeContentJsonPackage extends DataPackage {

	private static final String GOODS_ID_TAG = "code";
	private static final String TYPE_TAG = "type";
	private static final String NUMBER_TAG = "number";
	private static final String START_TAG = "start";

	private int timeType;
	private String innerCode;
	private String stockCode;
	private String stockName;
	private String stockMark;

	/**
	 * Set only by the int constructor and never read when the query is built; only startDateStr
	 * goes into the query.
	 */
	private int start;
	private int number;// 请求返回数据数量
	private String startDateStr;

	public TimeContentJsonPackage(int requestID, String innerCode,
			String stockCode, String stockMark, int timeType, int start,
			int number) {
		super();
		this.requestID = requestID;
		this.innerCode = innerCode;
		this.stockCode = stockCode;
		this.stockMark = stockMark;
		this.timeType = timeType;
		this.start = start;
		// The query reads only startDateStr, so the int start is turned into text here.
		this.startDateStr = String.valueOf(start);
		this.number = number;
	}

	/**
	 * 新历史数据添加
	 */
	public TimeContentJsonPackage(int requestID, String innerCode,
			String stockCode, String stockMark, int timeType,
			String startDateStr, int number) {
		super();
		this.requestID = requestID;
		this.innerCode = innerCode;
		this.stockCode = stockCode;
		this.stockMark = stockMark;
		this.timeType = timeType;
		this.startDateStr = startDateStr;
		this.number = number;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();		
		// requestID is compared against Android R.string resource IDs; any ID not in this list
		// skips the block and returns an empty query.
		if (requestID == R.string.COMMAND_LAYOUT_KLINE
				|| requestID == R.string.COMMAND_KL_MIN
				|| requestID == R.string.COMMAND_KL_FIVE_MIN
				|| requestID == R.string.COMMAND_KL_FIFTEEN_MIN
				|| requestID == R.string.COMMAND_KL_THIRTY_MIN
				|| requestID == R.string.COMMAND_KL_HOUR
				|| requestID == R.string.COMMAND_KL_WEEK
				|| requestID == R.string.COMMAND_KL_MONTH
				|| requestID == R.string.COMMAND_KL_SEASON
				|| requestID == R.string.COMMAND_KL_YEAR) {

			// number always gets a minus sign in front; e.g. innerCode X, timeType 5, startDateStr
			// 0 and number 100 give code=X&type=5&start=0&number=-100, and a negative number would
			// come out as --100.
			param.append(GOODS_ID_TAG).append("=").append(innerCode)
					.append("&").append(TYPE_TAG).append("=").append(timeType)
					.append("&").append(START_TAG).append("=")
					.append(startDateStr).append("&").append(NUMBER_TAG)
					.append("=").append("-").append(number);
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

	public String getInnerCode() {
		return innerCode;
	}

	public String getStockName() {
		return stockName;
	}

	public String getStockMark() {
		return stockMark;
	}


}

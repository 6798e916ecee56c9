/*
 * Collects the parsed reply of one request. setMessage reads a JSON array of message/state objects
 * into a single state and text, and setList reads a JSON array of stock objects into
 * LocalStockData items. The result can be parcelled, but only requestID, state, msg and the stock
 * list cross the parcel; the per-item arrays stay behind.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.spotdazong.com.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自选股数据上下文
 * */
public class MyGoodsDataContext implements Parcelable {
	public MyGoodsDataContext(int requestID) {
		this.requestID = requestID;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must match the Parcel constructor. stateArray, msgArray and sbMsg are not
	 * written, so they are null after unparcelling.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.requestID);
		out.writeInt(this.state);
		out.writeString(this.msg);
		out.writeList(this.myStock);

	}

	/**
	 * sbMsg is created before the try so that a malformed array still leaves msg as empty text.
	 * Items whose state is 1, 3, 6 or 7 add nothing; every other item adds its message plus 。,
	 * e.g. states 1 and 2 with messages a and b give msg b。. state becomes STATE_CODE1 when
	 * CommonUtils.isNull accepts the joined text, and -1 otherwise.
	 */
	public void setMessage(String message) {
		if (!CommonUtils.isNull(message)) {
			sbMsg = new StringBuffer();
			try {
				JSONArray jarray = new JSONArray(message);

				if (jarray != null && jarray.length() != 0) {
					int len = jarray.length();
					// Both arrays are sized to the item count and filled by index in parseItemMsg,
					// replacing those from any earlier call.
					stateArray = new int[len];
					msgArray = new String[len];
					for (int i = 0; i < len; i++) {
						parseItemMsg(jarray.getString(i), i);
					}
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}

			msg = sbMsg.toString();
			if (CommonUtils.isNull(msg)) {
				state = STATE_CODE1;
			} else {
				state = -1;
			}

		}
	}

	/**
	 * Adds to any list already held, so two calls accumulate; items that fail to parse are
	 * skipped. On an instance built with the public constructor, myStock stays null until a
	 * non-empty array arrives.
	 */
	public void setList(String listString) {
		if (!CommonUtils.isNull(listString)) {
			try {
				JSONArray jarray = new JSONArray(listString);

				if (jarray != null && jarray.length() != 0) {
					int len = jarray.length();
					if (myStock == null) {
						myStock = new ArrayList<LocalStockData>();
					}
					for (int i = 0; i < len; i++) {
						LocalStockData stock = parseItemList(jarray
								.getString(i));
						if (stock != null) {
							myStock.add(stock);
						}
					}
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * A missing key among the four makes getString throw, and the item then returns null instead
	 * of a partly filled stock.
	 */
	private LocalStockData parseItemList(String json) {
		LocalStockData stock = null;
		if (CommonUtils.isNull(json)) {

		} else {
			stock = new LocalStockData();
			try {
				JSONObject jobj = new JSONObject(json);
				String fld_name = jobj.getString("fld_name");
				String fld_code = jobj.getString("fld_code");
				String fld_incode = jobj.getString("fld_incode");
				String fld_tradestation = jobj
						.getString("fld_tradestation");

				stock.setName(fld_name);
				stock.setCode(fld_code);
				stock.setInnerCode(fld_incode);
				stock.setMarket(fld_tradestation);

			} catch (JSONException e) {
				e.printStackTrace();
				stock = null;
			}
		}
		return stock;
	}

	/**
	 * If message is missing, neither slot is set. If state is missing, msgArray keeps the text
	 * while stateArray keeps 0 and nothing is appended.
	 */
	private void parseItemMsg(String json, int i) {
		if (!CommonUtils.isNull(json)) {
			if (sbMsg == null) {
				sbMsg = new StringBuffer();
			}
			try {
				JSONObject jobj = new JSONObject(json);
				msgArray[i] = jobj.getString("message");// message
				stateArray[i] = jobj.getInt("state");// state
				if ((stateArray[i] == STATE_CODE1)
						|| (stateArray[i] == STATE_CODE3)
						|| (stateArray[i] == STATE_CODE6)
						|| (stateArray[i] == STATE_CODE7)) {

				} else {
					sbMsg.append(msgArray[i]).append("。");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static final Parcelable.Creator<MyGoodsDataContext> CREATOR = new Parcelable.Creator<MyGoodsDataContext>() {

		@Override
		public MyGoodsDataContext createFromParcel(Parcel source) {
			return new MyGoodsDataContext(source);
		}

		@Override
		public MyGoodsDataContext[] newArray(int size) {
			return new MyGoodsDataContext[size];
		}

	};

	public static Parcelable.Creator<MyGoodsDataContext> getCreator() {
		return CREATOR;
	}

	/**
	 * myStock is a new list here, so it is never null after unparcelling.
	 */
	private MyGoodsDataContext(Parcel in) {
		this.requestID = in.readInt();
		this.state = in.readInt();
		this.msg = in.readString();
		myStock = new ArrayList<LocalStockData>();
		in.readList(myStock, LocalStockData.class.getClassLoader());
	}

	/**
	 * 用于标识该数据上下文是获取什么命令的数据
	 * */
	private int requestID;

	/** 结果状态码 */
	private int state;
	/** 结果描述信息（回显信息） */
	private String msg;

	private int[] stateArray;

	private String[] msgArray;

	/** 数据上下文数据列表 */
	private List<LocalStockData> myStock;

	private StringBuffer sbMsg;

	/**
	 * Only codes 1, 3, 6 and 7 are read, as the states whose messages are left out of msg.
	 */
	private static final int STATE_CODE0 = 0x00;
	private static final int STATE_CODE1 = 0x01;
	private static final int STATE_CODE2 = 0x02;
	private static final int STATE_CODE3 = 0x03;
	private static final int STATE_CODE4 = 0x04;
	private static final int STATE_CODE5 = 0x05;
	private static final int STATE_CODE6 = 0x06;
	private static final int STATE_CODE7 = 0x07;
	private static final int STATE_CODE8 = 0x08;
	private static final int STATE_CODE9 = 0x09;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int[] getStateArray() {
		return stateArray;
	}

	public void setStateArray(int[] stateArray) {
		this.stateArray = stateArray;
	}

	public String[] getMsgArray() {
		return msgArray;
	}

	public void setMsgArray(String[] msgArray) {
		this.msgArray = msgArray;
	}

	public List<LocalStockData> getMyStock() {
		return myStock;
	}

	public void setMyStock(List<LocalStockData> myStock) {
		this.myStock = myStock;
	}

	public int getRequestID() {
		return requestID;
	}

	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}

}

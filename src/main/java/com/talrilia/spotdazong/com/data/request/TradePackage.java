/*
 * Builds GET queries for trade commands and returns the reply as UTF-8 text. The three
 * constructors fill requestID alone, requestID with type, or requestID with both id and type, and
 * getRequestData reads whichever fields the command needs.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.com.CommonUtils;

/**
 * 交易相关接口
 * 
 * 
 */
public class TradePackage extends DataPackage {

	public static final String ID_TAG = "id";
	public static final String TYPE_TAG = "type";
	private String type;
	private String id;

	public TradePackage(int requestID) {
		super();
		this.requestID = requestID;
	}

	public TradePackage(int requestID, String id, String type) {
		super();
		this.requestID = requestID;
		this.id = id;
		this.type = type;
	}

	public TradePackage(int requestID, String type) {
		super();
		this.requestID = requestID;
		this.type = type;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	/**
	 * 传送方式
	 */
	@Override
	public String getRequestMethod() {
		return "GET";
	}

	/**
	 * 请求包体内容
	 */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// Broker sends type only, down sends type then id, and pkginfo sends id only; any other
		// requestID yields an empty query. A field the chosen constructor left null is appended as
		// "null".
		if (requestID == R.string.COMMAND_TRADE_BROKER) {
			param.append(TYPE_TAG).append("=").append(type);
		} else if (requestID == R.string.COMMAND_TRADE_DOWN) {
			param.append(TYPE_TAG).append("=").append(type).append("&")
					.append(ID_TAG).append("=").append(id);
		} else if (requestID == R.string.COMMAND_TRADE_PKGINFO) {
			param.append(ID_TAG).append("=").append(id);
		}
		return param.toString().trim();
	}

	/**
	 * 解包
	 */
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}

package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.com.CommonUtils;

/**
 * @Title: DataPackage.java
 * @Description: 请求包的基类。子类给出请求ID、请求参数、请求方式和包头类型，
 *               Network/HttpClient 发送后把返回状态和数据写回本包，再由子类的 getData 解析。
 */
public abstract class DataPackage {

	/**
	 * 请求ID（R.string.COMMAND_*），Network 按它选择请求地址
	 */
	protected int requestID;

	/**
	 * 服务器返回的原始数据
	 */
	protected byte[] tempData;

	/**
	 * 返回状态。HttpClient 按包头写入（0 正常，1 停盘），
	 * 请求未得到回应时保持 -100，调用方以 "> -100" 判断是否有回应
	 */
	private int state = -100;

	/**
	 * 随请求发送的 Cookie 各部分，空的部分不发送
	 */
	protected String cookie;
	/**
	 * Subclasses set these fields; a field left null is returned as null by its getter.
	 */
	protected String snapCookie;
	protected String loginStateCookie;
	protected String auth_userid;
	protected String auth_username;

	/**
	 * requestSplit 所用的分隔符：COMPARTA 分行，COMPARTB 分字段
	 */
	protected String COMPARTA = ";";
	/**
	 * Not final, so a subclass can change either delimiter before calling requestSplit.
	 */
	protected String COMPARTB = ",";

	/**
	 * 包头类型，见 HttpClient.readDataToCache
	 */
	public abstract int headerSize();

	/**
	 * 请求参数（GET 时拼在地址后，POST 时作为请求体）
	 */
	public abstract String getRequestData();

	/**
	 * 把返回数据解析为调用方需要的对象
	 */
	public abstract Object getData() throws Exception;

	/**
	 * "GET" 或 "POST"
	 */
	public abstract String getRequestMethod();

	/**
	 * 把返回数据按 COMPARTA 分行、每行按 COMPARTB 分字段
	 * 
	 * @return String[][]，无数据时为 null
	 */
	public Object requestSplit() throws Exception {
		// A null result from the split is passed on as null, not as an empty array.
		String[] rows = CommonUtils.split(CommonUtils.toUTF8Str(tempData), COMPARTA);
		if (rows == null) {
			return null;
		}
		String[][] result = new String[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			result[i] = CommonUtils.split(rows[i], COMPARTB);
		}
		return result;
	}

	public int getRequestID() {
		return requestID;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		// Anything above -100 means the server answered.
		this.state = state;
	}

	public void setTempData(byte[] tempData) {
		this.tempData = tempData;
	}

	public String getCookie() {
		return cookie;
	}

	public String getSnapCookie() {
		return snapCookie;
	}

	public String getLoginStateCookie() {
		return loginStateCookie;
	}

	public String getAuth_userid() {
		return auth_userid;
	}

	public String getAuth_username() {
		return auth_username;
	}
}

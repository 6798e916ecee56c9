/*
 * Builds PushEntity objects from push payload JSON through two static factories, since the
 * constructor is private. The one-argument factory reads an aps object nested in the payload. It
 * first tries the news form keyed by nid, and if nid is absent it parses the same text again in
 * the strategy form, keyed by name, code, hid, alert, time and mis. The two-argument factory reads
 * nid and time from the top level and takes the alert from the given title.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.util.LogUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Type codes stored in msg; an entity that never gets a type code keeps the int default 0,
	 * which matches none of these.
	 */
	public static final int MSG_INVALID = -1;
	public static final int MSG_NEWS = 41;
	public static final int MSG_CLH = 42;
	public static final int MSG_CLH_JY = 92;
	private String pid;
	private String alert;
	private String time;// 推送的时间
	private int msg;// 推送消息主题
	private String stockName, stockCode, innerCode;

	private PushEntity() {

	}

	public int getMsg() {
		return msg;
	}

	public void setMsg(int msg) {
		this.msg = msg;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public String getTime() {
		return time;
	}

	/**
	 * When time splits into exactly two parts at a space, the part after the space is returned, so
	 * "d 10:05" gives "10:05". A time with no space or with several spaces is returned whole, and
	 * null or empty gives an empty string.
	 */
	public String getShowTime() {
		String strDate = "";
		if (time != null && !"".equals(time)) {
			String arr[] = time.split(" ");
			if (arr != null && arr.length == 2) {
				strDate = arr[1];
			} else {
				strDate = time;
			}
		}
		return strDate;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	/**
	 * Returns null for empty input, JSON that fails to parse, or an empty nid; a push without nid is
	 * read as a strategy push (paresCLH).
	 */
	public static PushEntity createIntance(String s) {
		PushEntity pushEntity = null;
		if (CommonUtils.isNull(s)) {
			pushEntity = null;
		} else {
			pushEntity = PushEntity.paresNews(s);
			// A news-form result with no pid means nid was absent, so the text is parsed again in
			// the strategy form; an empty nid has already produced null.
			if (pushEntity != null && pushEntity.getPid() == null) { // 无nid：策略海推送
				pushEntity = PushEntity.paresCLH(s);
			}
		}
		return pushEntity;

	}

	/**
	 * 初始化极光的推送
	 */
	public static PushEntity createIntance(String strTitle, String s) {
		PushEntity pushEntity = null;
		if (CommonUtils.isNull(s)) {
			pushEntity = null;
		} else {
			pushEntity = PushEntity.paresJGNews(strTitle, s);
		}
		return pushEntity;
	}

	/**
	 * 极光推验证
	 */
	private static PushEntity paresJGNews(String strTitle, String msg) {
		PushEntity pushEntity = null;
		if (CommonUtils.isNull(msg)) {
			pushEntity = null;
		} else {

			JSONObject jObj = null;
			try {
				jObj = new JSONObject(msg);
			} catch (JSONException e1) {
				LogUtils.d("", "推送格式不对");
				pushEntity = null;
				return null;
			}

			pushEntity = new PushEntity();
			try {

				pushEntity.setMsg(MSG_NEWS);
				pushEntity.setAlert(strTitle);

				// getString throws when nid is absent; that is caught below and null is returned
				// since the pid is still unset.
				String nid = jObj.getString("nid");
				pushEntity.setPid(nid);
				if (nid == null || nid.equals("")) {
					pushEntity = null;
				} else {
					String time = jObj.getString("time");
					pushEntity.setTime(time);
				}

			} catch (JSONException e) {
				// Reaching here with a pid set means nid was read but time was missing, so the
				// entity is kept without a time.
				if (pushEntity != null && pushEntity.getPid() == null) {
					pushEntity = null;
				}
			}
		}
		return pushEntity;
	}

	/**
	 * 普推验证
	 */
	private static PushEntity paresNews(String msg) {
		PushEntity pushEntity = null;
		if (CommonUtils.isNull(msg)) {
			pushEntity = null;
		} else {
			JSONObject object = null;
			try {
				object = new JSONObject(msg);
			} catch (JSONException e1) {
				LogUtils.d("", "推送格式不对");
				return null;
			}

			JSONObject jObj = null;
			try {
				// aps is read as a string and parsed again as its own JSON object; a missing aps
				// key ends with null.
				String str = object.getString("aps");
				if (CommonUtils.isNull(str))
					return null;
				jObj = new JSONObject(str);
			} catch (JSONException e1) {
				LogUtils.d("", "推送的内容格式不对");
				return null;
			}

			pushEntity = new PushEntity();
			try {
				pushEntity.setMsg(MSG_NEWS);

				String nid = jObj.getString("nid");
				pushEntity.setPid(nid);
				// When nid is missing, getString throws before setPid, so the empty catch leaves
				// an entity with a null pid. createIntance takes that as the signal to try the
				// strategy form.
				if (nid == null || nid.equals("")) {
					pushEntity = null;
				} else {

					// A missing alert or time ends the try early, and the entity is returned with
					// only the fields read before it.
					String alert = jObj.getString("alert");
					pushEntity.setAlert(alert);

					String time = jObj.getString("time");
					pushEntity.setTime(time);
				}

			} catch (JSONException e) {
			}
		}
		return pushEntity;
	}

	private static PushEntity paresCLH(String msg) {
		PushEntity pushEntity = null;
		if (CommonUtils.isNull(msg)) {
			pushEntity = null;
		} else {
			JSONObject object = null;
			try {
				object = new JSONObject(msg);
			} catch (JSONException e1) {
				LogUtils.d("", "推送格式不对");
				return null;
			}

			JSONObject jObj = null;
			try {
				String str = object.getString("aps");
				if (CommonUtils.isNull(str))
					return null;
				jObj = new JSONObject(str);
			} catch (JSONException e1) {
				LogUtils.d("", "推送的内容格式不对");
				return null;
			}

			pushEntity = new PushEntity();
			try {

				// Each getString here throws on a missing key, and the empty catch returns the
				// entity filled up to that point, with msg still 0.
				String stockName = jObj.getString("name");
				pushEntity.setStockName(stockName);

				String code = jObj.getString("code");
				pushEntity.setStockCode(code);

				String hid = jObj.getString("hid");
				pushEntity.setInnerCode(hid);

				String alert = jObj.getString("alert");
				pushEntity.setAlert(alert);

				String time = jObj.getString("time");

				String mid = jObj.getString("mis");
				// mis decides the type: 91 gives MSG_CLH and 92 gives MSG_CLH_JY. Any other
				// non-empty value leaves msg at 0, and an empty mis returns null.
				if (mid == null || mid.equals("")) {
					pushEntity = null;
				} else {
					if (mid.equals("91")) {
						pushEntity.setMsg(MSG_CLH);
					} else if (mid.equals("92")) {
						pushEntity.setMsg(MSG_CLH_JY);
					}
					pushEntity.setTime(time);
				}

			} catch (JSONException e) {
			}
		}
		return pushEntity;
	}

}

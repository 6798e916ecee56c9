/*
 * Builds requests that add or delete watch-list entries. The constructor stores session cookies
 * and user fields as name=value strings together with the list of stocks, and getRequestData turns
 * that list into a data= parameter holding a JSON-style array with one object per stock. The
 * request id picks the edit flag written into every object, and getData picks the reply charset:
 * UTF-8 for COMMAND_DEL_MYGOODS_ and COMMAND_ADD_MYGOODS_, GBK otherwise. Requests always go out
 * as GET.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.resolver.impl.LocalStockData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

/**
* @Title: MyGoodsManage.java
* @Description: 自选股管理类：
 */
public class MyGoodsManage extends DataPackage {

	/** 标签--股票代码 */
	private static final String Code_Tag = "code";
	private static final String FLD_CODE = "fld_code";
	private static final String FLD_NAME = "fld_name";
	private static final String FLD_TRADESTATION = "fld_tradestation";
	private static final String FLD_TYPE = "fld_type";

	private static final String FLD_INCODE = "fld_incode";

	private static final String EDIT = "edit";

	private static final String INNERCODE_TAG = "innercode";

	private static final String GROUPID_TAG = "groupid";

	/** 增量更新标签 */
	private static final String MT_TAG = "mt";

	private static final String TOKEN_Tag = "userToken";

	private static final String SNAPCOOKIE_Tag = "SnapCookie";

	private static final String LOGINSTATECOOKIE_Tag = "LoginStateCookie";

	private static final String USERID_Tag = "userid";

	private static final String USERNAME_Tag = "username";

	private String groupid = "0";

	private String code;

	private String userId;

	private String token;
	private String innercodes;


	/**
	 * 自选股股票
	 */
	private Vector<LocalStockData> dataList;

	/**
	 * @param requestID
	 *            命令ID
	 * @param userid
	 *            用户id
	 * @param username
	 *            用户名
	 * @param token
	 *            cookie
	 */

	public MyGoodsManage(int requestID, String userid, String username,
			String token, String snapCookie, String loginStateCookie,
			Vector<LocalStockData> m_dataList) {
		this.requestID = requestID;
		this.cookie = "userToken=" + token;
		this.snapCookie = "snapCookie=" + snapCookie;
		this.loginStateCookie = "loginStateCookie=" + loginStateCookie;
		this.auth_userid = "userid=" + userid;
		this.auth_username = "username=" + username;

		// A null user name gives username= with an empty value instead of the text null; if GBK is
		// unsupported the raw name is kept.
		String userNameEncode = username;
		try {
			if (username == null) {
				userNameEncode = "";
			} else {
				userNameEncode = URLEncoder.encode(username, "GBK");
			}
			
		} catch (UnsupportedEncodingException e) {

		}

		this.auth_username = "username=" + userNameEncode;

		// The vector is stored as given, so changes made to it before getRequestData shows up in
		// the body.
		this.dataList = m_dataList;

	}

	@Override
	public String getRequestMethod() {
		return "GET";

	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {

		StringBuffer paramBuffer = new StringBuffer();

		paramBuffer.append("data=");

		// Edit flag: 2 for delete, 1 for add, 0 for any other id.
		int edit = 0;
		if (this.requestID == R.string.COMMAND_DEL_MYGOODS) {
			edit = 2; // 删除自选股
		}else if(this.requestID == R.string.COMMAND_ADD_MYGOODS){
			edit = 1; // 增添自选股
		}

		// A null or empty list yields just data= with no array.
		if (dataList == null || dataList.size() == 0) {
			return paramBuffer.toString();
		}

		paramBuffer.append("[");

		for (int i = 0; i < dataList.size(); i++) {
			paramBuffer.append("{");
			LocalStockData sdc = dataList.get(i);
			 String fname =sdc.getName();
			 // Names are UTF-8 percent-encoded unless CommonUtils.isNull reports them empty; code,
			 // market and inner code are written as they are.
			 if(!CommonUtils.isNull(fname)){
				 try {
					fname = URLEncoder.encode(fname, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
			 }
			// Example for one stock on delete:
			// data=[{"fld_name":"A","fld_code":"600000","fld_type":"0","fld_tradestation":"SH","fld_incode":"1","edit":"2"}].
			paramBuffer.append("\"").append(FLD_NAME).append("\"").append(":")
					.append("\"").append(fname).append("\"")
					.append(",");
			paramBuffer.append("\"").append(FLD_CODE).append("\"").append(":")
					.append("\"").append(sdc.getCode()).append("\"")
					.append(",");
			paramBuffer.append("\"").append(FLD_TYPE).append("\"").append(":")
					.append("\"").append("0").append("\"").append(",");
			paramBuffer.append("\"").append(FLD_TRADESTATION).append("\"")
					.append(":").append("\"").append(sdc.getMarket()).append(
							"\"").append(",");
			paramBuffer.append("\"").append(FLD_INCODE).append("\"")
					.append(":").append("\"").append(sdc.getInnerCode())
					.append("\"").append(",");
			paramBuffer.append("\"").append(EDIT).append("\"").append(":")
			.append("\"").append(edit)
			.append("\"");
			
			paramBuffer.append("}");

			// Commas go between objects only, never after the last one.
			if (i != dataList.size()- 1) {
				paramBuffer.append(",");
			}

		}

		 paramBuffer.append("]");

		return paramBuffer.toString();

	}

	/**
	 * 修改返回数据
	 */
	@Override
	public Object getData() throws Exception {
		// These ids end in an underscore, unlike the ones tested in getRequestData; every other id
		// is read as GBK.
		return (this.requestID == R.string.COMMAND_DEL_MYGOODS_ || this.requestID == R.string.COMMAND_ADD_MYGOODS_) ? CommonUtils.toUTF8Str(tempData)
				: CommonUtils.toStr(tempData, "gbk");
	}

}

/*
 * Receives WeChat's callbacks. onCreate registers with WeChat, passes the launching intent to
 * WxUtil.handleIntent with this activity as the handler, and then finishes at once. When onReq
 * sees a get-message request, it sets the WeChat mode flag and opens GridActivity with the
 * original extras.
 */
package com.talrilia.spotdazong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrilia.spotdazong.GridActivity;
import com.talrilia.spotdazong.util.Util;
import com.talrilia.spotdazong.wx.WxUtil;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.ConstantsAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信入口：微信按约定打开本包的 wxapi.WXEntryActivity。微信向本应用要内容时，以微信入口标识
 * (Util.WEIXINTYPE) 打开自选页（action WxUtil.action，带上微信的请求），自选页转到搜索，
 * 选中的行情图由 WxUtil.responseToWx 发回微信。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WxUtil.regToWeiXin(this);
		WxUtil.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
		if (req.getType() == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
			Util.setIntentParams(Util.WEIXINTYPE);
			Intent intent = new Intent(WxUtil.action);
			intent.setClass(this, GridActivity.class);
			// Copies the extras of the intent that opened this activity, which carry WeChat's
			// request, onto the new intent.
			intent.putExtras(getIntent());
			startActivity(intent);
		}
	}
}

/*
 * Shows countdown messages on the change-password SMS button of ChangeUserInfoActivity, reading
 * the message's what field as the seconds left.
 */
package com.unionpay.upomp.tbow.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

/**
 * 短信验证码倒计时Handler类。
 * 用于更新【短信验证码】获取按钮的倒计时显示。
 */
final class SecondaryCountdownHandler extends Handler{
	private ChangeUserInfoActivity bindPage;
	
	SecondaryCountdownHandler(ChangeUserInfoActivity bindPage) {
		this.bindPage = bindPage;
	}
	
	/**
	 * 【短信验证码】倒计时处理。
	 */
	@Override
	public final void handleMessage(Message msg) {
		// A positive value such as 5 shows "5" in grey with clicks off. 0 or less brings back
		// black text, title entry 16 and clicking.
		if (msg.what > 0) {
			bindPage.btnGetShortMessageChangePass.setTextColor(Color.GRAY);
			bindPage.btnGetShortMessageChangePass.setText(msg.what + "");
			bindPage.btnGetShortMessageChangePass.setClickable(false);
		} else {
			bindPage.btnGetShortMessageChangePass.setTextColor(Color.BLACK);
			bindPage.btnGetShortMessageChangePass.setText(ChangeUserInfoActivity.getTitleName(16));
			bindPage.btnGetShortMessageChangePass.setClickable(true);
		}
	}
}

/*
 * Shows countdown messages on the phone-change SMS button of ChangeUserInfoActivity, reading the
 * message's what field as the seconds remaining.
 */
package com.unionpay.upomp.tbow.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

/**
 * 短信验证码倒计时Handler类。
 * 用于更新【短信验证码】获取按钮的倒计时显示。
 */
final class PrimaryCountdownHandler extends Handler{
	private ChangeUserInfoActivity bindPage;
	
	PrimaryCountdownHandler(ChangeUserInfoActivity bindPage) {
		this.bindPage = bindPage;
	}
	
	/**
     * 倒计时期间按钮显示剩余秒数且不可点击，结束后恢复按钮文字并允许点击。
     */
	@Override
	public final void handleMessage(Message msg) {
		// A value such as 60 shows "60" in grey and disables clicks. 0 or below restores black
		// text, title entry 16 and clicking. This handler does not call the base handleMessage.
		if (msg.what > 0) {
			bindPage.btnGetShortMessagePhoneNum.setTextColor(Color.GRAY);
			bindPage.btnGetShortMessagePhoneNum.setText(msg.what + "");
			bindPage.btnGetShortMessagePhoneNum.setClickable(false);
		} else {
			bindPage.btnGetShortMessagePhoneNum.setTextColor(Color.BLACK);
			bindPage.btnGetShortMessagePhoneNum.setText(ChangeUserInfoActivity.getTitleName(16));
			bindPage.btnGetShortMessagePhoneNum.setClickable(true);
		}
	}
}

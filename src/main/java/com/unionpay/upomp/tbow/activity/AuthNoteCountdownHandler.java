/*
 * Turns each countdown message into the state of the pay page's authentication SMS-code button,
 * reading the message's what field as the seconds left.
 */
package com.unionpay.upomp.tbow.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

/**
 * 鉴权短信验证码获取按钮的倒计时Handler。
 * 用于更新鉴权验证码按钮的可点击状态以及剩余时间显示。
 */
final class AuthNoteCountdownHandler extends Handler {
	private PayActivity payPage;
	
	AuthNoteCountdownHandler(PayActivity payPage) {
		this.payPage = payPage;
	}
	
	/**
	 * 倒计时期间按钮显示剩余秒数且不可点击，结束后恢复按钮文字并允许点击。
	 */
	@Override
	public final void handleMessage(Message msg) {
		// A positive value such as 42 shows "42" in grey and blocks clicks. Zero or below ends the
		// countdown and restores black text, clicking and title entry 16.
		if (msg.what > 0) {
			payPage.payItAuth.btn_tbow_auth_note_checkout.setTextColor(Color.GRAY);
			payPage.payItAuth.btn_tbow_auth_note_checkout.setText("" + msg.what);
			payPage.payItAuth.btn_tbow_auth_note_checkout.setClickable(false);
		} else {
			payPage.payItAuth.btn_tbow_auth_note_checkout.setTextColor(Color.BLACK);
			payPage.payItAuth.btn_tbow_auth_note_checkout.setText(PayActivity.getTitleName(16));
			payPage.payItAuth.btn_tbow_auth_note_checkout.setClickable(true);
		}
		super.handleMessage(msg);
	}
}

/*
 * Handler that redraws the password recovery page's SMS code button from a countdown value in
 * Message.what.
 */
package com.unionpay.upomp.tbow.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

/**
 * @func 找回登录名或密码页面获取短信验证码按钮倒计时处理Handler
 */
final class UserMainCountdownHandler extends Handler {
	
	private GetPasswordActivity owner;
	
	UserMainCountdownHandler( GetPasswordActivity activity ){
		
		this.owner = activity;
		
	}
	
	@Override
	public void handleMessage(Message msg) {

		// A positive value such as 30 shows "30" in gray and blocks clicks. Zero or below restores
		// the getTitleName(16) label, black text and clicks.
		if (msg.what > 0) {

			owner.btnShortMessageVerify.setTextColor(Color.GRAY);

			owner.btnShortMessageVerify.setText( String.valueOf(msg.what) );

			owner.btnShortMessageVerify.setClickable(false);

		} else {

			owner.btnShortMessageVerify.setTextColor(Color.BLACK);

			owner.btnShortMessageVerify.setText( GetPasswordActivity.getTitleName(16) );

			owner.btnShortMessageVerify.setClickable(true);

		}

	}

};

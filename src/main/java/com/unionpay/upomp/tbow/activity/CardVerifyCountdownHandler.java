/*
 * Handler that redraws the registration page's SMS code button from a countdown value in
 * Message.what.
 */
package com.unionpay.upomp.tbow.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

/**
 * @func 注册页面获取短信验证码按钮倒计时处理Handler
 */
final class CardVerifyCountdownHandler extends Handler {

    private UserRegisterActivity owner;

    CardVerifyCountdownHandler( UserRegisterActivity activity ){

        this.owner = activity;

    }

	@Override
	public final void handleMessage(Message msg) {

		// A positive value such as 15 shows "15" in gray and blocks clicks. Zero or below restores
		// the getTitleName(16) label, black text and clicks.
		if (msg.what > 0) {

			owner.getShortMessageButton.setTextColor(Color.GRAY);

			owner.getShortMessageButton.setText( String.valueOf( msg.what ) );

			owner.getShortMessageButton.setClickable(false);

		} else {

			owner.getShortMessageButton.setTextColor(Color.BLACK);

			owner.getShortMessageButton.setText( UserRegisterActivity.getTitleName(16) );

			owner.getShortMessageButton.setClickable(true);

		}

		// After the button update, the message is passed on to the base Handler.
		super.handleMessage(msg);

	}

};

package com.unionpay.upomp.tbow.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

/**
 * @func 添加信用卡页面获取短信验证码按钮倒计时处理Handler
 */
final class CardInfoCountdownHandler extends Handler {
	
	private CardInfoActivity owner;
	
	CardInfoCountdownHandler( CardInfoActivity activity ){
		
		this.owner = activity;
		
	}

	@Override
	public void handleMessage(Message msg) {

		// msg.what is the seconds left; above zero the button shows the count and cannot be
		// clicked.
		if (msg.what > 0) {

			owner.btnGetShortMessage.setTextColor(Color.GRAY);

			owner.btnGetShortMessage.setText( String.valueOf( msg.what ) );

			owner.btnGetShortMessage.setClickable(false);

		} else {

			// Zero or below ends the countdown and restores the button title from entry 16 of the
			// title table.
			owner.btnGetShortMessage.setTextColor(Color.BLACK);

			owner.btnGetShortMessage.setText( CardInfoActivity.getTitleName(16) );

			owner.btnGetShortMessage.setClickable(true);

		}

	}

};

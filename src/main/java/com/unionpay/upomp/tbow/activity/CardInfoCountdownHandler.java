/*
 * Handler that redraws the card page's SMS code button from a countdown value carried in
 * Message.what, and blocks clicks while the count runs.
 */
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

		// A positive what such as 42 shows "42" in gray and blocks clicks. Zero or less restores
		// the getTitleName(16) label, black text and clicks.
		if (msg.what > 0) {

			owner.shortMessageButton.setTextColor(Color.GRAY);

			owner.shortMessageButton.setText( String.valueOf( msg.what ) );

			owner.shortMessageButton.setClickable(false);

		} else {

			owner.shortMessageButton.setTextColor(Color.BLACK);

			owner.shortMessageButton.setText( CardInfoActivity.getTitleName(16) );

			owner.shortMessageButton.setClickable(true);

		}

	}

};

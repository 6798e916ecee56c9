/*
 * Handler that redraws the quick pay SMS code button from a countdown value in Message.what.
 */
package com.unionpay.upomp.tbow.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

/**
 * @func 快捷支付页面获取短信验证码按钮倒计时处理Handler
 */
final class PayItQuickCountdownHandler extends Handler {

    private PayActivity owner;

    PayItQuickCountdownHandler( PayActivity payActivity ){

        // The no-argument base constructor binds the handler to the looper of the thread that
        // creates it.
        super();

        this.owner = payActivity;

    }

	@Override
	public final void handleMessage( Message msg ){

        int i = msg.what;

		// A positive value such as 9 shows "9" in gray and blocks clicks. Zero or below restores
		// the getTitleName(16) label, black text and clicks.
		if( i > 0 ){

            /*------------------------------------------------------------------按钮倒计时------------------------------------------------------------------*/
			owner.payItQuick.btn_tbow_quick_note_checkout.setTextColor(Color.GRAY);
			owner.payItQuick.btn_tbow_quick_note_checkout.setText( String.valueOf(msg.what) );
			owner.payItQuick.btn_tbow_quick_note_checkout.setClickable(false);

		}else{

			owner.payItQuick.btn_tbow_quick_note_checkout.setTextColor(Color.BLACK);
			owner.payItQuick.btn_tbow_quick_note_checkout.setText( PayActivity.getTitleName(16) );
			owner.payItQuick.btn_tbow_quick_note_checkout.setClickable(true);

		}

		// After the button update, the message goes on to the base Handler.
		super.handleMessage(msg);

	}

};

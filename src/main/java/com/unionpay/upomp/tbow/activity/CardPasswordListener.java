/*
 * Card password button handler. It marks the card password as the keyboard target with
 * passwordMode 0, opens PasswordKeyboardActivity and hands it the cardPass buffer.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 信用卡添加和维护页面点击进入信用卡支付密码事件监听器
 */
final class CardPasswordListener implements OnClickListener {

    private CardInfoActivity owner;

    CardPasswordListener(CardInfoActivity activity) {

        this.owner = activity;

    }

    @Override
    public final void onClick(View v) {

        // passwordMode 0 marks the card password as the target of the keyboard result.
        owner.passwordMode = 0;

        Intent intent = new Intent(owner, PasswordKeyboardActivity.class);
        owner.startActivity(intent);

        // startActivity only queues the launch, so these static settings are in place before the
        // keyboard activity is created.
        PasswordKeyboardActivity.setPasswordChar(owner.cardPass);
        PasswordKeyboardActivity.isCardPW = true;

    }

}

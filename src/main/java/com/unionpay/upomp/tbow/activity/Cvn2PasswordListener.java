/*
 * CVN2 button handler. It marks CVN2 as the keyboard target with passwordMode 1, opens
 * PasswordKeyboardActivity, hands it the cvn2 buffer and sets isCVN2Ok.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 信用卡添加和维护页面点击进入信用卡cvn2事件监听器
 */
final class Cvn2PasswordListener implements OnClickListener {

    private CardInfoActivity owner;

    Cvn2PasswordListener(CardInfoActivity activity) {

        this.owner = activity;

    }

    @Override
    public final void onClick(View v) {

        // passwordMode 1 marks CVN2 as the target of the keyboard result.
        owner.passwordMode = 1;//标记哪个按钮点击产生事件

        Intent intent = new Intent(owner, PasswordKeyboardActivity.class);
        owner.startActivity(intent);

        // The launch is only queued, so these statics are set before the keyboard activity is
        // created.
        PasswordKeyboardActivity.setPasswordChar(owner.cvn2);
        PasswordKeyboardActivity.isCVN2Ok = true;

    }

}

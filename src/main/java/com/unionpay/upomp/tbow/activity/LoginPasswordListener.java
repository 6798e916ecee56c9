/*
 * Login page password handler. It opens PasswordKeyboardActivity and hands it the loginPassChars
 * buffer to fill.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 登录页面点击进入登录用户密码事件监听器
 */
final class LoginPasswordListener implements OnClickListener {

    private LoginActivity owner;

    LoginPasswordListener( LoginActivity activity ){

        this.owner = activity;

    }

    @Override
    public final void onClick(View v) {

        Intent intent = new Intent(owner, PasswordKeyboardActivity.class);
        owner.startActivity(intent);

        // This is set after the launch is queued, so it is ready before the keyboard activity is
        // created.
        PasswordKeyboardActivity.setPasswordChar(owner.loginPassChars);

    }

}

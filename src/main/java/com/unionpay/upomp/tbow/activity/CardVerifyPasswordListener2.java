/*
 * Registration page handler for the first password field. It sets passwordState to 0 and opens
 * PasswordKeyboardActivity with the password buffer.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 注册页面跳转到密码输入页面事件监听器
 */
final class CardVerifyPasswordListener2 implements OnClickListener {

    private UserRegisterActivity owner;

    CardVerifyPasswordListener2( UserRegisterActivity activity ){

        this.owner = activity;

    }

    @Override
    public final void onClick(View v) {

        owner.passwordState = 0;
        Intent intent = new Intent(owner, PasswordKeyboardActivity.class);
        owner.startActivity(intent);

        // The launch is only queued, so the buffer is set before the keyboard activity starts.
        PasswordKeyboardActivity.setPasswordChar(owner.password);

    }

}

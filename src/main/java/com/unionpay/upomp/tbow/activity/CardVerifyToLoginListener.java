/*
 * Registration page handler that opens LoginActivity, calls UserRegisterActivity.clearActivity and
 * finishes the registration page.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 注册页面转登录页面事件监听器
 */
final class CardVerifyToLoginListener implements OnClickListener {

    private UserRegisterActivity owner;

    CardVerifyToLoginListener( UserRegisterActivity activity ){

        this.owner = activity;

    }

    @Override
    public final void onClick(View v) {

        Intent intent = new Intent(owner, LoginActivity.class);
        owner.startActivity(intent);

        // This runs after the login launch is queued and before finish.
        UserRegisterActivity.clearActivity();
        owner.finish();

    }

}

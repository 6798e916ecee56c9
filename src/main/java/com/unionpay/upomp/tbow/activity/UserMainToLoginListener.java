/*
 * Password recovery handler that calls GetPasswordActivity.clearActivity, opens LoginActivity and
 * finishes the recovery page.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 获取登录密码页面返回登录页面事件监听器
 */
final class UserMainToLoginListener implements OnClickListener {

    private GetPasswordActivity owner;

    UserMainToLoginListener( GetPasswordActivity activity ){

        this.owner = activity;

    }

    @Override
    public final void onClick(View v) {

        // The clear runs before the login page is launched.
        GetPasswordActivity.clearActivity();
        Intent intent = new Intent(owner, LoginActivity.class);
        owner.startActivity(intent);
        owner.finish();

    }

}

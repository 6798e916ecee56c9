/*
 * Password recovery handler that calls GetPasswordActivity.clearActivity, opens
 * UserRegisterActivity and finishes the recovery page.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 获取登录密码页面返回注册页面事件监听器
 */
final class UserMainToCardVerifyListener implements OnClickListener {

    private GetPasswordActivity owner;

    UserMainToCardVerifyListener( GetPasswordActivity activity ){

        this.owner = activity;

    }

    @Override
    public final void onClick(View v) {

        // The clear runs before the registration page is launched.
        GetPasswordActivity.clearActivity();
        Intent intent = new Intent(owner, UserRegisterActivity.class);
        owner.startActivity(intent);
        owner.finish();

    }

}

/*
 * Login page handler that opens GetPasswordActivity, finishes the login page and sets
 * GetPasswordActivity.isFormTab2UserMain.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 登录页面跳转获取密码页面事件监听器
 */
final class LoginToUserMainListener implements OnClickListener {

    private LoginActivity owner;

    LoginToUserMainListener( LoginActivity activity ){

        this.owner = activity;

    }

	@Override
	public final void onClick(View v) {

		Intent intent = new Intent(owner, GetPasswordActivity.class);
		owner.startActivity(intent);
		owner.finish();

        // This is set after finish, but the launch is only queued, so the flag is ready before the
        // new page is created.
        GetPasswordActivity.isFormTab2UserMain = true;

	}

};

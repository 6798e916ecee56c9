/*
 * Login page handler that sets the static fromLogin flag, opens UserRegisterActivity and finishes
 * the login page.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 登录页面跳转注册页面事件监听器
 */
final class LoginToCardVerifyListener implements OnClickListener {

    private LoginActivity owner;

    LoginToCardVerifyListener( LoginActivity activity ){

        this.owner = activity;

    }

	@Override
	public final void onClick(View v) {

        // The flag is set before the launch, so the registration page can read it when it is
        // created.
        LoginActivity.fromLogin = true;

    	Intent intent = new Intent(owner, UserRegisterActivity.class);
    	owner.startActivity(intent);
    	owner.finish();

	}

}

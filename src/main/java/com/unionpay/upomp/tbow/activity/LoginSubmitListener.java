/*
 * Login submit handler. If the name, password and image code all pass, it fills the static shared
 * user, creating it when null, then builds a login request and starts it.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.upomp.tbow.network.upay.UPay_5_2_Login;
import com.unionpay.upomp.tbow.utils.UPay_User;

/**
 * @func 登录页面验证信息按钮事件监听器
 */
final class LoginSubmitListener implements OnClickListener {

    private LoginActivity owner;

    LoginSubmitListener( LoginActivity activity ){

        this.owner = activity;

    }

    @Override
    public final void onClick(View v) {

        // The && chain stops at the first failing check, so later checks do not run.
        if (owner.viableLoginUsername(owner.etLoginName.getText().toString()) && owner.viableLoginUserPW(owner.loginPassChars) && owner.viableVerifyCode(owner.mImageVerifyCode1.getEnterVerifyCode())) {

            // The user object is static on LoginActivity, so it persists between clicks.
            if (LoginActivity.mUPay_User == null)
                LoginActivity.mUPay_User = new UPay_User();

            LoginActivity.mUPay_User.Name = owner.etLoginName.getText().toString();
            LoginActivity.mUPay_User.Password = owner.loginPassChars;
            LoginActivity.mUPay_User.ValidateCode = owner.mImageVerifyCode1.getEnterVerifyCode();

            owner.mLogin = new UPay_5_2_Login(LoginActivity.mUPay_User);
            if (!owner.startNetConnect(owner.mLogin)) {

                // When the request does not start, mLogin is left null.
                owner.mLogin = null;

            }

            // Password is assigned again once startNetConnect returns, whichever branch ran.
            LoginActivity.mUPay_User.Password = owner.loginPassChars;

        }

    }

}

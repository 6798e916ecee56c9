/*
 * Login button handler. It fills PayActivity's static user, creating it if it is missing, with the
 * typed name, the owner's password chars and the image code. It sends UPay_5_2_Login only if all
 * three validators pass; they run in order and stop at the first failure. When the request starts,
 * the bind-card requesting state is reset; when it is refused, the request reference is dropped.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

import com.unionpay.upomp.tbow.network.upay.UPay_5_2_Login;
import com.unionpay.upomp.tbow.utils.UPay_User;

final class LoginClickListener implements View.OnClickListener {
	private ExitDialogActivity	owner;

	LoginClickListener(ExitDialogActivity exitDialogActivity) {
		owner = exitDialogActivity;
	}
	
	@Override
	public final void onClick(View view) {
		/**
		 * 用户登录
		 */
		if (PayActivity.mUPay_User == null) {
			PayActivity.mUPay_User = new UPay_User();
		}
		PayActivity.mUPay_User.Name = owner.userNameInput.getText().toString();
		PayActivity.mUPay_User.Password = owner.passwordChars;
		PayActivity.mUPay_User.ValidateCode = owner.mImageVerifyCode1.getEnterVerifyCode();
		if (!owner.activity.viableLoginUsername(PayActivity.mUPay_User.Name) || !owner.activity.viableLoginUserPW(PayActivity.mUPay_User.Password) || !owner.activity.viableVerifyCode(PayActivity.mUPay_User.ValidateCode)) {
		} else {
			/* 登录是要重新发起请求 */
			owner.loginRequest = new UPay_5_2_Login(PayActivity.mUPay_User);
			if (owner.activity.startNetConnect(owner.loginRequest))
				ExitDialogActivity.resetBindCardRequesting(owner, false);
			else
				owner.loginRequest = null;
		}
		PayActivity.mUPay_User.Password = owner.passwordChars;
	}
}

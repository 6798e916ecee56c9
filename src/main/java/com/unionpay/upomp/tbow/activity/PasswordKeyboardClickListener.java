/*
 * Click handler that opens PasswordKeyboardActivity and gives it the owner's passwordChars array
 * through a static setter.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

final class PasswordKeyboardClickListener implements View.OnClickListener {
	private ExitDialogActivity	owner;
	
	PasswordKeyboardClickListener(ExitDialogActivity exitDialogActivity) {
		owner = exitDialogActivity;
	}
	
	@Override
	public final void onClick(View view) {
		/**
		 * 启动密码键盘
		 */
		Intent mIntent = new Intent(owner.activity.getBaseContext(), PasswordKeyboardActivity.class);
		owner.activity.startActivity(mIntent);
		// startActivity returns before the new activity is created, so this setter runs before
		// PasswordKeyboardActivity's lifecycle begins.
		PasswordKeyboardActivity.setPasswordChar(owner.passwordChars);
	}
}

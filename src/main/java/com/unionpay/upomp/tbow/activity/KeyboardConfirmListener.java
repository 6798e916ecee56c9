/*
 * Click handler on the password keyboard that calls setEditTexErrorFocus and then setMove on the
 * keyboard activity.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class KeyboardConfirmListener implements View.OnClickListener {
	private PasswordKeyboardActivity keyboard;

	KeyboardConfirmListener(PasswordKeyboardActivity mk) {
		this.keyboard = mk;
	}

	@Override
	public final void onClick(View v) {
		this.keyboard.setEditTexErrorFocus();
		this.keyboard.setMove();
	}
}

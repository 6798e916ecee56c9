/*
 * Ends the password keyboard with result code 10 and sets isChangePasswordOk, which the calling
 * screen's onResume reads in order to copy the typed password.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

final class PasswordResultListener implements View.OnClickListener {
	private PasswordKeyboardActivity keyboard;

	PasswordResultListener(PasswordKeyboardActivity mk) {
		this.keyboard = mk;
	}

	@Override
	public final void onClick(View v) {
		Intent okRetIntent = new Intent();
		okRetIntent.putExtra(PasswordKeyboardActivity.DateExtra,
				PasswordKeyboardActivity.DateExtra);
		this.keyboard.setResult(10, okRetIntent);
		this.keyboard.finish();
		PasswordKeyboardActivity.isChangePasswordOk = true;

		// Both entry-mode flags are cleared, so the next keyboard session starts without the CVN2
		// or card-password limits.
		PasswordKeyboardActivity.isCVN2Ok = false;
		PasswordKeyboardActivity.isCardPW = false;
		this.keyboard.setMove();
	}
}

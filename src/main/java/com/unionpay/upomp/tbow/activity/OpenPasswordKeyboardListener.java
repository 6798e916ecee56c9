/*
 * Opens the password keyboard for entering a card password, hands it the activity's cardPass chars
 * and sets the card-password mode.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

final class OpenPasswordKeyboardListener implements View.OnClickListener {
private CardActivity activity;
	
	OpenPasswordKeyboardListener(CardActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
      Intent intent = new Intent(this.activity, PasswordKeyboardActivity.class);
      this.activity.startActivity(intent);
      // These static settings are made right after startActivity, and they are in place by the
      // time the new activity is created.
      PasswordKeyboardActivity.setPasswordChar(this.activity.cardPass);
      PasswordKeyboardActivity.isCardPW = true;
  }
}

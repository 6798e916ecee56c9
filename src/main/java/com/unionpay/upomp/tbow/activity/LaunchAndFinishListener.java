/*
 * Opens BankCardActivity from the given CardActivity, then finishes that CardActivity so it leaves
 * the back stack.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

final class LaunchAndFinishListener implements android.view.View.OnClickListener {

	private CardActivity activity;

	LaunchAndFinishListener(CardActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
        Intent intent = new Intent(activity, BankCardActivity.class);
        activity.startActivity(intent);
        activity.finish();

	}
}

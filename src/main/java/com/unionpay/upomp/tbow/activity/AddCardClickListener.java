/*
 * Click handler that first calls saveThisActivity on the owner's hosting activity, then starts
 * CardInfoActivity from that activity's base context.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

final class AddCardClickListener implements View.OnClickListener {
	private ExitDialogActivity	owner;

	AddCardClickListener(ExitDialogActivity exitDialogActivity) {
		owner = exitDialogActivity;
	}

	@Override
	public final void onClick(View view) {
		owner.activity.saveThisActivity();
		Intent intent = new Intent(owner.activity.getBaseContext(), CardInfoActivity.class);
		owner.activity.startActivity(intent);
	}
}

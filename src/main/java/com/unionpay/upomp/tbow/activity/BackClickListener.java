/*
 * Click handler that sends each click to the owner's activity.onMyBackPressed; its body is the
 * same as BackButtonClickListener's.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private ExitDialogActivity	owner;
	
	BackClickListener(ExitDialogActivity exitDialogActivity) {
		owner = exitDialogActivity;
	}
	
	@Override
	public final void onClick(View view) {
		owner.activity.onMyBackPressed();
	}
}

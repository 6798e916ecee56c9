/*
 * Click handler that ignores the clicked view and hands every click to onMyBackPressed on the
 * activity held by its ExitDialogActivity owner.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class BackButtonClickListener implements View.OnClickListener {
	private ExitDialogActivity	owner;

	BackButtonClickListener(ExitDialogActivity exitDialogActivity) {
		owner = exitDialogActivity;
	}

	@Override
	public final void onClick(View view) {
		owner.activity.onMyBackPressed();
	}
}

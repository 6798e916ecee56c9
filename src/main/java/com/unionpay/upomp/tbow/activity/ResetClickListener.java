/*
 * Click handler that clears the owner's bind-card requesting state through
 * resetBindCardRequesting(owner, false) and only then calls toggleBindCardQuery.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
	private ExitDialogActivity	owner;
	
	ResetClickListener(ExitDialogActivity exitDialogActivity) {
		owner = exitDialogActivity;
	}
	
	@Override
	public final void onClick(View view) {
		ExitDialogActivity.resetBindCardRequesting(owner, false);
		owner.toggleBindCardQuery();
	}
}

/*
 * Click handler that saves the current screen of the activity held by the given
 * ExitDialogActivity, starts GetPasswordActivity from it, and then clears GetPasswordActivity's
 * static isFormTab2UserMain flag.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

final class UserMainClickListener implements android.view.View.OnClickListener
{

	private ExitDialogActivity activity;

	UserMainClickListener(ExitDialogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.activity.saveThisActivity();
		Intent intent = new Intent(activity.activity.getBaseContext(), com.unionpay.upomp.tbow.activity.GetPasswordActivity.class);
		activity.activity.startActivity(intent);
		com.unionpay.upomp.tbow.activity.GetPasswordActivity.isFormTab2UserMain = false;
	}
}

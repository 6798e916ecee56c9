/*
 * Click handler that saves the current screen of the activity held by the given ExitDialogActivity
 * and then starts UserRegisterActivity from that same activity.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

final class OpenUserRegisterClickListener implements android.view.View.OnClickListener
{

	private ExitDialogActivity activity;

	OpenUserRegisterClickListener(ExitDialogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.activity.saveThisActivity();
		Intent intent = new Intent(activity.activity.getBaseContext(), com.unionpay.upomp.tbow.activity.UserRegisterActivity.class);
		activity.activity.startActivity(intent);
	}
}

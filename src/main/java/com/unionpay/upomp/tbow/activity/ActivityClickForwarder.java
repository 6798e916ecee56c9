package com.unionpay.upomp.tbow.activity;

import android.view.View;

/**
 * Forwards every click to ExitDialogActivity.access$1400 with the stored activity.
 */
final class ActivityClickForwarder implements android.view.View.OnClickListener
{

	private ExitDialogActivity activity;

	ActivityClickForwarder(ExitDialogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		ExitDialogActivity.access$1400(activity);
	}
}

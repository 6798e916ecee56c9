package com.unionpay.upomp.tbow.activity;

import android.view.View;

/**
 * Forwards every click to ExitDialogActivity.showChangeBankCardDialog with the stored activity.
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
		ExitDialogActivity.showChangeBankCardDialog(activity);
	}
}

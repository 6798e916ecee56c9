/*
 * Sets the static IsPayCompleteReturn to true, then exits the system from the lock screen.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class ExitPayCompleteClickListener implements View.OnClickListener
{
	private LockScreenActivity owner = null;

	ExitPayCompleteClickListener( LockScreenActivity lockscreen )
	{
		owner = lockscreen;
	}

	@Override
	public final void onClick( View v )
	{
		LockScreenActivity.IsPayCompleteReturn = true;
		owner.exitSystem();
	}
}

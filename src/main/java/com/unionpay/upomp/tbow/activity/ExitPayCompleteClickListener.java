package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class ExitPayCompleteClickListener implements View.OnClickListener
{
	private Pr owner = null;

	ExitPayCompleteClickListener( Pr lockscreen )
	{
		owner = lockscreen;
	}

	@Override
	public final void onClick( View v )
	{
		// The static flag is set before exitSystem so it is already true when exit runs.
		Pr.IsPayCompleteReturn = true;
		owner.exitSystem();
	}
}

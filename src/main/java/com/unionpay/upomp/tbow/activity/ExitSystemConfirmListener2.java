/*
 * Exits the system through the verify-code screen when any dialog button is pressed, because which
 * is ignored.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

final class ExitSystemConfirmListener2 implements DialogInterface.OnClickListener
{
	private NetVerifyCodeActivity owner = null;

	ExitSystemConfirmListener2( NetVerifyCodeActivity verifycode )
	{
		owner = verifycode;
	}

	@Override
	public final void onClick( DialogInterface dialog , int which )
	{
		owner.exitSystem();
	}
}

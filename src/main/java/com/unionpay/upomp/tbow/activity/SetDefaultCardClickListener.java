/*
 * Asks for confirmation before making this card the default, through showConfirmDialog with type
 * 1, while unbinding uses type 0.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class SetDefaultCardClickListener implements View.OnClickListener
{
	private BankCardActivity owner = null;

	SetDefaultCardClickListener( BankCardActivity bankcard )
	{
		owner = bankcard;
	}

	@Override
	public final void onClick( View v )
	{
		BankCardActivity
				.showConfirmDialog(
						owner ,
						"设置默认卡" ,
						"是否确认设置本卡为默认卡？" ,
						(byte) 1 );
	}
}

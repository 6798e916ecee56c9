/*
 * Stores the chosen index as the cash-card page's bankListIndex and shows items[which] on the card
 * type button.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

final class SelectStringDialogListener implements DialogInterface.OnClickListener
{
	private CashcardPage owner = null;
	private final String[] items;
	
	SelectStringDialogListener( CashcardPage cashcard, String[] is )
	{
		owner = cashcard;
		// items must be the array the dialog lists, because which indexes it directly.
		items = is;
	}

	@Override
	public final void onClick( DialogInterface dialog , int which )
	{
		owner.bankListIndex = which;
		owner.btnCardType.setText( items[owner.bankListIndex] );
		dialog.dismiss();
	}
}

/*
 * Returns to the card list through returnToCardList whichever dialog button was pressed, since
 * which is ignored.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

/*
 * 解绑相关操作对话框监听
 */
final class CardDialogOkListener implements DialogInterface.OnClickListener
{
	private BankCardActivity owner = null;

	CardDialogOkListener( BankCardActivity bankcard )
	{
		owner = bankcard;
	}

	@Override
	public final void onClick( DialogInterface dialog , int which )
	{
		owner.returnToCardList();
	}
}

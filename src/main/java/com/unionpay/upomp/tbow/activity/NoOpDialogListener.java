/*
 * Dialog listener that does nothing when clicked. The bank card screen passed in is not stored.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

/*
 * 取消操作对话框监听
 */
final class NoOpDialogListener implements DialogInterface.OnClickListener
{

	NoOpDialogListener( BankCardActivity bankcard )
	{

	}

	@Override
	public final void onClick( DialogInterface dialog , int which )
	{
		// 不作任何操作
	}
}

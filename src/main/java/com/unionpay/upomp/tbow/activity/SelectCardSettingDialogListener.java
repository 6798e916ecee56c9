package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

final class SelectCardSettingDialogListener implements
		DialogInterface.OnClickListener
{
	private ExpiryMonthClickListener owner = null;
	
	SelectCardSettingDialogListener( ExpiryMonthClickListener expirymonthclick)
	{
		owner = expirymonthclick;
	}

	@Override
	public final void onClick( DialogInterface dialog , int which )
	{
		// which indexes PayInputActivity.MONTHS directly, so the dialog items must follow MONTHS order. The
		// button text is always "**".
		owner.panel.lastSelectedIndex = which;
		owner.panel.btnMonth.setText( "**" );
		owner.panel.tempCardNumber = PayInputActivity.MONTHS[which];
		dialog.dismiss();
	}// 选择对话框监听器结束
}

package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class SendQuickSmsClickListener implements View.OnClickListener
{
	private ExitDialogActivity owner = null;
	
	SendQuickSmsClickListener( ExitDialogActivity exitdialog )
	{
		owner = exitdialog;
	}

	@Override
	public final void onClick( View v )
	{
		// 请求手机验证码
		if ( owner.activity.getMessage_Checkout_Code( owner.selectedBankCard.mobileNumber , "4" , "" ) )
		{
			// The countdown restarts at 60 only when the code request returns true; countTime is
			// static on PayActivity.
			PayActivity.countTime = 60;
			PayActivity.btnCountDown( owner.activity.myBtnMessageHandler_quick );
		}
	}
}

package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class SendQuickSmsClickListener implements View.OnClickListener
{
	private Pq owner = null;
	
	SendQuickSmsClickListener( Pq exitdialog )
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
			// static on Pi.
			Pi.countTime = 60;
			Pi.btnCountDown( owner.activity.myBtnMessageHandler_quick );
		}
	}
}

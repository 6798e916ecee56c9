package com.unionpay.upomp.tbow.activity;

import android.view.View;

//returns to the payment mode the quick panel was opened from
final class PayTypeClickListener implements View.OnClickListener
{
	private ExitDialogActivity owner;
	PayTypeClickListener(ExitDialogActivity owner){this.owner = owner;}
	@Override
	public final void onClick(View v) {
		// isFormAuth starts true, so this goes to auth unless it was set false.
		if(this.owner.isFormAuth)
		{
			owner.activity.payItAuth.onStart();
		}
		else
		{
			owner.activity.payItCashcard.onStart();
		}
	}
}

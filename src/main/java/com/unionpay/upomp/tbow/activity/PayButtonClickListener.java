/*
 * Routes a pay click to the auth flow when owner.isFormAuth is set, otherwise to the cash-card
 * flow, by calling its onStart.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

// 支付按钮点击处理：认证支付或储值卡支付
final class PayButtonClickListener implements View.OnClickListener
{
	private ExitDialogActivity owner;
	
	PayButtonClickListener(ExitDialogActivity owner)
	{
		this.owner = owner;
	}
	@Override
	public final void onClick(View v)
	{
		if (owner.isFormAuth)
		{
			owner.activity.payItAuth.onStart();
		} else
		{
			owner.activity.payItCashcard.onStart();
		}
	} 
}

package com.unionpay.upomp.tbow.activity;

import android.view.View;

/*
 * 卡解绑监听器
 */
final class UnbindCardClickListener implements View.OnClickListener
{
	private Ci owner = null;

	UnbindCardClickListener( Ci bankcard )
	{
		owner = bankcard;
	}

	@Override
	public final void onClick( View v )
	{
		// The message joins getPanBank(), cardTypeText and lastFourDigits inside brackets. Type
		// byte 0 goes with unbind.
		Ci
				.showMessageDialog(
						owner ,
						"银行卡解除关联" ,
						"确认要解除关联？\n[" + Ci.bankCard.getPanBank()
								+ owner.cardTypeText + owner.lastFourDigits + "]" ,
						(byte) 0 );
	}
}

/*
 * Asks for confirmation to unbind the card, with a message built from the bank, the card type text
 * and the last four digits, using dialog type 0.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

/*
 * 卡解绑监听器
 */
final class UnbindCardClickListener implements View.OnClickListener
{
	private BankCardActivity owner = null;

	UnbindCardClickListener( BankCardActivity bankcard )
	{
		owner = bankcard;
	}

	@Override
	public final void onClick( View v )
	{
		BankCardActivity
				.showConfirmDialog(
						owner ,
						"银行卡解除关联" ,
						"确认要解除关联？\n[" + BankCardActivity.bankCard.getPanBank()
								+ owner.cardTypeText + owner.lastFourDigits + "]" ,
						(byte) 0 );
	}
}

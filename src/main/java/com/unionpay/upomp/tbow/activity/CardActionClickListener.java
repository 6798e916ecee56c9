/*
 * Sends any click on the attached view back to the card list through the bank card screen's
 * returnToCardList.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

/*
 * 卡操作监听器
 */
final class CardActionClickListener implements View.OnClickListener
{
	private BankCardActivity owner = null;

	CardActionClickListener( BankCardActivity bankcard )
	{
		owner = bankcard;
	}

	@Override
	public final void onClick( View v )
	{
		owner.returnToCardList();
	}
}

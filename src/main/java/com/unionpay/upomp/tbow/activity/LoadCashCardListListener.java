/*
 * Shows the bank choice when a bank list request exists and reports success, and otherwise fetches
 * the list again, including when the request is null.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

/*
 * 充值按钮选择需要支付卡所对应银行，若银行列表没有获取到银行列表重新获取
 */
final class LoadCashCardListListener implements View.OnClickListener
{
	private CashcardPage owner = null;
	
	LoadCashCardListListener( CashcardPage cashcard )
	{
		owner = cashcard;
	}

	@Override
	public final void onClick( View v )
	{
		if ( ( owner.activity.mGet_Bank_List != null )
				&& ( owner.activity.mGet_Bank_List.getIsRequestOk() ) )
		{
			owner.showBankChoice();
		}
		else
		{
			owner.getCashcardList();
		}
	}
}

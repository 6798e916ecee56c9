/*
 * Passes a click on the cash-card page's back button to the hosting activity's onMyBackPressed.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

/*
 * 返回按钮监听
 */
final class BackPressedClickListener implements View.OnClickListener
{
	private CashcardPage owner = null;
	BackPressedClickListener( CashcardPage cashcard )
	{
		owner = cashcard;
	}

	@Override
	public final void onClick( View v )
	{
		owner.activity.onMyBackPressed();
	}
}

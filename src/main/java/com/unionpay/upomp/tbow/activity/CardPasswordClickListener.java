/*
 * Opens the password keyboard for the cash-card password and hands it the page's password buffer,
 * with isCardPW set.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

/*
 * 银行卡支付密码监听
 */
final class CardPasswordClickListener implements View.OnClickListener
{
	private CashcardPage owner = null;
	
	CardPasswordClickListener( CashcardPage cashcard )
	{
		owner = cashcard;
	}

	@Override
	public final void onClick( View v )
	{
		// 启动密码键盘
		Intent intent = new Intent();
		intent.setClass( owner.activity.getBaseContext() ,
				PasswordKeyboardActivity.class );
		owner.activity.startActivity( intent );
		// The static buffer and flag are set after startActivity and still take effect, because
		// the new activity is created later on the main thread.
		PasswordKeyboardActivity.setPasswordChar( owner.password );
		PasswordKeyboardActivity.isCardPW = true;
	}
}

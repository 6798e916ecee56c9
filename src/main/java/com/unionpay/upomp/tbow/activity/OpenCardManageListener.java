package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

/*
 * 功能使用中的卡管理按钮单击监听器
 */
final class OpenCardManageListener implements View.OnClickListener
{
	private BankCardActivity owner = null;
	
	OpenCardManageListener( BankCardActivity bankcard )
	{
		owner = bankcard;
	}

	@Override
	public final void onClick( View v )
	{
		// Finishing after starting CardActivity keeps this screen off the back stack.
		Intent it = new Intent( owner , CardActivity.class );
		owner.startActivity( it );
		owner.finish();
	}
}

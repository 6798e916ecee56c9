package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.tbow.network.UPay_Info;

/*
 * 功能使用UI中增加按钮,手工绑卡
 */
final class BindCardCountClickListener implements View.OnClickListener
{
	private CardMainActivity owner = null;

	BindCardCountClickListener( CardMainActivity card )
	{
		owner = card;
	}

	@Override
	public final void onClick( View v )
	{
		// When cardCount equals BindCardCount an error alert shows and this screen stays;
		// otherwise CardInfoActivity starts and this screen finishes.
		if ( owner.cardCount == UPay_Info.BindCardCount )
		{
			LoginActivity.showErrorAlert( owner , (byte) 1 , (byte) 26 );
		}
		else
		{
			Intent it = new Intent( owner , CardInfoActivity.class );
			owner.startActivity( it );
			owner.finish();
		}
	}// 触摸监听器结束
}

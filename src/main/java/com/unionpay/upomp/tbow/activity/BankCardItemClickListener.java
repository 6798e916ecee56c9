package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.unionpay.upomp.tbow.utils.UPay_BankCard;

/*
 * 功能使用UI初始 单击卡 进入卡信息界面
 */
final class BankCardItemClickListener implements AdapterView.OnItemClickListener
{
	private CardMainActivity owner = null;

	BankCardItemClickListener( CardMainActivity card )
	{
		owner = card;
	}

	@Override
	public final void onItemClick( AdapterView<?> parent , View view , int position , long id )
	{
		// 卡被单击时应该进入卡详情界面
		Intent it = new Intent( owner , BankCardActivity.class );

		// The adapter item at the clicked position must be a UPay_BankCard, or the cast throws
		// ClassCastException.
		UPay_BankCard bank = (UPay_BankCard) owner.cardListView.getAdapter().getItem( position );

		it.putExtra( "Bank" , bank );
		owner.startActivity( it );

		// Finishing after the start means back from BankCardActivity does not return to this list.
		owner.finish();
	}// Item监听器结束
}

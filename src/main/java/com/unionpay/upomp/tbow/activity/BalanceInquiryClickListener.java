/*
 * Runs when the balance button is tapped. It checks the card password held by the owning
 * CardActivity and copies it into the shared user. It then builds a balance inquiry with MyKey4
 * and starts it. The stored request is dropped if startNetConnect reports no network.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

import com.unionpay.upomp.tbow.network.upay.UPay_7_5_Inquires_Balance;

//query bank card amount
final class BalanceInquiryClickListener implements View.OnClickListener
{
	private CardActivity owner;
	BalanceInquiryClickListener(CardActivity cb){this.owner = cb;}
	@Override
	public final void onClick(View v)
	{
		//viable input
		if(!this.owner.viableLoginUserPW(this.owner.cardPass)) return;
		CardActivity.mUPay_User.cardPass = this.owner.cardPass;
		this.owner.balanceRequest = 
		new UPay_7_5_Inquires_Balance(CardActivity.mUPay_User, 
				CardActivity.MyKey4);
		boolean haveNet = this.owner.startNetConnect(this.owner.balanceRequest);
		if(!haveNet) this.owner.balanceRequest = null;
	}
}

/*
 * On click, starts the pay page's stored-value card payment component through its onStart.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

/**
 * 储值卡支付启动监听器。
 * 用于点击时启动储值卡支付界面。
 */
final class CashcardStartClickListener implements View.OnClickListener {
	private PayActivity payPage;
	
	CashcardStartClickListener(PayActivity payPage) {
		this.payPage = payPage;
	}
	
	/**
	 * 启动储值卡支付界面
	 */
	@Override
	public final void onClick(View arg0) {
		payPage.payItCashcard.onStart();
	}
}

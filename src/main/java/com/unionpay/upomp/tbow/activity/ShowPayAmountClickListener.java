/*
 * Moves from the order page to PayActivity, passing the displayed amount text as the "pay_money"
 * extra and finishing the order page.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

/**
 * 显示当前需要支付的实际金额，点击进入支付界面监听器。
 * 用于实现显示当前需要支付的实际金额，点击进入支付界面的处理接口事件监听器。
 */
final class ShowPayAmountClickListener implements View.OnClickListener {
	private PayOrderActivity orderPage;
	
	ShowPayAmountClickListener(PayOrderActivity orderPage) {
		this.orderPage = orderPage;
	}
	
	/**
	 * 实现显示当前需要支付的实际金额，点击进入支付界面的处理接口
	 */
	@Override
	public final void onClick(View arg0) {
		Intent intent = new Intent(orderPage,PayActivity.class);
    	// The cast stores the text as a CharSequence extra, so it has to be read back as a
    	// CharSequence.
    	intent.putExtra("pay_money", (CharSequence) orderPage.payMoneyView.getText());// 传递支付金额
		orderPage.startActivity(intent);
		orderPage.finish();
	}
}

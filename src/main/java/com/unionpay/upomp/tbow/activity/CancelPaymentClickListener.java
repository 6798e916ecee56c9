/*
 * Marks the shared merchant order as cancelled by the user with response code 9000, then opens the
 * order page's exit dialog.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

/**
 * 取消支付按钮监听器。
 * 用于实现用户可取消支付按钮的回调接口事件监听器。
 */
final class CancelPaymentClickListener implements View.OnClickListener {
	private PayOrderActivity orderPage;
	
	CancelPaymentClickListener(PayOrderActivity orderPage) {
		this.orderPage = orderPage;
	}
	
	/**
	 * 实现用户可取消支付按钮的回调接口
	 */
	@Override
	public final void onClick(View arg0) {
		// The result is written to the static order before the dialog is shown.
		PayOrderActivity.mMerchantOrder.respCode = "9000";
    	PayOrderActivity.mMerchantOrder.respDesc = "用户取消支付";
		orderPage.exitDialog();
	}
}

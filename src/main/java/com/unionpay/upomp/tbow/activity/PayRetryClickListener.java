package com.unionpay.upomp.tbow.activity;

import android.view.View;

/**
 * “重试”点击列表监听器。
 * 用于实现重试点击按钮动作的处理接口事件监听器。
 */
final class PayRetryClickListener implements View.OnClickListener{
	private PayInputActivity payPage;
	
	PayRetryClickListener(PayInputActivity payPage) {
		this.payPage = payPage;
	}
	
	/**
	 * 实现重试点击按钮动作的处理接口
	 */
	@Override
	public final void onClick(View arg0) {
		// Retry only goes back to the first step; it does not resend anything.
		PayInputActivity.showAuthLayout(payPage);
	}
}

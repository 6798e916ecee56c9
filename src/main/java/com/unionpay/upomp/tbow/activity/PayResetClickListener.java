package com.unionpay.upomp.tbow.activity;

import android.view.View;

/**
 * 重置点击列表监听器。
 * 用于实现重置点击按钮动作的处理接口事件监听器。
 */
final class PayResetClickListener implements View.OnClickListener {
	private PayInputActivity payPage;
	
	PayResetClickListener(PayInputActivity payPage) {
		this.payPage = payPage;
	}
	
	/**
	 * 实现重置点击按钮动作的处理接口
	 */
	@Override
	public final void onClick(View arg0) {
		// Same as retry: goes back to the first step.
		PayInputActivity.showAuthLayout(payPage);
	}
}

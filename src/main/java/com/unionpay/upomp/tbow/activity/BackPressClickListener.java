/*
 * Forwards a click to the pay input page's activity, so the button runs the page's own
 * onMyBackPressed back action.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

/**
 * 返回点击列表监听器。
 * 用于实现返回点击按钮动作的处理接口事件监听器。
 */
final class BackPressClickListener implements View.OnClickListener {
	private PayInputActivity payPage;
	
	BackPressClickListener(PayInputActivity payPage) {
		this.payPage = payPage;
	}
	
	/**
	 * 实现返回点击按钮动作的处理接口
	 */
	@Override
	public final void onClick(View arg0) {
		payPage.activity.onMyBackPressed();
	}
}

/*
 * Starts the pay page's quick pay component. It first copies whether the authentication component
 * is visible into quick pay's isFormAuth flag.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

/**
 * 快捷支付启动监听器。
 * 用于点击时启动快捷支付流程。
 */
final class QuickPayStartClickListener implements View.OnClickListener {
	private PayActivity payPage;
	
	QuickPayStartClickListener(PayActivity payPage) {
		this.payPage = payPage;
	}
	
	/**
	 * 记录是否来自鉴权界面，并启动快捷支付流程
	 */
	@Override
	public final void onClick(View arg0) {
		// The flag is copied before onStart, so it already holds the current value when quick pay
		// starts.
		payPage.payItQuick.isFormAuth = payPage.payItAuth.isVisibleThis;
		payPage.payItQuick.onStart();
	}
}

/*
 * Delegates a button click to the base tab activity's exitDialog, so any tab page can show the
 * same exit prompt.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

/**
 * 退出按钮点击监听器。
 * 点击后弹出退出对话框。
 */
final class ExitDialogClickListener implements View.OnClickListener {
	private BaseTabActivity mainPage;
	
	ExitDialogClickListener(BaseTabActivity mainPage) {
		this.mainPage = mainPage;
	}
	
	/**
	 * 弹出退出对话框。
	 */
	@Override
	public final void onClick(View arg0) {
		mainPage.exitDialog();
	}
}

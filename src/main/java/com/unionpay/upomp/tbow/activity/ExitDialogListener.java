/*
 * Dialog button callback that calls exitSystem on the base tab activity. The dialog and button
 * index passed in are ignored.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

/**
 * 退出系统对话框监听器。
 * 用于实现用户退出对话框时的点击回调接口。
 */
final class ExitDialogListener implements DialogInterface.OnClickListener {
	private BaseTabActivity mainPage;
	
	ExitDialogListener(BaseTabActivity mainPage) {
		this.mainPage = mainPage;
	}
	
	/**
	 * 实现“退出系统”对话框时的回调处理接口
	 */
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		mainPage.exitSystem();
	}
}

/*
 * OK button of the connection-error dialog built in NetworkMessageHandler. It calls exitSystem on
 * the handler's network page and ignores the dialog and button index.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

/**
 * 退出系统对话框监听器。
 * 用于实现退出系统对话框事件点击事件的处理接口事件监听器。
 */
final class ExitSystemDialogListener implements DialogInterface.OnClickListener {
	private NetworkMessageHandler exitHandler;
	
	ExitSystemDialogListener(NetworkMessageHandler exitHandler) {
		this.exitHandler = exitHandler;
	}
	
	/**
	 * 实现退出系统对话框事件点击事件的处理接口
	 */
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		exitHandler.netPage.exitSystem();
	}
}

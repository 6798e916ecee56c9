/*
 * OK button of the timeout dialog built in NetworkMessageHandler. It calls exitSystem on the
 * handler's network page and ignores which dialog and button fired.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

/**
 * 确认退出系统事件监听器。
 * 用于实现用户确认退出系统时的点击事件处理接口事件监听器。
 */
final class ExitSystemConfirmListener implements DialogInterface.OnClickListener {
	private NetworkMessageHandler exitHandler;
	
	ExitSystemConfirmListener(NetworkMessageHandler exitHandler) {
		this.exitHandler = exitHandler;
	}
	
	/**
	 * 实现用户确认退出系统时的点击事件处理接口
	 */
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		exitHandler.netPage.exitSystem();
	}
}

package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

/**
 * 无功能按钮回调监听器。
 * 用于对话框的不执行动作而关闭对话框的事件回调监听器。
 */
final class IgnoreDialogClickListener implements DialogInterface.OnClickListener {
	/**
	 * Dialog button callback with an empty body, so the button only closes the dialog. The tab
	 * passed to the constructor is not kept.
	 */
	IgnoreDialogClickListener(BaseTabActivity tab) {
	}

	/**
	 * 实现用户忽略对话框事件的回调处理。
	 */
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {}
}

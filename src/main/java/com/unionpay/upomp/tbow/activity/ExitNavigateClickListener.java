/*
 * Leaves the exit dialog's screen for the card main screen. It starts CardMainActivity, dismisses
 * the dialog, then finishes the owning activity.
 */
package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * 对话框按钮监听器类。
 * 用于跳转到卡主界面，并关闭对话框和当前界面。
 */
final class ExitNavigateClickListener implements
		android.view.View.OnClickListener {
	private ExitDialogActivity dialogOwner;
	private final AlertDialog dialog;

	ExitNavigateClickListener(ExitDialogActivity dialogOwner, AlertDialog dialog) {
		this.dialogOwner = dialogOwner;
		this.dialog = dialog;
	}

	/**
	 * 跳转到卡主界面，关闭对话框并结束当前界面
	 */
	@Override
	public final void onClick(View v) {
        Intent intent = new Intent(dialogOwner.activity.getBaseContext(),
        		CardMainActivity.class);
        dialogOwner.activity.startActivity(intent);
        // The dialog is dismissed before finish, so it is not left showing on a finishing
        // activity; Android reports that case as a leaked window.
        dialog.dismiss();
        dialogOwner.activity.finish();
    }
}

/*
 * Opens a single-choice dialog of MONTHS with lastSelectedIndex preselected, and
 * SelectCardSettingDialogListener handles the choice. The dialog opens only while panel.isLoading
 * is true; otherwise a toast with ToastInfoText[59] is shown.
 */
package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.view.View;

import com.unionpay.upomp.tbow.utils.TextAll;

final class ExpiryMonthClickListener implements View.OnClickListener {
	final PayInputActivity	panel;
	
	ExpiryMonthClickListener(PayInputActivity payInputActivity) {
		panel = payInputActivity;
	}
	
	@Override
	public final void onClick(View v) {
		if (panel.isLoading) {
			AlertDialog.Builder builder = new AlertDialog.Builder(panel.activity.mContext);
			builder.setTitle("选择月份");
			builder.setSingleChoiceItems(PayInputActivity.MONTHS, panel.lastSelectedIndex, new SelectCardSettingDialogListener(this));
			builder.create().show();
		} else {
			panel.activity.ToastInfoDES3(TextAll.ToastInfoText[59]);
		}
	}
}

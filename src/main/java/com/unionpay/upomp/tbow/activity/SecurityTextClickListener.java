/*
 * Opens a titled dialog listing the host's securityQuestions; SecurityQuestionSelectListener
 * handles the pick and reaches the host through this listener's host field.
 */
package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.view.View;

final class SecurityTextClickListener implements View.OnClickListener
{
	final UserRegisterActivity host;
	SecurityTextClickListener(UserRegisterActivity host){this.host = host;}
	@Override
	public final void onClick(View v) {
		new AlertDialog.Builder(this.host).setTitle("\u9009\u62e9\u95ee\u9898").setItems(
				host.securityQuestions,
				new SecurityQuestionSelectListener(this)).show();
		
	}
}

/*
 * Opens the secure keyboard for the bank card password. It hands over the page's password char
 * array and sets card-password mode, but only when the page's isLoading flag is set. Otherwise it
 * shows toast text 59.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.tbow.utils.TextAll;

/**
 * 银行卡密码点击事件监听器类。
 * 用于调用安全键盘解决输入安全问题。
 */
final class CardPwdInputNavListener implements View.OnClickListener {
	private PayInputActivity payPage;
	
	CardPwdInputNavListener(PayInputActivity payPage) {
		this.payPage = payPage;
	}
	
	/**
	 * 银行卡密码点击事件监听器，调用PasswordKeyboardActivity类的安全输入法主动作。
	 */
	@Override
	public final void onClick(View source) {
		if(payPage.isLoading){
			Intent intent = new Intent(payPage.activity.getBaseContext(), PasswordKeyboardActivity.class);
			payPage.activity.startActivity(intent);
			// These fields are static on the keyboard activity. startActivity returns before that
			// activity is created, so they are set right after the launch call.
			PasswordKeyboardActivity.setPasswordChar(payPage.password);
			PasswordKeyboardActivity.isCardPW = true;
        }else{
        	payPage.activity.ToastInfoDES3(TextAll.ToastInfoText[59]);
        }
	}
}

/*
 * Opens the secure keyboard to enter the password needed for changing the phone number. It sets
 * the page's passwordStep to 3 and hands the keyboard the changePhonePassChars array.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

/**
 * 密码输入事件监听器。
 * 用于打开安全键盘界面输入更换手机号所需的密码。
 */
final class PasswordInputNavListener implements View.OnClickListener {
	private ChangeUserInfoActivity bindPage;
	
	PasswordInputNavListener(ChangeUserInfoActivity bindPage) {
		this.bindPage = bindPage;
	}
	
	/**
	 * 打开安全键盘界面并传入密码字符数组
	 */
	@Override
	public final void onClick(View arg0) {
		bindPage.passwordStep = 3;
		Intent intent = new Intent(bindPage, PasswordKeyboardActivity.class);		
		bindPage.startActivity(intent);
		PasswordKeyboardActivity.setPasswordChar(bindPage.changePhonePassChars);
	}
}

/*
 * Opens the secure keyboard for CVN2 entry, setting CVN2 mode and passing the page's
 * creditPassword array to the keyboard.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.tbow.utils.TextAll;

/**
 * CVN2安全键盘调用事件监听器类。
 * 用于调用安全键盘解决输入安全问题。
 */
final class CvnInputNavListener implements View.OnClickListener{
	private PayInputActivity payPage;
	
	CvnInputNavListener(PayInputActivity payPage) {
		this.payPage = payPage;
	}
	
	/**
	 * 点击按钮调用安全键盘输入CVN2的处理监听器。
	 */
	@Override
	public final void onClick(View source) {
		// The keyboard opens only when isLoading is set; otherwise a toast is shown.
		if(payPage.isLoading){
			Intent intent = new Intent(payPage.activity.getBaseContext(), PasswordKeyboardActivity.class);
			payPage.activity.startActivity(intent);
			PasswordKeyboardActivity.isCVN2Ok = true;
			// The mode flag and the array are static on the keyboard activity. They are set right
			// after startActivity, which returns before the new activity starts.
			PasswordKeyboardActivity.setPasswordChar(payPage.creditPassword);
        }else{
        	// This is the same toast text, 59, that the card password listener shows in this case.
        	payPage.activity.ToastInfoDES3(TextAll.ToastInfoText[59]);
        }
	}
}

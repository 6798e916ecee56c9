/*
 * Sets passwordStep to 0 and opens the password keyboard, handing it newPassChars as the buffer to
 * fill for the new password.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

/*
 * 找回密码之重置密码
 */
final class GetPasswordNewPassClickListener implements View.OnClickListener
{

	private GetPasswordActivity owner = null;
	
	GetPasswordNewPassClickListener( GetPasswordActivity resetpass )
	{
		owner = resetpass;
	}
	
	@Override
	public final void onClick( View v )
	{
		// 设置状态，为找回
		owner.passwordStep = 0;
		// 启动密码键盘
		Intent intent = new Intent();
		intent.setClass( owner, PasswordKeyboardActivity.class );
		owner.startActivity( intent );
		PasswordKeyboardActivity.setPasswordChar( owner.newPassChars );
	}// 输入密码监听器结束
}

/*
 * Sets passwordStep to 1 and opens the password keyboard, handing it newPassAgainChars as the
 * buffer to fill for the repeated new password.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

final class GetPasswordNewPassAgainClickListener implements
		View.OnClickListener
{
	private GetPasswordActivity owner = null;
	
	GetPasswordNewPassAgainClickListener( GetPasswordActivity resetpass )
	{
		owner = resetpass;
	}

	@Override
	public final void onClick( View v )
	{
		// 设置状态，为找回
		owner.passwordStep = 1;
		// 启动密码键盘
		Intent intent = new Intent();
		intent.setClass( owner, PasswordKeyboardActivity.class );
		owner.startActivity( intent );
		PasswordKeyboardActivity.setPasswordChar( owner.newPassAgainChars );
	}// 输入密码监听器结束
}

/*
 * Sets passwordStep to 1 and opens the password keyboard, handing it newPassChars as the buffer
 * for the new password.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

final class NewPassClickListener implements View.OnClickListener
{

	private ChangeUserInfoActivity owner = null;
	
	NewPassClickListener( ChangeUserInfoActivity changeuserinfo )
	{
		owner = changeuserinfo;
	}
	@Override
	public final void onClick( View v )
	{
		// 设置状态
		owner.passwordStep = 1;
		// 启动密码键盘
		Intent intent = new Intent();
		intent.setClass( owner, PasswordKeyboardActivity.class );
		owner.startActivity( intent );
		PasswordKeyboardActivity.setPasswordChar( owner.newPassChars );
	}
}

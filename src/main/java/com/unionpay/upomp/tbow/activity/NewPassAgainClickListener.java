/*
 * Sets passwordStep to 2 and opens the password keyboard, handing it newPassAgainChars as the
 * buffer for the repeated new password.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

final class NewPassAgainClickListener implements View.OnClickListener
{

	private ChangeUserInfoActivity owner = null;
	
	NewPassAgainClickListener( ChangeUserInfoActivity changeuserinfo )
	{
		owner = changeuserinfo;
	}	
	@Override
	public final void onClick( View v )
	{
		// 设置状态
		owner.passwordStep = 2;
		// 启动密码键盘
		Intent intent = new Intent();
		intent.setClass( owner, PasswordKeyboardActivity.class );
		owner.startActivity( intent );
		PasswordKeyboardActivity.setPasswordChar( owner.newPassAgainChars );
	}
}

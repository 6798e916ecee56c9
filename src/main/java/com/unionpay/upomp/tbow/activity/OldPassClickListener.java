/*
 * Sets passwordStep to 0 and opens the password keyboard, handing it oldPassChars as the buffer
 * for the current password.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

final class OldPassClickListener implements View.OnClickListener
{
	private ChangeUserInfoActivity owner = null;
	
	OldPassClickListener( ChangeUserInfoActivity changeuserinfo )
	{
		owner = changeuserinfo;
	}

	@Override
	public final void onClick( View v )
	{
		// 设置状态
		owner.passwordStep = 0;
		// 启动密码键盘
		Intent intent = new Intent();
		intent.setClass( owner, PasswordKeyboardActivity.class );
		owner.startActivity( intent );
		PasswordKeyboardActivity.setPasswordChar( owner.oldPassChars );
	}
}

/*
 * Checks the change-password form in a fixed order: old password, new password, its repeat, their
 * equality, then the SMS code. At the first failing password check its own toast is shown and
 * nothing else runs. This method shows no toast of its own when the SMS code check fails. When
 * every check passes, the values go into the static user record and a change-password request
 * starts.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

import com.unionpay.upomp.tbow.network.upay.UPay_5_5_Change_Password;
import com.unionpay.upomp.tbow.utils.TextAll;

/*
 * 修改密码验证监听器
 */
final class ChangePassConfirmClickListener implements View.OnClickListener
{
	private ChangeUserInfoActivity owner = null;

	ChangePassConfirmClickListener( ChangeUserInfoActivity changeuserinfo )
	{
		owner = changeuserinfo;
	}
	@Override
	public final void onClick( View v )
	{
		// 查看用户的旧密码是否符合要求
		if ( owner.viableOldUserPW( owner.oldPassChars ) )
		{
			// 查看用户的新密码是否符合规定
			if ( ChangeUserInfoActivity.viableUserPW( owner.newPassChars ) )
			{
				// 查看用户再次输入的新密码是否符合规定
				if ( ChangeUserInfoActivity
						.viableUserPW( owner.newPassAgainChars ) )
				{
					// 对用户的新密码和再次输入的密码进行相等性验证
					if ( String.valueOf( owner.newPassChars )
							.equals( String.valueOf( owner.newPassAgainChars ) ) )
					{
						// 看验证码是否符合格式要求
						if ( owner.viableShortMessage( owner.etShortMessageChangePass
								.getText().toString() ) )
						{
							// 把用户的用户密码放入到用户缓存的静态类中
							ChangeUserInfoActivity.mUPay_User.oldPass = owner.oldPassChars;
							// mUPay_User is static, so these values are shared across ChangeUserInfoActivity instances
							// and outlive this click.
							ChangeUserInfoActivity.mUPay_User.newPass = owner.newPassChars;
							ChangeUserInfoActivity.mUPay_User.MobileMac = owner.etShortMessageChangePass
									.getText().toString();

							// The request is built from the static user record, so it carries the
							// passwords and SMS code set just above.
							owner.changePasswordRequest = new UPay_5_5_Change_Password(
									ChangeUserInfoActivity.mUPay_User );

							// When startNetConnect returns false the field is reset to null, so no
							// request is left referenced from this click.
							if ( !owner.startNetConnect( owner.changePasswordRequest ) )
							{
								owner.changePasswordRequest = null;
							}
						}
					}
					else
					{
						// Both entries passed the format check but their text differs.
						owner.ToastInfoDES3( TextAll.ToastInfoText[53] );
					}
				}
				else
				{
					owner.ToastInfoDES3( TextAll.ToastInfoText[51] );
				}
			}
			else
			{
				owner.ToastInfoDES3( TextAll.ToastInfoText[50] );
			}
		}
		else
		{
			owner.ToastInfoDES3( TextAll.ToastInfoText[52] );
		}
	}
}

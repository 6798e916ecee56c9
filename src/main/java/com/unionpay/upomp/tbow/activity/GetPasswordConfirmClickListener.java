/*
 * Checks the reset-password form: the security answer text, the new password, its repeat and their
 * equality. At the first failing check the matching toast is shown and the rest is skipped. When
 * every check passes, the new password and the answer are copied into userInfo and a
 * reset-password request starts. The request field is set back to null if the connection does not
 * start.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

import com.unionpay.upomp.tbow.network.upay.UPay_5_4_Reset_Password;
import com.unionpay.upomp.tbow.utils.TextAll;

/*
 * 找回密码的确认按钮监听器
 */
final class GetPasswordConfirmClickListener implements View.OnClickListener
{
	private GetPasswordActivity owner = null;
	
	GetPasswordConfirmClickListener( GetPasswordActivity resetpass )
	{
		owner = resetpass;
	}

	@Override
	public final void onClick( View v )
	{
		if ( GetPasswordActivity.isGoodWelcomeText( owner.etQuestionAnswer
				.getText().toString() ) )
		{
			// 查看用户的密码是否符合规定
			if ( GetPasswordActivity.viableUserPW( owner.userInfo.newPass ) )
			{
				// 查看用户再次输入的密码是否符合规定
				if ( GetPasswordActivity
						.viableUserPW( owner.userInfo.newPassAgain ) )
				{
					// 对用户的新密码和再次输入的密码进行相等性验证
					if ( String.valueOf( owner.userInfo.newPass ).equals(
							String.valueOf( owner.userInfo.newPassAgain ) ) )
					{
						// 验证都没有问题，则放到缓存区中
						owner.userInfo.NewPassword = owner.userInfo.newPass;

						// The answer is read from the field again here and is the same text that
						// was checked above.
						owner.userInfo.Answer = owner.etQuestionAnswer
								.getText().toString();

						// 开始请求重置密码
						owner.resetPasswordRequest = new UPay_5_4_Reset_Password(
								owner.userInfo );

						// A null resetPasswordRequest afterwards means this click left no request
						// in flight.
						if ( !owner.startNetConnect( owner.resetPasswordRequest ) )
						{
							owner.resetPasswordRequest = null;
						}
					}
					else
					{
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
			owner.ToastInfoDES3( TextAll.ToastInfoText[14] );
		}
	}// 重置密码监听器接结束
}

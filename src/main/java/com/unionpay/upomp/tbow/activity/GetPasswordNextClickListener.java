/*
 * Checks the username, phone number, SMS code and image verify code, copies them into userInfo,
 * then starts the security-question request.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

import com.unionpay.upomp.tbow.network.upay.UPay_5_3_Get_Security_Question;

/*
 * 找回密码获取安全问题
 */
final class GetPasswordNextClickListener implements View.OnClickListener
{
	private GetPasswordActivity owner = null;
	
	GetPasswordNextClickListener( GetPasswordActivity resetpass )
	{
		owner = resetpass;
	}

	@Override
	public final void onClick( View v )
	{
		// && stops at the first failing check, and userInfo is left untouched unless all four
		// checks pass.
		if ((owner.viableLoginUsername(owner.etUsername.getText().toString()))
				&& (owner.viablePhoneNum(owner.etPhoneNum.getText().toString()))
				&& (owner.viableShortMessage(owner.etShortMessageVerify.getText().toString()))
				&& (owner.viableVerifyCode(owner.mImageVerifyCode1.getEnterVerifyCode())))
		{
			// 把用户输入的信息放入用户信息中
			owner.userInfo.Name = owner.etUsername.getText().toString();
			owner.userInfo.MobileNumber = owner.etPhoneNum.getText().toString();
			owner.userInfo.MobileMac = owner.etShortMessageVerify.getText().toString();
			owner.userInfo.ValidateCode = owner.mImageVerifyCode1.getEnterVerifyCode();

			// 开始执行获取安全问题
			owner.securityQuestionRequest = new UPay_5_3_Get_Security_Question( owner.userInfo );
			// When the connection does not start, the request field is reset to null.
			if ( !owner.startNetConnect( owner.securityQuestionRequest ) )
			{
				owner.securityQuestionRequest = null;
			}
		}
	} // 获取安全问题监听器结束
}

/*
 * Requests an SMS code for the new phone number on the change-phone screen. After the number
 * passes validation, it is placed in the shared user object and used to build the checkout-code
 * request. If the request starts, a 60-second button countdown begins.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

import com.unionpay.upomp.tbow.network.upay.UPay_5_9_Message_Checkout_Code;

/**
 * 点击获取新手机验证码监听器。
 * 用于实现点击获取新手机验证码按钮的处理接口事件监听器。
 */
final class ResendShortMessageClickListener implements View.OnClickListener {
	private ChangeUserInfoActivity bindPage;
	
	ResendShortMessageClickListener(ChangeUserInfoActivity bindPage) {
		this.bindPage = bindPage;
	}
	
	/**
	 * 实现点击获取新手机验证码按钮的处理接口
	 */
	@Override
	public final void onClick(View arg0) {
		/** 获取新手机号的验证码 **/
		String MobileNumber = bindPage.etNewPhoneNum.getText().toString();// 手机号码
		if (bindPage.viablePhoneNum(MobileNumber)) {
			// The new number stays in the shared user object only while the request is built and
			// started. Both branches below put the saved old number back.
			String oldMobileNumber = ChangeUserInfoActivity.mUPay_User.MobileNumber;
			ChangeUserInfoActivity.mUPay_User.MobileNumber = bindPage.etNewPhoneNum.getText().toString();// 用户手机号
			bindPage.getShortMessage = new UPay_5_9_Message_Checkout_Code(bindPage, ChangeUserInfoActivity.mUPay_User.MobileNumber, "2",
					"", ChangeUserInfoActivity.mUPay_User);
			if (bindPage.startNetConnect(bindPage.getShortMessage)) {
				// 60 seeds the shared countdown, and its ticks go to myBtnMessageHandler2.
				ChangeUserInfoActivity.countTime = 60;
				ChangeUserInfoActivity.btnCountDown(bindPage.myBtnMessageHandler2);
				ChangeUserInfoActivity.mUPay_User.MobileNumber = oldMobileNumber;
			} else {
				// A request that failed to start is dropped, so no unsent request object stays on
				// the page.
				bindPage.getShortMessage = null;
				ChangeUserInfoActivity.mUPay_User.MobileNumber = oldMobileNumber;
			}
		}
	}
}

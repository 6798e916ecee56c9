/*
 * Requests the authentication SMS code for the entered mobile number. When the number is valid and
 * the request starts, it runs a 60-second countdown on the auth button handler.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

/**
 * 点击获取鉴权验证码监听器。
 * 用于实现点击获取鉴权验证码按钮的处理接口事件监听器。
 */
final class SendAuthCodeClickListener implements View.OnClickListener {
	private PayInputActivity payPage;
	
	SendAuthCodeClickListener(PayInputActivity payPage) {
		this.payPage = payPage;
	}
	
	/**
	 * 实现点击获取鉴权验证码按钮的处理接口
	 */
	@Override
	public final void onClick(View arg0) {
		/** 鉴权绑定 手机号验证码 **/
        String mobileNumber = payPage.editMobile.getText().toString();
        // The request is sent only after validation succeeds, because && stops at the first false.
        // The arguments "3" and "2" are passed on unchanged.
        if(payPage.activity.viablePhoneNum(mobileNumber) && payPage.activity.getMessage_Checkout_Code(mobileNumber, "3", "2")){
        	PayActivity.countTime = 60;
            PayActivity.btnCountDown(payPage.activity.myBtnMessageHandler_auth);
        }
	}
}

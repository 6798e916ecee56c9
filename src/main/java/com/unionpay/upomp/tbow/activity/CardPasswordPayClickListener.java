/*
 * Builds a new user object for card-password payment from the page's card number, mobile, SMS
 * code, card password and image verify code. It submits the order only when every field passes the
 * activity's checks.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

import com.unionpay.upomp.tbow.utils.UPay_User;

/**
 * 卡密码支付点击事件监听器。
 * 用于实现卡密码支付点击事件的处理接口事件监听器。
 */
final class CardPasswordPayClickListener implements View.OnClickListener {
	private PayInputActivity payPage;
	
	CardPasswordPayClickListener(PayInputActivity payPage) {
		this.payPage = payPage;
	}
	
	/**
	 * 实现卡密码支付点击事件的处理接口
	 */
	@Override
	public final void onClick(View source) {
		// A fresh object is made on each click. Name and expiry are set empty, and the login
		// password and CVN2 are set to null, so the card password is the only secret carried.
		UPay_User user = new UPay_User();
		user.Name = "";
		user.Password = null;
		user.panDate = "";
        user.cvn2 = null;
        user.MobileNumber = payPage.editMobile.getText().toString();
        user.MobileMac = payPage.editCheckoutCode.getText().toString();
        user.pan = payPage.editCardNumber.getText().toString().replaceAll(" ", "").toCharArray();
        user.cardPass = payPage.password;
        user.ValidateCode = payPage.mImageVerifyCode2.getEnterVerifyCode();
        if(payPage.activity.viableBankCardNumber(user.pan) && payPage.activity.viablePhoneNum(user.MobileNumber) && 
        		payPage.activity.viableShortMessage(user.MobileMac)&& payPage.activity.viableBankCardPassword(user.cardPass)
        		&& payPage.activity.viableVerifyCode(user.ValidateCode)){
        	// The checks run left to right and stop at the first failure. "1" and the shared
        	// merchant order are passed to create_Order_Pay unchanged.
        	payPage.activity.create_Order_Pay("1", user, PayActivity.mMerchantOrder);
        }
	}
}

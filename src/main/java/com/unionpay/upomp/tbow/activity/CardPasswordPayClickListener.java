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
		UPay_User user = new UPay_User();
		// This path uses the card password, so expiry date and CVN2 are left empty.
		user.Name = "";
		user.Password = null;
		user.panDate = "";
        user.cvn2 = null;
        user.MobileNumber = payPage.mobileNumberField.getText().toString();
        user.MobileMac = payPage.mobileMacField.getText().toString();
        // Spaces from the formatted card field are stripped, as in the bound-card flow.
        user.pan = payPage.cardNumberField.getText().toString().replaceAll(" ", "").toCharArray();
        user.cardPass = payPage.cardPassword;
        user.ValidateCode = payPage.mImageVerifyCode2.getEnterVerifyCode();
        // Short-circuit checks; an order is created only if every field passes.
        if(payPage.payActivity.viableBankCardNumber(user.pan) && payPage.payActivity.viablePhoneNum(user.MobileNumber) && 
        		payPage.payActivity.viableShortMessage(user.MobileMac)&& payPage.payActivity.viableBankCardPassword(user.cardPass)
        		&& payPage.payActivity.viableVerifyCode(user.ValidateCode)){
        	payPage.payActivity.create_Order_Pay("1", user, PayActivity.mMerchantOrder);
        }
	}
}

/*
 * Submits a bound-card payment that needs an expiry date and CVN2. It gathers card number, mobile,
 * SMS code, expiry, CVN2 and image verify code into a new user object. The order is placed only if
 * all seven checks pass.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

import com.unionpay.upomp.tbow.utils.UPay_User;

/**
 * 绑定卡支付点击下一步列表监听器。
 * 用于实现绑定卡支付点击下一步动作的处理接口事件监听器。
 */
final class CardPayOrderClickListener implements View.OnClickListener{
	private PayInputActivity payPage;
	
	CardPayOrderClickListener(PayInputActivity payPage) {
		this.payPage = payPage;
	}
	
	/**
	 * 实现绑定卡支付点击下一步动作的处理接口
	 */
	@Override
	public final void onClick(View arg0) {
		UPay_User user = new UPay_User();
		user.Name = "";
		user.Password = null;
        user.cardPass = null;
        user.MobileNumber = payPage.editMobile.getText().toString();
        user.MobileMac = payPage.editCheckoutCode.getText().toString();
        user.pan = payPage.editCardNumber.getText().toString().replaceAll(" ", "").toCharArray();//去除空格并转为字符数组
        user.ValidateCode = payPage.mImageVerifyCode3.getEnterVerifyCode();
        // Expiry is the text of the month value followed by the year value. If the month holds
        // "08" and the year "27", panDate becomes "0827".
        user.panDate = String.valueOf(payPage.tempCardNumber) + payPage.tempCode;
        user.cvn2 = payPage.creditPassword;
        // Month and year are checked from the page fields, not from the joined panDate. Any
        // failing check ends the chain and nothing is sent.
        if(payPage.activity.viableBankCardNumber(user.pan) && payPage.activity.viablePhoneNum(user.MobileNumber) && payPage.activity.viableShortMessage(user.MobileMac)
        		&& payPage.activity.viableBankCardMonth(payPage.tempCardNumber) && payPage.activity.viableBankCardYear(payPage.tempCode) 
        		&& payPage.activity.viableBankCardCVN2(user.cvn2) && payPage.activity.viableVerifyCode(user.ValidateCode)){//界面信息合法性判断
            payPage.activity.create_Order_Pay("1", user, PayActivity.mMerchantOrder);
        }
	}
}

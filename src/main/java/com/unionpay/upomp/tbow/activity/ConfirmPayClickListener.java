/*
 * Pays by SMS code. It builds a fresh UPay_User from the name and password of PayActivity's static
 * user, the typed code, and the selected card's mobile number and pan; all other card fields are
 * blank or null. The order is created with type "2" only if viableShortMessage accepts the code.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

import com.unionpay.upomp.tbow.utils.UPay_User;

final class ConfirmPayClickListener implements View.OnClickListener {
	private ExitDialogActivity	owner;
	
	ConfirmPayClickListener(ExitDialogActivity exitDialogActivity) {
		owner = exitDialogActivity;
	}
	
	@Override
	public final void onClick(View view) {
		UPay_User mUPay_User2 = new UPay_User();
		mUPay_User2.Name = PayActivity.mUPay_User.Name;// 用户名
		mUPay_User2.Password = PayActivity.mUPay_User.Password;// 原密码
		mUPay_User2.MobileMac = owner.noteCheckoutInput.getText().toString();// 验证码
		mUPay_User2.MobileNumber = owner.selectedBankCard.mobileNumber;// 手机号
		mUPay_User2.pan = owner.selectedBankCard.pan;// 银行卡号
		mUPay_User2.cardPass = null;// 支付密码
		mUPay_User2.ValidateCode = "";
		mUPay_User2.panDate = "";
		mUPay_User2.cvn2 = null;
		
		if (owner.activity.viableShortMessage(mUPay_User2.MobileMac)) {
			// 订单生成
			owner.activity.create_Order_Pay("2", mUPay_User2, PayActivity.mMerchantOrder);
		}
	}
}

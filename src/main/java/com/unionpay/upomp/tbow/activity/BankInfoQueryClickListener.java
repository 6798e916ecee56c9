/*
 * Looks up the card type for bound-card authentication. It fills the shared user object with the
 * space-free card number and the image verify code. It sends the query only when both pass the
 * activity's checks.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

import com.unionpay.upomp.tbow.utils.UPay_User;

/**
 * 所绑定卡类型查询点击事件监听器。
 * 用于实现所绑定卡类型点击查询按钮事件的处理接口事件监听器。
 */
final class BankInfoQueryClickListener implements View.OnClickListener {
	private PayInputActivity payPage;
	
	BankInfoQueryClickListener(PayInputActivity payPage) {
		this.payPage = payPage;
	}
	
	/**
	 * 实现所绑定卡类型点击查询按钮事件的处理接口
	 */
	@Override
	public final void onClick(View source) {
        // The user object is static on BaseTabActivity and is created lazily. Values stored by
        // earlier clicks or pages stay on it.
        if (BaseTabActivity.mUPay_User == null) {
            BaseTabActivity.mUPay_User = new UPay_User();
        }
        /** 鉴权绑定 卡类型查询 **/
        BaseTabActivity.mUPay_User.pan = payPage.editCardNumber.getText().toString().replaceAll(" ", "").toCharArray();//去除空格并转为字符数组
        BaseTabActivity.mUPay_User.ValidateCode = payPage.mImageVerifyCode1.getEnterVerifyCode();
        // The && chain stops at the first failed check, so create_mGet_BankInfo never runs with an
        // invalid number or code.
        if(payPage.activity.viableBankCardNumber(BaseTabActivity.mUPay_User.pan) && payPage.activity.viableVerifyCode(BaseTabActivity.mUPay_User.ValidateCode)){//界面信息合法性判断
            payPage.activity.create_mGet_BankInfo(BaseTabActivity.mUPay_User);
        }
	}
}

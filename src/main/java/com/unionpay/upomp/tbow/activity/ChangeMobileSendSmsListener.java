/*
 * Phone-change SMS button handler. It sends a type "7" code request for the shared user's current
 * MobileNumber, with no number check here, and starts the 60 countdown only if the request
 * started.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.upomp.tbow.network.upay.UPay_5_9_Message_Checkout_Code;

/**
 * @func 修改手机号码点击获取短信验证码事件监听器
 */
final class ChangeMobileSendSmsListener implements OnClickListener {

    private ChangeUserInfoActivity owner;

    ChangeMobileSendSmsListener( ChangeUserInfoActivity activity ){

        this.owner = activity;

    }

	@Override
	public final void onClick(View v) {

		// 点击修改手机号码短信验证码获取按钮，再改变按钮上的文字
        owner.getShortMessage = new UPay_5_9_Message_Checkout_Code(owner, ChangeUserInfoActivity.mUPay_User.MobileNumber, "7", "", ChangeUserInfoActivity.mUPay_User);

		if (owner.startNetConnect(owner.getShortMessage)) {

			ChangeUserInfoActivity.countTime = 60;

			ChangeUserInfoActivity.btnCountDown(owner.myBtnMessageHandler);

		} else {

			// When the request does not start, the field is cleared and no countdown runs.
			owner.getShortMessage = null;

		}

	}

};

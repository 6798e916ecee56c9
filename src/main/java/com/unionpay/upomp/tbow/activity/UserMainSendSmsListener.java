/*
 * Password recovery SMS button handler. It checks the typed number, stores it in userInfo, sends a
 * type "6" code request, and starts the 60 countdown only if the request started.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.upomp.tbow.network.upay.UPay_5_9_Message_Checkout_Code;

/**
 * @func 获取登录密码页面发送短信验证码事件监听器
 */
final class UserMainSendSmsListener implements OnClickListener {

    private GetPasswordActivity owner;

    UserMainSendSmsListener( GetPasswordActivity activity ){

        this.owner = activity;

    }

    @Override
    public final void onClick(View v) {

        if (owner.viablePhoneNum(owner.etPhoneNum.getText().toString())) {

            // The number stored here is the value passed to the request.
            owner.userInfo.MobileNumber = owner.etPhoneNum.getText().toString();

            owner.getShortMessage = new UPay_5_9_Message_Checkout_Code(owner, owner.userInfo.MobileNumber, "6", "", owner.userInfo);
            if (owner.startNetConnect(owner.getShortMessage)) {

                GetPasswordActivity.countTime = 60;

                GetPasswordActivity.btnCountDown(owner.myBtnMessageHandler);

            } else {

                // When the request does not start, the field is cleared and the countdown is
                // skipped.
                owner.getShortMessage = null;

            }

        }

    }

}

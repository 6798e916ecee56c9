/*
 * Registration SMS button handler. It checks the typed phone number, stores it in userInfo, sends
 * a type "1" code request, and starts the 60 countdown only if the request started.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.upomp.tbow.network.upay.UPay_5_9_Message_Checkout_Code;

/**
 * @func 注册页面获取短信验证码按钮监听器
 */
final class CardVerifySendSmsListener implements OnClickListener {

    private UserRegisterActivity owner;

    CardVerifySendSmsListener( UserRegisterActivity activity ){

        this.owner = activity;

    }

    @Override
    public final void onClick(View v) {

        if (owner.viablePhoneNum(owner.phoneInput.getText().toString())) {

            // The number stored here is the value passed to the request on the next line.
            owner.userInfo.MobileNumber = owner.phoneInput.getText().toString();

            owner.getShortMessage = new UPay_5_9_Message_Checkout_Code(owner, owner.userInfo.MobileNumber, "1", "", owner.userInfo);
            if (owner.startNetConnect(owner.getShortMessage)) {

                UserRegisterActivity.countTime = 60;

                UserRegisterActivity.btnCountDown(owner.myBtnMessageHandler);

            } else {

                // When the request does not start, the field is cleared and no countdown runs.
                owner.getShortMessage = null;

            }

        }

    }

}

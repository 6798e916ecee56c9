/*
 * SMS code button handler for the card page. It checks the typed phone number, sends a type "5"
 * code request for the shared user's bind-card number, and starts the button countdown only if the
 * request started.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.upomp.tbow.network.upay.UPay_5_9_Message_Checkout_Code;

/**
 * @func 信用卡添加和维护页面点击发送短信验证码事件监听
 */
final class CardInfoSendSmsListener implements OnClickListener {

    private CardInfoActivity owner;

    CardInfoSendSmsListener( CardInfoActivity activity ){

        this.owner = activity;

    }

    @Override
    public final void onClick(View v) {

        // A request is only built when the phone number passes validateMobileNum.
        if (owner.validateMobileNum(owner.phoneNumEdit.getText().toString())) {

            // The request uses mUPay_User.bindcardMobileNum, not the text that was just checked.
            owner.getShortMessage = new UPay_5_9_Message_Checkout_Code(owner, CardInfoActivity.mUPay_User.bindcardMobileNum, "5",
                    "", CardInfoActivity.mUPay_User);

            if (owner.startNetConnect(owner.getShortMessage)) {

                // The count is reset to 60 before btnCountDown drives myBtnMessageHandler.
                CardInfoActivity.countTime = 60;

                CardInfoActivity.btnCountDown(owner.myBtnMessageHandler);

            } else {

                // When the request does not start, the field is cleared so it holds no unsent
                // request, and no countdown runs.
                owner.getShortMessage = null;

            }

        }

    }

}

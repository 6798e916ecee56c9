package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 注册页面跳转到用户协议页面事件监听器
 */
final class CardVerifyToBankListener implements OnClickListener {

    private UserRegisterActivity owner;

    CardVerifyToBankListener( UserRegisterActivity activity ){

        this.owner = activity;

    }

    /**
     * Shows the user agreement; this page stays open underneath.
     */
    @Override
    public final void onClick(View v) {

        Intent intent = new Intent(owner, UserProtocolActivity.class);
        owner.startActivity(intent);

        // Set as soon as the agreement page starts, so the image code is kept on return.
        owner.returnedFromPasswordPicker = true;

    }

}

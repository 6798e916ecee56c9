/*
 * Pay page button handler that starts the authenticated payment flow by calling onStart on the
 * activity's payItAuth.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 认证支付开始按钮点击监听器
 */
final class PayItAuthClickListener implements OnClickListener {

    private PayActivity owner;

    PayItAuthClickListener(PayActivity payActivity) {

        this.owner = payActivity;

    }

    @Override
    public final void onClick(View view) {

        owner.payItAuth.onStart();

    }

}

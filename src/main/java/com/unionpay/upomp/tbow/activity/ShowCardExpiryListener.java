/*
 * Card page handler that turns on the credit card extras. It clears cvn2 and panDate on the shared
 * user, sets panType to "01" and shows the CVN2 and credit option layouts.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 卡添加和维护页面显示信用卡cvn2、截至期监听器
 */
final class ShowCardExpiryListener implements OnClickListener {

    private CardInfoActivity owner;

    ShowCardExpiryListener(CardInfoActivity activity) {

        this.owner = activity;

    }

    @Override
    public final void onClick(View v) {

        // Any values typed before switching are discarded and must be entered again.
        CardInfoActivity.mUPay_User.cvn2 = null;
        CardInfoActivity.mUPay_User.panDate = "";
        CardInfoActivity.mUPay_User.panType = "01";

        owner.cvn2Layout.setVisibility(View.VISIBLE);
        owner.creditCardOptionLayout.setVisibility(View.VISIBLE);

    }

}

/*
 * Card page handler that turns off the credit card extras. It clears cvn2 and panDate on the
 * shared user, sets panType to "00" and hides the CVN2 and credit option layouts.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 卡添加和维护页面隐藏信用卡cvn2、截至期监听器
 */
final class HideCardExpiryListener implements OnClickListener {

    private CardInfoActivity owner;

    HideCardExpiryListener(CardInfoActivity activity) {

        this.owner = activity;

    }

    @Override
    public final void onClick(View v) {

        // Clearing here discards any CVN2 or date typed before the switch.
        CardInfoActivity.mUPay_User.cvn2 = null;
        CardInfoActivity.mUPay_User.panDate = "";
        CardInfoActivity.mUPay_User.panType = "00";

        owner.cvn2Layout.setVisibility(View.GONE);
        owner.creditCardOptionLayout.setVisibility(View.GONE);

    }

}

/*
 * Click handler for the card selection screen. It opens CardMainActivity and then finishes the
 * selection screen.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 卡选择页面跳转卡查看和维护页面监听器
 */
final class CarToCmListener implements OnClickListener {

    private CardSelectActivity owner;

    CarToCmListener(CardSelectActivity activity) {

        this.owner = activity;

    }

    @Override
    public final void onClick(View view) {

        // 跳转到卡查看和维护页面
        Intent intent = new Intent(owner, CardMainActivity.class);
        owner.startActivity(intent);
        // Finishing after the launch keeps the selection screen off the back stack.
        owner.finish();

    }

}

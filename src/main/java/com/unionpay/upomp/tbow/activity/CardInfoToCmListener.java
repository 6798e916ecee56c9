/*
 * Click handler that opens CardMainActivity from the card info page and finishes the card info
 * page, which takes it off the back stack.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 跳转到卡查询页面
 */
final class CardInfoToCmListener implements OnClickListener {

    private CardInfoActivity owner;

    CardInfoToCmListener( CardInfoActivity activity ){

        this.owner = activity;

    }

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(owner, CardMainActivity.class);
		owner.startActivity(intent);
		owner.finish();

	}

};

/*
 * Click handler that opens CardActivity and finishes the balance-result screen, so that screen
 * leaves the back stack.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

final class HomeClickListener implements View.OnClickListener {

	private CheckBalanceResultActivity	owner;

	HomeClickListener(CheckBalanceResultActivity resultActivity) {
		owner = resultActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner, CardActivity.class);
		owner.startActivity(intent);
		owner.finish();
	}
}

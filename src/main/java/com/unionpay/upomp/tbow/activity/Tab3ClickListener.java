/*
 * Handles a tap on the third tab. A logged-in user is sent to CardMainActivity and this screen
 * closes; otherwise a toast is shown and the user is led to login.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.tbow.utils.TextAll;

/**
 * 第三个标签按钮 监听器
 */
final class Tab3ClickListener implements View.OnClickListener{
	
	private BaseTabActivity tab;
	Tab3ClickListener(BaseTabActivity tab) {
		this.tab = tab;
	}
	@Override
	public final void onClick(View view) {
		// Tapping while tab 2 is already current does nothing.
		if (BaseTabActivity.currentTab != 2) {
			if(tab.getUserIsLogin()) {
				tab.tab3Button();
				Intent cardIntent = new Intent(tab, CardMainActivity.class);
				tab.startActivity(cardIntent);
				tab.finish();
			} else {
				tab.ToastInfoDES3(TextAll.ToastInfoText[40]);
				tab.tab2Button();
				
				// A new LoginActivity is started unless the current tab is 1 and its user page is
				// still live.
				if (BaseTabActivity.currentTab != 1 || !LoginActivity.Tab2UserMainIsLive) {
					final Intent loginIntent = new Intent(tab, LoginActivity.class);
					tab.startActivity(loginIntent);
					 tab.finish();
				}
				
				// This flag is set whether or not a new login screen was started.
				LoginActivity.fromTab3CardMain=true;
			}
		}
	}
}

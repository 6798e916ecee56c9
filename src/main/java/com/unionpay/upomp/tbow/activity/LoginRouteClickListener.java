/*
 * Routes a tap on the second main tab. Unless currentTab is already 1, it marks tab 2 and clears
 * other pages. It then opens the user info screen when the user is logged in, or the login screen
 * otherwise, and finishes the current page.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.tbow.utils.Common;

/**
 * 主界面标签2点击事件监听器。
 * 已登录时进入用户信息界面，否则进入登录界面。
 */
final class LoginRouteClickListener implements View.OnClickListener {
	private BaseTabActivity mainPage;
	
	LoginRouteClickListener(BaseTabActivity mainPage) {
		this.mainPage = mainPage;
	}
	
	/**
	 * 根据登录状态跳转到用户信息界面或登录界面
	 */
	@Override
	public final void onClick(View arg0) {
		Common.logE("SystemState", "" + BaseTabActivity.currentTab);
        // When currentTab is 1 the whole tap is ignored, including the flag reset below.
        if (BaseTabActivity.currentTab != 1) {
            /** 判断用户是否登录 */
            if (mainPage.getUserIsLogin()) {
                mainPage.tab2Button();
                BaseTabActivity.clearActivity();// 清理其他界面的Activity和Handler
                Intent intent = new Intent(mainPage, ChangeUserInfoActivity.class);
                mainPage.startActivity(intent);
                mainPage.finish();
            } else {
                mainPage.tab2Button();
                BaseTabActivity.clearActivity();// 清理其他界面的Activity和Handler
                Intent intent = new Intent(mainPage, LoginActivity.class);
                mainPage.startActivity(intent);
                mainPage.finish();
            }
            // The flag is cleared on both routes, after the new screen has been started.
            LoginActivity.fromTab3CardMain = false;
        }
	}
}

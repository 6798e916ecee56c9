/*
 * Routes a tap on the first main tab. When the lock flag is set it opens the lock screen;
 * otherwise it sets the title, clears other pages and opens the order page. In both cases nothing
 * opens if currentTab is already 0, and the current page is finished after the new one starts.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.tbow.utils.Common;

/**
 * 主界面标签1点击事件监听器。
 * 用于实现用户点击主界面标签1点击事件的处理接口事件监听器。
 */
final class TabOneClickListener implements View.OnClickListener {
	private BaseTabActivity mainPage;
	
	TabOneClickListener(BaseTabActivity mainPage) {
		this.mainPage = mainPage;
	}
	
	/**
	 * 实现用户点击主界面标签1点击事件的处理接口
	 */
	@Override
	public final void onClick(View arg0) {
		Common.logE("SystemState", "" + BaseTabActivity.currentTab);
        // The locked route neither clears other pages nor touches the fromTab3CardMain flag.
        if (BaseTabActivity.LockImageButton) {// 当停留在认证锁定界面时点击展示订单按钮
            /** 执行跳转 */
            if (BaseTabActivity.currentTab != 0) {
                /** 跳转功能实现 */
                mainPage.tab1Button();
                Intent intent = new Intent(mainPage, LockScreenActivity.class);
                mainPage.startActivity(intent);
                mainPage.finish();
            }
        } else {
            /** 执行跳转 */
            if (BaseTabActivity.currentTab != 0) {
                /** 跳转功能实现 */
                mainPage.titleBar_name.setText(BaseTabActivity.getTitleName(12));
                mainPage.tab1Button();
                BaseTabActivity.clearActivity();// 清理其他界面的Activity和Handler
                Intent intent = new Intent(mainPage, PayOrderActivity.class);// Intent to create
                mainPage.startActivity(intent);// start Activity
                mainPage.finish();// finished current Activity
            }
            // This reset runs even when currentTab is 0. LoginRouteClickListener, by contrast,
            // skips its reset on a repeat tap.
            LoginActivity.fromTab3CardMain = false;
        }
	}
}

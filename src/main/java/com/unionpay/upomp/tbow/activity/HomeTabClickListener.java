/*
 * Switches ChangeUserInfoActivity to its user info panel. It hides the password and phone panels,
 * sets the title, and moves the selected state to the my-info title button.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

/**
 * 用户信息标签监听器。
 * 用于切换到用户信息界面的点击事件处理的监听器。
 */
final class HomeTabClickListener implements View.OnClickListener {
	private ChangeUserInfoActivity bindPage;
	
	HomeTabClickListener(ChangeUserInfoActivity bindPage) {
		this.bindPage = bindPage;
	}
	
	/**
	 * 显示用户信息界面并隐藏其他界面
	 */
	@Override
	public final void onClick(View arg0) {
		// When the info panel is already visible, a tap changes nothing, including the title and
		// the selected states.
		if (bindPage.layoutUserInfo.getVisibility() == View.GONE) {
            bindPage.titleBar_name.setText(ChangeUserInfoActivity.getTitleName(5));// 顶部的menu点击更新顶部标题
			bindPage.layoutUserInfo.setVisibility(View.VISIBLE);
            bindPage.layoutUserChangePass.setVisibility(View.GONE);
            bindPage.layoutChangePhone.setVisibility(View.GONE);
            bindPage.btnTitleMyInfo.setSelected(true);
            bindPage.btnTitleChangePass.setSelected(false);
            bindPage.btnTitleChangePhone.setSelected(false);
        }
	}
}

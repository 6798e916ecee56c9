/*
 * Password-change tab handler. When that tab is hidden, it sets the title from getTitleName(6),
 * calls btnCountDown with myBtnMessageHandler, shows only the password layout, selects only its
 * tab and clears the password form.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 修改密码标签页标签点击监听器
 */
final class ChangeMobileSecondTabListener implements OnClickListener {

    private ChangeUserInfoActivity owner;

    ChangeMobileSecondTabListener( ChangeUserInfoActivity activity ){

        this.owner = activity;

    }

	@Override
	public final void onClick(View v) {

		// A click while this tab is shown does nothing, so typed values survive.
		if (owner.layoutUserChangePass.getVisibility() == View.GONE) {

			owner.titleBar_name.setText( ChangeUserInfoActivity.getTitleName(6) );

			ChangeUserInfoActivity.btnCountDown(owner.myBtnMessageHandler);

			// 设置显示页面
			owner.layoutUserChangePass.setVisibility(View.VISIBLE);
			owner.layoutUserInfo.setVisibility(View.GONE);
			owner.layoutChangePhone.setVisibility(View.GONE);

			// 更改选中项
			owner.btnTitleMyInfo.setSelected(false);
			owner.btnTitleChangePass.setSelected(true);
			owner.btnTitleChangePhone.setSelected(false);

			// 清空所有表单,设置初始信息
			owner.clearPasswordFields();

		}

	}

};

/*
 * Phone-change tab handler on the user info page. When that tab is hidden, it sets the title,
 * calls btnCountDown with myBtnMessageHandler2, shows only the phone layout, marks only its tab as
 * selected and clears the phone form.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 修改手机号码事件监听器
 */
final class ChangeMobileFirstTabListener implements OnClickListener {

    private ChangeUserInfoActivity owner;

    ChangeMobileFirstTabListener( ChangeUserInfoActivity activity ){

        this.owner = activity;

    }

	@Override
	public final void onClick(View v) {

		// A click on the tab that is already shown does nothing, so its form is not cleared.
		if (owner.layoutChangePhone.getVisibility() == View.GONE) {

			owner.titleBar_name.setText( ChangeUserInfoActivity.getTitleName(7) );

			ChangeUserInfoActivity.btnCountDown(owner.myBtnMessageHandler2);

			// 设置显示页面
			owner.layoutChangePhone.setVisibility(View.VISIBLE);
			owner.layoutUserInfo.setVisibility(View.GONE);
			owner.layoutUserChangePass.setVisibility(View.GONE);

			// 更改选中项
			owner.btnTitleMyInfo.setSelected(false);
			owner.btnTitleChangePass.setSelected(false);
			owner.btnTitleChangePhone.setSelected(true);

			// 清空所有表单,设置初始信息
			owner.clearPhoneFields();

		}

	}

};

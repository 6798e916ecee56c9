/*
 * Switches the password keyboard to the symbol layout, type 2, unless that layout is already
 * showing or a CVN2 or card-password entry is active.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class KeyboardTypeThirdClickListener implements View.OnClickListener {
	private PasswordKeyboardActivity keyboard;

	KeyboardTypeThirdClickListener(PasswordKeyboardActivity mk) {
		this.keyboard = mk;
	}

	@Override
	public final void onClick(View v) {
		// 验证码和卡密码不能修改大小写
		if ((this.keyboard.keyboardType != 2) && (!PasswordKeyboardActivity.isCVN2Ok)
				&& (!PasswordKeyboardActivity.isCardPW)) {
			this.keyboard.numberKeyboardLayout.setVisibility(View.GONE);
			this.keyboard.letterKeyboardLayout.setVisibility(View.GONE);
			this.keyboard.symbolKeyboardLayout.setVisibility(View.VISIBLE);
			this.keyboard.numberTypeButton.setBackgroundColor(this.keyboard
					.getUnselectedTypeColor());
			this.keyboard.letterTypeButton.setBackgroundColor(this.keyboard
					.getUnselectedTypeColor());
			int id = PasswordKeyboardActivity
					.getResourceId("drawable",
							"virtual_keyboard_btn_img_type_on");
			// Only the symbol type button gets the selected drawable; the number and letter
			// buttons get the unselected color before the type is recorded.
			this.keyboard.symbolTypeButton.setBackgroundResource(id);
			this.keyboard.keyboardType = 2;
			this.keyboard.setMove();
		}
	}
}

/*
 * Switches the password keyboard to the letter layout, type 1. The letter type button gets the
 * selected drawable and the other two get the unselected color. The switch is refused while the
 * keyboard is already showing letters or while isCVN2Ok or isCardPW is set.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class KeyboardTypeSecondClickListener implements View.OnClickListener {
	private PasswordKeyboardActivity keyboard;

	KeyboardTypeSecondClickListener(PasswordKeyboardActivity mk) {
		this.keyboard = mk;
	}

	@Override
	public final void onClick(View v) {
		// 验证码和卡密码不能修改大小写
		if ((this.keyboard.keyboardType != 1) && (!PasswordKeyboardActivity.isCVN2Ok)
				&& (!PasswordKeyboardActivity.isCardPW)) {
			this.keyboard.numberKeyboardLayout.setVisibility(View.GONE);
			this.keyboard.letterKeyboardLayout.setVisibility(View.VISIBLE);
			this.keyboard.symbolKeyboardLayout.setVisibility(View.GONE);
			this.keyboard.numberTypeButton.setBackgroundColor(this.keyboard
					.getUnselectedTypeColor());
			int id = PasswordKeyboardActivity
					.getResourceId("drawable",
							"virtual_keyboard_btn_img_type_on");
			this.keyboard.letterTypeButton.setBackgroundResource(id);
			this.keyboard.symbolTypeButton.setBackgroundColor(this.keyboard
					.getUnselectedTypeColor());

			// Entering this layout always leaves it in upper case. If it was in lower case, the
			// case button image changes and each letter key takes its label from upperCaseLabels,
			// which is indexed in step with letterKeys.
			if (!this.keyboard.upperCase) {
				/* Change button */
				int id2 = PasswordKeyboardActivity.getResourceId("drawable",
						"virtual_keyboard_btn_img_letter_a1");
				this.keyboard.caseButton.setBackgroundResource(id2);
				for (int j = 0; j < this.keyboard.letterKeys.length; j++) {
					this.keyboard.letterKeys[j].setText(this.keyboard.upperCaseLabels[j]);
				}
			}
			this.keyboard.upperCase = true;

			// The type is recorded after the layout and labels are set, and setMove runs last.
			this.keyboard.keyboardType = 1;
			this.keyboard.setMove();
		}
	}
}

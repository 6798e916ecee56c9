/*
 * Switches the password keyboard to the number layout when the number type button is clicked. The
 * number type button gets the selected drawable and the other two type buttons get the unselected
 * color.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class KeyboardTypeFirstClickListener implements View.OnClickListener {
	private PasswordKeyboardActivity keyboard;

	KeyboardTypeFirstClickListener(PasswordKeyboardActivity mk) {
		this.keyboard = mk;
	}

	@Override
	public final void onClick(View v) {
		// Type 0 is the number layout, so clicking while it is already showing does nothing.
		if (this.keyboard.keyboardType != 0) {
			this.keyboard.numberKeyboardLayout.setVisibility(View.VISIBLE);
			this.keyboard.letterKeyboardLayout.setVisibility(View.GONE);
			this.keyboard.symbolKeyboardLayout.setVisibility(View.GONE);

			int id = PasswordKeyboardActivity
					.getResourceId("drawable",
							"virtual_keyboard_btn_img_type_on");
			this.keyboard.numberTypeButton.setBackgroundResource(id);
			this.keyboard.letterTypeButton.setBackgroundColor(this.keyboard
					.getUnselectedTypeColor());
			this.keyboard.symbolTypeButton.setBackgroundColor(this.keyboard
					.getUnselectedTypeColor());
			// refreshNumberKeys runs on every switch into this layout, before the type is recorded
			// and setMove is called.
			this.keyboard.refreshNumberKeys();
			this.keyboard.keyboardType = 0;
			this.keyboard.setMove();
		}
	}
}

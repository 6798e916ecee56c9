/*
 * Touch handler for the symbol keys. On press it shows the popup for the symbolKeys entry whose
 * index is in the view's tag, and on release it hides the popup.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.MotionEvent;
import android.view.View;

final class KeyboardRowTwoTouchListener implements View.OnTouchListener {
	private PasswordKeyboardActivity keyboard;

	KeyboardRowTwoTouchListener(PasswordKeyboardActivity mk) {
		this.keyboard = mk;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// 按钮按下
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = ((Integer) v.getTag()).intValue();

			// Keys 11 and 23 add the wide popup offset to the normal key offset.
			if ((position == 11) || (position == 23)) {
				this.keyboard.popKeyboard(
						this.keyboard.symbolKeys[position],
						(this.keyboard.keyPopOffset + this.keyboard.widePopOffset));
			} else {
				this.keyboard.popKeyboard(this.keyboard.symbolKeys[position],
						this.keyboard.keyPopOffset);
			}
			this.keyboard.setMove();
		}
		// 手指松开
		if ((event.getAction() == MotionEvent.ACTION_UP) && (this.keyboard.keyPopup.isShowing())) {
			this.keyboard.keyPopup.dismiss();
		}
		// Returning false lets the button still handle the event.
		return false;
	}
}

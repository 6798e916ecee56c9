/*
 * Touch handler for the letter keys. On press it shows the key popup for the key whose letterKeys
 * index is in the view's tag, and on release it hides the popup if it is showing.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.MotionEvent;
import android.view.View;

final class KeyboardRowOneTouchListener implements View.OnTouchListener {
	private PasswordKeyboardActivity keyboard;

	KeyboardRowOneTouchListener(PasswordKeyboardActivity mk) {
		this.keyboard = mk;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// 按钮按下
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = ((Integer) v.getTag()).intValue();

			// Keys 9 and 18 add the wide popup offset to the normal key offset.
			if ((position == 9) || (position == 18)) {
				this.keyboard.popKeyboard(
						this.keyboard.letterKeys[position],
						(this.keyboard.keyPopOffset + this.keyboard.widePopOffset));
			} else {
				this.keyboard.popKeyboard(this.keyboard.letterKeys[position],
						this.keyboard.keyPopOffset);
			}
			this.keyboard.setMove();
		}
		// 手指松开
		if ((event.getAction() == MotionEvent.ACTION_UP) && (this.keyboard.keyPopup.isShowing())) {
			this.keyboard.keyPopup.dismiss();
		}
		// Returning false lets the button also handle the event itself.
		return false;
	}
}

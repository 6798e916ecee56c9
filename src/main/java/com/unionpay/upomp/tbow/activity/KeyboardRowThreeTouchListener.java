/*
 * Touch handler for the number keys. It shows the key popup at getPopOffset on press and hides it
 * on release; the view's tag holds the index into numberKeys.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.MotionEvent;
import android.view.View;

final class KeyboardRowThreeTouchListener implements View.OnTouchListener {
	private PasswordKeyboardActivity keyboard;

	KeyboardRowThreeTouchListener(PasswordKeyboardActivity mk) {
		this.keyboard = mk;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// 按钮按下
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = ((Integer) v.getTag()).intValue();
			this.keyboard.popKeyboard(this.keyboard.numberKeys[position],
					this.keyboard.getPopOffset());
			this.keyboard.setMove();
		}
		// 手指松开
		if ((event.getAction() == MotionEvent.ACTION_UP) && (this.keyboard.keyPopup.isShowing())) {
			this.keyboard.keyPopup.dismiss();
		}
		// Returning false lets the button still receive the event.
		return false;
	}
}

/*
 * Flips the secure keyboard between upper and lower case. It toggles upperCase, swaps the case
 * button's background image, relabels every letter key from the matching label array, then redraws
 * the keyboard.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

/**
 * 大小写按钮的监听器。
 * 用于处理用户点击大小写按钮时的动作，切换字母键盘输入的大小写。
 */
final class KeyboardCaseToggleListener implements View.OnClickListener {
	private PasswordKeyboardActivity keyboard;

	KeyboardCaseToggleListener(PasswordKeyboardActivity keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void onClick(View source) {
		keyboard.upperCase = !keyboard.upperCase;//字母键盘大小写切换

		// i first holds the drawable resource id and is then reused as the loop index.
		int i = 0;
		if (keyboard.upperCase) {//切换成大写
			// The drawable is found by its name string, so the name must match an existing
			// drawable resource.
			i = keyboard.getResourceId("drawable", "virtual_keyboard_btn_img_letter_a1");
			keyboard.caseButton.setBackgroundResource(i);
			// Assumes upperCaseLabels has at least as many entries as letterKeys; labels are
			// matched by index.
			for (i = 0; i < keyboard.letterKeys.length; i++) {
				keyboard.letterKeys[i].setText(keyboard.upperCaseLabels[i]);
			}//更换键盘标签到大写状态
		} else {
			i = keyboard.getResourceId("drawable", "virtual_keyboard_btn_img_letter_a2");
			keyboard.caseButton.setBackgroundResource(i);
			for (i = 0; i < keyboard.letterKeys.length; i++) {
				keyboard.letterKeys[i].setText(keyboard.lowerCaseLabels[i]);
			}
		}
		keyboard.refreshKeyboard();
	}
}

/*
 * On click, reshuffles the secure keyboard's keys and then redraws it, making the same two calls
 * in the same order as the shuffle button.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

/**
 * 刷新按钮的监听器。
 * 用于处理用户点击刷新按钮时的动作，刷新当前显示的键盘。
 */
final class KeyboardReloadListener implements View.OnClickListener {
	private PasswordKeyboardActivity keyboard;

	KeyboardReloadListener(PasswordKeyboardActivity keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void onClick(View v) {
		keyboard.shuffleKeyboard();
		keyboard.refreshKeyboard();
	}
}

/*
 * Shuffles the secure keyboard's key layout and then redraws it. The reload button's listener
 * makes the same two calls.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

/**
 * 乱序按钮的监听器。
 * 用于处理用户点击乱序按钮时的动作，乱序当前显示的键盘。
 */
final class KeyboardShuffleListener implements View.OnClickListener {
	private PasswordKeyboardActivity keyboard;

	KeyboardShuffleListener(PasswordKeyboardActivity keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void onClick(View source) {
		this.keyboard.shuffleKeyboard();
		this.keyboard.refreshKeyboard();
	}
}

/*
 * Each run lowers the shared countdown in BaseTabActivity by one and posts the remaining value to
 * the given Handler as the message's what field.
 */
package com.unionpay.upomp.tbow.activity;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

/**
 * 倒计时任务。
 * 每次运行将倒计时减一，并把剩余秒数发送给指定的Handler。
 */
final class CountdownTimerTask extends TimerTask {
	private final Handler handler;

	CountdownTimerTask(Handler myBtnMessageHandler2) {
		this.handler = myBtnMessageHandler2;
	}

	/**
	 * 倒计时减一并发送剩余秒数。
	 */
	@Override
	public final void run() {
		// The count never goes below zero, so runs after expiry keep posting 0, which the
		// countdown handlers treat as finished.
		if (BaseTabActivity.countTime > 0) {
			BaseTabActivity.countTime--;
		}
		// A queued Message cannot be sent twice, so every run sends a new one. The first run
		// creates it and later runs take one from the pool.
		if (BaseTabActivity.sharedMessage == null) {
			BaseTabActivity.sharedMessage = new Message();
		} else {
			BaseTabActivity.sharedMessage = Message
					.obtain();
		}
		BaseTabActivity.sharedMessage.what = BaseTabActivity.countTime;
		handler.sendMessage(BaseTabActivity.sharedMessage);
	}
}

/*
 * Stand-in for the vendor (Huawei) push agent SDK's PushEventReceiver, which is not on Maven Central:
 * the base of the app's push receiver. Its onReceive hands the push agent's broadcasts to the
 * callbacks the receiver overrides: a token (action REGISTRATION, extra device_token as UTF-8 bytes)
 * to onToken, a message (action RECEIVE, extras msg_data and device_token) to onPushMsg.
 */
package com.huawei.android.pushagent.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;

public class PushEventReceiver extends BroadcastReceiver {

	public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
	public static final String EXTRA_DEVICE_TOKEN = "device_token";
	public static final String EXTRA_MSG_DATA = "msg_data";

	@Override
	public void onReceive(Context context, Intent intent) {
		byte[] token = intent.getByteArrayExtra(EXTRA_DEVICE_TOKEN);
		String tokenText = token == null ? "" : new String(token, StandardCharsets.UTF_8);
		if (ACTION_REGISTRATION.equals(intent.getAction())) {
			onToken(context, tokenText);
		} else if (ACTION_RECEIVE.equals(intent.getAction()) && intent.hasExtra(EXTRA_MSG_DATA)) {
			onPushMsg(context, intent.getByteArrayExtra(EXTRA_MSG_DATA), tokenText);
		}
	}

	/** The device's push token, after PushManager.requestToken. */
	public void onToken(Context context, String token) {
	}

	/** A message pushed to the device. */
	public void onPushMsg(Context context, byte[] msg, String token) {
	}
}

/*
 * Stand-in for the vendor (Huawei) push agent SDK's PushManager and for the push agent behind it,
 * which can't be had here. requestToken is the app's call: on a device with the agent (the vendor's
 * phones; a test sets agentInstalled) the agent gives the app a token, the same on every request
 * (kept in the app's SharedPreferences "hwpush_standin"), and broadcasts it to the app's receivers
 * declared for the REGISTRATION action; without the agent nothing comes back. deliver is the agent's
 * side: a message pushed to the device is broadcast to those receivers with the RECEIVE action.
 */
package com.huawei.android.pushagent.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {

	/** Whether the device has the vendor's push agent; a test may change it. */
	public static volatile boolean agentInstalled = false;

	private static final String PREFS = "hwpush_standin";
	private static final String KEY_TOKEN = "token";

	/** The app asks for its token; the agent answers with a REGISTRATION broadcast. */
	public static void requestToken(Context context) {
		if (!agentInstalled) {
			return;
		}
		Intent intent = new Intent(PushEventReceiver.ACTION_REGISTRATION);
		intent.putExtra(PushEventReceiver.EXTRA_DEVICE_TOKEN, token(context).getBytes(StandardCharsets.UTF_8));
		send(context, intent);
	}

	/** The agent delivers a message pushed to this device (ignored without the agent). */
	public static void deliver(Context context, String message) {
		if (!agentInstalled) {
			return;
		}
		Intent intent = new Intent(PushEventReceiver.ACTION_RECEIVE);
		intent.putExtra(PushEventReceiver.EXTRA_MSG_DATA, message.getBytes(StandardCharsets.UTF_8));
		intent.putExtra(PushEventReceiver.EXTRA_DEVICE_TOKEN, token(context).getBytes(StandardCharsets.UTF_8));
		send(context, intent);
	}

	/** The device's token: made on first use, then kept. */
	public static synchronized String token(Context context) {
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString(KEY_TOKEN, "");
		if (token.length() == 0) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_TOKEN, token).commit();
		}
		return token;
	}

	private static void send(Context context, Intent intent) {
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}

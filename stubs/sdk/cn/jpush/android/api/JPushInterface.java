/*
 * Stand-in for the JPush Android client SDK (cn.jpush.android.api.JPushInterface), which is not
 * on Maven Central. It does not talk to a push server: init gives the device a registration id
 * (random, kept in the app's SharedPreferences so it stays the same across restarts), stopPush and
 * resumePush keep the stopped state, and setPushNotificationBuilder keeps the builders it was
 * handed. Only the calls the app makes are here, plus isPushStopped and getPushNotificationBuilder
 * so a test can read the state back.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class JPushInterface {

	private static final String PREFS = "jpush_standin";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static final String KEY_STOPPED = "push_stopped";

	private static final Map<Integer, CustomPushNotificationBuilder> builders =
			new HashMap<Integer, CustomPushNotificationBuilder>();

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Registers the device: the first call makes its registration id.
	 */
	public static void init(Context context) {
		SharedPreferences prefs = prefs(context);
		if (prefs.getString(KEY_REGISTRATION_ID, "").length() == 0) {
			String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
			prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
		}
	}

	/**
	 * The registration id, or "" before the device was registered with init.
	 */
	public static String getRegistrationID(Context context) {
		return prefs(context).getString(KEY_REGISTRATION_ID, "");
	}

	/** Activity statistics only; nothing to keep. */
	public static void onResume(Context context) {
	}

	/** Activity statistics only; nothing to keep. */
	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, true).commit();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, false).commit();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean(KEY_STOPPED, false);
	}

	public static void setPushNotificationBuilder(int builderId, CustomPushNotificationBuilder builder) {
		synchronized (builders) {
			builders.put(builderId, builder);
		}
	}

	public static CustomPushNotificationBuilder getPushNotificationBuilder(int builderId) {
		synchronized (builders) {
			return builders.get(builderId);
		}
	}
}

/*
 * Stand-in for the JPush Android client SDK (cn.jpush.android.api.JPushInterface), which is not
 * on Maven Central. It does not talk to a push server: init gives the device a registration id
 * (random, kept in the app's SharedPreferences so it stays the same across restarts), stopPush and
 * resumePush keep the stopped state, and setPushNotificationBuilder keeps the builders it was
 * handed. Only the calls the app makes are here, plus isPushStopped and getPushNotificationBuilder
 * so a test can read the state back, and the service's side: deliverNotification shows a pushed
 * notification as the JPush service does, and registers tells whether registering succeeds.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class JPushInterface {

	private static final String PREFS = "jpush_standin";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static final String KEY_STOPPED = "push_stopped";

	/**
	 * Whether init gets a registration id from the JPush server; a test sets false for a device that
	 * does not reach it, whose id then stays "".
	 */
	public static volatile boolean registers = true;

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
		// The id exists as soon as init returns. In the real SDK, registration with the server
		// finishes later, and getRegistrationID gives "" until then.
		if (registers && prefs.getString(KEY_REGISTRATION_ID, "").length() == 0) {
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

	/**
	 * The JPush service shows a notification pushed to this device: nothing while push is stopped;
	 * else, with the builder registered under the push's builder id, its layout with the app's icon,
	 * the title and the text in the builder's views (the system's plain style without one); tapping it
	 * opens the app's launcher activity. Returns the notification's id, or -1 when none was shown.
	 */
	public static int deliverNotification(Context context, int builderId, String title, String text) {
		if (isPushStopped(context)) {
			return -1;
		}
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Notification.Builder n = new Notification.Builder(context).setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(title).setContentText(text).setTicker(text).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
		CustomPushNotificationBuilder builder = getPushNotificationBuilder(builderId);
		if (builder != null) {
			RemoteViews views = new RemoteViews(context.getPackageName(), builder.layoutId);
			views.setImageViewResource(builder.iconViewId, context.getApplicationInfo().icon);
			views.setTextViewText(builder.titleViewId, title);
			views.setTextViewText(builder.textViewId, text);
			n.setContent(views);
		}
		int id = (int) (System.currentTimeMillis() & 0x7fffffff);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, n.build());
		return id;
	}
}

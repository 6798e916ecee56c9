/*
 * Stand-in for the JPush Android client SDK's CustomPushNotificationBuilder: it holds the custom
 * notification layout and the ids of its icon, title and text views, and the developer argument,
 * as handed in by the app. JPushInterface keeps it under its builder id.
 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {

	public String developerArg0;

	public final int layoutId;
	public final int iconViewId;
	public final int titleViewId;
	public final int textViewId;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId,
			int textViewId) {
		this.layoutId = layoutId;
		this.iconViewId = iconViewId;
		this.titleViewId = titleViewId;
		this.textViewId = textViewId;
	}
}

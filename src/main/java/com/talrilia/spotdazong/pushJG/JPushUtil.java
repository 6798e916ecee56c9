/*
 * Registers a custom notification builder with JPush that lays notifications out with the app's
 * own layout and its image, title and text views, stored under builder id 2.
 */
package com.talrilia.spotdazong.pushJG;

import android.content.Context;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.talrilia.spotdazong.R;

/*
 * 设置通知栏的样式
 * 
 */
public class JPushUtil {

	/***
	 * 设置通知提示样式 - 自定义通知样式
	 */
	public static void setStyleCustom(Context context) {
		// 指定定制的 Notification Layout
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
				context, R.layout.my_notification,
				R.id.noticationImage, R.id.notificationTitle,
				R.id.notificationText);
		builder.developerArg0 = "developerArg2";
		// 指定为自定义的通知
		JPushInterface.setPushNotificationBuilder(2, builder);
	}
}

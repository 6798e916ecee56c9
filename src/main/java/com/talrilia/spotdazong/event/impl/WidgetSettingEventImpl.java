/*
 * Sets the widget refresh interval. Each of four items marks itself selected and sets the shared
 * Util.widgetRefreshTime in milliseconds: 0, 15 000, 30 000 or 60 000. It saves that value through
 * SharedPreferencesManager and only then restarts the widget services, so the stored value is
 * already updated when they start. Which services restart depends on the widget tags kept in
 * preferences.
 */
package com.talrilia.spotdazong.event.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talrilia.spotdazong.WidgetSettingActivity;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.spotdazong.util.Util;
import com.talrilia.spotdazong.widget.Big4WidgetService;
import com.talrilia.spotdazong.widget.BigWidgetService;
import com.talrilia.spotdazong.widget.Large4WidgetService;
import com.talrilia.spotdazong.widget.LargeWidgetService;
import com.talrilia.spotdazong.widget.WidgetService;

import java.util.HashMap;

public class WidgetSettingEventImpl extends SystemMenuBasicEventImpl {

	public void onClickWidgetSettingItem1(View view,HashMap<String, Object> viewHashMap){
		WidgetSettingActivity activity = (WidgetSettingActivity)viewHashMap.get("activity"); 
		activity.selected(view.getId());
		// The first item stores zero as the interval.
		Util.widgetRefreshTime = 0;
		SharedPreferencesManager.writeWidgetRefresh(activity);
		startService(activity);
	}
	public void onClickWidgetSettingItem2(View view,HashMap<String, Object> viewHashMap){
		WidgetSettingActivity activity = (WidgetSettingActivity)viewHashMap.get("activity"); 
		activity.selected(view.getId());
		// 15 * 1000 gives 15 000 ms, i.e. 15 seconds.
		Util.widgetRefreshTime = 15 * 1000;
		SharedPreferencesManager.writeWidgetRefresh(activity);
		startService(activity);
	}
	public void onClickWidgetSettingItem3(View view,HashMap<String, Object> viewHashMap){
		WidgetSettingActivity activity = (WidgetSettingActivity)viewHashMap.get("activity"); 
		activity.selected(view.getId());
		// 30 * 1000 gives 30 000 ms.
		Util.widgetRefreshTime = 30 * 1000;
		SharedPreferencesManager.writeWidgetRefresh(activity);
		startService(activity);
	}
	public void onClickWidgetSettingItem4(View view,HashMap<String, Object> viewHashMap){
		WidgetSettingActivity activity = (WidgetSettingActivity)viewHashMap.get("activity"); 
		activity.selected(view.getId());
		// 60 * 1000 gives 60 000 ms, one minute.
		Util.widgetRefreshTime = 60 * 1000;
		SharedPreferencesManager.writeWidgetRefresh(activity);
		startService(activity);
	}
	/**
	 * Only the widgets flagged in preferences are restarted. Each is stopped, then started again so
	 * it picks up the new interval; the first three wait 200 ms in between, blocking the calling
	 * thread for up to 600 ms.
	 */
	private void startService(Activity activity) {
		if (SharedPreferencesManager.readWidgetTag(
				activity,
				"widget_small")) {
			activity.stopService(new Intent(activity,
					WidgetService.class));
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
			// The small WidgetService starts without its isRefreshBoo flag being set, unlike the
			// four services below.
			activity.startService(new Intent(activity,
					WidgetService.class));
		}
		if (SharedPreferencesManager.readWidgetTag(
				activity,
				"widget_big")) {
			activity.stopService(new Intent(activity,
					BigWidgetService.class));
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
			// The flag is set after the stop and before the start, so the new instance starts with
			// it true.
			BigWidgetService.isRefreshBoo = true;
			activity.startService(new Intent(activity,
					BigWidgetService.class));
		}
		if (SharedPreferencesManager.readWidgetTag(
				activity,
				"widget_large")) {
			activity.stopService(new Intent(activity,
					LargeWidgetService.class));
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
			LargeWidgetService.isRefreshBoo = true;
			activity.startService(new Intent(activity,
					LargeWidgetService.class));
		}
		// The four-column variants restart without any pause between stop and start.
		if (SharedPreferencesManager.readWidgetTag(activity, "widget_big4")) {
			activity.stopService(new Intent(activity, Big4WidgetService.class));
			Big4WidgetService.isRefreshBoo = true;
			activity.startService(new Intent(activity, Big4WidgetService.class));
		}
		if (SharedPreferencesManager.readWidgetTag(activity, "widget_large4")) {
			activity.stopService(new Intent(activity, Large4WidgetService.class));
			Large4WidgetService.isRefreshBoo = true;
			activity.startService(new Intent(activity, Large4WidgetService.class));
		}
	}
}

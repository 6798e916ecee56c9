/*
 * Starts WidgetService when the first widget instance is added, restarts it on later updates with
 * a 100 ms pause between stop and start, and stops it when the last one is removed. The static
 * isStartBoo flag, set by onEnabled and cleared by onUpdate, skips the restart right after
 * onEnabled has started the service. It does not override onReceive, so no button broadcasts are
 * handled here.
 */
package com.talrilia.spotdazong.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.StatInfo;

public class AppSmallWidgetProvider extends AppWidgetProvider {
	
	private static boolean isStartBoo = false;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// onEnabled has just started the service, so the first update skips the restart
		if(!isStartBoo){
			context.stopService(new Intent(context, WidgetService.class));
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			context.startService(new Intent(context, WidgetService.class));
		}
		isStartBoo = false;
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		
		// Stat code 1 records the removal under "2x1" before the "widget_small" tag is cleared.
		StatInfo.startStat("2x1", 1, context);
		context.stopService(new Intent(context, WidgetService.class));
		SharedPreferencesManager.writeWidgetTag(context,false, "widget_small");
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		isStartBoo = true;
		context.startService(new Intent(context, WidgetService.class));
	}
}

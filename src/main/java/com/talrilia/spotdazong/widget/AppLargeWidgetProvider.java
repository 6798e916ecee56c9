/*
 * Starts LargeWidgetService when the first widget instance is added, restarts it on later updates
 * and stops it when the last one is removed. It also forwards the widget's large left and right
 * button broadcasts to LargeWidgetService.overPage. The static isStartBoo flag, set by onEnabled
 * and cleared by onUpdate, keeps the service from being restarted right after onEnabled has
 * started it.
 */
package com.talrilia.spotdazong.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.StatInfo;

public class AppLargeWidgetProvider extends AppWidgetProvider {
	
	private static boolean isStartBoo = false;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// onEnabled has just started the service, so the first update skips the restart
		if(!isStartBoo){
			context.stopService(new Intent(context, LargeWidgetService.class));
			try {
				// The 100 ms pause blocks the broadcast thread between stop and start.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			context.startService(new Intent(context, LargeWidgetService.class));
		}
		isStartBoo = false;
		
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		
		// Runs when the last instance is removed; stat code 1 pairs with the 0 sent when setup is
		// confirmed.
		StatInfo.startStat("5x2", 1, context);
		context.stopService(new Intent(context, LargeWidgetService.class));
		SharedPreferencesManager.writeWidgetTag(context,false, "widget_large");
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		isStartBoo = true;
		context.startService(new Intent(context, LargeWidgetService.class));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// super routes the standard widget actions to the callbacks above; the Large-suffixed
		// button actions are checked only afterwards.
		super.onReceive(context, intent);
		
		final String action = intent.getAction();
		if (action.equals("android.intent.action.leftBtnLarge")){
			LargeWidgetService.overPage(R.id.largeWidgetLeft,context);
		}
		else if (action.equals("android.intent.action.rightBtnLarge")){
			LargeWidgetService.overPage(R.id.largeWidgetRight,context);
		}
	}

}

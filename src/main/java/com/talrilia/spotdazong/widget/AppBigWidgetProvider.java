/*
 * Starts BigWidgetService when the first widget instance is added, restarts it on later updates
 * and stops it when the last one is removed. It also forwards the widget's left and right button
 * broadcasts to BigWidgetService.overPage. The static isStartBoo flag, set by onEnabled and
 * cleared by onUpdate, keeps the service from being restarted right after onEnabled has started
 * it.
 */
package com.talrilia.spotdazong.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.StatInfo;

public class AppBigWidgetProvider extends AppWidgetProvider {
	
	private static boolean isStartBoo = false;
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// onEnabled has just started the service, so the first update skips the restart
		if(!isStartBoo){
			context.stopService(new Intent(context, BigWidgetService.class));
			try {
				// The 100 ms pause blocks the broadcast thread between stop and start.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			context.startService(new Intent(context, BigWidgetService.class));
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
		StatInfo.startStat("4x2", 1, context);
		context.stopService(new Intent(context, BigWidgetService.class));
		SharedPreferencesManager.writeWidgetTag(context,false, "widget_big");
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		isStartBoo = true;
		context.startService(new Intent(context, BigWidgetService.class));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// super routes the standard widget actions to the callbacks above; the button actions are
		// checked only afterwards.
		super.onReceive(context, intent);
			
		final String action = intent.getAction();
		if (action.equals("android.intent.action.leftBtn")){
			BigWidgetService.overPage(R.id.bigWidgetLeft,context);
		}
		else if (action.equals("android.intent.action.rightBtn")){
			BigWidgetService.overPage(R.id.bigWidgetRight,context);
		}
	}

}

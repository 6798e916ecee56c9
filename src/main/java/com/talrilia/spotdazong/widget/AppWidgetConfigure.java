/*
 * Lets the user choose how often the home-screen widget refreshes, and confirms the widget to its
 * host. On start the result is set to cancelled, the second item is marked, and 15000 ms is
 * written to Util.widgetRefreshTime and saved. Tapping an item turns its view tag from seconds
 * into milliseconds, marks that item and saves the value again. Leaving through the back item or
 * the back key runs goBack, which restarts WidgetService and returns RESULT_OK with the widget id.
 */
package com.talrilia.spotdazong.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.StatInfo;
import com.talrilia.spotdazong.util.Util;

public class AppWidgetConfigure extends Activity {
	private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, so the host receives a cancelled result if the activity
		// finishes without reaching goBack, as in the missing-id case below.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.appwidget_configure);
		findViewById(R.id.widgetSettingItem1).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingItem2).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingItem3).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingItem4).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingBack).setOnClickListener(clickListener);
		selected(R.id.widgetSettingItem2);
		Util.widgetRefreshTime =  15000;
		SharedPreferencesManager.writeWidgetRefresh(AppWidgetConfigure.this);
		// Find the widget id from the intent.
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// If they gave us an intent without the widget id, just bail.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// With no valid id there is no widget to confirm, so the cancelled result stands.
			finish();
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each clickable view's tag is read: "back" means leave, and anything else is taken as
			// a refresh interval in seconds.
			String click = v.getTag().toString().trim();
			if (click != null && !"".equals(click)) {
				if ("back".equals(click)) {
					goBack();
				} else {
					long second;
					int id = v.getId();
					try {
						// A tag of "30" gives 30 * 1000 = 30000 ms and marks the tapped item.
						second = Integer.valueOf(click) * 1000;
						selected(id);
					} catch (Exception e) {
						// Any tag that is not an integer falls back to 15000 ms and marks the
						// second item instead of the tapped one.
						second = 15 * 1000;
						selected(R.id.widgetSettingItem2);
					}
					Util.widgetRefreshTime = second;
					SharedPreferencesManager.writeWidgetRefresh(AppWidgetConfigure.this);
				}
			}
		}
	};

	private void goBack() {
		SharedPreferencesManager.writeWidgetTag(AppWidgetConfigure.this, true,
				"widget_small");
		// A running service is stopped and the thread waits 100 ms before the service is started
		// again.
		if(WidgetService.isWidgetServiceRun){
			stopService(new Intent(AppWidgetConfigure.this, WidgetService.class));
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		startService(new Intent(AppWidgetConfigure.this, WidgetService.class));
		StatInfo.startStat("2x1",0,AppWidgetConfigure.this);
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		// RESULT_OK together with the widget id tells the host to keep the widget.
		setResult(RESULT_OK, resultValue);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key confirms the widget just as the back item does, instead of leaving the
			// cancelled result.
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private int[] ids = { R.id.widgetSettingItem1, R.id.widgetSettingItem2,
			R.id.widgetSettingItem3, R.id.widgetSettingItem4 };

	/**
	 * The argument is a view id, not an index: the matching item turns red and every other item
	 * turns grey.
	 */
	private void selected(int position) {
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == position) {
				((TextView) findViewById(position))
						.setTextColor(Color.RED);
			} else {
				((TextView) findViewById(ids[i]))
						.setTextColor(0xff747474);
			}
		}
	}
}

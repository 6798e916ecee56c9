/*
 * Lets the user pick one of four refresh intervals for a widget driven by Big4WidgetService. Each
 * tap stores the pick in the shared Util.widgetRefreshTime and saves it through
 * SharedPreferencesManager. A 15-second default is written as soon as the screen opens. Both the
 * on-screen back item and the hardware Back key end in goBack, the only path that restarts the
 * service and returns RESULT_OK with the widget id.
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

public class AppBig4WidgetConfigure extends Activity{
	
	/**
	 * Its 0 default equals INVALID_APPWIDGET_ID, so an intent with no extras makes onCreate
	 * finish.
	 */
	private int mAppWidgetId = 0;
	
	private int ids[]={ R.id.widgetSettingItem1, R.id.widgetSettingItem2, R.id.widgetSettingItem3, R.id.widgetSettingItem4};
	
	View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String temp = v.getTag().toString().trim();
			if(temp!=null&&!"".equals(temp)){
				if("back".equals(temp)){
					goBack();
				}else{
					int id=0;
					long time=0;
					try{
						id = v.getId();
						// A tag of "30" gives 30 * 1000 = 30000 ms; a non-numeric tag throws and
						// falls back to 15 s with the second item highlighted.
						time = Integer.valueOf(temp)*1000;
						selected(id);
					}catch(Exception e){
						time = 15*1000;
						selected(R.id.widgetSettingItem2);
					}
					Util.widgetRefreshTime = time;
					SharedPreferencesManager.writeWidgetRefresh(AppBig4WidgetConfigure.this);
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		// Preset so that any exit before goBack reports cancellation and the host drops the
		// widget.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.appwidget_configure);
		
		findViewById(R.id.widgetSettingItem1).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingItem2).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingItem3).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingItem4).setOnClickListener(clickListener);
		findViewById(R.id.widgetSettingBack).setOnClickListener(clickListener);
		
		selected(R.id.widgetSettingItem2);
		Util.widgetRefreshTime = 15*1000;
		SharedPreferencesManager.writeWidgetRefresh(AppBig4WidgetConfigure.this);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
	}	

	private void goBack(){
		SharedPreferencesManager.writeWidgetTag(this, true, "widget_big4");
		// A running service is stopped and, after a 100 ms pause on the UI thread, started again.
		if(Big4WidgetService.isWidgetServiceRun){
			this.stopService(new Intent(AppBig4WidgetConfigure.this,Big4WidgetService.class));
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		this.startService(new Intent(AppBig4WidgetConfigure.this,Big4WidgetService.class));
		
		StatInfo.startStat("4x4", 0, this);
		
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		setResult(RESULT_OK, resultValue);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and confirms the setup rather than cancelling it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Colors the matching item red and the other three gray; an id outside ids leaves all four
	 * gray.
	 */
	private void selected(int id){
		for(int i=0;i<ids.length;i++){
			if(ids[i]==id){
				((TextView)findViewById(id)).setTextColor(Color.RED);
			}
			else{
				((TextView)findViewById(ids[i])).setTextColor(0xff747474);
			}
		}
	}
}

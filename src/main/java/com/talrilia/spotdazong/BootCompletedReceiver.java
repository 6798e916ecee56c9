/*
 * Starts the background services for the widget kinds recorded in shared preferences when this
 * broadcast arrives. Each of the five tag checks is independent, so any combination of the five
 * services may start, and none does if no tag reads true.
 */
package com.talrilia.spotdazong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.widget.Big4WidgetService;
import com.talrilia.spotdazong.widget.BigWidgetService;
import com.talrilia.spotdazong.widget.Large4WidgetService;
import com.talrilia.spotdazong.widget.LargeWidgetService;
import com.talrilia.spotdazong.widget.WidgetService;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each preference key maps to exactly one service class, so a widget kind whose key has no
        // check here is never started by this receiver.
        if(SharedPreferencesManager.readWidgetTag(context,"widget_small")){
            context.startService(new Intent(context,WidgetService.class));
        }
        if(SharedPreferencesManager.readWidgetTag(context,"widget_big")){
            context.startService(new Intent(context,BigWidgetService.class));
        }
        if(SharedPreferencesManager.readWidgetTag(context,"widget_large")){
            context.startService(new Intent(context,LargeWidgetService.class));
        }
        if(SharedPreferencesManager.readWidgetTag(context,"widget_big4")){
            context.startService(new Intent(context,Big4WidgetService.class));
        }
        if(SharedPreferencesManager.readWidgetTag(context,"widget_large4")){
            context.startService(new Intent(context,Large4WidgetService.class));
        }
    }
}

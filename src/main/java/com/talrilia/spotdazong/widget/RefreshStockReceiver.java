/*
 * Restarts a widget's service when one of five refresh broadcasts arrives, and only while a
 * network is available. Each action string is tied to one service class. For each match the
 * service is stopped, the thread sleeps 200 ms, and the service is started again. Four of the five
 * paths also set that service's static isRefreshBoo before the restart, and other actions are
 * ignored.
 */
package com.talrilia.spotdazong.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class RefreshStockReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		//网络判断，如果可以跟新则跟新widget
		if (checkNetwork(context)) {
			String action = intent.getAction();
			// This is the only path that restarts its service without setting an isRefreshBoo
			// flag.
			if (action != null && action.equals("android.intent.action.RefreshStock")) {
				context.stopService(new Intent(context, WidgetService.class));
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				context.startService(new Intent(context, WidgetService.class));
			}
			if (action != null && action.equals("android.intent.action.RefreshSomeStock")) {
				context.stopService(new Intent(context, BigWidgetService.class));
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				// The flag is set between stop and start, so it is already true when the new start
				// is requested.
				BigWidgetService.isRefreshBoo = true;
				context.startService(new Intent(context, BigWidgetService.class));
			}
			if (action != null && action.equals("android.intent.action.RefreshSomeStockLarge")) {
				context.stopService(new Intent(context, LargeWidgetService.class));
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				LargeWidgetService.isRefreshBoo = true;
				context.startService(new Intent(context, LargeWidgetService.class));
			}
			if (action != null && action.equals("android.intent.action.RefreshSomeStockBig4")) {
				context.stopService(new Intent(context, Big4WidgetService.class));
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				Big4WidgetService.isRefreshBoo = true;
				context.startService(new Intent(context, Big4WidgetService.class));
			}
			if (action != null && action.equals("android.intent.action.RefreshSomeStockLarge4")) {
				context.stopService(new Intent(context, Large4WidgetService.class));
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				Large4WidgetService.isRefreshBoo = true;
				context.startService(new Intent(context, Large4WidgetService.class));
			}
			
		}
	}

	private boolean checkNetwork(Context context) {
		// Returns true only when an active network exists and reports itself available. Any
		// network type counts, not only Wi-Fi.
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean wifi = false;
		// With no active network the method returns false, and onReceive then does nothing.
		if (con.getActiveNetworkInfo() != null) {
			wifi = con.getActiveNetworkInfo().isAvailable();
		}
		return wifi;
	}

}

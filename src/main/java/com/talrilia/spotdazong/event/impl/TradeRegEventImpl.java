/*
 * Closes the registration screen's dialog 0 on every data reply, whatever its request ID, state or
 * contents.
 */
package com.talrilia.spotdazong.event.impl;

import com.talrilia.spotdazong.TradeRegActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeRegEventImpl {

	private TradeRegActivity activity;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataResovleList,
			boolean isEncrypt) {
		if (activity == null) {
			activity = (TradeRegActivity) viewHashMap.get("activity");
		}
		activity.closeDialog(0);
	}

}

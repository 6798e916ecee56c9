/*
 * Handles the world market list. Data replies go unchanged to the inherited handler, and an item
 * click opens WorldMarketContentActivity for the clicked market.
 */
package com.talrilia.spotdazong.event.impl;

import android.view.View;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.WorldMarketActivity;
import com.talrilia.spotdazong.WorldMarketContentActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class WorldMarketEventImpl extends SystemMenuBasicEventImpl {

	WorldMarketActivity activity;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataResovleList, boolean isEncrypt) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataResovleList, isEncrypt);
	}

	/**
	 * Opens the market's page for the clicked entry, with the "marketType" from the map in the
	 * waipan layout request.
	 */
	public void OnItemClick(View view, HashMap<String, Object> viewHashMap) {
		// Read from the map on each click; this local hides the field of the same name.
		WorldMarketActivity activity = (WorldMarketActivity)viewHashMap.get("activity"); 
		
		((WorldMarketActivity) activity).moveNextActivity(
				WorldMarketContentActivity.class,
				SystemRequestCommand.getWorldMarketRequestContext(
						R.string.COMMAND_LAYOUT_WAIPAN, 
						(String)viewHashMap.get("marketType")),
				Utility.DEFAULT_MOVETYEP);
	}

}

/*
 * Passes every data reply for the world market content screen unchanged to the inherited
 * SystemMenuBasicEventImpl handler.
 */
package com.talrilia.spotdazong.event.impl;

import com.talrilia.spotdazong.WorldMarketContentActivity;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class WorldMarketContentEventImpl extends SystemMenuBasicEventImpl {

	WorldMarketContentActivity activity;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataResovleList, boolean isEncrypt){
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataResovleList, isEncrypt);
	}

}

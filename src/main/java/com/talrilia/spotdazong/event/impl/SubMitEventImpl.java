/*
 * Handles the order-number reply for the submit-order screen: it copies the order id of the first
 * entry into the activity and posts message 1 to the activity's handler. The base handler runs
 * first, and null lists are ignored.
 */
package com.talrilia.spotdazong.event.impl;

import android.os.Message;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.SubmitOrderActivity;
import com.talrilia.spotdazong.data.resolver.impl.OrderNumberEntry;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class SubMitEventImpl extends SystemMenuBasicEventImpl {

	private SubmitOrderActivity activity;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state,
			ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		activity = (SubmitOrderActivity) viewHashMap.get("activity");
		if (dataList == null) {

		} else {

			if (requestID == R.string.COMMAND_ORDERNUMBER) {
				// Expects at least one entry, since get(0) on an empty list throws. The id is
				// stored before the message is sent so the handler sees it.
				OrderNumberEntry numberEntry = (OrderNumberEntry) dataList.get(0);
				String orderNum = numberEntry.getOrderid();
				activity.orderNum =orderNum;
				Message m = new Message();
				m.what = 1;
				activity.handler.sendMessage(m);
			}
		}

	}
}

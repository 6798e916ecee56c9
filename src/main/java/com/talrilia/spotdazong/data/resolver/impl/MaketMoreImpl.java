/*
 * Handles the paged result of the COPERTIONMORE request for MarketMoreActivity. It merges each
 * page of CLCSEntry rows into the activity's otherTypeList and sends the activity's handler a
 * message saying whether rows remain.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import android.os.Message;

import com.talrilia.spotdazong.MarketMoreActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class MaketMoreImpl extends SystemMenuBasicEventImpl {
	private MarketMoreActivity activity;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
				isRefresh);
		// The caller must put the activity under the key activity. With a null dataList only the
		// dialog is closed and no message is sent.
		activity = (MarketMoreActivity) viewHashMap.get("activity");
		Message message = new Message();
		if (dataList == null) {
			activity.closeDialog(0);
		} else {
			switch (requestID) {
			
			case R.string.COMMAND_COPERTIONMORE:
				if (dataList.size() <= 0) {
					message.what = 9;
					activity.handler.sendMessage(message);
					break;
				}

				// An empty or missing list is replaced by dataList itself rather than a copy, so
				// later pages are added into that same list object.
				if (activity.otherTypeList != null
						&& activity.otherTypeList.size() > 0) {
					activity.otherTypeList.addAll((Collection<? extends CLCSEntry>) dataList);
				} else {
					activity.otherTypeList = (ArrayList<CLCSEntry>) dataList;
				}
				// The total comes from the first row's record_count; e.g. a total of 25 with 20
				// rows loaded sends what 1, and once the last 5 arrive it sends what 8. A
				// non-numeric value makes parseInt throw.
				activity.record_countMore = Integer
						.parseInt(activity.otherTypeList.get(0)
								.getRecord_count());
				if (activity.otherTypeList.size() < activity.record_countMore) {
					message.what = 1;
				} else {
					message.what = 8;
				}
				activity.handler.sendMessage(message);
				break;
			
			default:
				break;
			}
		}
	}
	ArrayList<CoperationHot> Morehotlist;
}

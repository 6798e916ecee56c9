/*
 * Merges each page of trade records that arrives into the activity's listtrans and tells the
 * activity's handler whether more records remain. An empty response only closes dialog 0. For the
 * trade command, the total is read from the first entry and compared with the list size to choose
 * message 2 or 3.
 */
package com.talrilia.spotdazong.event.impl;

import android.os.Message;

import com.talrilia.spotdazong.JiaoYiActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.data.resolver.impl.TransactionEntry;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class JiaoYiImpl extends SystemMenuBasicEventImpl {
	private JiaoYiActivity jiaoyiActivity;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
				isRefresh);
		// The activity is read from the map again on every call.
		jiaoyiActivity = (JiaoYiActivity) viewHashMap.get("activity");
		if (dataList.size() <= 0) {
			jiaoyiActivity.closeDialog(0);
		} else if (requestID == R.string.COMMAND_TRANSIACTION) {
			Message message = new Message();
			// Adds the new page when the list already holds entries; otherwise the incoming list
			// object itself becomes listtrans, and later pages are appended to it.
			if (null != jiaoyiActivity.listtrans
					&& jiaoyiActivity.listtrans.size() > 0) {
				jiaoyiActivity.listtrans
						.addAll((Collection<? extends TransactionEntry>) dataList);
			} else {
				jiaoyiActivity.listtrans = (ArrayList<TransactionEntry>) dataList;
			}
			// If the first entry has no record count, the count from an earlier page stays in
			// effect.
			if (jiaoyiActivity.listtrans.get(0).getRecord_count() != null) {
				jiaoyiActivity.transRecort_count = Integer
						.parseInt(jiaoyiActivity.listtrans.get(0)
								.getRecord_count());
			}
			// what 2 means the list is below the total, e.g. 20 of 45; what 3 means it holds
			// all or more, e.g. 45 or 50 of 45.
			if (jiaoyiActivity.listtrans.size() < jiaoyiActivity.transRecort_count) {
				message.what = 2;
			} else {
				message.what = 3;
			}
			jiaoyiActivity.handler.sendMessage(message);
		}
	}

}

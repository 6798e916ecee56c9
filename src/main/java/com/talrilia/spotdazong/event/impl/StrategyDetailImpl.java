/*
 * Routes replies for a strategy detail screen to StrategyIntroductionActivity by command id, after
 * the base handler has run. Detail and free-order replies pass their first entry to activity
 * methods. Profit lists are stored in static fields. The evaluation and last-month replies also
 * post messages with what set to 2 and 1 to the activity's handler. A null list only closes dialog
 * 0.
 */
package com.talrilia.spotdazong.event.impl;

import android.os.Message;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.StrategyIntroductionActivity;
import com.talrilia.spotdazong.data.resolver.impl.EvaluEntry;
import com.talrilia.spotdazong.data.resolver.impl.FreeOrderEntry;
import com.talrilia.spotdazong.data.resolver.impl.LastProfitEntry;
import com.talrilia.spotdazong.data.resolver.impl.ProfitEntry;
import com.talrilia.spotdazong.data.resolver.impl.StrategyDetailEntry;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 措施详情
 * 
 */
public class StrategyDetailImpl extends SystemMenuBasicEventImpl {
	private StrategyIntroductionActivity activity;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state,
			ArrayList<?> dataList, boolean isRefresh) {
		// The base handler runs first, including for null lists, before the activity is read from
		// the map.
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		activity = (StrategyIntroductionActivity) viewHashMap.get("activity");
		if (dataList == null) {
			activity.closeDialog(0);
		} else {
			if (requestID == R.string.COMMAND_STRATEGYDETAIL) {
				// Only the first entry of a detail response is used; an empty response is
				// skipped.
				if (dataList.size() > 0)
					activity.getDataFree((StrategyDetailEntry) dataList.get(0));
			} else if (requestID == R.string.COMMAND_STRATEGYDLINE) {

			} else if (requestID == R.string.COMMAND_FREEORDER) {
				if (dataList.size() > 0)
					activity.freeOrderDailg((FreeOrderEntry) dataList.get(0));

			} else if (requestID == R.string.COMMAND_PROFIT) {
				// The whole list becomes the static profit list only when non-empty, so an empty
				// reply keeps the previous list.
				if (dataList.size() > 0)
					StrategyIntroductionActivity.listproft = (ArrayList<ProfitEntry>) dataList;

			} else if (requestID == R.string.COMMAND_EVALUATION) {
				// The entry is set on the activity before message 2 is sent, so the handler can
				// read it.
				if (dataList.size() > 0) {
					activity.evaluEntry = (EvaluEntry) dataList.get(0);
					Message m = new Message();
					m.what = 2;
					activity.handler.sendMessage(m);
				}
			} else if (requestID == R.string.COMMAND_LASTMOTH) {

				// The last-month list is stored and message 1 is sent even when the list is empty,
				// unlike the other branches.
				StrategyIntroductionActivity.listproftlast = (ArrayList<LastProfitEntry>) dataList;
				Message m = new Message();
				m.what = 1;
				activity.handler.sendMessage(m);

			}
		}
	}
}

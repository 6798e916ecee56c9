/*
 * Routes request results to the order-detail activity, which is read from the view map on every
 * call after the superclass handler has run. A null list closes the progress dialog and, for the
 * transaction command, posts message 3. Detail results store and render the first entry, and
 * position results store the list and post message 1 to the activity's handler.
 */
package com.talrilia.spotdazong.event.impl;

import android.os.Message;
import android.view.View;

import com.talrilia.spotdazong.CMyOrderDetailActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.data.resolver.impl.CoperationDetailEntry;
import com.talrilia.spotdazong.data.resolver.impl.PositionEntry;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单详情界面事件实现类
 */
public class DetailEventIml extends SystemMenuBasicEventImpl {

	private CMyOrderDetailActivity activity;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			final int requestID, int state, final ArrayList<?> dataList,
			boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
				isRefresh);
		activity = (CMyOrderDetailActivity) viewHashMap.get("activity");
		if (dataList == null) {
			activity.closeDialog(0);
			if (requestID == R.string.COMMAND_TRANSIACTION) {
				Message m3 = new Message();
				m3.what = 3;
				activity.handler.sendMessage(m3);
			}
		} else {
			if (requestID == R.string.COMMAND_DETAIL && !dataList.isEmpty()) {
				activity.detailentry = (CoperationDetailEntry) dataList.get(0);
				activity.getDataUI(activity.detailentry);
			} else if (requestID == R.string.COMMAND_POSITION) {
				Message m = new Message();
				// The cast is unchecked, so a list of another element type fails only when its
				// elements are read as PositionEntry.
				activity.listPosition = (ArrayList<PositionEntry>) dataList;
				m.what = 1;
				activity.handler.sendMessage(m);
			}

		}
	}

	public void onClickMorebt(View view, HashMap<String, Object> param) {

	}
}

/*
 * Runs the shake-for-a-stock feature. A shake shows the loading dialog, queues one request and
 * unregisters the sensor. An empty response re-registers the sensor and reports that nothing was
 * found. A result is checked against a per-day limit kept in Utility.yygMap, which maps stock code
 * to date. If under the limit, the stock is recorded and its detail screen opened; otherwise an
 * info dialog is shown.
 */
package com.talrilia.spotdazong.event.impl;

import android.hardware.SensorEvent;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.ShakingStockActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.ChangeStockTool;
import com.talrilia.spotdazong.data.resolver.impl.YaoYaoGuDataContext;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class ShakingStockEventImpl extends SystemMenuBasicEventImpl {

	/**
	 * 事件响应后的加载数据函数
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		ShakingStockActivity activity = (ShakingStockActivity) viewHashMap.get("activity");
		// Only this path registers the sensor again and resets the index; returning early also
		// skips the superclass handler.
		if (dataList == null || dataList.size() == 0) {
			activity.closeDialog(0);
			activity.registerSensor();
			activity.setIndex(0);
			Utility.showCustomeDialog(activity, activity.getText(R.string.shakingnullInfo).toString());
			return;
		}
		if (R.string.COMMAND_LAYOUT_YYG == requestID) {
			YaoYaoGuDataContext context = (YaoYaoGuDataContext) dataList.get(0);
			String date = context.getDate();
			activity.closeDialog(0);
			// The limit is checked before the new code is recorded. Shaking up a code already in
			// the map replaces its entry instead of adding one.
			if (isFull(date)) {
				Utility.showCustomeDialog(activity, activity.getText(R.string.shakingstockInfo).toString());
				return;
			} else {
				ChangeStockTool.getInstance().setFromActivityTag(7);
				ChangeStockTool.getInstance().FinishActivitys();
				Utility.yygMap.put(context.getStockCode(), date);
				activity.setRequestParams(context.getStockCode(), context.getStockName(), context.getInnerCode());
				activity.moveNextActivity(activity.getRequestClass(), SystemRequestCommand.getTimeContentRequestContext(activity.getRequestCommand(),
						context.getInnerCode(), context.getStockCode(), context.getStockName(), ""), Utility.DEFAULT_MOVETYEP);
			}
		}
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);

	}

	// 同一天内已摇到5只及以上则视为已满，换日时清空记录
	private boolean isFull(String date) {
		// An empty map is never full. With five codes stored for one date, a result with another
		// date clears the map and passes, while a result with the same date is refused.
		boolean full = false;
		if (Utility.yygMap.size() != 0) {
			if (!Utility.yygMap.containsValue(date)) {
				Utility.yygMap.clear();
			}
			if (Utility.yygMap.size() >= 5) {
				full = true;
			}
		}
		return full;
	}

	public void onSensorChangedHandle(SensorEvent event, HashMap<String, Object> viewHashMapObject) {
		ShakingStockActivity activity = (ShakingStockActivity) viewHashMapObject.get("activity");
		activity.showDialog(0);
		activity.addRequestToRequestCache(SystemRequestCommand.getYaoYaoGuRequestContext());
		// The sensor is unregistered right after the request is queued, so further shakes add no
		// requests while this one is pending.
		activity.unRegisterSensor();
	}
}

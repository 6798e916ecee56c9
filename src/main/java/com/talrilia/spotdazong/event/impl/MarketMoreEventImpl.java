/*
 * Handles paged ranking data and the four navigation tabs of the more-ranking screen. Replies to
 * COMMAND_COPERTIONMORE are appended to the activity's otherTypeList, and a handler message tells
 * the activity whether more pages remain. Each tab click resets paging, clears the list and calls
 * requestRankMore with its own rankeType, and that reply returns here.
 */
package com.talrilia.spotdazong.event.impl;

import android.os.Message;
import android.view.View;

import com.talrilia.spotdazong.MarketMoreActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.data.resolver.impl.CLCSEntry;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class MarketMoreEventImpl extends SystemMenuBasicEventImpl {

	private MarketMoreActivity activity;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// The base handler runs first, before the activity is read from the map.
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		activity = (MarketMoreActivity) viewHashMap.get("activity");
		Message m = new Message();
		// An empty reply sends message 9, whatever the request id.
		if (dataList.size() <= 0) {
			m.what = 9;
			activity.handler.sendMessage(m);
		} else {
			if (requestID == R.string.COMMAND_COPERTIONMORE) {
				// Later pages are appended. When the list is null or empty, the reply list itself
				// becomes otherTypeList.
				if (activity.otherTypeList != null
						&& activity.otherTypeList.size() > 0) {
					activity.otherTypeList
							.addAll((Collection<? extends CLCSEntry>) dataList);
				} else {
					activity.otherTypeList = (ArrayList<CLCSEntry>) dataList;
				}
				// The total comes from the first entry's record count. Message 1 is sent while the
				// loaded size is within that total, for example 20 of 25 rows, and message 2 once
				// the size exceeds it.
				activity.record_countMore = Integer.parseInt(activity.otherTypeList
						.get(0).getRecord_count());
				if (activity.otherTypeList.size() <= activity.record_countMore) {
					m.what = 1;
				} else {
					m.what = 2;
				}
				activity.handler.sendMessage(m);
			}
		}

	}
	
	/**
	 * 切换到第1个导航项并重新请求排行数据
	 */
	public void onClickSlLayout(View v, HashMap<String, Object> paramHashMap) {
		activity = (MarketMoreActivity) paramHashMap.get("activity");
		activity.selected(R.id.slph);
		// Tapping the tab that is already selected only reselects the view. A new tab sets
		// rankeType 3, drops hotAdapter, restarts at page 1 and clears the list before requesting,
		// because onDataRefeshHandle appends to a non-empty list.
		if (activity.navIndex != 1) {
			activity.navIndex = 1;
			activity.rankeType = 3;
			if (activity.hotAdapter != null) {
				activity.hotAdapter = null;
			}
			activity.record_countMore = 0;
			activity.rankMorePage = 1;
			activity.otherTypeList.clear();
			activity.requestRankMore();
			// Only the current tab's layout is disabled, and the other three are enabled.
			activity.ysLayout.setEnabled(true);
			activity.pyLayout.setEnabled(true);
			activity.zsLayout.setEnabled(true);
			activity.slLayout.setEnabled(false);
		}
	}
	
	/**
	 * 切换到第2个导航项并重新请求排行数据
	 */
	public void onClickZsLayout(View v, HashMap<String, Object> paramHashMap) {
		activity = (MarketMoreActivity) paramHashMap.get("activity");
		activity.selected(R.id.zsyl);
		if (activity.navIndex != 2) {
			activity.navIndex = 2;
			// This tab requests rankeType 1. The rest of the reset matches the other tabs.
			activity.rankeType = 1;
			if (activity.hotAdapter != null) {
				activity.hotAdapter = null;
			}
			activity.rankMorePage = 1;
			activity.record_countMore = 0;
			activity.otherTypeList.clear();
			activity.requestRankMore();
			activity.ysLayout.setEnabled(true);
			activity.pyLayout.setEnabled(true);
			activity.zsLayout.setEnabled(false);
			activity.slLayout.setEnabled(true);
		}
	}

	/**
	 * 切换到第3个导航项并重新请求排行数据
	 */
	public void onClickYsLayout(View v, HashMap<String, Object> paramHashMap) {

		activity = (MarketMoreActivity) paramHashMap.get("activity");

		activity.selected(R.id.ysyl);
		if (activity.navIndex != 3) {
			activity.navIndex = 3;
			if (activity.hotAdapter != null) {
				activity.hotAdapter = null;
			}
			activity.rankMorePage = 1;
			activity.record_countMore = 0;
			activity.otherTypeList.clear();
			// This tab requests rankeType 2, which is set after the paging reset.
			activity.rankeType = 2;
			activity.requestRankMore();
			activity.ysLayout.setEnabled(false);
			activity.pyLayout.setEnabled(true);
			activity.zsLayout.setEnabled(true);
			activity.slLayout.setEnabled(true);
		}
	}

	/**
	 * 切换到第4个导航项并重新请求排行数据
	 */
	public void onClickPyLayout(View v, HashMap<String, Object> paramHashMap) {
		activity = (MarketMoreActivity) paramHashMap.get("activity");
		activity.selected(R.id.pydp);
		if (activity.navIndex != 4) {
			activity.navIndex = 4;
			if (activity.hotAdapter != null) {
				activity.hotAdapter = null;
			}
			activity.rankMorePage = 1;
			activity.record_countMore = 0;
			activity.otherTypeList.clear();
			// This tab requests rankeType 4.
			activity.rankeType = 4;
			activity.requestRankMore();
			activity.ysLayout.setEnabled(true);
			activity.pyLayout.setEnabled(false);
			activity.zsLayout.setEnabled(true);
			activity.slLayout.setEnabled(true);
		}
	}
}

/*
 * Handles the four report-category tabs and the paged report list for ReportActivity. A tab click
 * sets report type 1 to 4, resets the page to 1, shows the loading dialog and queues a report
 * request. The response handler parses the rows and either replaces the list (page 1) or appends
 * to it (later pages). When a page comes back empty, it undoes the page step of a pending
 * load-more. The activity is cached in a field by whichever handler runs first, so the click
 * handlers and the response handler share it.
 */
package com.talrilia.spotdazong.event.impl;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.ReportActivity;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.data.resolver.impl.ReportDataContext;
import com.talrilia.spotdazong.data.resolver.impl.ReportDataContextParseUtil;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportEventImpl extends SystemMenuBasicEventImpl {

	/**
	 * Filled from the map on every response, and by a click handler only while still null, so a
	 * tab click before any response still has an activity to work on.
	 */
	private ReportActivity activity;
	/**
	 * Holds only the most recently parsed page; each non-empty parse replaces it rather than
	 * adding to it.
	 */
	private List<ReportDataContext> reportList = new ArrayList<ReportDataContext>();
	
	/**
	 * 事件响应后的加载数据函数
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList,
			boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		// 得到Activity
		this.activity = (ReportActivity) viewHashMap.get("activity");
		
		// An exception here is logged and the dialog is still closed.
		try {
			// Only report-command responses are acted on here; any other request ID only reaches
			// the superclass handler.
			if (R.string.COMMAND_LAYOUT_REPORT == requestID) {
				if (dataList != null && dataList.size() > 0) {
					reportList = ReportDataContextParseUtil.getReportList(dataList);
					if (reportList != null && reportList.size() > 0) {
						// A current page of 1 or less means a fresh load: the refresh time is
						// stamped and the list replaced. Any higher page is appended to the rows
						// already shown.
						if (activity.getCurPage() <= 1) {
							activity.setUpdateTime(System.currentTimeMillis());
							activity.setReportList(reportList);
							activity.showListView();
						} else {
							activity.addRepeortList(reportList);
						}
					} else {
						// Rows that parse to nothing hide the list only on the first page. During
						// a load-more the page is stepped back so the next attempt asks for the
						// same page, e.g. page 3 empty gives curPage 2 and moreBoo false.
						if (activity.getCurPage() <= 1) {
							activity.hideListView();
						}
						if (activity.isMoreBoo()) {
							activity.setCurPage(activity.getCurPage() - 1);
							activity.setMoreBoo(false);
						}
					}
					activity.closeDialog(0);
				} else {
					// A null or empty raw list is handled the same way as rows that parse to
					// nothing.
					if (activity.getCurPage() <= 1) {
						activity.hideListView();
					}
					if (activity.isMoreBoo()) {
						activity.setCurPage(activity.getCurPage() - 1);
						activity.setMoreBoo(false);
					}
					activity.closeDialog(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (activity != null) {
				activity.closeDialog(0);
			}
		}
	};
	
	/**
	 * Tab view IDs in the same order as report types 1 to 4; selected() walks this array to
	 * restyle every tab.
	 */
	private int[] ids = { R.id.stockReport, R.id.tradeReport, R.id.institutionMeeting, R.id.strategyReport };

	public void onClickStockReportLayout(View view, HashMap<String, Object> param) {
		if(this.activity == null){
			this.activity = (ReportActivity) param.get("activity");
		}
		// Tapping the tab that is already active does nothing, so no duplicate request is queued.
		if (1 != activity.getReportType()) {
			selected(R.id.stockReport);
			activity.setReportType(1);
			activity.setCurPage(1);
			activity.showDialog(0);
			// Arguments are the report command, report type 1, page 1 and the page size from the
			// activity.
			ActivityRequestContext contxt = SystemRequestCommand.getReportRequestContext(R.string.COMMAND_LAYOUT_REPORT,1,1,activity.getCount());
			activity.addRequestToRequestCache(contxt);
		}
	};

	public void onClickTradeReportLayout(View view, HashMap<String, Object> param) {
		if(this.activity == null){
			this.activity = (ReportActivity) param.get("activity");
		}
		if (2 != activity.getReportType()) {
			selected(R.id.tradeReport);
			activity.setReportType(2);
			activity.setCurPage(1);
			activity.showDialog(0);
			ActivityRequestContext contxt = SystemRequestCommand.getReportRequestContext(R.string.COMMAND_LAYOUT_REPORT,2,1,activity.getCount());
			activity.addRequestToRequestCache(contxt);
		}
	};

	public void onClickInstitutionMeetingLayout(View view, HashMap<String, Object> param) {
		if(this.activity == null){
			this.activity = (ReportActivity) param.get("activity");
		}
		if (3 != activity.getReportType()) {
			selected(R.id.institutionMeeting);
			activity.setReportType(3);
			activity.setCurPage(1);
			activity.showDialog(0);
			ActivityRequestContext contxt = SystemRequestCommand.getReportRequestContext(R.string.COMMAND_LAYOUT_REPORT,3,1,activity.getCount());
			activity.addRequestToRequestCache(contxt);
		}
	};

	public void onClickStrategyReportLayout(View view, HashMap<String, Object> param) {
		if(this.activity == null){
			this.activity = (ReportActivity) param.get("activity");
		}
		if (4 != activity.getReportType()) {
			selected(R.id.strategyReport);
			activity.setReportType(4);
			activity.setCurPage(1);
			activity.showDialog(0);
			ActivityRequestContext contxt = SystemRequestCommand.getReportRequestContext(R.string.COMMAND_LAYOUT_REPORT,4,1,activity.getCount());
			activity.addRequestToRequestCache(contxt);
		}
	};
	
	
	
	// 高亮选中的标签，其余标签恢复默认样式
	public void selected(int viewId){
		// The matching tab gets the selected background and white text, and every other tab gets
		// no background and black text. An ID not in the array leaves all four unselected.
		for (int ii = 0; ii < ids.length; ii++) {
			if (ids[ii] == viewId) {
				activity.findViewById(viewId).setBackgroundResource(R.drawable.rtbtnselected);
				((TextView) activity.findViewById(viewId)).setTextColor(Color.WHITE);
			} else {
				activity.findViewById(ids[ii]).setBackgroundDrawable(null);
				((TextView) activity.findViewById(ids[ii])).setTextColor(Color.BLACK);
			}
		}
	}
	
}

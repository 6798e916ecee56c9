/*
 * Shows a research report on the shared news-content screen. When the report-content command
 * returns, the first parsed record supplies the title, grade time, institution and content to the
 * parent's setContent. A null or empty result shows the error view instead. sendData records a
 * statistics event for this screen.
 */
package com.talrilia.spotdazong.event.impl;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.ReportContentActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.resolver.impl.ReportContentDataContext;
import com.talrilia.spotdazong.data.resolver.impl.ReportContentDataContextParseUtil;
import com.talrilia.spotdazong.util.PushStatistics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 研报
 *
 */
public class ReportContentEventImpl extends SystemNewsContentBasicEventImpl {
	
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		//为activity赋值
		if(activity == null) {
			// The activity field is inherited, and this cast assumes the map holds a
			// ReportContentActivity.
			activity = (ReportContentActivity) viewHashMap.get("activity");
		}
		
		//判断返回研报数据
		if(requestID == R.string.COMMAND_LAYOUT_REPORTCONTENT){//研报内容
			// This path closes the dialog itself and returns, so the closing call at the end is
			// skipped.
			if(dataList == null || dataList.size() == 0){
				activity.showError();
				activity.closeDialog(0);
				activity.showToast();
				return;
			}
			
			// Only the first parsed record is shown, and any further records are ignored.
			ReportContentDataContext rcdc = (ReportContentDataContext) ReportContentDataContextParseUtil.getReportContentList(dataList).get(0);
			
			//显示新闻内容
			activity.showContent();
			//设置新闻内容
			setContent(viewHashMap, rcdc);
			activity.showToast();
			
		}
		
		//请求结束关闭对话框
		activity.closeDialog(0);
	}
	
	/**
	 * 显示新闻内容
	 * @param viewHashMap
	 * @param rcdc
	 */
	private void setContent(HashMap<String, Object> viewHashMap, ReportContentDataContext rcdc) {
		
		//设置标题
		String title = rcdc.getStockName();
		// For example, stock name "ABC" and title "Q1" give "ABC : Q1", while a null or empty name
		// leaves just the title.
		if(title != null && !"".equals(title)){
			title = title+" : ";
		} else{
			title = "";
		}
		
		title += CommonUtils.getStr(rcdc.getTitle());
		
		//调用父类
		super.setContent(viewHashMap, title, rcdc.getGradetime(), rcdc.getInstitution(), rcdc.getContent(), null);
	}
	
	@Override
	protected void sendData() {
		//统计
		PushStatistics.getInstance();
		// Records the event code with the product and device fields, the current time and this
		// screen's name.
		PushStatistics.addStatistiscs(
				"AT0007", 
				Utility.PRODUCTID, 
				Utility.DEVICEID, 
				Utility.DEVICE, 
				Utility.OS, 
				Utility.DEVICEVERSION, 
				Utility.getCurrentTime(),
				"ReportContentActivity", 
				activity);
	}
}

/*
 * Shows one watchlist news item, announcement or research report. onDataRefeshHandle accepts only
 * the three content commands, shows an error state for an empty reply, and otherwise shows the
 * content. setContent parses the reply with the parser for that type, takes the first record and
 * maps its fields to title, time, source, body and picture for the parent class to render. The
 * progress dialog is closed in a finally block on every path, and sendData reports a view
 * statistic.
 */
package com.talrilia.spotdazong.event.impl;

import com.talrilia.spotdazong.MystockInfoContentActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.NewsContentDataContext;
import com.talrilia.spotdazong.data.resolver.impl.NewsContentDataContextParseUtil;
import com.talrilia.spotdazong.data.resolver.impl.NoticeContentDataContext;
import com.talrilia.spotdazong.data.resolver.impl.NoticeContentDataContextParseUtil;
import com.talrilia.spotdazong.data.resolver.impl.ReportContentDataContext;
import com.talrilia.spotdazong.data.resolver.impl.ReportContentDataContextParseUtil;
import com.talrilia.spotdazong.util.PushStatistics;

import java.util.ArrayList;
import java.util.HashMap;

public class MystockInfoContentEventImpl extends
SystemNewsContentBasicEventImpl {
	
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> arraylist, boolean isToOtherPage) {
		// The inherited activity field is set from the map only on the first call and reused after
		// that.
		if(activity == null){
			activity = (MystockInfoContentActivity) viewHashMap.get( "activity" );
		}
			
		
		try {
		
			/* 自选股资讯内容刷新 */
			if ( requestID == R.string.COMMAND_MYSTOCK_NEWSCONTENT || requestID == R.string.COMMAND_MYSTOCK_NOTICECONTENT || requestID == 
				R.string.COMMAND_MYSTOCK_REPORTCONTENT) {
				
				// An empty reply shows the error view and the toast. The finally block closes the
				// dialog again after this return.
				if(arraylist == null || arraylist.size() == 0){
					activity.showError();
					activity.closeDialog(0);
					activity.showToast();
					return;
				}
				//显示当前屏幕的大部分内容
				activity.showContent();
				
				// A parse failure inside setContent is caught below, so the screen stays in its
				// shown state without the toast.
				setContent(viewHashMap, arraylist, requestID);

				activity.showToast();
			} // end if
		} 
		catch (Exception e) 
		{
			// 进度条在finally中关闭
		}
		finally{
			activity.closeDialog(0);
		}
		
	}
	
	private void setContent(HashMap<String, Object> viewHashMap, ArrayList<?> resultList, int requestID){
		// The fields start empty, so an unmatched requestID passes empty strings and an empty
		// picture URL to the parent.
		String title = "", time = "", media = "", content = "", picUrl = "";
		
		if(requestID == R.string.COMMAND_MYSTOCK_NEWSCONTENT){
			NewsContentDataContext data = (NewsContentDataContext) NewsContentDataContextParseUtil.getNewsContentList(resultList).get(0);
			title = data.getTitle();
			time = data.getNewsTime();
			media = data.getMedia();
			content = data.getContent();
			picUrl = data.getPicUrl();
		}
		else if(requestID == R.string.COMMAND_MYSTOCK_NOTICECONTENT){
			NoticeContentDataContext data = (NoticeContentDataContext) NoticeContentDataContextParseUtil.getNoticeContentList(resultList).get(0);
			title = data.getTitle();
			time = data.getTime();
			media = data.getMedia();
			content = data.getContent();
			// Announcements and reports carry no picture, so a null URL is passed.
			picUrl = null;
		}
		else if(requestID == R.string.COMMAND_MYSTOCK_REPORTCONTENT){
			ReportContentDataContext data = (ReportContentDataContext) ReportContentDataContextParseUtil.getReportContentList(resultList).get(0);
			title = data.getTitle();
			// For reports the grade time serves as the time and the issuing institution as the
			// source.
			time = data.getGradetime();
			media = data.getInstitution();
			content = data.getContent();
			picUrl = null;
		}
		
		super.setContent(viewHashMap, title, time, media, content, picUrl);
	}



	/**
	 * 发送统计数据
	 */
	@Override
	protected void sendData() {
		/* 发送指标统计请求 */
		PushStatistics.getInstance();
		// Sends a fixed event code together with product, device and OS fields, the current time
		// and this screen's name.
		PushStatistics.addStatistiscs("AT0007", Utility.PRODUCTID,
				Utility.DEVICEID, Utility.DEVICE, Utility.OS,
				Utility.DEVICEVERSION,
				Utility.getCurrentTime(), "MystockInfoContentActivity", activity);
	}
}

/*
 * Handles data callbacks and clicks for the real-time news screen. onDataRefeshHandle takes the
 * results of the "jiepan" or "news" list requests, switches between the placeholder text and the
 * list view, passes the list to the activity and records which command produced it.
 * onClickNewsItem reads that recorded command to choose the content type it sends, along with the
 * clicked item's time and id, when it opens the content screen. Both button handlers go through
 * requestNews, which resets the activity, shows a dialog and queues a new list request.
 */
package com.talrilia.spotdazong.event.impl;

import android.view.View;
import android.widget.AdapterView;

import com.talrilia.spotdazong.NewsContentActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.RealTimeNewsActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.ServiceNewsDataContext;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RealTimeNewsEventImpl extends SystemMenuBasicEventImpl {
	private RealTimeNewsActivity activity;
	
	private List<ServiceNewsDataContext> newsList;//新闻标题列表
	
	/**
	 * Stays 0 until a non-empty news result arrives, so a click before then matches neither
	 * command and passes a null content type.
	 */
	private int currentCommandId;//用以记录当前请求命令，为点击进入新闻内容页面传递参数
	
	@SuppressWarnings("unchecked")
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		//为activity赋值
		if(activity == null) {
			// The activity is cached from the first callback, and the maps passed to later
			// callbacks are not read for it.
			activity = (RealTimeNewsActivity) viewHashMap.get("activity");
		}
		
		if(dataList == null) {
			// A null result for either news command shows the placeholder text instead of the
			// list, while other commands only close the dialog.
			if(R.string.COMMAND_NEWS_JP == requestID
					|| R.string.COMMAND_NEWS == requestID
					) {
			activity.findViewById(R.id.bottomTextView).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.bottomlistView).setVisibility(View.GONE);
			}
			activity.closeDialog(0);
		} else {
			//如果结果不为空，且请求命令是解盘或实时新闻
			if(dataList != null && dataList.size() != 0
					&& (R.string.COMMAND_NEWS_JP == requestID || R.string.COMMAND_NEWS == requestID)) {
				currentCommandId = requestID;
				activity.findViewById(R.id.bottomTextView).setVisibility(View.GONE);
				activity.findViewById(R.id.bottomlistView).setVisibility(View.VISIBLE);
				// This unchecked cast relies on both news commands returning
				// ServiceNewsDataContext items.
				newsList = (List<ServiceNewsDataContext>) dataList;
				activity.setNewsList(newsList);
			}
			// The parent handler runs for every non-null result, including request IDs other than
			// the two news commands.
			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
					isRefresh);
			activity.closeDialog(0);
		}
	}
	
	/**
	 * 点击新闻条目，进入新闻内容页面
	 * @param view
	 * @param param
	 */
	public void onClickNewsItem(View view, HashMap<String, Object> param){
		//获取activity
		RealTimeNewsActivity activity = (RealTimeNewsActivity) param.get("activity");
		//获取点击的listview
		AdapterView<?> listView = (AdapterView<?>) param.get("adapterView");
		//获取点击的位置
		int position = Integer.valueOf(param.get("position").toString());
		//获取数据
		ServiceNewsDataContext context = (ServiceNewsDataContext) listView.getItemAtPosition(position);
		String requestContent = null;
		// For example, after the jiepan button's list arrives, currentCommandId equals
		// COMMAND_NEWS_JP and the content request carries "jiepan".
		if(currentCommandId == R.string.COMMAND_NEWS_JP){
			requestContent = "jiepan";
		} else if(currentCommandId == R.string.COMMAND_NEWS){
			requestContent = "news";
		}
		
		activity.moveNextActivity(
				NewsContentActivity.class, 
				SystemRequestCommand.getNewsContentRequestContext(R.string.COMMAND_LAYOUT_NEWSCONTENT, requestContent, context.getTime(), context.getNewsid(), activity.getStockMark()), 
				Utility.DEFAULT_MOVETYEP);
	}
	
	/** 解盘 */
	public void onClickJpBtn(View view, HashMap<String, Object> param) {
		requestNews(param, R.string.COMMAND_NEWS_JP, "jiepan");
	}

	/** 新闻 */
	public void onClickNewsBtn(View view, HashMap<String, Object> param) {
		requestNews(param, R.string.COMMAND_NEWS, "news");
	}

	/**
	 * The dialog shown here is closed in onDataRefeshHandle whether the result is null or not.
	 */
	private void requestNews(HashMap<String, Object> param, int requestID, String newsType) {
		RealTimeNewsActivity activity = (RealTimeNewsActivity) param.get("activity");
		activity.setTagStr(newsType);
		activity.initProperty();
		activity.showDialog(0);
		activity.addRequestToRequestCache(SystemRequestCommand.getNewsRequestContext(requestID, newsType, activity.getStockMark()));
	}
	
    @Override
    public void setMenuBgReturn(View view, HashMap<String, Object> param) {
        super.setMenuBgReturn(view, param);
    }
}

/*
 * On each reply, passes a non-empty COMMAND_ROLLING_PIC list to MainActivity's picture list, then
 * closes dialog 0 whatever the request was or whether data came back.
 */
package com.talrilia.spotdazong.event.impl;

import com.talrilia.spotdazong.MainActivity;
import com.talrilia.spotdazong.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MainEventImpl{
	MainActivity mainActivity;			
	/**
	 * 接收返回的数据,真正的更新UI功能
	 */
	@SuppressWarnings("unchecked")
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,	int requestID, int state, ArrayList<?> dataList,boolean isRefresh) {
		mainActivity = (MainActivity) viewHashMap.get("activity");
		if(requestID == R.string.COMMAND_ROLLING_PIC && dataList != null && dataList.size() != 0){
			mainActivity.setPicList((ArrayList)dataList);
		}		
		mainActivity.closeDialog(0);
	}

}

/*
 * Routes the risk-tip screen's responses by request ID into fields of RiskTipActivtiy. A
 * strategy-detail response stores its first entry. A free-order response stores its first entry
 * and posts message 1 to the activity handler, or posts message 2 when the list is empty. A null
 * list only closes the dialog.
 */
package com.talrilia.spotdazong.event.impl;

import android.os.Message;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.RiskTipActivtiy;
import com.talrilia.spotdazong.data.resolver.impl.FreeOrderEntry;
import com.talrilia.spotdazong.data.resolver.impl.StrategyDetailEntry;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class RiskTipImpl extends SystemMenuBasicEventImpl {

	private RiskTipActivtiy activity;

	/**
	 * 事件响应后的加载数据函数
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList,
			boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		// 得到Activity
		this.activity = (RiskTipActivtiy) viewHashMap
				.get("activity");
		if(dataList !=null){
			// Only the first element is read; an empty non-null list is skipped.
			if(requestID==R.string.COMMAND_STRATEGYDETAIL){
				if(dataList.size()>0)
					activity.dataEntry = (StrategyDetailEntry) dataList.get(0);
			}else if(requestID==R.string.COMMAND_STRATEGYDLINE){
			}else if(requestID==R.string.COMMAND_FREEORDER){
				if(dataList.size()>0){
				activity.freeorderEntry=(FreeOrderEntry) dataList.get(0);
				// what 1 tells the activity handler that freeorderEntry has just been set; what 2
				// means nothing arrived and the field was left unchanged.
				Message m =new Message();
				m.what =1;
				activity.handler.sendMessage(m);
				}else{
					Message m =new Message();
					m.what =2;
					activity.handler.sendMessage(m);
				}
			}
		}else{
			// The dialog is closed here only on the null path; for non-null data this method
			// leaves it open.
			activity.closeDialog(0);
		}
	}

}

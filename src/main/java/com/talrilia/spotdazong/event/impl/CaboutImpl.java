/*
 * Handles the buttons on the about screen. Two buttons dial the number shown in their own
 * TextView, the order button does nothing, and the back button closes the screen and may reopen
 * the ranking screen.
 */
package com.talrilia.spotdazong.event.impl;

import android.view.View;
import android.widget.TextView;

import com.talrilia.spotdazong.CAboutActivity;
import com.talrilia.spotdazong.CRankingActivtiy;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class CaboutImpl extends SystemMenuBasicEventImpl {
	/**
	 * Reassigned from the param map by each handler and by the data refresh, so it holds whichever
	 * activity was passed last.
	 */
	private CAboutActivity activity;
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
				isRefresh);
		activity = (CAboutActivity) viewHashMap.get("activity");
	}

	public void onClickBtkefu(View view, HashMap<String, Object> param){
		TextView kefuDial=(TextView)param.get("btkefu");
		activity = (CAboutActivity) param.get("activity");
		// toString() on the text is never null here, so this check passes only when the text is
		// non-empty; an empty label means no dial.
		if(kefuDial.getText().toString()!=null&&kefuDial.getText().length()>0){
			Utility.dial(activity, kefuDial.getText().toString());}

	}
	
	public void onClickBthezu(View view, HashMap<String, Object> param){
		TextView hezuoDial=(TextView)param.get("bthezu");
		activity = (CAboutActivity) param.get("activity");
		// Same rule as the customer service button: nothing is dialed when the TextView is empty.
		if(hezuoDial.getText().toString()!=null&&hezuoDial.getText().length()>0){
			Utility.dial(activity, hezuoDial.getText().toString());}

	}
	
	/**
	 * An empty handler, so clicking the order button has no effect.
	 */
	public void onClickBtorder(View view, HashMap<String, Object> param){
	}

	public void onClickBtback(View view, HashMap<String, Object> param) {
		activity = (CAboutActivity) param.get("activity");
		// finish() is called first; the activity can still start the ranking screen afterwards,
		// when Utility.isStartPage is true. The fade override then applies to this transition.
		activity.finish();
		if(Utility.isStartPage){
			activity.moveNextActivity(CRankingActivtiy.class, false,
				Utility.DEFAULT_MOVETYEP);
			
		}
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		
	}
}

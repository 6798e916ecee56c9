/*
 * Click and data handler for the cash management screen, in which the refresh handler, initView
 * and both cash buttons have empty or cast-only bodies.
 */
package com.talrilia.spotdazong.event.impl;

import android.view.View;
import android.widget.TextView;

import com.talrilia.spotdazong.CashManagerActivity;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资金管理
 * */
public class CashManagerEventImpl extends SystemMenuBasicEventImpl {

	private TextView lastVol,riseFall,newPrice,price,open,high,low,avgPrice,vol;
	private String closePrice;
	private TextView buyVol,buyPrice,sellVol,sellPrice,	openInterest,closePosition,openPosition;


	private CashManagerActivity activity;
	/**
	 * The empty body replaces the superclass's refresh handling entirely, so no data arrives on
	 * this screen.
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {

	}

	private void initView(HashMap<String, Object> viewHashMap){

	}

	

	/**
	 * 增加资金
	 * @param view
	 * @param param
	 */
	public void onClickIncreasecashbtn(View view, HashMap<String, Object> param){
		// Only casts the activity from the map; no cash change is made.
		SystemMenuBasicActivity smba = (SystemMenuBasicActivity)param.get("activity");

	}

	/**
	 * 减少资金
	 * @param view
	 * @param param
	 */
	public void onClickReducecashbtn(View view, HashMap<String, Object> param){
		// Likewise only casts the activity; nothing else happens on this click.
		SystemMenuBasicActivity smba = (SystemMenuBasicActivity)param.get("activity");

	}
}

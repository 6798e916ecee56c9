/*
 * Drives the trade home screen. The data callback passes per-broker update times from the
 * COMMAND_TRADE_UPDATETIME reply to TradeTool, and the click handlers open the next screens. Each
 * handler takes the activity from the map's "activity" key the first time it is needed and keeps
 * it. Online and web trading both open TradeActivity with a COMMAND_TRADE_BROKER request that
 * differs only in platform type and display name, and each records a stat code and an analytics
 * event.
 */
package com.talrilia.spotdazong.event.impl;

import android.view.View;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.SecurityActivity;
import com.talrilia.spotdazong.SecurityEditActivity;
import com.talrilia.spotdazong.TradeActivity;
import com.talrilia.spotdazong.TradeHomeActivity;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.StatInfo;
import com.talrilia.spotdazong.data.entity.Broker;
import com.talrilia.spotdazong.data.entity.TradeTool;
import com.talrilia.spotdazong.data.resolver.impl.BrokerUpdateTimeDataContextParseUtil;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeHomeEventImpl extends SystemMenuBasicEventImpl {

	private TradeHomeActivity activity;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataResovleList,
			boolean isEncrypt) {
		if (activity == null) {
			activity = (TradeHomeActivity) viewHashMap.get("activity");
		}
		// Null or empty replies are ignored.
		if (dataResovleList != null && dataResovleList.size() > 0) {
			if (requestID == R.string.COMMAND_TRADE_UPDATETIME) {
				ArrayList<Broker> updateTimeList = BrokerUpdateTimeDataContextParseUtil
				.getBrokerList(dataResovleList);
				Broker broker;
				for (int i = 0; i < updateTimeList.size(); i++) {
					broker = updateTimeList.get(i);
					// Every broker gets trade type "3" before its time is passed on, so each call
					// uses the same type value.
					broker.setTradeType("3");
					TradeTool.setTradeUpdateTime(broker
							.getTradeType(), broker.getUpdateTime());
				}
			}

		}
	}

	public void onClickTradeNetBtn(View view,HashMap<String, Object> viewHashMap){
		if(activity == null){
			activity = (TradeHomeActivity) viewHashMap.get("activity");
		}
		ActivityRequestContext requestContext = new ActivityRequestContext(
				R.string.COMMAND_TRADE_BROKER);
		// Platform type "2" marks online trading; the web trading handler below sends "0".
		requestContext
				.setPlatformType("2");
		requestContext.setTradeTypeName("在线委托");
		activity.moveNextActivity(
				TradeActivity.class, requestContext);

		StatInfo.startStat(activity, "10522");
		MobclickAgent.onEvent(activity, "trade_net");
	}

	public void onClickTradeIEBtn(View view, HashMap<String, Object> viewHashMap){
		if(activity == null){
			activity = (TradeHomeActivity) viewHashMap.get("activity");
		}
		ActivityRequestContext requestContext = new ActivityRequestContext(
				R.string.COMMAND_TRADE_BROKER);
		requestContext.setPlatformType("0");
		requestContext.setTradeTypeName("网页委托");
		activity.moveNextActivity(
				TradeActivity.class, requestContext);

		StatInfo.startStat(activity, "10523");
		MobclickAgent.onEvent(activity, "trade_ie");
	}

	public void onClickTradeAdd(View view, HashMap<String, Object> viewHashMap){
		if(activity == null){
			activity = (TradeHomeActivity) viewHashMap.get("activity");
		}
		// No request context is passed; SecurityActivity opens without parameters.
		activity.moveNextActivity(
				SecurityActivity.class, null);
	}

	public void onClickTradeEdit(View view, HashMap<String, Object> viewHashMap){
		if(activity == null){
			activity = (TradeHomeActivity) viewHashMap.get("activity");
		}
		activity.moveNextActivity(
				SecurityEditActivity.class, null);
	}

	/**
	 * The no-broker view and the phone button open the same SecurityActivity as the add button;
	 * only the phone button records stat "10524".
	 */
	public void onClickNoBrokerView(View view, HashMap<String, Object> viewHashMap){
		if(activity == null){
			activity = (TradeHomeActivity) viewHashMap.get("activity");
		}
		activity.moveNextActivity(
				SecurityActivity.class, null);
	}

	public void onClickTradePhoneBtn(View view, HashMap<String, Object> viewHashMap){
		if(activity == null){
			activity = (TradeHomeActivity) viewHashMap.get("activity");
		}
		activity.moveNextActivity(
				SecurityActivity.class, null);
		StatInfo.startStat(activity,
				"10524");
		MobclickAgent.onEvent(activity, "trade_phone");
	}
}

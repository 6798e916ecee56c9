/*
 * Receives the broker list reply for the trade screen. A non-empty COMMAND_TRADE_BROKER result is
 * parsed into brokers, the raw list is stored under the activity's trade type through TradeTool,
 * and the parsed list goes to the activity's handler as what 0. An empty or null reply closes
 * dialog 0.
 */
package com.talrilia.spotdazong.event.impl;

import android.os.Message;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.TradeActivity;
import com.talrilia.spotdazong.data.entity.Broker;
import com.talrilia.spotdazong.data.entity.TradeTool;
import com.talrilia.spotdazong.data.resolver.impl.BrokerDataContextParseUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeEventImpl {

	private TradeActivity activity;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataResovleList,
			boolean isEncrypt) {
		if (activity == null) {
			activity = (TradeActivity) viewHashMap.get("activity");
		}
		if (dataResovleList != null && dataResovleList.size() > 0) {
			if (requestID == R.string.COMMAND_TRADE_BROKER) {
				ArrayList<Broker> brokerList = BrokerDataContextParseUtil
						.getBrokerList(dataResovleList, 0);

				TradeTool.writeTradeBroker(activity, dataResovleList, activity
						.getTradeType());

				Message message = Message.obtain();
				message.what = 0;
				message.obj = brokerList;
				activity.mHandler.sendMessage(message);
			}

		} else {
			activity.closeDialog(0);
		}
	}

}

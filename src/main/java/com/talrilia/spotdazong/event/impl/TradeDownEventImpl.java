/*
 * Handles the broker package reply for the trade download screen. A non-empty
 * COMMAND_TRADE_PKGINFO result is parsed into brokers and the first one is shown. An empty or null
 * result shows the error view for that command.
 */
package com.talrilia.spotdazong.event.impl;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.TradeDownActivity;
import com.talrilia.spotdazong.data.entity.Broker;
import com.talrilia.spotdazong.data.resolver.impl.BrokerDataContextParseUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeDownEventImpl {

	private TradeDownActivity activity;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataResovleList,
			boolean isEncrypt) {
		if (activity == null) {
			activity = (TradeDownActivity) viewHashMap.get("activity");
		}
		if (dataResovleList != null && dataResovleList.size() > 0) {
			if (requestID == R.string.COMMAND_TRADE_PKGINFO) {
				// Only element 0 of the parsed list is used.
				ArrayList<Broker> brokerList = BrokerDataContextParseUtil
						.getBrokerList(dataResovleList, 2);
				activity.showContent();
				// 显示券商软件下载列表
				activity.init(brokerList.get(0));
				activity.closeDialog(0);
			}

		} else {
			if (requestID == R.string.COMMAND_TRADE_PKGINFO) {
				// 网络异常显示
				activity.showError();
			}

			// On failure dialog 0 closes for any request ID; on success only for
			// COMMAND_TRADE_PKGINFO.
			activity.closeDialog(0);
		}
	}

}

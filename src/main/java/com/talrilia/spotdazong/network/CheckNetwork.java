package com.talrilia.spotdazong.network;

import com.talrilia.common.utils.CommonCheckNetwork;
import com.talrilia.common.utils.CommonUtility;
import com.talrilia.spotdazong.activity.basic.Utility;

/**
 * 网络探测：直连与 cmwap 代理同时探测（CommonCheckNetwork），
 * 结果写入应用使用的 Utility.systemConnection
 */
public class CheckNetwork extends CommonCheckNetwork {

	@Override
	public void startCheckNetwork() {
		// With a local server base, requests go out over plain HTTP, so the check is marked
		// finished without probing.
		if (Network.serverBase != null) { // 本地服务直连，无需探测
			Utility.systemConnection = Utility.OPTION_NET_HTTP;
			setOver(true);
			return;
		}
		super.startCheckNetwork();
		// 探测成功时 CommonCheckNetwork 只写 CommonUtility.systemConnection，
		// 应用在 onResume/onPause 时把 Utility.systemConnection 同步过去，这里同步回来
		Utility.systemConnection = CommonUtility.systemConnection;
	}
}

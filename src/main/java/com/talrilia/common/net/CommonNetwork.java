/*
 * A static bridge from statistics code to the app's Network; any exception Network throws reaches
 * the caller unchanged.
 */
package com.talrilia.common.net;

import com.talrilia.common.data.request.CommonDataPackage;
import com.talrilia.spotdazong.network.Network;

/*===========================
 * 统计接口的联网类
===========================*/
public class CommonNetwork {

	/**
	 * 同步发送统计请求包，返回数据写入包内，由 getData 取出
	 */
	public static void processPackage(CommonDataPackage dataPackage) throws Exception {
		Network.processPackage(dataPackage);
	}
}

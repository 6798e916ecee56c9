/*
 * Stand-in for the messenger (WeChat) open SDK, package com.tencent.mm.sdk.openapi; no Maven
 * Central artifact has this package. The messenger API object; WXAPIFactory's stand-in implements it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();

	/**
	 * Unlike this stub, the real IWXAPI takes any BaseReq and BaseResp here.
	 */
	boolean sendReq(SendMessageToWX.Req req);

	boolean sendResp(GetMessageFromWX.Resp resp);
}

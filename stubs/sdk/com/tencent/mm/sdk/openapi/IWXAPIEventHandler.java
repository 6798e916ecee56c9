/*
 * Stand-in for the messenger (WeChat) open SDK, package com.tencent.mm.sdk.openapi; no Maven
 * Central artifact has this package. Receiver of the requests coming from the messenger app, which
 * IWXAPI.handleIntent reads from the intent the messenger started the app with.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	/**
	 * No onResp here, unlike the real SDK's handler.
	 */
	void onReq(BaseReq req);
}

/*
 * Stand-in for the messenger (WeChat) open SDK, package com.tencent.mm.sdk.openapi; no Maven
 * Central artifact has this package. A request between the messenger and the app: its transaction
 * id and its kind (a ConstantsAPI command), which IWXAPI.handleIntent hands to the app's
 * IWXAPIEventHandler.onReq.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	public String transaction;

	public abstract int getType();
}

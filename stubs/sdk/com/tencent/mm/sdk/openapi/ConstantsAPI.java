/*
 * Stand-in for the messenger (WeChat) open SDK, package com.tencent.mm.sdk.openapi; no Maven
 * Central artifact has this package. The kinds of request (BaseReq.getType), and the extra under
 * which the messenger's intent names its kind.
 */
package com.tencent.mm.sdk.openapi;

public interface ConstantsAPI {

	int COMMAND_GETMESSAGE_FROM_WX = 3;

	/** Intent extra (int) with the command of the request the messenger starts the app with. */
	String KEY_COMMAND_TYPE = "_wxapi_command_type";
}

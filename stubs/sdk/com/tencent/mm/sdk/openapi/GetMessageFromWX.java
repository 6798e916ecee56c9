/*
 * Stand-in for the messenger (WeChat) open SDK, package com.tencent.mm.sdk.openapi; no Maven
 * Central artifact has this package. The messenger asking the app for content (Req, read from the extras the
 * messenger started the app with) and the app's answer (Resp), which carries the request's
 * transaction back. The transaction travels in the extras under Req.KEY_TRANSACTION.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class GetMessageFromWX {

	public static class Req extends BaseReq {

		public static final String KEY_TRANSACTION = "_wxapi_getmessage_req_transaction";

		public Req(Bundle bundle) {
			if (bundle != null) {
				transaction = bundle.getString(KEY_TRANSACTION);
			}
		}

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX;
		}
	}

	/**
	 * Not a BaseResp here, unlike the real SDK.
	 */
	public static class Resp {

		public String transaction;
		public WXMediaMessage message;
	}
}

/*
 * Stand-in for the messenger (WeChat) open SDK, package com.tencent.mm.sdk.openapi; no Maven
 * Central artifact has this package. WXAPIFactory hands out an IWXAPI that does not reach the messenger app: it
 * records what it was handed (the registered app id, every request and response sent, in order) and
 * answers as a device without the messenger installed (isWXAppInstalled false, supported API 0),
 * unless a test sets wxAppInstalled / wxAppSupportAPI. sendReq and sendResp return whether the app
 * is installed, as the real SDK refuses to send without it. handleIntent passes the messenger's
 * "get content" request on to the app's handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {

	/** What a device reports; a test may change these. */
	public static volatile boolean wxAppInstalled = false;
	public static volatile int wxAppSupportAPI = 0;

	/** The app id of the last registerApp call, null before any. */
	public static volatile String registeredAppId;

	/** Every request and response handed to sendReq / sendResp, oldest first. */
	public static final List<SendMessageToWX.Req> sentRequests =
			Collections.synchronizedList(new ArrayList<SendMessageToWX.Req>());
	public static final List<GetMessageFromWX.Resp> sentResponses =
			Collections.synchronizedList(new ArrayList<GetMessageFromWX.Resp>());

	/**
	 * This stub ignores appId and checkSignature. The real factory binds the API to appId and,
	 * when checkSignature is true, checks the messenger's signature.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI();
	}

	private static class StandInWXAPI implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			registeredAppId = appId;
			return wxAppInstalled;
		}

		/**
		 * An intent from the messenger names its request in ConstantsAPI.KEY_COMMAND_TYPE; a "get
		 * content" request (with its transaction in the extras) goes to handler.onReq. Any other
		 * intent is not handled.
		 */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(ConstantsAPI.KEY_COMMAND_TYPE, 0)
					!= ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
				return false;
			}
			handler.onReq(new GetMessageFromWX.Req(intent.getExtras()));
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return wxAppInstalled;
		}

		@Override
		public int getWXAppSupportAPI() {
			return wxAppInstalled ? wxAppSupportAPI : 0;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			sentRequests.add(req);
			return wxAppInstalled;
		}

		@Override
		public boolean sendResp(GetMessageFromWX.Resp resp) {
			sentResponses.add(resp);
			return wxAppInstalled;
		}
	}
}

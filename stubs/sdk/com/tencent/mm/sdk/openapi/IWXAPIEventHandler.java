/*
 * Stand-in for the messenger (WeChat) open SDK, package com.tencent.mm.sdk.openapi; no Maven
 * Central artifact has this package. Receiver of requests and responses coming from the messenger app; the app
 * only passes it on to IWXAPI.handleIntent, which never calls it in this stand-in.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
}

/*
 * Stand-in for the messenger (WeChat) open SDK, package com.tencent.mm.sdk.openapi; no Maven
 * Central artifact has this package. A web page link to share.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}

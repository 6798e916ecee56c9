/*
 * Stand-in for the messenger (WeChat) open SDK, package com.tencent.mm.sdk.openapi; no Maven
 * Central artifact has this package. A message to share: its media object (image, web page or app data), title,
 * description and thumbnail bytes, kept as the app sets them.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/** The content of a message: WXImageObject, WXWebpageObject or WXAppExtendObject. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject object) {
		mediaObject = object;
	}
}

/*
 * Stand-in for the messenger (WeChat) open SDK, package com.tencent.mm.sdk.openapi; no Maven
 * Central artifact has this package. An image to share. The bitmap is copied as PNG bytes when the object is
 * made, so the caller may recycle it afterwards.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {

	public byte[] imageData;

	public WXImageObject(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		imageData = out.toByteArray();
	}
}

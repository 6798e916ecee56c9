/*
 * Builds a GET query from three strings held since construction (height, width and mos), and
 * returns the inherited tempData through CommonUtils.toUTF8Str.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.com.CommonUtils;

public class ImagePackage extends DataPackage {
	private static final String TAG_HEIGHT = "height";
	private static final String TAG_WIDTH = "width";
	private static final String TAG_MOS = "mos";

	private String height;
	private String width;
	private String mos;

	public ImagePackage(int requestID, String height,String width,String mos) {
		this.requestID = requestID;
		this.height = height;
		this.width = width;
		this.mos = mos;
	}
	
	public int headerSize() {
		return 0;
	}
	
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// Values go in unchanged in the order height, width, mos; height "800", width "480" and
		// mos "1" give "height=800&width=480&mos=1".
		param.append(TAG_HEIGHT).append("=").append(height).append("&")
		.append(TAG_WIDTH).append("=").append(width).append("&")
		.append(TAG_MOS).append("=").append(mos);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	
}

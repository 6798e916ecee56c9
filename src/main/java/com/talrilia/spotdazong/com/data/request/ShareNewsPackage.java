/*
 * Carries share content together with the login token and returns the reply decoded as UTF-8 text.
 * Its request method and request data are both empty strings, and headerSize is 0.
 */
package com.talrilia.spotdazong.com.data.request;

import android.graphics.Bitmap;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

import java.io.File;

public class ShareNewsPackage extends DataPackage {

	private String cookie;
	private Bitmap bitmap;
	private String content;
	private String url;
	private File bitmapFile;

	private static final String CONTENT_TAG = "content";
	private static final String IMAGE_TAG = "image";
	private static final String SUB_TAG = "#";

	public ShareNewsPackage(int requestID, String content, Bitmap bitmap, String url) {
		this.requestID = requestID;
		this.content = content;
		this.bitmap = bitmap;
		// The token is copied once here, so a later change to Utility.USER_TOKEN does not reach a
		// package that already exists.
		cookie = Utility.USER_TOKEN;
		this.url = url;
	}


	@Override
	public int headerSize() {
		return 0;
	}


	/**
	 * 获取头部cookie
	 */
	@Override
	public String getCookie() {
		// Hands the token captured in the constructor to the inherited header handling in place of
		// the default cookie.
		return cookie;
	}

	@Override
	public String getRequestMethod() {
		return "";
	}

	@Override
	public String getRequestData() {
		return "";
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}

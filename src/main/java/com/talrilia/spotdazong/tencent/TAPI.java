/*
 * Publishes text-only posts or posts with a picture URL through the shared sender, and returns the
 * raw answer.
 */
package com.talrilia.spotdazong.tencent;

import org.apache.http.message.BasicNameValuePair;

/**
 * 微博发表接口。
 */
public class TAPI extends BasicAPI {

	public TAPI(String oauthVersion) {
		super(oauthVersion);
	}

	/**
	 * 发表一条文字微博，返回服务器的原始结果（format 指定的格式，如 json）。
	 */
	public String add(OAuth oAuth, String format, String content, String clientip) throws Exception {
		// Parameter order is format, oauth_version, content, clientip, then the OAuth token
		// fields.
		QArrayList params = baseParams(format);
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("clientip", clientip));
		return requestAPI.postContent(API_SERVER + "/t/add", params, oAuth);
	}

	/**
	 * 发表一条带图片的微博，picurl 为图片的网络地址（分享页传入新闻图片的 picurl）。
	 */
	public String addPic(OAuth oAuth, String format, String content, String clientip, String picurl)
			throws Exception {
		QArrayList params = baseParams(format);
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("clientip", clientip));
		// The picture is given by URL and sent as a plain form field through postContent; no file
		// is uploaded.
		params.add(new BasicNameValuePair("pic_url", picurl));
		return requestAPI.postContent(API_SERVER + "/t/add_pic_url", params, oAuth);
	}
}

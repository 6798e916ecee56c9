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
		QArrayList params = baseParams(format);
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("clientip", clientip));
		return requestAPI.postContent(API_SERVER + "/t/add", params, oAuth);
	}

	/**
	 * 发表一条带图片的微博，picpath 为本地图片路径。
	 */
	public String addPic(OAuth oAuth, String format, String content, String clientip, String picpath)
			throws Exception {
		QArrayList params = baseParams(format);
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("clientip", clientip));
		QArrayList picParams = new QArrayList();
		picParams.add(new BasicNameValuePair("pic", picpath));
		return requestAPI.postFile(API_SERVER + "/t/add_pic", params, picParams, oAuth);
	}
}

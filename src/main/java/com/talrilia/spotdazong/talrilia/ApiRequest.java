/*
 * Makes one HTTP call with Basic authentication and returns the body as UTF-8 text. The query
 * always starts with source=appKey, followed by the extra params; GET appends it to the URI, and
 * POST sends it as a form body. Any non-200 status is thrown as an Exception before the body is
 * read, and the connection is closed in every case.
 */
package com.talrilia.spotdazong.talrilia;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * <b>功能描述：</b>微博开放接口的请求：HTTP 基本认证（登录名、密码），应用 key 作为 source 参数<br/>
 */
public class ApiRequest {

	private static final int TIMEOUT = 15 * 1000;

	/**
	 * @param method "GET" 或 "POST"
	 * @param uri 接口地址
	 * @param appKey 应用 key
	 * @param loginName 登录名
	 * @param password 密码
	 * @param params 其他请求参数，可为 null
	 * @param headers 其他请求头，可为 null
	 * @return 返回的文本（UTF-8）
	 * @throws Exception 联网失败或返回状态不是 200
	 */
	public static String GetResponse(String method, String uri, String appKey,
			String loginName, String password, Map<String, String> params,
			Map<String, String> headers) throws Exception {
		StringBuffer query = new StringBuffer("source=").append(URLEncoder.encode(appKey, "UTF-8"));
		if (params != null) {
			// Parameter order follows the map's iteration order.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				query.append("&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		boolean isPost = "POST".equalsIgnoreCase(method);
		// For example, a GET on "/t?x=1" becomes "/t?x=1&source=..." because a '?' is already
		// present.
		String url = isPost ? uri : uri + (uri.indexOf('?') < 0 ? "?" : "&") + query;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream is = null;
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(isPost ? "POST" : "GET");
			String auth = loginName + ":" + password;
			// NO_WRAP keeps the Base64 text on one line, since a header value must not contain
			// line breaks.
			conn.setRequestProperty("Authorization",
					"Basic " + Base64.encodeToString(auth.getBytes("UTF-8"), Base64.NO_WRAP));
			// Extra headers are set after Authorization, so one with the same name replaces it.
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			if (isPost) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = conn.getOutputStream();
				os.write(query.toString().getBytes("UTF-8"));
				os.close();
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("response " + code);
			}
			is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4 * 1024];
			int read;
			while ((read = is.read(buffer)) != -1) {
				bos.write(buffer, 0, read);
			}
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			if (is != null) {
				is.close();
			}
			conn.disconnect();
		}
	}
}

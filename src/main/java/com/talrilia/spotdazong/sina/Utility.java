/*
 * Sends one HTTP request per openUrl call and returns the body, signing it with whichever
 * AuthorizationHeader was last set through the static setAuthorization. That setting is shared by
 * every caller in the process. Failures come out as WeiboException: non-200 answers keep the
 * status code and error body, and I/O errors get -1.
 */
package com.talrilia.spotdazong.sina;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 发送微博接口请求（java.net），Authorization 头由 setAuthorization 设置的方式生成。
 */
public class Utility {

	private static final int TIMEOUT = 20000;

	private static AuthorizationHeader sAuthorization;

	public static void setAuthorization(AuthorizationHeader authorization) {
		sAuthorization = authorization;
	}

	/**
	 * 请求 url 并返回响应正文。GET 时参数接在 url 后面，POST 时作为表单正文；token 为空或没有设置
	 * 授权方式时不带 Authorization 头。
	 */
	public static String openUrl(String url, String method, WeiboParameters params, Token token)
			throws WeiboException {
		String query = params == null ? "" : params.encode();
		boolean isPost = "POST".equalsIgnoreCase(method);
		HttpURLConnection conn = null;
		try {
			String target = url;
			if (!isPost && query.length() > 0) {
				// Any query already in the URL is kept: "/x?a=1" with "b=2" becomes "/x?a=1&b=2".
				target = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			conn = (HttpURLConnection) new URL(target).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(isPost ? "POST" : "GET");
			if (sAuthorization != null && token != null && token.getToken() != null
					&& token.getToken().length() > 0) {
				conn.setRequestProperty("Authorization", sAuthorization.getAuthorization(token));
			}
			if (isPost) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// Non-200 answers are read from the error stream, which may be null; in that case the
			// body is an empty string.
			InputStream in = code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
			String body = in == null ? "" : read(in);
			if (code != HttpURLConnection.HTTP_OK) {
				throw new WeiboException(body, code);
			}
			return body;
		} catch (IOException e) {
			// String.valueOf turns a null message into "null".
			throw new WeiboException(String.valueOf(e.getMessage()));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		// Decoding the whole byte buffer at once avoids splitting a multibyte UTF-8 character
		// across reads.
		return out.toString("UTF-8");
	}
}

/*
 * Sends form or multipart requests over HttpURLConnection and returns the body as UTF-8 text. Each
 * public request method first merges the caller's parameters with the OAuth token parameters
 * through withToken. It then opens the connection through open and finishes in readResponse, which
 * checks the status, reads the body and always disconnects. open records the newest connection in
 * the shared connection field, so shutdownConnection, possibly called from another thread, can
 * abort it.
 */
package com.talrilia.spotdazong.tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import com.talrilia.spotdazong.network.Network;

/**
 * RequestAPI 的 java.net 实现：参数加上 oAuth 的授权参数后，GET 接在地址后面，POST 作为表单正文，
 * 带文件时用 multipart/form-data（fileParams 的值为本地文件路径）。返回响应正文，状态码不是 200
 * 时抛出 IOException。应用的本地服务设置（Network.serverBase）打开时发往本地服务。
 */
public class QHttpRequestAPI implements RequestAPI {

	private static final int TIMEOUT = 20000;

	/** 正在进行的连接，shutdownConnection 时断开 */
	private volatile HttpURLConnection connection;

	@Override
	public String getResource(String url, List<NameValuePair> signParams, OAuth oAuth) throws Exception {
		String query = encode(withToken(signParams, oAuth));
		// The query is joined with '?' whether or not the URL already has one; with no parameters
		// the URL is used unchanged.
		HttpURLConnection conn = open(query.length() > 0 ? url + "?" + query : url);
		conn.setRequestMethod("GET");
		return readResponse(conn);
	}

	@Override
	public String postContent(String url, List<NameValuePair> signParams, OAuth oAuth) throws Exception {
		// The body is encoded before the connection opens, so an encoding failure leaves no
		// connection behind.
		byte[] body = encode(withToken(signParams, oAuth)).getBytes("UTF-8");
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		return readResponse(conn);
	}

	@Override
	public String postFile(String url, List<NameValuePair> signParams, List<NameValuePair> fileParams,
			OAuth oAuth) throws Exception {
		// The boundary embeds the current time. It is written with a leading "--" before every
		// part and with a trailing "--" at the end.
		String boundary = "----QFormBoundary" + System.currentTimeMillis();
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (NameValuePair param : withToken(signParams, oAuth)) {
			// Text parts carry the raw value, not URL-encoded, and each is followed by CRLF.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getName()
					+ "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
		}
		if (fileParams != null) {
			for (NameValuePair param : fileParams) {
				File file = new File(param.getValue());
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getName()
						+ "\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				// Each file is streamed in 4 KB chunks rather than loaded whole, and its stream is
				// closed even if a read fails.
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return readResponse(conn);
	}

	@Override
	public void shutdownConnection() {
		// Reading the volatile field once keeps a concurrent reset to null from causing a null
		// dereference between the check and the disconnect.
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
			connection = null;
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(Network.toServer(url)).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		// Only the newest connection is tracked; opening another replaces it.
		connection = conn;
		return conn;
	}

	private static List<NameValuePair> withToken(List<NameValuePair> signParams, OAuth oAuth) {
		// A new list keeps the caller's list unchanged; the token parameters come after the signed
		// ones.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (signParams != null) {
			params.addAll(signParams);
		}
		if (oAuth != null) {
			params.addAll(oAuth.getTokenParams());
		}
		return params;
	}

	private static String encode(List<NameValuePair> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair param : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	private String readResponse(HttpURLConnection conn) throws IOException {
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// Any non-200 status fails with the code and URL in the message, and the body is
				// not read.
				throw new IOException("HTTP " + code + " " + conn.getURL());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
			// The field is cleared only if it still points here, so a newer connection opened in
			// the meantime can still be cancelled.
			if (connection == conn) {
				connection = null;
			}
		}
	}
}

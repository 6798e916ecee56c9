/*
 * An ordered key/value list encoded to a form string. The two lists always grow together, so index
 * i pairs a key with its value.
 */
package com.talrilia.spotdazong.sina;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 接口请求参数，按加入顺序编码成 "key=value&key2=value2"（UTF-8 URL 编码）。
 */
public class WeiboParameters {

	private final List<String> keys = new ArrayList<String>();
	private final List<String> values = new ArrayList<String>();

	public void add(String key, String value) {
		keys.add(key);
		values.add(value);
	}

	public String encode() {
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < keys.size(); i++) {
				if (i > 0) {
					sb.append('&');
				}
				// A null value encodes as an empty one: add("a b", null) gives "a+b=". Duplicate
				// keys are all kept.
				String value = values.get(i) == null ? "" : values.get(i);
				sb.append(URLEncoder.encode(keys.get(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported.
		}
		return sb.toString();
	}
}

package com.talrilia.spotdazong.tencent;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 接口调用的授权信息，RequestAPI 把 getTokenParams 的参数加到每个请求上。
 */
public abstract class OAuth {

	/**
	 * 授权一次请求所需的参数，值为空的参数不返回。
	 */
	public abstract List<NameValuePair> getTokenParams();
}

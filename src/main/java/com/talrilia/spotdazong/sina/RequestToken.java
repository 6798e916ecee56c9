package com.talrilia.spotdazong.sina;

/**
 *  用于获取用户未被授权的未授权的Request Token. 
 */
public class RequestToken extends Token {

	/**
	 * 根据开放平台返回的结果构造。
	 * 
	 * @param response 开放平台返回的结果。
	 */
	public RequestToken(String response) {
		// Parsing of the response string is left entirely to Token.
		super(response);
	}
	
}

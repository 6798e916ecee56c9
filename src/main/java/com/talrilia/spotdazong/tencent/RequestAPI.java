/*
 * Interface for OAuth-signed HTTP calls: a GET, a form POST, a POST with file parameters, and
 * closing the connection. Each request method returns a String and may throw any Exception.
 */
package com.talrilia.spotdazong.tencent;

import java.util.List;

import org.apache.http.NameValuePair;

public interface RequestAPI {

	public String getResource(String url, List<NameValuePair> signParams, OAuth oAuth)throws Exception;
	public String postContent(String url, List<NameValuePair> signParams, OAuth oAuth)throws Exception;
	public String postFile(String url, List<NameValuePair> signParams, List<NameValuePair> fileParams, OAuth oAuth)throws Exception;
	public void shutdownConnection();
}

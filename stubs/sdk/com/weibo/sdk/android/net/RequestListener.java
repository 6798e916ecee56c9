/*
 * Stand-in for the Sina microblog Android SDK (com.weibo.sdk.android.net.RequestListener); no
 * Maven Central artifact has this package. Callbacks of the API calls: the response text, a
 * network failure, or an error answer.
 */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {

	void onComplete(String response);

	void onIOException(IOException e);

	void onError(WeiboException e);
}

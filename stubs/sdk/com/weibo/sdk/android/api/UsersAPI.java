/*
 * Stand-in for the Sina microblog Android SDK (com.weibo.sdk.android.api.UsersAPI); no Maven
 * Central artifact has this package. show asks for a user's profile; see WeiboAPI for what the
 * stand-in does with the call.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class UsersAPI extends WeiboAPI {

	public UsersAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void show(long uid, RequestListener listener) {
		request("users/show", listener, "uid", String.valueOf(uid));
	}
}

/*
 * Stand-in for the Sina microblog Android SDK (com.weibo.sdk.android.api.FriendshipsAPI); no Maven
 * Central artifact has this package. create follows the user with the given screen name; see
 * WeiboAPI for what the stand-in does with the call.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class FriendshipsAPI extends WeiboAPI {

	public FriendshipsAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void create(String screenName, RequestListener listener) {
		request("friendships/create", listener, "screen_name", screenName);
	}
}

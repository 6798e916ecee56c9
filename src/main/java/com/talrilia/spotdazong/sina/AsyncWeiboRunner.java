/*
 * Runs a Weibo request on a new background thread for each call and reports the outcome through a
 * listener. request passes the wrapped Weibo's current access token, then hands the response
 * string to onComplete or a WeiboException to onError. Both callbacks run on that background
 * thread, not on the caller's thread.
 */
package com.talrilia.spotdazong.sina;

import android.content.Context;

import java.io.IOException;

public class AsyncWeiboRunner {
	private Weibo mWeibo;

    public AsyncWeiboRunner(Weibo weibo) {
        mWeibo = weibo;
    }

    public void request(final Context context, final String url, final WeiboParameters params,
                        final String httpMethod, final RequestListener listener) {
        new Thread() {
            public void run() {
                try {
                    String resp = mWeibo.request(context, url, params, httpMethod,
							mWeibo.getAccessToken());
                    listener.onComplete(resp);
                } catch (WeiboException e) {
                    listener.onError(e);
                }
            }
        }.start();
    }
    
    public interface RequestListener {

        public void onComplete(String response);

        public void onIOException(IOException e);

        public void onError(WeiboException e);

    }
}

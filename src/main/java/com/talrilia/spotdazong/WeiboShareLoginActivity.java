/*
 * Binds a sharing account by loading the chosen type's OAuth2 authorize page in a WebView and
 * catching the redirect that carries the token. setViewsProperty reads the type, sets the title,
 * checks the network and starts the load. AuthWebViewClient watches each navigation, and the first
 * address that begins with the type's redirect address goes to handleRedirect. That method parses
 * the callback parameters, saves the token through SharedPreferencesManager in a per-type form,
 * reloads the saved shares and closes the screen. The type field picks the authorize address, the
 * redirect address and the storage path, so all three must agree.
 */
package com.talrilia.spotdazong;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.qqzone.QQZoneUtils;
import com.talrilia.spotdazong.tencent.OAuthV2;
import com.talrilia.spotdazong.util.ToastBasic;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 分享账号绑定：在 WebView 中打开新浪微博、腾讯微博或 QQ 空间的 OAuth2 授权页，
 * 拦截回调地址取得 token，写入 SharedPreferencesManager 后返回。
 * 启动参数 Bundle int "type"：0 新浪微博，1 腾讯微博，3 QQ 空间。
 * 同时保存各账号的名称和 token（由 SharedPreferencesManager.readWeiboShare 读入）。
 */
public class WeiboShareLoginActivity extends SystemMenuBasicActivity {

	/**
	 * These are type codes from the caller's "type" extra, and there is no code 2. Any unknown
	 * value takes the SINAWEIBO branch in the title choice and in every switch.
	 */
	private static final int SINAWEIBO = 0;
	private static final int QQWEIBO = 1;
	private static final int QQZONE = 3;

	// null 表示尚未从配置读入
	public static String sina_name = null;
	public static String tencent_name = "";
	public static String talrilia_name = "";
	public static long sina_uid = 0;

	// 腾讯微博 OAuth2
	public static OAuthV2 oAuth;
	public static String clientId = "";
	public static String clientSecret = "";
	public static String redirectUri = "";

	// 微博 API 的 app key
	public static final String HEXUNAPPKEY = "";

	// 新浪微博 OAuth2
	private static final String SINA_APP_KEY = "";
	private static final String SINA_REDIRECT_URL = "";
	// QQ 空间授权页（QQZoneUtils.getLoginUrl）的回调地址
	private static final String QQZONE_REDIRECT_URL = "auth://tauth.qq.com/";

	/**
	 * Stays SINAWEIBO when the intent carries no extras.
	 */
	private int type = SINAWEIBO;
	private WebView webview;
	/**
	 * Set by the first handled redirect, so the token is saved only once even when both
	 * shouldOverrideUrlLoading and onPageStarted see the same redirect.
	 */
	private boolean isAuthorized = false;

	@Override
	public String setLayoutName() {
		return "weiboshareloginlayout_layout,topbarcommon_layout";
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		Button search = (Button) viewHashMapObj.get("search");
		search.setVisibility(View.GONE);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getInt("type", SINAWEIBO);
		}
		if (type == QQWEIBO) {
			toptext.setText("绑定腾讯微博");
		} else if (type == QQZONE) {
			toptext.setText("绑定QQ空间");
		} else {
			toptext.setText("绑定新浪微博");
		}

		webview = (WebView) viewHashMapObj.get("webview");
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webview.setWebViewClient(new AuthWebViewClient());

		ToastBasic.initToast(this);
		// With no network the screen stays open with an empty WebView and no progress dialog.
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast("当前网络不稳定，请稍后再试");
			return;
		}
		// Dialog 0 is closed when a page finishes, when a load fails, or when a redirect is
		// handled.
		showDialog(0);
		webview.loadUrl(getAuthorizeUrl());
	}

	private String getAuthorizeUrl() {
		switch (type) {
		case QQWEIBO:
			return "https://open.qqmicroblog.example/cgi-bin/oauth2/authorize?client_id=" + clientId
					+ "&response_type=token&redirect_uri=" + URLEncoder.encode(redirectUri);
		case QQZONE:
			return QQZoneUtils.getLoginUrl();
		default:
			return "https://api.microblog.example/oauth2/authorize?client_id=" + SINA_APP_KEY
					+ "&response_type=token&display=mobile&redirect_uri=" + URLEncoder.encode(SINA_REDIRECT_URL);
		}
	}

	private String getRedirectUrl() {
		switch (type) {
		case QQWEIBO:
			return redirectUri;
		case QQZONE:
			return QQZONE_REDIRECT_URL;
		default:
			return SINA_REDIRECT_URL;
		}
	}

	private boolean isRedirect(String url) {
		String redirect = getRedirectUrl();
		// A redirect address of length zero would match every URL through startsWith, so it
		// matches nothing instead. A null url never matches.
		return url != null && redirect.length() > 0 && url.startsWith(redirect);
	}

	private class AuthWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Redirects are consumed here and never loaded, while other links stay inside this
			// WebView.
			if (isRedirect(url)) {
				handleRedirect(url);
				return true;
			}
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Catches a redirect that starts loading without passing through
			// shouldOverrideUrlLoading. The load is stopped, and isAuthorized keeps a second
			// sighting from saving twice.
			if (isRedirect(url)) {
				view.stopLoading();
				handleRedirect(url);
				return;
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			closeDialog(0);
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			closeDialog(0);
			// No error toast is shown for the redirect address itself, because its load is cut
			// short on purpose.
			if (!isRedirect(failingUrl)) {
				ToastBasic.showToast("抱歉，网络连接错误！");
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * 取回调地址 ? 与 # 之后的参数
	 */
	private static Bundle parseUrl(String url) {
		// Example: "cb?a=1#access_token=T&expires_in=60" yields a=1, access_token=T and
		// expires_in=60. Pairs without "=" or with an empty key are dropped, a pair that fails to
		// decode is skipped silently, and a repeated key keeps its last value.
		Bundle values = new Bundle();
		int start = url.indexOf('?');
		int f = url.indexOf('#');
		// Falls back to "#" when there is no "?", or when "#" comes first, because then the "?" is
		// part of the fragment. Any later "#" becomes "&" so the query and the fragment merge into
		// one list.
		if (start < 0 || (f >= 0 && f < start)) {
			start = f;
		}
		// A URL with neither "?" nor "#" gives an empty parameter string and an empty Bundle.
		String params = start >= 0 ? url.substring(start + 1).replace('#', '&') : "";
		for (String pair : params.split("&")) {
			int e = pair.indexOf('=');
			if (e > 0) {
				try {
					values.putString(URLDecoder.decode(pair.substring(0, e), "UTF-8"),
							URLDecoder.decode(pair.substring(e + 1), "UTF-8"));
				} catch (Exception ex) {
				}
			}
		}
		return values;
	}

	/**
	 * A missing or malformed number becomes 0 instead of throwing.
	 */
	private static long toLong(String value) {
		try {
			return Long.parseLong(value);
		} catch (Exception e) {
			return 0;
		}
	}

	private void handleRedirect(String url) {
		if (isAuthorized) {
			return;
		}
		isAuthorized = true;
		closeDialog(0);
		Bundle values = parseUrl(url);
		String token = values.getString("access_token");
		// A missing or empty access_token, or any error or error_code parameter, counts as failure
		// and closes the screen without saving anything.
		if (token == null || token.length() == 0 || values.containsKey("error")
				|| values.containsKey("error_code")) {
			ToastBasic.showToast("授权失败");
			finish();
			return;
		}
		switch (type) {
		case QQWEIBO:
			// 存整段回调参数，读入时由 OAuthV2Client.parseAccessTokenAndOpenId 解析
			int f = url.indexOf('#');
			// Example: "...#access_token=T&openid=O" stores "access_token=T&openid=O". Without
			// "#", the text after "?" is stored.
			String response = f >= 0 ? url.substring(f + 1) : url.substring(url.indexOf('?') + 1);
			SharedPreferencesManager.writeWeiboShare(this, QQWEIBO, response);
			SharedPreferencesManager.writeWeiboUserName(this, QQWEIBO, "");
			break;
		case QQZONE:
			String openid = values.getString("openid");
			// QQZONE also needs an openid, and without one the screen closes with nothing saved.
			if (openid == null || openid.length() == 0) {
				ToastBasic.showToast("授权失败");
				finish();
				return;
			}
			SharedPreferencesManager.writeWeiboShare(this, QQZONE, token, openid, values.getString("expires_in"));
			SharedPreferencesManager.writeWeiboUserName(this, QQZONE, "");
			break;
		default:
			// expires_in is in seconds, so 86400 gives now plus 86,400,000 ms. A missing value
			// gives 0, which makes the saved expiry the current time.
			long expiresTime = System.currentTimeMillis() + toLong(values.getString("expires_in")) * 1000;
			SharedPreferencesManager.writeWeiboShare(this, SINAWEIBO, token, toLong(values.getString("uid")),
					expiresTime);
			SharedPreferencesManager.writeWeiboUserName(this, SINAWEIBO, "");
			break;
		}
		// 读入新 token（新浪 Weibo、腾讯 oAuth、QQ 空间 Tencent），名称为空，返回后由账号页重新获取
		try {
			// A failure while reloading is only logged. The token is already written, so success
			// is still reported.
			SharedPreferencesManager.readWeiboShare(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ToastBasic.showToast("绑定成功");
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public String SetViewOnClickListener() {
		return "back";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return super.setEventHandlerInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

/*
 * Shows a fixed agreement web page in a WebView, with a back image that closes the screen using a
 * fade transition. setViewsProperty binds the views, enables JavaScript, turns zoom off and loads
 * the page through HelloWebViewClient.
 */
package com.talrilia.spotdazong;

import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.com.ApplicationException;
import com.umeng.analytics.MobclickAgent;

public class XieYiActivity extends SystemMenuBasicActivity {
	private WebView htmlView;
	private String url;
	private ImageView btback;

	@Override
	public String setLayoutName() {
		// isshowpmd is set to 3 here, unlike the value 1 set by the world market screens.
		isshowpmd = 3;
		return "xieyi_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		htmlView=(WebView) viewHashMapObj.get("htmlView");
		btback=(ImageView) viewHashMapObj.get("btback");	
		btback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				XieYiActivity.this.finish();
				// The fade animations replace the default closing transition, and this call has to
				// come right after finish() to take effect.
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		// 加载需要显示的网页
		WebSettings webSettings = htmlView.getSettings(); 
		webSettings.setJavaScriptEnabled(true);  
		webSettings.setSupportZoom(false); 
		String url = "http://agreement.example/pay/Agreement.aspx";
		htmlView.setWebViewClient(new HelloWebViewClient());
		htmlView.loadUrl(url);
	}

	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return super.setEventHandlerInterface();
	}

	@Override
	public boolean isNeedBindService() {
		return true;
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
	/**
	 * Keeps every followed link inside the WebView and closes dialog 0 each time a link is
	 * intercepted.
	 */
	private class HelloWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			closeDialog(0);
			return true;
		}
	}

}

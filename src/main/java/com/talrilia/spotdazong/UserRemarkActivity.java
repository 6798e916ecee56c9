/*
 * Shows a rating page inside a WebView, under the shared top bar with its search button hidden and
 * its back area closing the screen. setViewsProperty first runs the parent's setup, then takes its
 * views from viewHashMapObj and loads the page the caller passed in. The screen opts out of the
 * receiver and service binding, and reports resume and pause to the analytics agent.
 */
package com.talrilia.spotdazong;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 应用评分页面，手机上没有应用市场时打开。
 */
public class UserRemarkActivity extends SystemMenuBasicActivity {
	private WebView remarkWebView;

	@Override
	public String setLayoutName() {
		isshowpmd = 4;
		// The layout list is comma-separated, with this screen's layout placed ahead of the
		// parent's names.
		return "userremark_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		toptext.setText("评分");
		((Button) viewHashMapObj.get("search")).setVisibility(View.GONE);
		((RelativeLayout) viewHashMapObj.get("back")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		remarkWebView = (WebView) viewHashMapObj.get("remarkWebView");
		WebSettings webSettings = remarkWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		remarkWebView.setWebViewClient(new WebViewClient() {
			// Each link is loaded in this same WebView instead of being handed to another app, and
			// returning true tells the WebView that the load was handled here.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// The app names no address for this page; the opener may hand it over as the "url" extra.
		String url = getIntent().getStringExtra("url");
		// Without the extra the WebView stays blank, because nothing else loads a page.
		if (url != null) {
			remarkWebView.loadUrl(url);
		}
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
	public void onResume() {
		super.onResume();
		// Pairs with the onPause call so the analytics agent can measure time spent on this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

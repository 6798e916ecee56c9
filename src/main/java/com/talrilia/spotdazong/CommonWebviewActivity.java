/*
 * Stand-alone web screen on a plain Activity rather than the app's base classes: it reads title
 * and url from the launching intent, shows the title in the top bar, hides search, and loads the
 * page with JavaScript on and caching off. The back key steps through page history.
 */
package com.talrilia.spotdazong;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 通用网页：显示调用方传入的标题(title)和网址(url)。
 */
public class CommonWebviewActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weblayout);

		String title = null;
		String url = null;
		// Both extras are optional; with neither, the title stays as laid out and nothing is
		// loaded.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString("title");
			url = bundle.getString("url");
		}

		TextView toptext = (TextView) findViewById(R.id.toptext);
		if (toptext != null && title != null) {
			toptext.setText(title);
		}
		// search and back are looked up with null checks, so the layout may omit them.
		View search = findViewById(R.id.search);
		if (search != null) {
			search.setVisibility(View.GONE);
		}
		View back = findViewById(R.id.back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}

		webView = (WebView) findViewById(R.id.webview2);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes each load fetch from the network rather than from the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			// Links open in this page rather than in the browser.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	/**
	 * Back steps through the page history first and closes the screen when there is none.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		// Any other key, or back with no history, gets default handling, which for back finishes
		// the activity.
		return super.onKeyDown(keyCode, event);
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

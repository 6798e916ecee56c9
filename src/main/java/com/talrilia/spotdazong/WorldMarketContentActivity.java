/*
 * Shows one world market page in a WebView, whose address comes from the market type carried in
 * the initRequest extra. getInitBundle reads that request first. setViewsProperty then shows
 * progress dialog 0, sizes and configures the WebView and starts the load. The WebViewClient
 * closes the dialog when the page finishes or fails. Navigation stays inside the WebView, and both
 * the on-screen back control and the hardware back key walk its history before leaving the screen.
 */
package com.talrilia.spotdazong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

public class WorldMarketContentActivity extends SystemMenuBasicActivity {

	private RelativeLayout back;
	private WebView worldmarketwebview;

	@Override
	public String setLayoutName() {
		isshowpmd = 1;
		return "newscontent_layout," + super.setLayoutName();
	}

	/*
	 * 获取传入参数
	 */
	@Override
	public void getInitBundle() {
		// With no intent or no extras, initRequest is left as it is, and setViewsProperty loads a
		// page only when it is non-null.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initRequest = (ActivityRequestContext) bundle
						.getSerializable("initRequest");
			}
		}
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		isneedgetnewtype = 0;
		super.setViewsProperty();
		// Dialog 0 stays up until onPageFinished or onReceivedError closes it.
		showDialog(0);
		((TextView) viewHashMapObj.get("toptext"))
				.setText(R.string.worldmarket);
		back = (RelativeLayout) viewHashMapObj.get("back");
		back.setOnClickListener(backListener);
		worldmarketwebview = (WebView) viewHashMapObj
				.get("newscontentwebview");
		LayoutParams webViewParams = (LayoutParams) worldmarketwebview
				.getLayoutParams();
		webViewParams.height = Utility.heightmiddlearea;
		worldmarketwebview.setLayoutParams(webViewParams);
		worldmarketwebview.setBackgroundColor(getResources().getColor(
				R.color.color_listitem_normal));

		// Turning the cache off makes every load of the market page go to the network instead of
		// reusing stored content.
		worldmarketwebview.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		if (initRequest != null) {
			worldmarketwebview.loadUrl(Utility.getWorldMarketUrl(initRequest
					.getWorldMarketType()));
		}
		worldmarketwebview.getSettings().setJavaScriptEnabled(
				true);
		worldmarketwebview.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps followed links inside this WebView
			// instead of handing them to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Undoes the hiding done by onReceivedError, so a page loaded after a failure
				// becomes visible again.
				worldmarketwebview.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				WorldMarketContentActivity.this.closeDialog(0);
				super.onPageFinished(view, url);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				WorldMarketContentActivity.this.closeDialog(0);
				// Hides the WebView so a failed page is not left on screen; the dialog is closed
				// first so it does not stay up after the error.
				worldmarketwebview.setVisibility(View.INVISIBLE);
				Toast.makeText(WorldMarketContentActivity.this,
						"抱歉，网络连接错误！ ", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public String SetViewOnClickListener() {
		// Returns the comma-separated view keys used for click wiring; the back control is wired
		// on its own through backListener in setViewsProperty.
		return "btnzx,btnpm,btnzj,btnyb,btnmore,search";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getWorldMarketContentInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	public View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Steps back through the page history first, and closes the screen only once there is
			// no earlier page left.
			if (worldmarketwebview.canGoBack()) {
				worldmarketwebview.goBack();
			} else {
				finish();
			}
		}

	};

	/**
	 * 实现按下返回键网页返回上一页而不是退出浏览器
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& worldmarketwebview.canGoBack()) {
			worldmarketwebview.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Clears the WebView cache, including its files on disk, when the screen is destroyed.
		worldmarketwebview.clearCache(true);
	}
    public void onResume() {   
    	super.onResume();   
    	MobclickAgent.onResume(this);
    }   
    public void onPause() {   
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
}

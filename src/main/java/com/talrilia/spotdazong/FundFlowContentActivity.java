/*
 * Shows one fund-flow detail page in a WebView. getInitBundle reads the serialized initRequest
 * from the intent extras, and setViewsProperty loads the URL that Utility.getFundFlowUrl builds
 * from its fund-flow type, with caching off and JavaScript on. Dialog 0 opens before loading; it
 * is closed when the page finishes or fails, and a failure also hides the WebView and shows a
 * toast. Both the on-screen back view and the back key first go back through the WebView's
 * history, then leave.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 资金流向详细页面
 */
public class FundFlowContentActivity extends SystemMenuBasicActivity {
	private WebView fundflowwebview;
	private RelativeLayout back;

	@Override
	public String setLayoutName() {
		// Reuses "newscontent_layout", which is why the WebView is looked up as
		// "newscontentwebview".
		isshowpmd=1;
		return "newscontent_layout,"
				+ super.setLayoutName();
	}

	@Override
	public void getInitBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// If the intent or its extras are missing, initRequest stays as it was; when it is
				// null, setViewsProperty loads no page.
				initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
			}
		}
	}

	/**
	 * 通过键值对象，设置控件属性
	 */
	public void setViewsProperty() {
		isneedchangemenubg = true;
		isneedgetnewtype=0;
		super.setViewsProperty();

		// Opened before loading; onPageFinished and onReceivedError below are what close it.
		showDialog(0);
		((TextView)viewHashMapObj.get("toptext")).setText(R.string.fundflow);
		back = (RelativeLayout)viewHashMapObj.get("back");
		back.setOnClickListener(backListener);
		fundflowwebview = (WebView) viewHashMapObj.get("newscontentwebview");
		LinearLayout.LayoutParams webViewParams = (LinearLayout.LayoutParams) fundflowwebview
				.getLayoutParams();
		// Fixes the WebView height to the shared middle-area height in Utility.
		webViewParams.height = Utility.heightmiddlearea;
		fundflowwebview.setLayoutParams(webViewParams);
		fundflowwebview.setBackgroundColor(getResources().getColor(R.color.color_listitem_normal));
		// LOAD_NO_CACHE makes each load fetch from the network instead of the WebView cache.
		fundflowwebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (initRequest != null) {
			LogUtils.d("url",Utility.getFundFlowUrl(initRequest.getFundFlowType()));
			fundflowwebview.loadUrl(Utility.getFundFlowUrl(initRequest.getFundFlowType()));
		}
		fundflowwebview.getSettings().setJavaScriptEnabled(true);
		fundflowwebview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Makes the WebView visible again when a new page starts, in case an earlier error
				// hid it.
				fundflowwebview.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				closeDialog(0);
				super.onPageFinished(view, url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				closeDialog(0);
				fundflowwebview.setVisibility(View.INVISIBLE);
				Toast.makeText(FundFlowContentActivity.this, "抱歉，网络连接错误！ ", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Goes back one page in the WebView if it can; otherwise the activity finishes.
			if (fundflowwebview.canGoBack()) {
				fundflowwebview.goBack();
			}else {
				finish();
			}
		}
	};

	/** 
	 * Button添加监听 
	 */
	@Override
	public String SetViewOnClickListener() {
		
		// Adds no view names beyond the parent's, because the back view gets its listener directly
		// in setViewsProperty.
		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getFundFlowContentInterface();
	}

	
	public boolean isRegisterReceiver() {
		
		return true;
	}

	
	public boolean isNeedBindService() {
		
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only when the WebView has history; otherwise the parent handles
		// it.
		if (keyCode == KeyEvent.KEYCODE_BACK && fundflowwebview.canGoBack()) {
			fundflowwebview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		super.onDestroy();
		// clearCache(true) also deletes the WebView's disk cache files when the activity is
		// destroyed.
		fundflowwebview.clearCache(true);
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

/*
 * Shows an HTML page in a WebView and handles leaving the screen. setLayoutName returns a
 * comma-separated list of layout names with this screen's first and the parent's appended, and
 * setViewsProperty then takes the inherited views from viewHashMapObj by key, wires the back
 * button and loads the page. Both the on-screen back button and the hardware back key either just
 * finish or first open GridActivity, depending on Utility.isbackfromabout.
 */
package com.talrilia.spotdazong;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于页面
 * 
 */
public class CAboutActivity extends SystemMenuBasicActivity{
	private WebView webview;
	private ImageView btback;
	@Override
	public String setLayoutName() {
		isshowpmd=3;
		return "cabout_layout,"+super.setLayoutName();
	}
	
	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
				
		Utility.isOncreate = true;
		webview=(WebView)viewHashMapObj.get("htmlView");
		btback=(ImageView)viewHashMapObj.get("btback");
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utility.isbackfromabout==true){
					finish();
				}else{
					moveNextActivity(GridActivity.class,null, Utility.DEFAULT_MOVETYEP);
					finish();
				}
			}
		});
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		StringBuffer url = new StringBuffer();
		if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
			url.append("http://10.0.0.172");
		} else {
			url.append("http://").append("quote-api.example");
		}
		url.append("/resource/about.html");
		
		webview.setWebViewClient(new WebViewClient(){	
			// Loading the URL in this view and returning true keeps tapped links inside this
			// WebView rather than handing them to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				    view.loadUrl(url);
					return true;
				}
		});
		webview.loadUrl(url.toString());
		
	} 
	
	@Override
	public String SetViewOnClickListener() {
		// Names of views that get the shared click listener, with this screen's two ahead of the
		// parent's.
		return "btkefu,bthezu," + super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException{	
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getCaboutInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService(){
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Same choice as the back button; afterwards the key event still goes on to
			// super.onKeyDown.
			if(Utility.isbackfromabout==true){
				finish();
			}else{
				moveNextActivity(GridActivity.class, null, Utility.DEFAULT_MOVETYEP);
				finish();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

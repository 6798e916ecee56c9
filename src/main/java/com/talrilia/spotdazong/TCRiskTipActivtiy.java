/*
 * Shows a risk notice page in a WebView under two image buttons, agree and decline. Each button
 * stores the choice in the static flag Utility.isTCbackfromzhifu and closes the screen, so the
 * answer outlives this activity.
 */
package com.talrilia.spotdazong;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.util.ToastBasic;
import com.umeng.analytics.MobclickAgent;

public class TCRiskTipActivtiy extends SystemMenuBasicActivity {
	private ImageView agreebt,nobt;
	private WebView webview;
	private Activity myActivity;
	@Override
	public String setLayoutName() {
		isshowpmd = 3;
		// Layout names are joined by commas, with this screen's layout placed ahead of the base
		// class's list.
		return "clhabout_layout," + super.setLayoutName();
	}
	
	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		myActivity =this;
		webview							=	(WebView)viewHashMapObj.get("webview");
		ToastBasic.initToast(this);
		agreebt								=	(ImageView)viewHashMapObj.get("agreebt");
		agreebt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//umeng统计
				MobclickAgent.onEvent(myActivity, TCRiskTipActivtiy.this.getString(R.string.click_clh_agreePay));
				Utility.isTCbackfromzhifu=true;
				TCRiskTipActivtiy.this.finish();
			}
		});
		nobt 								= 	(ImageView)viewHashMapObj.get("nobt");
		nobt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Setting false explicitly keeps a true left by an earlier visit from surviving a
				// decline.
				Utility.isTCbackfromzhifu=false;
				TCRiskTipActivtiy.this.finish();
			}
		});
		
		WebSettings webSettings = webview.getSettings();  
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false); 
		StringBuffer url=new StringBuffer();
		url.append("http://")
			.append("news.mobile.example");
		url.append("/risk_alert.html");
		// Every link tapped in the page loads in this same WebView, and returning true marks the
		// load as handled here.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.loadUrl(url.toString());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This starts the analytics session for the screen and is paired with onPause below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface()
			throws ApplicationException {
		// The base result is dropped, and the risk-tip handler from the factory is returned
		// instead.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getRiskTipInterface();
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
}

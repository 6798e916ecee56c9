/*
 * Shows a web page of recommended apps and turns taps on APK links into either launching an app
 * that is already installed or handing the link to an external viewer. setViewsProperty builds the
 * page URL with a night flag, hides the menu and search controls, and installs a WebViewClient
 * that passes each link through intercept before loading it in place. The webBoo flag is set on
 * load errors and cleared on in-page navigation. It decides whether onPageFinished reveals the web
 * view or leaves the error layout showing.
 */
package com.talrilia.spotdazong;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.SystemWebViewBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

public class OtherAppDownActivity extends SystemWebViewBasicActivity{
	private static final String STOCK_PACKAGE = "com.talrilia.stock";
	private static final String GOLD_PACKAGE = "com.talrilia.metal";
	private static final String WEIBO_PACKAGE = "com.talrilia.weibo";
	private static final String JGDP_PACKAGE = "com.talrilia.report";
	
	@Override
	public String setLayoutName() {
		layoutNameId = 4;
		return super.setLayoutName();
	}
	@Override
	public void setViewsProperty() {
		SharedPreferencesManager.readDayNightMode(this);
		// The night query value follows the stored mode: DAYNIGHT_MODE -1 adds "&night=1", and any
		// other value adds "&night=0".
		news_url = homePage();
		if(Utility.DAYNIGHT_MODE==-1){
			news_url += "&night=1";
		}else{
			news_url += "&night=0";
		}
		super.setViewsProperty();
		TextView toptextTitle =((TextView)(viewHashMapObj.get("toptext")));
		toptextTitle.setText("更多推荐");
		LinearLayout menuBtnLayout = (LinearLayout) findViewById(R.id.menuBtnLayout);
		menuBtnLayout.setVisibility(View.GONE);
		LinearLayout mainmenu = (LinearLayout) findViewById(R.id.mainmenu);
		mainmenu.setVisibility(View.GONE);
		Button search=(Button)viewHashMapObj.get("search");
		search.setVisibility(View.GONE);
		newsWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links that intercept claims stop here; the rest load in this view and clear the
				// error flag.
				boolean override = intercept(url);
				if(override)return override;
				view.loadUrl(url);
				url2 = url;
				webBoo = false;
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url,Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				closeDialog(0);
				// Skipped after an error, so a page that finishes loading after a failure does not
				// hide the error layout.
				if(!webBoo){
					newsWebView.setVisibility(View.VISIBLE);
					errorLayout.setVisibility(View.GONE);
				}
				pageFinish();
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				closeDialog(0);
				Toast.makeText(OtherAppDownActivity.this, getString(R.string.networkInfo),Toast.LENGTH_SHORT).show();
				super.onReceivedError(view, errorCode, description, failingUrl);
				newsWebView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				webBoo = true;
			}
		});
	}
	@Override
	public String homePage() {
		return "http://test.m.portal.example/3g/hxapks.php?appname="+"TalriliaNewsHD";
	}
	
	/**
	 * Returns true and starts the app when the package is installed, and false otherwise. The
	 * launch activity defaults to the package name plus ".Splash", with fixed names for the gold,
	 * weibo and report packages.
	 */
	private boolean isInstallation(String pakcageName){
		PackageInfo packInfo = null;
		
		try {
			packInfo = this.getPackageManager().getPackageInfo(pakcageName,0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(packInfo != null){
			Intent intent = new Intent();
			String runActivityName = pakcageName+".Splash";
			if(GOLD_PACKAGE.equals(pakcageName)){
				runActivityName = "com.talrilia.activity.Splash";
			}else if(WEIBO_PACKAGE.equals(pakcageName)){
				runActivityName = "com.talrilia.weibo.TalriliaActivity";
			}else if(JGDP_PACKAGE.equals(pakcageName)){
				runActivityName = "com.talrilia.report.Report";
			}else if(STOCK_PACKAGE.equals(pakcageName)){
				// started through its default ".Splash" activity
			}
			intent.setComponent(new ComponentName(pakcageName,runActivityName));
			startActivity(intent);
			return true;
		}
		return false;
	}
	@Override
	protected boolean intercept(String url) {
		if(url.contains(".apk")){
			String parames = null;
			String[] urlArray = url.split("\\?");
			if(urlArray.length>=2){
				parames=urlArray[1];
			}
			if(!CommonUtils.isNull(parames)){
				urlArray =parames.split("&");
				if(urlArray!=null&&urlArray.length>0){
					for (int i = 0; i < urlArray.length; i++) {
						if(urlArray[i].contains("start")){
							String[] startArray = urlArray[i].split("=");
							if(startArray!=null&&startArray.length==2){	
								if(!isInstallation(startArray[1])){
									Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));  
									startActivity(intent);
								}
							}
							break;
						}
					}
				}
			}
			return true;
		}else{
			return false;
		}
	}
}

/*
 * Shows the web registration page in a WebView and returns to LoginMobActivity when the user backs
 * out or the page reports success. setViewsProperty hides the search button, shows the back
 * control, opens progress dialog 0 and loads the page. The WebViewClient closes that dialog when
 * loading finishes or fails. The page calls RegDialog through the "javatojs" JavaScript bridge;
 * RegDialog records success in the shared Utility flags, may send a statistics event, stores the
 * user name and finishes this activity.
 */
package com.talrilia.spotdazong;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.util.PushStatistics;
import com.talrilia.spotdazong.util.ToastBasic;
import com.umeng.analytics.MobclickAgent;

public class RegistActivityWeb extends SystemMenuBasicActivity{
	private Button search;
	public RelativeLayout back;
	private WebView webview;
	/**
	 * Set by RegDialog to the name reported by the page; empty until then.
	 */
	public static String username = "";
	@Override
	public String setLayoutName() {
		isshowpmd = 4;
		return "hexunregist_layout,"+super.setLayoutName();
	};
	
	public void setViewsProperty() {
		super.setViewsProperty();
		toptext.setText("注册");
		search=(Button)viewHashMapObj.get("search");
		search.setVisibility(View.GONE);
		back=(RelativeLayout)viewHashMapObj.get("back");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(backl);
		// Dialog 0 stays open until onPageFinished or onReceivedError closes it.
		showDialog(0);
		ToastBasic.initToast(RegistActivityWeb.this);//弹出注册成功提示
		webview=(WebView)viewHashMapObj.get("webview");
		initWebview();
	}
	private void initWebview() {
		webview.loadUrl("http://reg.portal.example/RegWap2012/regforclient.aspx?client=android&fromhost=HX_Mobile_"+Utility.PRODUCTID);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不加载缓存内容
		webview.getSettings().setJavaScriptEnabled(true);// 支持Js
		webview.getSettings().setSavePassword(false);// 不显示自动保存密码
		webview.getSettings().setSaveFormData(false);// 不保存表格数据
		webview.addJavascriptInterface(this, "javatojs");// js与java交互
		webview.setWebViewClient(new WebViewClient() { // 不启动浏览器
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// Only URLs on the registration page's own host are loaded here; returning
						// true means the WebView never follows a link by itself, so links to other
						// hosts do nothing.
						if ("reg.portal.example".equals(Uri.parse(url).getHost())) {
							view.loadUrl(url);
						}
						return true;
					}

					// 网页加载结束
					public void onPageFinished(WebView view, String url) {
						closeDialog(0);
						super.onPageFinished(view, url);// 页面加载结束，关闭进度条
					}

					// 网络请求不成功
					public void onReceivedError(WebView view, int errorCode,
							String description, String failingUrl) {
						closeDialog(0);// 关闭页面加载进度条
						// The WebView is hidden on a load error and is not made visible again in
						// this class.
						webview.setVisibility(View.INVISIBLE);
						Toast.makeText(RegistActivityWeb.this,
								"抱歉，网络连接错误！ ", Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * 　注册成功提示框
	 * @param username
	 */
	@android.webkit.JavascriptInterface
	public void RegDialog(String username){
		// Called from the page's JavaScript on successful registration.
		ToastBasic.showToast("注册成功，用户名："+username);
		Utility.isToRegistSuccess=1;
		// The product is positive when all three flags are positive, e.g. 1*1*1 = 1; a zero in
		// either of the other two flags skips the statistics event.
		if(Utility.isToRegistSuccess*Utility.isToRegistBt*Utility.isCLHloginBt>0){
			// A statistics failure is ignored, so navigation to login still happens.
			try {
				PushStatistics.getInstance();
				PushStatistics.addStatistiscs("AT0028", Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICEMODEL, Utility.OS, Utility.DEVICEVERSION, Utility.getCurrentTime(),"celuehai",this);
			} catch (Exception e) {
			}
		}
		RegistActivityWeb.username = username;
		moveNextActivity(LoginMobActivity.class, null,Utility.DEFAULT_MOVETYEP);
		finish();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHander=false;
		// The back key always goes to LoginMobActivity instead of the default back navigation.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			moveNextActivity(LoginMobActivity.class, null,Utility.DEFAULT_MOVETYEP);
			finish();
			isHander=true;
		}
		else {
			isHander=super.onKeyDown(keyCode, event);
		}
		return isHander;
	}
	@Override
    public void clearData(){
        try{
      
            if(webview!=null){
                webview.clearCache(true);
                // The sync manager instance is created before CookieManager is used, which older
                // Android versions require.
                CookieSyncManager.createInstance(this);  
                CookieManager cookieManager =CookieManager.getInstance();  
                cookieManager.removeAllCookie();
            }
        }catch(Exception ex){
        }
       
    }
	
	View.OnClickListener backl=new View.OnClickListener() {//返回上一个界面
		public void onClick(View v) {
			try {
				moveNextActivity(LoginMobActivity.class, null,Utility.DEFAULT_MOVETYEP);
				finish();
			} catch (Exception e) { 
			}
		}
	};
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

/*
 * Shows one article in a WebView, loading a URL built from the request passed in the launching
 * intent. getInitBundle reads that request. setViewsProperty then uses its news type for the title
 * and its type, date and id for the URL. The WebViewClient closes the loading dialog when the page
 * finishes or fails. Both the back control and the hardware back key step back through the
 * WebView's history before leaving the screen.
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
 * 新闻内容页面
 */
public class NewsContentActivity extends SystemMenuBasicActivity{
	
	private WebView newscontentwebview;
	private RelativeLayout back;
	private TextView toptext;
	private String tagStr;
	protected RelativeLayout pmd;
	
	@Override
    public String setLayoutName() {
        return "newsjiepancontent_layout," + super.setLayoutName();
    }
	
	/**
	 * Reads the serialized ActivityRequestContext stored under "initRequest". When extras exist
	 * they must carry that key, because its stock mark and news type are read without a null
	 * check.
	 */
	public void getInitBundle() {
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
				stockMark=initRequest.getStockMark();
				tagStr = initRequest.getNewsType();
			}
		}
	}
	
	/**
     * 设置属性
     */
	@Override
	public void setViewsProperty() {
		this.isneedchangemenubg = true;
		super.setViewsProperty();
		showDialog(0);
		toptext = (TextView) viewHashMapObj.get("toptext");
		toptext.setTextSize(Utility.stockTitleFontSize);
		// Only the tags "news" and "jiepan" set a title; any other tag leaves toptext unchanged.
		if("news".equals(tagStr)){
			toptext.setText("新闻");
		}else if("jiepan".equals(tagStr)){
			toptext.setText("解盘");
		}
		back = (RelativeLayout) viewHashMapObj.get("back");
		back.setOnClickListener(backListener);

		pmd = (RelativeLayout) viewHashMapObj.get("pmd");
		pmd.setVisibility(View.GONE);
		
		newscontentwebview = (WebView) viewHashMapObj.get("newscontentwebview");
		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams)newscontentwebview.getLayoutParams();
		// The WebView is sized to the middle area plus Utility.heightPMD, taking over the space of
		// the pmd view hidden just above.
		rp.height = Utility.heightmiddlearea + Utility.heightPMD;
		newscontentwebview.setLayoutParams(rp);
		newscontentwebview.setBackgroundColor(getResources().getColor(R.color.color_listitem_normal));
		// Caching is off, so each open fetches the article again.
		newscontentwebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (initRequest != null) {
			LogUtils.d("newscontenturl", Utility.getNewsContentUrl(initRequest.getNewsType(),initRequest.getDate(),initRequest.getNewsId()));
			newscontentwebview.loadUrl(
					Utility.getNewsContentUrl(initRequest.getNewsType(),initRequest.getDate(),initRequest.getNewsId()));
		} 
		newscontentwebview.getSettings().setJavaScriptEnabled(true);
		newscontentwebview.setWebViewClient(new WebViewClient(){
			
			@Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	              // Every link loads inside this WebView, so the back handling can return through
	              // it.
	              view.loadUrl(url);
	              return true;
	        }
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				newscontentwebview.setVisibility(View.VISIBLE);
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
	        	newscontentwebview.setVisibility(View.INVISIBLE);
	        	Toast.makeText(NewsContentActivity.this, "抱歉，网络连接错误！ ", Toast.LENGTH_SHORT).show();
	        } 
		});
	}

	/**
	 * Steps back in the WebView history when possible; otherwise closes the screen.
	 */
	public View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(newscontentwebview.canGoBack()){
				newscontentwebview.goBack();
			}else{
				finish();
			}
		}
	};
	
	/**
	 * 界面控件ui组件加监听器
	 */
	@Override
	public String SetViewOnClickListener() {
		return "btnzx,btnpm,btnzj,btnyb,btnmore,search";
	}

	/**
	 * 设置事件处理类
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		// 注册事件处理类接口
		return EventInterfaceFactory.getNewsContentInterface();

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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean jieliu = true;
		// Back with web history goes back a page and reports the key as handled; every other key,
		// and back with no history, goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK  && newscontentwebview.canGoBack()) {
			newscontentwebview.goBack();
			jieliu = true;
		}else{
			jieliu = super.onKeyDown(keyCode, event);
		}
		return jieliu;
	}
	
	public String getTagStr() {
		return tagStr;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the WebView's cache, including disk files because the argument is true, after the
		// base class has done its own teardown.
		newscontentwebview.clearCache(true);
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

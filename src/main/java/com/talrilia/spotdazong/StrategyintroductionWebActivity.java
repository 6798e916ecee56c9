/*
 * Shows a server-built strategy page in a WebView for the strategy id passed in the launching
 * intent, and turns some in-page link clicks into native screens. Each resume calls webRefresh,
 * which builds the request URL, writes the user's token as a cookie, shows a progress dialog and
 * installs the chrome and view clients. Tapped links are parsed for query parameters: type 1 opens
 * login, type 2 with full order data opens order submission, and other links load in place. Load
 * failures swap the page for an error layout whose tap retries, coordinated through the static
 * webBoo flag that onPageFinished reads and resets.
 */
package com.talrilia.spotdazong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StrategyintroductionWebActivity extends SystemMenuBasicActivity {
	private WebView htmlView;
	private ImageView btback;
	private TextView topTitle;
	private String url2;
	private CookieManager cookieManager = null; 
	public Handler mHandler2  = new Handler(){
		public void handleMessage(Message msg) {
			int as = msg.what;
			switch(as){
			case 1 : 
				break;
			}
		}
	};
	/**
	 * Maps message codes to the title: 1 sets the introduction title, 2 the order-submission
	 * title. Callers invoke handleMessage directly, so the title changes at once on the calling
	 * thread instead of going through the message queue. The try/catch drops any failure, such as
	 * topTitle not yet being set.
	 */
	public Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			int as = msg.what;
			switch(as){
			case 1 :
				try {
					topTitle.setText("策略介绍");
				} catch (Exception e) {
				}
				break;
			case 2 :
				try {
					topTitle.setText("提交订单");
				} catch (Exception e) {
				}
				break;
			}
		
		}
	};
	private RelativeLayout errorLayout;
	// set when the last load failed, so the page stays hidden behind the error layout
	private static boolean webBoo = false;
	private String stratId;
	@Override
	public String setLayoutName() {
		// isshowpmd is set before the layout list is built; the result puts this screen's layout
		// name first, comma-joined with whatever the superclass returns.
		isshowpmd = 3;
		return "strategweb_layout," + super.setLayoutName();
	}
	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		// Views are fetched by name from viewHashMapObj, which is only read after
		// super.setViewsProperty has run.
		htmlView = (WebView) viewHashMapObj.get("htmlView");
		btback = (ImageView) viewHashMapObj.get("btback");
		topTitle=(TextView) viewHashMapObj.get("topTitle");
		errorLayout=(RelativeLayout) viewHashMapObj.get("errorLayout");
		Bundle b=getIntent().getExtras();
		// Without extras, b is null and the exception is swallowed, leaving stratId null; string
		// concatenation then puts the text "null" into the sid parameter.
		try{
			stratId=b.getString("stragid");
		}catch(Exception e){
		}
		errorLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// When offline, the retry only shows a network notice and dismisses dialog 0. When
				// online, it hides the page and the error layout and clears webBoo before
				// reloading, so onPageFinished can reveal the page if the reload succeeds.
				if (!Utility.CheckNetwork(StrategyintroductionWebActivity.this)) {
					Utility.showInfo(StrategyintroductionWebActivity.this, StrategyintroductionWebActivity.this.getText(R.string.networkInfo).toString(), 2);
					closeDialog(0);
				} else {
					if (htmlView != null){
						htmlView.setVisibility(View.INVISIBLE);
						errorLayout.setVisibility(View.GONE);
						webBoo=false;
						webRefresh();
					}
				}
			}
			
		});
		//清空浏览器缓存
		clearData();
		// clearData has just removed all cookies, so the only usertoken cookie is the one
		// webRefresh writes later.
		WebSettings webSettings = htmlView.getSettings();  
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false); 
		// The CookieSyncManager instance must exist before webRefresh calls getInstance().sync().
		CookieSyncManager.createInstance(this);
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Clears Utility.isFromOtherMenu before finishing, as the hardware back key does in
		// onKeyDown.
		btback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utility.isFromOtherMenu=false;
				finish();
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
		});
	}

	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface()
			throws ApplicationException {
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
		// Reloads on every resume, including after returning from the login or order screens, so
		// the page sees the current usertoken cookie.
		webRefresh();
	}
	
	private void webRefresh(){
		boolean isCheckNetwork=Utility.checkNetwork(this,Utility.phoneMgr);
		// Offline: shows a toast, hides the web view, shows the error layout and dismisses the
		// progress dialog, loading nothing.
		if(!isCheckNetwork){
			Toast.makeText(this, "当前网络不稳定，请稍后再试", Toast.LENGTH_SHORT).show();
			htmlView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			closeDialog(0);
		}else{
			StringBuffer url=new StringBuffer();
			url.append("http://")
				.append("api.strategy.example");
			url.append("/sd.aspx?sid="+stratId+"&mc="+Utility.DEVICEID);
			//会员易登陆成功后把usertoken传进来
			if(Utility.userinfo!=null){
				cookieManager.setCookie(url.toString(),"usertoken="+Utility.userinfo.getUsertoken());
				CookieSyncManager.getInstance().sync();
			}else{
				cookieManager.setCookie(url.toString(),"usertoken=");
				CookieSyncManager.getInstance().sync();
			}
			url.append("&").append("t="+System.currentTimeMillis());
			url2 = url.toString();
			Utility.checkNetwork(this);
			// Progress dialog 0 stays up until onPageFinished or onReceivedError closes it.
			showDialog(0);
			Message m = new Message();
			m.what=1;
			mHandler.handleMessage(m);
			htmlView.loadUrl(url2);
			// JavaScript alert, confirm and prompt calls from the page become native dialogs. Each
			// dialog's key listener consumes every key, back included, so it closes only through
			// its buttons.
			htmlView.setWebChromeClient(new WebChromeClient(){

				@Override
				public void onConsoleMessage(String message, int lineNumber, String sourceID) {
					super.onConsoleMessage(message, lineNumber, sourceID);
				}

				@Override
				public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		              AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		              builder.setTitle("").setMessage(message).setPositiveButton("确定", null);
		              builder.setOnKeyListener(new DialogInterface.OnKeyListener(){
						 @Override
						 public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							 return true;
						 }
	            	  });
		            builder.setCancelable(false);
		              AlertDialog dialog = builder.create();
		              dialog.show();
		              result.confirm();
		              return true;
				}

				@Override
				public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		            builder.setMessage(message).setPositiveButton("确定",
		                new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                        	 result.confirm();
		                        }
		                }).setNeutralButton("取消",
		                    new DialogInterface.OnClickListener() {
		                            public void onClick(DialogInterface dialog,
		                                            int which) {
		                            	   result.cancel();
		                            }
		                   });
		                   builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
		                       public void onCancel(DialogInterface dialog) {
		                    	   result.cancel();
		                       }
		                   });
		                   builder.setOnKeyListener(new DialogInterface.OnKeyListener(){
							 @Override
							 public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
								 return true;
							 }
		            	  });
		             // 禁止响应按back键的事件
		                   AlertDialog dialog = builder.create();
		                   dialog.show();
		                   return true;
					
				}

				@Override
				public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
		            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		              builder.setTitle("").setMessage(message);
		              final EditText et = new EditText(view.getContext());
		              et.setSingleLine();
		              et.setText(defaultValue);
		              builder.setView(et);
		              builder.setPositiveButton("确定",
		                      new DialogInterface.OnClickListener() {
		                              public void onClick(DialogInterface dialog, int which) {
		                              result.confirm(et.getText().toString());
		                              }
		                      }).setNeutralButton("取消",
		                              new DialogInterface.OnClickListener() {
		                                      public void onClick(DialogInterface dialog,
		                                                      int which) {
		                                              result.cancel();
		                                      }
		                              });
		              builder.setOnKeyListener(new DialogInterface.OnKeyListener(){
						 @Override
						 public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							 return true;
						 }
		      			 });
		                              // 禁止响应按back键的事件
		              builder.create().show();
		              return true;
					
					
	    		  }
			});
			htmlView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, final String url) {
					// Any URL containing "tel:" or "mailto:" skips this block and reaches the
					// final return true, so it is neither loaded nor handed elsewhere.
					if(url.indexOf("tel:")<0&&url.indexOf("mailto:")<0){
						try{
							//android回调内容 type (1:登陆；2：提交订单回调url  )
							Map<String,String> paramMaps=new HashMap<String,String>();
							StringBuffer url_sub=new StringBuffer();
							String the_url=null;
							// Text after the first "?" is split on "&" and each piece on "="; only
							// pieces with exactly two parts are kept, their values URL-decoded as
							// GB2312. So "a=b=c" and "flag" are dropped, and so is "x=", because
							// split drops the trailing empty piece. A repeated key keeps its last
							// value.
							if(url!=null&&!url.equals("")&&url.contains("?")){
								the_url=url.substring(url.indexOf("?")+1,url.length());
								//过滤参数组装成HashMap
								if(the_url!=null&&!the_url.equals("")){
									String[] params=the_url.split("&");
									String[] paraEntry;
									for(int i=0;i<params.length;i++){
										paraEntry=params[i].split("=");
										if(paraEntry!=null){
											try{
												if(paraEntry.length==2){
													paramMaps.put(paraEntry[0], URLDecoder.decode(paraEntry[1],"gb2312"));
												}
											}catch(UnsupportedEncodingException e){
												continue;
											}
										}
									}
								}
							}
							String type=null,orderid=null,stratName=null,price=null,sid=null;
							//遍历map，过滤封装对应数据
							Iterator<Map.Entry<String, String>> iter = paramMaps.entrySet().iterator();
							while (iter.hasNext()) {
								 Map.Entry<String, String> entry = iter.next();
								 String key = entry.getKey();
								 String val = entry.getValue();
								 if(key.equals("type")){
									 type=val;
									 continue;
								 }else if(key.equals("orderid")){
									 orderid=val;
									 continue;
								 }else if(key.equals("stratName")){
									 stratName=val;
									 continue;
								 }else if(key.equals("price")){
									 price=val;
									 continue;
								 }else if(key.equals("sid")){
									 sid=val;
									 continue;
								}
							}
							// Example: "?type=2&orderid=88&stratName=A&price=9.9&sid=5" opens
							// order submission, and type=1 opens login whatever else is present.
							// For type 2, orderid, stratName and price must be non-empty but sid
							// need only be present. Neither branch loads the URL.
							if(type!=null&&type.equals("1")){
								requestToLogin();
								return true;
							}else if(type!=null&&type.equals("2")&&orderid!=null&&orderid.length()>0&&stratName!=null&&stratName.length()>0&&price!=null&&price.length()>0&&sid!=null){//提交订单
								getPayRequest(stratName,price,sid,orderid);
								return true;
							}
							// Any other link loads in this same WebView, and a so.aspx address
							// first switches the title to order submission. Any exception during
							// parsing returns true with nothing loaded.
							if(url!=null&&url.contains("so.aspx")){		
								Message m = new Message();
								m.what = 2;
								mHandler.handleMessage(m);
							}
							view.loadUrl(url);
						}catch(Exception e){
							return true;
						}
					}
					return true;
				}

				// Clears Utility.isordermanger, then passes the order to SubmitOrderActivity under
				// goodsName, price, strateid and ordernum, with index fixed at 1.
				protected void getPayRequest(String stratName, String price,String sid,String orderNum) {
					Utility.isordermanger=false;
					Intent intent = new Intent();
					intent.setClass(StrategyintroductionWebActivity.this,SubmitOrderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("goodsName",stratName);
					bundle.putString("price",price);
					bundle.putString("strateid", sid);
					bundle.putInt("index", 1);
					bundle.putString("ordernum", orderNum);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				}

				protected void requestToLogin() {
						// loginType is set to 99 before moving to LoginMobActivity; when the user
						// comes back, onResume reloads with the new cookie.
						Utility.loginType=99;
						moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
						overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// The page is revealed only if no error came during this load. The flag is
					// cleared either way, so the next load starts fresh.
					closeDialog(0);
					if(!webBoo){
						htmlView.setVisibility(View.VISIBLE);
					}
					webBoo=false;
					super.onPageFinished(view, url);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// Closes the progress dialog and shows the error layout. It sets webBoo so
					// that the following onPageFinished leaves the page hidden.
					closeDialog(0);
					errorLayout.setVisibility(View.VISIBLE);
					webBoo=true;
					Toast.makeText(StrategyintroductionWebActivity.this, "抱歉，网络连接错误！ ", Toast.LENGTH_SHORT).show();
					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}
			});
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics session that onResume began.
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void clearData() {
		// Clears the WebView's cache, including disk files, and removes every cookie before the
		// base-class cleanup. Any failure is ignored, so the base cleanup still runs.
		try {
			if(htmlView!=null){
				htmlView.clearCache(true);
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
			}
		} catch (Exception e) {
			;
		}
		super.clearData();
	}
	
	/**
	 * Shows a simple notice whose two buttons both just dismiss it.
	 */
	private void dialog(String message) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(message);
	    builder.setTitle("提示");
	    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	        }
	    });
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	           dialog.dismiss();
	        }
	    });
	    builder.create().show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press acts, with a repeat count of 0. Key repeats from a held button and
		// all other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Utility.isFromOtherMenu=false;
			finish();
			overridePendingTransition(
					android.R.anim.fade_in,
					android.R.anim.fade_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
    final class DemoJavaScriptInterface {

        public void getAction(String name,final String pwd,String nidd) {
        	mHandler2.post(new Runnable(){

				@Override
				public void run() {
				}
        		
        	});
        	
        }
        /**
         * Shows the given text in the two-button notice built by dialog.
         */
        public void getAction(String message) {
        	dialog(message);
        	
        }
    }
}

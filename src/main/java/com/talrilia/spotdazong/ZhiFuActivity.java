/*
 * Shows a payment page in a WebView. setViewsProperty reads order fields from the launching
 * intent's extras, shows progress dialog 0, and on a background thread asks the server to confirm
 * the order number. When the reply is "OK", it builds a payment request and posts it, UTF-8
 * encoded, to the Trade servlet on the UI thread. Otherwise it closes the dialog and shows a
 * network-error toast. HelloWebViewClient keeps link navigation inside the WebView and closes the
 * dialog when a page finishes loading or fails.
 */
package com.talrilia.spotdazong;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.com.data.request.SureOrderNumPackage;
import com.talrilia.spotdazong.com.data.request.ZhiFuPackage;
import com.talrilia.spotdazong.network.Network;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

public class ZhiFuActivity extends SystemMenuBasicActivity {

	private Button closebt;
	private ProgressDialog dialog;
	private String goodName;
	private String username;
	private String price;
	private String url;
	private WebView htmlView;
	private ImageView btback;
	private String orderValue;
	private String orderNumber;

	/**
	 * 设置布局文件的名称 、 为索引到布局文件 处理带有pmd的顶部布局(非主页面去掉) 、 处理带有底部的布局或者不带底部的布局 、
	 * 处理非侧滑的布局或者侧滑布局以及侧滑的效果选择
	 */
	public String setLayoutName() {
		isshowpmd = 3;
		// The layout name is joined to the superclass value with a comma, giving "zhifu_layout,"
		// followed by whatever the base class returns.
		return "zhifu_layout" + "," + super.setLayoutName();
	}

	/**
	 * 设置每个控件的属性、初始化控件、以及让线程自动运行
	 */
	public void setViewsProperty() {
		super.setViewsProperty();
		MobclickAgent.onEvent(this,getString(R.string.click_clh_zhifuPage));
		htmlView = (WebView) viewHashMapObj.get("htmlView");
		btback = (ImageView) viewHashMapObj.get("btback");
		// These static flags are set on every entry to this page, for other screens that read
		// Utility.
		Utility.isOncreate = true;
		Utility.isbackfromzhifu = true;
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});

		closebt = (Button)viewHashMapObj.get("closebt");
		// Closing sets Utility.closeSubmit, opens CRankingActivtiy and then finishes this
		// activity, so the payment page is not left on the back stack.
		closebt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//  关闭提单界面
				Utility.closeSubmit = true;
				moveNextActivity(CRankingActivtiy.class,null,Utility.DEFAULT_MOVETYEP);
				finish();
			}
		});

		// 获取WebSettings对象
		WebSettings webSettings = htmlView.getSettings();
		// 设置WebView属性，可以共传递js
		webSettings.setJavaScriptEnabled(true);
		// 设置不支持缩放
		webSettings.setSupportZoom(false);

		StringBuffer url = new StringBuffer();
		// When systemConnection matches the proxy option, the request goes to the fixed address
		// instead of the named host; both paths end in the same servlet path.
		if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
			url.append("http://10.0.0.172");
		}else{
			url.append("http://").append("wap.a.spotportal.example");
		}
		url.append("/servlet/Trade");
		// A final copy is needed because the anonymous Runnable below captures it.
		final String url2 = url.toString();

		Bundle bundle = getIntent().getExtras();// 将intent封装到bundle
		// Each extra is read in its own try block, so a failure on one key still lets the rest be
		// read. If the bundle itself is null, every read throws and all fields stay null.
		try {
			orderNumber = bundle.getString("ordernum");
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		try {
			goodName = bundle.getString("subject");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			username = bundle.getString("out_user");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			price = bundle.getString("total_fee");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			orderValue = bundle.getString("orderMag");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		Utility.checkNetwork(this);
		// Dialog 0 is closed by closeDialog(0) on each outcome: page finished, page error, or
		// failed confirmation.
		showDialog(0);

		new Thread(new Runnable() {
			public void run() {
				// Only order numbers longer than four characters are sent for confirmation. For
				// example, "12345" is sent, while "1234" goes straight to the error toast.
				if(orderNumber.length()>4){
					SureOrderNumPackage su = new SureOrderNumPackage(R.string.COMMAND_SURENUM,orderNumber);
					try {
						Network.processPackage(su);
						if(su.getData().toString().trim().equals("OK")){
							// The order number is sent with "0001" in front, so "12345" becomes
							// "000112345".
							final ZhiFuPackage su2 = new ZhiFuPackage(R.string.COMMAND_ZHIFU,goodName,username, "0001"+orderNumber,price);
							// WebView 只能在主线程调用
							runOnUiThread(new Runnable() {
								public void run() {
									htmlView.setWebViewClient(new HelloWebViewClient());
									try {
										htmlView.postUrl(url2, su2.getRequestData().getBytes("UTF-8"));
									} catch (UnsupportedEncodingException e) {
									}
								}
							});
							// Returning here skips the error toast below. A non-"OK" reply or any
							// exception from the network call falls through to it.
							return;
						}
					} catch (Exception e) {
					} 

				}
				// 订单号未确认或网络出错：关闭加载框并提示
				runOnUiThread(new Runnable() {
					public void run() {
						closeDialog(0);
						Toast.makeText(ZhiFuActivity.this, "抱歉，网络连接错误！ ",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();

	}

	/**
	 * 对ResponseCommand返回的类型进行识别
	 */
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	/**
	 * 设置EventHandler每个页面继承者回调，传送参数或者回调
	 */
	public Object setEventHandlerInterface() throws ApplicationException {
		return super.setEventHandlerInterface();
	}

	public boolean isNeedBindService() {
		return true;
	}

	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private class HelloWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// Loading the URL in the same view and returning true keeps every followed link inside
			// this WebView.
			return true;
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
			// Hiding the WebView keeps the failed page out of sight while the toast explains the
			// error.
			htmlView.setVisibility(View.INVISIBLE);
			Toast.makeText(ZhiFuActivity.this, "抱歉，网络连接错误！ ",
					Toast.LENGTH_SHORT).show();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

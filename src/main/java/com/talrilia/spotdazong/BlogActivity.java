/*
 * Shows a stock's microblog feed inside a WebView and responds to script callbacks from the page
 * about login and posting. The launching Intent supplies an ActivityRequestContext, and
 * setViewsProperty uses it to build the feed URL, adding the user's token when Utility.userinfo is
 * set. Page scripts reach the activity through the javatojs bridge. LoginDialog, pubSuccess and
 * pubFail each build an AlertDialog whose buttons lead to login, a feed reload through msgHandler,
 * or WebActivity. Progress dialog 0 opens before loading and closes when a finished page's URL
 * contains subUrl or when loading fails.
 */
package com.talrilia.spotdazong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class BlogActivity extends SystemMenuBasicActivity {
	private TextView blognotice;
	private RelativeLayout back;
	private String stockCode;

	private WebView blogwebview;
	private TextView pubblogbtn, blogbtn;

	/**
	 * Static, so every instance shares it. onReceivedError sets it to true, and after that
	 * onPageFinished no longer makes the WebView visible until setWebBoo(false) is called.
	 */
	private static boolean webBoo = false;

	/**
	 * Compared with each finished page URL after that URL is lower-cased, to decide when the
	 * progress dialog can close. It can be replaced through setSubUrl.
	 */
	private String subUrl="client";

	@Override
	public String setLayoutName() {
		// Puts this screen's layout in front of the comma-separated list returned by the base
		// class.
		return "blog_layout," + super.setLayoutName();
	}

	@Override
	public void getInitBundle() {
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// 初始化页面上下文
				initRequest = (ActivityRequestContext) bundle
						.getSerializable("initRequest");
				innerCode = initRequest.getInnerCode();
				// setViewsProperty later overwrites this with the blog stock code.
				stockCode = initRequest.getStockCode();// 写微博用的stockcode
				stockName = initRequest.getStockName();
				stockMark = initRequest.getStockMark();
			}
		}
	}

	public void setViewsProperty() {
		isneedchangemenubg = true;
		super.setViewsProperty();

		// Progress dialog 0 stays open until onPageFinished sees subUrl or onReceivedError closes
		// it.
		showDialog(0);

		TextView toptext = (TextView) viewHashMapObj.get("toptext");

		// Compares a string resource id with Utility.yygType. When they match, this activity is
		// recorded in Utility.yygActivityList.
		if (R.string.COMMAND_LAYOUT_YYG == Utility.yygType) {
			// 把activity加入list中
			Utility.yygActivityList.add(this);
		}

		blognotice = (TextView) viewHashMapObj.get("blognotice");
		blognotice.setText("想对微博评论几句？请登录和讯微博。");
		blognotice.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams blognoticeParams = (RelativeLayout.LayoutParams) blognotice
				.getLayoutParams();
		// The notice height comes from the shared Utility.heightPMD value, not from the layout
		// file.
		blognoticeParams.height = Utility.heightPMD;
		blognotice.setLayoutParams(blognoticeParams);

		blogwebview = (WebView) viewHashMapObj.get("blogwebview");
		blogwebview.setBackgroundColor(getResources().getColor(R.color.color_listitem_normal));

		blogwebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Without initRequest no URL is loaded and the title is not set.
		if (null != initRequest) {
			// The token is passed only when a user object exists; otherwise an empty string is
			// passed as the token.
			if (Utility.userinfo != null) {
				LogUtils.d("blogurl", Utility.getBolgUrl(initRequest.getBlogstockCode(), "20", Utility.userinfo.getUsertoken()));
				blogwebview.loadUrl(Utility.getBolgUrl(initRequest
						.getBlogstockCode(), "20", Utility.userinfo
						.getUsertoken()));
			} else {
				blogwebview.loadUrl(Utility.getBolgUrl(initRequest
						.getBlogstockCode(), "20", ""));
			}
			// From here on stockCode holds the blog stock code, which msgHandler uses when it
			// reloads the feed.
			setStockCode(initRequest.getBlogstockCode());
			toptext.setText(initRequest.getBlogstockName() + " 微博");
		}
	
		// 设置javascript接口
		blogwebview.getSettings().setJavaScriptEnabled(true);
		// Page scripts call LoginDialog, pubSuccess and pubFail on this object under the name
		// javatojs. This only works because JavaScript is enabled on the line above.
		blogwebview.addJavascriptInterface(this, "javatojs");
		
		blogwebview.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any URL that contains tel: or mailto: anywhere, not only as a prefix, is
				// swallowed. Every other link loads in this same WebView instead of leaving the
				// app.
				int i = url.indexOf("tel:");
				int j = url.indexOf("mailto:");
				if (i >= 0 || j >= 0) {
					return true;
				} else {
					view.loadUrl(url);
					return true;
				}
			}

			public void onPageFinished(WebView view, String url) {
				// 当页面加载完成时
				if (url.toLowerCase().contains(subUrl))
					closeDialog(0);

				// Visibility is restored only while no load error is recorded.
				if (!webBoo) {
					blogwebview.setVisibility(View.VISIBLE);
					webBoo=false;
				}

				super.onPageFinished(view, url);
			}

			// Closes the progress dialog, hides the page and records the error in webBoo before
			// showing the network message.
			public void onReceivedError(WebView view,int errorCode, String description,String failingUrl) {
				closeDialog(0);
				blogwebview.setVisibility(View.INVISIBLE);
				webBoo = true;
				Utility.showInfo(BlogActivity.this, getText(R.string.networkInfo).toString(), 2);
			}
		});
	}

	/**
	 * Sends the user to LoginMobActivity and closes this screen unless a user exists with state 1.
	 * When the state is 1, the click does nothing.
	 */
	public View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (Utility.userinfo != null) {
				if (Utility.userinfo.getState() != 1) {
					moveNextActivity(LoginMobActivity.class, null,
							Utility.DEFAULT_MOVETYEP);
					Utility.loginType = 0;
					BlogActivity.this.finish();
				}
			} else {
				moveNextActivity(LoginMobActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				Utility.loginType = 0;
				BlogActivity.this.finish();
			}
		}
	};

	@android.webkit.JavascriptInterface
	public void LoginDialog() {
		dialog("请先登录和讯微博", "确 定", "取 消", "login");
	}

	// 发微博成功后方回页面确认
	@android.webkit.JavascriptInterface
	public void pubSuccess() {
		dialog("微博发布成功！", "返回微博主页", "继续发布", "pubsuccess");
	}

	@android.webkit.JavascriptInterface
	public void pubFail(int state) {
		String msg = "未知错误，请稍候再发布！";
		String msgType = "pubfail";
		String pname = "";
		String nname = "确定";
		switch (state) {
		case 0:
			msg = "您不能连续发表内容相同的文章。";
			break;
		case 1:
			msg = "非常抱歉，您的帐户目前为被封存用户，不能发表微博！";
			break;
		case 2:
			msg = "非常抱歉，您输入的文字中含有不符合网站要求的非法词语，我们不得不禁止这些信息的提交！";
			break;
		case 3:
			msg = "非常抱歉，您目前身份为未激活用户，请先激活您的和讯帐号再来发微博！";
			break;
		case 4:
			msg = "非常抱歉，您目前身份为未激活用户，请先激活您的和讯微博再来发微博！";
			break;
		case 5:
			msg = "非常抱歉，您的帐户目前为被封存用户，不能发表微博！";
			break;
		case 6:
			msg = "为了创造良好的网络环境，您在进行真实身份信息验证后，才可以进行微博内容的制作、复制、发布和传播。";
			msgType = "pubfail6";
			pname = "实名认证";
			nname = "关闭";
			break;
		default:
			break;
		}

		dialog(msg, pname, nname, msgType);
	}

	/**
	 * Dismisses the dialog, then routes like backListener: a missing user or a state other than 1
	 * leads to LoginMobActivity.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if (Utility.userinfo != null) {
				if (Utility.userinfo.getState() != 1) {
					moveNextActivity(LoginMobActivity.class, null,
							Utility.DEFAULT_MOVETYEP);
					Utility.loginType = 0;
					BlogActivity.this.finish();
				}
			} else {
				moveNextActivity(LoginMobActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				Utility.loginType = 0;
				BlogActivity.this.finish();
			}
		}
	};

	public DialogInterface.OnClickListener gotoWebListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			Intent intent = new Intent();
			intent.setClass(BlogActivity.this, WebActivity.class);
			BlogActivity.this.startActivity(intent);
		}
	};

	/**
	 * Reopens the progress dialog and hides the keyboard. It then posts message 0 so msgHandler
	 * reloads the feed and restyles the tab buttons.
	 */
	public DialogInterface.OnClickListener gotoBlogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			showDialog(0);
			hidden();
			Message msg = new Message();
			msg.what = 0;
			msgHandler.sendMessage(msg);
		}
	};

	public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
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

	public boolean isMainActivity() {
		return false;
	}

	// 调用alertdialog
	protected void dialog(String message, String positiveButtonName,
			String negativeButtonName, String type) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("提示");
		// The type decides which listeners are attached. For pubfail only a negative button is
		// added, so the empty positive name is never used. An unknown type produces a dialog with
		// no buttons.
		if (type.equalsIgnoreCase("login")) {
			builder.setPositiveButton(positiveButtonName,
					positiveButtonListener);
			builder.setNegativeButton(negativeButtonName,
					negativeButtonListener);
		} else if (type.equalsIgnoreCase("pubsuccess")) {
			builder.setPositiveButton(positiveButtonName, gotoBlogListener);
			builder.setNegativeButton(negativeButtonName,
					negativeButtonListener);
		} else if (type.equalsIgnoreCase("pubfail")) {
			builder.setNegativeButton(negativeButtonName,
					negativeButtonListener);
		} else if (type.equalsIgnoreCase("pubfail6")) {
			builder.setPositiveButton(positiveButtonName, gotoWebListener);
			builder.setNegativeButton(negativeButtonName,
					negativeButtonListener);
		}
		// 网页脚本经 javatojs 在其后台线程调用，对话框在主线程建立
		runOnUiThread(new Runnable() {
			public void run() {
				builder.create().show();
			}
		});
	}

	@Override
	public String SetViewOnClickListener() {
		return "btnzx,btnpm,btnzj,btnyb,btnmore,back,search,blogbtn,pubblogbtn";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// Runs the base setup first, then returns the blog event interface in place of the base
		// result.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getBlogInterface();
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	/**
	 * Message 0 reloads the feed for the current stockCode with the user's token and marks blogbtn
	 * as the selected tab. Any exception, for example from Utility.userinfo being null, is
	 * swallowed, and the remaining steps of that case are skipped.
	 */
	Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					blogwebview.loadUrl(Utility.getBolgUrl(stockCode,"20",Utility.userinfo.getUsertoken()));
					pubblogbtn = (TextView) viewHashMapObj.get("pubblogbtn");
					blogbtn = (TextView) viewHashMapObj.get("blogbtn");
					pubblogbtn.setBackgroundDrawable(null);
					blogbtn.setBackgroundResource(R.drawable.rtbtnselected);
					blogbtn.setTextColor(Color.BLACK);
					pubblogbtn.setTextColor(Color.WHITE);
					break;
				default:
					break;
				}
			} catch (Exception ex) {
			}
			super.handleMessage(msg);
		}
	};

	public WebView getBlogwebview() {
		return blogwebview;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after the base teardown. Passing true also removes the WebView's files cached on
		// disk.
		blogwebview.clearCache(true);
	}

	public void hidden() {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		im.hideSoftInputFromWindow(blogwebview.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking is paired: onResume here and onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Resetting this to false lets the next finished page make the WebView visible again.
	 */
	public static void setWebBoo(boolean webBoo) {
		BlogActivity.webBoo = webBoo;
	}

	public void setSubUrl(String subUrl) {
		this.subUrl = subUrl;
	}
}

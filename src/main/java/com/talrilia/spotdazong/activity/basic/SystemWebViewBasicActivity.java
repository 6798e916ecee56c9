/*
 * Abstract base activity that shows web content in a WebView and keeps it in step with native
 * views. setViewsProperty binds views from viewHashMapObj and installs two clients: a chrome
 * client that turns JavaScript alert, confirm and prompt into native dialogs, and a web client
 * that routes links, swaps between the WebView and the error layout, and toggles toolbar buttons.
 * The webBoo flag is set on a load error and cleared on each new load or refresh, so
 * onPageFinished reveals the WebView only after a clean load. The back button and the hardware
 * back key apply the same history rules relative to homePage(). Subclasses supply homePage() and
 * may override intercept, pageFinish, clickNewsItem and reExcute.
 */
package com.talrilia.spotdazong.activity.basic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.SingleGoodsChiCangActivity;
import com.talrilia.spotdazong.ZBKTWebActivity;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.util.ToastBasic;

public abstract class SystemWebViewBasicActivity extends SystemMenuBasicActivity {
	protected int curPage = 1; // 当前页面页码
	protected int count = 20;// 每页返回条数
	protected boolean moreBoo = false; // 更多是否显示
	protected WebView newsWebView;// 页面显示
	protected String news_url;// 路径
	protected String url2;
	protected LinearLayout topbar;
	protected RelativeLayout errorLayout;
	/**
	 * Values 3, 4 and 5 are also handled by setLayoutName, as singlegoodsnews, f10 and forum
	 * layouts; any other value adds no prefix.
	 */
	protected int layoutNameId = 1;// layoutname 文件名 1为report layout 2为news layout

	// 初始化不同layoutname问题
	public String setLayoutName() {
		// Prepends one layout name and a comma to the superclass list, chosen by layoutNameId at
		// call time; for example, layoutNameId 4 gives "f10_layout," followed by whatever
		// super.setLayoutName() returns.
		if (layoutNameId == 1) {
			return "report_layout," + super.setLayoutName();
		} else if (layoutNameId == 2) {
			return "news_layout," + super.setLayoutName();
		} else if (layoutNameId == 3) {
			return "singlegoodsnews_layout," + super.setLayoutName();
		} else if (layoutNameId == 4) {
			return "f10_layout," + super.setLayoutName();
		} else if (layoutNameId == 5) {
			return "forum_layout," + super.setLayoutName();
		} else {
			return super.setLayoutName();
		}
	}

	/**
	 * 根据ID获取相应View对象 返回引用对象 getId,findViewById....等
	 */
	public void setViewsProperty() {
		// Both flags are assigned before the superclass setup runs, so it sees these values.
		isneedchangemenubg = true;
		isneedgetnewtype = 0;
		super.setViewsProperty();
		// These lookups read viewHashMapObj only after super.setViewsProperty() has run, and each
		// cast must match the view type in the layout.
		topbar = (LinearLayout) viewHashMapObj.get("topbar");
		errorLayout = (RelativeLayout) viewHashMapObj.get("errorLayout");
		errorLayout.setVisibility(View.GONE);
		// Tapping the error layout reloads the current page through refresh().
		errorLayout.setOnClickListener(refreshLintener);
		newsWebView = (WebView) viewHashMapObj.get("webview");
		back = (RelativeLayout) viewHashMapObj.get("back");
		search = (Button) viewHashMapObj.get("search");
		newsWebView.getSettings().setJavaScriptEnabled(true);
		// With no cache, every load and reload fetches from the network.
		newsWebView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		newsWebView.getSettings().setAllowFileAccess(true);
		viewmode = (FrameLayout) findViewById(R.id.viewmode);
		newsWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onConsoleMessage(String message, int lineNumber, String sourceID) {
				super.onConsoleMessage(message, lineNumber, sourceID);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// One fixed no-network message becomes a toast instead of a dialog; in both
				// branches the result is confirmed at once, so the script resumes without waiting
				// for the dialog to close.
				if ("当前没有可用网络，请检查网络设置".equals(message)) {
					ToastBasic.initToast(SystemWebViewBasicActivity.this);
					ToastBasic.showToast(getString(R.string.networkInfo));
					result.confirm();

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
					builder.setTitle("").setMessage(message).setPositiveButton("确定", null);
					// Returning true consumes every key, including back, and together with
					// setCancelable(false) the dialog closes only through its button.
					builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							return true;
						}
					});

					builder.setCancelable(false);
					AlertDialog dialog = builder.create();
					dialog.show();
					result.confirm();
				}
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					final JsResult result) {
				// The script stays blocked until the user answers: OK confirms, the neutral Cancel
				// button or a cancel of the dialog cancels.
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				builder.setMessage(message).setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								result.confirm();
							}
						}).setNeutralButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						return true;
					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();
				return true;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, final JsPromptResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				builder.setTitle("").setMessage(message);
				// The single-line field is prefilled with the script's default value, and OK
				// passes back whatever text it holds.
				final EditText et = new EditText(view.getContext());
				et.setSingleLine();
				et.setText(defaultValue);
				builder.setView(et);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						result.confirm(et.getText().toString());
					}
				}).setNeutralButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						return true;
					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();
				return true;
			}

		});
		newsWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A subclass returning true from intercept takes the URL over completely; because
				// this method always returns true, the WebView never loads a URL on its own, only
				// through the branch below.
				if (!intercept(url)) {
					if (url.equals("http://165.finance-portal.example/")) {
						// This one exact URL is handed to an external viewer through ACTION_VIEW
						// instead of the embedded WebView.
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
						startActivity(intent);
					} else {

						view.loadUrl(url);
						url2 = url;
						// url2 records the last link followed, and clearing webBoo lets
						// onPageFinished show the WebView again after an earlier error.
						webBoo = false;
					}
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			    // Only for ZBKTWebActivity, the toolbar views are looked up on each page start and
			    // shown by URL: the home page shows only toptext; a URL with "post_" shows review;
			    // one with "board_" shows posting and the forum name list; any other URL leaves
			    // those three as they were.
			    if(SystemWebViewBasicActivity.this instanceof ZBKTWebActivity) {
			    	   review = (Button) findViewById(R.id.review);
						posting = (Button) findViewById(R.id.posting);
						forumnamelist = (TextView) findViewById(R.id.forumnamelist);
						toptext = (TextView) findViewById(R.id.toptext);
			    	
				if(url.contains(SystemWebViewBasicActivity.this.homePage())) {
					back.setVisibility(View.GONE);
					search.setVisibility(View.GONE);
					review.setVisibility(View.GONE);
					posting.setVisibility(View.GONE);
					forumnamelist.setVisibility(View.GONE);
					toptext.setVisibility(View.VISIBLE);

				}else {
					back.setVisibility(View.VISIBLE);
					search.setVisibility(View.GONE);
					toptext.setVisibility(View.GONE);
					if(url.contains("post_"))
					{
						review.setVisibility(View.VISIBLE);
						posting.setVisibility(View.GONE);
						forumnamelist.setVisibility(View.GONE);
						
					}else if(url.contains("board_")){
						review.setVisibility(View.GONE);
						posting.setVisibility(View.VISIBLE);
						forumnamelist.setVisibility(View.VISIBLE);
					}
					
				}
			    }
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// 隐藏进度
				closeDialog(0);
				// webBoo is true when onReceivedError fired for this load, so the error layout
				// stays in front.
				if (!webBoo) {
					newsWebView.setVisibility(View.VISIBLE);
					errorLayout.setVisibility(View.GONE);
				}
				// Hook for subclasses, called after the progress dialog closes and the views are
				// updated.
				pageFinish();
				super.onPageFinished(view, url);
			}

			// Closes the progress dialog, shows a toast and brings the error layout forward;
			// webBoo stops a following onPageFinished from showing the WebView again.
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				closeDialog(0);
				Toast.makeText(SystemWebViewBasicActivity.this,
						getString(R.string.networkInfo), Toast.LENGTH_SHORT).show();
				super.onReceivedError(view, errorCode, description, failingUrl);
				newsWebView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				webBoo = true;
			}
		});
		
		// Same rules as onKeyDown. With history: in SingleGoodsChiCangActivity the home page runs
		// backStrategy and any other page reloads news_url instead of stepping back one page;
		// elsewhere the home page finishes with a fade and other pages go back one step. Without
		// history, backStrategy runs with a fade.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断是否能够后退
				if (newsWebView != null && newsWebView.canGoBack()) {
					String url = newsWebView.getUrl();
					if(SystemWebViewBasicActivity.this instanceof SingleGoodsChiCangActivity) {
						if(!CommonUtils.isNull(url)&&url.contains(SystemWebViewBasicActivity.this.homePage())) {
							Utility.backStrategy(SystemWebViewBasicActivity.this);
						}else {
							newsWebView.loadUrl(news_url);
						}
					}else {
						if(!CommonUtils.isNull(url)&&url.contains(SystemWebViewBasicActivity.this.homePage())) {
							finish();
							overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
						}else {
							newsWebView.goBack();
						}
					}	
				} else if (newsWebView != null && !newsWebView.canGoBack()) {
					Utility.backStrategy(SystemWebViewBasicActivity.this);
					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				}
			}
		});
	}
    
	public String SetViewOnClickListener() {
		// Drops the "back," entry from the superclass list, leaving the back view to the listener
		// set in setViewsProperty; for example, "a,back,b," becomes "a,b,".
		return super.SetViewOnClickListener().replaceAll("back,", "");
	}


	View.OnClickListener refreshLintener = new View.OnClickListener() {
		public void onClick(View v) {
			refresh();
		}
	};

	/**
	 * Progress dialog 0 is closed again by onPageFinished or onReceivedError through
	 * closeDialog(0).
	 */
	protected void refresh() {
		showDialog(0);
		webBoo = false;
		newsWebView.reload();
	}

	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			clickNewsItem(position);
		}
	};

	protected void clickNewsItem(int position) {
	};

	protected void reExcute() {
	}

	/**
	 * The background step returns null; its only effect is calling the reExcute hook on the UI
	 * thread once it finishes.
	 */
	private class GetListDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			reExcute();
			super.onPostExecute(result);
		}
	}

	/**
	 * showListView and hideListView keep exactly one of the WebView and the error layout visible.
	 */
	public void showListView() {
		newsWebView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	};

	public void hideListView() {
		newsWebView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	};

	public void showError() {
		hideListView();
	};

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setUpdateTime(long updateTime) {
	}

	public boolean isMoreBoo() {
		return moreBoo;
	}

	public void setMoreBoo(boolean moreBoo) {
		this.moreBoo = moreBoo;
	}

	/**
	 * android 捕捉回退
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
				&& newsWebView != null && newsWebView.canGoBack()) {
			    // Hardware back mirrors the back button: events with a repeat count above zero are
			    // ignored, and true is returned once the history case is handled.
			    String url = newsWebView.getUrl();
			    if(SystemWebViewBasicActivity.this instanceof SingleGoodsChiCangActivity) {
					if(!CommonUtils.isNull(url)&&url.contains(SystemWebViewBasicActivity.this.homePage())) {
						Utility.backStrategy(SystemWebViewBasicActivity.this);
					}else {
					    newsWebView.loadUrl(news_url);
					}
				}else {
					if(!CommonUtils.isNull(url)&&url.contains(SystemWebViewBasicActivity.this.homePage())) {
						finish();
						overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
					}else {
						newsWebView.goBack();
					}
				}	
			return true;
		}
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
				&& newsWebView != null && !newsWebView.canGoBack()) {
			// This branch does not return, so control also continues to super.onKeyDown after
			// backStrategy.
			Utility.backStrategy(SystemWebViewBasicActivity.this);
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}

		// If it wasn't the Back key or there's no web page history, bubble up
		// to the default
		// system behavior (probably exit the activity)
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void nightModeScene() {
		super.nightModeScene();
		// 夜间
		if (newsWebView != null) {
			// History is cleared and news_url reloaded behind a progress dialog, so the page
			// starts again from its base address in the new colour scheme.
			newsWebView.clearHistory();
			// 清网页相关的东西
			String url = news_url;
			showDialog(0);
			newsWebView.loadUrl(url);
		}
		newsWebView.setBackgroundColor(this.getResources().getColor(R.color.color_yj_bg));
		findViewById(R.id.menul)
				.setBackgroundColor(getResources().getColor(R.color.color_yj_bg));
		findViewById(R.id.errorLayout)
				.setBackgroundColor(this.getResources().getColor(R.color.color_yj_bg));
		if (viewmode != null) {
			// An alpha of 130 out of 255 dims the content behind the foreground of viewmode;
			// dayModeScene sets it back to 0.
			viewmode.getForeground().setAlpha(130);
		}
	}

	@Override
	public void dayModeScene() {
		super.dayModeScene();
		if (newsWebView != null) {
			newsWebView.clearHistory();
			// 清网页相关的东西
			String url = news_url;
			showDialog(0);
			newsWebView.loadUrl(url);
		}
		newsWebView.setBackgroundColor(this.getResources().getColor(R.color.color_normal_bg));
		findViewById(R.id.menul)
				.setBackgroundColor(getResources().getColor(R.color.color_normal_bg));
		findViewById(R.id.errorLayout)
				.setBackgroundColor(this.getResources().getColor(R.color.color_normal_bg));
		if (viewmode != null) {
			viewmode.getForeground().setAlpha(0);
		}

	}

	/**
	 * clickOnAndroid returns the network check as an int, 1 when Utility.CheckNetwork reports true
	 * and 0 otherwise.
	 */
	final class DemoJavaScriptInterface {

		public int clickOnAndroid() {
			boolean flag = Utility.CheckNetwork(SystemWebViewBasicActivity.this);
			if (flag) {
				return 1;
			} else {
				return 0;
			}
		}
	}
	
	protected void pageFinish() {
	    
	}

	/**
	 * Default lets every URL through to shouldOverrideUrlLoading's own handling.
	 */
	protected  boolean intercept(String url){
	    return false;
	  }
    private FrameLayout viewmode = null;
	/**
	 * True from a load error until the next link or refresh, read by onPageFinished.
	 */
	protected boolean webBoo = false;
	private RelativeLayout refreshBtn;
	private RelativeLayout back;
	private Button search;
	private TextView toptext;
	private Button review;
	private Button posting;
	private TextView forumnamelist;
	/**
	 * Matched by substring against the current URL to decide whether the user is on the start
	 * page.
	 */
	public abstract String homePage();
	
}

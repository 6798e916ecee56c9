/*
 * Shows the F10 detail pages of one fund or bond as a row of category tabs above a WebView. The
 * stock code, inner code, name and mark come from the "initRequest" bundle extra. The mark chooses
 * two parallel arrays, tab titles and request command ids, and the selected tab's position indexes
 * both. A tab click or a refresh stores the command in curCommand and queues a request. The HTML
 * that comes back is shown through setUrl. showWebView, hideWebView and showError each make one of
 * the web view, the info text or the error layout visible and hide the other two.
 */
package com.talrilia.spotdazong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.HScrollView;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

public class SingleGoodsF10Activity extends SystemMenuBasicActivity
{

	private WebView webView;// 显示F10页内容
	private DisplayMetrics displayMetrics;
	private LinearLayout titleLayout;// f10分类条容器
	private HScrollView hsv;
	private int btnOverWidth;// 按钮补余宽
	private int titleSize;
	/**
	 * Only an initial value; setViewsProperty replaces it with 40 dp in pixels before any tab is
	 * built.
	 */
	private int btnHeight = 60;// 按钮高度
	private int titleLayoutWidth;// 按钮容器总宽

	private String[] tempTitles;
	
	private String[] fundTitles = {"基金概况","基金经理","基金收益", "基金分红"};
	private String[] bondTitles = {"债券资料", "资金用途", "基金持仓"};
	private int[] fundCommandId = {R.string.COMMAND_FUND_GS, R.string.COMMAND_FUND_MANAGER, R.string.COMMAND_FUND_GAINS, R.string.COMMAND_FUND_DIVIDENT};
	private int[] bondCommandId = {R.string.COMMAND_BOND_INFO, R.string.COMMAND_BOND_USE, R.string.COMMAND_BOND_FUNDPOSITION};
	
	
	/**
	 * Prefix for the ids of the tab text views: tab i gets the integer parsed from "10000"
	 * followed by i, so tab 2 has id 100002.
	 */
	private String idBeginStr = "10000";

	/**
	 * Holds a command resource id from fundCommandId or bondCommandId; requestData sends it and
	 * itemListener compares against it to skip re-requesting the open tab.
	 */
	private int curCommand;// 当前请求命令
	private String stockCode;// 当前F10的股票代码

	private ImageView leftImage, rightImage;// 标题左右箭头
	private RelativeLayout leftLayout, rightLayout;
	
	private RelativeLayout back;
	private RelativeLayout errorLayout;
	private RelativeLayout refreshBtn;
	/**
	 * 上边topText
	 */
	private TextView topTextView;
	/**
	 * 当没有股票
	 */
	private TextView infoTextView;

	// 刷新监听
	View.OnClickListener refreshLintener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			requestData();
		}
	};

	@Override
	public String setLayoutName()
	{
		isshowpmd = 0;
		return "singlegoodsf10_layout" + "," + super.setLayoutName();
	}

	@Override
	public void getInitBundle()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				// Assumes the bundle carries an ActivityRequestContext under "initRequest";
				// stockMark read here later decides between fund and bond tabs.
				initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
				innerCode = initRequest.getInnerCode();
				stockCode = initRequest.getStockCode();
				stockName = initRequest.getStockName();
				stockMark = initRequest.getStockMark();
			}
		}
	}

	@Override
	public void setViewsProperty()
	{
		try
		{
			isneedgetnewtype = 0;
			
			isneedchangemenubg = true;
			// Any exception during setup is printed and the remaining setup steps are skipped.
			super.setViewsProperty();

			Utility.klActivityList.add(this);

			displayMetrics = this.getResources().getDisplayMetrics();

			titleLayoutWidth = Utility.screenWidth;
			// 返回
			back = (RelativeLayout) viewHashMapObj.get("back");
			back.setOnClickListener(backListener);

			// 错误刷新
			errorLayout = (RelativeLayout) viewHashMapObj.get("errorLayout");
			errorLayout.setVisibility(View.GONE);
			errorLayout.setOnClickListener(refreshLintener);

			topStockTextView.setVisibility(View.VISIBLE);
			topTextView = (TextView) viewHashMapObj.get("toptext");
			topTextView.setText(stockName);
			topStockTextView.setText(stockCode);

			topTextView.setTextSize(14.0f);
			topStockTextView.setTextSize(12.0f);

			// Heights up to 380 use 11/11 sp, heights from 381 to 499 use 12/11 sp, and taller
			// screens keep the 14/12 sp set above.
			if (Utility.systemHeight <= 380)
			{
				topTextView.setTextSize(11.0f);
				topStockTextView.setTextSize(11.0f);
			}
			else if (Utility.systemHeight < 500
					&& Utility.systemHeight > 380)
			{
				topTextView.setTextSize(12.0f);
				topStockTextView.setTextSize(11.0f);
			}
			
			infoTextView = (TextView) viewHashMapObj.get("goodsF10Text");

			// f10标题条布局计算
			btnHeight = (int) (40 * displayMetrics.density);// 按钮高度
			leftLayout = (RelativeLayout) viewHashMapObj.get("leftLayout");
			rightLayout = (RelativeLayout) viewHashMapObj.get("rightLayout");
			leftLayout.getLayoutParams().height = btnHeight;
			rightLayout.getLayoutParams().height = btnHeight;
			leftImage = (ImageView) viewHashMapObj.get("left_");
			rightImage = (ImageView) viewHashMapObj.get("right_");
			leftImage.getLayoutParams().height = btnHeight;
			rightImage.getLayoutParams().height = btnHeight;

			// 标题滚动
			hsv = (HScrollView) viewHashMapObj.get("singleGoodsF10TitleScrollView");
			hsv.setLeftImage(leftImage);
			hsv.setRightImage(rightImage);

			titleLayout = (LinearLayout) viewHashMapObj.get("singleGoodsF10TitleLayout");
			titleLayout.getLayoutParams().height = btnHeight;
			titleLayout.setBackgroundResource(R.drawable.rtbtn);

			// getF10Title and getRequestCommandId must agree on the mark, since tab positions
			// index into both arrays.
			tempTitles = getF10Title(stockMark);
			
			titleSize = tempTitles.length;
			// Splits the screen width evenly and keeps the remainder for the last tab; e.g. width
			// 1081 with 4 fund tabs gives 270 px each and 1 px extra, so the last tab is 271 px.
			int btnWidth = titleLayoutWidth / titleSize;
			btnOverWidth = titleLayoutWidth % titleSize;

			// 设置标题滚动容器最大宽度
			hsv.setMaxWidth(titleSize * btnWidth);
			
			initTitleLayout(tempTitles, titleLayout, btnWidth);

			initWebView(R.id.singleGoodsF10WebView);

			// The first tab is open on entry, matching selected(0) in initTitleLayout.
			curCommand = getRequestCommandId(stockMark)[0];
			
			requestData();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	};
	
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public String SetViewOnClickListener()
	{
		return "btnzx,btnpm,btnzj,btnyb,btnmore,search";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException
	{
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getSingleGoodsF10Interface();
	}

	@Override
	public boolean isRegisterReceiver()
	{
		return true;
	}

	@Override
	public boolean isNeedBindService()
	{
		return true;
	}

	@Override
	public boolean isMainActivity()
	{
		return false;
	}

	/**
	 * 初始化分类条
	 * 
	 * @param stringArray
	 *            标签栏内容
	 * @param linearLayout
	 *            需要填充视图的layout
	 * @param btnWidth
	 *            每个分栏宽度
	 */
	private void initTitleLayout(String[] stringArray, LinearLayout linearLayout, int btnWidth)
	{
		if (null != linearLayout.getRootView())
		{
			// Clears any tabs from an earlier build so they are not added twice.
			linearLayout.removeAllViews();
		}

		int tempTitleSize = stringArray.length;

		LinearLayout layout = null;
		TextView button = null;

		for (int i = 0; i < tempTitleSize; i++)
		{
			layout = new LinearLayout(this);
			layout.setGravity(Gravity.CENTER);

			if (i == tempTitleSize - 1)
			{
				layout.setLayoutParams(new ViewGroup.LayoutParams(btnWidth + btnOverWidth, btnHeight));
			}
			else
			{
				layout.setLayoutParams(new ViewGroup.LayoutParams(btnWidth, btnHeight));
			}

			button = new TextView(this);
			button.setPadding(0, 0, 0, 0);

			button.setText(stringArray[i]);
			button.setTextColor(Color.BLACK);
			button.setGravity(Gravity.CENTER);

			button.setTextSize(14.0f);

			// The id built from idBeginStr is how selected() finds this text view again.
			button.setId(Integer.parseInt(idBeginStr + i));

			layout.addView(button);
			// The tag is the tab's position, read back by itemListener to index the command array.
			layout.setTag(i);
			layout.setOnClickListener(itemListener);
			linearLayout.addView(layout);
		}
		
		// Needs titleSize to be set already, because selected() loops over titleSize ids.
		selected(0);
	}

	/**
	 * 按钮点击时响应函数
	 */
	private OnClickListener itemListener = new OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			try
			{
				// Converts the tapped tab's position into its command id; tapping the already open
				// tab does nothing.
				int tag = Integer.parseInt(view.getTag().toString());

				int[] tempCommandId = getRequestCommandId(stockMark);
				
				// 这是重复的的请求,过滤
				if (curCommand != tempCommandId[tag])
				{
					selected(tag);

					curCommand = tempCommandId[tag];

					requestData();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	public OnClickListener backListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{	
			SingleGoodsF10Activity.this.finish();
		}
	};

	/**
	 * 显示Web视图
	 */
	public void showWebView()
	{
		webView.setVisibility(View.VISIBLE);
		infoTextView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
	}

	/**
	 * 隐藏web视图
	 */
	public void hideWebView()
	{
		webView.setVisibility(View.GONE);
		infoTextView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

	/**
	 * 发送命令请求
	 */
	public void requestData()
	{
		// The progress dialog opened here is closed in onPageFinished once the resulting page has
		// loaded.
		showDialog(0);
		ActivityRequestContext requestContext = null;
		// Bond commands are keyed by innerCode and every other command by stockCode.
		if (curCommand == R.string.COMMAND_BOND_USE || curCommand == R.string.COMMAND_BOND_INFO || curCommand == R.string.COMMAND_BOND_FUNDPOSITION) {
			requestContext = SystemRequestCommand.getSingleGoodsF10RequestContext(curCommand, innerCode);
		} else {
			requestContext = SystemRequestCommand.getSingleGoodsF10RequestContext(curCommand, stockCode);
		}
		addRequestToRequestCache(requestContext);

	}

	/**
	 * 初始化F10网页显示界面
	 * 
	 * @param webViewId
	 *            要在UI中定义要一个webview,并传入它的ID
	 */
	public void initWebView(int webViewId)
	{
		try
		{
			webView = (WebView) findViewById(webViewId);
			// JavaScript is enabled and this activity is exposed to page scripts under the name
			// "goods".
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存使用
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setScrollbarFadingEnabled(true);
			webView.addJavascriptInterface(this, "goods");

			WebViewClient webViewClient = new WebViewClient()
			{

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					// tel: 和 mailto: 链接不在WebView中加载
					if (url.indexOf("tel:") < 0 && url.indexOf("mailto:") < 0)
					{
						// 跳转到的页面不提供 goods 接口
						view.removeJavascriptInterface("goods");
						view.loadUrl(url);
					}
					return true;
				}
				
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon)
				{
					super.onPageStarted(view, url, favicon);
				}
				
				@Override
				public void onPageFinished(WebView view, String url)
				{
					super.onPageFinished(view, url);
					closeDialog(0);//加载完成再取消进度条
				}
				
				
				
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
				{
					// On a load error the web view is hidden and a network message is shown.
					view.setVisibility(view.INVISIBLE);
					Utility.showInfo(SingleGoodsF10Activity.this, getText(R.string.networkInfo).toString(), 2);
					
				};
			};

			webView.setWebViewClient(webViewClient);
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * 设置要显示的网页Html文本
	 * 
	 * @param htmlStr
	 *            WebView要显示的Html文本
	 */
	public void setUrl(String htmlStr)
	{
		// The interface is added again before each load because following a link removes it; with
		// a null base URL the HTML is loaded as given.
		webView.addJavascriptInterface(this, "goods");
		webView.loadDataWithBaseURL(null,htmlStr,"text/html","utf-8",null);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// webView stays null if setup failed before initWebView ran.
		if (webView != null)
		{
			webView.clearCache(true);
		}
	}

	@Override
	public String getStockCode()
	{
		return stockCode;
	}

	public void setStockCode(String stockCode)
	{
		this.stockCode = stockCode;
	}

	@Override
	public void showError()
	{
		webView.setVisibility(View.GONE);
		infoTextView.setVisibility(View.GONE);
		errorLayout.setVisibility(RelativeLayout.VISIBLE);
		
	}

	/**
	 * Marks "6" and "7" pick the fund commands and "8" the bond commands; any other mark gives
	 * null.
	 */
	private int[] getRequestCommandId(String stockMark)
	{
		int[] commandId = null;
		if ("6".equals(stockMark) || "7".equals(stockMark)) {
			commandId = fundCommandId;
		} else if ("8".equals(stockMark)) {
			commandId = bondCommandId;
		}
		return commandId;
	}
	
	/**
	 * Uses the same mark rules as getRequestCommandId, so the titles and commands stay in step.
	 */
	private String[] getF10Title(String stockMark)
	{
		String[] titles = null;
		if ("6".equals(stockMark) || "7".equals(stockMark)) {
			titles = fundTitles;
		} else if ("8".equals(stockMark)) {
			titles = bondTitles;
		}
		return titles;
	}

	/**
	 * Gives the tab at tagIndex the selected background and white text, and resets every other tab
	 * to no background and black text, finding each tab by its "10000"+i id.
	 */
	public void selected(int tagIndex)
	{
		for (int i = 0; i < titleSize; i++)
		{
			if (tagIndex == i)
			{
				TextView btn = (TextView) findViewById(Integer.parseInt(idBeginStr + tagIndex));

				btn.setBackgroundResource(R.drawable.rtbtnselected);
				btn.setTextColor(Color.WHITE);

			}
			else
			{
				TextView btn = (TextView) findViewById(Integer.parseInt(idBeginStr + i));

				btn.setBackgroundDrawable(null);
				btn.setTextColor(Color.BLACK);
			}
		}
	}

}

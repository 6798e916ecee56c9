/*
 * Shows an F10 page for one stock as a row of category cells above a web view. getInitBundle
 * copies the stock fields from the serialized initRequest. setViewsProperty then builds news_url
 * for the starting category before the base setup runs, fills in the name and code, and draws the
 * cells. A cell click goes through eventHandlerProxy to the F10 handler from
 * EventInterfaceFactory. The public methods build an address from a page name, load a given
 * address into the web view, and move the highlight.
 */
package com.talrilia.spotdazong;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemWebViewBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

/**
 * 个股F10：分类条加网页，点击分类由F10EventImpl取得该分类的网页地址。
 */
public class F10Activity extends SystemWebViewBasicActivity {
	/**
	 * Labels of the category cells, in the same order as suffixStrs; cell i opens suffixStrs[i].
	 */
	private String[] titles = { "资讯", "持仓" };
	/** 与titles对应的网页名，取自同站点的资讯和持仓页面 */
	private String[] suffixStrs = { "ftnews.php", "position.php" };
	/**
	 * Prefix of the cell TextView ids: cell 1 gets Integer.parseInt("100001"), which is 100001.
	 */
	private String idBeginStr = "10000";
	private LinearLayout titleLayout;

	@Override
	public String setLayoutName() {
		layoutNameId = 4;
		return super.setLayoutName();
	}

	@Override
	public void getInitBundle() {
		// The COMMAND_LAYOUT_F10 request only carries the stock; it is not sent, the page is a web
		// page.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
				if (initRequest != null) {
					innerCode = initRequest.getInnerCode();
					stockCode = initRequest.getStockCode();
					stockName = initRequest.getStockName();
					stockMark = initRequest.getStockMark();
				}
			}
		}
	}

	@Override
	public void setViewsProperty() {
		// f10type (F10界面内的标示) picks the page the screen opens on
		int tag = initRequest != null && initRequest.getF10type() > 0
				&& initRequest.getF10type() < suffixStrs.length ? initRequest.getF10type() : 0;
		// Only f10type 1 passes the range check, so 1 opens position.php, while 0, 2 or a missing
		// request open ftnews.php. Codes starting with IF are looked up by innerCode. An empty
		// code leaves news_url unset here.
		if (!CommonUtils.isNull(stockCode)) {
			news_url = stockCode.startsWith("IF") ? getTempUrl(suffixStrs[tag])
					: getUrl(stockCode, suffixStrs[tag]);
		}
		super.setViewsProperty();
		Utility.klActivityList.add(this);

		TextView topTextView = (TextView) viewHashMapObj.get("toptext");
		topStockTextView.setVisibility(View.VISIBLE);
		topTextView.setText(stockName);
		topStockTextView.setText(stockCode);

		titleLayout = (LinearLayout) findViewById(R.id.singleGoodsF10TitleLayout);
		if (titleLayout != null) {
			initTitleLayout();
			// initTitleLayout has already highlighted cell 0, and this moves the highlight to the
			// starting page.
			selected(tag);
		}
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The base result is discarded; clicks go to the F10 handler from the factory.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getF10Interface();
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
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化分类条，每个分类的tag为它在suffixStrs中的下标
	 */
	private void initTitleLayout() {
		// Clearing first means a second build still gives one cell per title.
		titleLayout.removeAllViews();
		// The cells share the screen width: on a 1080-pixel screen with two titles each cell is
		// 540 wide. The height is 40 dp, which is 120 pixels at density 3.
		int btnWidth = Utility.screenWidth / titles.length;
		int btnHeight = (int) (40 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < titles.length; i++) {
			LinearLayout layout = new LinearLayout(this);
			layout.setGravity(Gravity.CENTER);
			layout.setLayoutParams(new ViewGroup.LayoutParams(btnWidth, btnHeight));
			TextView button = new TextView(this);
			button.setText(titles[i]);
			button.setTextColor(Color.BLACK);
			button.setGravity(Gravity.CENTER);
			button.setTextSize(14.0f);
			button.setId(Integer.parseInt(idBeginStr + i));
			layout.addView(button);
			layout.setTag(i);
			layout.setOnClickListener(itemListener);
			titleLayout.addView(layout);
		}
		selected(0);
	}

	private View.OnClickListener itemListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				// The clicked cell, whose tag is its index, is passed to onClickButton; failures
				// are printed and dropped.
				eventHandlerProxy(view, "onClickButton", viewHashMapObj, getEventHandlerInterface());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public String homePage() {
		return Utility.WebpageAddress;
	}

	public String[] getSuffixStrs() {
		return suffixStrs;
	}

	/**
	 * 分类网页地址，参数与同站点的资讯、持仓页面相同，例如
	 * ftnews.php?day=0&size=<字体>&code=<代码>&client=android
	 */
	public String getUrl(String stockCode, String suffix) {
		StringBuffer sb = new StringBuffer();
		sb.append(Utility.WebpageAddress).append(suffix);
		sb.append("?day=");
		// DAYNIGHT_MODE 1 sends day=1 and any other value sends day=0; the font string, the code
		// and client=android follow.
		if (Utility.DAYNIGHT_MODE == 1) {
			sb.append("1&size=");
		} else {
			sb.append("0&size=");
		}
		sb.append(Util.getWebFontStr());
		sb.append("&code=").append(stockCode);
		sb.append("&client=android");
		return sb.toString();
	}

	/**
	 * 股指期货(IF)的分类网页地址，用内码(CFFEX+代码)代替代码
	 */
	public String getTempUrl(String suffix) {
		// IF codes pass innerCode where other stocks pass stockCode; the query is otherwise the
		// same.
		return getUrl(innerCode, suffix);
	}

	/** 加载分类网页 */
	public void setTempUrl(String tempUrl) {
		// news_url is updated as well so it names the page on show; dialog 0 opens before loading
		// starts.
		news_url = tempUrl;
		showDialog(0);
		newsWebView.loadUrl(tempUrl);
	}

	/** 选中分类 */
	public void selected(int tag) {
		if (titleLayout == null) {
			return;
		}
		// Each cell is found by its id. The chosen one gets the selected background and white
		// text, and the rest lose their background and go back to black.
		for (int i = 0; i < titles.length; i++) {
			TextView btn = (TextView) findViewById(Integer.parseInt(idBeginStr + i));
			if (i == tag) {
				btn.setBackgroundResource(R.drawable.rtbtnselected);
				btn.setTextColor(Color.WHITE);
			} else {
				btn.setBackgroundDrawable(null);
				btn.setTextColor(Color.BLACK);
			}
		}
	}
}

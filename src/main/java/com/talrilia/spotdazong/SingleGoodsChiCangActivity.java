/*
 * Opens a web page with position data for one stock code in the base web-view activity. It builds
 * a page address from homePage() with day/night mode, font size, stock code and client tag as
 * query parameters. Then it lets the base class set up the views and shows the stock name and code
 * in the title bar.
 */
package com.talrilia.spotdazong;

import android.view.View;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemWebViewBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.util.Util;

public class SingleGoodsChiCangActivity extends SystemWebViewBasicActivity
{
	@Override
	public String setLayoutName()
	{
		isshowpmd = 1;
		layoutNameId = 2;
		return super.setLayoutName();
	}
	@Override
	public void setViewsProperty()
	{
		stockCode = initRequest.getStockCode();
		StringBuffer sb = new StringBuffer();
		sb.append(homePage());
		sb.append("?day=");
		// Day/night mode 1 sends day=1 and every other mode sends day=0; for example, mode 1 with
		// stock code <code> gives homePage() + "?day=1&size=" + font string +
		// "&code=<code>&client=android".
		if (Utility.DAYNIGHT_MODE == 1)
			sb.append("1&size=");
		else
			sb.append("0&size=");
		sb.append(Util.getWebFontStr());
		sb.append("&code=").append(stockCode);

		news_url = sb.toString();
		// news_url is complete before super.setViewsProperty() is called.
		news_url += "&client=android";

		super.setViewsProperty();

		TextView topTextView = (TextView) viewHashMapObj.get("toptext");
		topStockTextView.setVisibility(View.VISIBLE);
		topTextView.setText(stockName);
		topStockTextView.setText(stockCode);

		topTextView.setTextSize(14.0f);
		topStockTextView.setTextSize(12.0f);
	}
	@Override
	public String homePage(){
		return Utility.WebpageAddress+"position.php";
	}
}

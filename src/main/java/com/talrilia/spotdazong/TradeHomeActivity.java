/*
 * Web-view screen for simulated trading that loads the fixed page returned by homePage. It selects
 * base layout 4, sets news_url before running the base view setup, then shows the top bar, hides
 * the search button and sets a fixed title.
 */
package com.talrilia.spotdazong;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemWebViewBasicActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 模拟交易Activity
 * 
 */
public class TradeHomeActivity extends SystemWebViewBasicActivity {

	@Override
	public String setLayoutName() {
		layoutNameId = 4;
		return super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		news_url = homePage();
		super.setViewsProperty();
		topbar.setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.search)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.toptext)).setText("模拟交易");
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

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public String homePage() {
		String url = "http://trade.example/spotapp/CreateAccount.aspx?type=2";
		return url;
	}

}

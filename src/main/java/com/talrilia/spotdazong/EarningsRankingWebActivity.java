/*
 * Earnings ranking page on the shared web view base: setViewsProperty takes the page address from
 * homePage() before the base setup, then shows the top bar with its title and hides search.
 */
package com.talrilia.spotdazong;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemWebViewBasicActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 收益排行榜网页
 */
public class EarningsRankingWebActivity extends SystemWebViewBasicActivity {

	@Override
	public String setLayoutName() {
		layoutNameId = 4;
		return super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		// Assigned before the base setup runs so the base gets the address.
		news_url = homePage();
		super.setViewsProperty();
		topbar.setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.search)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.toptext)).setText("收益排行榜");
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
	 * The app names no address for this page; the opener hands it over as the "url" extra.
	 */
	@Override
	public String homePage() {
		Intent intent = getIntent();
		String url = intent == null ? null : intent.getStringExtra("url");
		// A missing extra or intent yields an empty string rather than null.
		return url == null ? "" : url;
	}

}

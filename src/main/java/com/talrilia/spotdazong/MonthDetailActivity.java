/*
 * Full-screen landscape screen listing monthly profit rows in a SlidableListView. setViewsProperty
 * takes the list from StrategyIntroductionActivity.getListProfit and, when it is not null, binds
 * it through MonthProfitListAdapter, which is also given the list view; onResume and onPause
 * report the page to the analytics agent.
 */
package com.talrilia.spotdazong;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.data.resolver.impl.ProfitEntry;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MonthDetailActivity extends SystemMenuBasicActivity {

	private SlidableListView listMonths;
	private MonthProfitListAdapter profitAdapter;
	private List<ProfitEntry> listProft;

	@Override
	public String setLayoutName() {
		isshowpmd= 3;
		return (new StringBuilder("monthdetail_layout,").append(
				super.setLayoutName()).toString());
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		// 全屏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 横屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		listMonths = (SlidableListView) viewHashMapObj.get("listMonths");
		listProft = StrategyIntroductionActivity.getListProfit();
		// With a null list no adapter is set and the list stays empty.
		if (listProft != null) {
			profitAdapter = new MonthProfitListAdapter(this, listProft);
			listMonths.setAdapter(profitAdapter);
			profitAdapter.setSlidableListView(listMonths);
		}
	}

	/**页面流量统计*/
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

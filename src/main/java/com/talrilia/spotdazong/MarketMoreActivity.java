/*
 * Shows a paged ranking list with a tappable footer that loads the next page. setViewsProperty
 * wires the views, highlights the first tab, resets the list state and sends the first request,
 * and showMoreData advances rankMorePage and sends the next one. Replies arrive through handler:
 * what 1 attaches the footer and creates or refreshes hotAdapter from otherTypeList, while 2 and 9
 * drop the footer. The four tab layouts are disabled before the first request and enabled again
 * when handler gets any message or the activity resumes. Tapping a row opens
 * StrategyintroductionWebActivity with that row's id, name and price.
 */
package com.talrilia.spotdazong;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.acivity.adapter.HotAdapter;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.resolver.impl.CLCSEntry;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.util.ToastBasic;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 行情更多
 */
public class MarketMoreActivity extends SystemMenuBasicActivity implements
		View.OnClickListener {
	private ListView rankeMoreListView;
	public HotAdapter hotAdapter;
	private RelativeLayout layoutFoot;
	private View listFoot;
	public ArrayList<CLCSEntry> otherTypeList;

	private static TextView btnMore;
	private ProgressBar progressMore;
	public static int morenews = 0;
	public static int morenewsn = 1;
	/**
	 * Page number sent with each request, starting at 1; setViewsProperty resets it to 1 and the
	 * footer click increments it.
	 */
	public int rankMorePage = 1;// 排行最多页
	/**
	 * Ranking type sent with each request and passed to HotAdapter; setViewsProperty sets it to 3
	 * before the first request.
	 */
	public int rankeType = 1;
	public int record_countMore = 0;// 排行最多条数
	public RelativeLayout ysLayout, pyLayout, zsLayout, slLayout;
	private ImageView btback;
	public int navIndex = 1;

	@Override
	public String setLayoutName() {
		isshowpmd = 3;
		// Puts this screen's layout name in front of the base class's comma-separated layout
		// names.
		return (new StringBuilder("marketmore_layout,").append(
				super.setLayoutName()).toString());
	};

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();

		// Views are looked up by their id name in viewHashMapObj, filled by the base class before
		// this runs.
		rankeMoreListView = (ListView) viewHashMapObj.get("rankeMoreListView");
		rankeMoreListView.setDividerHeight(0);
		rankeMoreListView.setOnItemClickListener(itemListener);

		ysLayout = (RelativeLayout) viewHashMapObj.get("ysLayout");
		btback = (ImageView) viewHashMapObj.get("btback");
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MarketMoreActivity.this.finish();

			}
		});
		ysLayout.setOnClickListener(this);
		pyLayout = (RelativeLayout) viewHashMapObj.get("pyLayout");
		pyLayout.setOnClickListener(this);
		zsLayout = (RelativeLayout) viewHashMapObj.get("zsLayout");
		zsLayout.setOnClickListener(this);
		slLayout = (RelativeLayout) viewHashMapObj.get("slLayout");
		slLayout.setOnClickListener(this);

		navIndex = 1;
		Utility.isFromOtherMenu = false;
		isclickMore = false;
		// The slph tab is highlighted first, and the type 3 set next is the one sent with the
		// first request.
		init(R.id.slph);
		rankeType = 3;
		initRefreshPage();// 初始化排行最多

		// Clearing the list and dropping the adapter makes the first reply build a new HotAdapter
		// instead of refreshing an old one.
		if (otherTypeList != null) {
			otherTypeList.clear();

		}
		if (hotAdapter != null) {
			hotAdapter = null;
		}
		rankMorePage = 1;

		// The tabs are enabled again in handler when a reply arrives and in onResume.
		ysLayout.setEnabled(false);
		pyLayout.setEnabled(false);
		zsLayout.setEnabled(false);
		slLayout.setEnabled(false);
		requestRankMore();
	}

	private void initRefreshPage() {// ----------------初始化排行最多
		// The footer is only inflated here; handler case 1 is what attaches it to the list.
		listFoot = LayoutInflater.from(this).inflate(R.layout.list_foot, null);
		layoutFoot = (RelativeLayout) listFoot.findViewById(R.id.layoutListFoot);
		progressMore = (ProgressBar) listFoot.findViewById(R.id.progressMore);
		progressMore.setVisibility(View.GONE);
		btnMore = (TextView) listFoot.findViewById(R.id.btnMore);

		// Both the label and the whole footer layout load the next page.
		btnMore.setOnClickListener(showMoreData);
		layoutFoot.setOnClickListener(showMoreData);
	}

	private boolean isclickMore = false;

	/**
	 * Puts the footer label back to its idle text and keeps the spinner hidden.
	 */
	private void showProgressMore() {
		btnMore.setText("查看更多");
		progressMore.setVisibility(View.GONE);
	}

	public void hideFooter() {
		listFoot.setVisibility(View.GONE);
	}

	private void showFooter() {
		listFoot.setVisibility(View.VISIBLE);
		rankeMoreListView.setFooterDividersEnabled(false);

	}

	/**
	 * 排行榜
	 */
	public void requestRankMore() {
		// Shows dialog 0, which handler closes with closeDialog(0), then hides the footer and
		// queues the request for the current rankMorePage and rankeType.
		showDialog(0);
		try {
			isclickMore = false;
			hideFooter();

			ActivityRequestContext contxt = SystemRequestCommand
					.getRankingMoreRequestContext(R.string.COMMAND_COPERTIONMORE,
							rankMorePage, rankeType);
			addRequestToRequestCache(contxt);
		} catch (Exception e) {
		}
	}

	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Rows open the detail screen only when the network is available; otherwise only a
			// toast is shown.
			if (Utility.isNetworkAvailable(MarketMoreActivity.this)) {
				Intent intent = new Intent();
				intent.setClass(MarketMoreActivity.this,
						StrategyintroductionWebActivity.class);

				if (MarketMoreActivity.this.otherTypeList.size() > 0) {
					CLCSEntry hotCl = null;
					try {
						// A position past the list end, such as the footer row, makes get throw;
						// with 20 rows the footer reports position 20, the catch leaves hotCl null
						// and the tap does nothing.
						hotCl = MarketMoreActivity.this.otherTypeList.get(position);
					} catch (Exception e) {
					}
					if (hotCl != null) {
						Bundle bundle = new Bundle();
						bundle.putString("stragid", hotCl.getStrategy_id());
						bundle.putString("goodsName", hotCl.getStrategy_name());
						bundle.putString("price", hotCl.getPrice());
						bundle.putBoolean("isfree", false);
						intent.putExtras(bundle);
						MarketMoreActivity.this.startActivity(intent);
						MarketMoreActivity.this.overridePendingTransition(
								android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				}
			} else {
				ToastBasic.showToast("当前网络不稳定，请稍后再试");
			}
		}
	};

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The base call still runs, but its result is replaced by the more-market event interface.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getMoreMarketInterface();
	}

	private View.OnClickListener showMoreData = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// The page is advanced before the request, so the first tap asks for page 2.
				rankMorePage++;
				isclickMore = true;
				showProgressMore();
				requestRankMore();
				// requestRankMore hides the footer, so it is shown again here to stay visible
				// while the next page loads.
				showFooter();
			} catch (Exception e) {
			}
		}

	};

	public boolean isNeedBindService() {

		return super.isNeedBindService();
	}

	public boolean isMainActivity() {

		return super.isMainActivity();
	}

	/**
	 * Any message re-enables the tabs; what 1 shows the data, 2 and 9 both close the dialog and
	 * remove the footer, and only 2 also refreshes an existing adapter.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ysLayout.setEnabled(true);
			pyLayout.setEnabled(true);
			zsLayout.setEnabled(true);
			slLayout.setEnabled(true);
			switch (msg.what) {
			case 1:
				closeDialog(0);
				try {
					// Removing before adding keeps the footer attached once, however many pages
					// have arrived.
					rankeMoreListView.removeFooterView(listFoot);
					rankeMoreListView.addFooterView(listFoot);
				} catch (Exception e) {
				}
				rankeMoreListView.setVisibility(View.VISIBLE);
				// The first reply builds the adapter; later pages hand otherTypeList to
				// refreshData on the existing one.
				if (hotAdapter == null) {
					hotAdapter = new HotAdapter(otherTypeList,
							MarketMoreActivity.this, rankeMoreListView, rankeType);
					rankeMoreListView.setAdapter(hotAdapter);
					hotAdapter.notifyDataSetChanged();
				} else {
					hotAdapter.refreshData(otherTypeList);
					hotAdapter.notifyDataSetChanged();
				}
				showFooter();
				break;
			case 2:
				closeDialog(0);
				hideFooter();
				try {
					rankeMoreListView.removeFooterView(listFoot);
				} catch (Exception e) {
				}
				if (hotAdapter != null) {
					hotAdapter.notifyDataSetChanged();

				}
				break;
			case 9:
				closeDialog(0);
				hideFooter();
				try {
					rankeMoreListView.removeFooterView(listFoot);
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Ids of the four tab text views; selected highlights the one passed in and clears the rest.
	 */
	private int[] ids = { R.id.slph, R.id.zsyl, R.id.ysyl, R.id.pydp };

	public void selected(int viewId) {
		// A viewId not in ids leaves every tab cleared, with a black label and no background.
		for (int ii = 0; ii < ids.length; ++ii) {
			if (ids[ii] == viewId) {
				findViewById(viewId).setBackgroundResource(
						R.drawable.rtbtnselected);
				((TextView) findViewById(viewId)).setTextColor(Color.WHITE);
			} else {
				findViewById(ids[ii]).setBackgroundDrawable(null);
				((TextView) findViewById(ids[ii]))
						.setTextColor(Color.BLACK);
			}
		}
	}

	private void init(int viewId) {
		selected(viewId);
	}

	@Override
	public String SetViewOnClickListener() {
		// Adds the four tab layout names to the base class's comma-separated list of click
		// targets.
		return super.SetViewOnClickListener()
				+ ",slLayout,zsLayout,ysLayout,pyLayout";
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Tabs are enabled again on each resume, even if a request is still pending.
		ysLayout.setEnabled(true);
		pyLayout.setEnabled(true);
		zsLayout.setEnabled(true);
		slLayout.setEnabled(true);
		if (hotAdapter != null) {
			hotAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

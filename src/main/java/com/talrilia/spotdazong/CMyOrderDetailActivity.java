/*
 * Shows the detail screen of one strategy (组合详情) and its positions, driven by `uid` and `stragid`
 * from the starting intent. `setViewsProperty` reads those extras, wires the back, trade and
 * position-row listeners, shows dialog 0 and queues a detail request. `getDataUI` closes that
 * dialog, fills the summary views from the returned entry and, when `stragid` is set, queues a
 * position request. When `handler` receives message 1, it sizes the position container from the
 * list length and screen height, attaches a new adapter, then posts a scroll of the outer
 * `ScrollView`.
 */
package com.talrilia.spotdazong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrilia.spotdazong.acivity.adapter.BasicImageLoader;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.entity.ChangeStockTool;
import com.talrilia.spotdazong.data.resolver.impl.CoperationDetailEntry;
import com.talrilia.spotdazong.data.resolver.impl.PositionEntry;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 描述：组合详情界面
 *
 */
public class CMyOrderDetailActivity extends SystemMenuBasicActivity {

	/**
	 * Read from the "uid" extra; its only use here is in the detail request.
	 */
	private String uid;// 投顾Id
	/**
	 * Read from the "stragid" extra; used in the detail request, the position request and the
	 * extras sent to `JiaoYiActivity`.
	 */
	private String stragid;// 策略id
	/**
	 * The trade button reads the strategy name from this entry, so it must be set before that
	 * button is tapped.
	 */
	public CoperationDetailEntry detailentry;

	/**
	 * Replaced by a fresh adapter each time `handler` gets message 1.
	 */
	private PostionListAdapter positionAdapter;
	/**
	 * Both the row-click listener and `handler` read this list, and the same list is given to the
	 * adapter, so a row's index is also its index here.
	 */
	public ArrayList<PositionEntry> listPosition;
	/**
	 * Used for the strategist logo; a non-recycled bitmap returned by `loadBitmap` is shown at
	 * once, otherwise the callback sets the image later.
	 */
	private BasicImageLoader imageLoader = new BasicImageLoader();
	private SlidableListView listposition; // 持仓展示

	private ImageView btback, jiaoyibt;
	private LinearLayout slidableLineL;
	private ScrollView scrollLayout;

	/**
	 * Holds `slidableLineL`'s layout params; `handler` writes a new height into this object in
	 * place.
	 */
	ViewGroup.LayoutParams lp = null;

	@Override
	public String setLayoutName() {
		isshowpmd = 3;
		// Comma-joined layout names, with this screen's layout ahead of the parent's.
		return "coperationdetail_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();

		// The extras must hold "uid" and "stragid" before the detail request below is queued.
		Bundle bundle = getIntent().getExtras();
		uid = bundle.getString("uid");
		stragid = bundle.getString("stragid");

		// 持仓
		listposition = (SlidableListView) viewHashMapObj.get("listposition");

		slidableLineL = (LinearLayout) viewHashMapObj.get("slidableLineL");

		// Opens the stock page for the tapped position after finding its market code in the stock
		// table.
		listposition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				try {
					if (null != listPosition && listPosition.size() > 0) {

						PositionEntry entry = listPosition.get(postion);
						String jys = null;
						if (null != entry) {

							// Trimmed because it is compared with trimmed inner-code fields from
							// the table.
							String InnerCode = entry.getInnerCode().trim();
							String StockID = entry.getStockCode();
							String StockName = entry.getStockName();

							if (!"".equals(StockName) || StockName.length() != 0) {

								// 根据内码查找市场代码
								for (int i = 0; i < StockBaseInfoTableUtil.stockList.size(); i++) {
									String localStr = StockBaseInfoTableUtil.stockList.get(i);
									// Each table row is comma-separated: a row whose second field,
									// trimmed, equals the inner code sets `jys` to its sixth
									// field. The scan does not stop, so the last match wins, and
									// with no match `jys` stays null.
									if (localStr != null && !localStr.equals("") && localStr.split(",")[1].trim().equals(InnerCode)) {
										jys = localStr.split(",")[5];
									}
								}

								// 跳转到个股页面
								ChangeStockTool.getInstance().setFromActivityTag(9);
								// The tag and the finish call happen before the new request
								// context is built.
								ChangeStockTool.getInstance().FinishActivitys();

								// Called before `getRequestCommand` and `getRequestClass` are read
								// for the context and the target class.
								setRequestParams(jys);
								ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(getRequestCommand(), InnerCode,
										StockID, StockName, jys);
								contxt.setNeedRefresh(true);
								moveNextActivity(getRequestClass(), contxt, Utility.DEFAULT_MOVETYEP);
							}
						}
					}
				} catch (Exception e) {
				}
			}

		});

		scrollLayout = (ScrollView) viewHashMapObj.get("scrollLayout");

		// These static `Utility` flags are set every time this screen's views are set up.
		Utility.isOncreate = true;
		Utility.isbackfromzhifuToMyOrder = true;
		Utility.isFromOtherMenu = false;

		btback = (ImageView) viewHashMapObj.get("btback");
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Finishes first, then applies a fade in place of the default transition.
				CMyOrderDetailActivity.this.finish();
				CMyOrderDetailActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});

		jiaoyibt = (ImageView) viewHashMapObj.get("jiaoyibt");
		jiaoyibt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(CMyOrderDetailActivity.this, JiaoYiActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("stragid", stragid);
				// Passes the strategy id and display name to the trade screen.
				bundle.putString("strageName", detailentry.getStrategy_name());
				intent.putExtras(bundle);
				startActivity(intent);
				CMyOrderDetailActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

			}
		});

		// Dialog 0 stays up until `getDataUI` closes it.
		showDialog(0);
		// Asks for the strategy detail by adviser id and strategy id; this method does not handle
		// the response.
		ActivityRequestContext contxt = SystemRequestCommand.getCoperatinDetailRequestContext(R.string.COMMAND_DETAIL, uid, stragid);
		this.addRequestToRequestCache(contxt);

	}

	@Override
	public String SetViewOnClickListener() {

		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {

		super.setEventHandlerInterface();
		// The parent's result is discarded; the detail-strategy handler is returned instead.
		return EventInterfaceFactory.getDetailStragInterface();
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
		// Umeng page tracking, paired with the `onPause` call below.
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);

	}

	/**
	 * 描述：展示组合详情的界面
	 */
	public void getDataUI(CoperationDetailEntry detail) {

		// Closes the dialog even when `detail` is null, so a failed load does not leave it
		// showing.
		closeDialog(0);

		if (null != detail) {
			TextView totalBold1 = (TextView) viewHashMapObj.get("totalBold");
			TextView total_yield = (TextView) viewHashMapObj.get("total_yield");
			TextPaint tp = totalBold1.getPaint();
			tp.setFakeBoldText(true);
			TextPaint tp2 = total_yield.getPaint();
			tp2.setFakeBoldText(true);
			TextView tv1 = (TextView) viewHashMapObj.get("boldjiaoyi");
			tv1.getPaint().setFakeBoldText(true);
			TextView tv2 = (TextView) viewHashMapObj.get("boldweek");
			tv2.getPaint().setFakeBoldText(true);
			TextView tv3 = (TextView) viewHashMapObj.get("boldMonth");
			tv3.getPaint().setFakeBoldText(true);

			// 总收益
			total_yield.setText(new StringBuilder(String.valueOf(detail.getTotal_yield())).append("%").toString());
			if (null != detail.getTotal_yield()) {
				// `Double.parseDouble` throws `NumberFormatException` on non-numeric text, and
				// nothing here catches it.
				if (Double.parseDouble(detail.getTotal_yield()) > 0) {
					total_yield.setTextColor(getResources().getColor(R.color.color_drgable_listview_red));
				} else
					total_yield.setTextColor(getResources().getColor(R.color.color_drgable_listview_green));
			}

			// 月收益
			TextView myield = (TextView) viewHashMapObj.get("month_yield");
			if (null != detail.getMonth_yield()) {
				if (Double.parseDouble(detail.getMonth_yield()) > 0) {
					myield.setTextColor(getResources().getColor(R.color.color_drgable_listview_red));
				} else
					myield.setTextColor(getResources().getColor(R.color.color_drgable_listview_green));
			}
			myield.setText(new StringBuilder(String.valueOf(detail.getMonth_yield())).append("%").toString());
			myield.getPaint().setFakeBoldText(true);

			// 周收益
			TextView wyield = (TextView) viewHashMapObj.get("week_yield");
			if (null != detail.getWeek_yield()) {
				if (Double.parseDouble(detail.getWeek_yield()) > 0) {
					wyield.setTextColor(getResources().getColor(R.color.color_drgable_listview_red));
				} else
					wyield.setTextColor(getResources().getColor(R.color.color_drgable_listview_green));
			}
			wyield.setText(new StringBuilder(String.valueOf(detail.getWeek_yield())).append("%").toString());
			wyield.getPaint().setFakeBoldText(true);

			// 组合持仓的支数
			TextView positionNum = (TextView) viewHashMapObj.get("positionNum");
			// Counts and amounts get a unit suffix (支, 天, 元, 次) and are not coloured.
			positionNum.setText(new StringBuilder(String.valueOf(detail.getPositionNum())).append("支").toString());

			// 持仓比率
			TextView positionRatio = (TextView) viewHashMapObj.get("positionRatio");
			positionRatio.setText(new StringBuilder(String.valueOf(detail.getPositionRatio())).append("%").toString());

			// 持仓天数
			TextView duration = (TextView) viewHashMapObj.get("duration");
			duration.setText(new StringBuilder(String.valueOf(detail.getDuration())).append("天").toString());

			// 总资产
			TextView total_assetst = (TextView) viewHashMapObj.get("total_assetst");
			total_assetst.setText(new StringBuilder(String.valueOf(detail.getTotal_assets())).append("元").toString());

			// 策略胜率
			TextView winning = (TextView) viewHashMapObj.get("winning");
			if (null != detail.getWinning()) {
				if (Double.parseDouble(detail.getWinning()) > 0) {
					winning.setTextColor(getResources().getColor(R.color.color_drgable_listview_red));
				} else
					winning.setTextColor(getResources().getColor(R.color.color_drgable_listview_green));
				// A null win rate shows a bare "0" with no percent sign and keeps the layout's
				// colour; the two index ratios below follow the same pattern.
				winning.setText(new StringBuilder(String.valueOf(detail.getWinning())).append("%").toString());
			} else
				winning.setText("0");

			winning.getPaint().setFakeBoldText(true);

			// 胜率大盘指数
			TextView winMarkIndexRatio = (TextView) viewHashMapObj.get("winMarkIndexRatio");
			if (null != detail.getWinMarkIndexRatio()) {
				if (Double.parseDouble(detail.getWinMarkIndexRatio()) > 0) {
					winMarkIndexRatio.setTextColor(getResources().getColor(R.color.color_drgable_listview_red));
				} else
					winMarkIndexRatio.setTextColor(getResources().getColor(R.color.color_drgable_listview_green));
				winMarkIndexRatio.setText(new StringBuilder(String.valueOf(detail.getWinMarkIndexRatio())).append("%").toString());
			} else
				winMarkIndexRatio.setText("0");

			// 同期大盘指数
			TextView periodmarketIndexRatio = (TextView) viewHashMapObj.get("periodmarketIndexRatio");
			if (null != detail.getPeriodmarketIndexRatio()) {
				if (Double.parseDouble(detail.getPeriodmarketIndexRatio()) > 0) {
					periodmarketIndexRatio.setTextColor(getResources().getColor(R.color.color_drgable_listview_red));
				} else
					periodmarketIndexRatio.setTextColor(getResources().getColor(R.color.color_drgable_listview_green));
				periodmarketIndexRatio.setText(new StringBuilder(String.valueOf(detail.getPeriodmarketIndexRatio())).append("%").toString());
			} else
				periodmarketIndexRatio.setText("0");

			// 交易次数
			TextView deal_times = (TextView) viewHashMapObj.get("deal_times");
			deal_times.setText(new StringBuilder(String.valueOf(detail.getDeal_times())).append("次").toString());

			// 策略名字
			TextView freeName = (TextView) viewHashMapObj.get("freeName");
			freeName.setText(detail.getStrategy_name());

			// 投顾logo
			final ImageView freeImag = (ImageView) viewHashMapObj.get("freeImag");

			// A detail without a logo URL, or with one of 5 characters or fewer, leaves the image
			// unchanged.
			String sPicLoadTemp = null == detail.getStrategistlogo_url() ? null : detail.getStrategistlogo_url().trim();
			// The tag holds the trimmed URL. `findViewWithTag` on the view itself matches only
			// when its tag still equals the loaded URL, so a late callback for an older URL does
			// nothing.
			freeImag.setTag(sPicLoadTemp);

			// Example: a URL of "abcde" has length 5, fails the test, and leaves the previous
			// image.
			if (null != sPicLoadTemp && sPicLoadTemp.length() > 5) {
				Bitmap cacheBit = imageLoader.loadBitmap(sPicLoadTemp, new BasicImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Bitmap bt, String imageUrl) {

						ImageView freeviewByTag = (ImageView) freeImag.findViewWithTag(imageUrl);
						if (null != freeviewByTag) {
							if (null != bt && !bt.isRecycled()) {
								freeviewByTag.setImageBitmap(bt);
							} else
								freeviewByTag.setImageResource(R.drawable.defaultbg);
						}
					}
				});

				// 判断图片缓存存在与否
				if (null != cacheBit && !cacheBit.isRecycled()) {
					// A usable cached bitmap is shown at once; otherwise the default image stays
					// until the callback runs.
					freeImag.setImageBitmap(cacheBit);
				} else {
					freeImag.setImageResource(R.drawable.defaultbg);
				}
			}

			// 总资产
			TextView total_assets = (TextView) viewHashMapObj.get("total_assets");
			// Same total-assets value as above, but set raw, with no "元" suffix.
			total_assets.setText(detail.getTotal_assets());

			// 可用资金
			TextView avaliable_funds = (TextView) viewHashMapObj.get("avaliable_funds");
			avaliable_funds.setText(detail.getAvaliable_funds());

			// 冻结资金
			TextView frozen_capital = (TextView) viewHashMapObj.get("frozen_capital");
			frozen_capital.setText(detail.getFrozen_capital());

			// 持仓市值
			TextView positions_value = (TextView) viewHashMapObj.get("positions_value");
			positions_value.setText(detail.getPositions_value());

			// 成本收益
			TextView income = (TextView) viewHashMapObj.get("income");
			// A missing income is left empty, in green.
			if (null != detail.getIncome() && Double.parseDouble(detail.getIncome()) > 0)
				income.setTextColor(getResources().getColor(R.color.color_drgable_listview_red));
			else
				income.setTextColor(getResources().getColor(R.color.color_drgable_listview_green));
			income.setText(detail.getIncome());

			// 总成本
			TextView initial_cost = (TextView) viewHashMapObj.get("initial_cost");
			initial_cost.setText(detail.getInitial_cost());

			// Positions are requested only after a non-null detail is shown, and only when a
			// strategy id exists.
			if (null != stragid && stragid.length() > 0) {
				ActivityRequestContext context = SystemRequestCommand.getPositionRequestContext(R.string.COMMAND_POSITION, stragid);
				addRequestToRequestCache(context);
			}
		}

	}

	/**
	 * Sums the measured height of every adapter item plus one divider between each pair. Example:
	 * three items of 100 px with a 2 px divider give 300 + 2 × 2 = 304. Returns without change
	 * when there is no adapter.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			// A new item view is inflated for each index, without a recycled view, only to measure
			// it.
			View listItem = listAdapter.getView(i, null, listView);
			// A spec of 0 is `MeasureSpec.UNSPECIFIED`, so each item reports the height it wants.
			listItem.measure(0, 0); // 计算子项View 的宽高
			int height = listItem.getMeasuredHeight();
			totalHeight += height; // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = +listView.getDividerHeight() * (listAdapter.getCount() - 1) + totalHeight;
		listView.setLayoutParams(params);
	}

	/**
	 * Message 1 builds the position list once `listPosition` holds data; other codes are ignored.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:

				// A null or empty list skips sizing and the adapter, but the scroll below is still
				// posted.
				if (listPosition != null && listPosition.size() > 0) {

					// Height is estimated per row from screen height. Exactly 800 or 925 fails
					// both range tests and falls to the last branch.
					lp = slidableLineL.getLayoutParams();
					// 按屏幕高度估算持仓列表高度
					if (listPosition.size() == 1) {

						if (Utility.screenHeight > 800 && Utility.screenHeight < 925) {
							// Example: one position on a 900 px screen gives 160; on a 925 px
							// screen it gives 155.
							lp.height = listPosition.size() * 160;
						}

						else if (Utility.screenHeight > 925) {
							lp.height = listPosition.size() * 195;
						}

						else {
							lp.height = listPosition.size() * 155;
						}

					}

					else {

						if (Utility.screenHeight > 800 && Utility.screenHeight < 925) {
							if (listPosition.size() <= 2) {
								lp.height = listPosition.size() * 120;
							} else {
								// Example: three positions on a 900 px screen give 3 × 110 = 330;
								// on a 1000 px screen, 3 × 137 = 411.
								lp.height = listPosition.size() * 110;
							}
						}

						else if (Utility.screenHeight > 925) {
							if (listPosition.size() <= 2) {
								lp.height = listPosition.size() * 160;
							} else {
								lp.height = listPosition.size() * 137;
							}
						}

						else {
							lp.height = listPosition.size() * 115;
						}

					}

					positionAdapter = new PostionListAdapter(CMyOrderDetailActivity.this, listPosition);
					// A new adapter is made from the current list on each message, so rows match
					// `listPosition` by index.
					listposition.setAdapter(positionAdapter);

					// 把列表控件交给适配器
					positionAdapter.setSlidableListView(listposition);
				}
				// Posted rather than called directly, so the scroll runs after this message has
				// been handled.
				this.post(scrollViewRunable);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	Runnable scrollViewRunable = new Runnable() {
		@Override
		public void run() {
			// Moves the outer scroll view to the given offset, near its top-left corner.
			scrollLayout.scrollTo(10, 10);
		}
	};
}

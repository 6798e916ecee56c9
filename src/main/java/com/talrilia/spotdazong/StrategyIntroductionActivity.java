/*
 * Shows one strategy's summary, profit curve, last three months' profit and ratings, and starts
 * its subscription. setViewsProperty takes the strategy from the intent, or keeps the static
 * values of the last one, clears the shared profit data, wires the buttons and sends the detail
 * request. getDataFree fills in the summary, then sends the profit, last-months and rating
 * requests and starts a thread for the curve image. Replies reach the UI through handler: what 1
 * and 2 redraw from listproftlast and evaluEntry, and LINE_IMAGE_READY shows lineBitmap.
 */
package com.talrilia.spotdazong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.acivity.adapter.BasicImageLoadUtils;
import com.talrilia.spotdazong.acivity.adapter.BasicImageLoader;
import com.talrilia.spotdazong.acivity.adapter.MonthAdapter;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.com.data.request.StrategyLinePackage;
import com.talrilia.spotdazong.data.resolver.impl.EvaluEntry;
import com.talrilia.spotdazong.data.resolver.impl.FreeOrderEntry;
import com.talrilia.spotdazong.data.resolver.impl.LastProfitEntry;
import com.talrilia.spotdazong.data.resolver.impl.ProfitEntry;
import com.talrilia.spotdazong.data.resolver.impl.StrategyDetailEntry;
import com.talrilia.spotdazong.data.resolver.impl.StrategyLineEntry;
import com.talrilia.spotdazong.data.resolver.impl.StrategyLineXML;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.network.Network;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 策略介绍：策略概况、收益曲线、近三月收益和用户评价，可订阅。
 * StrategyDetailImpl 返回数据：详情调用 getDataFree，近三月收益发 handler 1，评价发 handler 2；
 * 全年收益存入 listproft 供 MonthDetailActivity 使用，收益曲线图供 PhotoDetailActivity 使用。
 */
public class StrategyIntroductionActivity extends SystemMenuBasicActivity {

	/**
	 * Set to null on each setup, so a screen reading it before the new reply arrives gets null
	 * rather than the previous strategy's rows.
	 */
	public static ArrayList<ProfitEntry> listproft;
	/**
	 * Read by handler case 1, which does nothing while this is null or empty.
	 */
	public static ArrayList<LastProfitEntry> listproftlast;
	/**
	 * Written on the curve thread, and read on the UI thread by the handler, the image click and
	 * getBitmap.
	 */
	private static Bitmap lineBitmap;

	// 最后打开的策略；登录后回到本页时没有 extras，沿用这些值
	private static String stratId;
	private static String price;
	private static String goodsName;
	private static boolean isfree;
	// 6、12 个月的价格和折扣，由详情返回，提交订单页使用
	private static String price6, price12, rate12, less12;

	/**
	 * Rating counts and degrees. Handler case 2 shows them and does nothing while this is null.
	 */
	public EvaluEntry evaluEntry;

	private BasicImageLoader imageLoader = new BasicImageLoader();
	private ImageView btback, lineImage;
	private View orderbt;
	private ListView monthsProfitList;
	private View moreMonthFoot;

	/**
	 * Message code for the finished curve; 3 keeps it apart from codes 1 and 2.
	 */
	private static final int LINE_IMAGE_READY = 3;

	public static Bitmap getBitmap() {
		return lineBitmap;
	}

	public static List<ProfitEntry> getListProfit() {
		return listproft;
	}

	@Override
	public String setLayoutName() {
		// isshowpmd is set to 3, and this screen's layout name is put in front of the base list.
		isshowpmd = 3;
		return "strategydeatail_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();

		Bundle bundle = getIntent().getExtras();
		// Bundle.getString gives null for a missing key, while isfree falls back to false.
		if (bundle != null) {
			stratId = bundle.getString("stragid");
			price = bundle.getString("price");
			goodsName = bundle.getString("goodsName");
			isfree = bundle.getBoolean("isfree", false);
		}
		// Cleared so the previous strategy's profits and curve are not shown or passed on before
		// the new replies come.
		listproft = null;
		listproftlast = null;
		lineBitmap = null;

		btback = (ImageView) viewHashMapObj.get("btback");
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});

		TextView freeName = (TextView) viewHashMapObj.get("freeName");
		freeName.setText(goodsName);

		lineImage = (ImageView) viewHashMapObj.get("lineImage");
		lineImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 收益曲线全屏查看
				if (lineBitmap != null) {
					// The photo screen reads getBitmap, so it opens only once a curve has been
					// downloaded.
					moveNextActivity(PhotoDetailActivity.class, null, Utility.DEFAULT_MOVETYEP);
				}
			}
		});

		monthsProfitList = (ListView) viewHashMapObj.get("monthsProfitList");
		// Inflated once here, and attached as the list footer only when last-months rows arrive.
		moreMonthFoot = LayoutInflater.from(this).inflate(R.layout.moremoth, null);
		moreMonthFoot.findViewById(R.id.moredata).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 全年月度收益
				moveNextActivity(MonthDetailActivity.class, null, Utility.DEFAULT_MOVETYEP);
			}
		});

		orderbt = (View) viewHashMapObj.get("orderbt");
		orderbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isfree) {
					// The free-trial analytics event is sent only for free strategies.
					MobclickAgent.onEvent(StrategyIntroductionActivity.this, getString(R.string.click_clh_freeTry));
				}
				// 风险提示页确认后订阅：免费的由 RiskTipActivtiy 直接订阅，付费的由 RiskTipDirectActivtiy 转到提交订单；
				// 未登录时由它们转到登录页
				Intent intent = new Intent();
				intent.setClass(StrategyIntroductionActivity.this, isfree ? RiskTipActivtiy.class : RiskTipDirectActivtiy.class);
				Bundle b = new Bundle();
				// The name and the id each go under two keys: goodsName and goodName, and
				// strategyId and strateid. price6 to less12 hold whatever the last detail reply
				// set.
				b.putString("price", price);
				b.putString("goodsName", goodsName);
				b.putString("goodName", goodsName);
				b.putString("strategyId", stratId);
				b.putString("strateid", stratId);
				b.putBoolean("isfree", isfree);
				b.putString("price6", price6);
				b.putString("price12", price12);
				b.putString("rate12", rate12);
				b.putString("less12", less12);
				intent.putExtras(b);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});

		// Without an id no request is sent and no loading dialog opens; getDataFree closes the
		// dialog.
		if (stratId != null && stratId.length() > 0) {
			showDialog(0);
			ActivityRequestContext contxt = SystemRequestCommand.getStrategyRequestContext(
					R.string.COMMAND_STRATEGYDETAIL, stratId);
			addRequestToRequestCache(contxt);
		}
	}

	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getStrategyDetailInterface();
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
	 * 显示策略详情，再请求收益、评价和收益曲线
	 */
	public void getDataFree(StrategyDetailEntry detail) {
		// The dialog closes first, so a null detail still ends the loading state.
		closeDialog(0);
		if (detail == null) {
			return;
		}
		// Name and price change only on non-empty values, keeping what the intent gave. price6 to
		// less12 are always replaced, even by null.
		if (detail.getStrategy_name() != null && detail.getStrategy_name().length() > 0) {
			goodsName = detail.getStrategy_name();
		}
		if (detail.getPrice() != null && detail.getPrice().length() > 0) {
			price = detail.getPrice();
		}
		price6 = detail.getPrice6();
		price12 = detail.getPrice12();
		rate12 = detail.getRate12();
		less12 = detail.getLess12();

		((TextView) viewHashMapObj.get("freeName")).setText(goodsName);
		((TextView) viewHashMapObj.get("strategist_name")).setText(detail.getStrategist_name());
		setYield((TextView) viewHashMapObj.get("total_yield"), detail.getTotal_yield());
		setYield((TextView) viewHashMapObj.get("month_yield"), detail.getMonth_yield());
		setYield((TextView) viewHashMapObj.get("week_yield"), detail.getWeek_yield());
		setYield((TextView) viewHashMapObj.get("winning"), detail.getWinning());
		((TextView) viewHashMapObj.get("duration")).setText(String.valueOf(detail.getDuration()) + "天");
		((TextView) viewHashMapObj.get("deal_times")).setText(String.valueOf(detail.getDeal_times()) + "次");
		((TextView) viewHashMapObj.get("singleprice")).setText(String.valueOf(price) + "元/月");
		((TextView) viewHashMapObj.get("strategy_description")).setText(detail.getStrategy_description());

		// 策略师头像
		final ImageView freeImag = (ImageView) viewHashMapObj.get("freeImag");
		String logoUrl = detail.getStrategistlogo_url();
		// URLs of five characters or fewer are ignored, and the image stays as the layout has it.
		if (logoUrl != null && logoUrl.trim().length() > 5) {
			logoUrl = logoUrl.trim();
			// The URL becomes the view's tag so the callback can find the view by it. If the tag
			// has changed by then, findViewWithTag gives null and the older download is not shown.
			freeImag.setTag(logoUrl);
			Bitmap cacheBit = imageLoader.loadBitmap(logoUrl, new BasicImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap bt, String imageUrl) {
					ImageView viewByTag = (ImageView) freeImag.findViewWithTag(imageUrl);
					if (viewByTag != null && bt != null && !bt.isRecycled()) {
						viewByTag.setImageBitmap(bt);
					}
				}
			});
			// A cached, unrecycled bitmap shows at once; otherwise the default picture stays until
			// the callback arrives.
			if (cacheBit != null && !cacheBit.isRecycled()) {
				freeImag.setImageBitmap(cacheBit);
			} else {
				freeImag.setImageResource(R.drawable.defaultbg);
			}
		}

		// The follow-up requests use stratId, which this reply does not change.
		ActivityRequestContext profit = SystemRequestCommand.getProfitRequestContext(R.string.COMMAND_PROFIT, stratId);
		addRequestToRequestCache(profit);
		ActivityRequestContext last = SystemRequestCommand.getProfitRequestContext(R.string.COMMAND_LASTMOTH, stratId);
		addRequestToRequestCache(last);
		ActivityRequestContext eval = SystemRequestCommand.getEvalRequestContext(R.string.COMMAND_EVALUATION, stratId);
		addRequestToRequestCache(eval);
		// The curve needs a second download, so it runs on its own thread.
		requestLineImage();
	}

	private void setYield(TextView view, String value) {
		// Worked cases: "3.5" shows 3.5% in red, while "0" and "-1.2" show in green. A value that
		// does not parse, such as null, keeps the text and its old color.
		view.setText(String.valueOf(value) + "%");
		try {
			if (Double.parseDouble(value) > 0) {
				view.setTextColor(getResources().getColor(R.color.color_drgable_listview_red));
			} else {
				view.setTextColor(getResources().getColor(R.color.color_drgable_listview_green));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 收益曲线：接口返回图片地址（LineUrl），再下载图片
	 */
	private void requestLineImage() {
		// A final copy of stratId, taken before the thread starts, is the id this thread asks for,
		// even if another strategy opens in the meantime.
		final String id = stratId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StrategyLinePackage linePackage = new StrategyLinePackage(R.string.COMMAND_STRATEGYDLINE, id);
					Network.processPackage(linePackage);
					// The reply bytes are read as UTF-8 XML, and only the first entry's LineUrl is
					// used.
					String xml = CommonUtils.toUTF8Str((byte[]) linePackage.getData());
					ArrayList<StrategyLineEntry> lines = new StrategyLineXML().parse(xml);
					if (lines != null && lines.size() > 0 && lines.get(0) != null) {
						Bitmap bitmap = BasicImageLoadUtils.getImageFromUrl(lines.get(0).getLineUrl());
						// lineBitmap is set before the message so the handler finds it. A failed
						// download or any exception leaves the curve empty without notice.
						if (bitmap != null) {
							lineBitmap = bitmap;
							handler.sendEmptyMessage(LINE_IMAGE_READY);
						}
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	private void setDegree(String name, String degree) {
		// Views are found by name plus T for the label and B for the bar, for example gooddegreeT
		// and gooddegreeB.
		TextView text = (TextView) viewHashMapObj.get(name + "T");
		View bar = (View) viewHashMapObj.get(name + "B");
		text.setText(String.valueOf(degree) + "%");
		try {
			double d = Double.parseDouble(degree.replace("%", "").trim());
			ViewGroup.LayoutParams lp = bar.getLayoutParams();
			// The bar spans at most half the screen: a width of 1080 and a degree of 75 give 540 *
			// 75 / 100 = 405 pixels. A value that does not parse leaves the bar as it was.
			lp.width = (int) (Utility.screenWidth / 2 * d / 100);
			bar.setLayoutParams(lp);
		} catch (Exception e) {
		}
	}

	/**
	 * Created while the activity is built on the main thread, so every message runs on the UI
	 * thread, including the one from the curve thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 近三月收益
				if (listproftlast != null && listproftlast.size() > 0) {
					// The month column titles come from the first row only.
					LastProfitEntry first = listproftlast.get(0);
					((TextView) viewHashMapObj.get("m1_name")).setText(first.getM1_name());
					((TextView) viewHashMapObj.get("m2_name")).setText(first.getM2_name());
					((TextView) viewHashMapObj.get("m3_name")).setText(first.getM3_name());
					try {
						// Removing first keeps a single footer if this message comes again; errors
						// from either call are ignored.
						monthsProfitList.removeFooterView(moreMonthFoot);
						monthsProfitList.addFooterView(moreMonthFoot);
					} catch (Exception e) {
					}
					monthsProfitList.setAdapter(new MonthAdapter(listproftlast, StrategyIntroductionActivity.this,
							monthsProfitList));
					CMyOrderDetailActivity.setListViewHeightBasedOnChildren(monthsProfitList);
				}
				break;
			case 2:
				// 用户评价
				if (evaluEntry != null) {
					((TextView) viewHashMapObj.get("good")).setText(evaluEntry.getGood());
					((TextView) viewHashMapObj.get("avg")).setText(evaluEntry.getAvg());
					((TextView) viewHashMapObj.get("bad")).setText(evaluEntry.getBad());
					((TextView) viewHashMapObj.get("subscribeCount")).setText(evaluEntry.getSubscribeCount());
					setDegree("gooddegree", evaluEntry.getGooddegree());
					setDegree("avgdegree", evaluEntry.getAvgdegree());
					setDegree("baddegree", evaluEntry.getBaddegree());
				}
				break;
			case LINE_IMAGE_READY:
				if (lineBitmap != null) {
					lineImage.setImageBitmap(lineBitmap);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 免费订阅结果
	 */
	public void freeOrderDailg(FreeOrderEntry freeEntry) {
		// Closes the loading dialog and shows the entry's error text in a dialog whose only button
		// closes it.
		closeDialog(0);
		new AlertDialog.Builder(this).setTitle("免费订阅").setMessage(freeEntry.getError())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {
						dialoginterface.cancel();
					}
				}).show();
	}
}

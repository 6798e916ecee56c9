/*
 * Strategy club screen whose four tabs share one ListView, with navIndex naming the tab shown.
 * Each tab keeps its own public list and adapter, and handler swaps the ListView to the adapter of
 * the tab a reply belongs to, ignoring replies for a tab that is no longer current. Each request
 * method sets curCommand, opens progress dialog 0 and queues through addRequestToRequestCache, and
 * handler closes that dialog on any message. Tabs that need login show the noLogin view instead,
 * and onResume reloads or refreshes the current tab after a return from login, order submission or
 * payment.
 */
package com.talrilia.spotdazong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.acivity.adapter.CoperAdapter;
import com.talrilia.spotdazong.acivity.adapter.HotAndFreeAdapter;
import com.talrilia.spotdazong.acivity.adapter.MyOrderAdapter;
import com.talrilia.spotdazong.acivity.adapter.OrderManagerAdapter;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.resolver.impl.CLCSEntry;
import com.talrilia.spotdazong.data.resolver.impl.CRankingIml;
import com.talrilia.spotdazong.data.resolver.impl.CoperationEntry;
import com.talrilia.spotdazong.data.resolver.impl.CoperationFree;
import com.talrilia.spotdazong.data.resolver.impl.FreeOrderEntry;
import com.talrilia.spotdazong.data.resolver.impl.MyOrderEntry;
import com.talrilia.spotdazong.data.resolver.impl.OrderManagerEntry;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 策略会：策略操作、策略排名、我的订单、订单管理四个标签。
 * 标签点击由 CRankingIml 处理，数据返回后由 CRankingIml 以消息码通知 handler：
 * 1 排名列表，2/4/7 策略操作（还有下一页/已全部载入/不足一页），3 我的订单，5 订单管理，
 * 6/8 更多排名（还有下一页/已全部载入），9 无数据，10 下一页为空，11 免费策略。
 */
public class CRankingActivtiy extends SystemMenuBasicActivity {

	/**
	 * These lists are public and filled outside this class; here only handler and the item
	 * listener read them, and clearData empties them in place.
	 */
	public ArrayList<CoperationEntry> coplist;
	public ArrayList<CLCSEntry> hotlist;
	public ArrayList<CLCSEntry> otherTypeList;
	public ArrayList<MyOrderEntry> myOrderList;
	public ArrayList<OrderManagerEntry> ordermanagerList;
	public CoperationFree coperationFree;

	/**
	 * handler builds a new adapter on most replies, but coperAdapter is kept and refreshed across
	 * pages; reloadCurrentTab nulls all four so the next reply starts fresh.
	 */
	public HotAndFreeAdapter hotAdapter;
	public CoperAdapter coperAdapter;
	public MyOrderAdapter myOrderAdapter;
	public OrderManagerAdapter orderManagerAdapter;

	// 标签文字
	public TextView clcz, clpm, mddr, ddgl;
	// 未登录提示
	public View noLogin;
	private View noContent;
	private TextView noContentValue;
	private ListView rankeMoreListView;

	private View listFoot;
	private RelativeLayout layoutFoot;
	private TextView btnMore;
	private ProgressBar progressMore;

	public int navIndex = 0;// 当前标签 1策略操作 2策略排名 3我的订单 4订单管理
	/**
	 * Set when a request is sent; 999 marks that the login prompt was shown and nothing was sent.
	 */
	public int curCommand = 0;// 当前等待的请求
	/**
	 * Only the footer click increments it; requestOperation sends the current value and clearData
	 * puts it back to 1.
	 */
	public int page = 1;// 策略操作页码
	/**
	 * Only reset here, in clearData; handler compares it with coplist.size() to decide whether the
	 * footer shows.
	 */
	public int record_count = 0;// 策略操作总条数
	public int record_countMore = 0;// 更多排名总条数
	/**
	 * Set true after replies 1, 2/4/7, 3 and 5, and false after 9, the no-data reply.
	 */
	public boolean isHasData = true;

	/**
	 * Rows asked for per request by the operation, my-order and order-management requests.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * RANKE_TYPE goes to the ranking request and to HotAndFreeAdapter; TYLE_ALL is the type sent
	 * with every operation request.
	 */
	private static final int RANKE_TYPE = 1;
	private static final int TYLE_ALL = 0;
	/**
	 * The first onResume, right after creation, returns early; only later resumes look for returns
	 * from the login, order or payment pages.
	 */
	private boolean isFirstResume = true;

	/**
	 * Tab label IDs; selected highlights the one passed and clears the other three.
	 */
	private int[] ids = { R.id.clcz, R.id.clpm, R.id.mddr, R.id.ddgl };

	@Override
	public String setLayoutName() {
		isshowpmd = 0;
		// Layout names are comma-joined, with this screen's own layout first.
		return "coperation_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();

		if (toptext != null) {
			toptext.setText("策略会");
		}
		Button search = (Button) viewHashMapObj.get("search");
		if (search != null) {
			search.setVisibility(View.GONE);
		}

		clcz = (TextView) viewHashMapObj.get("clcz");
		clpm = (TextView) viewHashMapObj.get("clpm");
		mddr = (TextView) viewHashMapObj.get("mddr");
		ddgl = (TextView) viewHashMapObj.get("ddgl");

		noLogin = (View) viewHashMapObj.get("noLogin");
		View loginbt = (View) viewHashMapObj.get("loginbt");
		loginbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(CRankingActivtiy.this, getString(R.string.click_clh_Login));
				// 登录成功后回到本页，onResume 重新载入当前标签
				Utility.isCLHloginBt = 1;
				Utility.loginType = 99;
				moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
			}
		});

		noContent = (View) viewHashMapObj.get("noContent");
		noContentValue = (TextView) viewHashMapObj.get("noContentValue");
		View noContentBt = (View) viewHashMapObj.get("noContentBt");
		noContentBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 无数据时转到策略排名
				((CRankingIml) getEventHandlerInterface()).onClickPmLayout(v, viewHashMapObj);
			}
		});

		rankeMoreListView = (ListView) viewHashMapObj.get("rankeMoreListView");
		rankeMoreListView.setDividerHeight(0);
		rankeMoreListView.setOnItemClickListener(itemListener);

		// The footer is inflated once and attached or detached as paging needs; clicks on its text
		// and on its whole layout both load the next page.
		listFoot = LayoutInflater.from(this).inflate(R.layout.list_foot, null);
		layoutFoot = (RelativeLayout) listFoot.findViewById(R.id.layoutListFoot);
		progressMore = (ProgressBar) listFoot.findViewById(R.id.progressMore);
		progressMore.setVisibility(View.GONE);
		btnMore = (TextView) listFoot.findViewById(R.id.btnMore);
		btnMore.setOnClickListener(showMoreData);
		layoutFoot.setOnClickListener(showMoreData);

		// 进入时显示策略排名
		hiddenLayout();
		// The ranking request is queued before navIndex becomes 2; handler runs on the main thread
		// only after this method returns, so the reply still finds tab 2.
		selected(R.id.clpm);
		getRequestClCS();
		navIndex = 2;
	}

	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener() + ",czLayout,pmLayout,drLayout,ddLayout,alllaout,coperlayout,slLayout";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The base return value is dropped and the factory's ranking handler is used; the
		// no-content button casts getEventHandlerInterface() to CRankingIml.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getRankingInterface();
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
		if (isFirstResume) {
			isFirstResume = false;
			return;
		}
		if (noLogin != null && noLogin.getVisibility() == View.VISIBLE) {
			// 从登录页回来
			if (isLogin()) {
				reloadCurrentTab();
			}
		} else if (navIndex == 4 && isLogin()) {
			// 从提交订单回来，刷新订单状态（同时关闭订单管理打开提交页时显示的进度框）
			requestOrderManager(R.string.COMMAND_ORDERMANAGER_MA);
		} else if (navIndex == 3 && Utility.isbackfromzhifuToMyOrder && isLogin()) {
			// The payment flag is cleared before the request so the refresh happens once per
			// return.
			Utility.isbackfromzhifuToMyOrder = false;
			requestMyOrder(R.string.COMMAND_MYORDER_OR);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void clearData() {
		if (coplist != null) {
			coplist.clear();
		}
		if (hotlist != null) {
			hotlist.clear();
		}
		if (otherTypeList != null) {
			otherTypeList.clear();
		}
		if (myOrderList != null) {
			myOrderList.clear();
		}
		if (ordermanagerList != null) {
			ordermanagerList.clear();
		}
		page = 1;
		record_count = 0;
		record_countMore = 0;
	}

	/**
	 * Logged in means a user record with a non-empty user ID; the order requests and the footer
	 * click read that ID only after this check passes.
	 */
	private boolean isLogin() {
		return Utility.userinfo != null && Utility.userinfo.getUserid() != null
				&& Utility.userinfo.getUserid().length() > 0;
	}

	/**
	 * 重新载入当前标签（登录后）
	 */
	private void reloadCurrentTab() {
		// Dropping the adapters matters most for coperAdapter, which handler would otherwise only
		// refresh rather than rebuild.
		clearData();
		hotAdapter = null;
		coperAdapter = null;
		myOrderAdapter = null;
		orderManagerAdapter = null;
		hideFooter();
		hiddenLayout();
		switch (navIndex) {
		case 1:
			requestOperation();
			break;
		case 2:
			getRequestClCS();
			break;
		case 3:
			getRequestMyOrder_bt();
			break;
		case 4:
			getRequestOrderManager();
			break;
		}
	}

	/**
	 * 策略操作（须已登录，由 CRankingIml 判断）
	 */
	public void requestOperation() {
		// The first page uses the _ST command; later pages from the footer send
		// COMMAND_COPERTIONAll.
		curCommand = R.string.COMMAND_COPERTIONAll_ST;
		// Dialog 0 stays up until handler receives any message.
		showDialog(0);
		ActivityRequestContext contxt = SystemRequestCommand.getCoperRequestContext(
				R.string.COMMAND_COPERTIONAll_ST, TYLE_ALL, Utility.userinfo.getUserid(), page, PAGE_SIZE);
		addRequestToRequestCache(contxt);
	}

	/**
	 * 策略排名
	 */
	public void getRequestClCS() {
		curCommand = R.string.COMMAND_COPERTIONHOT;
		showDialog(0);
		ActivityRequestContext contxt = SystemRequestCommand.getRankingRequestContext(
				R.string.COMMAND_COPERTIONHOT, RANKE_TYPE);
		addRequestToRequestCache(contxt);
	}

	/**
	 * 我的订单
	 */
	public void getRequestMyOrder_bt() {
		// Without login the prompt is shown, 999 goes into curCommand and no request is sent;
		// getRequestOrderManager does the same.
		if (!isLogin()) {
			noLogin.setVisibility(View.VISIBLE);
			curCommand = 999;
			return;
		}
		requestMyOrder(R.string.COMMAND_MYORDER);
	}

	private void requestMyOrder(int command) {
		// curCommand stays COMMAND_MYORDER even when onResume passes COMMAND_MYORDER_OR, so both
		// variants look alike to anything reading curCommand.
		curCommand = R.string.COMMAND_MYORDER;
		showDialog(0);
		ActivityRequestContext contxt = SystemRequestCommand.getMyOrderRequestContext(
				command, 1, PAGE_SIZE, Utility.userinfo.getUserid(), 0, -1);
		addRequestToRequestCache(contxt);
	}

	/**
	 * 订单管理
	 */
	public void getRequestOrderManager() {
		if (!isLogin()) {
			noLogin.setVisibility(View.VISIBLE);
			curCommand = 999;
			return;
		}
		requestOrderManager(R.string.COMMAND_ORDERMANAGER);
	}

	private void requestOrderManager(int command) {
		curCommand = R.string.COMMAND_ORDERMANAGER;
		showDialog(0);
		ActivityRequestContext contxt = SystemRequestCommand.getOrderManagerRequestContext(
				command, 1, PAGE_SIZE, Utility.userinfo.getUserid(), -1);
		addRequestToRequestCache(contxt);
	}

	/**
	 * 隐藏列表和提示
	 */
	public void hiddenLayout() {
		noLogin.setVisibility(View.GONE);
		noContent.setVisibility(View.GONE);
		rankeMoreListView.setVisibility(View.GONE);
	}

	/**
	 * Detaching can fail when no footer is attached; the exception is swallowed so callers need
	 * not track whether it is attached.
	 */
	public void hideFooter() {
		listFoot.setVisibility(View.GONE);
		try {
			rankeMoreListView.removeFooterView(listFoot);
		} catch (Exception e) {
		}
	}

	private void showFooter() {
		try {
			// Removing first keeps consecutive pages from attaching the footer twice.
			rankeMoreListView.removeFooterView(listFoot);
			rankeMoreListView.addFooterView(listFoot);
		} catch (Exception e) {
		}
		listFoot.setVisibility(View.VISIBLE);
		rankeMoreListView.setFooterDividersEnabled(false);
	}

	/**
	 * 策略操作下一页
	 */
	private View.OnClickListener showMoreData = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Paging applies only to the operation tab, and the request needs a logged-in user ID.
			if (navIndex != 1 || !isLogin()) {
				return;
			}
			// page rises before the send: from page 1, the first click requests page 2 with 20
			// rows.
			page++;
			showDialog(0);
			ActivityRequestContext contxt = SystemRequestCommand.getCoperRequestContext(
					R.string.COMMAND_COPERTIONAll, TYLE_ALL, Utility.userinfo.getUserid(), page, PAGE_SIZE);
			addRequestToRequestCache(contxt);
		}
	};

	/**
	 * 排名打开策略介绍，我的订单打开组合详情；其余标签的行内按钮由各自适配器处理。
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The size check skips taps on the footer row, whose position lies past the data. A
			// free flag of "1" passes 1 to getHotItem; anything else, null included, passes 2.
			if (navIndex == 2 && hotAdapter != null && hotlist != null && position < hotlist.size()) {
				MobclickAgent.onEvent(CRankingActivtiy.this, getString(R.string.click_clh_item));
				CLCSEntry entry = hotlist.get(position);
				hotAdapter.getHotItem(entry, "1".equals(entry.getFree()) ? 1 : 2);
			} else if (navIndex == 3 && myOrderList != null && position < myOrderList.size()) {
				MyOrderEntry entry = myOrderList.get(position);
				Intent intent = new Intent();
				intent.setClass(CRankingActivtiy.this, CMyOrderDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("uid", Utility.userinfo.getUserid());
				bundle.putString("stragid", entry.getStrategy_id());
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
	};

	/**
	 * Dialog 0 is closed first for every code, including those that change nothing.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeDialog(0);
			switch (msg.what) {
			case 1:
				if (navIndex != 2 || hotlist == null)
					break;
				isHasData = true;
				hideFooter();
				rankeMoreListView.setVisibility(View.VISIBLE);
				hotAdapter = new HotAndFreeAdapter(hotlist, CRankingActivtiy.this, rankeMoreListView, RANKE_TYPE);
				rankeMoreListView.setAdapter(hotAdapter);
				break;
			case 2:
			case 4:
			case 7:
				if (navIndex != 1 || coplist == null)
					break;
				isHasData = true;
				rankeMoreListView.setVisibility(View.VISIBLE);
				// Only code 2 can show the footer, and only while rows remain: 20 loaded of 45
				// shows it, 40 of 40 hides it.
				if (msg.what == 2 && coplist.size() < record_count) {
					showFooter();
				} else {
					hideFooter();
				}
				// One adapter is kept across pages, so later pages refresh it instead of resetting
				// the list.
				if (coperAdapter == null) {
					coperAdapter = new CoperAdapter(coplist, CRankingActivtiy.this, rankeMoreListView);
					rankeMoreListView.setAdapter(coperAdapter);
				} else {
					coperAdapter.refreshData(coplist);
				}
				break;
			case 3:
				if (navIndex != 3 || myOrderList == null)
					break;
				isHasData = true;
				hideFooter();
				rankeMoreListView.setVisibility(View.VISIBLE);
				myOrderAdapter = new MyOrderAdapter(myOrderList, CRankingActivtiy.this, rankeMoreListView);
				rankeMoreListView.setAdapter(myOrderAdapter);
				break;
			case 5:
				if (navIndex != 4 || ordermanagerList == null)
					break;
				isHasData = true;
				hideFooter();
				rankeMoreListView.setVisibility(View.VISIBLE);
				orderManagerAdapter = new OrderManagerAdapter(ordermanagerList, CRankingActivtiy.this, rankeMoreListView);
				rankeMoreListView.setAdapter(orderManagerAdapter);
				break;
			case 6:
			case 8:
				if (navIndex != 2 || otherTypeList == null)
					break;
				rankeMoreListView.setVisibility(View.VISIBLE);
				if (msg.what == 6) {
					showFooter();
				} else {
					hideFooter();
				}
				// hotlist now points to the more-ranking list, so item taps index into it.
				hotlist = otherTypeList;
				hotAdapter = new HotAndFreeAdapter(hotlist, CRankingActivtiy.this, rankeMoreListView, RANKE_TYPE);
				rankeMoreListView.setAdapter(hotAdapter);
				break;
			case 9:
				// Handled for any tab; the text follows navIndex, with tab 2 taking the default.
				isHasData = false;
				hideFooter();
				rankeMoreListView.setVisibility(View.GONE);
				noContent.setVisibility(View.VISIBLE);
				switch (navIndex) {
				case 1:
					noContentValue.setText("暂无策略操作");
					break;
				case 3:
					noContentValue.setText("您还没有订阅策略");
					break;
				case 4:
					noContentValue.setText("暂无订单");
					break;
				default:
					noContentValue.setText("暂无数据");
					break;
				}
				break;
			case 10:
				// 下一页没有数据
				hideFooter();
				break;
			case 11:
				// coperationFree 已由 CRankingIml 保存
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 标签高亮
	 */
	public void selected(int viewId) {
		for (int ii = 0; ii < ids.length; ++ii) {
			if (ids[ii] == viewId) {
				findViewById(viewId).setBackgroundResource(R.drawable.rtbtnselected);
				((TextView) findViewById(viewId)).setTextColor(Color.WHITE);
			} else {
				findViewById(ids[ii]).setBackgroundDrawable(null);
				((TextView) findViewById(ids[ii])).setTextColor(Color.BLACK);
			}
		}
	}

	/**
	 * 免费订阅结果
	 */
	public void freeOrderDailg(FreeOrderEntry freeEntry) {
		// Closes dialog 0 itself, then shows the text from getError() with one button that cancels
		// the dialog.
		closeDialog(0);
		new AlertDialog.Builder(this).setTitle("免费订阅").setMessage(freeEntry.getError())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {
						dialoginterface.cancel();
					}
				}).show();
	}
}

/*
 * Handles the events of the ranking screen: menu buttons, clicks on tabs and sub-tabs, sort-header
 * clicks, left/right tab switching and data-refresh callbacks, all against one
 * StockRankingHomeActivity taken from the param map. Click handlers write shared static state
 * (mainIndex, subIndex, requestBlock, requestSort, requestType, commandid), build a multi-snapshot
 * request from it and queue that request on the activity. Replies come back through
 * onDataRefeshHandle, which stores them in the activity's static subDataList, merging paged
 * results through setDataList. It then posts to one of several Handlers, which push the list into
 * the matching adapter and close the loading dialog. Most of this state is static, so it outlives
 * any one instance and is also read by StockComparator.
 */
package com.talrilia.spotdazong.event.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.StockRTImageActivity;
import com.talrilia.spotdazong.StockRankingHomeActivity;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.ChangeStockTool;
import com.talrilia.spotdazong.data.resolver.impl.GoldDataContext;
import com.talrilia.spotdazong.data.resolver.impl.ListViewMenu;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.spotdazong.util.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Each public onXxx method takes the clicked View and a param map; the map must hold the activity
 * under "activity", and some methods need more keys such as "position", "tabType" or "sortType".
 */
public class StockRankingHomeEventImpl extends SystemMenuBasicEventImpl {

	/**
	 * Menu-button handlers fill this only when it is still null, while the item, sort, switch and
	 * refresh handlers overwrite it on every call; onMyDataRefesh and the Handlers assume it is
	 * already set.
	 */
	private StockRankingHomeActivity activity = null;

	public static Button zdf;
	private Button hs;

	// Column的状态标志.用来记录那个Column已经变过色了使用zidingyi_guzhi
	public static int[][] stockrankingflag_zdf = { { 0, 1 }, { 1, 1 }, { 2, 1 }, { 3, 1 }, { 4, 1 }, { 5, 1 }, { 6, 1 } };

	/**
	 * Each row is {column, flag}; initColumn resets the flag of all seven rows to 0 here, while
	 * the rows of stockrankingflag_zdf are reset to 1.
	 */
	public static int[][] stockrankingflag = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 }, { 5, 0 }, { 6, 0 } };
	// 个股
	public static String[] name = { "涨  跌", "换  手", "成交量", "成交额", "量  比", "涨  速", "震  幅", "昨  收" };
	// 期指
	public static String[] qzName = { "涨  跌", "持仓量", "增  仓", "昨结算", "买  价", "卖  价", "买  量", "卖  量", "成交量", "最  高", "最  低" };

	// 金银排行按钮排序编号

	public static final String[] GLOD_MAIN_ITEM_VALUE = { "1", "7", "2", "4", "6" };

	/**
	 * Indexed 0 to 4 by the five gold menu handlers in order and passed to
	 * goldDataListAdapter.updateButton; it has the same length as GLOD_MAIN_ITEM_VALUE.
	 */
	public static final int[] Glod_MAIN_LIST_TYPE = { 1, 2, 3, 4, 6 };

	public static String[] name_zdf = { "涨跌", "涨跌幅" };

	/**
	 * A value of -1 means the Bohai view rather than a numbered tab; onClickBohaixianhuo sets it
	 * back to -1, and onClickBtnSort ignores clicks while it is -1, 4, 5 or 6.
	 */
	public static int mainIndex = -1;
	/**
	 * Second half of the "main_sub" tab code; the left and right handlers step it with wrap-around
	 * before calling onItemClick again.
	 */
	public static int subIndex;
	public static String requestCode;
	/**
	 * One-based copies of the first and last row index of the last merged page; they are only used
	 * in log output.
	 */
	private int logCrrentFirstIndex;
	private int logCrrentLastIndex;

	/**
	 * 0：代表提示对话不存在，1：代表存在
	 */
	private int isdialogshow = 0;
	private int btnid = -1;
	/**
	 * Counts the rows written or cleared by the loops in setDataList, for logging only.
	 */
	private int deletesum;
	/**
	 * Row window of the last page that moved the view; setDataList compares each new page to it,
	 * and onItemClick and onClickBtnSort reset both values to 0 so the next page counts as a move.
	 */
	private int dataListFirstIndexBeforeScroll;// 滚动停止时的第一个条目位置
	private int dataListLastIndexBeforeScroll;// 滚动停止时的最后一个条目位置
	/**
	 * 放止覆盖到缓存中去数据
	 */
	private boolean isLockSetData = false;
	// 行情list的排序规则
	public static int requestBlock = 431;
	// 默认排序从大到小false
	public static int requestType = 1;
	// 默认是涨跌排序：
	public static int requestSort = 4;
	/**
	 * Command of the current tab, set by onItemClick and reused by onClickBtnSort;
	 * onDataRefeshHandle merges a reply through setDataList only when its command equals this
	 * value.
	 */
	private static int commandid;
	public static int gold_index;
	/**
	 * Closes the loading dialog for any message; if reading the message throws, the catch closes
	 * it anyway.
	 */
	private Handler msgHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				@SuppressWarnings("unused")
				int i = msg.what;
				activity.closeDialog(0);
			} catch (Exception ex) {
				activity.closeDialog(0);
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 大盘分析下拉框切换事件
	 */
	Handler dpfxmsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 71:
					activity.subAdapter.setitems(StockRankingHomeActivity.subDataList);
					activity.subAdapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
				activity.closeDialog(0);
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Receives the window bounds from setDataList in a Bundle and redraws the list only when the
	 * visible rows lie inside them. Example: bounds 0 and 31, firstItem 10, ItemCount 8 gives 10
	 * >= 0 and 18 <= 31, so it redraws; firstItem 28 gives 36 > 31, so it only closes the dialog.
	 */
	Handler msgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Bundle bundle = msg.getData();
			int dataListFirstIndex = bundle.getInt("dataListFirstIndexBeforeScroll");
			int dataListLastIndex = bundle.getInt("dataListLastIndexBeforeScroll");

			if ((StockRankingHomeActivity.firstItem >= dataListFirstIndex) && (StockRankingHomeActivity.firstItem + StockRankingHomeActivity.ItemCount <= dataListLastIndex)) {
				LogUtils.d("new_ranking", "更新");
				try {
					// The adapter is only refreshed while the sub list is visible, but the dialog
					// is closed in both cases.
					if (activity.mSubList.getVisibility() == android.view.View.VISIBLE) {
						activity.subAdapter.setitems(StockRankingHomeActivity.subDataList);
						activity.subAdapter.notifyDataSetChanged();
					}
					activity.closeDialog(0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				LogUtils.d("行情中心", "更新异常返回");
				activity.closeDialog(0);
			}
		}
	};
	/**
	 * 大盘分析下拉框切换事件
	 */
	Handler dpMsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Nothing is redrawn while the sub list is hidden, but closeDialog still runs
				// below.
				if (activity.mSubList.getVisibility() == android.view.View.VISIBLE) {
					if (msg.arg1 == R.string.COMMAND_LAYOUT_QUANQIUGUZHI) {
						activity.gridlistAdapter.setitems(StockRankingHomeActivity.subDataList);
						activity.gridlistAdapter.notifyDataSetChanged();
					} else if (msg.arg1 == R.string.COMMAND_GOLD_REQUEST) {
						activity.goldDataListAdapter.setItems(activity.goldlistData);
						activity.goldDataListAdapter.notifyDataSetChanged();
					} else {
						activity.subAdapter.setitems(StockRankingHomeActivity.subDataList);
						activity.subAdapter.notifyDataSetChanged();
					}
				}
				activity.closeDialog(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Switches to adapter 0 with list type 0 and sets isFirstView, so the next
	 * COMMAND_LAYOUT_BOHAIXIANHUO reply replaces subDataList outright. Setting mainIndex to -1
	 * makes onClickBtnSort ignore sort clicks on this view.
	 */
	public void onClickBohaixianhuo(View v, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (StockRankingHomeActivity) param.get("activity");
		}

		StockRankingHomeActivity.isFirstView = true;
		activity.setSubListAdapter(0);
		activity.subAdapter.changeListType(0);
		activity.setReStartRequestBoo(true);
		mainIndex = -1;
		activity.flagStock = 1;
		// The what value picks the request inside the activity's handler; the menu handlers here
		// post -1 and then 0 through 8, one value per button.
		activity.mHandler.sendEmptyMessage(-1);
	}

	/**
	 * Exchange buttons share one pattern: list adapter 1, flagStock 1, post a what value to
	 * mHandler, then scroll to the top; this one posts 0.
	 */
	public void onClickDashangsuo(View v, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (StockRankingHomeActivity) param.get("activity");
		}
		activity.setSubListAdapter(1);
		activity.flagStock = 1;
		activity.mHandler.sendEmptyMessage(0);
		activity.setListView2Top();
	}

	/**
	 * Same pattern as onClickDashangsuo, posting 1.
	 */
	public void onClickZhengshangsuo(View v, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (StockRankingHomeActivity) param.get("activity");
		}
		activity.setSubListAdapter(1);
		activity.flagStock = 1;
		activity.mHandler.sendEmptyMessage(1);
		activity.setListView2Top();

	}

	/**
	 * Same pattern, posting 2.
	 */
	public void onClickShangqisuo(View v, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (StockRankingHomeActivity) param.get("activity");
		}
		activity.setSubListAdapter(1);
		activity.flagStock = 1;
		activity.mHandler.sendEmptyMessage(2);
		activity.setListView2Top();

	}

	/**
	 * Same pattern, posting 3, but without scrolling the list back to the top.
	 */
	public void onClickZhongjinsuo(View v, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (StockRankingHomeActivity) param.get("activity");
		}
		activity.setSubListAdapter(1);
		activity.flagStock = 1;
		activity.mHandler.sendEmptyMessage(3);

	}

	/**
	 * Gold buttons clear the old rows first, switch to gold adapter 2, select their button by
	 * Glod_MAIN_LIST_TYPE index and set isFirstView. With isFirstView set, the next
	 * COMMAND_GOLD_REQUEST reply is stored in goldlistData and shown through dpMsgHandler instead
	 * of going to the base class. This one uses index 0 and posts 4.
	 */
	public void onClickShhuangjin(View v, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (StockRankingHomeActivity) param.get("activity");
		}
		activity.clearDataSource();
		activity.setSubListAdapter(2);
		activity.goldDataListAdapter.updateButton(Glod_MAIN_LIST_TYPE[0]);
		activity.goldDataListAdapter.reset();

		StockRankingHomeActivity.isFirstView = true;
		activity.flagStock = 1;
		activity.mHandler.sendEmptyMessage(4);
	}

	/**
	 * Gold pattern with type index 1, posting 5.
	 */
	public void onClickGjgjinshu(View v, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (StockRankingHomeActivity) param.get("activity");
		}

		activity.clearDataSource();
		activity.setSubListAdapter(2);
		activity.goldDataListAdapter.updateButton(Glod_MAIN_LIST_TYPE[1]);
		activity.goldDataListAdapter.reset();
		StockRankingHomeActivity.isFirstView = true;
		activity.flagStock = 1;

		activity.mHandler.sendEmptyMessage(5);

	}

	/**
	 * Gold pattern with type index 2, posting 6.
	 */
	public void onClickZihuangjin(View v, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (StockRankingHomeActivity) param.get("activity");
		}

		activity.clearDataSource();
		activity.setSubListAdapter(2);
		activity.goldDataListAdapter.updateButton(Glod_MAIN_LIST_TYPE[2]);
		activity.goldDataListAdapter.reset();

		StockRankingHomeActivity.isFirstView = true;
		activity.flagStock = 1;
		activity.mHandler.sendEmptyMessage(6);

	}

	/**
	 * Gold pattern with type index 3, posting 7.
	 */
	public void onClickSwhuangjin(View v, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (StockRankingHomeActivity) param.get("activity");
		}
		activity.clearDataSource();
		activity.setSubListAdapter(2);
		activity.goldDataListAdapter.updateButton(Glod_MAIN_LIST_TYPE[3]);
		activity.goldDataListAdapter.reset();

		StockRankingHomeActivity.isFirstView = true;
		activity.flagStock = 1;
		activity.mHandler.sendEmptyMessage(7);

	}

	/**
	 * Gold pattern with type index 4, posting 8.
	 */
	public void onClickQijin(View v, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (StockRankingHomeActivity) param.get("activity");
		}
		activity.clearDataSource();
		activity.setSubListAdapter(2);
		activity.goldDataListAdapter.updateButton(Glod_MAIN_LIST_TYPE[4]);
		activity.goldDataListAdapter.reset();

		StockRankingHomeActivity.isFirstView = true;

		activity.flagStock = 1;
		activity.mHandler.sendEmptyMessage(8);

	}

	// -----------------------------------------------------------------
	// 事件二（子标题点击事件调用）
	public void onSubItemClick(View v, HashMap<String, Object> param) {
		// Opens the detail screen only for tab indexes up to 3. It reads the clicked row of
		// subDataList by "position", takes attributes 1, 3, 2 and 48, and builds the request by
		// trade-code and code prefix.
		activity = (StockRankingHomeActivity) param.get("activity");
		if (activity.gettabIndex() <= 3) {

			int index = (Integer) param.get("position");
			String code = StockRankingHomeActivity.subDataList.get(index).getAttributeByID(1);
			String name = StockRankingHomeActivity.subDataList.get(index).getAttributeByID(3);
			String tjcode = StockRankingHomeActivity.subDataList.get(index).getAttributeByID(2);
			String bourseMark = StockRankingHomeActivity.subDataList.get(index).getAttributeByID(23);
			String tradeCodeTemp = StockRankingHomeActivity.subDataList.get(index).getAttributeByID(48);
			ActivityRequestContext contxt = null;
			// The BOCE check on the trade code comes first, so such rows keep their trade code
			// even if tjcode has a futures prefix. Otherwise "IF" or "TF" codes get "CFFEX"
			// prefixed (IF1 becomes CFFEXIF1), and "AU" or "AG" codes get "shfe2".
			if (tradeCodeTemp.toUpperCase().startsWith("BOCE"))
				contxt = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_QUOTE_BOCE, tradeCodeTemp, tjcode, name, code);
			else if (tjcode.startsWith("IF") || tjcode.startsWith("TF"))
				contxt = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_QUOTE_ZJS, "CFFEX" + tjcode, tjcode, name, code);
			else if (tjcode.startsWith("AU") || tjcode.startsWith("AG"))
				contxt = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_QUOTE, "shfe2" + tjcode, tjcode, name, code);
			else if ((tjcode.startsWith("CU")) || (tjcode.startsWith("AL")) && (name.startsWith("沪铝")) || (tjcode.startsWith("ZN")) || (tjcode.startsWith("PB")))
				contxt = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_QUOTE, "shfe3" + tjcode, tjcode, name, code);
			else
				contxt = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_QUOTE, tradeCodeTemp, tjcode, name, code);
			// 是否要先请求一次快照，主要针对z涨幅榜等页面，其他页面已为一直订阅状态

			contxt.setNeedRefresh(true);
			activity.moveNextActivity(StockRTImageActivity.class, contxt, Utility.DEFAULT_MOVETYEP);
		}
	}

	// -----------------------------------------------------------------
	// 事件三(一级标题点击事件)

	public void onItemClick(View v, HashMap<String, Object> param) {

		// Parses "tabType" as "main_sub": for example "1_3" sets mainIndex 1 and subIndex 3, which
		// selects block 454 with COMMAND_LAYOUT_ZSS, asking for rows from 0 with a count of 30.
		// Any exception is swallowed, so a bad code can leave mainIndex set while subIndex keeps
		// its old value.
		try {
			// Column colour flags are reset on every call, even when "tabType" is missing.
			initColumn();
			String code = (String) param.get("tabType");

			if (code != null) {
				activity = (StockRankingHomeActivity) param.get("activity");

				activity.setReStartRequestBoo(true);
				String[] menuindex = code.split("_");
				mainIndex = Integer.valueOf(menuindex[0]);
				subIndex = Integer.valueOf(menuindex[1]);

				// Zeroing the window makes the first page of the new tab count as a move in
				// setDataList.
				dataListFirstIndexBeforeScroll = 0;
				dataListLastIndexBeforeScroll = 0;
				// 标记是否为左右切换
				int isSwitching = 0;
				if (param.get("isSwitching") != null)
					isSwitching = (Integer) param.get("isSwitching");
				// A direct click (isSwitching 0) resets the sort to requestSort 4 with requestType
				// 0 and rebuilds the adapter; left/right switching passes 1 and keeps the current
				// sort and adapter.
				if (isSwitching == 0) {
					// 默认排序从大到小false
					requestType = 0;
					// 默认是涨跌排序：
					requestSort = 4;
				}
				StockRankingHomeActivity.initListViewItem();

				// 其他界面判断顺序，按定制板块进行判断.对应的请求requestBlock，requestSort，requestType要更新
				ActivityRequestContext request = null;
				if (mainIndex == 0) {
					if (isSwitching == 0) {
						activity.setSubListAdapter(1);
						activity.subAdapter.changeListType(0);
					}
					// A subIndex above the last branch leaves requestBlock at its previous value,
					// so the request reuses the old block.
					if (subIndex == 0)
						requestBlock = 431;
					else if (1 == subIndex)
						requestBlock = 445;
					else if (2 == subIndex)
						requestBlock = 446;
					else if (3 == subIndex)
						requestBlock = 447;
					else if (4 == subIndex)
						requestBlock = 448;
					else if (5 == subIndex)
						requestBlock = 444;
					else if (6 == subIndex)
						requestBlock = 450;
					else if (7 == subIndex)
						requestBlock = 449;
					else if (8 == subIndex)
						requestBlock = 451;
					else if (9 == subIndex)
						requestBlock = 452;
					else if (10 == subIndex)
						requestBlock = 453;
					else if (11 == subIndex)
						requestBlock = 473;
					else if (12 == subIndex)
						requestBlock = 478;
					else if (13 == subIndex)
						requestBlock = 480;
					else if (14 == subIndex)
						requestBlock = 479;
					else if (15 == subIndex)
						requestBlock = 539;
					commandid = R.string.COMMAND_LAYOUT_DSS;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock, requestSort, requestType, 0, 30);
					request.setNeedRefresh(true);

				} else if (1 == mainIndex) {
					if (isSwitching == 0) {
						activity.setSubListAdapter(1);
						activity.subAdapter.changeListType(0);
					}
					if (subIndex == 0)
						requestBlock = 432;
					else if (1 == subIndex)
						requestBlock = 456;
					else if (2 == subIndex)
						requestBlock = 457;
					else if (3 == subIndex)
						requestBlock = 454;
					else if (4 == subIndex)
						requestBlock = 455;
					else if (5 == subIndex)
						requestBlock = 459;
					else if (6 == subIndex)
						requestBlock = 462;
					else if (7 == subIndex)
						requestBlock = 463;
					else if (8 == subIndex)
						requestBlock = 458;
					else if (9 == subIndex)
						requestBlock = 464;
					else if (10 == subIndex)
						requestBlock = 460;
					else if (11 == subIndex)
						requestBlock = 461;
					else if (12 == subIndex)
						requestBlock = 465;
					else if (13 == subIndex)
						requestBlock = 517;
					commandid = R.string.COMMAND_LAYOUT_ZSS;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock, requestSort, requestType, 0, 30);
					request.setNeedRefresh(true);
				} else if (2 == mainIndex) {
					if (isSwitching == 0) {
						activity.setSubListAdapter(1);
						activity.subAdapter.changeListType(0);
					}
					if (subIndex == 0)
						requestBlock = 430;
					else if (1 == subIndex)
						requestBlock = 433;
					else if (2 == subIndex)
						requestBlock = 434;
					else if (3 == subIndex)
						requestBlock = 435;
					else if (4 == subIndex)
						requestBlock = 436;
					else if (5 == subIndex)
						requestBlock = 442;
					else if (6 == subIndex)
						requestBlock = 441;
					else if (7 == subIndex)
						requestBlock = 437;
					else if (8 == subIndex)
						requestBlock = 438;
					else if (9 == subIndex)
						requestBlock = 439;
					else if (10 == subIndex)
						requestBlock = 440;
					else if (11 == subIndex)
						requestBlock = 443;
					else if (12 == subIndex)
						requestBlock = 538;
					commandid = R.string.COMMAND_LAYOUT_SQS;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock, requestSort, requestType, 0, 30);
					request.setNeedRefresh(true);
				} else if (3 == mainIndex) {

					// This tab does not rebuild the adapter, and a subIndex other than 0 or 1
					// keeps the previous commandid and requestBlock.
					if (subIndex == 0) {
						commandid = R.string.COMMAND_LAYOUT_ZJS;
						requestBlock = 284;
					} else if (1 == subIndex) {
						commandid = R.string.COMMAND_LAYOUT_ZJS;
						requestBlock = 421;
					}

					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock, requestSort, requestType, 0, 30);
					request.setNeedRefresh(true);
				}

				// For mainIndex outside 0 to 3 no branch runs and request stays null when it is
				// queued.
				activity.addRequestToRequestCache(request);

				// Tabs -1, 4 and 8 drop any column sort; the others go back to the latest-price
				// sort, but only on a direct click.
				if (mainIndex == -1 || mainIndex == 4 || mainIndex == 8) {
					if (activity.subAdapter != null)
						activity.subAdapter.clearSort();
				} else {
					if ((activity.subAdapter != null) && (isSwitching == 0))
						activity.subAdapter.resetZuixinjiaSort();
				}
			}

		} catch (Exception ex) {

		}
	}

	// 数据刷新响应事件
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int commandID, int typeID, ArrayList<?> dataList, boolean isMsg) {
		// 设置Activity

		activity = (StockRankingHomeActivity) viewHashMap.get("activity");

		if (dataList == null) {
			if (commandID != R.string.COMMAND_PMD_MARK)
				activity.showError();

			activity.closeDialog(0);

			if (isdialogshow != 1)
				isdialogshow = 1;
		} else {

			// This unbraced if covers only the size check, so the routing below also runs for PMD
			// mark replies and for empty lists.
			if (commandID != R.string.COMMAND_PMD_MARK)
				if (dataList.size() <= 0) {
					activity.showError();
				} else {
					activity.showListView();
					// The update toast shows once after a tab change, because the restart flag is
					// cleared right after.
					if (activity.isReStartRequestBoo()) {
						activity.showUpdateToast(true);
						activity.setReStartRequestBoo(false);
					}
				}
			// 第一次进入大盘分析。第一次进入也需要维护当前的列表
			if ((StockRankingHomeActivity.isFirstView) && (commandID == R.string.COMMAND_LAYOUT_BOHAIXIANHUO)) {
				StockRankingHomeActivity.subDataList = (ArrayList<StockDataContext>) dataList;
				ChangeStockTool.getInstance().setFromActivityTag(2);
				ChangeStockTool.getInstance().setStockList(StockRankingHomeActivity.subDataList);
				Message m = Message.obtain();
				m.arg1 = R.string.COMMAND_LAYOUT_QUANQIUGUZHI;
				dpMsgHandler.sendMessage(m);
			} else {
				// 外盘、全球股指、外汇：维护当前item数据列表，然后用handler将数据传递过去
				if (!StockRankingHomeActivity.isFirstView && (commandID == R.string.COMMAND_LAYOUT_WAIPAN && activity.gettabIndex() == 4
						|| commandID == R.string.COMMAND_LAYOUT_QUANQIUGUZHI && activity.gettabIndex() == 5
						|| commandID == R.string.COMMAND_LAYOUT_WAIHUI && activity.gettabIndex() == 6)) {
					StockRankingHomeActivity.subDataList = (ArrayList<StockDataContext>) dataList;
					ChangeStockTool.getInstance().setFromActivityTag(2);
					ChangeStockTool.getInstance().setStockList(StockRankingHomeActivity.subDataList);
					Message m = new Message();
					m.what = 71;
					m.arg1 = commandID;
					dpMsgHandler.sendMessage(m);
					// subDataList is already this list, so setDataList merges the page into itself
					// and then asks msgHandler to redraw.
					this.setDataList(dataList);
				}
				isdialogshow = 0;
				// 点击子标题涨跌排序。
				if ((StockRankingHomeActivity.isFirstView == false) && (commandid == commandID)) {
					ChangeStockTool.getInstance().setFromActivityTag(2);
					ChangeStockTool.getInstance().setStockList((List) dataList);
					this.setDataList(dataList);
				}
				// Gold data is stored and shown only while isFirstView is set; every other reply
				// is passed on to the base class.
				if (StockRankingHomeActivity.isFirstView && commandID == R.string.COMMAND_GOLD_REQUEST) {
					activity.goldlistData = (List<GoldDataContext>) dataList;
					Message m = Message.obtain();
					m.arg1 = R.string.COMMAND_GOLD_REQUEST;
					dpMsgHandler.sendMessage(m);
				} else {
					super.onDataRefeshHandle(viewHashMap, commandID, typeID, dataList, isMsg);
				}
			}
		}

	}

	private void setDataList(ArrayList<?> dataList) {
		// An empty page only closes the dialog; nothing is merged and msgHandler is not posted.
		if (dataList.size() == 0) {
			activity.closeDialog(0);
			return;
		} else {
			// 维护行情list,取得当前页面数据
			// 数据列表对应的起始序号
			int dataListFirstIndex = ((StockDataContext) dataList.get(0)).getIndex();
			this.logCrrentFirstIndex = dataListFirstIndex + 1;
			// 数据列表对应的结束序号
			int dataListLastIndex = ((StockDataContext) dataList.get(dataList.size() - 1)).getIndex();
			this.logCrrentLastIndex = dataListLastIndex + 1;
			LogUtils.d("new_ranking", "dataListFirstIndex=" + dataListFirstIndex + ";logCrrentFirstIndex=" + logCrrentFirstIndex + ";dataListLastIndex=" + dataListLastIndex + ";logCrrentLastIndex=" + logCrrentLastIndex);
			// Merges only when the visible rows are within 5 of the page. Example: page 30..59,
			// firstItem 20, ItemCount 10: 20 <= 64 and 30 >= 25, so it merges; with firstItem 80,
			// 80 > 64, so the page is dropped.
			if ((StockRankingHomeActivity.firstItem <= dataListLastIndex + 5) && (StockRankingHomeActivity.ItemCount + StockRankingHomeActivity.firstItem >= dataListFirstIndex - 5)) {
				LogUtils.d("行情中心", "刷新...");
				// The total row count comes from the first row of the page.
				Utility.StockAccount = ((StockDataContext) dataList.get(0)).getTotal();
				int currentDatalistLength = StockRankingHomeActivity.subDataList.size();
				LogUtils.d("new_ranking", "StockAccount=" + Utility.StockAccount + ";currentDatalistLength=" + currentDatalistLength);
				// If the list already reaches the page start, rows are overwritten or inserted in
				// place; otherwise the page is appended in the else branch.
				if (currentDatalistLength > dataListFirstIndex) {
					deletesum = 0;

					for (int index = dataListFirstIndex; index <= dataListLastIndex; index++) {

						try {

							// While isLockSetData is true no row is written, yet deletesum still
							// counts it; only the append branch sets the lock back to false.
							if (!isLockSetData)
								if (StockRankingHomeActivity.subDataList.size() > index)
									StockRankingHomeActivity.subDataList.set(index, (StockDataContext) dataList.get(index - dataListFirstIndex));
								else
									StockRankingHomeActivity.subDataList.add(index, (StockDataContext) dataList.get(index - dataListFirstIndex));
							deletesum++;
						} catch (Exception er) {
						}
					}
					LogUtils.d("涨跌排行", "刷新：currenttab：" + mainIndex + "dataListFirstIndex:" + logCrrentFirstIndex + "dataListLastIndex：" + logCrrentLastIndex + "个数：" + deletesum);

					// A move of more than 3 rows at either end records the new window and nulls
					// every row outside it, keeping the list size so row positions stay valid.
					// Example: previous window 0..29, new page 30..59: |0 - 30| = 30 > 3, so rows
					// 0..29 and rows after 59 become null.
					if (Math.abs(dataListFirstIndexBeforeScroll - dataListFirstIndex) > 3 || Math.abs(dataListLastIndexBeforeScroll - dataListLastIndex) > 3) {
						dataListFirstIndexBeforeScroll = dataListFirstIndex;
						dataListLastIndexBeforeScroll = dataListLastIndex;
						deletesum = 0;
						// 清空当前数据段之前的条目
						for (int index = 0; index < dataListFirstIndexBeforeScroll; index++) {
							try {
								StockRankingHomeActivity.subDataList.set(index, null);
								deletesum++;
							} catch (Exception er) {
							}
						}
						logCrrentFirstIndex--;
						LogUtils.d("行情中心", "清空小于上限的数据：currenttab：" + mainIndex + "起始：1" + "终止:" + logCrrentFirstIndex + "个数：" + deletesum);
						int currentdatalistLength = StockRankingHomeActivity.subDataList.size();
						deletesum = 0;
						// 清空当前数据段之后的条目
						for (int index = dataListLastIndexBeforeScroll + 1; index < currentdatalistLength; index++) {
							try {
								StockRankingHomeActivity.subDataList.set(index, null);
								deletesum++;
							} catch (Exception er) {
							}
						}
						int logindex = logCrrentLastIndex + 1;
						LogUtils.d("行情中心", "清空大于下限的数据：currenttab：" + mainIndex + "起始：" + logindex + "终止:" + currentdatalistLength + "个数：" + deletesum);

					}

				} else {
					isLockSetData = false;
					LogUtils.d("new_ranking", "size1=" + StockRankingHomeActivity.subDataList.size() + ";size2=" + dataList.size());
					// The page is appended at the end whatever its indexes are, so positions match
					// getIndex() only when the page starts right at the current size.
					StockRankingHomeActivity.subDataList.addAll((Collection<? extends StockDataContext>) dataList);
					LogUtils.d("new_ranking", "添加更多currenttab:" + mainIndex + ";dataListFirstIndex=" + dataListFirstIndex + ";currentDatalistLength=" + currentDatalistLength + ";size=" + StockRankingHomeActivity.subDataList.size());
					// When the list is not at the top, another page is requested from
					// setFirstRefreshItem(firstItem) with getRequestNumber() rows, using the
					// command of mainIndex; for any other mainIndex request stays null and nothing
					// is queued.
					if (StockRankingHomeActivity.firstItem != 0) {
						// 请求添加更多
						ActivityRequestContext request = null;
						// This local shadows the static commandid, so the switch below never
						// changes the tab's command.
						int commandid = 0;
						switch (mainIndex) {
						case 0:
							commandid = R.string.COMMAND_LAYOUT_DSS;
							request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock, requestSort, requestType, StockRankingHomeActivity.setFirstRefreshItem(StockRankingHomeActivity.firstItem), StockRankingHomeActivity.getRequestNumber());
							break;
						case 1:
							commandid = R.string.COMMAND_LAYOUT_ZSS;
							request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock, requestSort, requestType, StockRankingHomeActivity.setFirstRefreshItem(StockRankingHomeActivity.firstItem), StockRankingHomeActivity.getRequestNumber());
							break;
						case 2:
							request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_SQS, requestBlock, requestSort, requestType, StockRankingHomeActivity.setFirstRefreshItem(StockRankingHomeActivity.firstItem), StockRankingHomeActivity.getRequestNumber());
							break;
						case 3:

							switch (subIndex) {
							case 0:

								commandid = R.string.COMMAND_LAYOUT_ZJS;

								break;
							case 1:

								commandid = R.string.COMMAND_LAYOUT_ZJS;

								break;
							default:
								break;
							}
							request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock, requestSort, requestType, StockRankingHomeActivity.setFirstRefreshItem(StockRankingHomeActivity.firstItem), StockRankingHomeActivity.getRequestNumber());
							break;
						}
						LogUtils.d("stockranking", "添加更多之后请求的刷新firstVItem:" + StockRankingHomeActivity.firstItem + "lastVItem:" + (StockRankingHomeActivity.firstItem + StockRankingHomeActivity.ItemCount) + "刷新上限：" + StockRankingHomeActivity.setFirstRefreshItem(StockRankingHomeActivity.firstItem) + "刷新下限：" + (StockRankingHomeActivity.setLastRefreshItem((StockRankingHomeActivity.firstItem + StockRankingHomeActivity.ItemCount)) + 1));
						if (request != null) {
							request.setNeedRefresh(true);
							activity.addRequestToRequestCache(request);
						}
					}

				}

				// Posted after both branches; the last bound is sent as last + 1, which msgHandler
				// compares with firstItem + ItemCount.
				Message m = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("dataListFirstIndexBeforeScroll", dataListFirstIndexBeforeScroll);
				bundle.putInt("dataListLastIndexBeforeScroll", dataListLastIndexBeforeScroll + 1);
				m.setData(bundle);
				this.msgHandler.sendMessage(m);

			} else {
				// When the page is too far from the view, nothing is merged, msgHandler is not
				// posted and the dialog is not closed here.
				LogUtils.d("行情中心", "停止刷新");
			}
		}

	}

	private ImageView arrowprice;
	private ImageView arrowzhangdie;
	private ImageView arrowbuyprice;
	private ImageView arrowbuyvol;
	private ImageView arrowsellprice;
	private ImageView arrowsellvol;
	private ImageView arrowvol;
	private ImageView arrowjinkaipan;
	private ImageView arrowzuojiesuan;
	private ImageView arrowzuigaojia;
	private ImageView arrowzuidijia;
	private ImageView arrowchicangliang;
	private ImageView arrowzengcang;
	private ImageView arrowxianshou;
	private ImageView arrowzhangdiefu;
	private ImageView arrowdatetime;

	/**
	 * Looks up 16 arrow views in the nested "viewHashMapObj" map and keeps them in fields for
	 * updateArrowBtn, so it must run first. Fourteen of them are made visible with the neutral
	 * arrow; arrowzhangdiefu and arrowdatetime are fetched but left unchanged.
	 */
	private void setVisible(HashMap<String, Object> param) {
		HashMap<String, Object> viewHashMapobj = (HashMap<String, Object>) param.get("viewHashMapObj");

		arrowprice = (ImageView) viewHashMapobj.get("arrowprice");
		arrowzhangdie = (ImageView) viewHashMapobj.get("arrowzhangdie");
		arrowbuyprice = (ImageView) viewHashMapobj.get("arrowbuyprice");
		arrowbuyvol = (ImageView) viewHashMapobj.get("arrowbuyvol");
		arrowsellprice = (ImageView) viewHashMapobj.get("arrowsellprice");
		arrowsellvol = (ImageView) viewHashMapobj.get("arrowsellvol");
		arrowvol = (ImageView) viewHashMapobj.get("arrowvol");
		arrowjinkaipan = (ImageView) viewHashMapobj.get("arrowjinkaipan");
		arrowzuojiesuan = (ImageView) viewHashMapobj.get("arrowzuojiesuan");
		arrowzuigaojia = (ImageView) viewHashMapobj.get("arrowzuigaojia");
		arrowzuidijia = (ImageView) viewHashMapobj.get("arrowzuidijia");
		arrowchicangliang = (ImageView) viewHashMapobj.get("arrowchicangliang");
		arrowzengcang = (ImageView) viewHashMapobj.get("arrowzengcang");
		arrowxianshou = (ImageView) viewHashMapobj.get("arrowxianshou");
		arrowzhangdiefu = (ImageView) viewHashMapobj.get("arrowzhangdiefu");
		arrowdatetime = (ImageView) viewHashMapobj.get("arrowdatetime");

		arrowprice.setVisibility(View.VISIBLE);
		arrowzhangdie.setVisibility(View.VISIBLE);
		arrowbuyprice.setVisibility(View.VISIBLE);
		arrowbuyvol.setVisibility(View.VISIBLE);
		arrowsellprice.setVisibility(View.VISIBLE);
		arrowsellvol.setVisibility(View.VISIBLE);
		arrowvol.setVisibility(View.VISIBLE);
		arrowjinkaipan.setVisibility(View.VISIBLE);
		arrowzuojiesuan.setVisibility(View.VISIBLE);
		arrowzuigaojia.setVisibility(View.VISIBLE);
		arrowzuidijia.setVisibility(View.VISIBLE);
		arrowchicangliang.setVisibility(View.VISIBLE);
		arrowzengcang.setVisibility(View.VISIBLE);
		arrowxianshou.setVisibility(View.VISIBLE);

		arrowprice.setBackgroundResource(R.drawable.arrow);
		arrowzhangdie.setBackgroundResource(R.drawable.arrow);
		arrowbuyprice.setBackgroundResource(R.drawable.arrow);
		arrowbuyvol.setBackgroundResource(R.drawable.arrow);
		arrowsellprice.setBackgroundResource(R.drawable.arrow);
		arrowsellvol.setBackgroundResource(R.drawable.arrow);
		arrowvol.setBackgroundResource(R.drawable.arrow);
		arrowjinkaipan.setBackgroundResource(R.drawable.arrow);
		arrowzuojiesuan.setBackgroundResource(R.drawable.arrow);
		arrowzuigaojia.setBackgroundResource(R.drawable.arrow);
		arrowzuidijia.setBackgroundResource(R.drawable.arrow);
		arrowchicangliang.setBackgroundResource(R.drawable.arrow);
		arrowzengcang.setBackgroundResource(R.drawable.arrow);
		arrowxianshou.setBackgroundResource(R.drawable.arrow);

	}

	/*
	 * 点击子标题进行按钮排序
	 */

	public void onClickBtnSort(View view, HashMap<String, Object> param) {
		// Runs only on a sortable tab (mainIndex 0 to 3 or 7 and above) and only once the list has
		// stopped scrolling; other clicks do nothing.
		if ((mainIndex != -1) && (mainIndex != 4) && (mainIndex != 5) && (mainIndex != 6)
				&& StockRankingHomeActivity.isListViewScrollStop) {

			activity = (StockRankingHomeActivity) param.get("activity");
			activity.clearDataSource();
			dataListFirstIndexBeforeScroll = 0;
			dataListLastIndexBeforeScroll = 0;

			setVisible(param);

			int sType = (Integer) param.get("sortType");

			// A new column sets requestType to 1 before updateArrowBtn flips it, so the first
			// request is descending. Example: current sort 4, click 14: type becomes 1, the arrow
			// shows arrow_rfall and type becomes 0; a second click on 14 shows arrow_grise and
			// sends type 1.
			if (requestSort != sType)
				requestType = 1;
			requestSort = sType;

			activity.showDialog(0);

			updateArrowBtn();

			// Reuses the command and block of the last onItemClick and restarts from row 0 with a
			// count of 30.
			ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock, requestSort, requestType, 0, 30);
			request.setNeedRefresh(true);
			activity.addRequestToRequestCache(request);
		}

	}

	/**
	 * Maps requestSort to its column arrow and flips requestType: 1 becomes 0 with arrow_rfall, 0
	 * becomes 1 with arrow_grise. An unmapped sort such as 6 changes no arrow and keeps
	 * requestType as it is.
	 */
	private void updateArrowBtn() {
		ImageView btn = null;

		switch (requestSort) {
		case 4:
			btn = arrowprice;
			break;

		case 14:
			btn = arrowzhangdie;
			break;
		case 7:
			btn = arrowbuyprice;
			break;
		case 31:
			btn = arrowbuyvol;
			break;
		case 8:
			btn = arrowsellprice;
			break;
		case 32:
			btn = arrowsellvol;
			break;
		case 5:
			btn = arrowvol;
			break;
		case 1:
			btn = arrowjinkaipan;
			break;
		case 30:
			btn = arrowzuojiesuan;
			break;
		case 2:
			btn = arrowzuigaojia;
			break;
		case 3:
			btn = arrowzuidijia;
			break;
		case 9:
			btn = arrowchicangliang;
			break;
		case 23:
			btn = arrowzengcang;
			break;
		case 11:
			btn = arrowxianshou;
			break;
		default:
			break;
		}

		if (btn != null) {
			btn.setVisibility(View.VISIBLE);
			if (requestType == 1) {
				btn.setBackgroundResource(R.drawable.arrow_rfall);
				requestType = 0;
			} else {
				btn.setBackgroundResource(R.drawable.arrow_grise);
				requestType = 1;
			}
		}
	}

	/*
	 * 点击左边返回上一个标签
	 * 
	 */
	public void onClickStockLeft(View v, HashMap<String, Object> param) {
		// Goes to the previous sub-tab with wrap-around: with 14 menu entries and subIndex 0, it
		// moves to 13. It then runs onItemClick with isSwitching 1, so the current sort is kept; a
		// subIndex beyond the menu does nothing.
		activity = (StockRankingHomeActivity) param.get("activity");
		ArrayList<ListViewMenu> dataSource = activity.initMenu(mainIndex);
		if (dataSource != null && dataSource.size() >= 0 && subIndex < dataSource.size()) {
			if (subIndex == 0) {
				subIndex = dataSource.size() - 1;
			} else
				subIndex--;
			activity.initSecondView(v, subIndex);
			String code = mainIndex + "_" + subIndex;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("tabType", code);
			params.put("activity", activity);
			params.put("isSwitching", 1);
			onItemClick(v, params);
		}
	}

	/*
	 * 点击右边返回下一个标签的列表
	 */

	public void onClickStockRight(View v, HashMap<String, Object> param) {
		// Goes to the next sub-tab, wrapping from the last entry back to 0, then runs onItemClick
		// with isSwitching 1 like the left handler.
		activity = (StockRankingHomeActivity) param.get("activity");
		ArrayList<ListViewMenu> dataSource = activity.initMenu(mainIndex);
		if (dataSource != null && dataSource.size() >= 0 && subIndex < dataSource.size()) {
			if ((dataSource.size() - 1 == subIndex))
				subIndex = 0;
			else
				subIndex++;
			activity.initSecondView(v, subIndex);
			String code = mainIndex + "_" + subIndex;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("tabType", code);
			params.put("activity", activity);
			params.put("isSwitching", 1);
			onItemClick(v, params);
		}
	}

	// 涨跌排名的按钮排序
	public void changeRankingType(int position, int count) {
		// 设置排序递增或者递减
		if (count == 1)
		// 在递减和递增排序中切换,点击一次，升序；再点击一次，降序，又点击一次，升序
			if (requestType == 0)
				requestType = 1;
			else
				requestType = 0;

		Collections.sort(StockRankingHomeActivity.subDataList, new StockComparator(position));
		onMyDataRefesh();
	}

	/**
	 * Pushes subDataList into subAdapter; activity must already be set by an earlier handler.
	 */
	private void onMyDataRefesh() {
		activity.subAdapter.setitems(StockRankingHomeActivity.subDataList);
		activity.subAdapter.notifyDataSetChanged();
	}

	// 统计排行榜，颜色恢复
	public static void initColumn() {
		int i = 0;
		while (i < 7) {
			StockRankingHomeEventImpl.stockrankingflag_zdf[i][1] = 1;
			StockRankingHomeEventImpl.stockrankingflag[i][1] = 0;
			i++;
		}

	}

	// 设置比较器,排序用
	class StockComparator implements Comparator<StockDataContext> {
		private int sortType;

		StockComparator(int type) {
			this.sortType = type;
		}

		public int compare(StockDataContext o1, StockDataContext o2) {
			int flag = o1 == null ? (o2 == null ? 0 : 1) : -1;
			// 进行数据比较
			// 比较器的实现，要根据Column而变化
			// 从接口中取得的值为字符串

			if ((o1 != null) && (o2 != null)) {
				int i = 0;
				switch (sortType) {
				case -2:
					i = 4;
					break;
				case -1:
					i = 5;
					break;
				case 0:
					i = 6;
					break;
				case 1:
					i = 7;
					break;
				case 2:
					i = 8;
					break;
				case 3:
					i = 9;
					break;
				case 4:
					i = 16;
					break;
				case 5:
					i = 17;
					break;
				case 6:
					i = 18;
					break;
				case 7:
					i = 19;
					break;
				case 8:
					i = 20;
					break;
				case 9:
					i = 21;
					break;
				case 10:
					i = 22;
					break;
				default:
					break;
				}

				float stockPrice1 = 0.0F;
				float stockPrice2 = 0.0F;
				String price_1 = o1.getAttributeByID(i);
				String price_2 = o2.getAttributeByID(i);

				// Empty strings count as 0.0; a non-numeric string makes parseFloat throw
				// NumberFormatException, which ends Collections.sort.
				if (!"".equals(price_1))
					stockPrice1 = Float.parseFloat(price_1);
				if (!"".equals(price_2))
					stockPrice2 = Float.parseFloat(price_2);

				// 排名比较字段
				flag = 0;
				// requestType 1 sorts ascending and 0 sorts descending. Null rows are ordered
				// after all non-null rows.
				if (StockRankingHomeEventImpl.requestType == 1) {
					flag = Float.compare(stockPrice1, stockPrice2);
				} else if (StockRankingHomeEventImpl.requestType == 0) {
					flag = Float.compare(stockPrice2, stockPrice1);
				}
			}

			return flag;
		}

	}

	/**
	 * Shows a network-error prompt whose confirm button runs positiveButtonListener; it needs
	 * activity to be set.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("网络异常，退出排行界面 ");

		builder.setTitle("提示");
		builder.setPositiveButton("确 定", positiveButtonListener);

		builder.create().show();
	}

	/**
	 * Dismisses the prompt, sets isdialogshow back to 0 and finishes the activity, which closes
	 * the ranking screen.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			isdialogshow = 0;
			activity.finish();

		}

	};
}

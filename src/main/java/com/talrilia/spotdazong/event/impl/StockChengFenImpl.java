/*
 * Handles server replies and column-header clicks for a stock list screen whose rows sit in the
 * static StockChengFenActivity.subDataList. onDataRefeshHandle receives each reply, and for the
 * constituent command it passes the rows to setDataList. setDataList writes each row at the index
 * carried by its StockDataContext, nulls slots outside the window when the window moves, and posts
 * the window bounds to msgHandler. msgHandler refreshes the adapter only while the visible rows
 * still fall inside that window. The click handlers pick a sort code in requestSort, and
 * changeRankingType flips requestType, empties the list and queues a new request. Both values are
 * static and shared until initColumn resets them.
 */
package com.talrilia.spotdazong.event.impl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.StockChengFenActivity;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.ChangeStockTool;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.spotdazong.util.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 行情中心事件
 */
public class StockChengFenImpl extends SystemMenuBasicEventImpl {
	/**
	 * Reassigned from the incoming map on every data callback and click, so it refers to the
	 * screen that called in last. msgHandler and changeRankingType use it.
	 */
	private StockChengFenActivity activity;

	public static String requestCode;

	// 标识上一次查看的涨跌统计方向
	public static int[][] stockrankingflag_zdf = { { 0, 1 }, { 1, 1 },
			{ 2, 1 }, { 3, 1 }, { 4, 1 }, { 5, 1 }, { 6, 1 } };

	// 标识上一次查看的指标类型
	public static int[][] stockrankingflag = { { 0, 0 }, { 1, 0 }, { 2, 0 },
			{ 3, 0 }, { 4, 0 }, { 5, 0 }, { 6, 0 } };

	// 各个指标的名称
	public static String[] name = { "涨  跌", "换  手", "成交量", "成交额", "量  比",
			"涨  速", "震  幅", "昨  收" };

	// 当前排序类型和排序指标
	public static int requestSort = 14;
	/**
	 * requestSort is a sort code and requestType is 0 or 1, flipped by changeRankingType. A type
	 * of 1 shows arrow_rfall and 0 shows arrow_grise. initColumn restores code 14 with type 1.
	 */
	public static int requestType = 1;

	// 各项指标上的小箭头
	private ImageView arrowprice, arrowzd, arrowzdf, arrowhs, arrowcjl,
			arrowcje, arrowlb, arrowzhangs, arrowzf, arrowzuos;
	/**
	 * Column index picked in onClickHs, from 0 to 7; index 7 sends no request.
	 */
	private int btnid = -1;
	// 是否处在数据刷新状态
	private boolean isLockSetData = false;

	private int deletesum;
	// 列表上一个位置的item下标值
	private int dataListFirstIndexBeforeScroll, dataListLastIndexBeforeScroll;
	/**
	 * One-based copies of the first and last index of the latest reply, kept for logging.
	 */
	private int logCrrentFirstIndex, logCrrentLastIndex;
	private Button hs;
	/**
	 * Set to 1 after a null reply and back to 0 when data arrives.
	 */
	private int isdialogshow = 0;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {

		// Both views are read from the map on each call, so the latest screen's references are
		// used.
		activity = (StockChengFenActivity) viewHashMap.get("activity");
		hs = (Button) viewHashMap.get("hs");

		// 初始化值
		dataListFirstIndexBeforeScroll = dataListLastIndexBeforeScroll = 0;

		// A null list closes dialog 0 and skips the base handler. An empty list for the
		// constituent command shows the error view and still goes through setDataList, which
		// returns at once.
		if (dataList == null) {
			activity.closeDialog(0);
			if (isdialogshow != 1) {
				isdialogshow = 1;
			}
		} else {

			isdialogshow = 0;
			// 成分股列表
			if (requestID == R.string.COMMAND_LAYOUT_CHENGFEN) {
				if (dataList.size() <= 0) {
					activity.showError();
				} else {
					activity.showListView();
					// When a restarted request was pending, the update toast is shown once and the
					// flag is cleared so later refreshes don't repeat it.
					if (activity.isReStartRequestBoo()) {
						activity.showUpdateToast(true);
						activity.setReStartRequestBoo(false);
					}
				}
				// 设数据
				setDataList(dataList);
				// ChangeStockTool gets tag 6 and the raw reply list, not the merged subDataList.
				ChangeStockTool.getInstance().setFromActivityTag(6);
				ChangeStockTool.getInstance().setStockList((List) dataList);
			}

			// The base handler runs for every non-null reply, after the constituent branch.
			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
					isRefresh);
		}
	}

	/**
	 * 为表格设置数据
	 * 
	 * @param dataList
	 */
	private void setDataList(ArrayList<?> dataList) {
		// 空结果没有下标可用
		if (dataList.isEmpty()) {
			return;
		}
		// 本次请求的数据在列表中开始位置（标识）
		int dataListFirstIndex = ((StockDataContext) dataList.get(0))
				.getIndex();

		// 用于日志
		logCrrentFirstIndex = dataListFirstIndex + 1;

		// 本次请求的数据在列表中结束位置（标识）
		int dataListLastIndex = ((StockDataContext) dataList.get(dataList.size() - 1))
				.getIndex();

		// 用于日志
		logCrrentLastIndex = dataListLastIndex + 1;

		// 如果请求返回的下标，没有落在当前可见区域内，则忽略该请求结果
		if (StockChengFenActivity.firstItem <= dataListLastIndex + 5
				&& StockChengFenActivity.firstItem
						+ StockChengFenActivity.ItemCount >= dataListFirstIndex - 5) {

			// Window test example: with firstItem 40 and ItemCount 10, a reply for 30 to 39 passes
			// (40 <= 44 and 50 >= 25). A reply for 60 to 89 fails because 50 < 55. The total from
			// the first row is stored as the overall row count.
			Utility.StockAccount = ((StockDataContext) dataList.get(0))
					.getTotal();

			// 如果item数字大于开始下标
			if (StockChengFenActivity.subDataList.size() > dataListFirstIndex) {

				// 此次插入的数据位数
				deletesum = 0;

				// Entries with a matching index are overwritten in place. If i is past the end,
				// the entry is appended instead.
				for (int i = dataListFirstIndex; i <= dataListLastIndex; i++) {

					// Each exception is swallowed so one bad slot does not stop the remaining
					// rows. While isLockSetData is true, nothing is written but deletesum still
					// counts.
					try {

						if (!isLockSetData) {

							if (i < StockChengFenActivity.subDataList.size()) {
								// Reply row i - dataListFirstIndex goes to slot i. For example, a
								// first index of 30 puts dataList[0] at slot 30.
								StockChengFenActivity.subDataList.set(i,
										(StockDataContext) dataList.get(i
												- dataListFirstIndex));
							} else {
								StockChengFenActivity.subDataList.add(
										(StockDataContext) dataList.get(i
												- dataListFirstIndex));
							}
						}

						deletesum++;
					} catch (Exception e) {

					}
				}

				// 上一次的请求和当前请求的列表差值超过3位则刷新
				if ((Math.abs(dataListFirstIndexBeforeScroll
						- dataListFirstIndex) > 3)
						|| Math.abs(dataListLastIndexBeforeScroll
								- dataListLastIndex) > 3) {

					// onDataRefeshHandle zeroes both before-scroll indices before calling here, so
					// the comparison is against 0. A reply for 30 to 59 enters this branch, while
					// one for 0 to 2 does not.
					dataListFirstIndexBeforeScroll = dataListFirstIndex;
					dataListLastIndexBeforeScroll = dataListLastIndex;

					deletesum = 0;

					// 将之前可视区域上面的数据删除
					for (int i = 0; i < dataListFirstIndexBeforeScroll; i++) {

						try {

							// Slots before the new window are set to null rather than removed, so
							// later rows keep their indices and the list size does not change.
							StockChengFenActivity.subDataList.set(i, null);
							deletesum++;
						} catch (Exception e) {

						}
					}

					// Brings the logged first index back to the zero-based value.
					logCrrentFirstIndex--;

					// 获取当前列表数据的长度
					int currentdatalistLength = StockChengFenActivity.subDataList
							.size();

					deletesum = 0;

					// 将之前可视区域下面的数据删除
					for (int i = dataListLastIndexBeforeScroll + 1; i < currentdatalistLength; i++) {

						try {

							// Slots after the window's last index up to the current end are nulled
							// as well. For example, a window of 30 to 59 in a list of 100 clears
							// 60 to 99.
							StockChengFenActivity.subDataList.set(i, null);
							deletesum++;
						} catch (Exception e) {

						}
					}

					int nextLastIndex = logCrrentLastIndex + 1;
				}

			} else {

				// Reached when subDataList has no slot at the first index yet. The lock is
				// released and the rows are appended in order. They land at their own indices only
				// when the size equals dataListFirstIndex, as after changeRankingType empties the
				// list and a reply starting at 0 arrives.
				isLockSetData = false;

				StockChengFenActivity.subDataList
						.addAll((Collection<? extends StockDataContext>) dataList);

				// If the list is not scrolled to the top, a fresh request with the current sort
				// code and direction is queued for refresh.
				if (StockChengFenActivity.firstItem != 0) {

					// 重新请求列表数据
					ActivityRequestContext request = SystemRequestCommand
							.getMultiSnapShotRequestContext(
									R.string.COMMAND_LAYOUT_CHENGFEN,
									StockChengFenActivity.innerCode_,
									requestSort, requestType, 0, 30);

					request.setNeedRefresh(true);
					activity.addRequestToRequestCache(request);
				}
			}

			Message m = new Message();
			Bundle data = new Bundle();

			data.putInt("dataListFirstIndexBeforeScroll",
					dataListFirstIndexBeforeScroll);
			// The last bound is sent one past the window's last index, so msgHandler's check
			// treats it as an exclusive end. For example, last 59 is sent as 60, and firstItem 50
			// with ItemCount 10 gives 60 <= 60, which passes.
			data.putInt("dataListLastIndexBeforeScroll",
					dataListLastIndexBeforeScroll + 1);
			m.setData(data);

			msgHandler.sendMessage(m);

		} else {
			// The reply lies outside the visible window and is dropped with only a debug log.
			LogUtils.d("\u884C\u60C5\u4E2D\u5FC3", "\u505C\u6B62\u5237\u65B0");

		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates this object. It refreshes the adapter only when rows firstItem to firstItem +
	 * ItemCount lie inside the posted bounds; otherwise it just closes dialog 0.
	 */
	@SuppressLint("HandlerLeak")
	Handler msgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Bundle data = msg.getData();
			int first = data.getInt("dataListFirstIndexBeforeScroll");
			int last = data.getInt("dataListLastIndexBeforeScroll");

			if (StockChengFenActivity.firstItem >= first
					&& StockChengFenActivity.firstItem
							+ StockChengFenActivity.ItemCount <= last) {

				LogUtils.d("\u884C\u60C5\u4E2D\u5FC3", "\u66F4\u65B0");
				try {

					// Adapter errors are swallowed. Dialog 0 closes here only if setitems and
					// notifyDataSetChanged both succeed.
					activity.subAdapter
							.setitems(StockChengFenActivity.subDataList);
					activity.subAdapter.notifyDataSetChanged();

					activity.closeDialog(0);

				} catch (Exception e) {

				}

				super.handleMessage(msg);

			} else {
				LogUtils.d("\u884C\u60C5\u4E2D\u5FC3", "\u66F4\u65B0\u5F02\u5E38\u8FD4\u56DE");

				activity.closeDialog(0);
			}
		}
	};

	/**
	 * 现价点击，请求排序情况
	 * 
	 * @param view
	 * @param param
	 */
	@SuppressWarnings("unchecked")
	public void onClickPrice(View view, HashMap<String, Object> param) {

		// 点击时，listview停止滑动才能点击
		if (StockChengFenActivity.isListViewScrollStop) {

			// Clicks are ignored while the list is still scrolling. The ten arrow views are looked
			// up again from the view map, and all but the price arrow are hidden.
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
					.get("viewHashMapObj");
			activity = (StockChengFenActivity) param.get("activity");

			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
			arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
			arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
			arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
			arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
			arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
			arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
			arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
			arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");
			arrowprice.setVisibility(View.VISIBLE);
			arrowzd.setVisibility(View.INVISIBLE);
			arrowzdf.setVisibility(View.INVISIBLE);
			arrowhs.setVisibility(View.INVISIBLE);
			arrowcjl.setVisibility(View.INVISIBLE);
			arrowcje.setVisibility(View.INVISIBLE);
			arrowlb.setVisibility(View.INVISIBLE);
			arrowzhangs.setVisibility(View.INVISIBLE);
			arrowzf.setVisibility(View.INVISIBLE);
			arrowzuos.setVisibility(View.INVISIBLE);

			// 判断标志位和requestType的值，如果上次的请求与这次的不一样要重置为0
			if (requestSort != 4) {
				// Switching to code 4 from another column sets the type to 0, so the flip in
				// changeRankingType turns it into 1. A repeat click on price flips the current
				// direction instead.
				requestType = 0;
			}
			requestSort = 4;

			// 更改标识
			activity.showDialog(0);
			changeRankingType();

			// The arrow follows the direction after the flip: 1 gives arrow_rfall and 0 gives
			// arrow_grise.
			arrowprice.setVisibility(View.VISIBLE);
			if (requestType == 1) {

				arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
			} else {

				arrowprice.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}

	/**
	 * Tags zd, hs, cjl, cje, lb, zhangs and zf select codes 14, 25, 5, 6, 21, 16 and 17. A tag of
	 * zuos returns before anything changes.
	 */
	public void onClickHs(View view, HashMap<String, Object> param) {
		// 点击时，listview停止滚动才能点击
		if (StockChengFenActivity.isListViewScrollStop) {

			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
					.get("viewHashMapObj");
			activity = (StockChengFenActivity) param.get("activity");

			// The view's tag must be non-null; its string form picks the column.
			String viewObj = view.getTag().toString();
			if ("zuos".equals(viewObj)) {
				return;
			} else {

				arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
				arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
				arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
				arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
				arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
				arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
				arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
				arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
				arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
				arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");

				arrowprice.setVisibility(View.INVISIBLE);
				arrowzdf.setVisibility(View.INVISIBLE);
				arrowzd.setVisibility(View.INVISIBLE);
				arrowhs.setVisibility(View.INVISIBLE);
				arrowcjl.setVisibility(View.INVISIBLE);
				arrowcje.setVisibility(View.INVISIBLE);
				arrowlb.setVisibility(View.INVISIBLE);
				arrowzhangs.setVisibility(View.INVISIBLE);
				arrowzf.setVisibility(View.INVISIBLE);
				arrowzuos.setVisibility(View.INVISIBLE);

				// tempArrow defaults to the zd arrow. A tag that matches no branch therefore
				// reuses the stored column index from stockrankingflag[0][1] but shows the zd
				// arrow.
				ImageView tempArrow = arrowzd;

				// 涨跌幅
				if ("zd".equals(viewObj)) {
					// 记录点击类型
					stockrankingflag[0][1] = 0;
					arrowzd.setVisibility(View.VISIBLE);
					tempArrow = arrowzd;

					// 如果排序指标改变，重置排序类型
					if (requestSort != 14) {
						requestType = 0;
					}
					requestSort = 14;
				}

				// 换手
				else if ("hs".equals(viewObj)) {
					stockrankingflag[0][1] = 1;
					arrowhs.setVisibility(View.VISIBLE);
					tempArrow = arrowhs;

					// 如果排序指标改变，重置排序类型
					if (requestSort != 25) {
						requestType = 0;
					}
					requestSort = 25;
				}

				// 成交量
				else if ("cjl".equals(viewObj)) {
					stockrankingflag[0][1] = 2;
					arrowcjl.setVisibility(View.VISIBLE);
					tempArrow = arrowcjl;

					// 如果排序指标改变，重置排序类型
					if (requestSort != 5) {
						requestType = 0;
					}
					requestSort = 5;

				}

				// 成交额
				else if ("cje".equals(viewObj)) {
					stockrankingflag[0][1] = 3;
					arrowcje.setVisibility(View.VISIBLE);
					tempArrow = arrowcje;

					// 如果排序指标改变，重置排序类型
					if (requestSort != 6) {
						requestType = 0;
					}
					requestSort = 6;

				}

				// 量比
				else if ("lb".equals(viewObj)) {
					stockrankingflag[0][1] = 4;
					arrowlb.setVisibility(View.VISIBLE);
					tempArrow = arrowlb;

					// 如果排序指标改变，重置排序类型
					if (requestSort != 21) {
						requestType = 0;
					}

					requestSort = 21;
				}

				// 涨速
				else if ("zhangs".equals(viewObj)) {
					stockrankingflag[0][1] = 5;
					arrowzhangs.setVisibility(View.VISIBLE);
					tempArrow = arrowzhangs;

					// 如果排序指标改变，重置排序类型
					if (requestSort != 16) {
						requestType = 0;
					}

					requestSort = 16;

				}

				// 震幅
				else if ("zf".equals(viewObj)) {
					stockrankingflag[0][1] = 6;
					arrowzf.setVisibility(View.VISIBLE);
					tempArrow = arrowzf;
					// 如果排序指标改变，重置排序类型
					if (requestSort != 17) {
						requestType = 0;
					}
					requestSort = 17;

				}

				// 昨收
				else if ("zuos".equals(viewObj)) {

					stockrankingflag[0][1] = 7;
					arrowzuos.setVisibility(View.VISIBLE);
					tempArrow = arrowzuos;
				}

				// The stored column index maps back to the same code set in the matched branch.
				// For an unmatched tag, it yields the code of the last stored column.
				btnid = stockrankingflag[0][1];

				switch (btnid) {
				case 0:
					requestSort = 14;
					break;

				case 1:
					requestSort = 25;
					break;

				case 2:
					requestSort = 5;
					break;

				case 3:
					requestSort = 6;
					break;

				case 4:
					requestSort = 21;
					break;

				case 5:
					requestSort = 16;
					break;

				case 6:
					requestSort = 17;
					break;

				default:
					break;

				}

				// The arrow is shown and the loading dialog opened. changeRankingType then flips
				// the direction and re-requests the list, and the arrow image is chosen from the
				// new direction.
				if (btnid != 7) {

					tempArrow.setVisibility(View.VISIBLE);

					activity.showDialog(0);

					changeRankingType();

					if (requestType == 1) {

						tempArrow.setBackgroundResource(R.drawable.arrow_rfall);
					} else {

						tempArrow.setBackgroundResource(R.drawable.arrow_grise);
					}
				}
			}
		}
	}

	/**
	 * 涨跌幅排序点击事件
	 * 
	 * @param view
	 * @param param
	 */
	@SuppressWarnings("unchecked")
	public void onClickZdf(View view, HashMap<String, Object> param) {
		// 点击时，listview停止滑动才能点击
		if (StockChengFenActivity.isListViewScrollStop) {

			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
					.get("viewHashMapObj");

			activity = (StockChengFenActivity) param.get("activity");

			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
			arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
			arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
			arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
			arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
			arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
			arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
			arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
			arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");

			arrowprice.setVisibility(View.INVISIBLE);
			arrowzdf.setVisibility(View.VISIBLE);
			arrowzd.setVisibility(View.INVISIBLE);
			arrowhs.setVisibility(View.INVISIBLE);
			arrowcjl.setVisibility(View.INVISIBLE);
			arrowcje.setVisibility(View.INVISIBLE);
			arrowlb.setVisibility(View.INVISIBLE);
			arrowzhangs.setVisibility(View.INVISIBLE);
			arrowzf.setVisibility(View.INVISIBLE);
			arrowzuos.setVisibility(View.INVISIBLE);

			// This local shadows the btnid field and reads stockrankingflag_zdf[0][1], which
			// starts at 1 and is reset to 1 by initColumn. While it is 1, the branch with code 15
			// is taken.
			int btnid = stockrankingflag_zdf[0][1];

			// 涨跌幅序号
			if (btnid == 0) {
				requestSort = 14;

				if (requestSort != 14) {

					requestType = 0;
				}
			}
			// 跌涨幅序号
			else {

				// Moving to code 15 from another code resets the type to 0, so the flip yields 1.
				// Repeat clicks then alternate the direction.
				if (requestSort != 15) {

					requestType = 0;
				}

				requestSort = 15;

			}

			// 更改标识，请求新排序的行情

			activity.showDialog(0);
			changeRankingType();

			arrowzdf.setVisibility(View.VISIBLE);

			if (requestType == 1) {

				arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);

			} else {
				arrowzdf.setBackgroundResource(R.drawable.arrow_grise);
			}

		}

	}

	/**
	 * 改变请求的排序类型
	 */
	public void changeRankingType() {

		// Blocks setDataList from writing rows until a reply reaches its append branch. After the
		// list is emptied below, the next reply starting at index 0 goes there and clears the
		// lock.
		isLockSetData = true;

		// Value 0 becomes 1, and any other value becomes 0.
		if (requestType == 0) {
			requestType = 1;
		} else {
			requestType = 0;
		}

		StockChengFenActivity.initListViewItem();

		// 清空上次的请求结果缓存
		StockChengFenActivity.subDataList.removeAll(StockChengFenActivity.subDataList);

		// The adapter gets the now-empty list, so old rows disappear before the new request is
		// queued.
		activity.subAdapter.setitems(StockChengFenActivity.subDataList);
		activity.subAdapter.notifyDataSetChanged();
		// Requests the constituent command with the current code and direction, passing the
		// arguments 0 and 30, marked for refresh.
		ActivityRequestContext request = SystemRequestCommand
				.getMultiSnapShotRequestContext(
						R.string.COMMAND_LAYOUT_CHENGFEN,
						StockChengFenActivity.innerCode_, requestSort,
						requestType, 0, 30);
		request.setNeedRefresh(true);
		activity.addRequestToRequestCache(request);
	}

	/**
	 * Opens the next screen for the tapped row. Attributes 1, 2 and 3 supply the inner code, stock
	 * code and name, and the stock mark is empty. The slot at position must be non-null, since
	 * setDataList can null rows outside the window.
	 */
	public void onSubItemClick(View view, HashMap<String, Object> param) {
		activity = (StockChengFenActivity) param.get("activity");

		int position = (Integer) param.get("position");

		String innerCode = StockChengFenActivity.subDataList.get(position)
				.getAttributeByID(1);
		String name = StockChengFenActivity.subDataList.get(position)
				.getAttributeByID(3);
		String stockCode = StockChengFenActivity.subDataList.get(position)
				.getAttributeByID(2);
		String stockMark = "";

		// 设请求参数
		activity.setRequestParams(stockMark);
		ActivityRequestContext contxt = SystemRequestCommand
				.getTimeContentRequestContext(
						activity.getRequestCommand(), innerCode, stockCode,
						name, stockMark);
		contxt.setNeedRefresh(true);
		activity.moveNextActivityForChengFen(activity.getRequestClass(),
				contxt, Utility.DEFAULT_MOVETYEP);

	}

	/**
	 * 初始化各列参数
	 */
	public static void initColumn() {
		// Restores all seven entries of both flag tables, and sets the shared sort back to code 14
		// with type 1.
		for (int i = 0; i < 7; i++) {

			stockrankingflag_zdf[i][1] = 1;
			stockrankingflag[i][1] = 0;
			requestType = 1;
			requestSort = 14;
		}
	}

}

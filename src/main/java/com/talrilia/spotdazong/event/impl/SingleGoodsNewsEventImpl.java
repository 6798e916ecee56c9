/*
 * Drives the news and notice list screen for a single fund or bond. The two click handlers switch
 * the activity's current command, reset it to page 1, show dialog 0, and queue a request built
 * from the command and stock code. onDataRefeshHandle handles the fund news, fund notice and bond
 * notice commands. When the activity's page is 1 or lower it replaces the list; otherwise it
 * appends. On an empty page it rolls back the page counter if a load-more was pending. selected
 * highlights one button in the ids group and resets the rest.
 */
package com.talrilia.spotdazong.event.impl;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.SingleGoodsNewsActivity;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.data.resolver.impl.NewsDataContext;
import com.talrilia.spotdazong.data.resolver.impl.NewsDataContextParseUtil;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 单品页面资讯介面事件实现类
 *
 *
 */
public class SingleGoodsNewsEventImpl extends SystemMenuBasicEventImpl {
	/**
	 * 上下文
	 */
	private SingleGoodsNewsActivity activity;
	/**
	 * 资讯列表
	 */
	private List<NewsDataContext> newsList = new ArrayList<NewsDataContext>();
	/**
	 * The button view ids that selected treats as one group, with exactly one highlighted at a
	 * time.
	 */
	private int[] ids = null;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// Unlike the F10 handler, the base class runs before the activity is cached here.
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
				isRefresh);
		if (activity == null) {
			activity = (SingleGoodsNewsActivity) viewHashMap.get("activity");
		}
		try {
			if (requestID == R.string.COMMAND_FUND_NEWS
					|| requestID == R.string.COMMAND_FUND_NOTICE
					|| requestID == R.string.COMMAND_BOND_NOTICE) {
				// Two levels of emptiness are handled: raw data that is null or empty, and raw
				// data that parses to an empty list.
				if (dataList != null && dataList.size() > 0) {
					if (requestID == R.string.COMMAND_BOND_NOTICE) {
						newsList = NewsDataContextParseUtil.getNewsList(
								dataList, requestID);
					} else {
						newsList = NewsDataContextParseUtil.getNewsList(dataList);
					}
					if (newsList != null && newsList.size() > 0) {
						// A page at or below 1 is a fresh load: it stamps the update time,
						// replaces the list and shows it. Later pages are appended to what is
						// already listed.
						if (activity.getCurPage() <= 1) {
							activity.setUpdateTime(System.currentTimeMillis());
							// 刷新股票资讯列表
							activity.setNewsList(newsList);
							activity.showListView();
						} else {
							activity.addNewsList(newsList);
						}
					} else {
						if (activity.getCurPage() <= 1) {
							activity.showTextInfo();
						}
						// If a load-more was pending, the page counter steps back by one so that
						// the next attempt asks for the same page again; for example, an empty
						// page 3 leaves curPage at 2 and clears the more flag.
						if (activity.isMoreBoo()) {
							activity.setCurPage(activity.getCurPage() - 1);
							activity.setMoreBoo(false);
							if (newsList != null) {
								activity.addNewsList(newsList);
							}
						}
					}
					activity.closeDialog(0);
				} else {
					// An empty raw result on the first page hides the list, and it rolls back a
					// pending load-more the same way as above.
					if (activity.getCurPage() <= 1) {
						activity.hideListView();
					}
					if (activity.isMoreBoo()) {
						activity.setCurPage(activity.getCurPage() - 1);
						activity.setMoreBoo(false);
					}
					activity.closeDialog(0);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// The activity may still be null if the failure happened before it was cached, hence
			// the check before closing the dialog.
			if (activity != null) {
				activity.closeDialog(0);
			}
		}
	}

	/**
	 * 点击跳转新闻
	 *
	 * @param view
	 * @param param
	 */
	public void onClickGoodsNewsLayout(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (SingleGoodsNewsActivity) param.get("activity");
		}
		// Clicking the tab that is already current does nothing, so no duplicate request is
		// queued.
		if (R.string.COMMAND_FUND_NEWS != activity.getCurCommand()) {
			// 修改当前请求命令为新闻
			activity.setCurCommand(R.string.COMMAND_FUND_NEWS);
			activity.setCurPage(1);
			activity.showDialog(0);
			// The request uses page 1, matching the page just set, and 20 as its last argument.
			ActivityRequestContext contxt = SystemRequestCommand
					.getMystockInfoRequestContext(activity.getCurCommand(),
							activity.getStockCode(), 1, 20);
			activity.addRequestToRequestCache(contxt);
		}
	}

	/**
	 * 点击跳转公告
	 *
	 * @param view
	 * @param param
	 */
	public void onClickGoodsNoticeLayout(View view,
			HashMap<String, Object> param) {
		if (activity == null) {
			activity = (SingleGoodsNewsActivity) param.get("activity");
		}
		// Mirrors the news handler for the fund notice command.
		if (R.string.COMMAND_FUND_NOTICE != activity.getCurCommand()) {
			// 修改当前请求命令为公告
			activity.setCurCommand(R.string.COMMAND_FUND_NOTICE);
			activity.setCurPage(1);
			activity.showDialog(0);
			ActivityRequestContext contxt = SystemRequestCommand
					.getMystockInfoRequestContext(activity.getCurCommand(),
							activity.getStockCode(), 1, 20);
			activity.addRequestToRequestCache(contxt);
		}
	}

	/**
	 * 类型选择
	 *
	 * @param viewId
	 *            按钮id
	 */
	public void selected(int viewId) {
		// The button whose id matches viewId gets the rtbtnselected background and white text, and
		// every other id loses its background and gets black text. A viewId not in ids leaves all
		// of them unselected, and each id must resolve to a TextView or the cast fails.
		for (int ii = 0; ii < ids.length; ii++) {
			if (ids[ii] == viewId) {
				activity.findViewById(viewId).setBackgroundResource(
						R.drawable.rtbtnselected);
				((TextView) activity.findViewById(viewId)).setTextColor(Color.WHITE);
			} else {
				activity.findViewById(ids[ii]).setBackgroundDrawable(null);
				((TextView) activity.findViewById(ids[ii])).setTextColor(Color.BLACK);
			}
		}
	}
	

}

/*
 * Reuses all of StockRankingSubListAdapter's row, header and sorting behaviour, and only swaps in
 * the zx header and row layouts.
 */
package com.talrilia.spotdazong;

import android.content.Context;

import java.util.List;

/**
 * 自选股、最近浏览和现货排行用的可横向滑动行情列表。行和表头的绑定、涨跌着色与日夜间模式都沿用
 * StockRankingSubListAdapter，只换用自选股的表头和行布局（stocklistheadzx、stocklistitemzx，
 * 视图名与 stocklisthead、stocklistitem 相同）。
 */
public class GridListAdapter extends StockRankingSubListAdapter {

	public GridListAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public String setHeadLayoutName() {
		return "stocklistheadzx_layout";
	}

	@Override
	public String setLayoutName() {
		return "stocklistitemzx_layout";
	}

	/**
	 * 列回到最左边并隐藏所有排序箭头，用于重新进入界面时恢复未排序的初始状态。
	 * 在 setSlidableListView 之前调用时什么也不做。
	 */
	public void reset() {
		// resetZuixinjiaSort runs on every call; clearSort runs only once arrowprice is set.
		resetZuixinjiaSort();
		if (arrowprice != null) {
			clearSort();
		}
	}
}

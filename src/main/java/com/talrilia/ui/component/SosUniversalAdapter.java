/*
 * Base class for sectioned adapters that adds section headers, separators and pinned-header states
 * on top of SectionIndexer. getView takes the subclass's row, uses the section bounds to work out
 * whether the row starts its section and whether more rows of that section follow, and passes both
 * answers to bindSectionHeader. getPinnedHeaderState uses the same bounds for the list's first
 * visible row.
 */
package com.talrilia.ui.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.HashMap;
import java.util.Map;

/**
 * SosUniversalListView 的分组适配器基类。子类用 getAmazingView 生成行，基类在每行上调用
 * bindSectionHeader：组的第一行显示组标题，组内除最后一行外显示分隔线。列表顶部固定的组标题由
 * getPinnedHeaderState 决定显示方式，由 configurePinnedHeader 填内容。
 */
public abstract class SosUniversalAdapter extends BaseAdapter implements SectionIndexer {

	/** 固定标题不显示（列表为空） */
	public static final int PINNED_HEADER_GONE = 0;
	/** 固定标题显示在列表顶部 */
	public static final int PINNED_HEADER_VISIBLE = 1;
	/** 当前行是组的最后一行，固定标题随它被下一组标题推上去 */
	public static final int PINNED_HEADER_PUSHED_UP = 2;

	/** 各组的展开状态，key 为组下标；没有记录的组由子类视为展开 */
	protected Map<Integer, Boolean> expandStateMap = new HashMap<Integer, Boolean>();

	/** 使用本适配器的列表 */
	protected SosUniversalListView listview;

	/**
	 * 请求第 page 页数据（分页加载时由子类实现）。
	 */
	protected abstract void onNextPageRequested(int page);

	/**
	 * 设置行的组标题和分隔线：displaySectionHeader 为 true 时该行是组的第一行，
	 * displaySeparatedLine 为 true 时该行下面还有同组的行。
	 */
	protected abstract void bindSectionHeader(View view, int position,
			boolean displaySectionHeader, boolean displaySeparatedLine);

	/**
	 * 生成 position 处的行视图（组标题和分隔线由 bindSectionHeader 设置）。
	 */
	public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

	/**
	 * 把 position 所在组的标题填到固定标题视图 header 上，alpha 为 0–255 的透明度。
	 */
	public abstract void configurePinnedHeader(View header, int position, int alpha);

	/**
	 * 返回组 section 之后第一行的位置（不含），即下一组的起始位置。
	 */
	public abstract int getLastPositionForSection(int section);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = getAmazingView(position, convertView, parent);
		if (view != null) {
			int section = getSectionForPosition(position);
			// For a section spanning rows 5 to 8 (start 5, getLastPositionForSection 9), row 5
			// gets the header and rows 5 to 7 get the separator, while row 8 gets none. A row in
			// section -1 gets neither.
			boolean displaySectionHeader = section != -1 && getPositionForSection(section) == position;
			boolean displaySeparatedLine = section != -1 && position < getLastPositionForSection(section) - 1;
			bindSectionHeader(view, position, displaySectionHeader, displaySeparatedLine);
		}
		return view;
	}

	/**
	 * 顶部可见行为 position 时固定标题的状态：组的最后一行（且后面还有组）时为 PUSHED_UP。
	 */
	public int getPinnedHeaderState(int position) {
		// A negative position or an empty adapter shows no pinned header.
		if (position < 0 || getCount() == 0) {
			return PINNED_HEADER_GONE;
		}
		int section = getSectionForPosition(position);
		if (section == -1) {
			return PINNED_HEADER_GONE;
		}
		Object[] sections = getSections();
		// The last section is never pushed up because no header follows it. If sections is null,
		// the header simply stays visible.
		if (sections != null && section < sections.length - 1
				&& position == getLastPositionForSection(section) - 1) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}
}

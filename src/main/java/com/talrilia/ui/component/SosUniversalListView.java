/*
 * Pins a header view over the top of a list backed by SosUniversalAdapter. The header is measured
 * and laid out by this list but is not one of its children, so dispatchDraw draws it by hand after
 * the rows. configureHeaderView runs on every scroll through the internal listener and after each
 * layout. It asks the adapter for the pinned state of the first visible row, then fills and moves
 * the header. With any other adapter type, the header is never shown.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 带固定组标题的列表：顶部始终画出当前组的标题（setPinnedHeaderView 设置的视图），
 * 滚到组的最后一行时标题被下一组的标题推上去。适配器须为 SosUniversalAdapter。
 */
public class SosUniversalListView extends ListView {

	private View headerView;
	/**
	 * Set by configureHeaderView; dispatchDraw draws the header only while this is true.
	 */
	private boolean headerViewVisible;
	private int headerViewWidth;
	private int headerViewHeight;
	/**
	 * Null when the adapter set is not a SosUniversalAdapter.
	 */
	private SosUniversalAdapter adapter;
	/**
	 * The caller's listener; the list itself always keeps the forwarding listener from init.
	 */
	private OnScrollListener onScrollListener;

	public SosUniversalListView(Context context) {
		super(context);
		init();
	}

	public SosUniversalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SosUniversalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The header is repositioned on every scroll; a listener set by a caller is still called.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (onScrollListener != null) {
					onScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				configureHeaderView(firstVisibleItem);
				if (onScrollListener != null) {
					onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stored instead of installed, so the internal listener that moves the header is not
		// replaced.
		onScrollListener = l;
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		// A fading edge would show through the header.
		if (headerView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter instanceof SosUniversalAdapter ? (SosUniversalAdapter) adapter : null;
		super.setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is not added as a child, so its size is taken here and kept for layout
			// and drawing.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerViewWidth = headerView.getMeasuredWidth();
			headerViewHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerViewWidth, headerViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * 按顶部可见行 position 更新固定标题的内容和位置。
	 */
	public void configureHeaderView(int position) {
		if (headerView == null || adapter == null) {
			return;
		}
		switch (adapter.getPinnedHeaderState(position)) {
		case SosUniversalAdapter.PINNED_HEADER_GONE:
			headerViewVisible = false;
			break;
		case SosUniversalAdapter.PINNED_HEADER_VISIBLE:
			adapter.configurePinnedHeader(headerView, position, 255);
			// The header is re-laid out only when an earlier push-up left it moved.
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerViewWidth, headerViewHeight);
			}
			headerViewVisible = true;
			break;
		case SosUniversalAdapter.PINNED_HEADER_PUSHED_UP:
			// The first visible row is the last of its group: the header sits on that row's bottom
			// edge and fades as it is pushed out.
			View firstView = getChildAt(0);
			// With no first child, the header stays at y = 0 at full opacity.
			int bottom = firstView == null ? headerViewHeight : firstView.getBottom();
			int y;
			int alpha;
			if (bottom < headerViewHeight) {
				y = bottom - headerViewHeight;
				// With a 40 px header and the row's bottom at 30, y is −10 and alpha is 255 × 30 /
				// 40 = 191. At a bottom of 0, the header is fully above the list and alpha is 0.
				alpha = 255 * (headerViewHeight + y) / headerViewHeight;
			} else {
				y = 0;
				alpha = 255;
			}
			adapter.configurePinnedHeader(headerView, position, alpha);
			if (headerView.getTop() != y) {
				headerView.layout(0, y, headerViewWidth, headerViewHeight + y);
			}
			headerViewVisible = true;
			break;
		default:
			break;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerViewVisible) {
			// Drawn after the rows so the header covers the top of the list.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
}

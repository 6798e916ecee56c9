/*
 * Adds pull-to-refresh to a ListView through a header row kept just above the visible rows.
 * refreshState drives how the header looks. While the list is at the top, onTouchEvent stretches
 * the header with top padding and moves it between PULL_TO_REFRESH and RELEASE_TO_REFRESH. Lifting
 * the finger either starts a refresh or resets, and the caller ends a refresh with
 * onRefreshComplete. An inner scroll listener keeps flings from revealing the header and forwards
 * each scroll event to the caller's listener.
 */
package com.talrilia.spotdazong.activity.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrilia.spotdazong.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新列表：列表第 0 行是刷新头（布局 pull_to_refresh_header），平时用 setSelection(1) 藏在上方，
 * 所以数据行从位置 1 开始。列表在顶部时继续下拉把刷新头拉长，拉过刷新头一半的高度后松手即开始刷新
 * 并回调 OnRefreshListener；空闲时点击刷新头也开始刷新。数据回来后调用 onRefreshComplete 收起刷新头。
 */
public class ListViewBasic extends ListView {

	/**
	 * 开始刷新时回调。
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 空闲：刷新头显示“点击刷新” */
	private static final int TAP_TO_REFRESH = 1;
	/** 正在下拉，还没拉够 */
	private static final int PULL_TO_REFRESH = 2;
	/** 已拉够，松手即刷新 */
	private static final int RELEASE_TO_REFRESH = 3;
	/** 正在刷新，等待 onRefreshComplete */
	private static final int REFRESHING = 4;

	private OnRefreshListener onRefreshListener;
	private OnScrollListener onScrollListener;

	private View refreshView;
	private ImageView refreshViewImage;
	private ProgressBar refreshViewProgress;
	private TextView refreshViewText;
	private TextView refreshViewLastUpdated;

	/**
	 * Moves to PULL_TO_REFRESH or RELEASE_TO_REFRESH only through setPullState, to REFRESHING only
	 * through startRefreshing, and back to TAP_TO_REFRESH through resetHeader.
	 */
	private int refreshState = TAP_TO_REFRESH;
	private int currentScrollState = OnScrollListener.SCROLL_STATE_IDLE;
	/**
	 * The header's top padding from its layout. Every reset restores this value, and pulls add to
	 * it.
	 */
	private int refreshOriginalTopPadding;
	/** 刷新头完全露出时手指的纵坐标，从这里开始计算下拉距离；-1 表示还没开始下拉 */
	private float pullStartY = -1;

	public ListViewBasic(Context context) {
		super(context);
		init(context);
	}

	public ListViewBasic(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ListViewBasic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Inflated against this list to get layout parameters but not attached here, because
		// addHeaderView attaches it.
		refreshView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		refreshViewImage = (ImageView) refreshView.findViewById(R.id.pull_to_refresh_image);
		refreshViewProgress = (ProgressBar) refreshView.findViewById(R.id.pull_to_refresh_progress);
		refreshViewText = (TextView) refreshView.findViewById(R.id.pull_to_refresh_text);
		refreshViewLastUpdated = (TextView) refreshView.findViewById(R.id.pull_to_refresh_updated_at);
		refreshOriginalTopPadding = refreshView.getPaddingTop();
		refreshView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps during a pull or a refresh are ignored.
				if (refreshState == TAP_TO_REFRESH) {
					startRefreshing();
				}
			}
		});
		// The header is not selectable, so it never reaches the item click listener.
		addHeaderView(refreshView, null, false);
		resetHeader();

		// Registered through super because this class's own setOnScrollListener only stores the
		// caller's listener, which this inner listener then forwards to.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				currentScrollState = scrollState;
				if (onScrollListener != null) {
					onScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// A fling that reaches the top does not show the header; only a pull does.
				if (currentScrollState == SCROLL_STATE_FLING && firstVisibleItem == 0
						&& refreshState != REFRESHING && totalItemCount > 1) {
					// Requires at least one data row besides the header, otherwise position 1
					// would not exist.
					setSelection(1);
				}
				if (onScrollListener != null) {
					onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stored rather than registered, so the inner listener remains the one the list calls.
		onScrollListener = l;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Hides the header as soon as an adapter is set, so the first data row sits at the top.
		setSelection(1);
	}

	/**
	 * 在刷新头上显示最后更新时间，如“最后更新: 05-20 14:30”。
	 */
	public void setUpdateTime(long updateTime) {
		// Builds a new formatter on each call, using the device's default locale and time zone.
		refreshViewLastUpdated.setText("最后更新: " + new SimpleDateFormat("MM-dd HH:mm").format(new Date(updateTime)));
		refreshViewLastUpdated.setVisibility(View.VISIBLE);
	}

	/**
	 * 刷新结束：刷新头恢复空闲状态，仍在屏幕上时藏回上方。
	 */
	public void onRefreshComplete() {
		resetHeader();
		// Hides the header again only when it is the first visible row and a data row exists. A
		// list that has been scrolled down is left where it is.
		if (getFirstVisiblePosition() == 0 && getCount() > 1) {
			setSelection(1);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// A pull counts only when the header is the first row and its top is not above the
			// list, and never during a refresh. Otherwise the start point is cleared, so the next
			// pull measures afresh.
			if (refreshState != REFRESHING && getFirstVisiblePosition() == 0 && refreshView.getTop() >= 0) {
				if (pullStartY < 0) {
					// The first qualifying move fixes the start point, so the distance is measured
					// from where the header became fully shown.
					pullStartY = y;
				}
				// The header stretches by half the finger's travel, so a pull feels heavy.
				int extra = (int) Math.max(0, (y - pullStartY) / 2);
				refreshView.setPadding(refreshView.getPaddingLeft(), refreshOriginalTopPadding + extra,
						refreshView.getPaddingRight(), refreshView.getPaddingBottom());
				// Example: with a 120 px header, a 240 px drag gives extra 120, which passes half
				// the height (60), so the state becomes RELEASE_TO_REFRESH. An 80 px drag gives
				// 40, and the state stays PULL_TO_REFRESH.
				setPullState(extra >= refreshView.getHeight() / 2 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			} else {
				pullStartY = -1;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pullStartY = -1;
			// Only a real lift starts a refresh. A cancel with the header pulled far enough just
			// resets it.
			if (refreshState == RELEASE_TO_REFRESH && event.getAction() == MotionEvent.ACTION_UP) {
				startRefreshing();
			} else if (refreshState == PULL_TO_REFRESH || refreshState == RELEASE_TO_REFRESH) {
				// A short pull snaps back and hides the header behind the first data row.
				resetHeader();
				if (getCount() > 1) {
					setSelection(1);
				}
			}
			break;
		default:
			break;
		}
		// The event always reaches ListView as well, so normal scrolling continues during a pull.
		return super.onTouchEvent(event);
	}

	private void setPullState(int state) {
		// Skips the work when the state is unchanged, so repeated moves do not reset the views or
		// the text.
		if (refreshState == state) {
			return;
		}
		refreshState = state;
		refreshViewProgress.setVisibility(View.GONE);
		refreshViewImage.setVisibility(View.VISIBLE);
		// The arrow turns over once the pull is long enough to refresh.
		refreshViewImage.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		refreshViewText.setText(state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_label
				: R.string.pull_to_refresh_pull_label);
	}

	private void startRefreshing() {
		// Padding returns to the original value, so the header shows at its normal size while
		// loading.
		refreshState = REFRESHING;
		refreshView.setPadding(refreshView.getPaddingLeft(), refreshOriginalTopPadding,
				refreshView.getPaddingRight(), refreshView.getPaddingBottom());
		refreshViewImage.setVisibility(View.GONE);
		refreshViewProgress.setVisibility(View.VISIBLE);
		refreshViewText.setText(R.string.pull_to_refresh_refreshing_label);
		// Keeps the header in view for the whole refresh.
		setSelection(0);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		} else {
			// With no listener there is nothing to wait for, so the refresh ends at once.
			onRefreshComplete();
		}
	}

	private void resetHeader() {
		refreshState = TAP_TO_REFRESH;
		refreshView.setPadding(refreshView.getPaddingLeft(), refreshOriginalTopPadding,
				refreshView.getPaddingRight(), refreshView.getPaddingBottom());
		refreshViewProgress.setVisibility(View.GONE);
		refreshViewImage.setVisibility(View.VISIBLE);
		refreshViewImage.setRotation(0);
		refreshViewText.setText(R.string.pull_to_refresh_tap_label);
	}
}

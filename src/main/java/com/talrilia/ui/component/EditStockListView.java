/*
 * Lets the user reorder rows by dragging a handle. onInterceptTouchEvent claims a gesture only
 * when the press lands inside a shown handle, and startDrag snapshots that row into a bitmap.
 * onTouchEvent then follows the finger, updating dragY and dragPos and scrolling near the edges,
 * while dispatchDraw paints the snapshot over the rows. On release, stopDrag resets the state
 * before drop is called. A drag starts only once a DropListener is set.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 可拖动排序的列表：按住行内的拖动图标（tag 为 "icon" 的视图，由适配器的 getViewInLayout 设置）
 * 上下拖动，松手时把原位置和目标位置交给 DropListener。拖动中的行以半透明图片跟随手指绘制。
 */
public class EditStockListView extends ListView {

	/**
	 * 拖动结束时回调，from 为被拖动行的位置，to 为松手处的行位置。
	 */
	public interface DropListener {
		/**
		 * Positions come from pointToPosition. The list moves no rows itself, so the listener must
		 * reorder the adapter; from and to may be equal.
		 */
		void drop(int from, int to);
	}

	/** 行内拖动图标的 tag，和列表项布局中的视图名相同 */
	private static final String DRAG_HANDLE_TAG = "icon";

	private DropListener dropListener;
	/** 被拖动行的原位置，没有拖动时为 INVALID_POSITION */
	private int dragSrcPos = INVALID_POSITION;
	/** 手指当前所在的行位置 */
	private int dragPos = INVALID_POSITION;
	private Bitmap dragBitmap;
	/** 手指当前的纵坐标 */
	private int dragY;
	/** 按下点距被拖动行顶部的距离，拖动图片按它对齐手指 */
	private int dragOffset;
	/**
	 * An alpha of 160 out of 255 draws the dragged snapshot about 63% opaque.
	 */
	private final Paint dragPaint = new Paint();

	public EditStockListView(Context context) {
		super(context);
		dragPaint.setAlpha(160);
	}

	public EditStockListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragPaint.setAlpha(160);
	}

	public EditStockListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dragPaint.setAlpha(160);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only a press on a visible drag icon starts a drag; any other press is a normal list
		// touch, so row buttons keep working.
		if (dropListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int pos = pointToPosition(x, y);
			if (pos != INVALID_POSITION) {
				// Children are indexed from the first visible row, so position 12 with first
				// visible position 10 is child 2.
				View item = getChildAt(pos - getFirstVisiblePosition());
				View handle = item == null ? null : item.findViewWithTag(DRAG_HANDLE_TAG);
				if (handle != null && handle.isShown()) {
					// The handle's bounds are converted into list coordinates so they can be
					// compared with the touch point.
					Rect rect = new Rect(0, 0, handle.getWidth(), handle.getHeight());
					offsetDescendantRectToMyCoords(handle, rect);
					if (rect.contains(x, y)) {
						startDrag(item, pos, y);
						// Returning true takes the rest of the gesture away from the rows, so the
						// following events go to onTouchEvent.
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no active drag, the list scrolls and handles clicks as usual.
		if (dragSrcPos == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragY = y;
			dragPos = getPositionAtY(y);
			scrollNearEdges(y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			dragPos = getPositionAtY(y);
			// from and to are copied first because stopDrag sets both positions to
			// INVALID_POSITION.
			int from = dragSrcPos;
			int to = dragPos;
			stopDrag();
			// to is INVALID_POSITION only when no rows are shown; in that case no drop is
			// reported.
			if (to != INVALID_POSITION) {
				dropListener.drop(from, to);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			// The snapshot is drawn after the children so it floats above them. Its top stays
			// dragOffset above the finger, and x stays 0, so it moves only vertically.
			canvas.drawBitmap(dragBitmap, 0, dragY - dragOffset, dragPaint);
		}
	}

	private void startDrag(View item, int pos, int y) {
		// An unmeasured row has no size to make a bitmap from, which createBitmap rejects, so no
		// drag begins.
		if (item.getWidth() <= 0 || item.getHeight() <= 0) {
			return;
		}
		dragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(dragBitmap));
		dragOffset = y - item.getTop();
		dragY = y;
		dragSrcPos = pos;
		dragPos = pos;
		invalidate();
	}

	private void stopDrag() {
		if (dragBitmap != null) {
			// Recycling frees the snapshot's pixels right away; nulling the field stops
			// dispatchDraw from drawing it.
			dragBitmap.recycle();
			dragBitmap = null;
		}
		dragSrcPos = INVALID_POSITION;
		dragPos = INVALID_POSITION;
		invalidate();
	}

	/**
	 * 取纵坐标处的行位置：落在分隔线上时保持上一次的位置，超出上下边界时取第一或最后可见行。
	 */
	private int getPositionAtY(int y) {
		int count = getChildCount();
		if (count == 0) {
			return INVALID_POSITION;
		}
		// A finger above the first child or below the last is clamped to the first or last visible
		// row, so a release past either end still has a target.
		if (y < getChildAt(0).getTop()) {
			return getFirstVisiblePosition();
		}
		if (y >= getChildAt(count - 1).getBottom()) {
			return getLastVisiblePosition();
		}
		// The sample is taken at mid-width. A gap such as a divider yields INVALID_POSITION, and
		// the previous target is kept.
		int pos = pointToPosition(getWidth() / 2, y);
		return pos == INVALID_POSITION ? dragPos : pos;
	}

	/**
	 * 拖到列表上部或下部四分之一时向该方向滚动，以便拖到屏幕外的行。
	 */
	private void scrollNearEdges(int y) {
		int height = getHeight();
		int step = 0;
		// For an 800 px list, y below 200 scrolls up 50 px and y above 600 scrolls down 50 px over
		// 50 ms, on each move event.
		if (y < height / 4) {
			step = -height / 16;
		} else if (y > height * 3 / 4) {
			step = height / 16;
		}
		if (step != 0) {
			smoothScrollBy(step, 50);
		}
	}
}

/*
 * Draws an on/off switch from three drawables and changes it on a tap or a drag. A press is
 * recorded, and a move beyond the touch slop turns the gesture into slipping. On release, a drag
 * picks the half the finger is in and a tap picks the opposite state. onDraw follows nowX while
 * slipping; otherwise it puts the knob at the end that matches checked. The listener fires only
 * when a release changes the state.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talrilia.spotdazong.R;

/**
 * 开关按钮：背景 split_right 表示打开、split_left 表示关闭，滑块 split_btn 打开时在右、关闭时在左。
 * 点击切换，或拖动滑块后松手按滑块所在的一半决定状态；状态由用户改变时才回调 OnChangedListener，
 * setCheck 只改显示不回调。
 */
public class SlipButton extends View {

	/**
	 * 用户把开关切换到新状态时回调，checkState 为 true 表示打开。
	 */
	public interface OnChangedListener {
		void OnChanged(boolean checkState);
	}

	private boolean checked = false;
	private OnChangedListener onChangedListener;
	private Drawable bgOn;
	private Drawable bgOff;
	private Drawable slipBtn;
	/** 拖动中滑块中心的横坐标 */
	private float nowX;
	/**
	 * The press position, compared with later positions to tell a drag from a tap.
	 */
	private float downX;
	private boolean isSlipping = false;
	/**
	 * System touch slop in pixels; moves within it still count as a tap.
	 */
	private int touchSlop;

	public SlipButton(Context context) {
		super(context);
		init(context);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		bgOn = context.getResources().getDrawable(R.drawable.split_right);
		bgOff = context.getResources().getDrawable(R.drawable.split_left);
		slipBtn = context.getResources().getDrawable(R.drawable.split_btn);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		onChangedListener = listener;
	}

	public void setCheck(boolean isChecked) {
		checked = isChecked;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a size from the layout the switch is at least 56 x 28 dp, or the background
		// image's own size if that is larger.
		float density = getResources().getDisplayMetrics().density;
		// At density 2 the minimum is 112 × 56 px. resolveSize then lets an exact or smaller size
		// from the layout take precedence.
		int width = Math.max((int) (56 * density), bgOn.getIntrinsicWidth());
		int height = Math.max((int) (28 * density), bgOn.getIntrinsicHeight());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// The knob is as wide as the switch is high, or half the switch if that is narrower.
		int knobWidth = Math.min(height, width / 2);
		int left;
		boolean showOn;
		if (isSlipping) {
			// Centres the knob on the finger, then clamps it inside the track. For example, width
			// 120, knob 60 and nowX 100 give left 70, which is clamped to 60.
			left = (int) (nowX - knobWidth / 2f);
			if (left < 0) {
				left = 0;
			} else if (left > width - knobWidth) {
				left = width - knobWidth;
			}
			// The background previews the state a release would pick, using the same half-way rule
			// as ACTION_UP.
			showOn = nowX >= width / 2f;
		} else {
			left = checked ? width - knobWidth : 0;
			showOn = checked;
		}
		Drawable bg = showOn ? bgOn : bgOff;
		bg.setBounds(0, 0, width, height);
		bg.draw(canvas);
		slipBtn.setBounds(left, 0, left + knobWidth, height);
		slipBtn.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled switch returns false, so it neither changes nor takes the gesture.
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			nowX = downX;
			// Stops a scrolling parent from taking the gesture, so horizontal drags reach the
			// switch.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			nowX = event.getX();
			// Once past the slop, the gesture stays a drag until release, even if the finger moves
			// back.
			if (Math.abs(nowX - downX) > touchSlop) {
				isSlipping = true;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			boolean newState;
			if (isSlipping) {
				newState = event.getX() >= getWidth() / 2f;
			} else {
				// A tap toggles.
				newState = !checked;
			}
			// Cleared before invalidate so the redraw shows the knob at rest.
			isSlipping = false;
			boolean changed = newState != checked;
			checked = newState;
			invalidate();
			if (changed && onChangedListener != null) {
				onChangedListener.OnChanged(checked);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture keeps the old state and fires no callback.
			isSlipping = false;
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}
}

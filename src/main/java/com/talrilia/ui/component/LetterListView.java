/*
 * Draws 26 letters in equal vertical cells and maps each touch to a cell index. onTouchEvent sets
 * choose and calls the listener only when the index changes, so sliding within one letter reports
 * it once. Release or cancel resets choose to -1. onDraw uses choose for the dimmed background and
 * the highlighted letter.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排 A–Z 字母索引条：手指按下或滑过某个字母时回调该字母，同一字母只回调一次；
 * 按住期间显示半透明背景并高亮当前字母。
 */
public class LetterListView extends View {

	/**
	 * 触摸的字母改变时回调，s 为大写字母，如 "A"。
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** 当前按住的字母下标，-1 表示没有按住 */
	private int choose = -1;
	private final Paint paint = new Paint();

	public LetterListView(Context context) {
		super(context);
		init();
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (height <= 0) {
			return;
		}
		if (choose != -1) {
			canvas.drawColor(Color.argb(64, 0, 0, 0));
		}
		float cell = (float) height / LETTERS.length;
		// The letters fill most of a cell but never get wider than the bar.
		paint.setTextSize(Math.min(cell * 0.7f, width * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0x33, 0x99, 0xff) : Color.GRAY);
			paint.setFakeBoldText(i == choose);
			// The baseline sits at the cell top plus (cell − ascent − descent) / 2, which centres
			// the text between its ascent and descent. For example, cell 20, ascent −10 and
			// descent 3 give a baseline of 20·i + 13.5.
			float y = cell * i + (cell - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(LETTERS[i], width / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// With height 520, y = 130 gives 130 / 520 × 26 = 6.5, which truncates to 6, the letter G.
		// Touches above or below the view clamp to A or Z.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (index < 0) {
			index = 0;
		} else if (index >= LETTERS.length) {
			index = LETTERS.length - 1;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != choose) {
				choose = index;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			break;
		default:
			break;
		}
		// The event is always consumed so the later move and up events of the gesture keep
		// arriving here.
		return true;
	}
}

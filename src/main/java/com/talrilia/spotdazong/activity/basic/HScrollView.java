/*
 * Horizontal scroll view that, on each scroll change, swaps two caller-supplied arrow images to
 * show whether content lies left, right or both. It decides this by comparing the scroll offset
 * with a content width set through setMaxWidth.
 */
package com.talrilia.spotdazong.activity.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.talrilia.spotdazong.R;

public class HScrollView extends HorizontalScrollView {

	/**
	 * Until set, maxWidth minus the view width is negative, so any scroll past 0 counts as the
	 * right edge.
	 */
	private int maxWidth = 0;
	private ImageView leftImage;
	private ImageView rightImage;
	public HScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLeftImage(ImageView imageView) {
		leftImage = imageView;
	}

	public void setRightImage(ImageView imageView) {
		rightImage = imageView;
		
	}

	public void setMaxWidth(int width) {
		maxWidth = width;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int scrollX = getScrollX();
		if (scrollX <= 0) {
			leftImage.setImageResource(R.drawable.left_not_glide);
			rightImage.setImageResource(R.drawable.right_glide);
		} else if (scrollX >= maxWidth - getMeasuredWidth()) {
			leftImage.setImageResource(R.drawable.left_glide);
			rightImage.setImageResource(R.drawable.right_not_glide);
		} else {
			leftImage.setImageResource(R.drawable.left_glide);
			rightImage.setImageResource(R.drawable.right_glide);
		}
	}

}

/*
 * A Button that draws a bitmap icon centered at its top edge, then shifts the canvas down before
 * Button paints its text, so the label appears below the icon; either setIcon overload swaps the
 * bitmap and requests a redraw.
 */
package com.unionpay.upomp.tbow.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 顶部居中绘制图标、文字下移显示的按钮
 */
public class ImageTextButton extends Button {
	private Bitmap iconBitmap;
	private int iconResId = 0;

	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		// When the attribute is absent, the default is the drawable named "icon", resolved by
		// reflection through MyBaseActivity.getResourceId.
		iconResId = attrs.getAttributeResourceValue(" ", "icon", MyBaseActivity.getResourceId("drawable", "icon"));
		iconBitmap = BitmapFactory.decodeResource(getResources(), iconResId);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		// Horizontal centering: a 200 px wide button with a 64 px icon gives left = 68.
		int left = (getMeasuredWidth() - iconBitmap.getWidth()) >> 1;
		canvas.drawBitmap(iconBitmap, left, 0, null);
		// The shift is half the height minus the text size, so a 120 px button with 20 px text
		// moves its text 40 px down; it comes after drawBitmap so the icon itself stays at the
		// top.
		canvas.translate(0, (getMeasuredHeight() >> 1) - (int) getTextSize());
		super.onDraw(canvas);
	}

	public void setIcon(int resid) {
		iconBitmap = BitmapFactory.decodeResource(getResources(), resid);
		invalidate();
	}

	public void setIcon(Bitmap bitmap) {
		iconBitmap = bitmap;
		invalidate();
	}


}

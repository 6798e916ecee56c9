/*
 * Builds a full-size zoomable image view: the image view and its touch listener are given the same
 * ImageZoomState, so pans and zooms made by the listener reach the view through that shared state.
 */
package com.talrilia.spotdazong.imgzoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可缩放拖动的图片区域：ImageZoomView 显示图片，SimpleImageZoomListener 处理触摸，两者共用一个
 * ImageZoomState。
 */
public class ViewArea extends FrameLayout {

	private final ImageZoomState zoomState = new ImageZoomState();
	private final ImageZoomView zoomView;

	public ViewArea(Context context, Bitmap bitmap) {
		super(context);
		zoomView = new ImageZoomView(context);
		zoomView.setImage(bitmap);
		zoomView.setZoomState(zoomState);
		SimpleImageZoomListener zoomListener = new SimpleImageZoomListener();
		zoomListener.setZoomState(zoomState);
		zoomView.setOnTouchListener(zoomListener);
		addView(zoomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}

/*
 * Turns touch events on a view into changes of a shared ImageZoomState: one finger drags the pan,
 * two fingers pinch the zoom between MIN_ZOOM and MAX_ZOOM, and each move ends with
 * notifyObservers so observers of the state can redraw. Until setZoomState is called, every event
 * is refused.
 */
package com.talrilia.spotdazong.imgzoom;

import android.view.MotionEvent;
import android.view.View;

/**
 * ImageZoomView 的触摸处理：单指拖动平移，双指捏合缩放（1 到 4 倍），修改 ImageZoomState 并通知重画。
 */
public class SimpleImageZoomListener implements View.OnTouchListener {

	private static final float MIN_ZOOM = 1.0f;
	private static final float MAX_ZOOM = 4.0f;

	private ImageZoomState state;
	/**
	 * Pixel position of the first finger at the last pan step. It is not updated during a pinch.
	 */
	private float lastX;
	private float lastY;
	/** 双指按下时两指的距离和当时的缩放，0 表示不在捏合中 */
	private float startDistance;
	private float startZoom;

	public void setZoomState(ImageZoomState state) {
		this.state = state;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Refusing ACTION_DOWN here means the rest of that gesture is not delivered to this
		// listener. The size check also keeps the pan division below from dividing by zero.
		if (state == null || v.getWidth() <= 0 || v.getHeight() <= 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			startDistance = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				startDistance = distance(event);
				startZoom = state.getmZoom();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (startDistance > 0 && event.getPointerCount() >= 2) {
				// Zoom scales with the finger spread: starting at zoom 2 with the fingers 100 px
				// apart, 150 px gives 3, and 300 px gives 6, which is clamped to 4.
				float zoom = startZoom * distance(event) / startDistance;
				state.setmZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
			} else if (startDistance == 0) {
				// The pan is kept in view widths and heights, so it survives a size change.
				state.setPanX(state.getPanX() + (event.getX() - lastX) / v.getWidth());
				state.setPanY(state.getPanY() + (event.getY() - lastY) / v.getHeight());
				lastX = event.getX();
				lastY = event.getY();
			}
			state.notifyObservers();
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// After a pinch the remaining finger does not pan until it is lifted.
			break;
		default:
			break;
		}
		return true;
	}

	private float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}

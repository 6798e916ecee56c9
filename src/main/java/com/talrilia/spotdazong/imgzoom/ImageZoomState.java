/*
 * Holds a zoom factor and two pan offsets as an Observable. Each setter marks the state changed
 * only when the new value differs, so several setters can run before a single notifyObservers call
 * sends one update.
 */
package com.talrilia.spotdazong.imgzoom;

import java.util.Observable;

/**
 * 图片缩放状态：缩放倍数（1 为整图适配显示区）和平移量（以显示区宽高为单位，0 为居中）。
 * 修改后调用 notifyObservers 通知显示它的 ImageZoomView 重画。
 */
public class ImageZoomState extends Observable {

	private float mZoom = 1.0f;
	private float mPanX = 0f;
	private float mPanY = 0f;

	public float getmZoom() {
		return mZoom;
	}

	public void setmZoom(float zoom) {
		// An equal value leaves the changed flag alone, so notifyObservers after it sends nothing.
		if (mZoom != zoom) {
			mZoom = zoom;
			setChanged();
		}
	}

	public float getPanX() {
		return mPanX;
	}

	public void setPanX(float panX) {
		if (mPanX != panX) {
			mPanX = panX;
			setChanged();
		}
	}

	public float getPanY() {
		return mPanY;
	}

	public void setPanY(float panY) {
		if (mPanY != panY) {
			mPanY = panY;
			setChanged();
		}
	}
}

/*
 * Draws a bitmap through a matrix built from an ImageZoomState at each draw, and redraws whenever
 * that state notifies its observers.
 */
package com.talrilia.spotdazong.imgzoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * 按 ImageZoomState 显示图片：缩放 1 时整图等比适配视图并居中，平移量按视图宽高计；状态变化时重画。
 */
public class ImageZoomView extends View implements Observer {

	/**
	 * Bitmap filtering smooths the image when it is scaled.
	 */
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * Reused across draws; setScale resets it, so earlier translations do not add up.
	 */
	private final Matrix matrix = new Matrix();
	private Bitmap bitmap;
	private ImageZoomState state;

	public ImageZoomView(Context context) {
		super(context);
	}

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public void setZoomState(ImageZoomState state) {
		// Detaching from the old state stops its changes from redrawing this view.
		if (this.state != null) {
			this.state.deleteObserver(this);
		}
		this.state = state;
		if (state != null) {
			state.addObserver(this);
		}
		invalidate();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Observable calls this on the thread that ran notifyObservers, and invalidate is meant
		// for the UI thread, so notify from there.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until both a usable bitmap and a state are set.
		if (bitmap == null || bitmap.isRecycled() || state == null) {
			return;
		}
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		if (viewWidth <= 0 || viewHeight <= 0 || bitmapWidth <= 0 || bitmapHeight <= 0) {
			return;
		}
		// For a 1000x500 view and a 2000x2000 bitmap, fit is min(0.5, 0.25) = 0.25.
		float fit = Math.min((float) viewWidth / bitmapWidth, (float) viewHeight / bitmapHeight);
		float scale = fit * state.getmZoom();
		// With zoom 2, scale is 0.5 and the bitmap is 1000x1000 on screen, so left = 0 + panX*1000
		// and top = (500-1000)/2 = -250 + panY*500.
		float left = (viewWidth - bitmapWidth * scale) / 2 + state.getPanX() * viewWidth;
		float top = (viewHeight - bitmapHeight * scale) / 2 + state.getPanY() * viewHeight;
		// Scale first, then translate, so left and top are in view pixels.
		matrix.setScale(scale, scale);
		matrix.postTranslate(left, top);
		canvas.drawBitmap(bitmap, matrix, paint);
	}
}

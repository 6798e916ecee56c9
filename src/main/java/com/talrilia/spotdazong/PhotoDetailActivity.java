/*
 * Shows, full screen and in landscape, the bitmap that StrategyIntroductionActivity.getBitmap
 * returns, inside a ViewArea that fills ll_viewArea; with no bitmap the area stays empty. The zoom
 * buttons change the zoom state in steps of 0.25 and notify its observers, and setFullScreen
 * toggles the zoom controls. Back closes the activity.
 */
package com.talrilia.spotdazong;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.imgzoom.ImageZoomState;
import com.talrilia.spotdazong.imgzoom.ImageZoomView;
import com.talrilia.spotdazong.imgzoom.SimpleImageZoomListener;
import com.talrilia.spotdazong.imgzoom.ViewArea;
import com.umeng.analytics.MobclickAgent;

public class PhotoDetailActivity extends SystemMenuBasicActivity{
	
	private LinearLayout smallbt; 
	private LinearLayout ll_viewArea;
	private StrategyIntroductionActivity strActivity;
	private static String stratId;
	private ProgressBar bar;
	private LinearLayout.LayoutParams parm;
	private ViewArea viewArea;
	private RelativeLayout switcher_container;
	private ZoomControls zoomCtrl;
	private SimpleImageZoomListener zoomListener;
	private ImageZoomState zoomState;
	private ImageZoomView zoomView;
	private ImageView imageBig = null;
	private Bitmap bitmap = null;
	ViewGroup.LayoutParams lp = null;
	
	@Override
	public String setLayoutName() {
		super.isshowpmd=3;
		// Puts this screen's layout name in front of the base layout names, as a comma-separated
		// list.
		return "photodetail_layout,"+super.setLayoutName();
	}
	
	@Override
	public void setViewsProperty(){
		super.setViewsProperty();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		bitmap = StrategyIntroductionActivity.getBitmap();
		// The ViewArea is created only when a bitmap exists, and it fills its parent, centered.
		if(bitmap != null){
			ll_viewArea = (LinearLayout) viewHashMapObj.get("ll_viewArea");
			parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			parm.gravity = Gravity.CENTER;
			viewArea = new ViewArea(this, bitmap);
			ll_viewArea.addView(viewArea, parm);
		}
	}

	private void setImageController() {
		zoomCtrl.setOnZoomInClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each click moves the zoom by 0.25, so 1.0 becomes 1.25; notifyObservers
				// publishes the new value to the state's observers.
				float zoom = zoomState.getmZoom() + 0.25f;
				zoomState.setmZoom(zoom);
				zoomState.notifyObservers();
			}
		});
		zoomCtrl.setOnZoomOutClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				float zoom = zoomState.getmZoom() - 0.25f;
				zoomState.setmZoom(zoom);
				zoomState.notifyObservers();
			}

		});
	}
	
	private void setFullScreen() {
		if (zoomCtrl != null) {
			// Visible controls are hidden and GONE controls are shown. INVISIBLE controls are left
			// as they are, and nothing happens while zoomCtrl is null.
			if (zoomCtrl.getVisibility() == View.VISIBLE) {
				zoomCtrl.hide();
			} else if (zoomCtrl.getVisibility() == View.GONE) {
				zoomCtrl.show();
			}
		}
	}
	
	@Override
	public void onResume(){
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean success = false;
		// Back finishes and returns true; every other key returns false without reaching the base
		// class.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			success = true;
			finish();
			break;
		}
		return success;
	}
}

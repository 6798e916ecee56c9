/*
 * Activity for a time-share chart screen that tags itself with classType "dpRT" and builds on
 * WxSystemTimeImageBasicActivity, declaring its two layouts and its event handler, and that it
 * registers a receiver and binds a service. setViewsProperty is the setup path, and onNewIntent
 * calls it again after clearing draw state, setting isOnNewIntent and reloading the intent bundle.
 * On that second pass the one-time font and color styling in init is skipped, while the add/delete
 * stock icon is refreshed each time.
 */
package com.talrilia.spotdazong.wx;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.event.impl.DaPanImageEventImpl;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class WxDPRTImageActivity extends WxSystemTimeImageBasicActivity{
	Toast mystockToast;
	/**
	 * Stays false until the first onNewIntent; once true, setViewsProperty no longer calls init,
	 * so the styling is applied only once.
	 */
	private boolean isOnNewIntent;
	@Override
	public String setLayoutName() {
		this.isshowpmd = -1;
		return "wxdapanimage_layout,pmdcommon_layout";
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getWxDaPanImageInterface();
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public void setViewsProperty() {
		classType="dpRT";
		super.setViewsProperty();
		if(!isOnNewIntent){
			init(this, viewHashMapObj, infoFontSize);
		}
		// The icon is recomputed on every setup, so after a new intent it follows
		// Utility.isHaveStock for the new innerCode against Utility.shareStockRecent.
		if(Utility.isHaveStock(innerCode, Utility.shareStockRecent)){
			((ImageView) findViewById(R.id.addStock)).setBackgroundResource(R.drawable.deletestock);
		}else{
			((ImageView) findViewById(R.id.addStock)).setBackgroundResource(R.drawable.addstock);
		}
		timeImageView.setIsShowAverageLine(true);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The flag is static on DaPanImageEventImpl, so this reset on each resume affects every
		// instance, not only this activity.
		DaPanImageEventImpl.isShowDialogBoo=false;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Order matters: the flag must be set before setViewsProperty, and getInitBundle must run
		// before it so the refresh uses the new intent's data rather than the previous one's.
		clearDrawState();
		this.isOnNewIntent=true;
		super.getInitBundle(intent);
		setViewsProperty();
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	/**
	 * The toast is created once and reused; Util.toastCancel is called on it before each show.
	 */
	public void showMystockInfo(){
		if (mystockToast == null) {
			mystockToast = Toast.makeText(this, getText(R.string.networkInfo).toString(), Toast.LENGTH_SHORT);
		}
		Util.toastCancel(mystockToast);
		mystockToast.show();
	}

	/**
	 * Looks up six value and six title TextViews by fixed keys, sets all twelve to infoTextSize
	 * and paints the titles opaque 0xff383838. A missing key yields null and a
	 * NullPointerException on the first setter.
	 */
	public void init(Activity context,HashMap<String, Object> viewHashMap,int infoTextSize){
		TextView totalTurnoverView = (TextView) viewHashMap.get("totalTurnoverView");
		TextView bullishView = (TextView) viewHashMap.get("bullishView");
		TextView volumeRateView = (TextView) viewHashMap.get("volumeRateView");
		TextView unchangeView = (TextView) viewHashMap.get("unchangeView");
		TextView circulationView = (TextView) viewHashMap.get("circulationView");
		TextView bearishView = (TextView) viewHashMap.get("bearishView");
		totalTurnoverView.setTextSize(infoTextSize);
		bullishView.setTextSize(infoTextSize);
		volumeRateView.setTextSize(infoTextSize);
		unchangeView.setTextSize(infoTextSize);
		circulationView.setTextSize(infoTextSize);
		bearishView.setTextSize(infoTextSize);
		
		TextView totalTurnoverTitle = (TextView) viewHashMap.get("totalTurnoverTitle");
		TextView bullishTitle = (TextView) viewHashMap.get("bullishTitle");
		TextView volumeRateTitle = (TextView) viewHashMap.get("volumeRateTitle");
		TextView unchangeTitle = (TextView) viewHashMap.get("unchangeTitle");
		TextView circulationTitle = (TextView) viewHashMap.get("circulationTitle");
		TextView bearishTitle = (TextView) viewHashMap.get("bearishTitle");
		totalTurnoverTitle.setTextSize(infoTextSize);
		bullishTitle.setTextSize(infoTextSize);
		volumeRateTitle.setTextSize(infoTextSize);
		unchangeTitle.setTextSize(infoTextSize);
		circulationTitle.setTextSize(infoTextSize);
		bearishTitle.setTextSize(infoTextSize);
		totalTurnoverTitle.setTextColor(0xff383838);
		bullishTitle.setTextColor(0xff383838);
		volumeRateTitle.setTextColor(0xff383838);
		unchangeTitle.setTextColor(0xff383838);
		circulationTitle.setTextColor(0xff383838);
		bearishTitle.setTextColor(0xff383838);
	}


}

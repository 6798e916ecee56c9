/*
 * Minimal screen that sets isshowpmd to 4, the top-bar-only layout, and passes layout choice, view
 * setup and event handling unchanged to SystemMenuBasicActivity.
 */
package com.talrilia.spotdazong;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.com.ApplicationException;

/**
 * 银联支付Activity
 * 
 */
public class UnionPayActivity extends SystemMenuBasicActivity {

	public String setLayoutName() {
		// Must be set before super.setLayoutName() returns the layout name.
		isshowpmd = 4; // 布局即公共顶栏：只有顶栏
		return super.setLayoutName();
	}

	public void setViewsProperty() {
		super.setViewsProperty();
	}

	public Object setEventHandlerInterface() throws ApplicationException {
		return super.setEventHandlerInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	public void onResume() {
		super.onResume();
	}

}

/*
 * Cash book screen that only sets up views and wiring: it puts its layout ahead of the base
 * layouts, adds the two cash buttons to the click list handled by the factory's cash manager
 * handler, and reports resume and pause to Umeng analytics.
 */
package com.talrilia.spotdazong;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * 资金管理（记账本）：增加资金、减少资金，点击由 CashManagerEventImpl 处理。
 */
public class CashManagerActivity extends SystemMenuBasicActivity {

	@Override
	public String setLayoutName() {
		isshowpmd = 0;
		return "cashmanager_layout" + "," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		// Assigned before the base setup runs, so the base sees the value.
		isneedchangemenubg = true;
		super.setViewsProperty();
		((TextView) viewHashMapObj.get("toptext")).setText(R.string.cashmanager);
		Button search = (Button) viewHashMapObj.get("search");
		// search is used without a null check, so the layout must contain it.
		search.setVisibility(View.GONE);
	}

	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener() + ",increasecashbtn,reducecashbtn";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The base return value is dropped in favour of the factory's handler.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getCashManagerInterface();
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
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

/*
 * Index time-sharing chart screen on SystemTimeImageBasicActivity: setViewsProperty fills the
 * class fields the base needs, then runs the base setup, and onNewIntent reuses the same instance
 * for another index. Clicks on the add-stock and period layouts go to the factory's index image
 * handler. The add-stock icon reflects whether the code is in Utility.shareStockRecent.
 */
package com.talrilia.spotdazong;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.SystemTimeImageBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.event.impl.DaPanImageEventImpl;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

/**
 * 大盘指数分时界面：分时图、六项大盘统计和加入自选，周期按钮打开K线界面。
 */
public class DPRTImageActivity extends SystemTimeImageBasicActivity {
	private Toast mystockToast;
	private boolean isOnNewIntent;

	@Override
	public String setLayoutName() {
		isshowpmd = -1;
		LayoutNameId = 2;
		return super.setLayoutName();
	}

	@Override
	public String SetViewOnClickListener() {
		return "addStockLayout,m5BtnLayout,m15BtnLayout,m30BtnLayout,m60BtnLayout,"
				+ "dayBtnLayout,weekBtnLayout,monthBtnLayout,"
				+ super.SetViewOnClickListener();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getDaPanImageInterface();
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
		// classType, curClass and curStockMark are assigned before super so the base setup sees
		// them.
		classType = "dpRT";
		curClass = DPRTImageActivity.class;
		curStockMark = stockMark;
		super.setViewsProperty();
		// Registers this instance in Utility.dpRtActivityList only on first setup, since
		// onNewIntent calls setViewsProperty again and would otherwise add it twice.
		if (!isOnNewIntent) {
			Utility.dpRtActivityList.add(this);
		}
		setStockState(innerCode);
		timeImageView.setIsShowAverageLine(true);
		// The toast is built once and reused; showMystockInfo cancels the previous one before
		// showing it again.
		if (mystockToast == null) {
			mystockToast = Toast.makeText(this, getText(R.string.networkInfo)
					.toString(), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Resets the shared static dialog flag of DaPanImageEventImpl each time the screen comes
		// back.
		DaPanImageEventImpl.isShowDialogBoo = false;
		// The period buttons compare against curCommand and set it before opening the K-line
		// screen, so it is reset to the index time-sharing command whenever this screen returns.
		curCommand = R.string.COMMAND_LAYOUT_RT_ZS;
		setStockState(innerCode);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (mystockToast != null) {
			mystockToast.cancel();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The old chart is cleared before the new index is read from the intent.
		clearDrawState();
		isOnNewIntent = true;
		getInitBundle(intent);
		setViewsProperty();
	}

	@Override
	protected void setStockState(String code) {
		// Shows the delete icon when the code is already saved and the add icon otherwise.
		if (Utility.isHaveStock(code, Utility.shareStockRecent)) {
			((ImageView) findViewById(R.id.addStock)).setBackgroundResource(R.drawable.deletestock);
		} else {
			((ImageView) findViewById(R.id.addStock)).setBackgroundResource(R.drawable.addstock);
		}
	}

	/** 显示网络提示 */
	public void showMystockInfo() {
		// Relies on setViewsProperty having built the toast.
		Util.toastCancel(mystockToast);
		mystockToast.show();
	}
}

/*
 * Lets the user pick the home-screen widget's refresh interval from four items and marks the saved
 * one in red. setViewsProperty reads the stored interval into Util.widgetRefreshTime, finds its
 * index in times, and colours the matching entry of ids. The four item names are passed to the
 * base as click targets, and their clicks go to the handler that setEventHandlerInterface returns.
 * The arrays ids and times must keep the same length and order.
 */
package com.talrilia.spotdazong;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

/**
 * 桌面小控件刷新频率设置。四个选项依次为 不刷新、15秒、30秒、60秒，
 * 点击由 WidgetSettingEventImpl 保存间隔（SharedPreferencesManager.writeWidgetRefresh）并重启小控件服务。
 */
public class WidgetSettingActivity extends SystemMenuBasicActivity {

	private RelativeLayout backBtn;
	private Button search;

	/**
	 * 与 WidgetSettingEventImpl 的 onClickWidgetSettingItem1..4 对应，间隔依次为 0、15000、30000、60000 毫秒
	 */
	private int[] ids = new int[] { R.id.widgetSettingItem1, R.id.widgetSettingItem2, R.id.widgetSettingItem3,
			R.id.widgetSettingItem4 };
	private long[] times = new long[] { 0, 15 * 1000, 30 * 1000, 60 * 1000 };

	@Override
	public String setLayoutName() {
		return "widgetset_layout," + "topbarcommon_layout";
	}

	@Override
	public String SetViewOnClickListener() {
		return "widgetSettingItem1,widgetSettingItem2,widgetSettingItem3,widgetSettingItem4";
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();

		search = (Button) viewHashMapObj.get("search");
		search.setVisibility(View.GONE);
		backBtn = (RelativeLayout) viewHashMapObj.get("back");
		backBtn.setOnClickListener(onClick);

		if (toptext != null) {
			toptext.setText("刷新频率");
		}

		// 标出已保存的间隔
		Util.widgetRefreshTime = SharedPreferencesManager.readWidgetRefresh(this);
		// Falls back to index 1, the 15-second item, when the stored value matches no entry. For
		// example, a stored 45000 highlights the 15-second item.
		int index = 1;
		for (int i = 0; i < times.length; i++) {
			if (times[i] == Util.widgetRefreshTime) {
				index = i;
			}
		}
		selected(ids[index]);
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// Runs the parent's setup but returns the widget-setting handler from
		// EventInterfaceFactory in place of the parent's result.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getWidgetSettingInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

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

	/**
	 * 选中项红色，其余灰色
	 */
	public void selected(int viewId) {
		for (int i = 0; i < ids.length; i++) {
			// Each id must name a TextView in the loaded layout. An id that is not in ids leaves
			// every item grey.
			if (ids[i] == viewId) {
				((TextView) findViewById(viewId)).setTextColor(Color.RED);
			} else {
				((TextView) findViewById(ids[i])).setTextColor(0xff747474);
			}
		}
	}
}

/*
 * Lets the user choose one of four news font sizes, shown as four labels drawn at increasing
 * sizes. ids maps indexes 0 to 3 to the small, mid, big and super-big labels. selected uses the
 * same index to copy sizes from Util.newsFonts and Util.newsTitleFonts into the shared
 * Util.newsTextSize and Util.newsTitleTextSize. On setup, Util.getFontIndex picks which label
 * starts selected, so it must return a value from 0 to 3.
 */
package com.talrilia.spotdazong;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

/**
 * 新闻字体设置
 */
public class NewsFontSettingActivity extends SystemMenuBasicActivity {

	private RelativeLayout backBtn;
	private Button search;
	private ColorStateList cs;
	private ColorStateList yj_cs;
	private int[] ids = new int[] { R.id.smallBtn, R.id.midBtn, R.id.bigBtn, R.id.superBigBtn };

	private TextView smallView;
	private TextView midView;
	private TextView bigView;
	private TextView superBigView;

	@Override
	public String setLayoutName() {
		// The base class's layout names are not appended here; the common top bar layout is named
		// directly.
		return "newsfontsetting_layout," + "topbarcommon_layout";
	}

	/**
	 * 界面控件ui组件加监听器
	 */
	public String SetViewOnClickListener() {
		return "smallBtn,midBtn,bigBtn,superBigBtn";
	}

	/**
	 * 设置属性
	 */
	@Override
	public void setViewsProperty() {

		super.setViewsProperty();

		search = (Button) viewHashMapObj.get("search");
		search.setVisibility(View.GONE);
		backBtn = (RelativeLayout) viewHashMapObj.get("back");
		backBtn.setOnClickListener(onClick);

		smallView = (TextView) viewHashMapObj.get("smallBtn");
		midView = (TextView) viewHashMapObj.get("midBtn");
		bigView = (TextView) viewHashMapObj.get("bigBtn");
		superBigView = (TextView) viewHashMapObj.get("superBigBtn");
		// Each label previews its own size: 14, 17, 20 and 22 sp.
		smallView.setTextSize(14f);
		midView.setTextSize(17f);
		bigView.setTextSize(20f);
		superBigView.setTextSize(22f);

		if (toptext != null) {
			toptext.setText("字体选择");
		}

		cs = getResources().getColorStateList(R.color.color_drgable_listview_gyan);
		yj_cs = getResources().getColorStateList(R.color.color_yj_font_color);
		selected(ids[Util.getFontIndex()]);
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getNewsFontSettingInterface();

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

	/**
	 * 返回按钮点击事件
	 */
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
	 * Highlights the label with the matching id in red and stores its sizes; the other labels get
	 * the current mode's normal color. For example, selected(R.id.bigBtn) matches index 2, so
	 * newsFonts[2] and newsTitleFonts[2] become the current sizes. An id that is not in ids leaves
	 * all four labels unhighlighted and the stored sizes unchanged.
	 */
	public void selected(int viewId) {

		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == viewId) {
				((TextView) findViewById(viewId)).setTextColor(Color.RED);
				Util.newsTextSize = Util.newsFonts[i];
				Util.newsTitleTextSize = Util.newsTitleFonts[i];
			} else {
				if (Utility.DAYNIGHT_MODE == -1) {
					((TextView) findViewById(ids[i])).setTextColor(yj_cs);
				} else {
					((TextView) findViewById(ids[i])).setTextColor(cs);
				}
			}
		}
	}

	@Override
	public void dayModeScene() {
		// Only the four option backgrounds switch, between the input and yj_input drawables; the
		// base scene method is not called here.
		smallView.setBackgroundResource(R.drawable.input);
		midView.setBackgroundResource(R.drawable.input);
		bigView.setBackgroundResource(R.drawable.input);
		superBigView.setBackgroundResource(R.drawable.input);
	}

	@Override
	public void nightModeScene() {
		smallView.setBackgroundResource(R.drawable.yj_input);
		midView.setBackgroundResource(R.drawable.yj_input);
		bigView.setBackgroundResource(R.drawable.yj_input);
		superBigView.setBackgroundResource(R.drawable.yj_input);
	}

}

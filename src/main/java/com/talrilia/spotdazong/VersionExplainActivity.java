/*
 * Shows the version notes, whose text sits in the layout itself, so the code only sets the title,
 * hides the search button and makes the back area close the screen. It skips the receiver and
 * service binding and reports resume and pause to the analytics agent.
 */
package com.talrilia.spotdazong;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 版本说明，正文在布局中。
 */
public class VersionExplainActivity extends SystemMenuBasicActivity {

	@Override
	public String setLayoutName() {
		isshowpmd = 4;
		return "versionexplain_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		toptext.setText("版本说明");
		((Button) viewHashMapObj.get("search")).setVisibility(View.GONE);
		((RelativeLayout) viewHashMapObj.get("back")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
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

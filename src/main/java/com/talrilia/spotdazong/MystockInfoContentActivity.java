/*
 * Shows the body of a news item using SystemNewsContentBasicActivity. This class only names
 * newsLogoBtn as the clickable view, supplies the factory's own-stock handler and reports pause
 * and resume to analytics.
 */
package com.talrilia.spotdazong;

import com.talrilia.spotdazong.activity.basic.SystemNewsContentBasicActivity;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

/**
 * 自选股资讯内容页面：自选股的新闻、公告、研报正文。
 */
public class MystockInfoContentActivity extends SystemNewsContentBasicActivity {

	@Override
	public String SetViewOnClickListener() {
		return "newsLogoBtn";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The base result is discarded in favour of the factory's handler.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getMystockInfoContentInterface();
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

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The inherited toast is passed to Util.toastCancel as the page pauses.
		Util.toastCancel(toast);
	}
}

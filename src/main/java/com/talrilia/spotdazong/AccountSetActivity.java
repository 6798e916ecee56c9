/*
 * Builds the account settings screen and keeps it in step with shared static state in Util and
 * Utility: login state, the news-push flag and the day/night mode. Views are fetched by id name
 * from viewHashMapObj after the base setup, and the two name lists below tell the base class which
 * layouts to inflate and which ids get click handling. Turning the push switch persists the flag,
 * resumes or stops JPush, and then sends a server request on a worker thread. If that request
 * fails, the worker posts CHANGESB to handler, which flips the switch back on the UI thread and
 * persists the flag again.
 */
package com.talrilia.spotdazong;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.com.data.request.NewsHuaweiPushPackage;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.network.Network;
import com.talrilia.spotdazong.util.PushStatistics;
import com.talrilia.spotdazong.util.ToastBasic;
import com.talrilia.spotdazong.util.Util;
import com.talrilia.ui.component.SlipButton;
import com.umeng.analytics.MobclickAgent;

public class AccountSetActivity extends SystemMenuBasicActivity {

	private TextView security;// 安全退出

	private TextView otherApp;// 其他应用

	private TextView guide;// 帮助指南

	private TextView version;// 版本说明
	private TextView inner_version;// 内部版本说明
	private LinearLayout inner_version_LinearLayout;
	private TextView yjms_text_info;
	private View divider;
	private View divider01;

	private TextView markTV;// 检查更新
	private LinearLayout markTVLinearLayout;// 检查更新模块
	private LinearLayout markTVgapLinearLayout;// 检查更新与安全退出间隔区
	private TextView account_bind;
	private TextView news_push_info;
	private RelativeLayout news_push_layout;// 资讯推送
	private RelativeLayout yjms_layout;// 夜间模式
	private SlipButton slipBtn;
	private SlipButton sb_nightmode;// 夜间模式slipbtn
	/**
	 * Message code the push worker thread sends to handler when the switch must be reverted.
	 */
	private final int CHANGESB = 201;
	/**
	 * One toast instance is reused for the network warning, so repeated taps replace it instead of
	 * stacking; onPause cancels it.
	 */
	private Toast toast;
	private RelativeLayout back;
	private Button search;

	/**
	 * @param noLoginLayout
	 *            未登录
	 * @param haveLoginLayout
	 *            已登录
	 * @param userName
	 *            用户名
	 */
	public TextView userName;
	public LinearLayout noLoginLayout, haveLoginLayout;
	private TextView fontSizeView;
	private TextView fontChooseBtn;// 字体设置
	private TextView widgetTimeBtn;

	@Override
	public String setLayoutName() {
		// A comma-separated list; this screen's layout goes before the base class's own names.
		return "account_layout," + super.setLayoutName();
	}

	@Override
	public String SetViewOnClickListener() {
		// "back," is stripped from the combined list, so that id is not handled through this list;
		// back gets backListener in setViewsProperty instead.
		return ("loginTv,logoutBtn,markTV,otherApp,security,guide,"
				+ "version,fontChooseBtn,widgetBtn,account_bind,"+ super.SetViewOnClickListener()).replaceAll("back,", "");
	}

	@Override
	public void setViewsProperty() {
		// This is set before the base setup runs, so any check of it during
		// super.setViewsProperty() already sees true.
		isneedchangemenubg = true;
		super.setViewsProperty();
		search = (Button) viewHashMapObj.get("search");
		search.setVisibility(View.GONE);

		TextView topText = (TextView) viewHashMapObj.get("toptext");
		topText.setText(R.string.account);
		back = (RelativeLayout) viewHashMapObj.get("back");
		back.setOnClickListener(backListener);

		fontSizeView = (TextView) viewHashMapObj.get("newsFontBtn");
		widgetTimeBtn = (TextView) viewHashMapObj.get("widgetTimeBtn");

		noLoginLayout = (LinearLayout) viewHashMapObj.get("noLoginLayout");
		haveLoginLayout = (LinearLayout) viewHashMapObj.get("haveLoginLayout");
		userName = (TextView) viewHashMapObj.get("userName");
		account_bind = (TextView) viewHashMapObj.get("account_bind");

		news_push_info = (TextView) viewHashMapObj.get("news_push_info");
		yjms_text_info = (TextView) viewHashMapObj.get("yjms_text_info");

		otherApp = (TextView) viewHashMapObj.get("otherApp");
		fontChooseBtn = (TextView) viewHashMapObj.get("fontChooseBtn");

		markTV = (TextView) viewHashMapObj.get("markTV");
		markTVLinearLayout = (LinearLayout) viewHashMapObj
				.get("markTVLinearLayout");
		// The check-update row and its gap are hidden unconditionally, so markTV is styled but
		// never shown.
		markTVLinearLayout.setVisibility(View.GONE);
		markTVgapLinearLayout = (LinearLayout) viewHashMapObj
				.get("markTVgapLinearLayout");
		markTVgapLinearLayout.setVisibility(View.GONE);
		security = (TextView) viewHashMapObj.get("security");
		guide = (TextView) viewHashMapObj.get("guide");
		version = (TextView) viewHashMapObj.get("version");
		inner_version = (TextView) viewHashMapObj.get("inner_version");
		inner_version_LinearLayout = (LinearLayout) viewHashMapObj.get("inner_version_LinearLayout");
		// The inner version row stays visible only when the UMENG_CHANNEL meta-data equals "Test
		// Version", ignoring case; if the lookup throws, it stays hidden.
		boolean showInnerversion = false;
		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			String str = appInfo.metaData.getString("UMENG_CHANNEL");
			showInnerversion = str.equalsIgnoreCase("Test Version");
		} catch (PackageManager.NameNotFoundException e) {

		}
		if (!showInnerversion) {
			inner_version_LinearLayout.setVisibility(View.GONE);
		}
		divider = (View) viewHashMapObj.get("divider");
		divider01 = (View) viewHashMapObj.get("divider01");
		news_push_layout = (RelativeLayout) viewHashMapObj.get("news_push_layout");
		yjms_layout = (RelativeLayout) viewHashMapObj.get("yjms_layout");

		toast = Toast.makeText(AccountSetActivity.this, getText(R.string.networkInfo).toString(), Toast.LENGTH_SHORT);
		slipBtn = (SlipButton) viewHashMapObj.get("splitbutton");
		// The persisted flag is loaded into the shared Util.isOpenPush before the switch shows it,
		// so the listener's revert value matches storage.
		Util.isOpenPush = SharedPreferencesManager.readNewsPushFlag(this);
		slipBtn.setCheck(Util.isOpenPush);
		slipBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
			public void OnChanged(boolean CheckState) {
				try {
					MobclickAgent.onEvent(AccountSetActivity.this, getString(R.string.hx_futures_setting_news_push));
				} catch (Exception e) {
				}
				// When offline, the warning is shown and the switch is reset to the old flag;
				// nothing is persisted and no push call is made.
				if (!Util.isNetworkConnected()) {
					Util.toastCancel(toast);
					toast.show();
					slipBtn.setCheck(Util.isOpenPush);
					return;
				}

				// writeNewsPushFlag receives only the context, so the new state is stored in
				// Util.isOpenPush before it is called.
				Util.isOpenPush = CheckState;
				SharedPreferencesManager.writeNewsPushFlag(AccountSetActivity.this);
				// The registration id is fetched lazily. If it is still null, neither branch runs:
				// the flag is saved, but JPush and the server are not updated.
				if (CommonUtils.isNull(Utility.tmid)) {
					Utility.tmid = JPushInterface.getRegistrationID(getApplicationContext());
				}
				if (null != Utility.tmid && Util.isOpenPush) {
					JPushInterface.resumePush(getApplicationContext());// 恢复接收推送
					requestHuawei("enabled");// 开启推送
				} else if (null != Utility.tmid && !Util.isOpenPush) {
					JPushInterface.stopPush(getApplicationContext());
					requestHuawei("disabled");// 关闭推送
				}
			}
		});
		// 初始化夜间模式SlipButton事件
		SharedPreferencesManager.readDayNightMode(AccountSetActivity.this);
		sb_nightmode = (SlipButton) viewHashMapObj.get("splitbutton_nightmode");
		// -1 means night mode (switch on) and 1 means day mode; any other value leaves the switch
		// in its default state.
		if (Utility.DAYNIGHT_MODE == -1) {
			sb_nightmode.setCheck(true);
		} else if (Utility.DAYNIGHT_MODE == 1) {
			sb_nightmode.setCheck(false);
		}
		sb_nightmode
				.SetOnChangedListener(new SlipButton.OnChangedListener() {
					public void OnChanged(boolean CheckState) {
						if (CheckState) {
							Utility.DAYNIGHT_MODE = -1;
						} else {
							Utility.DAYNIGHT_MODE = 1;
						}
						// The mode is persisted before the scene change and the broadcast, so
						// whatever they trigger reads the new value.
						SharedPreferencesManager
								.writeDayNightMode(
										AccountSetActivity.this,
										Utility.DAYNIGHT_MODE);
						changeNightMode();
						sendNightMode();
						try {
							MobclickAgent
									.onEvent(
											AccountSetActivity.this,
											getString(R.string.hx_futures_setting_yj_model));
						} catch (Exception e) {
						}
					}
				});

		// This must run before requestHuawei, whose worker thread shows its failure message
		// through ToastBasic.
		ToastBasic.initToast(AccountSetActivity.this);
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getAccountSetInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	/**
	 * The screen always finishes. GridActivity is opened only when there is no user, when the
	 * state is -1, or when the state is 1; for example, state 107 just closes the screen.
	 */
	View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 点击返回,结束当前activity
			finish();

			if (Utility.userinfo == null || Utility.userinfo.getState() == -1) {// 无效用户
				moveNextActivity(GridActivity.class, null, Utility.DEFAULT_MOVETYEP);// 进入主页面
			}
			if (Utility.userinfo != null) {
				if (Utility.userinfo.getState() == 1) {// 登录成功状态
				moveNextActivity(GridActivity.class, null, Utility.DEFAULT_MOVETYEP);// 进入主页面
				}
			}

		}
	};

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
		fontSizeView.setText(Util.getFontStr());
		// widgetRefreshTime is in milliseconds, so 30000 becomes 30 and shows "30秒".
		widgetTimeBtn.setText(getTime(Util.widgetRefreshTime / 1000));
		// These states count as not logged in. Utility.userinfo is set to null, so the block below
		// skips it and later readers see no user.
		if (Utility.userinfo == null
				|| Utility.userinfo.getState() == -1
				|| Utility.userinfo.getState() == 107
				|| Utility.userinfo.getState() == 108
				|| Utility.userinfo.getState() == 109
				|| Utility.userinfo.getState() == 105
				|| Utility.userinfo.getState() == 200) {// 无效用户
			if (noLoginLayout != null) {
				noLoginLayout.setVisibility(View.VISIBLE);
			}
			if (haveLoginLayout != null) {
				haveLoginLayout.setVisibility(View.GONE);
			}
			// 清空用户信息
			Utility.userinfo = null;
		}
		if (Utility.userinfo != null) {
			// Only state 1 shows the logged-in layout; any other remaining state (for example 2)
			// leaves both layouts as they were.
			if (Utility.userinfo.getState() == 1) {// 登录成功状态
				if (noLoginLayout != null) {
					noLoginLayout.setVisibility(View.GONE);
				}
				if (haveLoginLayout != null) {
					haveLoginLayout.setVisibility(View.VISIBLE);
				}
				if (userName != null) {
					userName.setText(Utility.userinfo.getUsername());
				}
			}
		}

	}

	/**
	 * Maps a refresh interval in seconds to its label; values outside 0, 15, 30 and 60 fall back
	 * to "15秒", so 45 shows "15秒".
	 */
	private String getTime(long time) {
		String s;
		switch ((int) time) {
		case 0:
			s = "不刷新";
			break;
		case 15:
			s = "15秒";
			break;
		case 30:
			s = "30秒";
			break;
		case 60:
			s = "60秒";
			break;
		default:
			s = "15秒";
			break;
		}
		return s;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (toast != null) {
			toast.cancel();
		}
	}

	/**
	 * The handler is created with the activity on the main thread, so CHANGESB messages from the
	 * worker thread touch slipBtn on the UI thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			try {
				switch (msg.what) {

				case CHANGESB:
					Bundle b = new Bundle();
					b = msg.getData();
					boolean currentalert = b.getBoolean("currentalert");
					// currentalert true means enabling was requested and failed, so the switch and
					// the persisted flag go back to off; false restores on.
					if (currentalert) {
						Util.isOpenPush = false;
						slipBtn.setCheck(false);
						slipBtn.invalidate();
						SharedPreferencesManager.writeNewsPushFlag(AccountSetActivity.this);
					} else {
						Util.isOpenPush = true;
						slipBtn.setCheck(true);
						slipBtn.invalidate();
						SharedPreferencesManager.writeNewsPushFlag(AccountSetActivity.this);
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {

			}
			// Any exception while reverting is swallowed, so a failed revert can leave the switch
			// out of step with the server.
			super.handleMessage(msg);
		}
	};
	/**
	 * Sends the push on/off request off the UI thread. An empty alert does nothing. A non-empty
	 * value other than "enabled" or "disabled" builds no package, so result_news stays -1 and the
	 * revert path runs.
	 */
	private void requestHuawei(final String alert) {
		if (!CommonUtils.isNull(alert)) {
			final String f_alert = alert;
			new Thread(new Runnable() {
				@Override
				public void run() {
					String nohuawei = "enabled";
					String huawei = "disabled";
					NewsHuaweiPushPackage news_pack = null;
					int result_news = -1;
					boolean currentalert = false;
					// currentalert records which direction was requested; the failure path sends
					// it to handler, which reverts in the opposite direction.
					if (nohuawei.equals(f_alert)) {
						currentalert = true;
						news_pack = new NewsHuaweiPushPackage(
								R.string.COMMAND_NEWS_HUAWEI_REGISTER, f_alert);
					} else if (huawei.equals(f_alert)) {
						currentalert = false;
						news_pack = new NewsHuaweiPushPackage(
								R.string.COMMAND_NEWS_HUAWEI_REGISTER, f_alert);
					}
					try {
						if (news_pack != null) {
							Network.processPackage(news_pack);
							result_news = news_pack.getState();
						}
						// result_clh is fixed at 200, so success depends only on the package state
						// being 200.
						int result_clh = 200;
						if (result_news == 200 && result_clh == 200) {
							// The statistics event follows Util.isOpenPush as it stands when the
							// reply arrives, not the alert that was sent, so a later toggle can
							// change which event gets recorded.
							if (Util.isOpenPush) {
								PushStatistics.addStatistiscs(
										"AT0001", Utility.PRODUCTID,
										Utility.DEVICEID, Utility.DEVICE,
										Utility.OS, Utility.DEVICEVERSION,
										Utility.getCurrentTime(), "switch on",
										AccountSetActivity.this);
							} else {
								PushStatistics.addStatistiscs(
										"AT0002", Utility.PRODUCTID,
										Utility.DEVICEID, Utility.DEVICE,
										Utility.OS, Utility.DEVICEVERSION,
										Utility.getCurrentTime(), "switch off",
										AccountSetActivity.this);
							}
						} else {
							try {
								ToastBasic.showToast("网络不稳定，请稍后再试");
							} catch (Exception e) {
								e.printStackTrace();
							}
							// 请求失败，恢复开关状态
							Message message = handler.obtainMessage();
							message.what = CHANGESB;
							Bundle data = new Bundle();
							data.putBoolean("currentalert", currentalert);
							message.setData(data);
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						try {
							ToastBasic.showToast("网络不稳定，请稍后再试");
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						// 请求失败，恢复开关状态
						Message message = handler.obtainMessage();
						message.what = CHANGESB;
						Bundle data = new Bundle();
						data.putBoolean("currentalert", currentalert);
						message.setData(data);
						handler.sendMessage(message);
					}
				}
			}).start();
		}
	}


	@Override
	public void nightModeScene() {
		account_bind.setBackgroundResource(R.drawable.yj_input);
		news_push_layout.setBackgroundResource(R.drawable.yj_input);
		yjms_layout.setBackgroundResource(R.drawable.yj_input);
		fontChooseBtn.setBackgroundResource(R.drawable.yj_input);
		markTV.setBackgroundResource(R.drawable.yj_input);
		security.setBackgroundResource(R.drawable.yj_input);
		otherApp.setBackgroundResource(R.drawable.yj_input);
		guide.setBackgroundResource(R.drawable.yj_input);
		version.setBackgroundResource(R.drawable.yj_input);
		inner_version.setBackgroundResource(R.drawable.yj_input);
		divider.setBackgroundResource(R.color.color_yj_divider);
		divider01.setBackgroundResource(R.color.color_yj_divider);

		ColorStateList cs = getResources().getColorStateList(
				R.color.color_yj_font_color);
		account_bind.setTextColor(cs);
		fontChooseBtn.setTextColor(cs);
		markTV.setTextColor(cs);
		security.setTextColor(cs);
		guide.setTextColor(cs);
		version.setTextColor(cs);
		inner_version.setTextColor(cs);
		news_push_info.setTextColor(cs);
		yjms_text_info.setTextColor(cs);
		fontSizeView.setTextColor(cs);
		otherApp.setTextColor(cs);
	}

	@Override
	public void dayModeScene() {
		account_bind.setBackgroundResource(R.drawable.input);
		news_push_layout.setBackgroundResource(R.drawable.input);
		yjms_layout.setBackgroundResource(R.drawable.input);
		fontChooseBtn.setBackgroundResource(R.drawable.input);
		markTV.setBackgroundResource(R.drawable.input);
		security.setBackgroundResource(R.drawable.input);
		otherApp.setBackgroundResource(R.drawable.input);
		guide.setBackgroundResource(R.drawable.input);
		version.setBackgroundResource(R.drawable.input);
		inner_version.setBackgroundResource(R.drawable.input);
		divider.setBackgroundResource(R.drawable.divider);
		divider01.setBackgroundResource(R.drawable.divider);

		ColorStateList cs = getResources().getColorStateList(
				R.color.color_drgable_listview_gyan);
		account_bind.setTextColor(cs);
		fontChooseBtn.setTextColor(cs);
		markTV.setTextColor(cs);
		security.setTextColor(cs);
		guide.setTextColor(cs);
		version.setTextColor(cs);
		inner_version.setTextColor(cs);
		news_push_info.setTextColor(cs);
		yjms_text_info.setTextColor(cs);
		fontSizeView.setTextColor(cs);
		otherApp.setTextColor(cs);
	}

	
}

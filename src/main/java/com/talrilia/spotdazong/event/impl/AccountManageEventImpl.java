/*
 * Reacts to an account screen's login and holdings responses and to its account, logout and
 * social-binding buttons, working mostly through static state in Utility. A login response with
 * state 1 stores the user, saves preferences and queues a holdings request; the holdings response
 * then adds each held stock to Utility.shareStockRecent. Logging out goes through a confirmation
 * dialog whose positive listener clears the session fields, the recent-stock lists and the saved
 * credentials. The three bind handlers share one lastTime timestamp, so together they ignore a
 * click that comes within 300 ms of the previous one.
 */
package com.talrilia.spotdazong.event.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.talrilia.spotdazong.AccountMangeActivity;
import com.talrilia.spotdazong.LoginMobActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.RegistActivityWeb;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.ZJHTool;
import com.talrilia.spotdazong.data.resolver.impl.LocalStockData;
import com.talrilia.spotdazong.data.resolver.impl.MyGoodsDataContext;
import com.talrilia.spotdazong.data.resolver.impl.User;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountManageEventImpl extends SystemMenuBasicEventImpl {
	private AccountMangeActivity activity;

	/**
	 * Time in milliseconds of the latest click on any of the three bind buttons; starting at 0
	 * lets the first click through.
	 */
	public long lastTime=0;
	
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// Replaced on every callback, so the logout listener and the bind handlers act on the
		// activity most recently stored.
		activity = (AccountMangeActivity) viewHashMap.get("activity");
		if (dataList != null) {
			if (requestID == R.string.COMMAND_LOGIN) {
				if (dataList.size() == 0) {
					return;
				}
				// The user is stored globally before its state is checked, so a state other than 1
				// or -1 leaves it set with no change to the view.
				Utility.userinfo = (User) dataList.get(0);
				if (Utility.userinfo.getState() == 1) {
					// State 1 saves the login, switches the view to mode 2 and queues the holdings
					// request with the stored user's id, name, token and both cookies.
					activity.showDialog(0);
					activity.writeSharedPreferences();
					activity.setLoginView(2);
					ActivityRequestContext request = SystemRequestCommand
					.getMyGoodsListRequestContext(R.string.COMMAND_GET_MYGOODS,
							Utility.userinfo.getUserid(),
							Utility.userinfo.getUsername(),
							Utility.userinfo.getUsertoken(),
							Utility.userinfo.getSnapCookie(),
							Utility.userinfo.getLoginStateCookie());
					activity.addRequestToRequestCache(request);
				} else if (Utility.userinfo.getState() == -1) {
					activity.closeDialog(0);
					Utility.userinfo = null;
					activity.setLoginView(3);
				}
			} else if (requestID == R.string.COMMAND_GET_MYGOODS) {
				MyGoodsDataContext myGoods = (MyGoodsDataContext) dataList
						.get(0);
				List<LocalStockData> myStock = myGoods.getMyStock();
				// A null or empty holdings list returns before filtering, leaving
				// Utility.shareStockRecent as it was.
				if (myStock == null || myStock.size() == 0) {
					return;
				}
				// Each held stock is added with the flag false, and filterZJHData then runs once
				// over the whole shared list.
				for (int index = 0; index < myStock.size(); index++) {
					Utility
							.addStockRecent(myStock.get(index),
									Utility.shareStockRecent, false);
				}
				ZJHTool.filterZJHData(Utility.shareStockRecent);
			}
		}
	}

	/** 账户按钮事件 */
	public void onClickGo(View view, HashMap<String, Object> param) {
		activity = (AccountMangeActivity) param.get("activity");
		// A user in state 1 gets the logout confirmation; anyone else has loginType set to 2 and
		// is sent to LoginMobActivity.
		if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
			logoutDialog(activity);
		} else {
			Utility.loginType = 2;
			activity.moveNextActivity(LoginMobActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
		}
	}

	public void onClickSetlayout(View view, HashMap<String, Object> param) {
		activity = (AccountMangeActivity) param.get("activity");
		if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {

		} else {
			// Only the not-logged-in case acts here, with the same loginType and login screen as
			// onClickGo.
			Utility.loginType = 2;
			activity.moveNextActivity(LoginMobActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
		}

	}
	/**
	 * Works on the activity field, not the dialog, so it relies on onClickGo having stored the
	 * activity before the dialog opened. It checks out, clears the global user, the username and
	 * both recent lists, sets GridEventImpl.isClearZXG, and wipes the saved credentials.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new android.content.DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.setCheckOut();
			Utility.userinfo = null;
			RegistActivityWeb.username = null;
			Utility.shareStockRecent.clear();
			Utility.stockCodeRecent.clear();
			GridEventImpl.isClearZXG=true;
			clearSharedPreferences();
			dialog.dismiss();
		}
	};
	
	public DialogInterface.OnClickListener negativeButtonListener = new android.content.DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
	/**
	 * Builds a new dialog on each call, wiring the shared positive and negative listeners to the
	 * confirm and cancel buttons.
	 */
	private void logoutDialog(Context context){
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setMessage(R.string.loginout_tip);
		builder.setTitle("提示");
		builder.setPositiveButton("确 定", positiveButtonListener);
		builder.setNegativeButton("取 消", negativeButtonListener);
		builder.create().show();
	}
	/** 清除账户 */
	public void clearSharedPreferences() {
		// Overwrites the stored login with an empty name and password, auto-login off and user ID
		// 0, then writes them under the user_info key.
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager.setUserName("");// 设置username
		sharedPreferencesManager.setPassword("");// 设置password
		sharedPreferencesManager.setAutoLogin(false);
		sharedPreferencesManager.setUserID(0L);
		sharedPreferencesManager.writeSharedPreferences("user_info");
	}
	
	public void onClickQq_bind_btn(View view, HashMap<String, Object> param) {
		long linshi = System.currentTimeMillis();
		// A click counts only if it is more than 300 ms from the last click on any bind button, in
		// either direction. lastTime is updated even for ignored clicks, so clicks at 0, 200 and
		// 400 ms accept only the first, because each later one is 200 ms after the one before.
		if ((linshi - lastTime) > 300L || ((linshi - lastTime) < -300L)) {
			// The tag under R.string.weibobind marks whether the account is bound. If it is, an
			// unbind confirmation tagged unbindqq is shown; if not, binding starts through
			// bindWeibo(1).
			boolean bindState = (Boolean) view.getTag(R.string.weibobind);
			activity = (AccountMangeActivity) param.get("activity");
			if (bindState) {
				Utility.dialog.initDialog(activity, 
						"提示",
						activity.getResources().getString(R.string.unbindqq),
						"注销绑定", "取消", "unbindqq");
			}else{
				activity.bindWeibo(1);
			}
		}
		lastTime = linshi;
		
		
	}
	public void onClickQqzone_bind_btn(View view, HashMap<String, Object> param) {
		long linshi = System.currentTimeMillis();
		// Same debounce and bound or unbound choice as the QQ handler, with the unbindqqzone
		// dialog tag and bindWeibo(3).
		if ((linshi - lastTime) > 300L || ((linshi - lastTime) < -300L)) {
			boolean bindState = (Boolean) view.getTag(R.string.weibobind);
			activity = (AccountMangeActivity) param.get("activity");
			if (bindState) {
				Utility.dialog.initDialog(activity, 
						"提示",
						activity.getResources().getString(R.string.unbindqqzone),
						"注销绑定", "取消", "unbindqqzone");
			}else{
				activity.bindWeibo(3);
			}
		}
		lastTime = linshi;
	}
	
	public void onClickSina_bind_btn(View view, HashMap<String, Object> param) {
		long linshi = System.currentTimeMillis();
		// Same debounce and bound or unbound choice as the QQ handler, with the unbindsina dialog
		// tag and bindWeibo(0).
		if ((linshi - lastTime) > 300L || ((linshi - lastTime) < -300L)) {
			boolean bindState = (Boolean) view.getTag(R.string.weibobind);
			activity = (AccountMangeActivity) param.get("activity");
			if (bindState) {
				Utility.dialog.initDialog(activity, 
						"提示",
						activity.getResources().getString(R.string.unbindsina),
						"注销绑定", "取消", "unbindsina");
			}else{
				activity.bindWeibo(0);
			}
		}
		lastTime = linshi;
	}
}

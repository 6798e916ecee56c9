/*
 * Handles the clicks on the account settings screen, each handler taking the live
 * AccountSetActivity from the "activity" entry of its param map. The login row either shows the
 * logged-in layout or sends the user to the login screen. The logout button opens a confirm dialog
 * whose OK listener clears the in-memory user state and the saved credentials. The remaining
 * handlers open other settings screens, several of them also logging an analytics event. The
 * activity field is shared state between the click handlers and the dialog listeners.
 */
package com.talrilia.spotdazong.event.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talrilia.spotdazong.AccountMangeActivity;
import com.talrilia.spotdazong.AccountSetActivity;
import com.talrilia.spotdazong.LoginMobActivity;
import com.talrilia.spotdazong.MoreTalriliaProductsWebActivity;
import com.talrilia.spotdazong.NewbieGuideActivity;
import com.talrilia.spotdazong.NewsFontSettingActivity;
import com.talrilia.spotdazong.OtherAppDownActivity;
import com.talrilia.spotdazong.ProblemActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.RegistActivityWeb;
import com.talrilia.spotdazong.UserRemarkActivity;
import com.talrilia.spotdazong.VersionExplainActivity;
import com.talrilia.spotdazong.WidgetSettingActivity;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ResourceManagerUtils;
import com.talrilia.spotdazong.com.data.request.ClHPushPackage;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.spotdazong.network.Network;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 个人管理层
 */
public class AccountSetEventImpl extends SystemMenuBasicEventImpl{

	
	/**
	 * Set by onClickLoginTv and onClickLogoutBtn, and read later by positiveButtonListener, so the
	 * logout dialog depends on onClickLogoutBtn having stored the activity before the dialog is
	 * shown.
	 */
	AccountSetActivity activity;
	
	/**
	 * A logged-in user is one whose Utility.userinfo is non-null with state 1. For such a user the
	 * two layouts are swapped and the name is filled in. Every other case, including a null
	 * userinfo, opens LoginMobActivity, sets Utility.loginType to 2 and finishes this screen.
	 */
	public void onClickLoginTv(View view, HashMap<String, Object> param){
		activity=(AccountSetActivity)param.get("activity");
		
		if(Utility.userinfo != null){
			if(Utility.userinfo.getState() == 1){
				// Each view is null-checked on its own, so a layout without one of these views
				// only skips that step.
				if(activity.noLoginLayout!=null)activity.noLoginLayout.setVisibility(View.GONE);
				if(activity.haveLoginLayout!=null)activity.haveLoginLayout.setVisibility(View.VISIBLE);
				if(activity.userName!=null)activity.userName.setText(Utility.userinfo.getUsername());
			}else{
				// The same three steps as the null-userinfo branch below: open login, set
				// loginType to 2, close this screen.
				activity.moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
				Utility.loginType = 2;
				activity.finish();
			}
		}else{
			activity.moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
			Utility.loginType = 2;
			activity.finish();
		}
	}
	
	public void onClickLogoutBtn(View view, HashMap<String, Object> param){
		activity=(AccountSetActivity)param.get("activity");
		// The stored activity doubles as the dialog's Context.
		logoutDialog(activity);
		
	}

	/**
	 * 退出登录
	 * @param context
	 */
	private void logoutDialog(Context context) {
		// The message comes from a string resource, while the title and both button labels are
		// literal Chinese text. Each button is wired to one of the listener fields below.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.loginout_tip);
		builder.setTitle("提示");
		builder.setPositiveButton("确 定", positiveButtonListener);
		builder.setNegativeButton("取 消", negativeButtonListener);
		builder.create().show();
	
	}
	

	/**
	 * Confirming logout hides the logged-in layout and shows the logged-out one. It nulls the
	 * static user objects and empties both recent-stock lists, then sets GridEventImpl.isClearZXG
	 * for that class to act on. Finally it wipes the stored login before dismissing.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(activity.haveLoginLayout!=null)activity.haveLoginLayout.setVisibility(View.GONE);
			if(activity.noLoginLayout!=null)activity.noLoginLayout.setVisibility(View.VISIBLE);
			Utility.userinfo = null;
			RegistActivityWeb.username = null;
			Utility.shareStockRecent.clear();
			Utility.stockCodeRecent.clear();
			GridEventImpl.isClearZXG = true;
			
			// Without this step the stored name, password and auto-login flag would outlive the
			// in-memory logout.
			clearSharedPreferences();
			dialog.dismiss();
			return;
		}
	};

	public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			return;
		}
	};

	/**
	 * Wraps the arguments in a ClHPushPackage and sends it with Network.processPackage. Any
	 * exception is caught here, and the method returns null on every path.
	 */
	private String requestPush(int requestId, String userid, String usrname, String devicetoken, String pushbadge, String status) {	
		ClHPushPackage op;
		op = new ClHPushPackage(requestId, userid, usrname, devicetoken, pushbadge, status);

		try {
			Network.processPackage(op);
			
			String data = (String) op.getData();
		} catch (Exception e) {
		}
		return null;
		
	}	
	
	/**
	 * A fresh SharedPreferencesManager is filled with an empty name and password, auto-login off
	 * and user ID 0, then written under the "user_info" name.
	 */
	public void clearSharedPreferences(){
		SharedPreferencesManager spm = new SharedPreferencesManager();
		spm.setUserName("");
		spm.setPassword("");
		spm.setAutoLogin(false);
		spm.setUserID(0L);
		spm.writeSharedPreferences("user_info");
	}
	
	/**
	 * 账户绑定
	 * @param view
	 * @param param
	 */
	public void onClickAccount_bind(View view, HashMap<String, Object> param){
		// Opens the account management screen, then records an analytics event keyed by a string
		// resource.
		AccountSetActivity asa = (AccountSetActivity)param.get("activity");
		asa.moveNextActivity(AccountMangeActivity.class, null, Utility.DEFAULT_MOVETYEP);
		MobclickAgent.onEvent(asa, asa.getString(R.string.hx_futures_user_logon));
	}
	
	/**
	 * 给应用评分
	 * @param view
	 * @param param
	 */
	public void onClickMarkTV (View view, HashMap<String , Object> param){
		AccountSetActivity asa = (AccountSetActivity)param.get("activity");
		// The market: URI is tried first. If startActivity throws, for example when no installed
		// app handles that scheme, the catch opens UserRemarkActivity instead. Both paths clear
		// the remark flag, using ResourceManagerUtils.getActivity() rather than asa.
		try {
			Intent intent=new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.talrilia.future")); 
			asa.startActivity(intent); 
			Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
		} catch (Exception e) {
			asa.moveNextActivity(UserRemarkActivity.class, null, Utility.DEFAULT_MOVETYEP);
			Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
		}
		
	}
	
	
	/**
	 * 关于-其他和讯app
	 * 
	 * @param view
	 * @param param
	 */
	public void onClickOtherApp(View view, HashMap<String, Object> param) {
		// A plain navigation handler with no analytics event.
		AccountSetActivity cmb = (AccountSetActivity) param
				.get("activity");
		cmb.moveNextActivity(OtherAppDownActivity.class, null,
				Utility.DEFAULT_MOVETYEP);
	}
	
	/**
	 * 问题反馈
	 * 
	 * @param view
	 * @param param
	 */
	public void onClickSecurity(View view, HashMap<String, Object> param) {
		// Opens the feedback screen and logs an analytics event.
		AccountSetActivity cmb = (AccountSetActivity) param.get("activity");
		cmb.moveNextActivity(ProblemActivity.class, null,Utility.DEFAULT_MOVETYEP);
		MobclickAgent.onEvent(cmb, cmb.getString(R.string.hx_futures_setting_feedback));
	}	
	/**
	 * 功能向导
	 * 
	 * @param view
	 * @param param
	 */
	public void onClickGuide(View view, HashMap<String, Object> param) {
		AccountSetActivity cmb = (AccountSetActivity) param.get("activity");
		// Unlike the other navigation handlers in this class, this one passes false rather than
		// null as the second argument to moveNextActivity.
		cmb.moveNextActivity(NewbieGuideActivity.class, false,Utility.DEFAULT_MOVETYEP);
		MobclickAgent.onEvent(cmb, cmb.getString(R.string.hx_futures_setting_guidance));
	}	
	/**
	 * 和讯版本说明
	 * 
	 * @param view
	 * @param param
	 */
	public void onClickVersion(View view, HashMap<String, Object> param) {
		AccountSetActivity cmb = (AccountSetActivity) param.get("activity");
		// Navigation only; no analytics event is logged here.
		cmb.moveNextActivity(VersionExplainActivity.class, null,
				Utility.DEFAULT_MOVETYEP);
	}
	
	/**
	 * 字体选择
	 * 
	 */
	public void onClickFontChooseBtn(View view, HashMap<String, Object> param){
		// Opens the news font setting screen, then logs an analytics event.
		AccountSetActivity cmb = (AccountSetActivity) param.get("activity");
		cmb.moveNextActivity(NewsFontSettingActivity.class, null, Utility.DEFAULT_MOVETYEP);
		MobclickAgent.onEvent(cmb, cmb.getString(R.string.hx_futures_setting_font));
	}
	/**
	 * 更多产品点击事件
	 * 
	 * @param view
	 * @param param
	 */
	public void onClickMoreproducts(View view, HashMap<String, Object> param) {
		AccountSetActivity cmb = (AccountSetActivity) param
				.get("activity");
		// Opens the in-app web screen for more products and logs an analytics event.
		cmb.moveNextActivity(MoreTalriliaProductsWebActivity.class, null,
				Utility.DEFAULT_MOVETYEP);
		MobclickAgent.onEvent(cmb, cmb.getString(R.string.hx_futures_setting_morehexunproducts));
	}
	
	/**
	 * 桌面小控件设置
	 */
	public void onClickWidgetBtn(View view, HashMap<String, Object> param){
		// Navigation only, with no analytics event.
		AccountSetActivity cmb = (AccountSetActivity) param.get("activity");
		cmb.moveNextActivity(WidgetSettingActivity.class, null, Utility.DEFAULT_MOVETYEP);
	}
}

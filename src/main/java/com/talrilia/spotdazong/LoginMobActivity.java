/*
 * Drives the login screen. setViewsProperty looks up widgets from viewHashMapObj, wires the
 * listeners and prefills the form from a just-registered user name or from credentials saved under
 * "user_info". The login button checks the network and non-empty trimmed input, then passes the
 * credentials and this activity to the login event interface through eventHandlerProxy. Static
 * flags isLogining and isPopToast are shared across instances and are cleared by the handler, the
 * text watchers and clearData. Back navigation picks the previous screen from Utility.loginType,
 * and register clicks are reported at most once per stored date through the "clhTongJi"
 * preferences.
 */
package com.talrilia.spotdazong;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.util.PushStatistics;
import com.talrilia.spotdazong.util.ToastBasic;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 登录页面
 */
public class LoginMobActivity extends SystemMenuBasicActivity {
	private TextView topText;// 登录页面标题
	private RelativeLayout back;// 返回按钮
	private Button refresh;// 刷新按钮
	private Button searchs;// 搜索按钮
	private TextView loginnotice0;// 标题
	private TextView loginnotice1;// 用户名提示
	private TextView loginnotice2;// 加入服务提示
	private TextView loginnotice3;// 客服邮箱

	private View divider;//中间分割线

	public EditText editname;// 输入用户名文本框
	public EditText editpassword;// 输入密码文本框

	private Button btnlogin;// 登录按钮
	private Button btnregister;// 注册按钮

	private Button hexunlogo;// 微博
	private Button sinalogo;// 新浪微博
	private Button tencentlogo;// 腾讯微博

	private CheckBox autologin;// 自动登录勾选框
	private TextView forPasswd;// 忘记密码
	
	/**
	 * Filled from saved preferences on start and overwritten with the trimmed field text on each
	 * login click, so writeSharedPreferences persists whatever the last click entered.
	 */
	private String editName;// 账号
	private String editPassword;// 密码
	private boolean autoLogin;// 是否自动登录
	private long userId;// 用户id
	private long tongJitime;//统计时间

	private LinearLayout linearlayout01;
	private LinearLayout linearlayout02;
	private TextView TextView01;
	private TextView TextView02;

	/**
	 * Static, so the value outlives this activity instance until clearData, the handler or a text
	 * edit resets it.
	 */
	public static boolean isLogining = false;// 是否正在登录
	private static boolean isPopToast = false;// 是否弹出过提示信息

	@Override
	public String setLayoutName() {
		// Set before delegating to super, so the base class sees it when it builds the layout
		// list.
		isshowpmd = 4;
		// Returns a comma-separated list of layout names with this screen's layout first and the
		// inherited ones after it.
		return "hexunlogin_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 初始化提示框
		ToastBasic.initToast(this);
		Utility.isOncreate = true;
		Util.isRegist = false;
		TextView topstocktext = (TextView) viewHashMapObj.get("topstocktext");
		topstocktext.setVisibility(View.GONE);
		toptext = (TextView) viewHashMapObj.get("toptext");
		toptext.setText("登录");
		
		back = (RelativeLayout) viewHashMapObj.get("back"); // 返回键
		back.setOnClickListener(backOnClickListener);
		
		searchs = (Button) viewHashMapObj.get("search");// 搜索
		searchs.setVisibility(View.GONE);
		autologin = (CheckBox) viewHashMapObj.get("autologin");
		
		linearlayout01 = (LinearLayout) viewHashMapObj.get("linearlayout01");
		linearlayout02 = (LinearLayout) viewHashMapObj.get("linearlayout02");
		TextView01 = (TextView) viewHashMapObj.get("TextView01");
		TextView02 = (TextView) viewHashMapObj.get("TextView02");
		
		divider = (View) viewHashMapObj.get("divider");

		loginnotice0 = (TextView) viewHashMapObj.get("loginnotice0");// 标题
		loginnotice0.setVisibility(View.GONE);
		loginnotice1 = (TextView) viewHashMapObj.get("loginnotice1");// 用户名提示
		loginnotice2 = (TextView) viewHashMapObj.get("loginnotice2");// 加入服务提示
		loginnotice3 = (TextView) viewHashMapObj.get("loginnotice3");// 客服邮箱
		loginnotice3.setOnClickListener(emailListener);

		editname = (EditText) viewHashMapObj.get("name");// 输入用户名文本框
		editname.addTextChangedListener(nameWatcher);
		editpassword = (EditText) viewHashMapObj.get("password");// 输入密码文本框
		
		// Prefills the name typed during registration and moves focus to the password, so the user
		// only has to enter the password.
		if (RegistActivityWeb.username != null&&RegistActivityWeb.username.length() > 0 ) {
			editname.setText(RegistActivityWeb.username);
			editpassword.requestFocus();
		}
		
		btnregister = (Button) viewHashMapObj.get("btnregister");// 注册按钮
		btnregister.setOnClickListener(btnregisterListener);
		editpassword.addTextChangedListener(passwordWatcher);

		forPasswd = (TextView) viewHashMapObj.get("forPasswd");// 忘记密码
		forPasswd.setText("忘记密码?");
		forPasswd.setVisibility(View.VISIBLE);
		forPasswd.setOnClickListener(forgetListener);

		btnlogin = (Button) viewHashMapObj.get("btnlogin");// 登录按钮
		btnlogin.setOnClickListener(btnloginListener);
		
		hexunlogo = (Button) viewHashMapObj.get("hexunlogo");// 微博
		hexunlogo.setOnClickListener(weiboListener);
		sinalogo = (Button) viewHashMapObj.get("sinalogo");// 新浪微博
		sinalogo.setOnClickListener(weiboListener);
		tencentlogo = (Button) viewHashMapObj.get("tencentlogo");// 腾讯微博
		tencentlogo.setOnClickListener(weiboListener);

		// 读取SharedPreferences
		this.readSharedPreferences();

		// 设置用户登入界面的状态
		if (autoLogin) {
			editname.setText(editName);
			editpassword.setText(editPassword);
			autologin.setChecked(autoLogin);
		}
		
		
	}

	/**
	 * 读取SharedPreferences
	 */
	private void readSharedPreferences() {
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager.readSharedPreferences("user_info");
		// Values are trimmed so stray whitespace in stored text cannot make the empty checks in
		// the login listener pass.
		editName = sharedPreferencesManager.getUserName().toString().trim();
		editPassword = sharedPreferencesManager.getPassword().toString().trim();
		autoLogin = sharedPreferencesManager.isAutoLogin();
		userId = sharedPreferencesManager.getUserID();
	}

	/**
	 * 写入SharedPreferences
	 */
	public void writeSharedPreferences() {
		// Needs Utility.userinfo to be non-null and to hold a numeric id; otherwise the call below
		// throws, and Long.parseLong rejects a non-numeric id with NumberFormatException.
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager.setUserName(editName);
		sharedPreferencesManager.setPassword(editPassword);
		sharedPreferencesManager.setAutoLogin(autoLogin);
		userId = Long.parseLong(Utility.userinfo.getUserid());
		sharedPreferencesManager.setUserID(userId);
		sharedPreferencesManager.writeSharedPreferences("user_info");
	}

	/* 
	 * 写入SharedPreferences
	 */
	public static void writeSharedPreferences2(Context t){
		// Stores today's date string under "date"; mode 0 is Context.MODE_PRIVATE. commit writes
		// synchronously, so isTrace sees the value right away.
		SharedPreferences user = t.getSharedPreferences(
				"clhTongJi", 0);
		SharedPreferences.Editor editor = user.edit();
		editor.putString("date", getCurrentDate());
		editor.commit();
	}
	
	/**
	 * 判断当天是否已统计过
	 */
	public static boolean isTrace(Context t) {
		SharedPreferences user = t.getSharedPreferences(
				"clhTongJi", 0);
		// When nothing is stored yet, the empty default never equals the non-empty date string, so
		// the first call of a day returns false.
		String temp = user.getString("date", "");
		if (temp.equals(getCurrentDate())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Joins the year, the zero-based Calendar month and the day of month with no separators. It is
	 * used only as an equality key against the last stored value.
	 */
	private static String getCurrentDate() {
		StringBuffer date = new StringBuffer();
		Calendar c = Calendar.getInstance();
		String year = Integer.toString(c.get(Calendar.YEAR));
		String month = Integer.toString(c.get(Calendar.MONTH));
		String day = Integer.toString(c.get(Calendar.DAY_OF_MONTH));
		
		date.append(year).append(month).append(day);
		return date.toString().trim();
	}
	/**
	 * 发送给客服邮件
	 * 
	 */
	private void sendEmail() {
		// The recipient comes from the loginnotice3 string resource, the same address shown in the
		// notice text.
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL,
				new String[] { this.getResources().getString(R.string.loginnotice3) });
		i.putExtra(Intent.EXTRA_SUBJECT, "示例现货客户端");
		// createChooser lets the user pick a mail app; if no app handles the intent, startActivity
		// throws ActivityNotFoundException and a toast is shown instead.
		try {
			startActivity(Intent.createChooser(i, "请选择邮件客户端软件"));
		} catch (ActivityNotFoundException ex) {
			ToastBasic.showToast("尚未安装邮件客户端");
		}
	}
	/**
	 * duration is passed straight to Toast; callers here pass 0, which is Toast.LENGTH_SHORT.
	 */
	public void toastError(String errorMessage, int duration) {
		Toast.makeText(this, errorMessage, duration).show();
	}
	/**
	 * 返回登录之前的页面
	 */
	private void returnback() {
		// Type 1 goes to GridActivity, type 0 to BlogActivity with the stock remembered in
		// Utility, and type 2 to AccountMangeActivity. Any other value starts nothing.
		if (Utility.loginType == 1) {
			moveNextActivity(
					GridActivity.class,
					null,
					Utility.DEFAULT_MOVETYEP);
		} else if (Utility.loginType == 0) {
			moveNextActivity(
					BlogActivity.class,
					SystemRequestCommand
							.getBlogRequestContext(
									R.string.COMMAND_BLOG,
									Utility.loginBlogStockCode,
									Utility.loginBlogStockInnerCode,
									Utility.loginBlogStockName,
									Utility.loginBolgStockMark),
					Utility.DEFAULT_MOVETYEP);
		} else if (Utility.loginType == 2) {
			moveNextActivity(
					AccountMangeActivity.class,
					null,
					Utility.DEFAULT_MOVETYEP);
		}
		// Runs for every loginType, so this screen always closes even when no next screen was
		// started.
		finish();

	}
	/**
	 * 清理Shared
	 */
	public void clearSharedPreferences() {
		// Writes empty credentials, auto-login off and id 0, so the next setViewsProperty leaves
		// the form blank.
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager.setUserName("");
		sharedPreferencesManager.setPassword("");
		sharedPreferencesManager.setAutoLogin(false);
		sharedPreferencesManager.setUserID(0L);
		sharedPreferencesManager
				.writeSharedPreferences("user_info");

	}

	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getLoginInterface();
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
		// umeng
		MobclickAgent.onResume(this);
		
		// Repeats the prefill from setViewsProperty so a user coming back from registration sees
		// the new name, and it drops any cached user info.
		if (RegistActivityWeb.username!= null&&RegistActivityWeb.username.length() > 0) {
			editname.setText(RegistActivityWeb.username);
			editpassword.requestFocus();
			Utility.userinfo = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// umeng
		MobclickAgent.onPause(this);
	}

	@Override
	public void clearData() {
		// Emptying the registered name stops later setViewsProperty and onResume calls from
		// prefilling it again.
		RegistActivityWeb.username = "";
		isLogining = false;
		isPopToast = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Resets the register marker before leaving. The key event still reaches super after
		// returnback has finished this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Utility.isToRegistBt = 0;
			returnback();
		}
		return super.onKeyDown(keyCode, event);
	}

	// ////////////////////////////////////////////////////事件监听/////////////////////////////////////////////////////////////////////

	// 注册
	private View.OnClickListener btnregisterListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Because this is now 1, the product below is positive only when Utility.isCLHloginBt
			// is positive.
			Utility.isToRegistBt = 1;
			// 注册点击统计，每天只上报一次
			if(Utility.isToRegistBt*Utility.isCLHloginBt>0){
				if(!isTrace(LoginMobActivity.this)){
					// The date is saved before the report thread starts, so later clicks on the
					// same date skip the report even if sending fails.
					writeSharedPreferences2(LoginMobActivity.this);
					// The report runs off the UI thread and any exception is discarded, so
					// navigation to registration goes ahead either way.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								PushStatistics.getInstance();
								PushStatistics.addStatistiscs("AT0027", 
										Utility.PRODUCTID, 
										Utility.DEVICEID, 
										Utility.DEVICEMODEL, 
										Utility.OS, 
										Utility.DEVICEVERSION, 
										Utility.getCurrentTime(), 
										"LoginMobActivity", 
										LoginMobActivity.this);
								
							} catch (Exception e) {
								
							}
						}
					}).start();
					
				}
				
			}
			moveNextActivity(RegistActivityWeb.class, null,
					Utility.DEFAULT_MOVETYEP);
		}
	};

	// 发送email给客服
	private View.OnClickListener emailListener = new View.OnClickListener() {
		public void onClick(View v) {
			sendEmail();
		}
	};

	// 忘记密码
	private View.OnClickListener forgetListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Opens the in-app web view with a title and URL extra for the password recovery page.
			Intent intent=new Intent();
   		    intent.setClass( LoginMobActivity.this,CommonWebviewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title","找回密码");//标题
			bundle.putString("url","http://reg.spotclient.example/regwap2012/getpasswordforclient.aspx");

			
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	// 微博
	private View.OnClickListener weiboListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// All three social buttons share this listener. The view id picks which page the web
			// view opens, and other ids do nothing.
			if(R.id.hexunlogo == v.getId()) {
				Intent intent=new Intent();
	   		    intent.setClass( LoginMobActivity.this,CommonWebviewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title","微博");//标题

				bundle.putString("url","http://t.spotclient.example/10000001/default.html");

				intent.putExtras(bundle);
				
				startActivity(intent);
			} else if (R.id.sinalogo == v.getId()) {
				Intent intent=new Intent();
	   		    intent.setClass( LoginMobActivity.this,CommonWebviewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title","微博");//标题
				bundle.putString("url","http://weibo.com/u/1000000001");

				intent.putExtras(bundle);
				
				startActivity(intent);			
			} else if (R.id.tencentlogo == v.getId()) {
				Intent intent=new Intent();
	   		    intent.setClass( LoginMobActivity.this,CommonWebviewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title","微博");//标题

				bundle.putString("url","http://t.qq.com/exampleaccount");

				intent.putExtras(bundle);
				
				startActivity(intent);
			}
		}
	};

	// 登录
	private View.OnClickListener btnloginListener = new View.OnClickListener() {
		public void onClick(View v) {
			// 判断网络是否可用
			boolean netActive = Utility.CheckNetwork(getApplicationContext());
			// No credentials are read when the network is down, so a failed check leaves the
			// fields untouched.
			if (!netActive) {
				ToastBasic.showToast(R.string.no_active_network);
			} else {
				editName = editname.getText().toString().trim();
				editPassword = editpassword.getText().toString().trim();
				// These values are saved in fields before validation, so they persist even when a
				// later check rejects the input.
				autoLogin = autologin.isChecked();

				// The name is checked before the password, so with both empty only the name error
				// appears.
				if (!"".equals(editName)) {
					if (!"".equals(editPassword)) {
						String methodName = "onClickLogin";
						// The target side reads the data by these keys. The activity itself goes
						// in so the handler can call back into it, for example
						// writeSharedPreferences.
						HashMap param = new HashMap();
						param.put("activity", LoginMobActivity.this);
						param.put("editName", editName);
						param.put("editPassword", editPassword);
						param.put("autoLogin", autoLogin);
						param.put("viewHashMapObj", viewHashMapObj);
						try {
							// Exceptions from the event dispatch are swallowed, so a failed login
							// attempt produces no message here.
							eventHandlerProxy(v, methodName, param,
									getEventHandlerInterface());
						} catch (Exception ex) {

						}
					} else {
						toastError(
								getString(R.string.msg_login_password_null), 0);
					}
				} else {
					toastError(getString(R.string.msg_login_username_null), 0);
				}
			}

		}
	};

	// 返回键监听
	private View.OnClickListener backOnClickListener = new View.OnClickListener() {

		public void onClick(View arg0) {
			Utility.isToRegistBt = 0;
			returnback();
		}

	};

	// ////////////////////////////////////////////////////////////////Handler/////////////////////////////////////////////////////////////////////////////////////////////////
	// 1: 标记正在登录，2秒后复位；2: 复位登录状态；3: 复位提示标记
	private Handler handler = new Handler() {
		// Message 1 sets isLogining and queues message 2 after 2000 ms, so the flag stays up for
		// about two seconds unless an edit clears it first. Message 3 clears isPopToast.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				isLogining = true;
				this.sendEmptyMessageDelayed(2, 2000);
				break;
			case 2:
				isLogining = false;
				break;
			case 3:
				isPopToast = false;
				break;
			}
		}
	};

	// ////////////////////////////////////////////////////////TextWatcher/////////////////////////////////////////////////////////////////////////
	/**
	 * 用户名输入 TextWatcher
	 */
	TextWatcher nameWatcher = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		// Any edit to the name clears the logging-in flag, so the next login click does not see a
		// stale in-progress state.
		public void afterTextChanged(Editable s) {
			if (isLogining) {
				isLogining = false;
			}
		}
	};

	/**
	 * 密码输入 TextWatcher
	 */
	TextWatcher passwordWatcher = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		// Same rule as the name watcher: changing the password ends the logging-in state.
		public void afterTextChanged(Editable s) {
			if (isLogining) {
				isLogining = false;
			}

		}
	};
	
	/**
	 * Switches the inputs, divider and text colours to the night resources. Button backgrounds
	 * drop to alpha 130 of 255, so they look dimmer.
	 */
	@Override
	public void nightModeScene() {
		forPasswd.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
		linearlayout01.setBackgroundResource(R.drawable.yj_input);
		linearlayout02.setBackgroundResource(R.drawable.yj_input);
		
		//中间分割线
		divider.setBackgroundResource(R.color.color_yj_divider);
		
		ColorStateList cs=getResources().getColorStateList(R.color.color_yj_font_color);
		
		TextView01.setTextColor(cs);
	
		TextView02.setTextColor(cs);
		loginnotice0.setTextColor(cs);
		loginnotice1.setTextColor(cs);
		loginnotice2.setTextColor(cs);
		
		editname.setTextColor(cs);
		editpassword.setTextColor(cs);
		
		
		btnregister.getBackground().setAlpha(130);
		btnlogin.getBackground().setAlpha(130);

	}

	@Override
	public void dayModeScene() {
		forPasswd.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
		linearlayout01.setBackgroundResource(R.drawable.input);
		linearlayout02.setBackgroundResource(R.drawable.input);
		
		//中间分割线
		divider.setBackgroundResource(R.drawable.divider);
		ColorStateList cs=getResources().getColorStateList(R.color.color_drgable_listview_gyan);
		TextView01.setTextColor(cs);
	
		TextView02.setTextColor(cs);
		loginnotice0.setTextColor(cs);
		loginnotice1.setTextColor(cs);
		loginnotice2.setTextColor(cs);
		
		editname.setTextColor(cs);
		editpassword.setTextColor(cs);
		
		
		
		btnregister.getBackground().setAlpha(250);
		btnlogin.getBackground().setAlpha(250);
	}


	

}

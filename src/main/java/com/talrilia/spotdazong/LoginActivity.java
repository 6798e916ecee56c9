/*
 * Drives a login screen whose views are looked up by key from viewHashMapObj once setViewsProperty
 * runs. On start it loads saved credentials from the "user_info" preferences and pre-fills the
 * form only when the saved auto-login flag is set. A login click checks that both fields are
 * non-empty and then hands their values to the handler from
 * EventInterfaceFactory.getLoginInterface through eventHandlerProxy. Leaving by the back button or
 * the back key goes to one of three screens chosen by Utility.loginType, and the activity then
 * finishes.
 */
package com.talrilia.spotdazong;

import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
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
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends SystemMenuBasicActivity {
	
	/**
	 * These hold either the form values copied on a login click or the values read from
	 * "user_info". writeSharedPreferences saves whatever they hold when it is called, together
	 * with userId.
	 */
	private String editName;
	private String editPassword;
	private boolean autoLogin;
	private long userId;
	
	private EditText editname;
	private EditText editpassword;
	private CheckBox autologin;
	private Button btnlogin;
	private Button btnregister;
	private RelativeLayout back;
	private TextView toptext;
	private TextView nosmscontent;
	
	private String username;
	private Toast toast;
	
	private View.OnClickListener btnregisterListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			try{
				String currentEventName = "onClickRegist";
				HashMap map = new HashMap();
				map.put("activity", LoginActivity.this);
				map.put("viewHashMapObj", viewHashMapObj);
				eventHandlerProxy(arg0,currentEventName,
						map, getEventHandlerInterface());
			}catch(Exception e){
				
			}
		}
	};
	
	private View.OnClickListener btnloginListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Copying the input into the fields before the checks means a later
			// writeSharedPreferences call stores what was typed, not the values loaded at start.
			editName = editname.getText().toString();
			editPassword = editpassword.getText().toString();
			autoLogin = autologin.isChecked();
			// The username is checked first, so with both fields empty only the username message
			// shows. Input is not trimmed, so a value of only spaces passes.
			if(editName.equals(""))
				toastError(getString(R.string.msg_login_username_null));
			else if(editPassword.equals(""))
				toastError(getString(R.string.msg_login_password_null));
			else{
				try{
					String currentEventName = "onClickLogin";
					// The handler gets its values as a map keyed by name, with this activity and
					// the view map sent alongside the typed values.
					HashMap map = new HashMap();
					map.put("activity", LoginActivity.this);
					map.put("editName", editName);
					map.put("editPassword", editPassword);
					map.put("autoLogin", autoLogin);
					map.put("viewHashMapObj", viewHashMapObj);
					eventHandlerProxy(arg0,currentEventName,
							map, getEventHandlerInterface());
				}catch(Exception e){
					
				}	
			}
		}
	};
	/**
	 * loginType 1 goes to GridActivity, 0 goes to BlogActivity with the stored stock context, and
	 * 2 goes to AccountSetActivity. Any other value opens nothing, and the activity still
	 * finishes. onKeyDown repeats the same routing for the back key.
	 */
	public View.OnClickListener loginbackListener = new View.OnClickListener(){
    	public void onClick(View v) {
        	if (Utility.loginType == 1) {
        		moveNextActivity(GridActivity.class, null,
        				Utility.DEFAULT_MOVETYEP);	
        	}else if (Utility.loginType == 0) {
        		moveNextActivity(BlogActivity.class, SystemRequestCommand.getBlogRequestContext(
    					R.string.COMMAND_BLOG, Utility.loginBlogStockCode, Utility.loginBlogStockInnerCode,
    					Utility.loginBlogStockName, Utility.loginBolgStockMark),
    					Utility.DEFAULT_MOVETYEP);
        	}else if (Utility.loginType == 2) {
        		moveNextActivity(AccountSetActivity.class, null,
        				Utility.DEFAULT_MOVETYEP);
        	}
        	finish();
        }
	};
	
	@Override
    public String setLayoutName() {
		// "login_layout" is put at the front of the parent's comma-separated layout list.
		return  "login_layout,"+super.setLayoutName();
    }
	
	@Override
    public void setViewsProperty() {
		super.setViewsProperty();
		
		LinearLayout layout = (LinearLayout) viewHashMapObj.get("topbar");
		back = (RelativeLayout)viewHashMapObj.get("back");
        toptext = (TextView) viewHashMapObj.get("toptext");
        nosmscontent = (TextView) viewHashMapObj.get("nosmscontent");
        nosmscontent = (TextView) viewHashMapObj.get("nosmscontent");
        String content = nosmscontent.getText().toString();
       
        
		// highlight every "zhmm" in the hint text in red
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		Pattern p = Pattern.compile("zhmm");
		Matcher m = p.matcher(content);
		// Each match gets a new span object, because calling setSpan again with the same object
		// only moves it. For example, a match at 0–4 and another at 9–13 produce two red ranges.
		while (m.find()) {
			CharacterStyle span = new ForegroundColorSpan(Color.RED);
			style.setSpan(span, m.start(), m.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		nosmscontent.setText(style);


        toptext.setText(R.string.login);
        Button search = (Button)viewHashMapObj.get("search");
        // Util.isRegist is reset here, so onResume fills in the name only after something sets the
        // flag again.
        Utility.isOncreate = true;
        Util.isRegist = false;
        editname = (EditText)viewHashMapObj.get("name");
        editpassword = (EditText)viewHashMapObj.get("password");
        autologin = (CheckBox)viewHashMapObj.get("autologin");
        btnlogin = (Button)viewHashMapObj.get("btnlogin");
        btnlogin.setOnClickListener(btnloginListener);
        btnregister = (Button)viewHashMapObj.get("btnregister");
        btnregister.setOnClickListener(btnregisterListener);
        back.setOnClickListener(loginbackListener);
        // This overwrites editName, editPassword and autoLogin with the saved values. The form
        // shows them only when the saved auto-login flag is true.
        readSharedPreferences();
        if(autoLogin){
	        editname.setText(editName);
	        editpassword.setText(editPassword);
	        autologin.setChecked(autoLogin);
        }
        // A single toast with empty text is created here and reused by toastError.
        toast = Toast.makeText(LoginActivity.this, "",
        		Toast.LENGTH_SHORT);
    }
	
	@Override
    public String SetViewOnClickListener() {
		return  super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The parent call still runs, but its result is discarded in favour of the login
		// interface.
		super.setEventHandlerInterface();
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
	
	
	/**
	 * 功能：读取共享内存文件
	 */
	private void readSharedPreferences()
	{
		SharedPreferencesManager spfm = new SharedPreferencesManager();
		spfm.readSharedPreferences("user_info");
		// trim removes leading and trailing spaces from the saved name and password before they
		// reach the form.
		editName = spfm.getUserName().toString().trim();
		editPassword = spfm.getPassword().toString().trim();
		autoLogin = spfm.isAutoLogin();
		
		userId = spfm.getUserID();
	}
	
	public void writeSharedPreferences(){
		SharedPreferencesManager spfm = new SharedPreferencesManager();
		spfm.setUserName(editName);
		spfm.setPassword(editPassword);
		spfm.setAutoLogin(autoLogin);
		spfm.setUserID(userId);
		spfm.writeSharedPreferences("user_info");
	}
	
	/**
	 * This writes blanks, false and user ID 0 to the same "user_info" file, replacing the saved
	 * login.
	 */
	public void clearSharedPreferences(){
		SharedPreferencesManager spfm = new SharedPreferencesManager();
		spfm.setUserName("");
		spfm.setPassword("");
		spfm.setAutoLogin(false);
		spfm.setUserID(0);
		spfm.writeSharedPreferences("user_info");				
	}

	public void toastError(String message){
		// Until setViewsProperty has created the toast, messages are silently dropped. After that,
		// the current display is cancelled and shown again with the new text, so a quick second
		// error replaces the first.
		if(toast != null){
			Util.toastCancel(toast);
			toast.setText(message);
			toast.show();
		}
	}
	
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Utility.loginType == 1) {
				moveNextActivity(GridActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
			} else if (Utility.loginType == 0) {
				moveNextActivity(BlogActivity.class, SystemRequestCommand
						.getBlogRequestContext(R.string.COMMAND_BLOG, Utility.loginBlogStockCode, Utility.loginBlogStockInnerCode,
								Utility.loginBlogStockName, Utility.loginBolgStockMark),
						Utility.DEFAULT_MOVETYEP);
			} else if (Utility.loginType == 2) {
				moveNextActivity(AccountSetActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
			}
			finish();
		}
		// The key event is still passed to the parent after the routing and finish.
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking pairs this call with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
		// When returning from registration with isRegist set and user info present, the name field
		// is filled with RegistActivity.userValue.
		if(Util.isRegist && Utility.userinfo!=null){
			editname.setText(RegistActivity.userValue);
		}
	}
    
    @Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);		
	}
}

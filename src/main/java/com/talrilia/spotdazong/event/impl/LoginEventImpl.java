/*
 * Handles login: onClickLogin hides the soft keyboard, shows dialog 0 and queues a COMMAND_LOGIN
 * request with the name and password taken from the map. onDataRefeshHandle then takes the reply,
 * stores the User in Utility.userinfo and acts on its state. The activity field is set only by the
 * click handlers, so the reply handler relies on onClickLogin having run first. On success it
 * saves preferences, finishes the screen and routes by Utility.loginType.
 */
package com.talrilia.spotdazong.event.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.talrilia.spotdazong.AccountMangeActivity;
import com.talrilia.spotdazong.BlogActivity;
import com.talrilia.spotdazong.GridActivity;
import com.talrilia.spotdazong.LoginActivity;
import com.talrilia.spotdazong.LoginMobActivity;
import com.talrilia.spotdazong.MyStockTempActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.RegistActivity;
import com.talrilia.spotdazong.StrategyIntroductionActivity;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.MyStockManager;
import com.talrilia.spotdazong.data.resolver.impl.User;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginEventImpl {
	SystemMenuBasicActivity activity;
	public  AlertDialog pmdalert;
	  /**
	   * 接收返回的数据,真正的更新UI功能
	   */
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,int requestID, int state , ArrayList<?> dataList,boolean isRefresh) {	
		// A null list is ignored, and only the first element is read as the User.
		if(null!=dataList){
			if (requestID == R.string.COMMAND_LOGIN) {
				Utility.userinfo=(User)dataList.get(0);
				// States other than 1 and -1 leave the stored user in place and change nothing
				// else.
				if(Utility.userinfo.getState()==1){//登录成功
					activity.showDialog(0);
					// The activity must be a LoginActivity or a LoginMobActivity; any other
					// subclass fails this cast.
					if(activity instanceof LoginActivity) ((LoginActivity)activity).writeSharedPreferences(); else ((LoginMobActivity)activity).writeSharedPreferences();
					activity.finish();
			      // loginType 1 goes to the grid, 0 to the stock list or a blog, 2 syncs stocks
			      // and then opens account management, and 50 opens the strategy introduction; any
			      // other value only finishes the screen.
			      if(Utility.loginType==1){
			    	  activity.moveNextActivity(GridActivity.class, null, Utility.DEFAULT_MOVETYEP);
			      }else if(Utility.loginType==0){
			    	 // With no saved blog stock code, the user lands on the stock list; otherwise
			    	 // the blog opens for that stock.
			    	 if(Utility.loginBlogStockCode==null || "".equals(Utility.loginBlogStockCode)){
			    		 activity.moveNextActivity(MyStockTempActivity.class, null, Utility.DEFAULT_MOVETYEP); 
			    	 }else{
			    		 activity.moveNextActivity(BlogActivity.class, SystemRequestCommand.getBlogRequestContext(
									R.string.COMMAND_BLOG, Utility.loginBlogStockCode, Utility.loginBlogStockInnerCode, Utility.loginBlogStockName,Utility.loginBolgStockMark), Utility.DEFAULT_MOVETYEP);
			    	 }
			      }else if(Utility.loginType==2){
			        	MyStockManager.synMyStock(activity, Utility.shareStockRecent);
			        	activity.moveNextActivity(AccountMangeActivity.class, null, Utility.DEFAULT_MOVETYEP);
			      }else if(Utility.loginType==50){
			    	  activity.moveNextActivity(StrategyIntroductionActivity.class, null, Utility.DEFAULT_MOVETYEP);
			      }
				}else if(Utility.userinfo.getState()==-1){//用户名或密码错误
					// Clearing the logging-in flag and the user allows another attempt after a
					// wrong password.
					LoginMobActivity.isLogining=false;
					activity.closeDialog(0);
					Utility.userinfo= null;
					Toast.makeText(activity, "用户名或密码错误", Toast.LENGTH_SHORT).show();
				}
			}
			
		}
	}
		 
	/**
	   * 注册,移动到注册页
	   * */
	  public void onClickRegist(View v,HashMap<String,Object> paraHashMap) {
		   activity =(SystemMenuBasicActivity)paraHashMap.get("activity");
		   activity.moveNextActivity(RegistActivity.class, null, Utility.DEFAULT_MOVETYEP);
	  }

	  /**
	   * 登录
	   * */
	  public void onClickLogin(View view, HashMap<String, Object> viewHashMap) {
		  activity =(SystemMenuBasicActivity)viewHashMap.get("activity");
		  LoginMobActivity.isLogining=true;
		  InputMethodManager manager=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		  manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		  String name=(String)viewHashMap.get("editName");
		  String password=(String)viewHashMap.get("editPassword");
		  activity.showDialog(0);
		  // The reply comes back through onDataRefeshHandle with requestID COMMAND_LOGIN.
		  activity.addRequestToRequestCache(SystemRequestCommand.getLoginRequestContext(R.string.COMMAND_LOGIN, name,password));
	}

	
	
}

/*
 * Runs the account-management screen, which shows the app login status and the bind state of three
 * share accounts. onResume calls login() to read stored credentials and either queue an auto-login
 * request or post a not-logged-in view, then calls changeBlindState() to redraw each share row
 * from stored tokens and fetch any missing display name. Login-status changes go through
 * setLoginView, which posts messages 101–104 to handler. Display names are cached in static fields
 * of WeiboShareLoginActivity and QQZoneUtils and also written through SharedPreferencesManager.
 * Names that arrive in network callbacks reach the views through myHandler or runOnUiThread.
 */
package com.talrilia.spotdazong;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.qqzone.QQZoneUtils;
import com.talrilia.spotdazong.tencent.UserAPI;
import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.util.ToastBasic;
import com.talrilia.spotdazong.util.Util;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overrides below give the base class layout names and view ids as comma-separated strings,
 * and read views back from viewHashMapObj by id.
 */
public class AccountMangeActivity extends SystemMenuBasicActivity {
	
	private Button search;
	private TextView TextView01;
	private TextView username,loginInfo;
	private Button go;
	private Button sinaBindBtn,qqBindBtn,qqZoneBindBtn;
	private ImageView sinaLogo;
	private TextView sinaname;
	private ImageView qqLogo;
	private TextView qqname;
	private ImageView qqZoneLogo;
	private TextView qqZonename;
	private RelativeLayout setlayout;
	/**
	 * Set to 250 in day mode or 80 in night mode, and applied again in message 103 because
	 * replacing go's background drawable would otherwise lose the current mode's transparency.
	 */
	private int alpha;
	public static boolean isFirstLogin = true;
	
	
	/**
	 * Type codes for bindWeibo and unBindWeibo, also passed to SharedPreferencesManager;
	 * changeBlindState uses the literals 0 and 1, which equal SINAWEIBO and QQWEIBO.
	 */
	public static final int SINAWEIBO = 0;
	public static final int QQWEIBO = 1;
	public static final int HEXUNWEIBO =2;
	public static final int QQZONE = 3;

	@Override
	public String setLayoutName() {
		// Two layouts in one string; each id looked up in setViewsProperty may come from either of
		// them.
		return "accountmanage_layout,topbarcommon_layout";
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		// search belongs to the shared top bar and is hidden on this screen.
		search = (Button)viewHashMapObj.get("search");
		search.setVisibility(View.GONE);
		toptext.setText("账号管理");
		username = (TextView)viewHashMapObj.get("username");
		loginInfo = (TextView)viewHashMapObj.get("login_info");
		go = (Button)viewHashMapObj.get("go");
		sinaBindBtn = (Button)viewHashMapObj.get("sina_bind_btn");
		sinaLogo = (ImageView)viewHashMapObj.get("sinalogo");
		sinaname = (TextView)viewHashMapObj.get("sinaname");
		qqBindBtn = (Button)viewHashMapObj.get("qq_bind_btn");
		qqLogo = (ImageView)viewHashMapObj.get("qqlogo");
		qqname = (TextView)viewHashMapObj.get("qqname");
		qqZoneBindBtn = (Button)viewHashMapObj.get("qqzone_bind_btn");
		qqZoneLogo = (ImageView)viewHashMapObj.get("qqzonelogo");
		qqZonename = (TextView)viewHashMapObj.get("qqzonename");
		setlayout = (RelativeLayout)viewHashMapObj.get("setlayout");
		TextView01 = (TextView)viewHashMapObj.get("TextView01");
	}

	@Override
	public String SetViewOnClickListener() {
		// Ids of the views that get click listeners, including the three bind buttons whose
		// weibobind tag is set in changeBlindState.
		return "go,setlayout,sina_bind_btn,qq_bind_btn,qqzone_bind_btn,back";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getAccountManageInterface();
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
	 * Created while the activity is constructed, so it delivers to that thread's looper. What
	 * codes 101–104 come from setLoginView types 0–3. Case 1 takes a bundle and shows the name
	 * only when state is 1. Any exception is swallowed, for example a null Utility.userinfo in
	 * case 103.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 1:
					Bundle bundle = msg.getData();
					int state = bundle.getInt("state");
					String name = bundle.getString("name");
					if (state == 1){
						loginInfo.setText(name);
					}
					return;
				case 101:
					loginInfo.setText("尚未登录");
					return;
				case 102:
					loginInfo.setText("正在自动登录...");
					return;
				case 103:
					// Also turns go into the log-out button and reuses the day/night alpha so its
					// new background matches the current mode.
					loginInfo.setText(Utility.userinfo.getUsername());
					go.setBackgroundResource(R.drawable.set_btn_select);
					go.getBackground().setAlpha(alpha);
					go.setText("注销");
					return;
				case 104:
					loginInfo.setText("尚未登录");
					return;
				}
			} catch (Exception localException) {

			}
		};
	};
	
	@Override
	public void clearData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		this.login();
		changeBlindState();
		if (Utility.userinfo != null) {
			if (Utility.userinfo.getState() == 1) {
				setLoginView(2);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Fills the public fields editName, editPassword and autoLogin from the "user_info" store. The
	 * username and password getters must not return null, since toString() is called on them.
	 */
	private void readSharedPreferences() {
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager.readSharedPreferences("user_info");
		editName = sharedPreferencesManager.getUserName().toString().trim();
		editPassword = sharedPreferencesManager.getPassword().toString().trim();
		autoLogin = sharedPreferencesManager.isAutoLogin();
		
	}

	/**
	 * Utility.userinfo must be non-null and its user id must parse as a long. Otherwise an
	 * exception is thrown before the final writeSharedPreferences("user_info") call.
	 */
	public void writeSharedPreferences(){
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager.setUserName(this.editName);
		sharedPreferencesManager.setPassword(this.editPassword);
		sharedPreferencesManager.setAutoLogin(this.autoLogin);
		
		long userId = Long.parseLong(Utility.userinfo.getUserid());
		
		sharedPreferencesManager.setUserID(userId);
		sharedPreferencesManager.writeSharedPreferences("user_info");
	}
	
	/**
	 * With no network, only a toast is shown. With no user or state -1, autoLogin queues a login
	 * request with the stored name and password, and without autoLogin the not-logged-in view is
	 * posted. Any other user state is left unchanged.
	 */
	private void login() {
		readSharedPreferences();
		boolean netActive = Utility.CheckNetwork(getApplicationContext());
		if (!netActive) {
			ToastBasic.showToast(R.string.no_active_network);
		} else if ((Utility.userinfo == null) || Utility.userinfo.getState() == -1) {
			if (autoLogin) {
				ActivityRequestContext request = SystemRequestCommand.getLoginRequestContext(R.string.COMMAND_LOGIN, this.editName, this.editPassword);
				request.setNeedRefresh(false);
				Utility.isGetGoodsBoo = true;
				addRequestToRequestCache(request);
			} else {
				setLoginView(0);
			}

		}
	}
	
	/**
	 * Maps type to what: 0→101, 1→102, 2→103, 3→104. Any other type leaves what at 0, which
	 * handler ignores. Posting instead of touching views directly lets this be called from any
	 * thread.
	 */
	public void setLoginView(int type) {
		Message m = new Message();
		switch (type) {
		case 0:
			m.what = 101;
			break;
		case 1:
			m.what = 102;
			break;
		case 2:
			m.what = 103;
			break;
		case 3:
			m.what = 104;
			break;
		}
		handler.sendMessage(m);
	}
	
	/**
	 * Changes views directly, so it must run on the UI thread. Unlike message 103, it restores
	 * go_normal and does not apply alpha.
	 */
	public void setCheckOut() {
		username.setText("帐号：");
		loginInfo.setText("尚未登录");
		go.setBackgroundResource(R.drawable.go_normal);
		go.setText("");
	}
	public String editName;
	public String editPassword;
	public boolean autoLogin;
	
	/**
	 * Opens the login screen for the chosen service. Sina, QQ weibo and QQ zone share
	 * WeiboShareLoginActivity and are told apart by the "type" extra. HEXUNWEIBO opens
	 * LoginActivity and signals through Utility.loginType = 3 instead. An unknown type does
	 * nothing.
	 */
	public void bindWeibo(int type){
		switch(type){
		case SINAWEIBO:
			try {
				// createInstance is called first, as older Android versions require it before
				// CookieManager is used. Clearing cookies makes the login page start without an
				// earlier WebView session, and any failure is ignored.
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance(); 
				cookieManager.removeAllCookie();
			}  catch(Exception e){}
			Intent sinaIntent = new Intent();
			sinaIntent.setClass(AccountMangeActivity.this, WeiboShareLoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", SINAWEIBO);
			sinaIntent.putExtras(bundle);
			startActivity(sinaIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case QQWEIBO:
			Intent qqIntent = new Intent();
			qqIntent.setClass(AccountMangeActivity.this, WeiboShareLoginActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putInt("type", QQWEIBO);
			qqIntent.putExtras(bundle1);
			startActivity(qqIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case HEXUNWEIBO:
			Intent talriliaIntent = new Intent();
			talriliaIntent.setClass(AccountMangeActivity.this, LoginActivity.class);
			Utility.loginType = 3;
			startActivity(talriliaIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case QQZONE:
			Intent qqZoneIntent = new Intent();
			qqZoneIntent.setClass(AccountMangeActivity.this, WeiboShareLoginActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putInt("type", QQZONE);
			qqZoneIntent.putExtras(bundle2);
			startActivity(qqZoneIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
	}
	
	/**
	 * Clears the stored token fields and stored name, resets the static cached name to "", sets
	 * the service's Util flag, and redraws the rows. QQ zone also logs out of the Tencent session
	 * first, where a failure is only printed, and uses the all-string writeWeiboShare overload.
	 * HEXUNWEIBO and unknown types do nothing.
	 */
	public void unBindWeibo(int type){
		switch(type){
		case SINAWEIBO:
			SharedPreferencesManager.writeWeiboShare(this, SINAWEIBO, "", 0L, 0L);
			SharedPreferencesManager.writeWeiboUserName(this, SINAWEIBO, "");
			WeiboShareLoginActivity.sina_name="";
			Util.isOpenSinaWeiBo = true;
			changeBlindState();
			try {
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance(); 
				cookieManager.removeAllCookie();
			} catch(Exception e){}
			break;
		case QQWEIBO:
			SharedPreferencesManager.writeWeiboShare(this, QQWEIBO, "", 0L, 0L);
			SharedPreferencesManager.writeWeiboUserName(this, QQWEIBO, "");
			WeiboShareLoginActivity.tencent_name="";
			Util.isOpenQQWeiBo = true;
			changeBlindState();
			break;
		case QQZONE:
			try {
			QQZoneUtils.mTencent.logout(this);
			}catch(Exception e){
				e.printStackTrace();
			}
			SharedPreferencesManager.writeWeiboShare(this, QQZONE, "","","");
			SharedPreferencesManager.writeWeiboUserName(this, QQZONE, "");
			QQZoneUtils.qqzone_name="";
			Util.isOpenQQZone = true;
			changeBlindState();
			try {
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance(); 
				cookieManager.removeAllCookie();
			} catch(Exception e){}
			break;
		}
	}
	
	/**
	 * For each service, a stored token selects the bound logo, the log-out text, a true weibobind
	 * tag and a name lookup. Without a token, the row shows the unbound logo, the bind text, a
	 * false tag and an empty name. The tag keeps the bound state on the button itself.
	 */
	public void changeBlindState(){
		if(SharedPreferencesManager.isHaveToken(this, 0)){
			sinaLogo.setImageResource(R.drawable.weibo_sina_blinded);
			sinaBindBtn.setText("注销");
			sinaBindBtn.setTag(R.string.weibobind, true);
			getSinaWiboName();
		}else{
			sinaLogo.setImageResource(R.drawable.weibo_sina_unblinded);
			sinaBindBtn.setText("绑定");
			sinaBindBtn.setTag(R.string.weibobind, false);
			sinaname.setText("");
		}
		if(SharedPreferencesManager.isHaveToken(this, 1)){
			qqLogo.setImageResource(R.drawable.weibo_tx_blinded);
			qqBindBtn.setText("注销");
			qqBindBtn.setTag(R.string.weibobind, true);
			getQQWeiboName();
		}else{
			qqLogo.setImageResource(R.drawable.weibo_tx_unblinded);
			qqBindBtn.setText("绑定");
			qqBindBtn.setTag(R.string.weibobind, false);
			qqname.setText("");
		}
		
		if(SharedPreferencesManager.isHaveToken(this, QQZONE)){
			qqZoneLogo.setImageResource(R.drawable.weibo_qq_blinded);
			qqZoneBindBtn.setText("注销");
			qqZoneBindBtn.setTag(R.string.weibobind, true);
			getQQZoneName();
		}else{
			qqZoneLogo.setImageResource(R.drawable.weibo_qq_unblinded);
			qqZoneBindBtn.setText("绑定");
			qqZoneBindBtn.setTag(R.string.weibobind, false);
			qqZonename.setText("");
		}
	}
	
	
	
	/**
	 * Reloads from preferences only when sina_name is null. An empty string, as left by
	 * unBindWeibo, skips the reload and goes straight to the users/show request, whose answer
	 * arrives in getSinaWeiboNameListener.
	 */
	private void getSinaWiboName(){
		try{
			if(WeiboShareLoginActivity.sina_name == null){
				try{
					SharedPreferencesManager.readWeiboShare(this);
					LogUtils.d("sina_name", "sina_name:"+WeiboShareLoginActivity.sina_name);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			if(WeiboShareLoginActivity.sina_name!=null&&WeiboShareLoginActivity.sina_name.length()>0){
				sinaname.setText(WeiboShareLoginActivity.sina_name);
			}else{
				UsersAPI userApi = new UsersAPI(SharedPreferencesManager.readAccessToken(this));
				userApi.show(WeiboShareLoginActivity.sina_uid, getSinaWeiboNameListener);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * qqzone_name must be non-null here, because this length check is not inside a try block and
	 * an exception would reach changeBlindState.
	 */
	private void getQQZoneName(){

		if(QQZoneUtils.qqzone_name.length()>0){
			qqZonename.setText(QQZoneUtils.qqzone_name);
		}else{
			
			try{
	            // When ready() is false, no request is made and the label stays blank until the
	            // next redraw.
	            if (QQZoneUtils.ready()) {
	                // 请求的参数为空
	            	QQZoneUtils.mTencent.requestAsync("user/get_simple_userinfo", null, "GET", new UserNameApiListener(), null);
	        	}
			}catch(Exception e){
				e.printStackTrace();
			}
		
		}
	}
	
	/**
	 * The request runs on the calling thread; from onResume that is the main thread. The nickname
	 * is read from data.name, cached statically, stored in preferences and shown.
	 * shutdownConnection still runs after a parse failure, because the inner catch handles it. A
	 * null tencent_name is caught by the outer catch and nothing is shown.
	 */
	private void getQQWeiboName(){
		try{
			
			if(WeiboShareLoginActivity.tencent_name.length()>0){
				qqname.setText(WeiboShareLoginActivity.tencent_name);
			}else{
				
			
			
			UserAPI userAPI = new UserAPI("2.a");
			try {
				String response  = userAPI.info(WeiboShareLoginActivity.oAuth, "json");
				JSONObject json = new JSONObject(response);
				String nickname = json.getJSONObject("data").getString("name");
				WeiboShareLoginActivity.tencent_name = nickname;
				SharedPreferencesManager.writeWeiboUserName(this, QQWEIBO, WeiboShareLoginActivity.tencent_name);
				qqname.setText(WeiboShareLoginActivity.tencent_name);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			userAPI.shutdownConnection();
			
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void getTalriliaWeiboName(){
		WeiboShareLoginActivity.talrilia_name.length();
	}
	
	/**
	 * Message 0 copies QQZoneUtils.qqzone_name into its view on the main thread;
	 * UserNameApiListener sends it after a background response.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try{
					qqZonename.setText(QQZoneUtils.qqzone_name);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	/**
	 * Only onComplete does any work. Every error callback is empty, so a failed request just
	 * leaves the QQ zone name blank.
	 */
	private class UserNameApiListener implements IRequestListener {
		
		@Override
		public void onComplete(JSONObject response, Object state) {
			doComplete(response, state);
		}
		
		protected void doComplete(JSONObject response, Object state) {
			try {
				// A response without "nickname" throws JSONException, so nothing is stored or
				// posted.
				QQZoneUtils.qqzone_name = response.getString("nickname");
				SharedPreferencesManager.writeWeiboUserName(AccountMangeActivity.this, QQZONE, QQZoneUtils.qqzone_name);
				// 因为是异步回调,如果要更新ui,需要在主线程中运行
    			Message msg = myHandler.obtainMessage();
    			msg.what = 0;
    			myHandler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}

		public void doException() {
			
		}
		
		@Override
		public void onIOException(IOException e, Object state) {
			
		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			
		}

		@Override
		public void onJSONException(JSONException e, Object state) {
			
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e, Object state) {
			
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e, Object state) {
			
		}

		@Override
		public void onUnknowException(Exception e, Object state) {
			
		}

		@Override
		public void onHttpStatusException(HttpStatusException e, Object state) {
			
		}

		@Override
		public void onNetworkUnavailableException(NetworkUnavailableException e, Object state) {
		
		}

	}
	/**
	 * onComplete may arrive off the UI thread, so its work is posted with runOnUiThread. For the
	 * response {"name":"abc"}, sina_name becomes "abc", the label shows it, and preferences store
	 * it. If parsing fails, "" is cached and stored, so the next getSinaWiboName requests it
	 * again.
	 */
	private RequestListener getSinaWeiboNameListener = new RequestListener() {
		
		@Override
		public void onIOException(IOException e) {
		}
		
		@Override
		public void onError(WeiboException e) {
			// Failures are only logged, and an IOException is ignored, so the name label keeps its
			// previous text.
			LogUtils.d("sharestate","新浪微博获取用户名失败："+e.getStatusCode()+".."+e.getMessage());
		}
	
		@Override
		public void onComplete(final String response) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					String sinanamestring = "";
					try {
						JSONObject json = new JSONObject(response);
						sinanamestring = json.getString("name");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					WeiboShareLoginActivity.sina_name = sinanamestring;
					sinaname.setText(WeiboShareLoginActivity.sina_name);
					SharedPreferencesManager.writeWeiboUserName(AccountMangeActivity.this, SINAWEIBO, WeiboShareLoginActivity.sina_name);
					LogUtils.d("sharestate","新浪微博成功获取用户名："+sinanamestring);
				}
			});
		}
	};
	
	
	@Override
	public void dayModeScene() {
		setlayout.setBackgroundResource(R.drawable.input);
		ColorStateList cs = getResources().getColorStateList(R.color.color_yj_font_color);
		username.setTextColor(cs);
		loginInfo.setTextColor(cs);
		TextView01.setTextColor(cs);
		alpha = 250;
		go.getBackground().setAlpha(alpha);
		
	}

	@Override
	public void nightModeScene() {
		setlayout.setBackgroundResource(R.drawable.yj_input);
		ColorStateList cs = getResources().getColorStateList(R.color.color_drgable_listview_gyan);
		username.setTextColor(cs);
		loginInfo.setTextColor(cs);
		TextView01.setTextColor(cs);
		alpha = 80;
		go.getBackground().setAlpha(alpha);
	}
}

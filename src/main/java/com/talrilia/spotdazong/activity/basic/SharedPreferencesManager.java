/*
 * Persists the app's settings in Android SharedPreferences, mostly one small private preferences
 * file per setting, and loads some of them back into static fields elsewhere in the app. Most
 * static methods follow one of two shapes: a reader that returns a stored value or a fixed
 * default, or a writer that copies a static app-wide value (a version code, the push flag, the
 * font size) into its file and commits it. An instance holds login fields that callers fill
 * through setters and then persist with writeSharedPreferences, or load with readSharedPreferences
 * and read back through getters. The third-party sharing methods store token, name and uid keys
 * per platform under integer type codes in one shared file. readWeiboShare rebuilds the Sina,
 * Tencent and QQ Zone client objects from those keys.
 */
package com.talrilia.spotdazong.activity.basic;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.talrilia.spotdazong.WeiboShareLoginActivity;
import com.talrilia.spotdazong.com.ResourceManagerUtils;
import com.talrilia.spotdazong.qqzone.QQZoneUtils;
import com.talrilia.spotdazong.sina.AccessToken;
import com.talrilia.spotdazong.sina.Oauth2AccessTokenHeader;
import com.talrilia.spotdazong.sina.Weibo;
import com.talrilia.spotdazong.tencent.OAuthV2;
import com.talrilia.spotdazong.tencent.OAuthV2Client;
import com.talrilia.spotdazong.util.Util;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.util.Calendar;

/*
 * desc : 专门用来管理System库中sharedPreferences文件中保存的信息.
 */
public class SharedPreferencesManager {
	private static String preferencesFileNameSC = "talrilia_sc";
	/**
	 * Name of the file holding the stored data version code, read back with a default of -1.
	 */
	private static String preferencesFileUpdateSC = "talrilia_update_sc";       //数据版本号
	private static final String preferencesFileNewsPush = "talrilia_newspush";        //新闻推送 id
	private static final String preferencesFileNewsImg = "talrilia_loginImg";         //登陆页图片version
	private static String preferencesFileNameWeiboShare = "weibo_share";     //第三方授权
	private static final String preferencesNewsIds = "newsIds";                    //新闻IDS 
	private static final String preferencesNewsFontSize = "newsFontSize";          //新闻正文字号
	/**
	 * Each of these strings is a separate preferences file name, not a key. The user-date file
	 * holds two independent day stamps under the keys "date" and "date1".
	 */
	private static String preferenceDayNightFile = "day_night_file";
	private static String preferencesUserId = "userId";
	private static String preferencesUserDate = "userDate";
	private static String preferencesFirstUse = "firstUse_";
	private static String preferencesNewVersion = "newVersion";
	private static String preferencesfisrtCYH = "clhisFirest";
	/**
	 * File recording the version code at which initialisation was last written; it reads as 0
	 * until the first write.
	 */
	private static String initPreferencesFile = "talrilia_initPreferencesFile0";
	
	// widget设置页面数据
	private static final String WIDGETTAG = "widgetTag";
	/**
	 * Widget flags are stored as one boolean per widget or service name in these files, so each
	 * name is its own key.
	 */
	private static final String WIDGETSERVICETAG = "widgetServiceTag";
	private static final String WIDGETREFRESH = "widgetRefreshTime";
	
	//新闻推送 开关
    private static final String PUSH_ON = "news_push"; 
    
    /**
     * Instance state filled by readSharedPreferences or the setters, and persisted by
     * writeSharedPreferences. Nothing is written until that call.
     */
    private String userName = "";
	private String password = "";
	private boolean autoLogin = false;
	private long userID = 0;
	private String mySecurity = "";
	/**
	 * clhTime only has a getter and setter here; no method in this class stores it.
	 */
	private long clhTime;
	
	
	/**
	 * 第三方分享 常量
	 *
	 */
	private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	
	/**
	 * 读取文件中保存的信息
	 * 
	 * @param preferencesFileName
	 */
	public void readSharedPreferences(String preferencesFileName) {
		// The name is trimmed before the match, so " user_info " also selects this branch. Any
		// other name does nothing, and a null name throws a NullPointerException.
		if ("user_info".equals(preferencesFileName.trim())) {
			SharedPreferences sharedPreferences = ResourceManagerUtils.getAppContext().getSharedPreferences(
					"user_info", android.content.Context.MODE_PRIVATE);
			userName = sharedPreferences.getString("USERNAME", "");
			// The password is stored encrypted. decrypt returns "" when nothing is stored or
			// decryption fails, so the field never stays null.
			password = decrypt(sharedPreferences.getString("PASSWORD", ""));
			autoLogin = sharedPreferences.getBoolean("AUTOLOGIN", false);
			userID = sharedPreferences.getLong("USERID",0);
		} else if ("mysecurity_info".equals(preferencesFileName.trim())) {
			mySecurity = ResourceManagerUtils.getAppContext().getSharedPreferences("mysecurity_info",
					android.content.Context.MODE_PRIVATE).getString("MYSECURITY", "");
		}
	}
	

	/**
	 * 读取文件名 保存信息
	 * 
	 * @param preferencesFileName
	 */
	public void writeSharedPreferences(String preferencesFileName) {
		// This mirrors readSharedPreferences: the same two file names and the same keys. A value
		// written here is read back unchanged, apart from the password round trip through encrypt
		// and decrypt.
		if ("user_info".equals(preferencesFileName.trim())) {
			SharedPreferences preferences = ResourceManagerUtils.getAppContext().getSharedPreferences(
					"user_info", android.content.Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("USERNAME", userName);
			// If encryption throws, encrypt returns "", so an empty PASSWORD is stored and later
			// reads back as an empty password.
			editor.putString("PASSWORD", encrypt(password));
			editor.putBoolean("AUTOLOGIN", autoLogin);
			editor.putLong("USERID", userID);
			// commit() writes synchronously. Its boolean result is ignored here and in every
			// writer below.
			editor.commit();

		} else if ("mysecurity_info".equals(preferencesFileName.trim())) {
			SharedPreferences preferences = ResourceManagerUtils.getAppContext()
					.getSharedPreferences("mysecurity_info",
							android.content.Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("MYSECURITY", mySecurity);
			editor.commit();
		}
	}

	/**
	 * 读取数据版本号，区别是否为新安装 或更新
	 * 
	 * @param context
	 */
	public static int readSharedPreferences(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(preferencesFileUpdateSC, Context.MODE_PRIVATE);
		// -1 means the version code has never been written. A caller can compare a non-negative
		// result with Utility.VERSIONCODE to tell an update from a fresh install.
		return preferences.getInt("sc", -1);
	}

	/**
	 * 保存数据版本号，区别是否为新安装 或更新
	 * 
	 * @param context
	 */
	public static void writeSharedPreferences(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(preferencesFileUpdateSC, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The value stored is the current static Utility.VERSIONCODE, not a parameter, so it must
		// hold the running version before this call.
		editor.putInt("sc", Utility.VERSIONCODE);
		editor.commit();
	}
	
	/**
	 * 读取程序的初始化状态
	 * 
	 * @param context
	 * @return
	 */
	public static int readInitPreferencesFile(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(initPreferencesFile, Context.MODE_PRIVATE);
		// 0 means initialisation has never been recorded. After writeInitPreferencesFile, this
		// returns the version code that was current at that time.
		return preferences.getInt("init", 0);
	}
	
	/**
	 * 保存程序的初始化状态
	 * 
	 * @param context
	 */
	public static void writeInitPreferencesFile(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(initPreferencesFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("init", Utility.VERSIONCODE);
		editor.commit();
	}
	


	/*
	 * 读取Userid钥匙 
	 */
	public static String readPreferencesUserId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				preferencesUserId, Context.MODE_PRIVATE);
		// Returns "" if writePreferencesUserId has never run.
		return preferences.getString("userId", "");
	}

	/*
	 * 保存Userid钥匙 
	 */
	public static void writePreferencesUserId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				preferencesUserId, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Stores whatever Utility.USERKEY holds at call time, which may be null.
		editor.putString("userId", Utility.USERKEY);
		editor.commit();
	}
	
	//文件一：第一次登陆用
	public static boolean isTrace(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences(preferencesUserDate,
						Context.MODE_PRIVATE);

		// A missing stamp reads as "". That never equals a generated date string, so the first
		// call on a device returns false.
		String date = preferences.getString("date", "");
		
		// True only if writeSharedPreferencesUserDate ran earlier on the same calendar day, by the
		// same year/month/day string built in getCurrentDate.
		if(date.equals(getCurrentDate())) {
			return true;
		}
	
		return false;
	}
	//第一次登陆 存储路径
	public static void writeSharedPreferencesUserDate(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				preferencesUserDate, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Stamps today's date. isTrace then returns true for the rest of the day and false again
		// from the next day.
		editor.putString("date", getCurrentDate());
		editor.commit();
	}
	
	//文件2：定制 clh 用
	public static boolean isTrace2(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				preferencesUserDate, Context.MODE_PRIVATE);

		// Same per-day check as isTrace, but on the separate key "date1" in the same file, so the
		// two daily stamps do not affect each other.
		String date = preferences.getString("date1", "");

		if (date.equals(getCurrentDate())) {
			return true;
		}
		return false;
	}
	//定制 clh存储路径
	public static void writeSharedPreferencesUserDate2(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				preferencesUserDate, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Writing "date1" leaves the "date" key untouched.
		editor.putString("date1", getCurrentDate());
		editor.commit();
	}
	
	/*
	 * 第一次进入  FirstUse
	 */
	public static int readPreferencesFirstUse(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				preferencesFirstUse, Context.MODE_PRIVATE);
		// Flag that is 0 until writePreferencesFirstUse stores 1. The key spelling "fisrtUse_"
		// must match the writer exactly.
		return preferences.getInt("fisrtUse_", 0);
	}
	public static int readPreferencesfisrtCYH(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				preferencesfisrtCYH, Context.MODE_PRIVATE);
		// Same 0-until-written pattern as the first-use flag, using its own file and key.
		return preferences.getInt("fisrtCYH", 0);
	}
	
	public static void writePreferencesfisrtCYH(Context context) {
		SharedPreferences sp = context.getSharedPreferences(preferencesfisrtCYH, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// The flag is only ever set to 1. No method in this class resets it to 0.
		editor.putInt("fisrtCYH", 1);
		editor.commit();
	}
	
	public static void writePreferencesFirstUse(Context context) {
		SharedPreferences sp = context.getSharedPreferences(preferencesFirstUse, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("fisrtUse_", 1);
		editor.commit();
	}
	
	/*
	 * 记录最新版本号  
	 */
	public static String readPreferencesNewVersion(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
		    preferencesNewVersion, Context.MODE_PRIVATE);
		// Unlike most readers here, the default is null, so callers must null-check before using
		// the result. The key "newVerison" is shared with the writer.
		return preferences.getString("newVerison", null);
	}
	
	/*
	 * 记录最新版本号 
	 */
	public static void writePreferencesNewVersion(Context context) {
		SharedPreferences sp = context.getSharedPreferences(preferencesNewVersion, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Stores the static Utility.VERSIONNAME current at call time.
		editor.putString("newVerison", Utility.VERSIONNAME);
		editor.commit();
	}
	
	
	
	
    /**
     * 记录新闻推送开关 
     * 
     * @param activity
     */
    public static void writeNewsPushFlag(Context activity) {
        // Persists the current static Util.isOpenPush. Callers must update that flag before
        // calling this.
        SharedPreferences pushSf = activity.getSharedPreferences(PUSH_ON, Context.MODE_PRIVATE);
        pushSf.edit().putBoolean("push_on", Util.isOpenPush).commit();
    }

    /**
     * 读取新闻推送开关
     * 
     * @param activity
     */
    public static boolean readNewsPushFlag(Context activity) {
        SharedPreferences pushSf = activity.getSharedPreferences(PUSH_ON, Context.MODE_PRIVATE);
        // Reads the stored flag, defaulting to enabled, and also writes it into Util.isOpenPush. A
        // read therefore overwrites any unsaved change to the static flag.
        Util.isOpenPush = pushSf.getBoolean("push_on", true);
        return Util.isOpenPush;
    }

    /**
     * 保存新闻推送 id 
     * 
     * @param activity
     */
    public static void writeNewsPushIDS(Context activity, String ids) {
        SharedPreferences pushSf = activity.getSharedPreferences(preferencesFileNewsPush, Context.MODE_PRIVATE);
        // Push ids and cached news ids both use the key "ids", but in different files, so they do
        // not collide.
        pushSf.edit().putString("ids", ids).commit();
    }

    /**
     * 读取新闻推送 id
     * 
     * @param activity
     */
    public static String readNewsPushIDS(Context activity) {
        SharedPreferences pushSf = activity.getSharedPreferences(preferencesFileNewsPush, Context.MODE_PRIVATE);
        // Returns "" when no push ids have been stored.
        return pushSf.getString("ids", "");
    }
   
    /**
     * 保存登陆页图片version 
     * 
     * @param activity
     */
    public static void writeVersionImg(Context activity, int versionImg) {
        SharedPreferences sf = activity.getSharedPreferences(preferencesFileNewsImg, Context.MODE_PRIVATE);
        // The stored image version defaults to 0 on read. Any positive value a caller writes marks
        // an image version as already seen.
        sf.edit().putInt("versionImg", versionImg).commit();
    }

    /**
     * 读取登陆页图片version
     * 
     * @param activity
     */
    public static int readVersionImg(Context activity) {
        SharedPreferences sf = activity.getSharedPreferences(preferencesFileNewsImg, Context.MODE_PRIVATE);
        return sf.getInt("versionImg", 0);
    }
    
	/**
	 * 保存缓存 Newsids 
	 * 
	 * @param activity
	 */
	public static void writeNewsIDS(Context activity, String ids) {
		SharedPreferences sp = activity.getSharedPreferences(preferencesNewsIds,
				Context.MODE_PRIVATE);
		// The ids string is stored as given. Any separator format is up to the caller.
		sp.edit().putString("ids", ids).commit();
	}

	/**
	 * 读取缓存 Newsids
	 * 
	 * @param activity
	 */
	public static String readNewsIDS(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences(preferencesNewsIds,
				Context.MODE_PRIVATE);
		// Returns "" when nothing has been cached yet.
		return sp.getString("ids", "");
	}
	
	/**
	 * 保存新闻正文字号大小 
	 * @param context
	 */
	public static void writePreferencesNewsFontSize(Context context) {
		SharedPreferences sp = context.getSharedPreferences(preferencesNewsFontSize, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Stores the static Util.newsTextSize current at call time.
		editor.putInt("fontSize", Util.newsTextSize);
		editor.commit();
	}
	
	public static int readPreferencesNewsFontSize(Context context) {
		SharedPreferences sp = context.getSharedPreferences(preferencesNewsFontSize, Context.MODE_PRIVATE);
		// -1 means no font size has been saved. Callers have to treat it as "use the default"
		// rather than as a real size.
		return sp.getInt("fontSize", -1);
	}
	
	
	/********************************** widget **********************************/
	/**
	 * 获取widget是否被激活
	 * @param widgetName
	 * @return
	 */
	public static Boolean readWidgetTag(Context cxt, String widgetName){
		SharedPreferences sp = cxt.getSharedPreferences(WIDGETTAG, Context.MODE_PRIVATE);
		// An unknown widget name reads as false, meaning not activated.
		return sp.getBoolean(widgetName, false);
	}
	
	/**
	 * 设置widget是否被激活
	 * @param cxt
	 * @param widgetBoo
	 * @param widgetName
	 */
	public static void writeWidgetTag(Context cxt, boolean widgetBoo, String widgetName){
		SharedPreferences sp = cxt.getSharedPreferences(WIDGETTAG, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// The widget name is the key, so one file can hold the flags for several widgets.
		editor.putBoolean(widgetName, widgetBoo);
		editor.commit();
	}
	
	/**
	 * 获取widget后台服务是否被开启
	 * @param widgetServiceName
	 * @return
	 */
	public static Boolean readWidgetServiceTag(Context cxt, String widgetServiceName){
		SharedPreferences sp = cxt.getSharedPreferences(WIDGETSERVICETAG, Context.MODE_PRIVATE);
		// An unknown service name reads as false, meaning the background service is not running.
		return sp.getBoolean(widgetServiceName, false);
	}
	
	/**
	 * 设置widget后台服务是否被开启
	 * @param widgetServiceBoo
	 * @param widgetServiceName
	 */
	public static void writeWidgetServiceTag(Context cxt, boolean widgetServiceBoo, String widgetServiceName){
		// 存储最新的widget后台服务状态值
		SharedPreferences sp = cxt.getSharedPreferences(WIDGETSERVICETAG, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// As with the widget flags, each service name gets its own boolean key.
		editor.putBoolean(widgetServiceName, widgetServiceBoo);
		editor.commit();
	}
	
	/**
	 * 获取widget的刷新时间
	 * @param cxt
	 * @return
	 */
	public static long readWidgetRefresh(Context cxt){
		SharedPreferences sp = cxt.getSharedPreferences(WIDGETREFRESH, Context.MODE_PRIVATE);
		// If no refresh time has been saved, 15000 is returned. The writer stores
		// Util.widgetRefreshTime in the same unit the caller uses.
		return sp.getLong("refreshTime", 15000);
	}
	
	public static void writeWidgetRefresh(Context cxt){
		SharedPreferences sp = cxt.getSharedPreferences(WIDGETREFRESH, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Persists the static Util.widgetRefreshTime, so that value must be set before this call.
		editor.putLong("refreshTime" , Util.widgetRefreshTime);
		editor.commit();
	}
	
	private String encrypt(String password){
		String encryptingCode = "";
		try{
			// Any exception from SimpleCrypto is swallowed and "" is returned.
			encryptingCode = SimpleCrypto.encrypt("a", password);
			
		}catch(Exception e){
			
		}
		return encryptingCode;
	}
	
	private String decrypt(String password){
		String decryptingCode = "";
		// An empty stored string skips decryption and yields "". A decryption failure also yields
		// "".
		if(!"".equals(password)){
			try{
				decryptingCode = SimpleCrypto.decrypt("a", password);
			}catch(Exception e){
				
			}
		}
		return decryptingCode;
	}
	
	/**
	 * 格式化密码中的"#"为"%23"，"+"为"%2B"
	 * 
	 * @param password
	 * @return
	 */
	public static String passwordFormat(String password) {
		// 格式化密码中的"#"为"%23"
		String formatPassword = password;
		// replaceAll takes a regex. "#" has no special meaning there, so it is replaced literally.
		// For example, "a#b" becomes "a%23b".
		if (formatPassword.contains("#")) {
			formatPassword = formatPassword.replaceAll("#", "%23");
		}
		// 格式化密码中的"+"为"%2B"
		if (formatPassword.contains("+")) {
			// "+" is a regex quantifier, so it is wrapped in a character class to match the
			// literal sign. For example, "a#b+c" ends as "a%23b%2Bc". A null password throws
			// NullPointerException at the contains check.
			formatPassword = formatPassword.replaceAll("[+]", "%2B");
		}
		return formatPassword;
	}
	
	/**
	 * Plain accessors for the instance fields. Values set here reach storage only through
	 * writeSharedPreferences.
	 */
	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public boolean isAutoLogin() {
		return autoLogin;
	}
	
	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}
	
	public long getUserID() {
		return userID;
	}
	
	public void setUserID(long userID) {
		this.userID = userID;
	}
	
	public String getMySecurity() {
		return mySecurity;
	}
	
	public void setMySecurity(String mySecurity) {
		this.mySecurity = mySecurity;
	}

	public long getClhTime() {
		return clhTime;
	}

	public void setClhTime(long clhTime) {
		this.clhTime = clhTime;
	}
	
	private static String getCurrentDate() {
		  // Builds a day stamp that is only used for equality checks in isTrace and isTrace2.
		  StringBuffer date = new StringBuffer();
		  Calendar c = Calendar.getInstance();
		  String year = Integer.toString(c.get(Calendar.YEAR));
		  // Calendar.MONTH is zero-based and none of the parts are zero-padded. Year Y, MONTH 0
		  // and day 5 therefore give Y followed by "05".
		  String month = Integer.toString(c.get(Calendar.MONTH));
		  String day = Integer.toString(c.get(Calendar.DAY_OF_MONTH));        
		  date.append(year).append(month).append(day);

		  return date.toString().trim(); 
	} 
	
	
	/********************************** 第三方分享 **********************************/
	/**
	 * 存储 token类型
	 * @param context
	 * @param type 
	 * @param token
	 */
	public static void writeWeiboShare(Context context, int type, String token) {
		SharedPreferences read = context.getSharedPreferences(
				preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
		Editor editor = read.edit();
		// Type codes: 0 is Sina and 1 is Tencent. Any other type changes nothing, but the empty
		// edit is still committed.
		switch (type) {
		case 0: {
			editor.putString("sina_token", token);
			break;
		}
		case 1: {
			editor.putString("tencent_token", token);
			break;
		}
		default:
			break;
		}
		editor.commit();
	}
	
	/**
	 * 保存expiresTime
	 * @param context
	 * @param type
	 * @param token
	 */
	public static void writeWeiboShare(Context context, int type, String token, long uid, long expiresTime) {
		SharedPreferences read = context.getSharedPreferences(
				preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
		Editor editor = read.edit();
		switch (type) {
		// Only the Sina branch stores uid and expiry. It also mirrors the uid into
		// WeiboShareLoginActivity.sina_uid so the static matches storage without a reread.
		case 0: {
			editor.putString("sina_token", token);
			editor.putLong("sina_uid", uid);
			editor.putLong("sina_expiresTime", expiresTime);
			WeiboShareLoginActivity.sina_uid = uid;
			break;
		}
		case 1: {
			// For Tencent, the uid and expiresTime arguments are ignored and only the token is
			// saved.
			editor.putString("tencent_token", token);
			break;
		}
		default:
			break;
		}
		editor.commit();
	}
	
	/**
	 * qqzone 特设
	 * @param context
	 * @param type
	 * @param token
	 * @param openid
	 * @param expiresTime
	 */
	public static void writeWeiboShare(Context context, int type, String token, String openid,String expiresTime) {
		SharedPreferences read = context.getSharedPreferences(
				preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
		Editor editor = read.edit();
		switch (type) {
		// This overload handles only type 3 (QQ Zone). Its expiry is kept as a String, which is
		// how readWeiboShare passes it to Tencent.setAccessToken.
		case 3: {
			editor.putString("qqzone_token", token);
			editor.putString("qqzone_openid", openid);
			editor.putString("qqzone_expiresTime", expiresTime);
			break;
		}
		default:
			break;
		}
		editor.commit();
	}
	
	
	/**
	 * 存储第三方 name
	 * @param context
	 * @param type 
	 * @param name 
	 */
	public static void writeWeiboUserName(Context context, int type, String name) {
		SharedPreferences read = context.getSharedPreferences(
				preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
		Editor editor = read.edit();
		// Usernames use the same type codes as the token writers: 0 is Sina, 1 is Tencent, 3 is QQ
		// Zone.
		switch (type) {
		case 0: {
			editor.putString("sina_username", name);
			break;
		}
		case 1: {
			editor.putString("tencent_username", name);
			break;
		}
		case 3: {
			editor.putString("qqzone_username", name);
			break;
		}
		default:
			break;
		}
		editor.commit();
	}
	
	/**
	 * 获取sina Weibo token
	 * @param context
	 * @return
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();

        // Reads the same "weibo_share" file that the Sina branch of writeWeiboShare fills, by its
        // literal name.
        SharedPreferences pref = context.getSharedPreferences("weibo_share", Context.MODE_APPEND);
        token.setToken(pref.getString("sina_token", ""));
        // A missing expiry reads as 0, and a missing token as "".
        token.setExpiresTime(pref.getLong("sina_expiresTime", 0));
        
        return token;
    }
	
	/**
	 * 获取存储的 token 和 name
	 * @param context
	 */
	public static void readWeiboShare(Context context){
		SharedPreferences read = context.getSharedPreferences(
				preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
		String token = "";
		
		token = read.getString("sina_token", "");
		// Copies the stored Sina name into a static field. Later code reads the static, not the
		// file.
		WeiboShareLoginActivity.sina_name = read.getString("sina_username", "");
		
		try {
			// sina_uid is normally a long. If it was stored as a String, getLong throws
			// ClassCastException and the String is parsed instead. A non-numeric string there
			// throws NumberFormatException, which the second catch swallows, leaving the uid
			// unchanged.
			WeiboShareLoginActivity.sina_uid = read.getLong("sina_uid", 0);
		} catch (ClassCastException e) {			
			WeiboShareLoginActivity.sina_uid = Long.valueOf(read.getString("sina_uid", "0"));
		} catch (Exception e) {
			
		}
		
		// Rebuilds the Sina client state: the stored token (possibly "") with CONSUMER_SECRET, an
		// OAuth2 header for requests, and the token set on the Weibo singleton.
		AccessToken accessToken = new AccessToken(token, CONSUMER_SECRET);
		com.talrilia.spotdazong.sina.Utility.setAuthorization(new Oauth2AccessTokenHeader());
		Weibo.getInstance().setAccessToken(accessToken);
		
		
		WeiboShareLoginActivity.tencent_name = read.getString("tencent_username", "");
		token = read.getString("tencent_token", "");
		// Each call replaces the static OAuthV2 object with a new one configured with the static
		// redirect URI, client id and secret. It is then filled from the stored Tencent token
		// string.
		WeiboShareLoginActivity.oAuth = new OAuthV2(WeiboShareLoginActivity.redirectUri);
		WeiboShareLoginActivity.oAuth.setClientId(WeiboShareLoginActivity.clientId);
		WeiboShareLoginActivity.oAuth.setClientSecret(WeiboShareLoginActivity.clientSecret);
		OAuthV2Client.parseAccessTokenAndOpenId(token, WeiboShareLoginActivity.oAuth);
		
		//qqzone
		QQZoneUtils.qqzone_name = read.getString("qqzone_username", "");
		// A new Tencent instance is created on every call. The stored token and openid are loaded
		// into it, with the expiry defaulting to "0".
		QQZoneUtils.mTencent = Tencent.createInstance(QQZoneUtils.QQZONEAPPID, context);
        QQZoneUtils.mTencent.setAccessToken(read.getString("qqzone_token", ""), read.getString("qqzone_expiresTime", "0"));
        QQZoneUtils.mTencent.setOpenId(read.getString("qqzone_openid", ""));
	}
	
	/*
	 * 判断是否存在token
	 */
	public static boolean isHaveToken(Context context, int type) {
		SharedPreferences read = context.getSharedPreferences(
				preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
		String token = "";
		// Type codes: 0 Sina, 1 Tencent, 2 local account, 3 QQ Zone. Any other code returns false.
		switch (type) {
		case 0: {
			token = read.getString("sina_token", "");
			if(token!= null && token.length() >0)
				return true;
			break;
		}
		case 1: {
			token = read.getString("tencent_token", "");
			if(token!= null && token.length() >0)
				return true;
			break;
		}
		case 2: {  
			// For the local account, a non-empty USERNAME in "user_info" counts as a token.
			// Utility.USER_TOKEN is refreshed from USERTOKEN as a side effect, whatever the
			// result.
			SharedPreferences user = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			token = user.getString("USERNAME", "");
			Utility.USER_TOKEN = user.getString("USERTOKEN", "");
			if(token!= null && token.length() >0)
				return true;
			break;
		}
		case 3: {  
			token = read.getString("qqzone_token", "");
			if(token!= null && token.length() >0)
				return true;
			break;
		}
		default:
			break;
		}
		return false;
	}
	
	public static void readDayNightMode(Context context) {
		SharedPreferences read = context.getSharedPreferences(preferenceDayNightFile, Context.MODE_PRIVATE);
		// The mode is stored as a String and defaults to "1". A stored non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		String result = read.getString("daynightmode", "1");
		// The result is returned only through the static Utility.DAYNIGHT_MODE, not as a return
		// value.
		Utility.DAYNIGHT_MODE = Integer.valueOf(result);
	}
	
	public static void writeDayNightMode(Context context ,int modeFlag) {
		SharedPreferences write = context.getSharedPreferences(preferenceDayNightFile, Context.MODE_PRIVATE);
		Editor editor = write.edit();
		// Stored as a String so that readDayNightMode can parse it back with Integer.valueOf.
		editor.putString("daynightmode", String.valueOf(modeFlag));
		editor.commit();
	}
}

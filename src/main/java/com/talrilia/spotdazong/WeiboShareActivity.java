/*
 * Screen where the user edits a share text and posts it to the linked platforms (SINAWEIBO,
 * QQWEIBO, HEXUNWEIBO, QQZONE). getInitBundle loads the title, url, image path or url and summary
 * from the intent, and setViewsProperty builds the editor text, character counter, preview image
 * and per-platform SlipButtons. onResume calls changeBlindState to redraw each platform as bound
 * or unbound and load account names. shareWeibo submits one pool task per platform that has a
 * token and an enabled toggle, plus optional follow requests, then shows dialog 2. Results reach
 * weiboCloseDialog, which shows a toast, clears that platform's in-flight flag and, once the Sina,
 * Tencent and Talrilia flags are false, closes the dialog and finishes. The toggle states live in
 * static Util fields, so they outlive this screen.
 */
package com.talrilia.spotdazong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.talrilia.ApiXml;
import com.talrilia.spotdazong.qqzone.QQZoneUtils;
import com.talrilia.spotdazong.sina.AsyncWeiboRunner;
import com.talrilia.spotdazong.sina.Weibo;
import com.talrilia.spotdazong.tencent.FriendsAPI;
import com.talrilia.spotdazong.tencent.TAPI;
import com.talrilia.spotdazong.tencent.UserAPI;
import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.util.ToastBasic;
import com.talrilia.spotdazong.util.Util;
import com.talrilia.ui.component.SlipButton;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.FriendshipsAPI;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the Sina result listener for both the app's own sina package runner and the SDK:
 * onComplete, onIOException and both onError overloads all pass their outcome to weiboCloseDialog
 * with SINAWEIBO.
 */
public class WeiboShareActivity extends SystemMenuBasicActivity implements AsyncWeiboRunner.RequestListener, RequestListener {

	/**
	 * The handler's message code for closing dialog 2 and finishing the activity; 101 is the other
	 * code, which re-enables the share button.
	 */
	private static final int CLOSEDIALOG = 100;
	/**
	 * The counter shows this limit minus the text length; for example, 30 characters show 110
	 * left.
	 */
	private static final int TOTAL_FONT_SIZE = 140;// 文字总字数限制为140
	/** 新浪微博 */
	public static final int SINAWEIBO = 0;
	/** 腾讯微博 */
	public static final int QQWEIBO = 1;
	/** 和讯微博 */
	public static final int HEXUNWEIBO = 2;
	/** QQ空间 */
	public static final int QQZONE = 3;
	
	/**
	 * A bind button stays visible while its platform has no saved token; changeBlindState hides it
	 * and shows the matching SlipButton once a token exists.
	 */
	private Button sinablind,qqblind, qqzoneblind, hexunblind, shareBtn;
	private ImageView sinalogo, qqlogo, qqzonelogo, hexunlogo;
	private TextView sinaname, qqname, qqzonename, hexunname;
	private SlipButton qqZoneSplitBtn, qqSplitBtn, sinaSplitBtn, talriliaSplitBtn;
	private LinearLayout layout_shareweibo_image;
	public FrameLayout viewmode;
	private TextView sizeLimit;
	public EditText shareweibo_edit;
	public ImageView shareweibo_image;
	private CheckBox autoadd;
	private TextView addText;
	

    /**
     * These flags mark a post in flight. A worker task sets its flag to true just before posting,
     * and weiboCloseDialog sets it back to false; the close check reads the first three.
     */
    public Boolean shareSina = false;
    public Boolean shareTencent = false;
    public Boolean shareTalrilia = false;
    public Boolean shareQQZone = false;
    
    /**
     * Local image file used for the preview and for the Sina and Talrilia uploads; cancelSharePic
     * empties it.
     */
    public String picpath = "";
    /**
     * Remote image address sent to Tencent and QQ Zone in place of picpath.
     */
    private String picurl;
    
    
    private Bitmap sharepic;
    
	private String showInfo;
	private String title;
	private String url;
	private String briefcontent;
	/**
	 * When true, Sina gets a text-only post, and QQ Zone still attaches picurl even if it is
	 * empty.
	 */
	private boolean issinavideo = false;
	
	/**
	 * Created in setViewsProperty and shut down in clearData; every share and follow request runs
	 * on it.
	 */
	private ExecutorService executorService;
	
	/**
	 * Whether follow requests go out with a share; it starts true and is flipped by setCheckBox.
	 */
	private boolean isChecked = true;
	
	/**
	 * 电话IP值
	 */
	private static String phoneIP = "127.0.0.1";
	
	@Override
	public String setLayoutName() {
		// Puts this screen's layout ahead of the parent's comma-separated list of layout names.
		return "weibosharelayoutscroll_layout,"+super.setLayoutName();
	}
	@Override
	public void getInitBundle() {
		// Fields keep their initial values when there are no extras at all. If reading the extras
		// throws, every field is reset to an empty string or false, so later code does not see a
		// half-filled set.
		try{
			Bundle bundle = this.getIntent().getExtras();
			if(bundle!=null){
				this.title = bundle.getString("title");
				this.url = bundle.getString("url");
				this.picpath = bundle.getString("picpath");
				this.picurl = bundle.getString("picurl");
				this.issinavideo = bundle.getBoolean("issinavideo");
				this.briefcontent = bundle.getString("content");
			}
		}catch(Exception e){
			e.printStackTrace();
			title = "";
			url = "";
			picpath = "";
			picurl = "";
			issinavideo = false;
			briefcontent = "";
		}
	}
	
	
	
	/**
	 * A non-empty newsid replaces newsurl with a fixed wml page address that contains the id.
	 * Otherwise newsurl is returned as given, which may be null.
	 */
	public static String getShareUrl(String newsid, String newsurl){
		String url = newsurl;
		if(newsid!=null && newsid.length()>0){
			url = "http://wap.portal.example/2.0/newscontent_0_" + newsid + "_0_0.wml";
			LogUtils.d("newswap", url);
		}else {
			LogUtils.d("newshttp", url);
		}
		return url;
	}
	
	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		// Five threads: the four platform posts and the three follow requests can be queued
		// together, and tasks beyond five wait for a free thread.
		executorService = Executors.newFixedThreadPool(5);
		viewmode = (FrameLayout) viewHashMapObj.get("viewmode");
		toptext.setText("分享");
		shareBtn = (Button) viewHashMapObj.get("share");
		hexunlogo = (ImageView) viewHashMapObj.get("hexunlogo");
		hexunblind = (Button) viewHashMapObj.get("hexunblind");
		hexunname = (TextView) viewHashMapObj.get("hexunname");
		sinalogo = (ImageView) viewHashMapObj.get("sinalogo");
		sinablind = (Button) viewHashMapObj.get("sinablind");
		sinaname = (TextView) viewHashMapObj.get("sinaname");
		qqlogo = (ImageView) viewHashMapObj.get("qqlogo");
		qqblind = (Button) viewHashMapObj.get("qqblind");
		qqname = (TextView) viewHashMapObj.get("qqname");
		qqzonelogo = (ImageView) viewHashMapObj.get("qqzonelogo");
		qqzoneblind = (Button) viewHashMapObj.get("qqzoneblind");
		qqzonename = (TextView) viewHashMapObj.get("qqzonename");
		shareweibo_edit = (EditText) viewHashMapObj.get("shareweibo_edit");
		// The initial text is the title, then the url with no separator, then a space and the
		// fixed mention; shareQQweibo later rewrites that mention for Tencent.
		shareweibo_edit.setText(String.valueOf(title) + url + " @示例账号");
		// The watcher is added after setText, so the initial text does not fire it; the counter is
		// set by hand below.
		shareweibo_edit.addTextChangedListener(weiboWatcher);
		// This first count uses the trimmed length, while the watcher counts untrimmed text; 150
		// trimmed characters would show -10 here.
		int leftSize = TOTAL_FONT_SIZE - shareweibo_edit.getText().toString().trim().length();
		showInfo = getResources().getString(R.string.left_size);
		sizeLimit = (TextView) viewHashMapObj.get("size_limit");
		// The left_size string uses '#' as the placeholder for the number.
		sizeLimit.setText(showInfo.replace("#", String.valueOf(leftSize)));
		shareweibo_image = (ImageView) viewHashMapObj.get("shareweibo_image");
		doAdaptiveImg();
		layout_shareweibo_image = (LinearLayout) viewHashMapObj.get("layout_shareweibo_image");

		talriliaSplitBtn = (SlipButton) viewHashMapObj
				.get("split_talrilia");
		// Each toggle writes straight into a static Util flag; shareWeibo and isShowToast read
		// these flags, and onResume copies them back onto the buttons.
		talriliaSplitBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				Util.isOpenTalriliaWeiBo = CheckState;
			}
		});

		sinaSplitBtn = (SlipButton) viewHashMapObj
				.get("split_sina");
		sinaSplitBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				Util.isOpenSinaWeiBo = CheckState;
			}
		});

		qqSplitBtn = (SlipButton) viewHashMapObj.get("split_qq");
		qqSplitBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				Util.isOpenQQWeiBo = CheckState;
			}
		});
		
		qqZoneSplitBtn = (SlipButton) viewHashMapObj.get("split_qqzone");
		qqZoneSplitBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				Util.isOpenQQZone = CheckState;
			}
		});

		// When no bitmap comes back, the preview row is hidden, but picpath is not cleared, so it
		// is still passed to shareWeibo.
		sharepic = FileUtils.getBitmapFileFromPath(picpath, 80);
		if (sharepic == null) {
			shareweibo_image.setVisibility(View.GONE);
			layout_shareweibo_image.setVisibility(View.GONE);
		} else {
			layout_shareweibo_image.setVisibility(View.VISIBLE);
			shareweibo_image.setVisibility(View.VISIBLE);
			shareweibo_image.setImageBitmap(sharepic);
		}
		shareBtn.setVisibility(View.VISIBLE);
		// 一秒后才允许点击分享按钮
		shareBtn.setClickable(false);
		// Message 101 makes the share button clickable again after 1000 ms.
		handler.sendEmptyMessageDelayed(101, 1000);
		autoadd = (CheckBox) viewHashMapObj.get("autoadd");
		addText = (TextView) viewHashMapObj.get("addtext");
		addText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selectr, 0, 0, 0);
		try {
			// A new lookup runs only when the cached value looks unset: null, shorter than 5
			// characters, or the loopback text. Any failure falls back to loopback.
			if (phoneIP == null || phoneIP.length() < 5 || "127.0.0.1".equalsIgnoreCase(phoneIP)) {
				phoneIP = GetIpAddress();
			}
		} catch (Exception e) {
			phoneIP = "127.0.0.1";
		}
	}
	/**
	 * 小屏幕下降低分享图片的高度
	 */
	private void doAdaptiveImg()
	{
		// On screens 320 px wide or narrower the preview is 60 px tall; the cast needs the image's
		// parent to be a LinearLayout.
		if (Utility.screenWidth <= 320) {
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) shareweibo_image.getLayoutParams();
			param.height = 60;
			shareweibo_image.setLayoutParams(param);
		}
	}
	@Override
	public String SetViewOnClickListener() {
		// These view names register click handling for this screen; each one needs a case in
		// onClick or must be handled by the parent.
		return "sinablind,qqblind,qqzoneblind,hexunblind,share,back,shareweibo_image,addtext," + super.SetViewOnClickListener();
	}
	
	/**
	 * 本页没有事件处理类：绑定按钮、分享、点图片去掉图片、关注勾选在这里处理，其余交给父类
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sinablind: blindWeibo(SINAWEIBO); break;
		case R.id.qqblind: blindWeibo(QQWEIBO); break;
		case R.id.qqzoneblind: blindWeibo(QQZONE); break;
		case R.id.hexunblind: blindWeibo(HEXUNWEIBO); break;
		// Shares the current editor text, not the initial text, along with picpath as it stands
		// now.
		case R.id.share: shareWeibo(shareweibo_edit.getText().toString(), picpath); break;
		case R.id.shareweibo_image: cancelSharePic(); break;
		case R.id.addtext: setCheckBox(); break;
		default: super.onClick(v);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Redraws bound states each time the screen returns, so a platform bound in
		// WeiboShareLoginActivity or LoginActivity shows at once.
		changeBlindState();
		
		// The toggles are reapplied from Util, which also picks up the reset to true that a QQ
		// Zone authorization failure performs.
		talriliaSplitBtn.setCheck(Util.isOpenTalriliaWeiBo);
		sinaSplitBtn.setCheck(Util.isOpenSinaWeiBo);
		qqSplitBtn.setCheck(Util.isOpenQQWeiBo);
		qqZoneSplitBtn.setCheck(Util.isOpenQQZone);
	}
	
	/**
	 * Repeats one pattern for each platform: with no saved token it shows the unbound logo and the
	 * bind button; with a token it shows the bound logo, hides the button, shows the toggle and
	 * loads the account name.
	 */
	public void changeBlindState() {
		
		if (!SharedPreferencesManager.isHaveToken(this,
			SINAWEIBO)) {
		sinalogo.setBackgroundResource(R.drawable.weibo_sina_unblinded);
		sinablind.setText("绑定");
		sinablind.setClickable(true);
		} else {
			sinalogo.setBackgroundResource(R.drawable.weibo_sina_blinded);
			sinablind.setVisibility(View.GONE);
			sinaSplitBtn.setVisibility(View.VISIBLE);
			// getSinaWiboName declares Exception, so a failure is only logged here.
			try{
				getSinaWiboName();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if (!SharedPreferencesManager.isHaveToken(this,
				QQWEIBO)) {
				qqlogo.setBackgroundResource(R.drawable.weibo_tx_unblinded);
				qqblind.setText("绑定");
				qqblind.setClickable(true);
				} else {
					qqlogo.setBackgroundResource(R.drawable.weibo_tx_blinded);
					qqblind.setVisibility(View.GONE);
					qqSplitBtn.setVisibility(View.VISIBLE);
					// When no Tencent name is cached, this makes a request and waits for it on the
					// calling thread.
					getQQWeiboName();
				}
		if (!SharedPreferencesManager.isHaveToken(this,
				QQZONE)) {
				qqzonelogo.setBackgroundResource(R.drawable.weibo_qq_unblinded);
				qqzoneblind.setText("绑定");
				qqzoneblind.setClickable(true);
				} else {
					qqzonelogo.setBackgroundResource(R.drawable.weibo_qq_blinded);
					qqzoneblind.setVisibility(View.GONE);
					qqZoneSplitBtn.setVisibility(View.VISIBLE);
					getQQZoneName();
				}
		if (!SharedPreferencesManager.isHaveToken(this,
				HEXUNWEIBO)) {
				hexunlogo.setBackgroundResource(R.drawable.weibo_talrilia_unblinded);
				hexunblind.setText("绑定");
				hexunblind.setClickable(true);
				} else {
					hexunlogo.setBackgroundResource(R.drawable.weibo_talrilia_blinded);
					hexunblind.setVisibility(View.GONE);
					// HEXUNWEIBO is paired with talriliaSplitBtn and the Talrilia name.
					talriliaSplitBtn.setVisibility(View.VISIBLE);
					getTalriliaWeiboName();
				}
		
	}
	
	
	/**
	 * The "type" extra values 0, 1 and 3 match SINAWEIBO, QQWEIBO and QQZONE. Talrilia goes through
	 * LoginActivity with loginType 3 instead.
	 */
	public void blindWeibo(int type) {
		switch (type) {
		case SINAWEIBO:
			try{
				// Removes all WebView cookies before the Sina login opens, so that screen starts
				// with no stored cookies; any failure here is ignored.
				CookieSyncManager.createInstance(this);   
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();   
			}catch(Exception e){}
			Intent intent = new Intent();
			intent.setClass(this, WeiboShareLoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case QQWEIBO:
			Intent intentQQ = new Intent();
			intentQQ.setClass(this, WeiboShareLoginActivity.class);
			Bundle bundleQQ = new Bundle();
			bundleQQ.putInt("type", 1);
			intentQQ.putExtras(bundleQQ);
			startActivity(intentQQ);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case QQZONE:
			Intent intentQQZone = new Intent();
			intentQQZone.setClass(this, WeiboShareLoginActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putInt("type", 3);
			intentQQZone.putExtras(bundle1);
			startActivity(intentQQZone);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case HEXUNWEIBO:
			Intent intentTalrilia = new Intent();
			intentTalrilia.setClass(this, LoginActivity.class);
			// Set before startActivity, so the value is already in place when LoginActivity
			// starts.
			Utility.loginType = 3;
			startActivity(intentTalrilia);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
	}

	/**
	 * Created during construction on the main thread, so its messages run there and it may touch
	 * views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLOSEDIALOG:
				// Dialog 2 is the one shareWeibo opens when at least one post is under way.
				closeDialog(2);
				finish();
				break;
			case 101:
				shareBtn.setClickable(true);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * The token comes from saved preferences. Results arrive through this activity's onComplete,
	 * onIOException and onError, which report to weiboCloseDialog.
	 */
	private void share2weibo(String content, String picPath)
			throws com.talrilia.spotdazong.sina.WeiboException, MalformedURLException, IOException {

		StatusesAPI api = new StatusesAPI(SharedPreferencesManager.readAccessToken(this));
		// With no image path, or for video content, a text-only update is sent; otherwise the file
		// at picPath is uploaded.
		if (TextUtils.isEmpty(picPath) || issinavideo) {
			api.update(content, "", "", this);
		} else {
			api.upload(content, picPath, "", "", this);
		}
	}
	
	/**
	 * Runs on a pool thread and blocks until TAPI returns. Its second argument comes from
	 * shareWeibo as picurl. The raw response goes to weiboCloseDialog, which reads its JSON.
	 */
	private void shareQQweibo(String text, String picPath){
		
		if(null != text){
			// 腾讯微博中使用对应的账号名
			text = text.replace("@示例账号", "@exampleacct");
		}
		String resultStr;
		
		if(TextUtils.isEmpty(picPath)){
			TAPI tapi = new TAPI("2.a");
			try {
				LogUtils.d("phoneIP", "phoneIP:" + phoneIP);
				resultStr = tapi.add(WeiboShareLoginActivity.oAuth, "json", text, phoneIP);
				weiboCloseDialog(QQWEIBO, true, resultStr);
			} catch (Exception e) {
				weiboCloseDialog(QQWEIBO, false, null);
				e.printStackTrace();
			}
			// The connection is shut down after both success and failure, because the catch block
			// does not rethrow.
			tapi.shutdownConnection();
		}else{
			TAPI tapi = new TAPI("2.a");
			try {
				LogUtils.d("phoneIP", "phoneIP:" + phoneIP);
				resultStr = tapi.addPic(WeiboShareLoginActivity.oAuth, "json", text, phoneIP, picPath);
				weiboCloseDialog(QQWEIBO, true, resultStr);
			} catch (Exception e) {
				weiboCloseDialog(QQWEIBO, false, null);
				e.printStackTrace();
			}
			tapi.shutdownConnection();
		}
	}
	
	/**
	 * QQ空间分享
	 * @param text
	 * @param picurl
	 */
	public void qqZoneShare(String text, String picurl){
		// Sends the share asynchronously through mTencent, and QQZoneShareApiListener reports the
		// result. If QQZoneUtils is not ready, "isSessionValid" is passed instead, which
		// weiboCloseDialog treats as an expired authorization.
		if(QQZoneUtils.ready()){
			Bundle params = new Bundle();
	        params.putString("title", title);
	        params.putString("url", url);
	        params.putString("comment", text);
	        params.putString("summary", QQZoneUtils.getContent(briefcontent));
	        params.putString("nswb", "1");
	        params.putString("site", "和讯财经");//站点 
	        params.putString("fromurl", "http://3g.portal.example/download_news/");
	        // Every branch sets type 4. Images are added when picurl is non-empty and the content
	        // is not video, or whenever it is video, even with an empty picurl.
	        if(!TextUtils.isEmpty(picurl) && !issinavideo){
	            params.putString("type", "4");
	        	params.putString("images", picurl);
	        }else{
	        	if(issinavideo){
	        		params.putString("type", "4");
		        	params.putString("images", picurl);
	        	}else{
	        		params.putString("type", "4");
	        	}
	        }
	        

	        QQZoneUtils.mTencent.requestAsync("share/add_share", params, "POST", new QQZoneShareApiListener(), null);
		}else {
			weiboCloseDialog(QQZONE, false, "isSessionValid");
		}
	}
	
	
	private void shareTalriliaWeibo(String weiboText, String picPath) {
		// The bitmap is decoded from the picpath field, and the picPath argument is sent as the
		// path only when that decode gave a bitmap; otherwise an empty path goes out.
		Bitmap bitmaptemp = FileUtils.getBitmapFileFromPath(picpath, 1000);
		String sharePicPath = "";
		if (bitmaptemp != null) {
			sharePicPath = picPath;
		}
		ActivityRequestContext requestContext = SystemRequestCommand.getShareNewsContext(
				R.string.NEWS_COMMAND_SHARE_NEWS, weiboText, bitmaptemp, sharePicPath);
		// Only queues the request; this method does not report a result to weiboCloseDialog.
		addRequestToRequestCache(requestContext);
	}
	
	public void shareWeibo(final String text, final String picPath) {
		// Stops with a toast when there is no network or no text; in those cases no task is queued
		// and no dialog opens.
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(R.string.no_active_network);
			return;
		}else if(text == null || text.length() == 0){
			ToastBasic.showToast(R.string.no_content_for_share);
			return;
		}
		
		// A platform counts as usable only with a saved token. Sina, Tencent and QQ Zone also need
		// their in-memory token to be non-null, and for Tencent and QQ Zone non-empty as well.
		final boolean haveTalriliaWeibo = SharedPreferencesManager.isHaveToken(this,
				HEXUNWEIBO);
		final boolean haveSinaWeibo = SharedPreferencesManager.isHaveToken(this,
				SINAWEIBO) && Weibo.getInstance().getAccessToken() != null;
		
		final boolean haveTencentWeibo = SharedPreferencesManager.isHaveToken(this,
				QQWEIBO) && WeiboShareLoginActivity.oAuth != null 
				&& WeiboShareLoginActivity.oAuth.getAccessToken() != null 
				&& WeiboShareLoginActivity.oAuth.getAccessToken().length() > 0;
		final boolean haveQQZone = SharedPreferencesManager.isHaveToken(this,
				QQZONE)&& QQZoneUtils.mTencent != null
				&& QQZoneUtils.mTencent.getAccessToken() != null
				&& QQZoneUtils.mTencent.getAccessToken().length() > 0;
		// A share task runs only when the platform is usable and its Util toggle is on; the
		// in-flight flag is set inside the task.
		if(haveTalriliaWeibo && Util.isOpenTalriliaWeiBo){
			executorService.submit(new Thread(new Runnable() {

				@Override
				public void run() {
					shareTalrilia = true;
					
					shareTalriliaWeibo(text, picPath);
				}
			}));
		}
		if(haveSinaWeibo && Util.isOpenSinaWeiBo){
			LogUtils.d("token0", Weibo.getInstance().getAccessToken() + "");
			executorService.submit(new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						shareSina = true;
						share2weibo(text, picPath);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (com.talrilia.spotdazong.sina.WeiboException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}));
		}
		if(haveTencentWeibo && Util.isOpenQQWeiBo){
			executorService.submit(new Thread(new Runnable() {

				@Override
				public void run() {
					shareTencent = true;
					// Tencent and QQ Zone receive picurl, not the local picPath.
					shareQQweibo(text, picurl);
					LogUtils.d("qqurl", picurl);
				}
			}));
		}
		
		if(haveQQZone && Util.isOpenQQZone){
			executorService.submit(new Thread(new Runnable(){

				@Override
				public void run() {
					shareQQZone = true;
					qqZoneShare(text,picurl);
					LogUtils.d("qqzoneurl", picurl);
				}
				
			}));
		}
		
		
		// Follow requests go to every usable platform whether or not its toggle is on; QQ Zone has
		// none, and the results are not reported.
		if(isChecked){
			if (haveTalriliaWeibo) {
				executorService.submit(new Thread(new Runnable() {
					
					@Override
					public void run() {
						SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
						sharedPreferencesManager.readSharedPreferences("user_info");
						String userName = sharedPreferencesManager.getUserName();
						String password = sharedPreferencesManager.getPassword();
						// Uses the user name and password saved under "user_info".
						ApiXml.CreateFollow(userName, password);
					}
				}));
			}
			if (haveSinaWeibo) {
				executorService.submit(new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							FriendshipsAPI sinaFriend = new FriendshipsAPI(SharedPreferencesManager.readAccessToken(WeiboShareActivity.this));
							// The result goes to getCreateListener, which ignores it.
							sinaFriend.create("示例账号", getCreateListener);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}));
			}
			if (haveTencentWeibo) {
				executorService.submit(new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							FriendsAPI friend = new FriendsAPI("2.a");
							friend.add(WeiboShareLoginActivity.oAuth, "json", "exampleacct", "");
							friend.shutdownConnection();
						} catch (Exception e) {
						e.printStackTrace();
					}
					}
				}));
			}	
		}
		
		// When nothing is usable, or isShowToast holds, only the info toast is shown; otherwise
		// dialog 2 opens and stays until weiboCloseDialog closes it.
		if(!haveSinaWeibo && !haveTencentWeibo && !haveTalriliaWeibo && !haveQQZone){
				ToastBasic.showToast(R.string.weibo_share_info);
		}else if(isShowToast(haveTalriliaWeibo, haveSinaWeibo, haveTencentWeibo, haveQQZone)){
			ToastBasic.showToast(R.string.weibo_share_info);
		} else {
			this.showDialog(2);
		}
	}
	
	/**
	 * 判断是否只提示而不显示分享对话框：没有可分享的平台，且至少有一个已绑定的平台被关闭
	 * @param haveTalriliaWeibo
	 * @param haveSinaWeibo
	 * @param haveTencentWeibo
	 * @param haveQqZone
	 * @return 是否提示
	 */
	private boolean isShowToast(boolean haveTalriliaWeibo , boolean haveSinaWeibo , boolean haveTencentWeibo , boolean haveQqZone){
		// Example: Sina is usable but toggled off and nothing else is usable, so every nested test
		// passes, the Sina term is true, and the toast is shown. If Sina is usable and on, the
		// first nested test fails and the result is false.
		boolean isShow = false;
		if(!haveTalriliaWeibo || !Util.isOpenTalriliaWeiBo){
			if(!haveSinaWeibo || !Util.isOpenSinaWeiBo){
				if(!haveTencentWeibo || !Util.isOpenQQWeiBo){
					// This unbraced if guards only the assignment below it.
					if(!haveQqZone || !Util.isOpenQQZone)
					isShow = (haveTalriliaWeibo && !Util.isOpenTalriliaWeiBo) || (haveSinaWeibo && !Util.isOpenSinaWeiBo)
							|| (haveTencentWeibo && !Util.isOpenQQWeiBo) || (haveQqZone && !Util.isOpenQQZone);
				}
			}
		}
		return isShow;
	}
	
	private void getTalriliaWeiboName(){
		// The Talrilia name is shown only from the cached value; it is never requested here.
		if (WeiboShareLoginActivity.talrilia_name.length() > 0) {
			hexunname.setText(WeiboShareLoginActivity.talrilia_name);
		}
	}
	private void getQQWeiboName(){
		// A cached name is shown directly. Otherwise the request runs on the calling thread,
		// "data.name" is read from the JSON, and the name is cached statically and in preferences;
		// any failure leaves the label as it was.
		if (WeiboShareLoginActivity.tencent_name.length() > 0) {
			qqname.setText(WeiboShareLoginActivity.tencent_name);
		}else {
				UserAPI userAPI = new UserAPI("2.a");
				try {
					String response = userAPI.info(WeiboShareLoginActivity.oAuth, "json");
					JSONObject json = new JSONObject(response);
					JSONObject dataObj = json.getJSONObject("data");
					WeiboShareLoginActivity.tencent_name = dataObj.getString("name");
					SharedPreferencesManager.writeWeiboUserName(this, QQWEIBO, WeiboShareLoginActivity.tencent_name);
					qqname.setText(WeiboShareLoginActivity.tencent_name);
				} catch (Exception e) {
					e.printStackTrace();
				}
				userAPI.shutdownConnection();
		}
	}
	private void getQQZoneName(){
		// The request is asynchronous; UserNameApiListener stores the nickname and posts message 0
		// to myHandler to update the label.
		if (QQZoneUtils.qqzone_name.length() > 0) {
			qqzonename.setText(QQZoneUtils.qqzone_name);
		}else {
			try{
				//调用get_simple_userinfo api接口取得相关信息
				if (QQZoneUtils.ready()) {
					QQZoneUtils.mTencent.requestAsync(
							"user/get_simple_userinfo",
							null, "GET",
							new UserNameApiListener(), null);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	}
	private void getSinaWiboName() throws Exception{
			// Without a cached name, the request uses the static sina_uid, and
			// getSinaWeiboNameListener fills in the label later.
			if (WeiboShareLoginActivity.sina_name.length() > 0) {
					sinaname.setText(WeiboShareLoginActivity.sina_name);
				}else {
					UsersAPI userApi = new UsersAPI(SharedPreferencesManager.readAccessToken(this));
					userApi.show(WeiboShareLoginActivity.sina_uid, getSinaWeiboNameListener);
				}
	}
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		// Returns null after the parent call; clicks are handled by onClick.
		return null;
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
	public void clearData() {
		try{
			// Recycles the preview bitmap. shutdown lets queued tasks run to completion but
			// refuses new ones.
			if(sharepic!=null){
				sharepic.recycle();
				sharepic = null;
			}
			if(executorService != null){
				executorService.shutdown();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Receives Sina follow results and discards all three outcomes.
	 */
	private RequestListener getCreateListener = new RequestListener() {
		@Override
		public void onIOException(IOException e) {			
		}
		
		@Override
		public void onError(WeiboException e) {			
		}
		
		@Override
		public void onComplete(String response) {			
		}
	};
	/**
	 * Lets listener threads reach the UI. Message 1 redraws bound states, and message 0 copies the
	 * static QQ Zone name into its label, including an empty name after a reset.
	 */
	public Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try{
				changeBlindState();
				}catch(Exception e){}
				break;
			case 0:
				try{
					qqzonename.setText(QQZoneUtils.qqzone_name);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	private TextWatcher weiboWatcher = new TextWatcher(){

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Counts the untrimmed length: 120 characters show 20. Past 140 the method returns
			// early, so the label keeps its last value instead of going negative.
			int len;
			len = 0;
			if (s != null) {
				len = s.toString().length();
				if (len > TOTAL_FONT_SIZE){
					return;
				}
			}
			sizeLimit.setText(showInfo.replace("#", String.valueOf(TOTAL_FONT_SIZE - len)));			
		}
		
	};
	@Override
	public void onComplete(String response) {
		// Used by both listener interfaces when a Sina post succeeds.
		LogUtils.d("sharestate", "新浪微博分享成功");
		weiboCloseDialog(SINAWEIBO, true, null);
	}
	
	private RequestListener getSinaWeiboNameListener = new RequestListener() {
		
		@Override
		public void onIOException(IOException e) {
			
		}
		
		@Override
		public void onError(WeiboException e) {
			LogUtils.d("sharestate", "新浪微博获取用户名失败："+e.getStatusCode()+".."+e.getMessage());
		}
		
		@Override
		public void onComplete(final String response) {
			// The label is a view, so the update is posted to the UI thread. If parsing fails, an
			// empty name is still cached and saved.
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
					SharedPreferencesManager.writeWeiboUserName(WeiboShareActivity.this, SINAWEIBO, WeiboShareLoginActivity.sina_name);
					LogUtils.d("sharestate", "新浪微博成功获取用户名："+sinanamestring);
				}
			});
		}
	};
	
	@Override
	public void onIOException(IOException e) {
		// A null error object makes weiboCloseDialog show the generic Sina failure message.
		weiboCloseDialog(SINAWEIBO, false, null);
	}
	@Override
	public void onError(final WeiboException e) {
		weiboCloseDialog(SINAWEIBO, false, e);
	}
	
	/**
	 * 提示分享结果
	 * @param shareType
	 */
	public void weiboCloseDialog(final int shareType, final boolean isSuccess, final Object e){
		// Each platform posts its toast work to the UI thread but clears its flag right away on
		// the calling thread, so the close check at the end sees the cleared flag before the toast
		// runs.
		switch (shareType) {
		case SINAWEIBO:
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(isSuccess){
						ToastBasic.showToast("新浪微博分享成功");
					}else{
						if(e == null){
							ToastBasic.showToast("新浪微博分享失败");
							return;
						}
						// The error object is cast to the SDK WeiboException, and its status code
						// selects the message.
						WeiboException sinaE=(WeiboException)e;
						LogUtils.d("sinaerror", sinaE.getStatusCode()+sinaE.getMessage());
						switch (sinaE.getStatusCode()){
							case 10023:
							case 10024:
								ToastBasic.showToast("新浪微博分享失败,频次超过上限,请稍后分享");
								break;
							case 20017:
							case 20019:
								ToastBasic.showToast("新浪微博分享失败,您已经分享过一次");
								break;
							case 20021:
								ToastBasic.showToast("新浪微博分享失败,内容包含敏感词汇");
								break;
							case 21327:
								ToastBasic.showToast("新浪微博分享失败,授权过期,请重新授权");
								// For both authorization codes, the saved Sina entry is
								// overwritten with an empty token and zero values before
								// changeBlindState redraws the screen.
								SharedPreferencesManager.writeWeiboShare(WeiboShareActivity.this, SINAWEIBO, "", 0L, 0L);
								changeBlindState();
								break;
							case 21332:
								ToastBasic.showToast("新浪微博分享失败,授权失效,请重新授权");
								SharedPreferencesManager.writeWeiboShare(WeiboShareActivity.this, SINAWEIBO, "", 0L, 0L);
								changeBlindState();
								break;
							default:
								ToastBasic.showToast("新浪微博分享失败");
								break;
							}
					}
				}
			});
			shareSina = false;
			break;
		case QQWEIBO :
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(isSuccess){
						// For Tencent, success only means the call returned; e carries the raw
						// response, and its "ret" and "errcode" fields decide the outcome. For
						// example, ret "4" with errcode "67" reports an earlier share.
						String tencentE=String.valueOf(e);
						String ret;
						String msg;
						String errcode;
						try {
							JSONObject jObj = new JSONObject(tencentE);
							ret = jObj.getString("ret");
							msg = jObj.getString("msg");
							errcode = jObj.getString("errcode");
						} catch (JSONException e1) {
							e1.printStackTrace();
							// If parsing fails, a failure toast is shown and ret becomes -1, which
							// falls through to the final else and shows the failure toast a second
							// time.
							ret = "-1";
							msg = "";
							errcode = "";
							ToastBasic.showToast("腾讯微博分享失败");
						}
						if("0".equalsIgnoreCase(ret)){
							ToastBasic.showToast("腾讯微博分享成功");
						}else if(("67".equalsIgnoreCase(errcode) || "13".equalsIgnoreCase(errcode)) 
								&& "4".equalsIgnoreCase(ret)){
							ToastBasic.showToast("腾讯微博分享失败,您已经分享过一次");
						}else if("36".equalsIgnoreCase(errcode) || "37".equalsIgnoreCase(errcode) 
								|| "38".equalsIgnoreCase(errcode) || "40".equalsIgnoreCase(errcode)
								|| "41".equalsIgnoreCase(errcode)){
							// These error codes clear the saved Tencent entry, so the next redraw
							// shows the platform as unbound.
							SharedPreferencesManager.writeWeiboShare(WeiboShareActivity.this, QQWEIBO , "",0L, 0L);
							ToastBasic.showToast("腾讯微博分享失败,请重新授权");
							changeBlindState();
						}else {
							LogUtils.d("qqerror", ret+"msg:"+msg);
							ToastBasic.showToast("腾讯微博分享失败");
						}
					}else{
						ToastBasic.showToast("腾讯微博分享失败");
					}
				}
			});
			shareTencent = false;
			break;
		case HEXUNWEIBO:
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(isSuccess){
						ToastBasic.showToast("和讯微博分享成功");
					}else{
						// For HEXUNWEIBO, e is a result code. The missing-article code is still
						// reported as a success.
						String resultCode  = String.valueOf(e);
						if(resultCode != null && "WARNING_ARTICLE_DUPLATION".equals(resultCode)){
							ToastBasic.showToast("和讯微博分享失败,您已经分享过一次");
						}else if("WARNING_CAN_NOT_FIND_ARTICLE_ID".equals(resultCode)){
							ToastBasic.showToast("和讯微博分享成功");
						}else if("WARNING_USER_IS_NOT_ACTIVE".equals(resultCode)){
							ToastBasic.showToast("和讯微博分享失败,请先到和讯网站激活该帐号");
						}else if("WARNING_USER_NOT_REALNAME_CHECK".equals(resultCode)){
							ToastBasic.showToast("和讯微博分享失败，请先进入和讯微博进行实名认证");
						}else{
							ToastBasic.showToast("和讯微博分享失败");
						}
					}
				}
			});
			shareTalrilia = false;
			break;
		case QQZONE:
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// On success e is the response JSONObject. If "ret" cannot be read, ret stays
					// 0, so the success toast is shown.
					int ret = 0;
					if(isSuccess){
						JSONObject jObj = ((JSONObject)e);
						try {
							ret = jObj.getInt("ret");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if(ret == 0){
							ToastBasic.showToast("QQ空间分享成功");
						}else if(ret == 100015){
							// Code 100015 logs out, clears the saved QQ Zone token and name, turns
							// the toggle back on, refreshes the label through myHandler and
							// removes WebView cookies.
							ToastBasic.showToast("QQ空间分享失败,请重新授权");
							try{
								QQZoneUtils.mTencent.logout(WeiboShareActivity.this);
							}catch(Exception ex){
								ex.printStackTrace();
							}
							SharedPreferencesManager.writeWeiboShare(WeiboShareActivity.this, QQZONE, "", "", "");
							SharedPreferencesManager.writeWeiboUserName(WeiboShareActivity.this, QQZONE, "");
							QQZoneUtils.qqzone_name = "";
							Util.isOpenQQZone = true;
							Message message = myHandler.obtainMessage();
							message.what = 0;
							myHandler.sendMessage(message);
							try{
								CookieSyncManager.createInstance(WeiboShareActivity.this);   
								CookieManager cookieManager = CookieManager.getInstance();
								cookieManager.removeAllCookie();   
							}catch(Exception ex){}
						}else{
							ToastBasic.showToast("QQ空间分享失败");
						}
					}else{
						try{
							// Only the String "isSessionValid" from qqZoneShare leads to the
							// reset. An exception object from the listener fails the String cast,
							// and the catch shows the generic failure.
							String result =(String)e;
							
							if("isSessionValid".equalsIgnoreCase(result)){
								ToastBasic.showToast("QQ空间分享失败,授权失效,请重新授权");
								try{
									QQZoneUtils.mTencent.logout(WeiboShareActivity.this);
								}catch(Exception ex){
									ex.printStackTrace();
								}
								SharedPreferencesManager.writeWeiboShare(WeiboShareActivity.this, QQZONE , "", "", "");
								SharedPreferencesManager.writeWeiboUserName(WeiboShareActivity.this, QQZONE, "");
								QQZoneUtils.qqzone_name = "";
								Util.isOpenQQZone = true;
								Message message = myHandler.obtainMessage();
								message.what = 0;
								myHandler.sendMessage(message);
							}else{
								ToastBasic.showToast("QQ空间分享失败");
								return;
							}
						}catch(Exception ex){
							ToastBasic.showToast("QQ空间分享失败");
							return;
						}
						try{
							CookieSyncManager.createInstance(WeiboShareActivity.this);
							CookieManager cookieManager = CookieManager.getInstance();
							cookieManager.removeAllCookie();
						}catch(Exception ex){}
					}
				}
			});
			shareQQZone = false;
			break;
		}
		LogUtils.d("weiboshare",shareType+"shareSina:"+shareSina+"shareTencent"+shareTencent+"shareTalrilia"+shareTalrilia);
		// The result dialog closes and the screen finishes only once the Sina, Tencent and Talrilia
		// flags are all false. Each branch above clears its own flag before this check. The QQ
		// Zone flag is not part of this condition.
		if(!shareSina && !shareTencent && !shareTalrilia){
			handler.sendEmptyMessage(CLOSEDIALOG);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * 腾讯微博 电话端登录IP地址
	 * @return IP
	 */
	public String GetIpAddress() {
			// Returns the first non-loopback address it finds, scanning interfaces and their
			// addresses in enumeration order; the result may be an IPv4 or IPv6 string. With none
			// found, or on any exception, it returns the loopback text.
			Enumeration<NetworkInterface> interfaces;
			try {
				interfaces = NetworkInterface.getNetworkInterfaces();
				while (interfaces.hasMoreElements()) {
			NetworkInterface networkInterface = interfaces.nextElement();
			System.out.println("DisplayName:" + networkInterface.getDisplayName());
			System.out.println("Name:" + networkInterface.getName());
			Enumeration<InetAddress> inetAddresses = networkInterface .getInetAddresses();
				while (inetAddresses.hasMoreElements()) {
						InetAddress inetAddress = inetAddresses.nextElement();
						if (!inetAddress.isLoopbackAddress()) {
								return inetAddress.getHostAddress();
					}
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "127.0.0.1";
	}
	
	/**
	 * Clears the path used for Sina and Talrilia uploads. picurl, used by Tencent and QQ Zone, is
	 * left as it is.
	 */
	public void cancelSharePic() {
		shareweibo_image.setVisibility(View.GONE);
		picpath = "";
	}
	
	/**
	 * Flips whether follow requests go out with the next share, and swaps the check icon to match.
	 */
	public void setCheckBox(){
		if(isChecked){
			isChecked = false;
			addText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.noselectr, 0, 0, 0);
		}else{
			isChecked = true;
			addText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selectr, 0, 0, 0);
		}
	}
	@Override
	public void onError(com.talrilia.spotdazong.sina.WeiboException e) {
		weiboCloseDialog(SINAWEIBO, false, e);
	}
	/**
	 * Turns every QQ Zone SDK callback into a weiboCloseDialog call: a completed request reports
	 * success with the JSON, and each exception type reports failure with the exception object.
	 */
	public class QQZoneShareApiListener implements IRequestListener {

		protected void doComplete(JSONObject response, Object state) {
			weiboCloseDialog(QQZONE, true, response);
		}

		
		private void doException(Object e , Object state){
			weiboCloseDialog(QQZONE, false, e);
		}
		@Override
		public void onComplete(JSONObject response, Object state) {
			doComplete(response, state);			
		}

		@Override
		public void onIOException(IOException e, Object state) {
			doException(e, state);
		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			doException(e, state);
		}

		@Override
		public void onJSONException(JSONException e, Object state) {
			doException(e, state);
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e,
				Object state) {
			doException(e, state);
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e,
				Object state) {
			doException(e, state);
		}

		@Override
		public void onUnknowException(Exception e, Object state) {
			doException(e, state);
		}
		
		@Override
		public void onHttpStatusException(HttpStatusException e, Object state) {
			doException(e, state);
		}
		
		@Override
		public void onNetworkUnavailableException(
				NetworkUnavailableException e, Object state) {
			doException(e, state);
		}
        
    }
	 /**
	  * Handles only the success case: it reads "nickname", caches and saves it, then posts message
	  * 0. Every error callback is empty, so the label stays unchanged.
	  */
	 private class UserNameApiListener implements IRequestListener{

			protected void doComplete(JSONObject response, Object state) {
				try {
					QQZoneUtils.qqzone_name = response.getString("nickname");
					SharedPreferencesManager.writeWeiboUserName(WeiboShareActivity.this, QQZONE, QQZoneUtils.qqzone_name);
					Message message = myHandler.obtainMessage();
					message.what = 0;
					myHandler.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void doException() {

			}

			@Override
			public void onComplete(JSONObject response, Object state) {
				doComplete(response, state);

			}

			@Override
			public void onIOException(IOException e, Object state) {

			}

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {

			}

			@Override
			public void onJSONException(JSONException e, Object state) {

			}

			@Override
			public void onConnectTimeoutException(ConnectTimeoutException e,
					Object state) {

			}

			@Override
			public void onSocketTimeoutException(SocketTimeoutException e,
					Object state) {

			}

			@Override
			public void onUnknowException(Exception e, Object state) {

			}

			@Override
			public void onHttpStatusException(HttpStatusException e,
					Object state) {
			}

			@Override
			public void onNetworkUnavailableException(
                    NetworkUnavailableException e, Object state) {
				
			}
	    }
}

/*
 * Shows one pushed news article. setViewsProperty binds the views and starts requestData, whose
 * worker thread picks an article ID, fetches it over the network, and hands the parsed result to
 * the UI thread through the handler's message 1. setContent then fills the text views and, when
 * the article has a picture, starts a second worker that downloads a resized image and posts
 * message 0. The workers and the handler share the ncdc and bitmap fields, each written before its
 * matching message is sent. A tap on the error view or a new intent repeats the request, and back
 * leaves through toGrid.
 */
package com.talrilia.spotdazong;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.com.data.request.DataPackage;
import com.talrilia.spotdazong.com.data.request.NewsPackage;
import com.talrilia.spotdazong.data.resolver.impl.NewsContentDataContext;
import com.talrilia.spotdazong.data.resolver.impl.NewsContentDataContextParseUtil;
import com.talrilia.spotdazong.data.resolver.impl.XmlDataContext;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.network.Network;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class NewsPushContentActivity extends SystemMenuBasicActivity{

	/**
	 * Shared by all instances. When it is blank or the literal "null", requestData fills it from
	 * the stored push ID list, and it keeps that value for later requests.
	 */
	public static String pushNewsID = null;
	private TextView titleView;
	private TextView timeView;
	private TextView sourceView;
	private TextView contentView;
	private RelativeLayout back;
	private Button upPageBtn;
	private Button nextPageBtn;
	private NewsContentDataContext ncdc=null;
	private TextView topTitleView;
	private ImageView contentImg;
	private String picUrl;
	private Bitmap bitmap ;
	private ImageView newsLogoBtn;
	private RelativeLayout errorLayout;
	private ColorStateList name_cs;
	private ColorStateList yj_name_cs;
	private View divider01;
	private View divider02;
	/**
	 * Rebuilt by initNewsPushIDS in the reverse of the stored order, so its last element is the
	 * first ID saved in preferences.
	 */
	public  static Vector<String> pushNewsIDS = new Vector<String>();
	private String editName;
	private String editPassword;
	private boolean autoLogin;
	/**
	 * Size asked of the image resize host in setContent, computed once in setViewsProperty.
	 */
	private int imgWidth;
	private int imgHeight;
	private LinearLayout contentLayout;
	@Override
	public String setLayoutName() {
		super.isshowpmd=-1;
		return "reportcontent_layout";
	}
	@Override
	public void getInitBundle() {
		// Records "pushNews" as the intent parameter only when the extras carry exactly that
		// intentType. A missing intent, missing extras, an empty type or any other type all record
		// an empty string.
		Intent intent = getIntent();
		if(intent == null){
			Util.setIntentParams("");
		}else{
			Bundle extras = intent.getExtras();
			if(extras == null){
				Util.setIntentParams("");
			}else{
				String addType = extras.getString("intentType");
				if(addType ==null||"".equals(addType)){
					Util.setIntentParams("");
				}else{
					if("pushNews".equals(addType) ){
						Util.setIntentParams(addType);
					}else{
						Util.setIntentParams("");
					}
				}
			}
		}
	}
	@Override
	public void setViewsProperty() {
		super.isneedchangemenubg=false;
		super.isneedgetnewtype=0;
		name_cs = getResources().getColorStateList(R.color.color_drgable_listview_name); 
		yj_name_cs = getResources().getColorStateList(R.color.yj_color_drgable_listview_name); 
		contentView=(TextView)viewHashMapObj.get("reportContent");
		titleView=(TextView)viewHashMapObj.get("contentTitle");
		timeView=(TextView)viewHashMapObj.get("contentTime");
		sourceView=(TextView)viewHashMapObj.get("contentSource");
		
		contentView.setTextSize(Util.newsTextSize);
		titleView.setTextSize(Util.newsTitleFonts[Util.getFontIndex()]);
		divider01 =(View)viewHashMapObj.get("divider01");
		divider02 =(View)viewHashMapObj.get("divider02");
		topTitleView =(TextView)viewHashMapObj.get("newsContentTitle");
		
    	topTitleView.setVisibility(View.VISIBLE);
    	topTitleView.setText("新闻推送");
    	
    	contentImg=(ImageView)viewHashMapObj.get("contentImg");
    	contentImg.setVisibility(View.GONE);
    	// The image box is 90% of the screen width at a 4:3 ratio; for example a 720-pixel-wide
    	// screen gives 648 by 486.
    	imgWidth = (int) (Utility.systemWidth * 0.9);
    	imgHeight = imgWidth*3/4; 
    	
    	back =(RelativeLayout)viewHashMapObj.get("back");
    	back.setOnClickListener(backListener);
    	upPageBtn=(Button)viewHashMapObj.get("upPage");
    	nextPageBtn=(Button)viewHashMapObj.get("nextPage");
    	upPageBtn.setVisibility(View.GONE);
    	nextPageBtn.setVisibility(View.GONE);
    	
    	newsLogoBtn =(ImageView)viewHashMapObj.get("newsLogoBtn");
    	newsLogoBtn.setVisibility(View.GONE);
    	
    	contentLayout = (LinearLayout) viewHashMapObj.get("contentLayout");
    	errorLayout= (RelativeLayout)viewHashMapObj.get("errorLayout");
    	
    	// The content layout is shown first so the screen starts outside the error state; the
    	// dialog and request follow once the helpers are set up.
    	showContent();
    	
    	// Tapping the error view retries the same request with the loading dialog shown again.
    	errorLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showDialog(0);
				requestData();
			}});
    	
    	Util.initParams(this);
    	showDialog(0);
		requestData();
	}
	
	@Override
	protected void onNewIntent(Intent intent) 
	{
		// Reopens the loading dialog and fetches again; pushNewsID is static, so the request uses
		// whatever value it holds at this point.
		super.onNewIntent(intent);  	
    	closeDialog(0);
        showDialog(0);
        requestData();
	}

	public void initNewsPushIDS(Vector<String> newsIDS){
		if(newsIDS == null){
			newsIDS = new Vector<String>();
		}
		// The stored value is a comma-separated list. The vector is cleared before refilling, and
		// empty entries such as those from ",," are skipped.
		String newsIds = SharedPreferencesManager.readNewsPushIDS(this);
		String[] sprids = newsIds.split(",");
		if(sprids == null || sprids.length == 0){
			return ;
		}else{
			newsIDS.removeAllElements();
			// Filling from the end reverses the order: "a,b,c" becomes [c, b, a].
			for(int i=sprids.length-1;i>=0;i--){
				String str =sprids[i];
				if(str != null && !"".equals(str)){
					newsIDS.addElement(sprids[i]);
				}
			}
		}
	}
	
	private void requestData(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					
					// With no ID set, the loop walks the vector from the end and stops at the
					// first non-blank entry, so "a,b,c" selects "a". An empty list returns without
					// a request, and finally still closes the dialog.
					if(pushNewsID == null || "".equals(pushNewsID) || "null".equals(pushNewsID)){
						initNewsPushIDS(pushNewsIDS);
						int size = pushNewsIDS.size();
						pushNewsID = "";
						if(size == 0){
							return ;
						}
						for(int i=size-1;i>=0 && pushNewsID.trim().length() == 0;i--){
							pushNewsID = pushNewsIDS.get(i);
						}
					}
					NewsPackage newsPackage = new NewsPackage(R.string.COMMAND_STOCK_NEWSCONTENT,pushNewsID);
					// This network call blocks, which is why it runs on this worker thread.
					Network.processPackage(newsPackage);
					onDataRefeshHandle(newsPackage.getRequestID(),newsPackage.getState(),getXmlDataContext(newsPackage.getRequestID(),newsPackage),false);
					
				} catch (ApplicationException e) {
					closeDialog(0);
					Utility.showInfo(NewsPushContentActivity.this,getText(R.string.networkInfo).toString(),2);
				}catch(Exception e){
				}finally{
					closeDialog(0);
				}
				
			}
		}).start();
	}
	
	/**
	 * Wraps the package's raw data, as XML text, in a single-element list, the shape that
	 * onDataRefeshHandle and the parser take.
	 */
	private ArrayList<XmlDataContext> getXmlDataContext(int requestId, DataPackage package1)throws Exception {
		ArrayList<XmlDataContext> arrayList = new ArrayList<XmlDataContext>(1);
		XmlDataContext xdc = new XmlDataContext(requestId);
		xdc.setXml(String.valueOf(package1.getData()));
		arrayList.add(xdc);
		return arrayList;
	}
	
	@Override
	public String SetViewOnClickListener() {
		return "newsLogoBtn";
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getNewsPushContentInterface();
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
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
	}
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	/**
	 * Loads the saved user name, password and auto-login flag from the "user_info" preferences
	 * before the home activity is opened.
	 */
	private void readSharedPreferences(){
		SharedPreferencesManager mSPManager =new SharedPreferencesManager();
		mSPManager.readSharedPreferences("user_info"); 
		editName = mSPManager.getUserName().toString().trim();
		editPassword = mSPManager.getPassword().toString().trim();
		autoLogin = mSPManager.isAutoLogin();
	}
	
	/**
	 * When no main activity is active, it opens StockRankingHomeActivity before finishing;
	 * otherwise it only finishes, returning to the one already open.
	 */
	private void toGrid(){
		Util.setIntentParams("");
		if(!Util.isMainActive){
			readSharedPreferences(); 
			super.moveNextActivity(StockRankingHomeActivity.class, null, Utility.DEFAULT_MOVETYEP);
    		finish();            		
		}else{
			finish();
		}
	}
	
	public View.OnClickListener backListener=new View.OnClickListener(){
		public void onClick(View v) {
			toGrid();
		}
	};
	
	public int getImgWidth() {
		return imgWidth;
	}
	
	public int getImgHeight() {
		return imgHeight;
	}
	
	/**
	 * Runs on the request thread, so it only parses and posts message 1, and the view updates
	 * happen in the handler. An empty list shows the error view, and a parse failure only closes
	 * the dialog.
	 */
	private void onDataRefeshHandle(int requestId, int state,ArrayList<?> list, boolean addtoEnd) {
		if(list == null || list.size()==0){
			showError();
			closeDialog(0);
			return;
		}
		
		if(requestId == R.string.COMMAND_STOCK_NEWSCONTENT){
			try{
				ncdc=(NewsContentDataContext)NewsContentDataContextParseUtil.getNewsContentList(list).get(0);
				
				Message msg = new Message();
				msg.what=1;
				handler.sendMessage(msg);
			}catch(Exception e){
				closeDialog(0);
			}
		}
	}
	
	/**
	 * Views are bound again from the map if titleView is null, and each text passes through
	 * CommonUtils.getStr before display.
	 */
	private void setContent(HashMap<String, Object> viewHashMapObj,NewsContentDataContext ncdc){
		if(titleView==null){
			titleView=(TextView)viewHashMapObj.get("contentTitle");
			titleView.setTextColor(0xFF383838);
			timeView=(TextView)viewHashMapObj.get("contentTime");
			sourceView=(TextView)viewHashMapObj.get("contentSource");
			contentView=(TextView)viewHashMapObj.get("reportContent");
			contentView.setTextColor(0xFF383838);
			contentImg=(ImageView)viewHashMapObj.get("contentImg");
		}
		titleView.setText(CommonUtils.getStr(ncdc.getTitle()));
		timeView.setText(CommonUtils.getStr(ncdc.getNewsTime()));
		sourceView.setText(CommonUtils.getStr(ncdc.getMedia()));
		contentView.setText(CommonUtils.getStr(ncdc.getContent()));
		
	    picUrl = ncdc.getPicUrl();
	    
	    // Only non-empty picture URLs whose lowercased text lacks "hexunimg" get an image, and a
	    // placeholder shows while the download runs.
	    if(picUrl != null && !"".equals(picUrl)&&!picUrl.toLowerCase().contains("hexunimg")){
	    	contentImg.setImageResource(R.drawable.newsdetaildefaultbg);
	    	contentImg.setVisibility(View.VISIBLE);
	    	new Thread(new Runnable(){
				@Override
				public void run() {
					String[] imgdata = picUrl.split("\\|");
					String imgUrl = imgdata[0].replace("http://", "http://minimg.portal.example/");
					imgUrl = imgUrl.substring(0,imgUrl.lastIndexOf(".")) + "_"+getImgWidth()+"x"+getImgHeight()+imgUrl.substring(imgUrl.lastIndexOf("."));
					// The result is kept in the field because the handler reads it when message 0
					// arrives.
					bitmap=Util.getUrlBitmap(imgUrl);
					Message msg = new Message();
					msg.what=0;
					handler.sendMessage(msg);
				}
			}).start();
	    }else{
	    	contentImg.setVisibility(View.GONE);
	    }
	}
	/**
	 * Message 0 shows the downloaded bitmap, 1 shows and fills the article, and 2 shows the error
	 * view. All three run on the UI thread.
	 */
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				contentImg.setImageBitmap(bitmap);
				// After the bitmap goes to the view, the field is cleared, so it only holds an
				// image between download and display.
				bitmap=null;
				break;
			case 1:
				showContent();
				// Any failure while filling the views is ignored, but the dialog still closes.
				try{
					setContent(viewHashMapObj, ncdc);
				}catch(Exception e){
				}finally{
					closeDialog(0);
				}
				break;
			case 2:
				showError();
				break;	
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		// Only the first back event, with no repeat, is consumed and routed through toGrid; other
		// keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK&& msg.getRepeatCount() == 0) {
			toGrid();
			return true;
		} else {
			return super.onKeyUp(keyCode, msg);
		}
	}
	
	public void showContent(){
		contentLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}
	@Override
	public void showError(){
		contentLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
	@Override
	public void showErrorHandler() {
		Message msg =new Message();
		msg.what=2;
		handler.sendMessage(msg);
	}
	@Override
	public void nightModeScene() {
		super.nightModeScene();
		// Night mode swaps text colors and dividers to the yj_ variants. These views must already
		// be bound by setViewsProperty.
		titleView.setTextColor(yj_name_cs);
		contentView.setTextColor(yj_name_cs);
		divider01.setBackgroundResource(R.drawable.yj_divider);
		divider02.setBackgroundResource(R.drawable.yj_divider);
	}
	@Override
	public void dayModeScene() {
		super.dayModeScene();
		titleView.setTextColor(name_cs);
		contentView.setTextColor(name_cs);
		divider01.setBackgroundResource(R.drawable.divider);
		divider02.setBackgroundResource(R.drawable.divider);
	}
	
}

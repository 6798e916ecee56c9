/*
 * Shows a risk-notice web page with an agree and a decline button for one strategy, whose id,
 * price, name and free flag arrive as intent extras. Agreeing checks the network and the login
 * state, then asks the server whether the user already holds the strategy, signing the call with
 * an uppercased MD5 of the ids. If not held, a free strategy is queued as a free-order request and
 * a paid one opens ZhiFuActivity; every answer of the check closes this screen. The handler turns
 * free-order results into toasts.
 */
package com.talrilia.spotdazong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.com.data.request.IsOrderPackage;
import com.talrilia.spotdazong.data.resolver.impl.FreeOrderEntry;
import com.talrilia.spotdazong.data.resolver.impl.StrategyDetailEntry;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.network.Network;
import com.talrilia.spotdazong.util.PushStatistics;
import com.talrilia.spotdazong.util.ToastBasic;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RiskTipActivtiy   extends SystemMenuBasicActivity{
	
	public StrategyDetailEntry dataEntry;
	public FreeOrderEntry freeorderEntry;
	private ImageView agreebt;
	private ImageView nobt;
	private Activity myActivity;
	 private WebView webview;
	  private String strategyId;//纪录传入的策略ID
	  private boolean isfree;
	  private String price;
	  private String goodsName;
	@Override
	public String setLayoutName() {				
		 isshowpmd=3;
		return "clhabout_layout,"+super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {		
	super.setViewsProperty();
	// initdata runs first so that, when getExtras returns null, each getter below throws, the
	// exception is caught, and the empty or false defaults stay; a missing key instead makes
	// getString return null.
	initdata();
	  myActivity=this;
	  Utility.isbackfromzhifu=true;
	webview=(WebView)viewHashMapObj.get("webview");
	 Bundle bundle=getIntent().getExtras();
	
	 try{
		 price=bundle.getString("price");
	 }catch(Exception e){
		 e.printStackTrace();
	 }
	 try{
		 goodsName=bundle.getString("goodsName");
	 }catch(Exception e){
		 e.printStackTrace();
	 }
	 try{
		 strategyId=bundle.getString("strategyId");
	 }catch(Exception e){
		 e.printStackTrace();
	 }
	 try{
		 isfree=bundle.getBoolean("isfree");
	 }catch(Exception e){
		 e.printStackTrace();
	 }
	 ToastBasic.initToast(this);
	 
	      agreebt=(ImageView)viewHashMapObj.get("agreebt");
	      agreebt.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
					MobclickAgent.onEvent(myActivity, getString(R.string.click_clh_agreePay));
					   // Stops before any server call when there is no network, leaving the screen
					   // open so the user can try again.
					   if(!Utility.isNetworkAvailable(RiskTipActivtiy.this)){
						   ToastBasic.showToast("当前网络不稳定，请稍后再试");
						   return;
					   }
					   // With no strategy id nothing is checked; the screen closes and
					   // isbackfromRiskPage is set to true, the opposite of what the decline
					   // button sets.
					   if(strategyId!=null&&strategyId.length()>0){
						   
						   if(Utility.userinfo!=null){
						    	   if(Utility.userinfo.getState()==1){//只有登陆成功了才能订阅
						    		   String userId=Utility.userinfo.getUserid();
						    		   if(userId!=null&&userId.length()>0){
									    try {                                                  
									    	 String md5code ="";
									    	 if(isfree){
									    		 // Signature is MD5 of "HX", the trimmed user id,
									    		 // "CL", the strategy id and a fixed suffix, sent as
									    		 // uppercase hex; the free and paid branches build it
									    		 // the same way.
									    		 md5code=RiskTipActivtiy.getMD5Str("HX"+userId.trim()+"CL"+strategyId+"SIGN_SALT_PLACEHOLDER");
									    		 String over=requestIsOrderBoolean(userId, strategyId, md5code.toUpperCase()) ;
									    		// 0 没有订阅，1 已经订阅过了
									    		 if(over!=null&&over.length()>0){
									    			  if(over.equals("1")){
									    				  ToastBasic.showToast("该策略已经订阅过");
									    				  finish();
									    			  }else if(over.equals("0")){
									    				  String mobile="";
									    				  String truename="";
									    				  SharedPreferencesManager sharedPreferencesManager=new SharedPreferencesManager();
									    				  sharedPreferencesManager.readSharedPreferences("user_info");
									    				  String username=sharedPreferencesManager.getUserName().toString().trim();
									    				  String rcode=userId;
									    				  // The free-order signature covers only the trimmed
									    				  // user id and the suffix, not the strategy id; rcode
									    				  // repeats the user id, and mobile and truename are
									    				  // sent empty.
									    				  String code=RiskTipActivtiy.getMD5Str(userId.trim()+"SIGN_SALT_PLACEHOLDER");
									    				  requestFreeOrder(userId, mobile, truename, username, rcode,code.toUpperCase());
									    				  finish();
									    			  }else{
									    				  ToastBasic.showToast("验证码或者其他错误");
									    				  finish();
									    			  }
									    		  }else{
									    			  ToastBasic.showToast("当前网络不稳定，请稍后再试");
									    			  finish();
									    		  }
									    	 }else{//付费的
									    		 
									    		 // Only the paid path records the AT0024 statistic,
									    		 // and it does so before the subscription check, so
									    		 // the record is made even if the user already holds
									    		 // the strategy.
									    		 PushStatistics.getInstance();
												 PushStatistics.addStatistiscs("AT0024", Utility.PRODUCTID,Utility.DEVICEID, 
														Utility.DEVICEMODEL,Utility.OS,Utility.DEVICEVERSION, 
														Utility.getCurrentTime(),"StrategyIntroductionActivity",RiskTipActivtiy.this);
									    		 md5code=RiskTipActivtiy.getMD5Str("HX"+userId.trim()+"CL"+strategyId+"SIGN_SALT_PLACEHOLDER");
									    		 String over=requestIsOrderBoolean(userId, strategyId, md5code.toUpperCase()) ;
									    		// 0 没有订阅，1 已经订阅过了
									    		 if(over!=null&&over.length()>0){
									    			  if(over.equals("1")){
									    				  ToastBasic.showToast("该策略已经订阅过");
									    				  finish();
									    			  }else if(over.equals("0")){
									    				  // The outgoing keys are "goodName" and "strateid",
									    				  // not the "goodsName" and "strategyId" read here, so
									    				  // ZhiFuActivity must read these spellings.
									    				  Intent intent=new Intent();
									    				  intent.setClass(RiskTipActivtiy.this, ZhiFuActivity.class);
									    				  Bundle bundle=new Bundle();
									    				  bundle.putString("goodName", goodsName);
									    				  bundle.putString("price", price);
									    				  bundle.putString("strateid",strategyId);
									    				  intent.putExtras(bundle);
									    				  startActivity(intent);
									    				  overridePendingTransition(
									    						  android.R.anim.fade_in,
									    						  android.R.anim.fade_out
									    				  );
									    				  finish();
									    			  }else{
									    				  ToastBasic.showToast("验证码或者其他错误");
									    				  finish();
									    			  }
									    		  }else{
									    			  ToastBasic.showToast("当前网络不稳定，请稍后再试");
									    			  finish();
									    		  }
									    	 }
									    }catch (Exception e) {}
							    		   }
						    	   }else{
						    		   // loginType 50 is set before opening the login screen, both
						    		   // when the user is not logged in and when no user info
						    		   // exists; this screen stays open.
						    		   Utility.loginType=50;
										moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
						    	   }
						    	
						       }else{
						    	   Utility.loginType=50;
									moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
						       }
						    
					   }else{
						   finish();
						   Utility.isbackfromRiskPage=true;
						   }
					   }
					});
	      nobt=(ImageView)viewHashMapObj.get("nobt");
	      nobt.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
					finish();
					Utility.isbackfromRiskPage=false;
					
				}});
	      
	      
	      /*
	       * 显示网页形式risk文档
	       */
	    WebSettings mWebSettings =webview.getSettings();
	    mWebSettings.setJavaScriptEnabled(true);  
	    mWebSettings.setSupportZoom(false);
	    
		StringBuffer url = new StringBuffer();
		
		
		// Under the proxy connection option the page is fetched through the proxy host; otherwise
		// the portal host is used, and either way the path is /risk_alert.html.
		if(Utility.systemConnection==Utility.OPTION_NET_CMWAP_PROXY){
			
    		url.append("http://10.0.0.172");
    	}else{
    		url.append("http://")
    		.append("news.portal.example")
    		;
    	}
		url.append("/risk_alert.html");
		
		
		// Loading every link in this same WebView keeps navigation inside the screen instead of
		// handing it to an external browser.
		webview.setWebViewClient(new  WebViewClient()   {         
	    	public boolean shouldOverrideUrlLoading(WebView view, String url)   {          
	           view.loadUrl(url);
	           return true;       
	    	}
		});
		webview.loadUrl(url.toString());

	      	              
	
	}
	

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();				
		MobclickAgent.onPause(this);
	}
	
	/*
	 * 初始化数据
	 */
	public void initdata(){
		strategyId="";
		isfree=false;
	    price="";
		goodsName="";
	}


	
	/**
	 * Message 1 shows the free-order entry's error text and closes the screen only when
	 * freeorderEntry is set; message 2 always reports failure and closes. closeDialog(0) runs
	 * before the switch for every message.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			closeDialog(0);
			switch (msg.what)
			{
			case 1:
				closeDialog(0);
			     if(freeorderEntry!=null){
			    	ToastBasic.showToast("该策略订阅"+freeorderEntry.getError());
			    	finish();
			    }
		
				break;
			case 2:
				closeDialog(0);
				ToastBasic.showToast("订阅失败");
				finish();
				
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Shows the entry's error text as the body of a success dialog whose only button just cancels
	 * it.
	 */
	public void freeOrderDailg(FreeOrderEntry freeEntry){
		
		
		
		new AlertDialog.Builder(this).setTitle("免费订阅成功！").setMessage(freeEntry.getError()).setPositiveButton("确定", new DialogInterface.OnClickListener(){
			
				public void onClick(DialogInterface dialoginterface, int i)
				{
					dialoginterface.cancel();
				}                              

			}).show();
		
	}
	
	
	
	
	   /**
      判断是否订阅过
       * @param userid
       * @param strid
       * @param md5code
       * @return
       */
      private String requestIsOrderBoolean(String userid,String strid,String md5code) {
			// Builds the check package with the user id, strategy id and signature, and maps the
			// trimmed reply to "1", "0" or "-1"; any exception or null data yields null.
			IsOrderPackage op = new IsOrderPackage(R.string.COMMAND_ISORDER,userid,strid,md5code);

			try {
				Network.processPackage(op);
				String result = (String) op.getData();
				if(result!=null){
					if(result.trim().equals("1")){
						return "1";
					}else if(result.trim().equals("0")){
						return "0";
					}else{
						return "-1";
					}
				}
			} catch (Exception e) {
				
			}
			return null;
		}
      
      
      
      
      /* 
       * 免费订阅请求
       */
       public void requestFreeOrder(String userid,String mobile,String truename,String username,String rcode,String code) {
         
   		// Only queues the request through addRequestToRequestCache, so the outcome arrives later
   		// and is not returned here.
   		ActivityRequestContext contxt = SystemRequestCommand.getFreeOrderRequestContext(R.string.COMMAND_FREEORDER, userid.trim(),mobile,truename,username,rcode,code);
   		addRequestToRequestCache(contxt);
   	}
       
       
  	/**
  	 * MD5校验
  	 */
  	private static String getMD5Str(String str) {
  		// Returns 32 lowercase hex characters for the UTF-8 bytes of str; callers uppercase the
  		// result before sending it.
  		MessageDigest messageDigest = null;

  		try {
  			messageDigest = MessageDigest.getInstance("MD5");

  			messageDigest.reset();

  			messageDigest.update(str.getBytes("UTF-8"));
  		} catch (NoSuchAlgorithmException e) {
  			System.exit(-1);
  		} catch (UnsupportedEncodingException e) {}

  		byte[] byteArray = messageDigest.digest();

  		StringBuffer md5StrBuff = new StringBuffer();

  		for (int i = 0; i < byteArray.length; i++) {
  			// toHexString drops leading zeros, so a byte such as 0x0A gives "a" and needs a "0"
  			// prepended to keep two digits per byte; 0xFF & widens the signed byte so that -1
  			// becomes "ff" rather than "ffffffff".
  			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
  				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
  			else
  				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
  		}
  		return md5StrBuff.toString();
  	
  	
}
	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		// Calls the parent first, then returns the risk-tip event interface from the factory in
		// place of the parent's result.
		return EventInterfaceFactory.getRiskTipInterface();
	}

	/**
	 * This screen asks the base class to register its receiver and bind its service, and does not
	 * count as the main activity.
	 */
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
}

/*
 * Runs a two-screen order flow: the submit screen (scrollLayout) picks a six-month plan (shuIndex
 * 1) or a twelve-month plan (shuIndex 3), and its button signs the user and plan with an
 * upper-cased MD5 code, shows progress dialog 0 and queues an order-number request from a worker
 * thread. Message 1 on the handler then switches to the confirm screen (scrollLayout2) once
 * orderNum is non-empty. The confirm screen requires the agreement box and then either opens
 * ZhiFuActivity through dialog() or confirms the order and launches the UnionPay plugin. If the
 * intent already carries an ordernum, the activity opens straight on the confirm screen. The back
 * key and the back button go from confirm to submit only when isZhiFuButton is set, isfistToIn is
 * cleared and Utility.isordermanger is false; otherwise they finish the activity.
 */
package com.talrilia.spotdazong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.com.data.request.SureOrderNumPackage;
import com.talrilia.spotdazong.com.data.request.UnionPayPackage;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.network.Network;
import com.talrilia.spotdazong.util.PushStatistics;
import com.talrilia.spotdazong.util.ToastBasic;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.upomp.tbow.paymain;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Views come from the base class's viewHashMapObj by their layout names, so each lookup key must
 * match the layout inflated through setLayoutName.
 */
public class SubmitOrderActivity extends SystemMenuBasicActivity {
	private ImageButton submitBt ,  submitBt2 ;
	private TextView TextViewvalue = null ,
			orderNo   , goodnamevalue , goodnamevalue2 , price3rate , zhib ,
			totalPrice , totalPrice2 , singleprice , titleName ;
	private ScrollView scrollLayout , scrollLayout2 ;
	private CheckBox zhi_one , zhi_two , auto_one , auto_two ;
	private ImageView btback , xieyi , autoxy ;
	private boolean isnoselect = true ;
	private Context mcontext ;
	private Activity myActivity;
	/**
	 * Plan selector: 1 prices the order with price6, and 3 prices it with price12 when price12 is
	 * non-empty; the default is 3 unless the intent's index is above zero.
	 */
	private int shuIndex = 3 ;
	private boolean isDoubleClick = false ;
	private String userid = "" ;
	private String price ;//商品一个月价格
	private String price6 ;//商品6个月价格
	private String price12 ;//商品12个月价格
	private String rate12 ;//商品12个月打折
	private String less12 ;//商品12个月便宜的价格
	private String less3 ;//商品3个月便宜的价格
    private String goodsName ; //商品名
    private String stratid ;//商品iD
    private double priceDouble ;
    private String truename ;
    private String mobile ;
    private String code ;
    private String rcode ;
    private String ptype ;
    private String username;
    /**
     * Stays true until the user submits an order or arrives with index > 0; while true, back
     * finishes the activity instead of returning to the submit screen.
     */
    private boolean isfistToIn = true ;
	/**
	 * Total as text: it carries the trailing "元" when copied from a TextView, and is bare when
	 * dialog() strips it or when it is taken from the price extra.
	 */
	private String subPrice ;
	/**
	 * True routes getToZhiFu through dialog() to ZhiFuActivity; false routes it to order
	 * confirmation and the UnionPay plugin.
	 */
	private boolean iszhifubao = false ;
	/**
	 * Agreement checkbox state; it starts true, matching the checkbox_p drawable set in
	 * setViewsProperty.
	 */
	private boolean isxieyi = true ;
	private boolean isZhiFuButton = true ;
	private int indexFlag = 0 ;
	private int index ;
	private boolean ishiddenzhib = false ;
	private ProgressDialog mProgress = null;
	private  String  result ;
    public String orderNum;
	/**
	 * Created on the activity's thread, so handleMessage runs on the main thread and can touch
	 * views; every message dismisses progress dialog 0, even if it is not message 1.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			closeDialog(0);
			switch(msg.what)
			{
			    case 1 :
			    	  closeDialog(0);
			    	  // An empty or null orderNum leaves the submit screen showing, so the user
			    	  // can tap submit again.
			    	  if(orderNum != null && orderNum.length() > 0)
			    	  {
			    		  
			    		  scrollLayout2.setVisibility(View.VISIBLE);
			    		  scrollLayout.setVisibility(View.GONE);
			    		  price3rate.setVisibility(View.GONE);
				    	  orderNo.setText(orderNum);
				    	  // Only the two known plans set totalPrice2; for shuIndex 3 with an empty
				    	  // price12, the text keeps its previous value.
				    	  if(shuIndex == 1)
				    	  {
				    		  totalPrice2.setText(price6 +"元");
				    	  }else if(shuIndex == 3 && price12!=null && !price12.equals(""))
				    	  {
				    		  totalPrice2.setText(price12 +"元");
				    	  }
				    	  // subPrice here still ends in "元"; dialog() strips that suffix later.
				    	  subPrice = totalPrice2.getText().toString();
				    	  goodnamevalue2.setText(goodsName);
				    	  titleName.setText("确认订单");
				    	  price3rate.setVisibility(View.VISIBLE);
			    	  }
			    	  
			}
			
      	super.handleMessage(msg);
		}
		
	};
	/**
	 * Drops the last character, the "元" suffix, before parsing. Example: "2400元" becomes "2400",
	 * and 2400 >= 2000 shows the limit notice, whose confirm button still opens ZhiFuActivity.
	 * "1200元" opens it directly. parseDouble throws if the rest is not numeric.
	 */
	protected void dialog() {
		subPrice= totalPrice2.getText().toString();
		// An empty total skips both branches, so nothing opens.
		if(subPrice!=null && !subPrice.equals("")){
			subPrice = subPrice.substring(0, subPrice.length()-1);
			  	if(Double.parseDouble(subPrice) >= 2000 )
			  	{
				  	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
				        builder.setMessage("由于支付宝的手机额度限制，超过2000元的订单，请您使用登陆支付宝账户方式支付。");
				        builder.setTitle("温馨提示");
				        	builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								intent.setClass(SubmitOrderActivity.this, ZhiFuActivity.class);
						    	Bundle bundle = new Bundle();
						    	bundle.putString("ordernum", orderNum);
						    	bundle.putString("subject", goodsName);
						    	bundle.putString("out_user", username);
						    	bundle.putString("total_fee", subPrice);
						    	intent.putExtras(bundle);
						    	startActivity(intent);
						    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							}
				        	
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
							}
						});
				        builder.create().show();
			  	}else
			  	{
			  		    Intent intent = new Intent();
			  			intent.setClass(this, ZhiFuActivity.class);
			  	    	Bundle bundle = new Bundle();
			  	    	bundle.putString("ordernum", orderNum);
			  	    	bundle.putString("subject", goodsName);
			  	    	bundle.putString("out_user", username);
			  	    	bundle.putString("total_fee", subPrice);
			  	    	intent.putExtras(bundle);
			  	    	startActivity(intent);
			  	    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			  	}
		}
						              
	}
	/**
	 * Returns the MD5 of the UTF-8 bytes as 32 lower-case hex digits, with each byte padded to two
	 * digits. Example: byte 0x0A appends "0a", not "a".
	 */
	private static String getMD5Str(String str) {
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// A missing MD5 provider ends the whole process rather than returning a value.
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
		}

		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}
		return md5StrBuff.toString();
	}
	/**
	 * Joins a ten-digit MMddHHmmss stamp with a random int and keeps 15 characters. Example:
	 * "0315142530" + "-12345678" gives "0315142530-1234", so a negative random value leaves its
	 * minus sign in the number.
	 */
	String getOutTradeNo()
	{
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String strKey = format.format(date);
		Random r = new Random();
		return (strKey + r.nextInt()).substring(0, 15);
	}
	/**
	 * Returns a ready key="value" fragment for a signed parameter string; getCharset does the same
	 * for the charset.
	 */
	String getSignType()
	{
		return "sign_type=\"RSA\"";
	}
	String getCharset()
	{
		return "charset=\"utf-8\"";
	}
	@Override
    public String setLayoutName()
    {
    	// isshowpmd is set before the layout list is built; this layout goes first, followed by
    	// the base class's comma-separated list.
    	isshowpmd = 3;
		return "submitorder_layout,"+super.setLayoutName();
    }
	@Override
	public void setViewsProperty()
	{
		super.setViewsProperty();
		mcontext = this ;
		myActivity = this;
		isDoubleClick= false ;
		isfistToIn = true ;
		Utility.isbackfromRiskPage = false ;
		Utility.isbackfromzhifuToMyOrder = true ;
		Utility.isFromOtherMenu = false;
		price3rate = (TextView)viewHashMapObj.get("price3rate");
		// Extras are read without null checks on the bundle; the price fields stay null when
		// absent and print as "null元".
		Bundle bundle = this.getIntent().getExtras(); 
		goodsName= ((String)bundle.get("goodsName"));
		this.price= ((String)bundle.get("price"));
		this.stratid= ((String)bundle.get("strateid"));
		try
		{
			this.orderNum= ((String)bundle.get("ordernum"));
		}catch (Exception e)
		{
			
		}
		this.price6 = ((String)bundle.get("price6"));
		this.price12 = ((String)bundle.get("price12"));
		this.rate12 = ((String)bundle.get("rate12"));
		this.less12 = ((String)bundle.get("less12"));
		// A missing index makes the Integer unboxing throw; the exception is caught, so index
		// stays 0 and the twelve-month plan is selected.
		try{
			index = ((Integer)bundle.get("index")).intValue();
		}catch(Exception e){
			e.printStackTrace();
		}
		ToastBasic.initToast(this);
		if(Utility.userinfo != null)
		{
			userid = Utility.userinfo.getUserid();
			username = Utility.userinfo.getUsername();
			// An empty username in Utility.userinfo falls back to the one stored under "user_info"
			// in shared preferences.
			if(username.equals("") && username.length() <= 0)
			{
				SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
				sharedPreferencesManager
				.readSharedPreferences("user_info");
				username = sharedPreferencesManager.getUserName().toString().trim();
			}
		}
		// Entry with index > 0 starts on the six-month plan and marks the session as order
		// management, so back always finishes.
		if(index>0){
			shuIndex = 1 ;
			isfistToIn = false;
			Utility.isordermanger = true;
		}else{
			shuIndex = 3 ;
		}
		titleName = (TextView)viewHashMapObj.get("titleName");
		auto_one = (CheckBox)viewHashMapObj.get("auto_one");
		auto_one.setChecked(false);
		auto_one.setOnClickListener(this);
		zhib = (TextView)viewHashMapObj.get("zhib");
		auto_two = (CheckBox)viewHashMapObj.get("auto_two");
		auto_two.setChecked(true);
		auto_two.setOnClickListener(this);
		goodnamevalue = (TextView)viewHashMapObj.get("goodnamevalue");
		goodnamevalue.setText(goodsName);
		singleprice = (TextView)viewHashMapObj.get("singleprice");
		singleprice.setText(price+"元/月"); 
		totalPrice = (TextView)viewHashMapObj.get("totalPrice");
		if(shuIndex == 3 && price12!=null && !price12.equals("")){
			totalPrice.setText(price12 +"元");
			String shu ;
			if(rate12 != null && !rate12.equals("")&& rate12 != null && !rate12.equals(""))
			{
				// The discount label uses the first character of rate12 × 10. Example: "0.85"
				// gives 8.5, then "8.5", then "8"; "0.9" gives "9.0", then "9".
				shu = (String.valueOf(Double.parseDouble(rate12)*10)).toString();
				if(shu != null && !shu.equals("")){
					shu = shu.substring(0, 1);
				}
				price3rate.setText(" (享受"+shu+"折优惠)");
			}
			
			price3rate.setTextColor(mcontext.getResources().getColor(R.color.color_drgable_listview_red));
        }else{
        	totalPrice.setText(price6+"元");
        	price3rate.setText("");
        } 
		
		scrollLayout = (ScrollView)viewHashMapObj.get("scrollLayout");
		scrollLayout.setVisibility(View.VISIBLE);
		submitBt = (ImageButton)viewHashMapObj.get("submitBt");
		submitBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(myActivity, getString(R.string.click_clh_subOrder));
				isZhiFuButton = true;
				isfistToIn = false;
				Utility.isordermanger = false;
				indexFlag = 1 ;

				// The total is re-read from the screen, so it reflects the plan chosen most
				// recently with auto_one or auto_two.
				subPrice = totalPrice.getText().toString();
		        if(shuIndex==1){
		        	ptype = "6";
		        }else if(shuIndex==3){
		        	ptype = "12";
		        }
		        if(subPrice!=null && !subPrice.equals(""))
				{
		        	String total ;
			        if(subPrice.contains("元")){
						total = (String) subPrice.subSequence(0, subPrice.length()-1);
			        }else{
				        total = subPrice ;

			        }
			        // Totals of 2000 or more preselect zhi_one (the UnionPay route); lower totals
			        // preselect zhi_two (the dialog() route). The user can still switch in
			        // onClick.
			        if(Double.parseDouble(total) >= 2000){ 
			    		zhi_two.setChecked(false);
			    	 	zhi_one.setChecked(true);
			    	 	ishiddenzhib = true;
			    	 	iszhifubao = false;
			    	}else{
			        	zhi_two.setChecked(true);
			        	zhi_one.setChecked(false);
			        	ishiddenzhib = false;
			        	iszhifubao = true;
			    	}
				}
		        rcode = userid;
		        // The request code is the upper-cased MD5 of userid, "HX", the plan id stratid and
		        // a fixed suffix, so the same user and plan always give the same code.
		        code = getMD5Str(userid+"HX"+stratid+"SIGN_SALT_PLACEHOLDER");
				code = code.toUpperCase();
				Utility.checkNetwork(SubmitOrderActivity.this);
				// Dialog 0 stays up until the handler receives a message and closes it.
				showDialog(0);
			    requestOrderNumber();
			
			}
			// Runs on a worker thread and only queues the request through
			// addRequestToRequestCache; the reply reaches this screen as a handler message.
			// Exceptions are only printed.
			private void requestOrderNumber() {
				new Thread(new Runnable(){

					@Override
					public void run() {
						
						try
						{
							String total = null ;
							if(subPrice!=null){
						        if(subPrice.contains("元")){
									// Strips the "元" suffix so the request carries a bare number;
									// a null subPrice sends a null total.
									total = (String) subPrice.subSequence(0, subPrice.length()-1);
						        }else{
							        total = subPrice ;

						        }
							}
							ActivityRequestContext contxt = SystemRequestCommand
									.getOrderNumberRequestContext(
											R.string.COMMAND_ORDERNUMBER,
											userid,stratid,total,mobile,truename,username,ptype,"A001002",code);
						
							addRequestToRequestCache(contxt);
						}catch(Exception ex)
						{
							ex.printStackTrace();
						}
						
					}
					
				}).start();
			}
		});
		isnoselect = true;
		btback = (ImageView)viewHashMapObj.get("btback");
		btback.setOnClickListener(this);
		TextViewvalue = (TextView)viewHashMapObj.get("TextViewvalue");
		TextViewvalue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
          // The agreement page opens only when the network is available; otherwise a toast asks
          // the user to retry.
          if(Utility.isNetworkAvailable(SubmitOrderActivity.this)){
					
					moveNextActivity(XieYiActivity.class, null, Utility.DEFAULT_MOVETYEP);
				}else{

					ToastBasic.showToast("当前网络不稳定，请稍后再试");
				}
								
			}
		});
		iszhifubao = false;
		isxieyi = true ;
		titleName.setText("提交订单");
		scrollLayout2 = (ScrollView)viewHashMapObj.get("scrollLayout2");
		scrollLayout2.setVisibility(View.GONE);
		orderNo = (TextView)viewHashMapObj.get("orderNo");
		goodnamevalue2 = (TextView)viewHashMapObj.get("goodnamevalue2");
		zhi_one = (CheckBox)viewHashMapObj.get("zhi_one");
		zhi_one.setChecked(true);
		zhi_one.setOnClickListener(this);
		// Looked up under "zhifu_two", the same name that onClick matches through R.id.zhifu_two.
		zhi_two = (CheckBox)viewHashMapObj.get("zhifu_two");
		zhi_two.setChecked(false);
		zhi_two.setOnClickListener(this); 
		totalPrice2 = (TextView)viewHashMapObj.get("totalPrice2");
		xieyi = (ImageView)viewHashMapObj.get("xieyi");
	
		xieyi.setBackgroundResource(R.drawable.checkbox_p);
	
		xieyi.setOnClickListener(this);
		submitBt2 = (ImageButton)viewHashMapObj.get("submitBt2");
		submitBt2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(myActivity, getString(R.string.click_clh_sureOrder));
				// Without the agreement ticked, only a toast is shown and no payment starts.
				if(!isxieyi){
					ToastBasic.showToast("您还没有同意用户使用协议");
					return;
				}else{
					isZhiFuButton = true;
					isfistToIn = false;
					indexFlag = 0 ;
					getToZhiFu();
				}
								
			}
		});
		// A prefilled order skips the submit step: price becomes the total, and the same 2000
		// threshold picks the default payment route.
		if(orderNum!=null && orderNum.length()>0)
  	  {
  		  
  		  scrollLayout.setVisibility(View.GONE);
  		  scrollLayout2.setVisibility(View.VISIBLE);
  		  titleName.setText("确认订单");
  		  orderNo.setText(orderNum);
  		  totalPrice2.setText(price+"元");
	    	  if(price!=null && !price.equals("")){
	    		  String total ;
	    		  if(price.contains("元")){
	    			  total = (String) price.subSequence(0, price.length()-1);
	    		  }else{
	    			  total = price ;
	    	      }
	    		  if(Double.parseDouble(total)>=2000){
	    			  zhi_two.setChecked(false);
	    			  zhi_one.setChecked(true);
	    			  ishiddenzhib = true;
	    			  iszhifubao = false;
	    	  	}else{
	    	    		  zhi_two.setChecked(true);
	    	    		  zhi_one.setChecked(false);
	    	    		  ishiddenzhib = false;
	    	    		  iszhifubao = true;
	    	      	}
	    	      } 
	    	      // subPrice is the bare price here, while totalPrice2 shows it with "元"; dialog()
	    	      // re-reads totalPrice2 rather than using this value.
	    	      subPrice = price;
	    	      goodnamevalue2.setText(goodsName);
  	  }
	}
	/**
	 * Consumes every back press and returns false for all other keys without calling super. The
	 * first back after submitting shows the submit screen and clears isZhiFuButton, so the next
	 * back finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returns= false ;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	if(isZhiFuButton && !Utility.isordermanger && !isfistToIn){
	    		scrollLayout.setVisibility(View.VISIBLE);
		      	 scrollLayout2.setVisibility(View.GONE);
		      	 titleName.setText("提交订单");
		      	 isZhiFuButton = false;
	    	 }else{
	    			finish();
	    			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	    	 }
	    	returns=true;
	    }
	    return  returns;
	   }
	public String SetViewOnClickListener(){
		  return super.SetViewOnClickListener();
	  }
	@Override
	public Object setEventHandlerInterface() throws ApplicationException
	{
		super.setEventHandlerInterface();
		// super is called for its own setup, but its return value is replaced by the
		// submit-specific interface from the factory.
		return EventInterfaceFactory.getSubmitInterface();
	}
	@Override
	public boolean isRegisterReceiver()
	{
		// These boolean hooks are read by the base class to decide on receiver registration,
		// service binding and main-activity handling.
		return true;
	}
	@Override
	public boolean isNeedBindService()
	{
		return true;
	}
	@Override
	public boolean isMainActivity()
	{
		return false;
	}
	@Override
	public void onPause()
	{
		super.onPause();
		// The analytics pause and resume calls come in pairs, so sessions are timed while this
		// screen is in front.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	/**
	 * Logs statistic "AT0025" before paying; nothing happens if the agreement is not ticked.
	 */
	private void getToZhiFu(){
		if(isxieyi){
			PushStatistics.getInstance();
			PushStatistics.addStatistiscs(
					"AT0025",
					Utility.PRODUCTID,
					Utility.DEVICEID,
					Utility.DEVICEMODEL,
					Utility.OS,
					Utility.DEVICEVERSION,
					Utility.getCurrentTime(),
					"SubmitOrderActivity", this);
			if(iszhifubao){
				dialog();
			}else{
				// 网络请求不能在主线程进行
				new Thread(new Runnable() {
					// Network calls run off the main thread. The UnionPay request is sent only
					// after the confirmation reply's data, trimmed, equals "OK".
					public void run() {
						SureOrderNumPackage su = new SureOrderNumPackage(R.string.COMMAND_SURENUM,orderNum);

						try {
							Network.processPackage(su);
							if(su.getData().toString().trim().equals("OK")){
								// The UnionPay order id is "0001" followed by orderNum, sent with
								// the current formatted time and a label.
								UnionPayPackage up = new UnionPayPackage(R.string.COMMAND_UNIONPAY,"0001"+orderNum,Utility.getCurrentTimeFomate(),"银联支付");
								result = null;
								Network.processPackage(up);
								result = (String) up.getData();
								// The one-argument decode uses the platform default charset; a
								// null reply makes it throw, and the catch below only prints the
								// exception.
								result = URLDecoder.decode(result);
								if (result!= null) {
							
									// The package name is set on the plugin's base activity before
									// paymain is started with the decoded XML in the "xml" extra.
									MyBaseActivity.setPackageName("com.talrilia.spotdazong");
									Intent intent = new Intent(SubmitOrderActivity.this,
									paymain.class);
									Bundle xmlData = new Bundle();
									xmlData.putString("xml", result.toString());
									intent.putExtras(xmlData);
									startActivity(intent);
								}

							}
				
						}catch(Exception e1){
							e1.printStackTrace();
						}
					}
				}).start();
			}
		}
		
		
	}
	@Override
	public void onClick(View view) {
		 switch(view.getId()){
		  case R.id.btback:
			   
			   // Same rule as the back key, but this path also shows price3rate again after
			   // returning to the submit screen.
			   if(isZhiFuButton && !Utility.isordermanger && !isfistToIn){
		    		scrollLayout.setVisibility(View.VISIBLE);
			      	 scrollLayout2.setVisibility(View.GONE);
			      	 titleName.setText("提交订单");
			      	 isZhiFuButton = false;
			      	 price3rate.setVisibility(View.VISIBLE); 
		    	 }else{
		    			finish();
		    			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		    	 }

			   break ;
		  case R.id.zhi_one:
			  // The two payment boxes act as a pair: unchecking one checks the other, so exactly
			  // one route stays selected and iszhifubao follows zhi_two.
			  if(zhi_one.isChecked()){
				  zhi_two.setChecked(false);
				  iszhifubao = false ;
			  }else{
				  zhi_two.setChecked(true);
				  iszhifubao = true ;
			  }
			  break ;
		  case R.id.zhifu_two:
			  if(zhi_two.isChecked()){
				  zhi_one.setChecked(false);
				  iszhifubao = true ;
			  }else{
				  zhi_one.setChecked(true);
				  iszhifubao = false ;
			  }
			  break;
		  case R.id.xieyi:

			  // Toggles agreement state and swaps the drawable between checkbox_p (agreed) and
			  // checkbox_n.
			  if(isxieyi){
				  isxieyi = false ;
				  xieyi.setBackgroundResource(R.drawable.checkbox_n);
			  }else{
				  isxieyi = true ;

				  xieyi.setBackgroundResource(R.drawable.checkbox_p);
			  }
			  break ;
		  case R.id.auto_one:
			  if(auto_one.isChecked()){
				  auto_two.setChecked(false);
				  shuIndex = 1 ;
			  }
			  // If both plan boxes end up unchecked, the six-month plan is forced on. Example:
			  // tapping a checked auto_two leaves both boxes off, so auto_one is checked and
			  // shuIndex becomes 1.
			  if(auto_one.isChecked() == false && auto_two.isChecked() == false){
				  auto_one.setChecked(true);
				  auto_two.setChecked(false);
				  shuIndex = 1 ;
			  }

		      // Recomputes totalPrice and the discount label for the newly chosen plan, using the
		      // same rate12 digit rule as setViewsProperty.
		      if(shuIndex == 3 && price12!=null && !price12.equals("")){
	                totalPrice.setText(price12 +"元");
	                String shu ;

	      			if(rate12 != null && !rate12.equals("")&& rate12 != null && !rate12.equals(""))
	      			{
	      				shu = (String.valueOf(Double.parseDouble(rate12)*10)).toString();
	      				if(shu != null && !shu.equals("")){
	      					shu = shu.substring(0, 1);
	      				}
	      				price3rate.setText(" (享受"+shu+"折)");
	      			}
	                
	                price3rate.setTextColor(mcontext.getResources().getColor(R.color.color_drgable_listview_red));
	          }else{
	        	  totalPrice.setText(price6+"元");
	        	  price3rate.setText("");
	          }
			  break ;
		  case R.id.auto_two:
			  if(auto_two.isChecked()){
				  auto_one.setChecked(false); 
				  shuIndex = 3 ;
			  }
			  if(auto_one.isChecked() == false && auto_two.isChecked() == false){
				  auto_one.setChecked(true);
				  auto_two.setChecked(false);
				  shuIndex = 1 ;
			  }

			  if(shuIndex == 3 && price12!=null && !price12.equals("")){
	                totalPrice.setText(price12 +"元");
	                String shu ;
	                
	      			if(rate12 != null && !rate12.equals("")&& rate12 != null && !rate12.equals(""))
	      			{
	      				shu = (String.valueOf(Double.parseDouble(rate12)*10)).toString();
	      				if(shu != null && !shu.equals("")){
	      					shu = shu.substring(0, 1);
	      				}
	      				price3rate.setText(" (享受"+shu+"折)");
	      			}
	                
	                price3rate.setTextColor(mcontext.getResources().getColor(R.color.color_drgable_listview_red));
	          }else{
	        	  totalPrice.setText(price6+"元");
	        	  price3rate.setText("");
	          }
			  break ;

		  }
		 // Every click, including the ids handled above, is then passed to the base class's
		 // handler.
		 super.onClick(view);
	}
}

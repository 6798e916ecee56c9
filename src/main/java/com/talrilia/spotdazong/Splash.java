/*
 * Startup screen that resets app-wide static state, measures the display and fills the static
 * layout sizes in Utility and PmdTextView, then checks the network before moving on. getInitBundle
 * reads optional launch extras so that a "newsClient" launch can preset Util.initRequest.
 * setViewsProperty picks a size table from string-array resources by exact resolution, or by width
 * bucket, and passes it to setProperty, which scales the values when the match was not exact.
 * onResume registers a data-connection listener and, after a 100 ms delay, jumps to the push news
 * screen when Util.isFromPushNewsBoo is set.
 */
package com.talrilia.spotdazong;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.PmdTextView;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.SystemBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.impl.SystemMenuBasicActivityEventImpl;
import com.talrilia.spotdazong.network.CheckNetwork;
import com.talrilia.spotdazong.util.CheckUpdate;
import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

//启动界面
public class Splash extends SystemBasicActivity {
	
	/**
	 * Reset to true on each setViewsProperty run, then replaced by the result of
	 * Utility.checkNetwork; splashMoveNextActivity only warns when it is false and otherwise
	 * starts the probe and update check.
	 */
	public static boolean isCheckNetwork = true;//确认网络是否开启
	public static boolean isConnectNetwork = false;//是否连接上网络
	/**
	 * True only when the "width*height" string exactly matches an entry of R.array.resolution;
	 * when true, setProperty uses the table values without scaling.
	 */
	private boolean isDefinedDisplay =false;//是否为预先定义好的分辨率
	/**
	 * Base size of the fallback bucket, set only when no exact resolution matched; setProperty
	 * divides the real screen size by these values.
	 */
	private int widthDefinedDisplay;//比例缩放前的宽度
	private int heightDefinedDisplay;//比例缩放前的高度
	/**
	 * Numeric strings read by position in setProperty, indices 0 to 51 with gaps, so every size
	 * array must hold at least 52 entries.
	 */
	private String[]sizes1;//存放当符合分辨率的数据对比对对应数据大小的数组
	@Override
	public String setLayoutName() {
		// Name of the layout resource, returned to the base activity.
		return "splash_layout";
	}

	@Override
	public void getInitBundle() {
		// Any exception here is swallowed, so missing or malformed extras simply leave Util's
		// intent parameters untouched.
		try {
			Intent intent = getIntent();
			if(intent!=null){
				Bundle bundle = intent.getExtras();
				if(bundle!=null){
					String type=bundle.getString("intentType");
					// Only a non-empty intentType triggers routing; without one neither
					// setIntentParams nor initRequest is changed.
					if(type != null && !"".equals(type)){
						String tempInnerCode = bundle.getString("innerCode");
						String tempStockCode = bundle.getString("stockCode");
						String tempStockName = bundle.getString("stockName");
						String tempStockMark = bundle.getString("stockMark");
						// The K-line request is built for any non-empty type but is stored only
						// for "newsClient"; other types just clear the intent parameter.
						ActivityRequestContext tempRequst =  SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_KLINE, tempInnerCode, tempStockCode,
								tempStockName, tempStockMark);
						//如果需要合作应用启动后直接进入相应的业务界面
						if("newsClient".equals(type.trim())){
							Util.setIntentParams(type);
							Util.initRequest = tempRequst;
						}else{
							Util.setIntentParams("");
						}
					}				
				}
			}			
		} catch (Exception e) {
		}

	}

	@Override
	public void setViewsProperty() {
		// Called first so that Util's parameters are ready before the static flags below are
		// reset.
		Util.getInstance().initParams(this);
			// Runs before the display is measured; it only adds the shortcut when the stored
			// version check asks for it.
			addSelfShortcut();
			isCheckNetwork = true;
			// The following lines reset shared static state each time this screen starts, so a
			// restart begins from the first menu with no cached user when Utility.isActive is set.
			StockRankingHomeActivity.isInit = false;
			if(Utility.isActive){
				Utility.userinfo = null;
			}
			Utility.isStartPage = true;
			SystemMenuBasicActivityEventImpl.currentID = 0;
			Util.reStartAppBoo = false;
			Utility.loginType = 1;
			Util.reStartAppBoo = false;
			Utility.splashTag = 1;
			
			//获得手机型号
			try{
				// MODEL and VERSION.RELEASE are static fields of Build; they are recorded for
				// other screens to read.
				Build build = new Build();
				Utility.DEVICEMODEL = build.MODEL;
				Utility.DEVICEVERSION = Build.VERSION.RELEASE;
				
				//清理掉多余的应用安装文件(stock.apk,stock_temp.apk)
				if(this.delSDFile("stock.apk")){
					LogUtils.d("filepath","删除成功！");
				}
				if(this.delSDFile("stock_temp.apk")){
					LogUtils.d("filepath","删除成功！");
				}
			}catch(Exception ex){
				LogUtils.d("filepath","删除文件"+ex.toString());
			}
			
			DisplayMetrics dm = new DisplayMetrics();  
			getWindowManager().getDefaultDisplay().getMetrics(dm);//获取分辨率  
			Utility.systemWidth = dm.widthPixels;
			Utility.systemHeight = dm.heightPixels;
			// For example a 480 by 800 screen gives "480*800"; the same format is built below to
			// compare against the resolution resources.
			Utility.SCREEN = Utility.systemWidth+"*"+Utility.systemHeight;
			//获取推送开关状态
			Util.isOpenPush=SharedPreferencesManager.readNewsPushFlag(this);
			
			// Usable height is the full height minus the intrinsic height of the system phone-call
			// icon, used here as a status-bar estimate.
			Drawable phoneCallIcon = getResources().getDrawable(android.R.drawable.stat_sys_phone_call);
			Utility.screenWidth = Utility.systemWidth;
			Utility.screenHeight = Utility.systemHeight - phoneCallIcon.getIntrinsicHeight();
			LogUtils.d("sys height="+Utility.systemHeight, "@@sys width="+Utility.systemWidth);
			StringBuffer sb =new StringBuffer();
			sb.append(Utility.systemWidth).append("*");
			sb.append(Utility.systemHeight);
			LogUtils.d("分辨率", sb.toString());
			// Position i in this array must pair with entry i of R.array.resolution, because a
			// match at index i loads Sizes[i].
			int[]Sizes={R.array.r480_854,R.array.r480_800,R.array.r240_320,R.array.r320_480,R.array.r640_960,R.array.r240_400};
			String[]resolutions=getResources().getStringArray(R.array.resolution);//预定义的分辨率
			for(int i=0;i<resolutions.length;i++){
				// Example: "480*800" matching the second resource entry loads r480_800 and calls
				// setProperty(true), so no scaling happens.
				if(resolutions[i].equals(sb.toString())){
					sizes1=getResources().getStringArray(Sizes[i]);
					if(sizes1!=null){
						isDefinedDisplay = true;
						this.setProperty(isDefinedDisplay);
					}
					break;
				}
			}
			// Fallback by width only: under 300 uses the 240*320 table, 300 to 449 uses 320*480,
			// 450 to 500 inclusive uses 480*800, and above 500 uses 640*960; for example a
			// 720-wide screen takes the 640*960 table.
			if(!isDefinedDisplay){
				//240*320、320*480、480*800、640*960----->>>系统默认预定义的分辨率
				if(Utility.systemWidth<300){
					sizes1=getResources().getStringArray(Sizes[2]);
					widthDefinedDisplay = 240;
					heightDefinedDisplay = 320;
				}else if(Utility.systemWidth>=300&&Utility.systemWidth<450){
					sizes1=getResources().getStringArray(Sizes[3]);
					widthDefinedDisplay = 320;
					heightDefinedDisplay = 480;
				}else if(Utility.systemWidth>=450&&Utility.systemWidth<=500){
					sizes1=getResources().getStringArray(Sizes[1]);
					widthDefinedDisplay = 480;
					heightDefinedDisplay = 800;
				}else if(Utility.systemWidth>500){
					sizes1=getResources().getStringArray(Sizes[4]);
					widthDefinedDisplay = 640;
					heightDefinedDisplay = 960;
				}
				// Passing false makes setProperty scale the table values by the ratio of the real
				// screen size to the bucket size.
				this.setProperty(isDefinedDisplay);
			}

			// Loads the saved recent-stock list under the "ZXG" key into Utility.shareStockRecent.
			Utility.initStockRecent(this,Utility.shareStockRecent, "ZXG");
			if (Util.newsIds == null) {
				Util.newsIds = new ArrayList<String>();
			}
			//初始化新闻的字体大小
			Util.initNewsFont(Splash.this);
			// The result decides whether splashMoveNextActivity shows the no-network message.
			isCheckNetwork = Utility.checkNetwork(Splash.this,Utility.phoneMgr);
	}

	@Override
	public void setViewProperty2() {

	}
	
	/** 是否为主Activity */
	@Override
	public boolean isMainActivity(){
		return false;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public void splashMoveNextActivity() {
		LogUtils.d("splash", "splashMoveNextActivity");
		// With no network the user only gets a message; the probe, the toast and the update check
		// are skipped.
		if (!isCheckNetwork) {
			Utility.showInfo(this, "当前没有可用网络,请检查网络设置!", 0);
		}else{
			// The probe runs off the UI thread and only when systemConnection is still -1; the
			// message appears if the probe finished and the value is still -1.
			new Thread(new Runnable() {
				public void run() {
					if (Utility.systemConnection == -1) {
						CheckNetwork cnw = new CheckNetwork();
						cnw.startCheckNetwork();
						if (cnw.isOver()
								&& Utility.systemConnection == -1) {// 子网络未连接
							Utility.showInfo(Splash.this,
									Splash.this.getText(
											R.string.networkInfo).toString(), 0);
						}
					}
				}
			}).start();
			Toast.makeText(this, "系统初始化...", android.widget.Toast.LENGTH_LONG).show();
			// The update check is skipped for launches from a pushed news item, which go straight
			// to the news screen from onResume.
			if(!Util.isFromPushNewsBoo){
				//获取最新的版本信息
				CheckUpdate checkUpdate = new CheckUpdate(Splash.this);
				checkUpdate.startCheckUpdate();	
			}																																

		}
	}
	 /** 设置自定义监听 */
	@Override
	public String SetViewOnClickListener(){
		return null;
	}
		
	 /** 设置各自定义事件接口 */
	public Object setEventHandlerInterface()throws ApplicationException{
		return null;
	}

	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		// A new listener replaces Utility.pl on every resume; on DATA_CONNECTED it rechecks the
		// network only when Utility.PhoneStatBoo is set, and on DATA_DISCONNECTED it sets
		// systemConnection to OPTION_NET_HTTP.
		Utility.pl = new PhoneStateListener() {
	        @Override
	        public void onDataConnectionStateChanged(int state) {
	              super.onDataConnectionStateChanged(state);
	              switch (state) {
	                case TelephonyManager.DATA_CONNECTED:
	                	if(Utility.PhoneStatBoo){
	                		Utility.checkNetwork(Splash.this,Utility.phoneMgr);
	                		new Thread(new Runnable() {
	            				public void run() {
	            					if (Utility.systemConnection == -1) {
	            						CheckNetwork cnw = new CheckNetwork();
	            						cnw.startCheckNetwork();
	            						if (cnw.isOver()
	            								&& Utility.systemConnection == -1) {// 子网络未连接
	            							Utility.showInfo(Splash.this,
	            									Splash.this.getText(
	            											R.string.networkInfo).toString(), 2);
	            						}
	            					}
	            				}
	            			}).start();
	                		
	                	}
	                break;
	                case TelephonyManager.DATA_DISCONNECTED:
	                Utility.systemConnection = Utility.OPTION_NET_HTTP;
	                break;
	                default:
	                break;
	              }
	        }
		};
		// Registration is skipped when no telephony manager has been stored in Utility.phoneMgr.
		if(null!=Utility.phoneMgr){
			Utility.phoneMgr.listen(Utility.pl, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		}
		 
		// After a 100 ms pause a push launch opens NewsPushContentActivity, clears the flag so the
		// jump happens once, and closes this screen.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
	        	if(Util.isFromPushNewsBoo){//若来自推送新闻则跳转到推送页面
            		Splash.this.moveNextActivity(NewsPushContentActivity.class, null);
        			Util.isFromPushNewsBoo = false;
        			Splash.this.finish();
            	}					
			}
		}).start();
		
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * 设置组件大小
	 */
	private void setProperty(boolean definedDisplay) {
							  // 字 号
	    Utility.fontSizeFundFlowRankingMenuTitle=Integer.valueOf(sizes1[0]);							
							  // 宽 高
		//底部的功能按钮宽度为屏幕宽度的五分之一
		Utility.widthBottomMenuButton=Utility.systemWidth/5;
		// Bottom buttons take one fifth of the width; for a 480-wide screen that is 96 pixels, and
		// the height is 96 divided by proportionBottomMenuButton.
		Utility.heightBottomMenuButton=(int)(Utility.widthBottomMenuButton/Utility.proportionBottomMenuButton);
		
		// The "go" part takes a fixed fraction of the width and the word part gets the remainder,
		// so the two always add up to systemWidth.
		Utility.widthFundFlowRankingMenuGoBackGround=(int)(Utility.systemWidth*Utility.proportionFundFlowRankingMenuGoBackGround);
		Utility.widthFundFlowRankingMenuWordBackGround=Utility.systemWidth-Utility.widthFundFlowRankingMenuGoBackGround;
		Utility.heightFundFlowRankingMenuBackGround=Integer.valueOf(sizes1[6]);
		
		Utility.heightTopbar=Integer.valueOf(sizes1[7]);
		Utility.fontSizeTopText= Integer.valueOf(sizes1[8]);
		Utility.heightTopbarBigImageButton=Integer.valueOf(sizes1[9]);
		Utility.widthTopbarBigImageButton=Integer.valueOf(sizes1[10]);
		
		Utility.widthItemGoImageView=Integer.valueOf(sizes1[11]);
		Utility.heightItemGoImageView=Integer.valueOf(sizes1[12]);
        
		PmdTextView.fontSizePmdText = Integer.valueOf(sizes1[13]);
        PmdTextView.heightPmdText = Integer.valueOf(sizes1[14]);
        Utility.heightPMD=Integer.valueOf(sizes1[14]);		
		
        Utility.heightAndWidthGridViewImageView=Integer.valueOf(sizes1[15]);
		Utility.fontSizeGridViewWord=Integer.valueOf(sizes1[16]);
		
		Utility.verticalSpacingGridViewItem=Integer.valueOf(sizes1[17]);
		Utility.topPaddingGridView=Integer.valueOf(sizes1[18]);
		
		Utility.widthSmallRegistEditText=Integer.valueOf(sizes1[19]);
		Utility.widthBigRegistEditText=Integer.valueOf(sizes1[20]);
		Utility.heightRegistEditText=Integer.valueOf(sizes1[21]);
		Utility.widthRegistButton=Utility.widthSmallRegistEditText;//注册按钮与登录界面最短输入栏一样大小
		Utility.heightRegistButton=Utility.heightRegistEditText;//注册按钮高度与输入框一样高度
		Utility.fondSizeRegistword=Integer.valueOf(sizes1[22]);
		Utility.widthRegistword=Integer.valueOf(sizes1[23]);
		
		Utility.heightStockListviewitem=Utility.heightFundFlowRankingMenuBackGround;
		Utility.fontSizeStockListviewStockName=Integer.valueOf(sizes1[24]);
		// Price text is always one size smaller than the stock name text.
		Utility.fontSizeStockListviewStockPrice=Utility.fontSizeStockListviewStockName-1;
		Utility.widthStockListviewStockName=Integer.valueOf(sizes1[25]);
		Utility.widthStockListviewStockPrice=Integer.valueOf(sizes1[26]);
		Utility.widthStockListviewStockzdf=Integer.valueOf(sizes1[27]);
		
		Utility.fondTab=Integer.valueOf(sizes1[28]);
		Utility.heightTab=Integer.valueOf(sizes1[29]);
		Utility.widthTab=Integer.valueOf(sizes1[30]);
		
		// Middle area is the usable height minus the bottom menu, top bar and marquee heights;
		// screens exactly 960 high lose a further 22 pixels.
		Utility.heightmiddlearea = Utility.screenHeight-Utility.heightBottomMenuButton- Utility.heightTopbar -PmdTextView.heightPmdText;
		if(Utility.systemHeight == 960){
			Utility.heightmiddlearea = Utility.heightmiddlearea - 22;	
		}
	    Utility.heightReportTopBlank=Integer.valueOf(sizes1[31]);
		Utility.heightFundFlowTopBlank=Integer.valueOf(sizes1[32]);
		
		Utility.heightTabHostNameBar=Integer.valueOf(sizes1[33]);
		Utility.heightTabHostTopBlackBlank=Integer.valueOf(sizes1[34]);
		Utility.widthTabHostNameBarStockName=Integer.valueOf(sizes1[35]);
		Utility.widthTabHostNameBarStockPrice=Integer.valueOf(sizes1[36]);
		Utility.widthTabHostNameBarStockZDF=Integer.valueOf(sizes1[37]);

		Utility.widthTabHostNameBarStockHS=Integer.valueOf(sizes1[38]);
		Utility.heightTabHostNameBarLR=Integer.valueOf(sizes1[39]);
		Utility.widthTabHostNameBarLR=Integer.valueOf(sizes1[40]);
		
		Utility.heightMyStockEditItem=Integer.valueOf(sizes1[41]);
		Utility.heightMyStockEditLockIcon=Integer.valueOf(sizes1[42]);
		Utility.widthMyStockEditLockIcon=Integer.valueOf(sizes1[43]);
		Utility.widthMyStockEditStockName=Integer.valueOf(sizes1[44]);
		
		Utility.imageFontSize= Integer.valueOf(sizes1[45]);//彩图字号
		Utility.pmdspeed = Integer.valueOf(sizes1[46]);//pmd滚动速度
		Utility.widthStockListviewStockhs = Integer.valueOf(sizes1[47]);
		
		Utility.stockTitleFontSize = Integer.valueOf(sizes1[48]);//个股标题字号
		Utility.fontTopbarButton = Integer.valueOf(sizes1[49]);//顶部栏按钮字号
		Utility.shakingImageRate = Double.valueOf(sizes1[50]);
		Utility.stockNameSubLength = Integer.valueOf(sizes1[51]);//stock_title中股吧显示长度
		

		//非预定义的分辨率时按比例缩放
		if(!definedDisplay){
			// Example: a 720 by 1280 screen with the 640*960 base gives proportion 1.125 and
			// proportionHeight about 1.333, so a 200-pixel name column becomes 225.
			int definedDisplayWidth = this.widthDefinedDisplay;
			int definedDisplayHeight = this.heightDefinedDisplay;
			//预定义的分辨率与实际分辨率的比例
			double proportion = (double)Utility.systemWidth/(double)definedDisplayWidth;
			double proportionHeight = (double)Utility.systemHeight/(double)definedDisplayHeight;			
			Utility.widthStockListviewStockName =(int)(Utility.widthStockListviewStockName*proportion);
			Utility.widthStockListviewStockhs = (int)(Utility.widthStockListviewStockhs*proportion);
			Utility.widthStockListviewStockPrice = (int)(Utility.widthStockListviewStockPrice*proportion);	
            //股票列表中涨跌幅的宽度等于实际分辨率的宽度减去名称、换手和当前价的宽度
			Utility.widthStockListviewStockzdf = Utility.systemWidth
					-Utility.widthStockListviewStockName
					-Utility.widthStockListviewStockhs
					-Utility.widthStockListviewStockPrice;
			Utility.widthTabHostNameBarStockName = (int)(Utility.widthTabHostNameBarStockName*proportion);
			Utility.widthTabHostNameBarStockPrice = (int)(Utility.widthTabHostNameBarStockPrice*proportion);
			Utility.widthTabHostNameBarStockZDF = (int)(Utility.widthTabHostNameBarStockZDF*proportion);
			Utility.widthTabHostNameBarLR = (int)(Utility.widthTabHostNameBarLR*proportion);
			Utility.widthTabHostNameBarStockHS=(int)(Utility.widthTabHostNameBarStockHS*proportion);
			Utility.widthTab = (int)(Utility.widthTab*proportion);
			// Tab and top-bar button heights come from the scaled widths times their fixed
			// proportions, which keeps their shape instead of applying the height ratio.
			Utility.heightTab = (int)(Utility.proportionTab*Utility.widthTab);		
			Utility.heightTopbar = (int)(Utility.heightTopbar*proportionHeight);
			Utility.widthTopbarBigImageButton = (int)(Utility.widthTopbarBigImageButton*proportion);
			Utility.heightTopbarBigImageButton = (int)(Utility.proportionTopbarBigImageButton*Utility.widthTopbarBigImageButton);
			PmdTextView.heightPmdText = (int)(PmdTextView.heightPmdText*proportionHeight);
			Utility.heightPMD=PmdTextView.heightPmdText;
			Utility.widthSmallRegistEditText= (int)(Utility.widthSmallRegistEditText*proportion);
			Utility.widthBigRegistEditText= (int)(Utility.widthBigRegistEditText*proportion);
			Utility.heightRegistEditText=(int)(Utility.heightRegistEditText*proportionHeight);
			Utility.widthRegistword=(int)(Utility.widthRegistword*proportion);
			// Recomputed with the scaled heights, which also replaces the 960-pixel adjustment
			// made above for this path.
			Utility.heightmiddlearea = Utility.screenHeight
					-Utility.heightBottomMenuButton- Utility.heightTopbar 
					-PmdTextView.heightPmdText;
			
		}	
		
	}
	/** 当此Activity退出时，需要做的消息处理 */
	public void clearData(){
	}
	//建立快捷方式
	private void addSelfShortcut() {
		// process shortcut adding and removing only when no valid version is saved
		try {
			// A shortcut is recreated when no version is stored (zero or less) or the stored one
			// is greater than Utility.VERSIONCODE; writing the preference afterwards stops this
			// from repeating on later starts.
			int versionIndex = SharedPreferencesManager.readSharedPreferences(this);
			if (versionIndex <= 0 || versionIndex > Utility.VERSIONCODE) {
				// The old shortcut is removed first so the launcher does not keep two copies after
				// a reinstall.
				delShortcut();
				// add shortcut
				Intent addShortcutIntent = new Intent(
						"com.android.launcher.action.INSTALL_SHORTCUT");
				// shortcut name
				addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
						getResources().getString(R.string.app_name));
				// shortcut icon
				Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
						.fromContext(this, R.drawable.logo);
				addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
						iconRes);
				// set no duplicate
				addShortcutIntent.putExtra("duplicate", false);
				// define specific intent to launch application
				Intent intent = new Intent(Intent.ACTION_MAIN);
				// The shortcut launches this package's Splash activity as the main launcher entry.
				intent.setComponent(new ComponentName(getPackageName(),getPackageName() + ".Splash"));
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
				// send broadcast message to add this shortcut
				sendBroadcast(addShortcutIntent);
				// save the version number to preference
				SharedPreferencesManager.writeSharedPreferences(this);
				
			}
		} catch (Exception e) {
		}
	}
	//删除快捷方式
	private void delShortcut() {
		
		// remove shortcut
		Intent shortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		// shortcut name
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		// get and set application entry point
		String appClass = getPackageName() + "." +  getLocalClassName();
		// Built from the running activity's class name, so the removal targets the same component
		// the install broadcast adds when this screen is Splash.
		ComponentName comp = new ComponentName(getPackageName(), appClass);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent.setComponent(comp));
		// send broadcast message to remove this shortcut
		sendBroadcast(shortcutIntent);
	}
	//删除安装文件
	private boolean delSDFile(String fileName) { 
		boolean isDelSuccess = false;
		File skRoot =  Environment.getExternalStorageDirectory();
		// Files are looked up directly in the external storage root by name.
		File file = new File(skRoot.getPath()+"/"+fileName);
		// The result reports only that a regular file was found and a delete was requested, not
		// the value returned by delete().
		if (file != null && file.exists() && !file.isDirectory()) { 
			file.delete(); 
			isDelSuccess = true;
		} 
		return isDelSuccess;
	} 
}

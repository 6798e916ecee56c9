/*
 * Base activity that builds, highlights and wires a five-button bottom menu, an optional top bar
 * and an optional two-part marquee for the app's screens, choosing its behaviour by checking which
 * subclass `this` is. setLayoutName picks the layout pieces from isshowpmd. setViewsProperty binds
 * the views from viewHashMapObj, relabels the menu on second-level stock pages and calls
 * changeMenuBg. onResume and onRestart reapply the highlight through changeMenuBgreturn. The
 * selected tab is shared across activities through the static
 * SystemMenuBasicActivityEventImpl.currentID: each instance copies it into whichmenubtnispressed
 * during setup and writes it back on resume. changeNightMode applies day or night styling, and the
 * broadcast from sendNightMode makes each instance with a registered ExitReceiver restyle itself.
 */
package com.talrilia.spotdazong.activity.basic;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.AccountSetActivity;
import com.talrilia.spotdazong.BlogActivity;
import com.talrilia.spotdazong.DPRTImageActivity;
import com.talrilia.spotdazong.DetailActivity;
import com.talrilia.spotdazong.EarningsRankingWebActivity;
import com.talrilia.spotdazong.F10Activity;
import com.talrilia.spotdazong.GridActivity;
import com.talrilia.spotdazong.JYActivityWeb;
import com.talrilia.spotdazong.JYDetailActivityWeb;
import com.talrilia.spotdazong.KLImageActivity;
import com.talrilia.spotdazong.MainActivity;
import com.talrilia.spotdazong.MyStockEditActivity;
import com.talrilia.spotdazong.NewsActivity;
import com.talrilia.spotdazong.NewsCLHActivity;
import com.talrilia.spotdazong.NewsContentActivity;
import com.talrilia.spotdazong.PriceActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.RealTimeNewsActivity;
import com.talrilia.spotdazong.ReportActivity;
import com.talrilia.spotdazong.SecurityActivity;
import com.talrilia.spotdazong.ShakingStockActivity;
import com.talrilia.spotdazong.SingleGoodsChiCangActivity;
import com.talrilia.spotdazong.SingleGoodsF10Activity;
import com.talrilia.spotdazong.SingleGoodsNewsActivity;
import com.talrilia.spotdazong.StockChengFenActivity;
import com.talrilia.spotdazong.StockRTImageActivity;
import com.talrilia.spotdazong.StockRankingHomeActivity;
import com.talrilia.spotdazong.TradeHomeActivity;
import com.talrilia.spotdazong.ZBKTWebActivity;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.entity.ChangeStockTool;
import com.talrilia.spotdazong.data.entity.MyBrokerManager;
import com.talrilia.spotdazong.event.impl.SystemMenuBasicActivityEventImpl;
import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.wx.WxUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * isshowpmd must already hold its value when setLayoutName runs, because that call both chooses
 * the layout and, for value 2, rewrites the field to 1 and sets isCeyuehai.
 */
public class SystemMenuBasicActivity extends SystemBasicActivity {
	protected int isshowpmd = 0;//0显示主菜单和顶栏，1显示主菜单、顶栏和跑马灯，2显示主菜单和跑马灯，3不显示，4只显示顶栏
	protected int isneedgetnewtype = 0;
	/**
	 * Copied from SystemMenuBasicActivityEventImpl.currentID in setViewsProperty and written back
	 * to it in onResume, so each activity restores its own tab when it comes to the front.
	 */
	public int whichmenubtnispressed;//标识主菜单哪个按钮被按下了，取值0到4
	public boolean  isneedchangemenubg = false;
	/**
	 * Set only by setLayoutName. When it is true, SetViewOnClickListener leaves back and search
	 * out of the click list.
	 */
	private boolean isCeyuehai = false;//标识测阅海实现的跑马灯
	//跑马灯布局
	protected RelativeLayout pmd,pmdLeftLayout, pmdRightLayout;
	//主菜单相关变量，背景、button
	private LinearLayout menubg, topbarbg;
	/**
	 * Bottom menu buttons bound from viewHashMapObj. On second-level stock pages the same five are
	 * relabelled 走势, k线, 明细, 分价 and 交易, in the order btnpm, btnzx, btnzj, btnyb, btnmore.
	 */
	private ImageView btnzx, btnpm, btnyb, btnzj, btnmore;
	/**
	 * A separate button set found by resource id in setImageButtonHeight. It is sized only on
	 * first-level pages and routed by onClick.
	 */
	private ImageView btnzhuye,btnhangqing,btnzixuan,btnzhiboketang,btnjiaoyi;
	private LinearLayout mainmenu;
    
	//顶栏相关控件
	private Button search;
	protected TextView toptext;
	protected View shadow_view;
	protected TextView topStockTextView;
	private ImageView tradeImageView;
	private RelativeLayout tradeBtn;
	public static boolean isStock = false;
	public static int stockType = -1;
	public static String stockCodeTest = "";
	
	protected ImageView backBtn;
	//交易弹窗
	private AlertDialog.Builder builder;
	/**
	 * Registered in setViewsProperty and unregistered in onDestroy. The null check there covers an
	 * activity destroyed before setup ran.
	 */
	private ExitReceiver receiver;
	/**
	 * Value carried in the msg extra of the broadcast. ExitReceiver compares against it ignoring
	 * case.
	 */
	private static final String NIGHTMODEBROADCAST = "NIGHTMODEBROADCAST";
	@Override
	public String setLayoutName() {
		// The result is a comma-separated list of layout names. Mode 3 returns an empty list.
		String layoutname = "";//主菜单加配置为layoutname
    	if (isshowpmd == 1)
    	{
    		isCeyuehai = false;
    		layoutname = "menucommon_layout,topbarcommon_layout,pmdcommon_layout";//显示主菜单、顶栏和跑马灯
    		
    	}else if (isshowpmd == 2)
    	{
    		// Mode 2 is rewritten to 1 here, so initcommonpmd and setViewsProperty later wire and
    		// size the marquee as in mode 1. isCeyuehai then drops back and search from the click
    		// list, and the layout omits the top bar.
    		isCeyuehai = true;
    		isshowpmd = 1;
    		layoutname = "menucommon_layout,pmdcommon_layout";
    		//测阅海主菜单+跑马灯
    	}else if (isshowpmd == 3)
    	{
    		// isCeyuehai is left unchanged in this branch.
    		layoutname = "";
    	}
		else
		{
			// Mode 4 gives only the top bar. Mode 0 and any value not matched above give the menu
			// plus the top bar.
			if(isshowpmd == 4){
				isCeyuehai = false;
				layoutname = "topbarcommon_layout";//顶部 
			}else{
				isCeyuehai = false;
				layoutname = "menucommon_layout,topbarcommon_layout";//主菜单和顶栏
			}
		}
		return layoutname;
	}
	
	/**
	 * Highlights the first-level tab named by the shared currentID. It returns at once on
	 * second-level pages, or when the subclass has not set isneedchangemenubg.
	 */
	private void changeMenuBg(){

		if(!isneedchangemenubg || (isChildMenu())){
			return;
		}else{
			LogUtils.d("menu", "设置一级菜单");
		}
		// p = 5 keeps all five buttons visible at the base width. The defaults below mark btnzx as
		// selected before the switch applies currentID.
		setImageButtonTo56(5);
		btnzx.setImageDrawable(getResources().getDrawable(R.drawable.btnzx_new_p));
		btnpm.setImageDrawable(getResources().getDrawable(R.drawable.btnhq_new_n));
		btnzj.setImageDrawable(getResources().getDrawable(R.drawable.btnzbkt_new_n));
		btnyb.setImageDrawable(getResources().getDrawable(R.drawable.btnjy_new_n));
		btnmore.setImageDrawable(getResources().getDrawable(R.drawable.btnmore_new_n));
		TextView tv_btnpm = (TextView) findViewById(R.id.tv_btnpm);
		TextView tv_btnzx = (TextView)findViewById(R.id.tv_btnzx);
		TextView tv_btnzj = (TextView)findViewById(R.id.tv_btnzj);
		TextView tv_btnyb = (TextView)findViewById(R.id.tv_btnyb);
		TextView tv_btnmore = (TextView)findViewById(R.id.tv_btnmore);
		tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
		tv_btnzx.setTextColor(Color.parseColor("#FFFFFF"));
		tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
		tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
		tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
		LogUtils.d("menu", ""+getClass());
		// The label of the matching button turns white (#FFFFFF) and the others stay grey
		// (#a8a7a7). A currentID outside 0 to 4 matches no case and leaves the defaults above.
		switch(SystemMenuBasicActivityEventImpl.currentID){
		case 0:
			btnzx.setImageDrawable(getResources().getDrawable(R.drawable.btnzx_new_p));
			tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzx.setTextColor(Color.parseColor("#FFFFFF"));
			tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
			break;
		case 1:
			btnpm.setImageDrawable(getResources().getDrawable(R.drawable.btnhq_new_p));
			tv_btnpm.setTextColor(Color.parseColor("#FFFFFF"));
			tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
			break;
		case 2:
			btnzj.setImageDrawable(getResources().getDrawable(R.drawable.btnzbkt_new_p));
			tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzj.setTextColor(Color.parseColor("#FFFFFF"));
			tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
			break;
		case 3:
			btnyb.setImageDrawable(getResources().getDrawable(R.drawable.btnjy_new_p));
			tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnyb.setTextColor(Color.parseColor("#FFFFFF"));
			tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
			break;
		case 4:
			btnmore.setImageDrawable(getResources().getDrawable(R.drawable.btnmore_new_p));
			tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnmore.setTextColor(Color.parseColor("#FFFFFF"));
			break;
		}
	}
	/**
	 * Restores the menu when the activity returns to the front. Second-level pages delegate to the
	 * event handler. First-level pages recompute the highlight from their own class and store it
	 * in currentID.
	 */
	private void changeMenuBgreturn(){

		if(isChildMenu()){
			// 二级菜单页面返回时由事件处理类恢复菜单状态
			setMenuBgReturn();
			// After the handler runs, this page reapplies its own state, with 明细 (btnzj) selected,
			// on top of whatever the handler set.
			if(this instanceof SingleGoodsChiCangActivity){
				btnzx.setImageDrawable(getResources().getDrawable(R.drawable.btnkx_new_n));
				btnpm.setImageDrawable(getResources().getDrawable(R.drawable.btnzs_new_n));
				btnzj.setImageDrawable(getResources().getDrawable(R.drawable.btnmx_new_p));
				btnyb.setImageDrawable(getResources().getDrawable(R.drawable.btnfj_new_n));
				btnmore.setImageDrawable(getResources().getDrawable(R.drawable.btnjy_new_n));
				TextView tv_btnpm = (TextView) findViewById(R.id.tv_btnpm);
				TextView tv_btnzx = (TextView)findViewById(R.id.tv_btnzx);
				TextView tv_btnzj = (TextView)findViewById(R.id.tv_btnzj);
				TextView tv_btnyb = (TextView)findViewById(R.id.tv_btnyb);
				TextView tv_btnmore = (TextView)findViewById(R.id.tv_btnmore);
				tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzj.setTextColor(Color.parseColor("#FFFFFF"));
				tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
			}
			return;
		}
		// Reached only by pages outside isChildMenu. Without isneedchangemenubg the menu is left
		// as the layout drew it.
		if(!isneedchangemenubg){
			return;
		}else{
			LogUtils.d("menu", "SYSchangeMenuBg()");
		}
		
		// Every button is reset to its unselected drawable and grey label first, so at most the
		// branch below marks one. A class in none of the branches keeps every label grey and
		// leaves currentID unchanged.
		btnzx.setImageDrawable(getResources().getDrawable(R.drawable.btnzx_new_n));
		btnpm.setImageDrawable(getResources().getDrawable(R.drawable.btnhq_new_n));
		btnzj.setImageDrawable(getResources().getDrawable(R.drawable.btnzbkt_new_n));
		btnyb.setImageDrawable(getResources().getDrawable(R.drawable.btnjy_new_n));
		btnmore.setImageDrawable(getResources().getDrawable(R.drawable.btnmore_new_n));
		TextView tv_btnpm = (TextView) findViewById(R.id.tv_btnpm);
		TextView tv_btnzx = (TextView)findViewById(R.id.tv_btnzx);
		TextView tv_btnzj = (TextView)findViewById(R.id.tv_btnzj);
		TextView tv_btnyb = (TextView)findViewById(R.id.tv_btnyb);
		TextView tv_btnmore = (TextView)findViewById(R.id.tv_btnmore);
		tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
		tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
		tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
		tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
		tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
		
		//自选页面则设置btnzx选中
		if(this instanceof GridActivity ||this instanceof MyStockEditActivity){
			btnzx.setImageDrawable(getResources().getDrawable(R.drawable.btnzx_new_p));
			SystemMenuBasicActivityEventImpl.currentID =0;
			tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzx.setTextColor(Color.parseColor("#FFFFFF"));
			tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
		}else if(this instanceof StockRankingHomeActivity){
			btnpm.setImageDrawable(getResources().getDrawable(R.drawable.btnhq_new_p));
			SystemMenuBasicActivityEventImpl.currentID =1;
			tv_btnpm.setTextColor(Color.parseColor("#FFFFFF"));
			tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
		}else if(this instanceof ZBKTWebActivity){
			btnzj.setImageDrawable(getResources().getDrawable(R.drawable.btnzbkt_new_p));
			SystemMenuBasicActivityEventImpl.currentID =2;
			tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzj.setTextColor(Color.parseColor("#FFFFFF"));
			tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
		}else if(this instanceof JYActivityWeb){
			btnyb.setImageDrawable(getResources().getDrawable(R.drawable.btnjy_new_p));
			SystemMenuBasicActivityEventImpl.currentID =3;
			tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnyb.setTextColor(Color.parseColor("#FFFFFF"));
			tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
		}else if(this instanceof ShakingStockActivity || this instanceof SecurityActivity
				|| this instanceof TradeHomeActivity || this instanceof AccountSetActivity
				|| this instanceof EarningsRankingWebActivity || this instanceof ReportActivity
				|| this instanceof NewsActivity|| this instanceof NewsCLHActivity || this instanceof TradeHomeActivity
				){
			btnmore.setImageDrawable(getResources().getDrawable(R.drawable.btnmore_new_p));
			SystemMenuBasicActivityEventImpl.currentID =4;
			tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnmore.setTextColor(Color.parseColor("#FFFFFF"));
		}
		
		// submenu must be present in viewHashMapObj at this point. Its children are removed and it
		// is hidden, so a submenu left from earlier is not shown on a first-level page.
		LinearLayout submenu = (LinearLayout) viewHashMapObj.get("submenu");
		if(submenu.getChildCount() >= 0)   
		{
			// 清空并隐藏子菜单
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
		}
	}
	/**
	 * Binds the common views once the layout exists. The order matters: the menu buttons must be
	 * bound before setImageButtonTo56 and changeMenuBg use them, and initcommonpmd must assign pmd
	 * before it is sized at the end.
	 */
	@Override
	public void setViewsProperty() {
		LogUtils.d("menub","onCreate()");
		
		// The stock title in the top bar starts hidden. The view may be absent from the chosen
		// layout, hence the null check.
		topStockTextView = (TextView)viewHashMapObj.get("topstocktext");
		if(topStockTextView!=null){
			topStockTextView.setVisibility(View.GONE);
		}
		
		// Each instance registers its own receiver, so a night-mode broadcast reaches every
		// activity that has completed this setup and has not been destroyed.
		receiver = new ExitReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talrilia.action.MY_ACTION");
        super.registerReceiver(receiver,filter);
		
		menubg = (LinearLayout) viewHashMapObj.get("menubg");
		
		topbarbg=(LinearLayout)viewHashMapObj.get("topbar");
		
		search = (Button) viewHashMapObj.get("search");
		tradeImageView= (ImageView)viewHashMapObj.get("tradeImageView");
		
		backBtn = (ImageView)viewHashMapObj.get("backBtn");
		
		toptext=(TextView)viewHashMapObj.get("toptext");
		
		shadow_view = (View)viewHashMapObj.get("shadow_view");
		
		btnzx = (ImageView) viewHashMapObj.get("btnzx");
		btnpm = (ImageView) viewHashMapObj.get("btnpm");
		btnzj = (ImageView) viewHashMapObj.get("btnzj");
		btnyb = (ImageView) viewHashMapObj.get("btnyb");
		btnmore = (ImageView) viewHashMapObj.get("btnmore");
		
		setImageButtonTo56(5);
		
		// The labels are looked up by resource id rather than through viewHashMapObj.
		TextView tv_btnpm = (TextView)findViewById(R.id.tv_btnpm);
		TextView tv_btnzx = (TextView)findViewById(R.id.tv_btnzx);
		TextView tv_btnzj = (TextView)findViewById(R.id.tv_btnzj);
		TextView tv_btnyb = (TextView)findViewById(R.id.tv_btnyb);
		TextView tv_btnmore = (TextView)findViewById(R.id.tv_btnmore);
		
		// On second-level stock pages the five buttons are relabelled, and the page's own section
		// is marked by a white label and its _p drawable. The chart pages in this branch mark 走势
		// (btnpm).
		if(this instanceof StockRTImageActivity||
                (this instanceof KLImageActivity) ||(this instanceof DPRTImageActivity)){
			LogUtils.d("menub","设置个股分时二级主菜单");
			tv_btnpm.setText("走势");
			tv_btnzx.setText("k线");
			tv_btnzj.setText("明细");
			tv_btnyb.setText("分价");
			tv_btnmore.setText("交易");
			
			tv_btnpm.setTextColor(Color.parseColor("#FFFFFF"));
			tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
			tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
			
			btnpm.setImageDrawable(getResources().getDrawable(R.drawable.btnzs_new_p));
			btnzx.setImageDrawable(getResources().getDrawable(R.drawable.btnkx_new_n));
			btnzj.setImageDrawable(getResources().getDrawable(R.drawable.btnmx_new_n));
			btnyb.setImageDrawable(getResources().getDrawable(R.drawable.btnfj_new_n));
			btnmore.setImageDrawable(getResources().getDrawable(R.drawable.btnjy_new_n));
			
			
		}else if (this instanceof BlogActivity||this instanceof F10Activity ||
				this instanceof JYDetailActivityWeb
                ) {
            // BlogActivity, F10Activity and JYDetailActivityWeb mark 交易 (btnmore).
            LogUtils.d("menub","设置微博或F10二级主菜单");
            tv_btnpm.setText("走势");
            tv_btnzx.setText("k线");
            tv_btnzj.setText("明细");
            tv_btnyb.setText("分价");
            tv_btnmore.setText("交易");
            
            tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
    		tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
    		tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
    		tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
    		tv_btnmore.setTextColor(Color.parseColor("#FFFFFF"));
    		
    		btnpm.setImageDrawable(getResources().getDrawable(R.drawable.btnzs_new_n));
			btnzx.setImageDrawable(getResources().getDrawable(R.drawable.btnkx_new_n));
			btnzj.setImageDrawable(getResources().getDrawable(R.drawable.btnmx_new_n));
			btnyb.setImageDrawable(getResources().getDrawable(R.drawable.btnfj_new_n));
			btnmore.setImageDrawable(getResources().getDrawable(R.drawable.btnjy_new_p));
			
        } 
		else if( this instanceof SingleGoodsF10Activity||
				this instanceof SingleGoodsNewsActivity) {
          // SingleGoodsF10Activity and SingleGoodsNewsActivity mark 分价 (btnyb).
          tv_btnpm.setText("走势");
          tv_btnzx.setText("k线");
          tv_btnzj.setText("明细");
          tv_btnyb.setText("分价");
          tv_btnmore.setText("交易");
          
          tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
          tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
          tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
          tv_btnyb.setTextColor(Color.parseColor("#FFFFFF"));
          tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
          
          btnpm.setImageDrawable(getResources().getDrawable(R.drawable.btnzs_new_n));
			btnzx.setImageDrawable(getResources().getDrawable(R.drawable.btnkx_new_n));
			btnzj.setImageDrawable(getResources().getDrawable(R.drawable.btnmx_new_n));
			btnyb.setImageDrawable(getResources().getDrawable(R.drawable.btnfj_new_p));
			btnmore.setImageDrawable(getResources().getDrawable(R.drawable.btnjy_new_n));
          
      }else if( this instanceof DetailActivity) {
          // DetailActivity marks 明细 (btnzj).
          tv_btnpm.setText("走势");
          tv_btnzx.setText("k线");
          tv_btnzj.setText("明细");
          tv_btnyb.setText("分价");
          tv_btnmore.setText("交易");
          
         tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
         tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
         tv_btnzj.setTextColor(Color.parseColor("#FFFFFF"));
         tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
         tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
         
         btnpm.setImageDrawable(getResources().getDrawable(R.drawable.btnzs_new_n));
			btnzx.setImageDrawable(getResources().getDrawable(R.drawable.btnkx_new_n));
			btnzj.setImageDrawable(getResources().getDrawable(R.drawable.btnmx_new_p));
			btnyb.setImageDrawable(getResources().getDrawable(R.drawable.btnfj_new_n));
			btnmore.setImageDrawable(getResources().getDrawable(R.drawable.btnjy_new_n));
     }else if( this instanceof SingleGoodsChiCangActivity) {
          tv_btnpm.setText("走势");
          tv_btnzx.setText("k线");
          tv_btnzj.setText("明细");
          tv_btnyb.setText("分价");
          tv_btnmore.setText("交易");
          
          tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
          tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
          tv_btnzj.setTextColor(Color.parseColor("#FFFFFF"));
          tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
          tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
          
          btnpm.setImageDrawable(getResources().getDrawable(R.drawable.btnzs_new_n));
			btnzx.setImageDrawable(getResources().getDrawable(R.drawable.btnkx_new_n));
			btnzj.setImageDrawable(getResources().getDrawable(R.drawable.btnmx_new_p));
			btnyb.setImageDrawable(getResources().getDrawable(R.drawable.btnfj_new_n));
			btnmore.setImageDrawable(getResources().getDrawable(R.drawable.btnjy_new_n));
      }
		
		// Takes over the tab currently shared in currentID, so a first-level page opened from a
		// tab keeps that tab highlighted through changeMenuBg.
		whichmenubtnispressed = SystemMenuBasicActivityEventImpl.currentID;
		changeMenuBg();

		// Must run before the sizing below, because pmd is only assigned there, and only when
		// isshowpmd is 1.
		initcommonpmd();
		if (isshowpmd == 1){
			// The marquee spans the full screen width at the marquee text height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utility.screenWidth, PmdTextView.heightPmdText);
			pmd.setLayoutParams(params);
		}
		
	}
	
	@Override
	public void setViewProperty2() {
		
		// Applies day or night styling after the views have been bound.
		changeNightMode();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	
	/**
	 * Binds the marquee and its two clickable halves only in mode 1, which by now also covers a
	 * layout chosen with mode 2. The marquee itself is left hidden.
	 */
	public void initcommonpmd(){
		if (isshowpmd == 1){
			pmd = (RelativeLayout) viewHashMapObj.get("pmd");
			pmd.setVisibility(View.GONE);
			pmdLeftLayout = (RelativeLayout) viewHashMapObj.get("pmdLeftLayout");
			pmdRightLayout = (RelativeLayout) viewHashMapObj.get("pmdRightLayout");
			
			pmdLeftLayout.setOnClickListener(pmdListener);
			pmdRightLayout.setOnClickListener(pmdListener);

			pmd.setVisibility(View.GONE);

		}
    	
	}

	
	/**
	 *  跑马灯点击事件监听
	 */
	private View.OnClickListener pmdListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(WxUtil.isShowShareLayout(SystemMenuBasicActivity.this)){//如果分享界面显示，则点击界面为点击分享界面的背影
				return;
			}
			
			// While the K-line page shows its own menu, taps on the marquee are ignored.
			if((SystemMenuBasicActivity.this instanceof KLImageActivity)
					&&(((KLImageActivity)SystemMenuBasicActivity.this).isShowMenu())){
				return;
			}
			
			// The right half switches to the second set of index values below. Any other view id,
			// such as the left half, keeps the first set.
			int viewId = v.getId();
			String tempInnerCode = "2318";
			String tempStockCode = "000001";
			String tempName = "上证指数";
			String tempMark = "3";
			if(viewId == R.id.pmdRightLayout){
				tempInnerCode = "2185";
				tempStockCode = "399001";
				tempName = "深证成指 ";
				tempMark = "4";
			}

			// Tags the jump origin and finishes the activities tracked by ChangeStockTool, then
			// opens the index chart with a request context marked for refresh.
			ChangeStockTool.getInstance().setFromActivityTag(8);
			ChangeStockTool.getInstance().FinishActivitys();

			ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_ZS,tempInnerCode, tempStockCode, tempName, tempMark);
			contxt.setNeedRefresh(true);
			moveNextActivity(DPRTImageActivity.class, contxt, Utility.DEFAULT_MOVETYEP);
		}
	};

	/**
	 *  交易按钮点击事件监听
	 */
	View.OnClickListener btnLintener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			try {
				// The cast runs only when this is a StockRTImageActivity, because ||
				// short-circuits. On that page, a tap is ignored while its menu is shown. Any
				// exception is printed and dropped.
				if (view.getId() == R.id.trade && (!(SystemMenuBasicActivity.this instanceof StockRTImageActivity)
						|| !((StockRTImageActivity) SystemMenuBasicActivity.this).isShowMenu())) {
					showDialog();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	@Override
	public String SetViewOnClickListener() {
		if (isCeyuehai)
		{
			return "btnzx,btnpm,btnzj,btnyb,btnmore";
		}
		else
		{
			return "btnzx,btnpm,btnzj,btnyb,btnmore,back,search";
		}
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {

		return null;
	}

	/**
	 * Fixed answers to framework queries: no event handler from this class, receivers registered,
	 * service bound, and not the main activity.
	 */
	@Override
	public boolean isRegisterReceiver() {

		return true;
	}

	@Override
	public boolean isNeedBindService(){
		
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	
	@Override
	protected void onStop(){
		super.onStop();
		LogUtils.d("menub","onStop()");
	}
	
	//主菜单界面设置
	private void setImageButtonHeight(int i) {
		// 按钮宽度为widthBottomMenuButton * 5 / i
		mainmenu = (LinearLayout) findViewById(R.id.mainmenu);
		btnzhuye = (ImageView)findViewById(R.id.btnzhuye);
		btnhangqing = (ImageView)findViewById(R.id.btnhangqing);
		btnzixuan = (ImageView)findViewById(R.id.btnzixuan);
		btnzhiboketang = (ImageView)findViewById(R.id.btnzhiboketang);
		btnjiaoyi = (ImageView)findViewById(R.id.btnjiaoyi);
		btnzhuye = (ImageView)findViewById(R.id.btnzhuye);
		
		
		// Sizing happens only when the mainmenu container exists. All five buttons then share one
		// LayoutParams instance; for example, a base width of 144 with i = 5 gives each button
		// 144.
		if (mainmenu != null) {
			LinearLayout.LayoutParams menubgParams = (LinearLayout.LayoutParams) mainmenu
					.getLayoutParams();
			menubgParams.height = Utility.heightBottomMenuButton;
			mainmenu.setLayoutParams(menubgParams);
			RelativeLayout.LayoutParams menuButtonParams = (RelativeLayout.LayoutParams) btnzhuye
					.getLayoutParams();
			menuButtonParams.width = Utility.widthBottomMenuButton * 5
					/ i;
			menuButtonParams.height = Utility.heightBottomMenuButton;
			btnzhuye.setLayoutParams(menuButtonParams);
			btnhangqing.setLayoutParams(menuButtonParams);
			btnzixuan.setLayoutParams(menuButtonParams);
			btnzhiboketang.setLayoutParams(menuButtonParams);
			btnjiaoyi.setLayoutParams(menuButtonParams);
		}
		// The listeners point to this activity's onClick, which opens the matching first-level
		// page.
		btnzhuye.setOnClickListener(this);
		btnhangqing.setOnClickListener(this);
		btnzixuan.setOnClickListener(this);
		btnzhiboketang.setOnClickListener(this);
		btnjiaoyi.setOnClickListener(this);
	}
	/**
	 * super.onClick runs first. Each of the five mainmenu buttons then opens its first-level
	 * activity with no request context, and other ids are handled only by super.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		 case R.id.btnzhuye:
			moveNextActivity(MainActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btnhangqing:
			moveNextActivity(StockRankingHomeActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btnzixuan:
			moveNextActivity(GridActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btnzhiboketang:
			
			moveNextActivity(ZBKTWebActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		case R.id.btnjiaoyi:

			moveNextActivity(JYActivityWeb.class, null,
					Utility.DEFAULT_MOVETYEP);


			break;
			
		}
	}
	@Override
	public void onResume(){
		super.onResume();
		// Only first-level pages get the mainmenu sizing and listeners.
		if (isFirstMenu()) {
			setImageButtonHeight(5);
		}
		// Publishes this page's tab back to the shared currentID, so the shared value matches this
		// page again after pages opened from here changed it.
		SystemMenuBasicActivityEventImpl.currentID = whichmenubtnispressed;
		// StockRTImageActivity skips the restore here. For that page, onRestart is the only path
		// to changeMenuBgreturn.
		if (!(this instanceof StockRTImageActivity))
		changeMenuBgreturn();
		LogUtils.d("menub","onResume()");
		
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	@Override
	protected void onRestart(){
		super.onRestart();
		LogUtils.d("menub","onRestart()");
		// Restores the menu when the activity comes back from the stopped state, before onStart
		// and onResume run.
		changeMenuBgreturn();
	}
	@Override
	protected void onStart(){
		super.onStart();
		LogUtils.d("menub","onStart()");
		
	}
	
	/**
	 * Hands the second-level restore to the event handler by method name, passing this activity
	 * and viewHashMapObj in the parameter map. The new View only fills the view argument. Any
	 * exception is dropped, leaving the menu as it was.
	 */
	private void setMenuBgReturn() {
		LogUtils.d("menub","子Activity返回设置二级导航菜单whichmenubtnispressed" + whichmenubtnispressed);

		View v = new View(this);
		String methodName = "setMenuBgReturn";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("activity", this);
		param.put("viewHashMapObj",viewHashMapObj);

		LogUtils.d("menutrace","SystemMenuBasicActivity.setMenuBgReturn()-->SystemMenuBasicActivityEventImpl.setMenuBgReturn()");

		try {
			eventHandlerProxy(v, methodName, param, getEventHandlerInterface());					
		} catch (Exception e) {
		}
	}
	
	/**
	 * The five buttons share one LayoutParams instance, so a later change to it affects every
	 * button. Example: a base width of 144 with p = 5 gives 144 each, while p = 4 gives 144 * 5 /
	 * 4 = 180 and hides btnmore. p must not be 0. Nothing happens when menubg was not bound.
	 */
	private void setImageButtonTo56(int p) {
		
		// 按钮宽度为widthBottomMenuButton * 5 / p，p为4时隐藏btnmore
		if (menubg != null) {
			LinearLayout.LayoutParams menubgParams = (LinearLayout.LayoutParams) menubg
					.getLayoutParams();
			menubgParams.height = Utility.heightBottomMenuButton;
			menubg.setLayoutParams(menubgParams);
			RelativeLayout.LayoutParams menuButtonParams = (RelativeLayout.LayoutParams) btnzx
					.getLayoutParams();
			menuButtonParams.width = Utility.widthBottomMenuButton * 5
					/ p;
			menuButtonParams.height = Utility.heightBottomMenuButton;
			btnzx.setLayoutParams(menuButtonParams);
			btnpm.setLayoutParams(menuButtonParams);
			btnzj.setLayoutParams(menuButtonParams);
			btnyb.setLayoutParams(menuButtonParams);
			btnmore.setLayoutParams(menuButtonParams);
			if (p==4) {
				btnmore.setVisibility(View.GONE);
			}else {
				btnmore.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * True for the classes listed here, which use the relabelled second-level menu. changeMenuBg
	 * skips them, and changeMenuBgreturn delegates them to the event handler.
	 */
	public boolean isChildMenu() {
		if (this instanceof StockRTImageActivity||
			this instanceof KLImageActivity ||this instanceof DetailActivity ||
			this instanceof PriceActivity||this instanceof JYDetailActivityWeb ||
			this instanceof F10Activity||this instanceof BlogActivity ||
			this instanceof SingleGoodsNewsActivity||this instanceof RealTimeNewsActivity ||
			this instanceof NewsContentActivity||this instanceof SingleGoodsF10Activity 
			||this instanceof StockChengFenActivity
			||this instanceof SingleGoodsChiCangActivity){
			    
			    return true;
		} else
			return false;
	}
	
	/**
	 * Pages in either branch get the mainmenu sizing in onResume. Splitting the check into two
	 * branches does not change the result.
	 */
	public boolean isFirstMenu() {
		if (this instanceof StockRankingHomeActivity ||this instanceof GridActivity ||
		    this instanceof ZBKTWebActivity ||this instanceof JYActivityWeb ||
		    this instanceof NewsCLHActivity ) {
		    return true;
		}
		else if (this instanceof TradeHomeActivity||this instanceof NewsActivity
				||this instanceof EarningsRankingWebActivity||this instanceof AccountSetActivity
					) {
			return true;
		}
		else {
			return false;
		}
	}
	
	@Override
	public void clearData()
	{
		
	}
	//夜间模式广播接收器
    public class ExitReceiver extends BroadcastReceiver
    {

		/**
		 * A missing msg extra is treated as empty, so equalsIgnoreCase is never called on null.
		 * Only the night-mode message triggers a restyle, and a failure is printed rather than
		 * thrown.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = "";
			if (intent.getStringExtra("msg") != null) {
				msg = intent.getStringExtra("msg");
			}
			
			if (msg.equalsIgnoreCase(NIGHTMODEBROADCAST)) {
				try {
					changeNightMode();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
          
    }
    
    public void changeNightMode() {
    	try {
    		// Reads the saved mode first. The branch below then tests Utility.DAYNIGHT_MODE.
    		SharedPreferencesManager.readDayNightMode(this);
    		
    		// The root content view, whose background follows the mode.
    		ViewGroup content = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
    		
    		// -1 selects the yj_ night resources and hides the shadow. Any other value selects the
    		// day resources and shows the shadow. Each view is null-checked because the chosen
    		// layout may lack the top bar or some of its controls.
    		if (Utility.DAYNIGHT_MODE == -1) {
    			
    			if (topbarbg != null) {
					topbarbg.setBackgroundResource(R.drawable.yj_topbarback);
				}
				
				if (toptext != null) {
					toptext.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
				}
				if (topStockTextView != null) {
					topStockTextView.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
				}
				if (search != null) {
					search.setBackgroundResource(R.drawable.yj_search);
				}
				if (tradeImageView != null) {
					tradeImageView.setBackgroundResource(R.drawable.yj_trade);
				}
			    if (backBtn != null) {
					backBtn.setBackgroundResource(R.drawable.yj_back);
				}
			    if (content != null) {
					content.setBackgroundResource(R.color.color_yj_bg);
				}
			    if (shadow_view != null) {
			    	shadow_view.setVisibility(View.GONE);
				}
			    // A subclass hook for extra night-only work, called after the common views are
			    // restyled. dayModeScene plays the same role for day mode.
			    nightModeScene();
			}else {

				if (topbarbg != null) {
					topbarbg.setBackgroundResource(R.drawable.topbarback);
				}
				
				if (toptext != null) {
					toptext.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
				}
				if (topStockTextView != null) {
					topStockTextView.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
				}
				if (search != null) {
					search.setBackgroundResource(R.drawable.search);
				}
				if (tradeImageView != null) {
					tradeImageView.setBackgroundResource(R.drawable.trade);
				}
				if (backBtn != null) {
					backBtn.setBackgroundResource(R.drawable.back);
				}
				
				if (content != null) {
					content.setBackgroundResource(R.color.color_normal_bg);
				}
				if (shadow_view != null) {
					shadow_view.setVisibility(View.VISIBLE);
				}
				
				dayModeScene();
			}
		} catch (Exception e) {
			// A failure is printed, and any view not yet restyled keeps its previous look.
			e.printStackTrace();
		}
	}
    
    /**
     * 发送夜间模式通知
     */
    public void sendNightMode(){
    	// Every activity with a registered ExitReceiver reacts to this broadcast, including this
    	// one.
    	Intent intent = new Intent().setAction("com.talrilia.action.MY_ACTION");
    	intent.putExtra("msg",NIGHTMODEBROADCAST);
    	sendBroadcast(intent);
    }
    
    /**
     * 夜间模式情况下额外需要处理的事件
     */
    public void nightModeScene(){
    }
    
    /**
     * 白天模式情况下额外需要处理的事件
     */
    public void dayModeScene(){
    }
  //交易弹出窗口
    private void showDialog(){
		
		// 友盟统计 start
		MobclickAgent.onEvent(this, getString(R.string.hx_futures_fast_trade_button));
		// 友盟统计 End
		
		if(MyBrokerManager.readMyBrokerData(this).size() > 0){
			// With at least one saved broker, the dialog offers to dial the default broker's first
			// number.
			try{
				//拨号逻辑
				//获取默认的开户信息
				String phoneName = MyBrokerManager.getDefaultBrokerName();
				String phoneNumber = MyBrokerManager.getDefaultCallNumber();
				// Only the part before the first slash is kept, so "A/B" becomes "A". A number
				// without a slash is used whole.
				if (phoneNumber.contains("/")) {
					phoneNumber = phoneNumber.subSequence(0, phoneNumber.indexOf("/")).toString();//取第一个联系电话
				}
				
				if(builder == null)
					builder = new AlertDialog.Builder(this);
				StringBuffer sbf = new StringBuffer();
				sbf.append("将为您自动拨号至").append(phoneName)
				.append("，电话号码：")
				.append(phoneNumber);
				
				builder.setMessage(sbf.toString());
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//拨号
						String phoneNumber = MyBrokerManager.getDefaultCallNumber();
						// The number is read again when the button is tapped and trimmed the same
						// way, so it reflects the default at that moment.
						if (phoneNumber.contains("/")) {
							phoneNumber = phoneNumber.subSequence(0, phoneNumber.indexOf("/")).toString();//取第一个联系电话
						}
						// ACTION_DIAL opens the dialer with the number filled in. The user still
						// places the call.
						Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ phoneNumber));
						startActivity(intent);
						
						// 友盟统计 start
						MobclickAgent.onEvent(SystemMenuBasicActivity.this, getString(R.string.hx_futures_dial));
						// 友盟统计 End
						dialog.dismiss();
					}
				});

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// Failures while building or showing the dialog are dropped without a message.
				builder.create().show();
			
			}catch (Exception e){
			}
		}else{
			// With no saved broker, the dialog instead offers to open TradeHomeActivity so the
			// user can set one up.
			try {
				if(builder == null)
					builder = new AlertDialog.Builder(this);
				builder.setMessage("您还未设置过委托交易，是否现在设置？");
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//跳转到交易设置页面
						moveNextActivity(TradeHomeActivity.class, null, Utility.DEFAULT_MOVETYEP);
						dialog.dismiss();
					}
				});

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			} catch (Exception e) {
			}
		}
	}

}

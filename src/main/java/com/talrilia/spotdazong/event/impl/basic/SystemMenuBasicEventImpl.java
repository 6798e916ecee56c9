/*
 * Handles two kinds of server replies for a screen with a bottom menu, and keeps that screen's
 * second-level menu in step with the current activity. onDataRefeshHandle takes a map of views and
 * a request id. A login reply stores the user in Utility.userinfo and navigates, and a
 * market-index reply paints price text views. setMenuBgReturn and setMenuBg share the activity and
 * menuviewHashMapObj fields, so setMenuBg must run before the submenu is read from that map. The
 * highlighted button is chosen only by the runtime class of the activity.
 */
package com.talrilia.spotdazong.event.impl.basic;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.DPRTImageActivity;
import com.talrilia.spotdazong.DetailActivity;
import com.talrilia.spotdazong.GridActivity;
import com.talrilia.spotdazong.JYDetailActivityWeb;
import com.talrilia.spotdazong.KLImageActivity;
import com.talrilia.spotdazong.LoginMobActivity;
import com.talrilia.spotdazong.NewsContentActivity;
import com.talrilia.spotdazong.PriceActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.RealTimeNewsActivity;
import com.talrilia.spotdazong.StockRTImageActivity;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.data.resolver.impl.User;
import com.talrilia.spotdazong.image.basic.ImageUtil;
import com.talrilia.spotdazong.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemMenuBasicEventImpl {
	/**
	 * The five main menu buttons are read again from menuviewHashMapObj on every setMenuBg call,
	 * so they hold whatever the last map passed in contained.
	 */
	public ImageView btnpm;
	public ImageView btnzx;
	public ImageView btnzj;
	public ImageView btnyb;
	public ImageView btnmore;
	public  ImageView subbtnzjll;
	public  ImageView subbtnyyg;
	public  ImageView subbtnsz;
	public  ImageView subbtnpm;
	public  ImageView subbtnzx;
	public  ImageView subbtnzj;
	public  ImageView subbtnyb;
	public  ImageView subbtnnews;
	public  ImageView subbtnwtfk;
	
	/**
	 * Overwritten from the map key "activity" on each login reply and each setMenuBgReturn call;
	 * setMenuBg relies on it already being set.
	 */
	SystemMenuBasicActivity activity;
	public LinearLayout submenu,subrowLayout1,subrowLayout2,rowLayout;
	/**
	 * Inner map stored under "viewHashMapObj"; setMenuBg fills it and setMenuBgReturn then reads
	 * "submenu" from it.
	 */
	public HashMap<String, Object> menuviewHashMapObj;
	private List<StockDataContext> tempList = new ArrayList<StockDataContext>();
	/**
	 * Does nothing when resultList is null or when requestID is neither COMMAND_LOGIN nor
	 * COMMAND_PMD_MARK.
	 */
	public void onDataRefeshHandle(HashMap<String, Object> view, int requestID, int state,ArrayList<?> resultList, boolean isGZ) {
		if(resultList!=null){
			if(requestID==R.string.COMMAND_LOGIN){
				activity = (SystemMenuBasicActivity)view.get("activity");
				LogUtils.d("SystemMenuBasicEventImpl","" + activity.toString()+"...") ;
				// Only the first element is read and it must be a User; an empty list is ignored.
				if(resultList.size()==0){
					return;
				}
				User userinfoTemp=(User)resultList.get(0);
				// The shared static user is replaced before its state is checked, so a failed
				// login (state -1) or any other state also overwrites it.
				Utility.userinfo=userinfoTemp;
				// State 1 opens the watch-list grid, and -1 returns to the login screen with a
				// toast; any other state only updates Utility.userinfo.
				if(Utility.userinfo.getState()==1){
					LogUtils.d("SystemMenuBasicEventImpl","登录成功！跳转到我的自选") ;
					// No navigation happens when the grid activity is already the one showing.
					if(!(activity instanceof GridActivity)){
					// The follow-up request carries the user id, name, token and both cookies just
					// stored, with COMMAND_GET_MYGOODS as its id.
					activity.moveNextActivity( GridActivity.class,
							SystemRequestCommand.getMyGoodsListRequestContext(
								R.string.COMMAND_GET_MYGOODS, Utility.userinfo.getUserid(),
								Utility.userinfo.getUsername(), Utility.userinfo.getUsertoken(),
								Utility.userinfo.getSnapCookie(),Utility.userinfo.getLoginStateCookie()), Utility.DEFAULT_MOVETYEP);
					}
				}else if(Utility.userinfo.getState()==-1){
					LogUtils.d("SystemMenuBasicEventImpl","登录失败！跳转到登录界面") ;
					activity.moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
					Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
				}
				
			}else if(requestID==R.string.COMMAND_PMD_MARK){//循环设置大盘指数
				// Unchecked cast: each element must be a StockDataContext, or the get below throws
				// ClassCastException.
				tempList= (List<StockDataContext>) resultList;
				for(int ii=0;ii< tempList.size();ii++){
					StockDataContext sdc=tempList.get(ii);
					// Attribute 2 is used as the stock code and attribute 4 as the price, both as
					// strings.
					String stockCode = sdc.getAttributeByID(2);
					String price = sdc.getAttributeByID(4);
					// Only code "000001" goes to the H views, and every other entry writes the S
					// views. With several non-matching entries, the last one in the list wins.
					if(stockCode.equals("000001")){
						TextView tv_Price = (TextView)view.get("markPriceH");
						TextView tv_Rise = (TextView) view.get("markRiseH");

						// Color and display text both come from the same raw price string through
						// ImageUtil.
						tv_Price.setTextColor(ImageUtil.utilFuncGetPriceColor(price));
						tv_Price.setText(ImageUtil.utilFuncGetPriceValue(price));
						// The rise view gets only the color here; its text is left as it was.
						tv_Rise.setTextColor(ImageUtil.utilFuncGetPriceColor(price));

					}else{
						TextView tv_Price = (TextView)view.get("markPriceS");
						TextView tv_Rise = (TextView) view.get("markRiseS");
						
						tv_Price.setTextColor(ImageUtil.utilFuncGetPriceColor(price));
						tv_Price.setText(ImageUtil.utilFuncGetPriceValue(price));
						tv_Rise.setTextColor(ImageUtil.utilFuncGetPriceColor(price));

					}
				 
				}
				
			}
			
			
			
		}
		
	}
	
	
	/**
	 * 设置二级子菜单背景状态被点击
	 * @param v
	 */
	public void setMenuBgReturn(View v, HashMap<String, Object> view) {
		// Must be assigned before setMenuBg, which reads activity for findViewById and for the
		// instanceof checks.
		activity = (SystemMenuBasicActivity) view.get("activity");
 
		LogUtils.d("menub", "返回设置二级导航菜单whichmenubtnispressed" +  activity.whichmenubtnispressed) ;
			// Also loads menuviewHashMapObj from view, which the next statement depends on.
			setMenuBg(view,false);
 
			
				  submenu = (LinearLayout)menuviewHashMapObj.get("submenu"); 
				  if(submenu.getChildCount()>=0){
					  if(submenu.getRootView()!=null){
						  // Clears the submenu's children and then hides it with GONE, so it takes
						  // no layout space.
						  submenu.removeAllViews();
					  }
					  submenu.setVisibility(View.GONE);
				  }
				  
 
		}
 

	/**
	 * 设置二级子菜单背景状态
	 * @param view
	 * @param isSetAllN
	 */
	@SuppressWarnings("unchecked")
	private void setMenuBg(HashMap<String, Object> view,boolean isSetAllN ) {
		// Requires view to hold another HashMap under "viewHashMapObj", with ImageViews under
		// btnzx, btnpm, btnzj, btnyb and btnmore.
		menuviewHashMapObj = (HashMap<String, Object>)view.get("viewHashMapObj");
		btnzx = (ImageView)menuviewHashMapObj.get("btnzx");
		btnpm = (ImageView)menuviewHashMapObj.get("btnpm");
		btnzj = (ImageView)menuviewHashMapObj.get("btnzj");
		btnyb = (ImageView)menuviewHashMapObj.get("btnyb");
		btnmore = (ImageView)menuviewHashMapObj.get("btnmore");
 
		 // Labels are looked up in the activity's own layout and reset on every call, whichever
		 // branch runs below.
		 TextView tv_btnpm = (TextView) activity.findViewById(R.id.tv_btnpm);
		 TextView tv_btnzx = (TextView) activity.findViewById(R.id.tv_btnzx);
		 TextView tv_btnzj = (TextView) activity.findViewById(R.id.tv_btnzj);
		 TextView tv_btnyb = (TextView) activity.findViewById(R.id.tv_btnyb);
		 TextView tv_btnmore = (TextView) activity.findViewById(R.id.tv_btnmore);
		 tv_btnpm.setText("走势");
		 tv_btnzx.setText("k线");
		 tv_btnzj.setText("明细"); 
		 tv_btnyb.setText("分价");
		 tv_btnmore.setText("交易");
		
 
			// The active button gets its _p drawable and white text, and the others get _n
			// drawables and grey #a8a7a7 text. The time-share, K-line and index image activities
			// all highlight btnpm.
			if(activity instanceof StockRTImageActivity||activity instanceof KLImageActivity||activity instanceof DPRTImageActivity){
			     LogUtils.d("menub", "设置个股分时二级主菜单") ;
				btnpm.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnzs_new_p));
				btnzx.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnkx_new_n));
				btnzj.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnmx_new_n));
				btnyb.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnfj_new_n));
				btnmore.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnjy_new_n));
				
				tv_btnpm.setTextColor(Color.parseColor("#FFFFFF"));
				tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
				tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
			
				
			}
			else if(activity instanceof DetailActivity){
						btnpm.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnzs_new_n));
						btnzx.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnkx_new_n));
						btnzj.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnmx_new_p));
						btnyb.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnfj_new_n));
						btnmore.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnjy_new_n));
						
						tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
						tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
						tv_btnzj.setTextColor(Color.parseColor("#FFFFFF"));
						tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
						tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
				 
			}else if(activity instanceof  PriceActivity){
					btnpm.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnzs_new_n));
					btnzx.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnkx_new_n));
					btnzj.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnmx_new_n));
					btnyb.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnfj_new_p));
					btnmore.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnjy_new_n));
					
					tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
					tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
					tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
					tv_btnyb.setTextColor(Color.parseColor("#FFFFFF"));
					tv_btnmore.setTextColor(Color.parseColor("#a8a7a7"));
			}else if(activity instanceof JYDetailActivityWeb){
					btnpm.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnzs_new_n));
					btnzx.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnkx_new_n));
					btnzj.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnmx_new_n));
					btnyb.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnfj_new_n));
					btnmore.setImageDrawable(activity.getResources().getDrawable(R.drawable.btnjy_new_p));
					
					tv_btnpm.setTextColor(Color.parseColor("#a8a7a7"));
					tv_btnzx.setTextColor(Color.parseColor("#a8a7a7"));
					tv_btnzj.setTextColor(Color.parseColor("#a8a7a7"));
					tv_btnyb.setTextColor(Color.parseColor("#a8a7a7"));
					tv_btnmore.setTextColor(Color.parseColor("#FFFFFF"));
				
				 
			}else if(activity instanceof NewsContentActivity){
				// 资讯页面不高亮任何菜单
 
			}else if(activity instanceof RealTimeNewsActivity){
				// 实时新闻页面不高亮任何菜单
			}																 
	}
}

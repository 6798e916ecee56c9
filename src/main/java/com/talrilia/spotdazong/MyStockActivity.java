/*
 * Shows the user's watchlist as a single-tab TabHost screen whose list is backed by the shared
 * static mystockdatalist. setViewsProperty sets base-class flags and column state, calls the base
 * setup, then wires the sync button and the list adapter. Clicks go to the handler from
 * EventInterfaceFactory. Each onResume queues a multi-snapshot request for the stored recent
 * codes, unless Utility.isGetGoodsBoo asks to skip it once. The sync button either starts a server
 * sync for a logged-in user or closes this screen and opens the login screen.
 */
package com.talrilia.spotdazong;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.SystemTabHostBasicActivity;
import com.talrilia.spotdazong.activity.basic.TabHostProperty;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.entity.MyStockManager;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.event.impl.MyStockEventImpl;
import com.talrilia.spotdazong.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyStockActivity extends SystemTabHostBasicActivity {

	/**
	 * Static, so every instance of this screen and its adapter share the same rows.
	 */
	public static ArrayList<StockDataContext> mystockdatalist = new ArrayList<StockDataContext>();
	private TabHost tabHost = null;

	public MyStockAdapter mystockadapter;
	private ImageButton mystocksyn;
	private Button back;
	private ListView mystocklist;
	@Override
	public String setLayoutName() {
		// Sets the base-class flags, then uses the base layout name unchanged.
		isshowpmd=1;
		LayoutNameId = 3;
		return super.setLayoutName();
	}
	public void setViewsProperty() {
		this.isneedchangemenubg=true;
		this.isNeedFling=1;
		this.isneedgetnewtype=0;
		// Column state is set up before the base class sets up the views.
		MyStockEventImpl.initColumn();
		super.setViewsProperty();	
		tabHost = (TabHost) viewHashMapObj.get("tabhost");
		((TextView) viewHashMapObj.get("toptext")).setText(R.string.mystock);	
		mystocksyn = (ImageButton) viewHashMapObj.get("mystocksyn");
		// State 1 marks a logged-in user, so the button shows the server-sync icon. Any other
		// state, or no user at all, gets the local icon.
		if (Utility.userinfo!=null) {
			if (Utility.userinfo.getState() == 1) {
				mystocksyn.setBackgroundResource(R.drawable.syntoservice);
			} else {
				mystocksyn.setBackgroundResource(R.drawable.syntolocal);
			}
		}else{
			mystocksyn.setBackgroundResource(R.drawable.syntolocal);
		}
		mystocksyn.setOnClickListener(synListener);	
		mystocklist = (ListView) this.listViewHashMap.get("mystocklist");
		mystockadapter = new MyStockAdapter(this,mystockdatalist,mystocklist);
		mystocklist.setAdapter(mystockadapter);
	}
	public String SetViewOnClickListener() {
		return "btnzx,btnpm,back,search,mystockedit";
	}
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return (EventInterfaceFactory.getMyStockInterface());
	}
	/**
	 * A single tab made of the list id, the content id and its label.
	 */
	public ArrayList<TabHostProperty> getTabHostPropertyArrayList() {
		TabHostProperty mystockTab = new TabHostProperty("mystocklist", "mystockcontent","自选");
		ArrayList<TabHostProperty> tabProArraList = new ArrayList<TabHostProperty>();
		tabProArraList.add(mystockTab);
		return tabProArraList;
	}
	public String getListViewLayOutName() {
		return "mystockcontent_layout";
	}
	
	/**
	 * Walks the TabWidget held in the TabHost's first LinearLayout. The label at index tabId gets
	 * the highlight colour and all the others turn white. Each tab indicator must be a
	 * LinearLayout whose first child is a TextView, or the casts fail.
	 */
	public void changeTab(int tabId) {
		LinearLayout ll = (LinearLayout) tabHost.getChildAt(0);
		TabWidget tw = (TabWidget) ll.getChildAt(0);
		int tabCount = tw.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			LinearLayout rl = (LinearLayout) tw.getChildAt(i);
			TextView tv = (TextView) rl.getChildAt(0);
			// R.color values are resource ids, not colour values, so they are resolved before
			// being passed to setTextColor.
			int color = R.color.white;
			if (i == tabId)
				color = R.color.color_topitem_stockranking;
			tv.setTextColor(getResources().getColor(color));
		}
		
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
	public int setListViewheight(){
		// The middle area minus the tab bar, the name bar, the top blank strip and 4 more pixels.
		// For example, 600-60-40-10-4 gives 486.
		int Height = Utility.heightmiddlearea - Utility.heightTab - Utility.heightTabHostNameBar - Utility.heightTabHostTopBlackBlank-4;
		return Height;
	}
	/**
	 * A user who is missing or has a state other than 1 leaves this screen for login with
	 * loginType 1. A tap by a logged-in user does nothing.
	 */
	public View.OnClickListener loginListener = new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			if (Utility.userinfo!=null) {
				if (Utility.userinfo.getState() != 1) {
					MyStockActivity.this.finish();
					MyStockActivity.this.moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
					Utility.loginType=1;
				}
			}else {
				MyStockActivity.this.finish();
				MyStockActivity.this.moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
				Utility.loginType=1;
			}
			
		}
    	
    };
    
    public View.OnClickListener synListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if (Utility.userinfo!=null) {
				// A logged-in user with no sync under way gets dialog 1 and a sync of the stored
				// codes. isSyn then blocks repeat taps until MyStockEditActivity.onResume clears
				// it.
				if (Utility.userinfo.getState() == 1 && !Utility.isSyn) {
					showDialog(1);
					MyStockManager.synMyStock(MyStockActivity.this, Utility.shareStockRecent);
					
					LogUtils.d("mystocksyn", "innercode=" + Utility.getStockRecent(Utility.shareStockRecent));
					Utility.isSyn = true;
				}else if (Utility.userinfo.getState() != 1) {
					MyStockActivity.this.finish();
					MyStockActivity.this.moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
					Utility.loginType=1;
				}
			}else {
				MyStockActivity.this.finish();
				MyStockActivity.this.moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
				Utility.loginType=1;
			}			
		}
    	
    }; 
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		this.showDialog(0);
		setArrow();
		// isGetGoodsBoo skips the request for one resume and is then cleared, so the next resume
		// requests again.
		if(!Utility.isGetGoodsBoo)
		{
			// The request carries the stored recent codes as one comma-joined string.
			ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
			contxt.setNeedRefresh(true);
			this.addRequestToRequestCache(contxt);
		}
		else
		{
			Utility.isGetGoodsBoo = false;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Cancels any sync toast still showing when the screen pauses.
		if (MyStockEventImpl.syntoast!=null) {
			MyStockEventImpl.syntoast.cancel();
		}
	}
	 /**
	  * Hides all three sort arrows, so no column shows a sort direction after a resume.
	  */
	 private void setArrow() {
		ImageView arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		ImageView arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		ImageView arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		arrowzdf.setVisibility(View.INVISIBLE);
		arrowprice.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
	}
}

/*
 * Shows the saved-stock list inside a single-tab TabHost, backed by a static list that
 * MyStockTempAdapter wraps. setViewsProperty binds the views and sets the sync button icon from
 * the login state. onResume clears the list when isFirstRequest is set, then queues a snapshot
 * request for the stocks in shareStockRecent unless a one-shot skip flag is set. The sync button
 * runs MyStockManager.synMyStock for a user in state 1 and otherwise sends the user to
 * LoginMobActivity. onDestroy resets the static flags and clears the adapter through mHandler.
 */
package com.talrilia.spotdazong;

import android.os.Handler;
import android.os.Message;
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
import com.talrilia.spotdazong.event.impl.MyStockTempEventImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyStockTempActivity extends SystemTabHostBasicActivity {

	private TabHost tabHost = null;
	/**
	 * Static, so every instance shares it; the adapter wraps this same list, and onResume empties
	 * it when isFirstRequest is true.
	 */
	public static ArrayList<StockDataContext> mystockdatalist = new ArrayList<StockDataContext>();
	public MyStockTempAdapter mystockadapter;
	/**
	 * Set true in setViewsProperty and false in onDestroy.
	 */
	public static boolean isFirstRequest;
	private ImageButton mystocksyn;
	private ListView mystocklist;
	private Button back;

	@Override
	public String setLayoutName() {
		// Base-class fields are set before delegating, so the superclass sees them when it builds
		// the layout name.
		isshowpmd = 1;
		LayoutNameId = 3;
		return super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		isNeedFling = 1;
		isneedgetnewtype = 0;
		isFirstRequest = true;
		// Column setup and the flags run before super.setViewsProperty; the view lookups that
		// follow read maps after that call.
		MyStockTempEventImpl.initColumn();
		super.setViewsProperty();
		tabHost = (TabHost) viewHashMapObj.get("tabhost");
		TextView topTextview = (TextView)viewHashMapObj.get("toptext");
    	topTextview.setText(R.string.mystock);
    	
    	mystocksyn = (ImageButton)viewHashMapObj.get("mystocksyn");
		
		// The service-sync icon is used only for a user in state 1; a null user or any other state
		// gets the local icon.
		if(Utility.userinfo!=null){
			if(Utility.userinfo.getState()==1){
				mystocksyn.setBackgroundResource(R.drawable.syntoservice);
			}else{
				mystocksyn.setBackgroundResource(R.drawable.syntolocal);
			}
		}else{
			mystocksyn.setBackgroundResource(R.drawable.syntolocal);
		}
		mystocksyn.setOnClickListener(synListener);
		
		mystocklist = (ListView) listViewHashMap.get("mystocklist");
		// The adapter receives the static list itself, so clearing or filling mystockdatalist
		// changes what it shows.
		mystockadapter = new MyStockTempAdapter(MyStockTempActivity.this,
				mystockdatalist, mystocklist);
		mystocklist.setAdapter(mystockadapter);

	}

    @Override
    public String SetViewOnClickListener() {
       // Comma-separated names of the views that get click handling.
       return "btnzx,btnpm,back,search,mystockedit";
    }
	
	/**
	 * A user in state 1 gets no action; anyone else closes this screen, opens LoginMobActivity and
	 * sets loginType to 1.
	 */
	public View.OnClickListener loginListener = new View.OnClickListener() {

		public void onClick(View v) {

			if (Utility.userinfo != null) {
				if (Utility.userinfo.getState() == 1) {

				} else {
					finish();
					moveNextActivity(LoginMobActivity.class, null,
							Utility.DEFAULT_MOVETYEP);
					Utility.loginType = 1;
				}
			} else {
				finish();
				moveNextActivity(LoginMobActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				Utility.loginType = 1;
			}

		}
	};

	public View.OnClickListener synListener = new View.OnClickListener() {

		public void onClick(View v) {

			if (Utility.userinfo != null) {
				if (Utility.userinfo.getState() == 1) {
					// Utility.isSyn stops a second sync from starting while it stays true; the
					// progress dialog is shown before the sync call.
					if (!Utility.isSyn) {
						showDialog(1);
						MyStockManager.synMyStock(MyStockTempActivity.this,
								Utility.shareStockRecent);
						Utility.isSyn = true;
					}
				} else {
					finish();
					moveNextActivity(LoginMobActivity.class, null,
							Utility.DEFAULT_MOVETYEP);
					Utility.loginType = 1;
				}
			} else {
				finish();
				moveNextActivity(LoginMobActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				Utility.loginType = 1;
			}
		}
	};

	/**
	 * Message 0 gives the adapter a fresh empty list, leaving mystockdatalist itself untouched.
	 */
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mystockadapter != null) {
					ArrayList<StockDataContext> list = new ArrayList<StockDataContext>();
					mystockadapter.setitems(list);
					mystockadapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};
	

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getMyStockTempInterface();
	}

	@Override
	public ArrayList<TabHostProperty> getTabHostPropertyArrayList() {
		// A single tab pairs the list view name with its content layout and a label.
		TabHostProperty tabProperty = new TabHostProperty("mystocklist",
				"mystockcontent", "自选");
		ArrayList<TabHostProperty> tempArrayList = new ArrayList<TabHostProperty>();
		tempArrayList.add(tabProperty);
		return tempArrayList;
	}

	@Override
	public String getListViewLayOutName() {
		return "mystockcontent_layout";
	}

	/**
	 * Colors tab tabId with the highlight color and every other tab white; with one tab and tabId
	 * 0, that tab is highlighted.
	 */
	public void changeTab(int tabId) {
		// Assumes the TabHost's first child is a LinearLayout that holds the TabWidget, and that
		// each tab's first child is a TextView.
		LinearLayout ll = (LinearLayout) tabHost.getChildAt(0);
		TabWidget tw = (TabWidget) ll.getChildAt(0);
		int tabCount = tw.getChildCount();
		LinearLayout rl;
		TextView tv;
		for (int i = 0; i < tabCount; i++) {
			rl = (LinearLayout) tw.getChildAt(i);
			tv = (TextView) rl.getChildAt(0);
			tv.setTextColor(this.getResources().getColor(i == tabId ? R.color.color_topitem_stockranking : R.color.white));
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

	@Override
	public int setListViewheight() {
		// Subtracts the tab, name bar and top blank heights from the middle area, then 4 more.
		return (Utility.heightmiddlearea - Utility.heightTab
				- Utility.heightTabHostNameBar - Utility.heightTabHostTopBlackBlank)-4;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		setArrow();
		if(MyStockTempActivity.isFirstRequest){
			if (MyStockTempActivity.mystockdatalist.size() > 0) {
				// removeAll on the list itself empties it before new snapshot data arrives.
				MyStockTempActivity.mystockdatalist.removeAll(MyStockTempActivity.mystockdatalist);
			}
		}
		// isGetGoodsBoo skips one refresh and is reset here, so the next resume sends the request
		// again.
		if (!Utility.isGetGoodsBoo) {
			ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(
					R.string.COMMAND_LAYOUT_ZXG, (Utility.getStockRecent(Utility.shareStockRecent)), 0, 1);
			contxt.setNeedRefresh(true);
			addRequestToRequestCache(contxt);
		} else {
			Utility.isGetGoodsBoo = false;
		}

	}

	@Override
	protected void onDestroy() {
		// Clearing runs through the handler after destruction begins, and requestType is set to 1
		// for the event code.
		isFirstRequest = false;
		MyStockTempEventImpl.requestType = 1;
		mHandler.sendEmptyMessage(0);
    	super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Cancels any sync toast left showing so it does not outlive the screen.
		if (MyStockTempEventImpl.syntoast != null) {
			MyStockTempEventImpl.syntoast.cancel();
		}
	}
	
	/**
	 * Hides all three sort-direction arrows on every resume.
	 */
	private void setArrow(){
		ImageView arrowzdf=(ImageView)viewHashMapObj.get("arrowzdf");
		ImageView arrowhs=(ImageView)viewHashMapObj.get("arrowhs");
		ImageView arrowprice=(ImageView)viewHashMapObj.get("arrowprice");
		arrowzdf.setVisibility(View.INVISIBLE);
		arrowprice.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
	}
}

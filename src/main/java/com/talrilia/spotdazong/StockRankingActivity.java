/*
 * Shows a stock ranking in five tabs, each a ListView bound to its own StockRankingAdapter and
 * data list. setViewsProperty sets static fields on StockRankingEventImpl and flags inherited from
 * the superclass before calling the superclass, then looks up the tab host and lists by name and
 * attaches the adapters. The tab order comes from getTabHostPropertyArrayList and matches the
 * layout names from getListViewLayOutName. changeTab recolours the tab labels by index, and
 * onResume and onPause report to the MobclickAgent analytics library.
 */
package com.talrilia.spotdazong;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemTabHostBasicActivity;
import com.talrilia.spotdazong.activity.basic.TabHostProperty;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.event.impl.StockRankingEventImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 行情(盘面)的排行榜
 */
public class StockRankingActivity extends SystemTabHostBasicActivity{ 
	
	/**
	 * Assigned in setViewsProperty, and changeTab dereferences it.
	 */
	private TabHost tabHost = null;
	
	public ListView  stockrankinglist_hsa;
	public ListView  stockrankinglist_ha;
	public ListView  stockrankinglist_sa;
	public ListView  stockrankinglist_zx;
	public ListView  stockrankinglist_cy;
	
	public StockRankingAdapter adapter_hsa;
	public StockRankingAdapter adapter_ha;
	public StockRankingAdapter adapter_sa;
	public StockRankingAdapter adapter_zx;
	public StockRankingAdapter adapter_cy;
	
	/**
	 * Each list starts empty and is handed to the adapter with the same suffix, so every tab
	 * begins with no rows.
	 */
	public ArrayList<StockDataContext> datalist_ha = new ArrayList<StockDataContext>();
	public ArrayList<StockDataContext> datalist_sa = new ArrayList<StockDataContext>();
	public ArrayList<StockDataContext> datalist_zx = new ArrayList<StockDataContext>();
	public ArrayList<StockDataContext> datalist_cy = new ArrayList<StockDataContext>();
	public ArrayList<StockDataContext> datalist_hsa = new ArrayList<StockDataContext>();
	
	@Override
	public String setLayoutName(){
		// These inherited flags are set before the superclass resolves the layout name.
		isshowpmd = 1;
		LayoutNameId = 1;
		return super.setLayoutName();
	}
	
	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		initListViewItem();
		StockRankingEventImpl.requestBlock = 431;
		// Tab 0 is the first property in getTabHostPropertyArrayList, the 沪深A tab.
		StockRankingEventImpl.currenttab = 0;//先设置当前Tab
		StockRankingEventImpl.initColumn();
		isNeedFling = 1;
		isneedgetnewtype = 0;
		super.setViewsProperty();
		tabHost = (TabHost) viewHashMapObj.get("tabhost");
		flagStock = 1;
		((TextView) viewHashMapObj.get("toptext")).setText(R.string.stockranking);
		// These keys match the first argument of each TabHostProperty.
		stockrankinglist_hsa = (ListView) listViewHashMap.get("stockrankinglist_hsa");
		stockrankinglist_ha = (ListView) listViewHashMap.get("stockrankinglist_ha");
		stockrankinglist_sa = (ListView) listViewHashMap.get("stockrankinglist_sa");
		stockrankinglist_zx = (ListView) listViewHashMap.get("stockrankinglist_zx");
		stockrankinglist_cy = (ListView) listViewHashMap.get("stockrankinglist_cy");
				
		adapter_hsa = new StockRankingAdapter(this, datalist_hsa, stockrankinglist_hsa);
		stockrankinglist_hsa.setAdapter(adapter_hsa);
		
		adapter_ha = new StockRankingAdapter(this, datalist_ha, stockrankinglist_ha);
		stockrankinglist_ha.setAdapter(adapter_ha);
		
		adapter_sa = new StockRankingAdapter(this, datalist_sa, stockrankinglist_sa);
		stockrankinglist_sa.setAdapter(adapter_sa);
		
		adapter_zx = new StockRankingAdapter(this, datalist_zx, stockrankinglist_zx);
		stockrankinglist_zx.setAdapter(adapter_zx);
		
		adapter_cy = new StockRankingAdapter(this, datalist_cy, stockrankinglist_cy);
		stockrankinglist_cy.setAdapter(adapter_cy);
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getStockRankingInterface();
	}
	
	@Override
	public ArrayList<TabHostProperty> getTabHostPropertyArrayList() {
		
		// Each property gives a list name, a content name and a label, and its position in the
		// list (0 to 4) is the tab index used by changeTab and currenttab.
		TabHostProperty temp1 = new TabHostProperty("stockrankinglist_hsa", "stockrankingcontent_hsa", "沪深A");
		TabHostProperty temp2 = new TabHostProperty("stockrankinglist_ha", "stockrankingcontent_ha", "沪A");
		TabHostProperty temp3 = new TabHostProperty("stockrankinglist_sa", "stockrankingcontent_sa", "深A");
		TabHostProperty temp4 = new TabHostProperty("stockrankinglist_zx", "stockrankingcontent_zx", "中小");
		TabHostProperty temp5 = new TabHostProperty("stockrankinglist_cy", "stockrankingcontent_cy", "创业");
		
		ArrayList<TabHostProperty> tempArrayList = new ArrayList<TabHostProperty>();
		tempArrayList.add(temp1);
		tempArrayList.add(temp2);
		tempArrayList.add(temp3);
		tempArrayList.add(temp4);
		tempArrayList.add(temp5);
		
		return tempArrayList;
	}
		
	@Override
	public String getListViewLayOutName() {
		// Comma-separated, with one layout per tab in the same order as the tab properties.
		return "stockrankingcontent_hsa_layout,stockrankingcontent_ha_layout,stockrankingcontent_sa_layout,stockrankingcontent_zx_layout,stockrankingcontent_cy_layout";
	}
	
	/**
	 * Each tab's first child must be a TextView inside a LinearLayout.
	 */
	public void changeTab(int tabId){
		// Walks TabHost, then its first LinearLayout child, then the TabWidget, and colours the
		// label of tab tabId with color_topitem_stockranking and every other label white. For
		// example, changeTab(2) highlights 深A.
		LinearLayout ll = (LinearLayout)tabHost.getChildAt(0);//获取到所需要的第一个元素
		TabWidget tw = (TabWidget)ll.getChildAt(0);//继续获取到所需要的第一个元素
		int tabCount = tw.getChildCount();//总共有多少个Tab
		for(int i=0;i<tabCount;i++){
			LinearLayout rl = (LinearLayout)tw.getChildAt(i);//获取到第i个Tab
			TextView tv = (TextView)rl.getChildAt(0);
			// The colour resource id is resolved to a colour value before it is passed to setTextColor.
			int color = R.color.white;
			if(i == tabId){
				color = R.color.color_topitem_stockranking;
			}
			tv.setTextColor(getResources().getColor(color));
		}
	}

	@Override
	public void finish(){
		super.finish();
	}

	/**
	 * The next three overrides tell the superclass that this is not the main activity, that it
	 * registers a receiver and that it binds a service.
	 */
	@Override
	public boolean isMainActivity() {
		return false;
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
	public int setListViewheight() {
		// The list height is the middle area minus the tab, name-bar and top-blank heights, minus
		// 4 more. For example, 800 - 60 - 40 - 10 - 4 = 686, in the same units as Utility's
		// values.
		int ll = com.talrilia.spotdazong.activity.basic.Utility.heightmiddlearea 
				- com.talrilia.spotdazong.activity.basic.Utility.heightTab - com.talrilia.spotdazong.activity.basic.Utility.heightTabHostNameBar
				- com.talrilia.spotdazong.activity.basic.Utility.heightTabHostTopBlackBlank -4;
		return ll;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so the analytics library can track each
		// visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}

/*
 * Shows the market list on the shared tab-host base. It sets base-class fields, declares one tab
 * bound to the marketlist list view, and attaches a MarketAdapter over marketdatalist.
 * MarketEventImpl.initColumn runs before super.setViewsProperty builds the views. After that the
 * title, header button and list view are looked up by name, and event handling comes from
 * EventInterfaceFactory.
 */
package com.talrilia.spotdazong;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemTabHostBasicActivity;
import com.talrilia.spotdazong.activity.basic.TabHostProperty;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.event.impl.MarketEventImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MarketActivity extends SystemTabHostBasicActivity {
	
	private ListView marketlist;
	public ArrayList<StockDataContext> marketdatalist=new ArrayList<StockDataContext>();
	public MarketAdapter marketadapter;//自定义的适配器
	
	/**
	 * Sets base-class fields before returning the base's layout name.
	 */
	public String setLayoutName() {
		isshowpmd=1;
		LayoutNameId=2;
		isNeedSetBlackBlank = false;
		return super.setLayoutName();
	}
	
	public void setViewsProperty() {
		isneedchangemenubg=true;
		isNeedFling=1;
		isneedgetnewtype=0;
		//设置listview列数
		MarketEventImpl.initColumn();
		super.setViewsProperty();
		//设置头名字
		((TextView)(viewHashMapObj.get("toptext"))).setText(R.string.market);
		//列表头的设置
		Button hs=(Button)(viewHashMapObj.get("hs"));
		// The header button gets the width and font size from Utility and is relabelled for the
		// change column.
		LinearLayout.LayoutParams hsParams = (LinearLayout.LayoutParams) hs.getLayoutParams();
		hsParams.width=Utility.widthTabHostNameBarStockHS;
		hs.setLayoutParams(hsParams);
		hs.setText("涨  跌");
		hs.setTextSize(Utility.fontSizeStockListviewStockName);
		//listview初始化
		marketlist=(ListView)(listViewHashMap.get("marketlist"));
		marketadapter=new MarketAdapter(this, marketdatalist,marketlist);
		marketlist.setAdapter(marketadapter);
	}
	
	public Object setEventHandlerInterface() throws ApplicationException {
		// The base result is discarded; only the market event interface is returned.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getMarketInterface();
	}
	
	
	public ArrayList<TabHostProperty> getTabHostPropertyArrayList() {
		// One tab: list view key "marketlist", content key "marketcontent", and its title.
		TabHostProperty temp1=new TabHostProperty("marketlist","marketcontent","大盘分析");
		ArrayList<TabHostProperty> tempArrayList=new ArrayList<TabHostProperty>();
		tempArrayList.add(temp1);
		return tempArrayList;
	}
	
	@Override
	public String getListViewLayOutName() {
		return "marketcontent_layout";
	}
	
	public boolean isRegisterReceiver() {
		return true;
	}
	
	public boolean isNeedBindService() {
		return true;
	}
	
	public int setListViewheight() {
		// The list fills the middle area minus the tab name bar and a 5 px margin.
		return Utility.heightmiddlearea-Utility.heightTabHostNameBar-5;
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

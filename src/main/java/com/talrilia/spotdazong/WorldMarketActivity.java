/*
 * Shows a list of world market entries built from a comma-separated string resource. When an entry
 * is tapped, it hands a market type code to the world market event interface. setViewsProperty
 * sizes the spacer and the list, installs the click listener and fills the list. The listener then
 * builds a parameter map and dispatches it through eventHandlerProxy. Tapped positions are mapped
 * to type codes, so the order of names in the resource must match the switch in the listener.
 */
package com.talrilia.spotdazong;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemListViewMenuAdapter;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.resolver.impl.ListViewMenu;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class WorldMarketActivity extends SystemMenuBasicActivity {
	private ArrayList<ListViewMenu> worldMarket = new ArrayList<ListViewMenu>();
	private ListView listview;
	private SystemListViewMenuAdapter adapter;
	@Override
	public String setLayoutName() {
		isshowpmd = 1;
		return "worldmarket_layout," + super.setLayoutName();
	}
	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		isneedgetnewtype = 0;
		super.setViewsProperty();
		((TextView)viewHashMapObj.get("toptext")).setText(R.string.worldmarket);
		listview = (ListView) viewHashMapObj.get("worldmarketlist");
		LinearLayout blank = (LinearLayout) viewHashMapObj.get("blank");
		LayoutParams blankParams = (LayoutParams) blank.getLayoutParams();
		blankParams.height = Utility.heightReportTopBlank;
		blank.setLayoutParams(blankParams);
		// The list gets the middle area minus the spacer's height, so the spacer and the list
		// together fill exactly Utility.heightmiddlearea.
		LayoutParams listViewParams = (LayoutParams) listview.getLayoutParams();
		listViewParams.height = Utility.heightmiddlearea
				- Utility.heightReportTopBlank;
		listview.setLayoutParams(listViewParams);
		listview.setOnItemClickListener(listviewListener);
		// Must run after listview is bound above, because the adapter built here is attached to
		// that list.
		initWaipanMarketMenu(1);
	}

	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getWorldMarketInterface();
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
	private void initWaipanMarketMenu(int market){
		// Only market 1 fills in entries; any other value still builds and attaches the adapter,
		// over an empty list.
		switch (market) {
		case 1:
			String []worldMarketName = getResources().getString(R.string.zhijiage_future_list).split(",");	
			for(int index = 0 ; index < worldMarketName.length;index++){
				ListViewMenu menu = new ListViewMenu();
				// Each id equals the entry's index, so the third name in the resource gets id 2
				// and sits at list position 2.
				menu.setId(index);
				menu.setTitle(worldMarketName[index]);
				worldMarket.add(menu);
			}	
			break;

		default:
			break;
		}
			adapter = new SystemListViewMenuAdapter(WorldMarketActivity.this, worldMarket, listview);
			listview.setAdapter(adapter);		
	}
	public OnItemClickListener listviewListener  = new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String marketType = "0";
			// Positions are not passed through as they are: position 1 sends "4", and positions 2
			// to 4 send one less than the position (position 3 sends "2"); position 0 and any
			// other position keep "0".
			switch (position) {
			case 0:
				marketType  = "0";
				break;
			case 1:
				marketType  = "4";
				break;
			case 2:
				marketType   = "1";
				break;
			case 3:
				marketType  = "2";
				break;
			case 4:
				marketType  = "3";
				break;
			}
			String methodName = "OnItemClick";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("marketType", marketType);
			// The activity itself goes into the map beside the type code, and both reach the
			// handler through eventHandlerProxy.
			param.put("activity", WorldMarketActivity.this);
			try {
				eventHandlerProxy(view,methodName,param,getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
    public void onResume() {   
    	super.onResume();   
    	MobclickAgent.onResume(this);
    }   
    public void onPause() {   
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
}

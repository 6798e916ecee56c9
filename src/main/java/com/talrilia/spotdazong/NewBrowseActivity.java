/*
 * Shows the recently browsed quote list on one tab, backed by newBrowseDataList through a
 * GridListAdapter, and hands each row tap to the event interface that setEventHandlerInterface
 * returns. The base activity calls the hooks here (layout name, view setup, tabs, list layout,
 * height). setViewsProperty must run before showListView, showError or showUpdateToast, because it
 * looks up the list, the error layout and the toast. When recent stocks exist but no quote rows
 * have arrived, the error layout replaces the list, and tapping it sends a new multi-snapshot
 * request. onResume sets the restart-request flag, and onStop clears it and cancels any pending
 * toast.
 */
package com.talrilia.spotdazong;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.TabHostProperty;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.event.impl.NewBrowseEventImpl;
import com.talrilia.spotdazong.util.Util;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 最近浏览页
 */
public class NewBrowseActivity extends SystemMenuBasicActivity implements AdapterView.OnItemClickListener{

	//行情报价列表 
	private SlidableListView newBrowseListView;
	/**
	 * Created in setViewsProperty over newBrowseDataList and linked back to the list view.
	 */
	public GridListAdapter newBrowseAdapter;

	//排序，数据
	public ArrayList<StockDataContext> newBrowseDataList = new ArrayList<StockDataContext>();
	
	//提示
	private RelativeLayout errorLayout;
	
	//提示View
	private Toast toast;
	
	/* 
	 * layout
	 */
	public String setLayoutName() {
		// Set before the base layout name is built, so the base class sees the flag.
		super.isshowpmd = 1;
		// Layout names are comma-joined, with this screen's layout first and the base layout names
		// after it.
		return "browse_layout,"+super.setLayoutName();
	}

	/* 
	 * 新实例化
	 */
    public void setViewsProperty() {
    	
 		super.isneedchangemenubg = true;
 		//是否显示排序
		isneedgetnewtype = 0;
		// Clears the second flag of the current tab's row before the base setup runs.
		NewBrowseEventImpl.newbrowseflag[NewBrowseEventImpl.currenttab][1] = 0;
    	// The lookups below read viewHashMapObj, so they come after the base setup.
    	super.setViewsProperty();
    	((TextView)viewHashMapObj.get("toptext")).setText("最近浏览");
        //提示
    	errorLayout = (RelativeLayout)viewHashMapObj.get("errorLayout");
    	// Hidden until showError finds recent stocks with no loaded rows.
    	errorLayout.setVisibility(RelativeLayout.GONE);
    	// Tapping the error layout retries the request through btnLintener.
    	errorLayout.setOnClickListener(btnLintener);
    	//提示View
    	toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
    	
        //行情报价列表
    	newBrowseListView = (SlidableListView)viewHashMapObj.get("marketlist");
        newBrowseAdapter = new GridListAdapter(this,newBrowseDataList);
        newBrowseListView.setAdapter(newBrowseAdapter);
        // The adapter also gets the list view, not just the data.
        newBrowseAdapter.setSlidableListView(newBrowseListView);
	
        //点击监听
		this.newBrowseListView.setOnItemClickListener(this);
    }

    /**
	 * 设置EvntInterface
	 */
	public Object setEventHandlerInterface() throws ApplicationException {
		// onItemClick sends taps through eventHandlerProxy to this interface.
		return EventInterfaceFactory.getNewBrowseInterface();
	} 
	
	/* 
	 * tab 
	 */
    public ArrayList<TabHostProperty> getTabHostPropertyArrayList(){
		
		//最近浏览
    	TabHostProperty temp1 = new TabHostProperty("marketlist","marketcontent","最近浏览");
    	//其它
    	ArrayList<TabHostProperty> tempArrayList = new ArrayList<TabHostProperty>();
    	// Only one tab; its "marketlist" id is the list that setViewsProperty looks up.
    	tempArrayList.add(temp1);
		
		return tempArrayList;
	}
	
	/* 
	 * 列表Layout
	 */
	public String getListViewLayOutName(){
		return "marketcontent_layout";
	}
	
	/* 
	 * 注册广播监听 
	 */
	public boolean isRegisterReceiver() {
		return true;
	}

	/* 
	 * 通信服务	 	
	 */
	public boolean isNeedBindService() {
		return true;
	}

	/* 
	 * 错误提示，点击事件
	 */
	View.OnClickListener btnLintener = new View.OnClickListener() {
		public void onClick(View v) {
			// Opens dialog 0, then marks the screen for restart requests and queues a
			// multi-snapshot request flagged to refresh.
			showDialog(0);
			String innerCodes = "";
			setReStartRequestBoo(true);
			ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZJLL,
					innerCodes,0,1);
			request.setNeedRefresh(true);
			addRequestToRequestCache(request);
		}
	};
	
	/* 
	 * listview 高度
	 */
	public int setListViewheight() {
		// Example: a middle area of 800, a name bar of 60 and a top blank of 10 give 800 - 60 - 10
		// - 5 = 725.
		return Utility.heightmiddlearea - Utility.heightTabHostNameBar - Utility.heightTabHostTopBlackBlank - 5;
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Pairs with onStop, which clears this flag again.
		setReStartRequestBoo(true);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
        setReStartRequestBoo(false);
		// Cancels a still-showing update toast when the screen stops.
		Util.toastCancel(toast);
	}     
    
	/* 
	 * 点击事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// The method name and the parameter map (the row position and this activity) tell the
    	// proxy which handler to call; any exception from it is dropped.
    	String methodName = "onItemClick";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("position", position);
		param.put("activity", this);
		try{
			eventHandlerProxy(newBrowseListView, methodName, param, getEventHandlerInterface());
		} catch (Exception e) {
		
		}
	}
	
	/* 
	 * 显示list
	 */
	public void showListView() {
		newBrowseListView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(RelativeLayout.GONE);
	}

	/* 
	 * 显示错误
	 */
	public void showError() {
		// The error shows only when the recent-stock store has entries but no rows loaded; for
		// example, 3 recent codes and 0 rows. With no recent stocks the screen stays as it is.
		if(Utility.getInstance().stockRecent.size() > 0 && newBrowseDataList.size() <= 0) {
			newBrowseListView.setVisibility(View.GONE);
			errorLayout.setVisibility(RelativeLayout.VISIBLE);
		}
	}
	
	/* 
	 * 提示更新
	 */
	public void showUpdateToast(boolean isSuccessBoo) {
		// The message is "最近浏览行情更新" plus "成功" and the current time string on success, or "失败" on
		// failure.
		StringBuffer sb = new StringBuffer();
		sb.append("最近浏览行情更新");
		if (isSuccessBoo) {
			sb.append("成功");
			sb.append(" ");	
			sb.append(Util.getTimeStr());
		} else {
			sb.append("失败");
		}
		// The single Toast is reused: any showing text is cancelled, then the toast gets its new
		// text.
		Util.toastCancel(toast);
		toast.setText(sb.toString());
		toast.show();
	}
}

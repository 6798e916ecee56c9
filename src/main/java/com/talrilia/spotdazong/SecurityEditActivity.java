/*
 * Screen for managing the user's saved brokers: it lists them from MyBrokerManager, lets the user
 * reorder them by drag and drop, and writes them back when the activity stops. Each onResume
 * rebuilds the list and a fresh MyBrokerEditAdapter, or shows an empty placeholder when nothing is
 * saved. A drop swaps the two entries both in MyBrokerManager and in the adapter, so the stored
 * order and the displayed order stay the same. Day and night modes swap the backgrounds, the list
 * divider and the icon, then refresh the adapter.
 */
package com.talrilia.spotdazong;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.entity.MyBroker;
import com.talrilia.spotdazong.data.entity.MyBrokerManager;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.ui.component.EditStockListView;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SecurityEditActivity extends SystemMenuBasicActivity{
	private List<MyBroker> myBrokerList = new ArrayList<MyBroker>();
	private EditStockListView myBrokerListView;
	private LinearLayout noBrokerView;
	private ImageView no_add;
	@Override
	public String setLayoutName()
	{
		// The base activity receives a comma-separated list of layout names. This screen's layout
		// comes first, followed by the parent's.
		return "securityedit_layout" + "," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty()
	{
		// Set before the base setup is called, so the base setup runs with it already true.
		isneedchangemenubg = true;
		super.setViewsProperty();
		((TextView) viewHashMapObj.get("toptext")).setText("期货公司管理");
		no_add = (ImageView) viewHashMapObj.get("no_add");
		noBrokerView = (LinearLayout) viewHashMapObj.get("noBrokerView");
		myBrokerListView = (EditStockListView) viewHashMapObj.get("myBrokerListView");
		myBrokerListView.setDropListener(onDrop);
		((Button) viewHashMapObj.get("search")).setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		showHideMyBroker();
		// Clears the delete-click flag each time the screen comes back into view.
		isClickDelBoo=false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saving in onStop keeps any reordering done by drag and drop once the screen is no longer
		// visible.
		MyBrokerManager.saveMyBrokerData(this);
	}
	public MyBrokerEditAdapter myBrokereditadapter;
	public void showHideMyBroker(){
		// The same list object is refilled rather than replaced, and then a new adapter is built
		// around it.
		myBrokerList.clear();
		myBrokerList.addAll(MyBrokerManager.getMyBrokerList());
		if(myBrokerList != null && myBrokerList.size() > 0){
			for (int i = 0;i<myBrokerList.size();i++) {
				// Each broker id is rewritten to its list index as a string, so the first becomes
				// "0" and the second "1", and the ids follow the current order.
				myBrokerList.get(i).setBrokerId(i+"");
			}
			noBrokerView.setVisibility(View.GONE);
			myBrokerListView.setVisibility(View.VISIBLE);
			myBrokereditadapter = new MyBrokerEditAdapter(this, myBrokerList,myBrokerListView);
			myBrokerListView.setAdapter(myBrokereditadapter);
		}else{
			noBrokerView.setVisibility(View.VISIBLE);
			myBrokerListView.setVisibility(View.GONE);
		}
	}
	
	private void swapShareStock(int from,int to){
		if (from == -1 || from == -1)
			return;
		MyBrokerManager.swapMyBrokerItem(from, to);
	}

	@Override
	public String SetViewOnClickListener() {
		// Registers the empty placeholder for click handling, in addition to the parent's views.
		return "noBrokerView" + "," + super.SetViewOnClickListener();
	}
	@Override
	public Object setEventHandlerInterface() throws ApplicationException
	{
		super.setEventHandlerInterface();
		// The base handler setup still runs, but its result is replaced by the security edit
		// handler from the factory.
		return EventInterfaceFactory.getSecurityEditInterface();
	}
	private EditStockListView.DropListener onDrop = new EditStockListView.DropListener()
	{
		@Override
		public void drop(int from, int to) 
		{
			// Dropping an item on its own place, or at a negative position, changes nothing.
			// Otherwise the swap goes to MyBrokerManager first and then to the adapter. For
			// example, dragging row 2 onto row 0 calls swapMyBrokerItem(2, 0) and then
			// changePosition(2, 0).
			if (from == to) {
				return;
			} else if (from >= 0 && to >= 0) {
				swapShareStock(from, to);
				myBrokereditadapter.changePosition(from, to);
			}
		}
	}; 
	
	@Override
	public boolean isRegisterReceiver()
	{
		return false;
	}

	@Override
	public boolean isNeedBindService()
	{
		return false;
	}
	
	@Override
	public boolean isMainActivity(){
		return false;
	}
	
	
	private boolean isClickDelBoo = false;
	/**
	 * Lets other classes read and set whether delete was tapped. onResume resets it to false.
	 */
	public boolean isClickDelBoo() {
		return isClickDelBoo;
	}

	public void setClickDelBoo(boolean isClickDelBoo) {
		this.isClickDelBoo = isClickDelBoo;
	}

	@Override
	public void dayModeScene() {
		no_add.setBackgroundResource(R.drawable.no_add);
		myBrokerListView.setBackgroundResource(R.color.color_drgable_listview_bg);
		// The divider bitmap is decoded from the raw drawable stream and drawn 2 pixels high.
		// nightModeScene does the same with the night variants.
		InputStream is = getResources().openRawResource(R.drawable.divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		myBrokerListView.setDivider(bmpDraw);   
		myBrokerListView.setDividerHeight(2);
		myBrokereditadapter.notifyDataSetChanged();
	}

	@Override
	public void nightModeScene() {
		no_add.setBackgroundResource(R.drawable.yj_no_add);
		myBrokerListView.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
		InputStream is = getResources().openRawResource(R.drawable.yj_divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		myBrokerListView.setDivider(bmpDraw);   
		myBrokerListView.setDividerHeight(2); 
		myBrokereditadapter.notifyDataSetChanged();
	}
	
	
}

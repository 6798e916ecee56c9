/*
 * Lets the user manage and reorder watchlist stocks in a drag-and-drop list. setViewsProperty
 * builds editdatalist by matching each stored recent code against GridActivity.mystockdatalist,
 * then binds it to a MyStockEditAdapter and installs the drop listener. A drop first swaps the two
 * codes in the stored recent list, then moves the rows in the adapter. A one-time guide overlay
 * can cover the screen until tapped, and Back returns to GridActivity.
 */
package com.talrilia.spotdazong;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.util.Util;
import com.talrilia.ui.component.EditStockListView;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;

public class MyStockEditActivity extends SystemMenuBasicActivity {
	private TabHost tabHost = null;
	public MyStockEditAdapter mystockeditadapter;
	public EditStockListView mystockeditlist;
	private Button back;
	private Button clearBtn;
	private Toast toastNull;
	/**
	 * Rows follow the order of the stored recent codes, and only codes found in
	 * GridActivity.mystockdatalist appear.
	 */
	public ArrayList<StockDataContext> editdatalist = new ArrayList<StockDataContext>();
	private boolean isClickDelBoo = false;
	private RelativeLayout guideFundLayout;
	private RelativeLayout mainLayout;
	
	public String setLayoutName() {
		isshowpmd=0;
		return "mystockedit_layout"+","+super.setLayoutName();
	}

	public void setViewsProperty() {
		this.isneedchangemenubg=true;
		this.isneedgetnewtype=0;
		super.setViewsProperty();	
		((TextView) viewHashMapObj.get("toptext")).setText(R.string.mystockmanagement);
		Button search = (Button) viewHashMapObj.get("search");
		search.setVisibility(Button.VISIBLE);
		// The stored codes come as one comma-separated string. A null string leaves the list
		// empty.
		String innerStr = Utility.getStockRecent(Utility.shareStockRecent);
		String [] innerArray = null;
		if (innerStr!=null) {
			innerArray = innerStr.split(",");
		}
		if(innerArray!=null){
			for(int i = 0;i<innerArray.length;i++){
				String innerCode = innerArray[i];
				if (GridActivity.mystockdatalist!=null && GridActivity.mystockdatalist.size()>0) {
					for(int j = 0;j<GridActivity.mystockdatalist.size();j++){
						StockDataContext sd = GridActivity.mystockdatalist.get(j);
						if (sd!=null) {
							// Attribute 23 is the value compared with each stored code, and
							// swapShareStock uses the same value.
							String str = sd.getAttributeByID(23);
							// This is a substring match, so the first row whose value appears
							// inside the code wins. The break means each code adds at most one
							// row.
							if(innerCode.contains(str)){
								editdatalist.add(sd);
								break;
							}
						}
					}
				}
			}
		}
		mystockeditlist = (EditStockListView) viewHashMapObj.get("mystocklist");
		mystockeditadapter = new MyStockEditAdapter(this, editdatalist, this.mystockeditlist);
		mystockeditlist.setAdapter(mystockeditadapter);
		mystockeditlist.setDropListener(onDrop);
		mystockeditlist.getAdapter();			
		setBtnState();
		closeDialog(0);
		// Built once here, shown by showNullToast and cancelled in onPause.
		toastNull = Toast.makeText(this, "无法同步，请您添加股票", Toast.LENGTH_SHORT);	
		
		mainLayout = (RelativeLayout) viewHashMapObj.get("mainLayout");
		guideFundLayout = (RelativeLayout) viewHashMapObj.get("guideFundLayout");	
		mainLayout.setVisibility(View.VISIBLE);
		guideFundLayout.setVisibility(View.GONE);
		guideFundLayout.setOnClickListener(btnListener);
		
		// The guide shows only once, because resetting the flag to -1 sends later visits straight
		// to the list.
		if(Util.guideMyStockEditType==1)
		{
			Util.guideMyStockEditType = -1;
			mainLayout.setVisibility(View.GONE);
			guideFundLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only the guide overlay uses this listener. Tapping it hides the overlay and shows the main
	 * layout.
	 */
	View.OnClickListener btnListener = new View.OnClickListener()
	{	
		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
				case R.id.guideFundLayout:
				{	
					mainLayout.setVisibility(View.VISIBLE);
					guideFundLayout.setVisibility(View.GONE);
					
					break;
				}
			}
		}
	};

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The base result is discarded, and the edit handler from the factory is returned instead.
		super.setEventHandlerInterface();
		return (EventInterfaceFactory.getMyStockEditInterface());
	}
	
	public String SetViewOnClickListener() {
		return "btnzx,btnpm,btnzj,btnyb,btnmore,back,add,done,search";
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}
	
	@Override
	public boolean isNeedBindService() {
		return true;
	}	

	public View.OnClickListener loginListener = new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			if (Utility.userinfo!=null) {
				if (Utility.userinfo.getState() != 1) {
					MyStockEditActivity.this.finish();
					MyStockEditActivity.this.moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
					Utility.loginType=1;
				}
			}else {
				MyStockEditActivity.this.finish();
				MyStockEditActivity.this.moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
				Utility.loginType=1;
			}
			
		}
    	
    };
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens GridActivity and finishes this screen, and the key event still passes to the
		// base handler afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyStockEditActivity.this.moveNextActivity(GridActivity.class, null, Utility.DEFAULT_MOVETYEP);
			MyStockEditActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Pending deletions in the adapter's delInnerCode are cleared only for a logged-in user with
	 * state 1. Otherwise they are kept. Both paths end in super.onStop.
	 */
	public void onStop() {
		if (this.mystockeditadapter.delInnerCode == null || this.mystockeditadapter.delInnerCode.size()==0) {
			super.onStop();
		}else{
			if (Utility.userinfo!=null) {
				if (Utility.userinfo.getState() == 1) {
					this.mystockeditadapter.delInnerCode.removeAll(this.mystockeditadapter.delInnerCode);
					// Nulled after being emptied, so the null check above short-circuits on the
					// next stop.
					this.mystockeditadapter.delInnerCode = null;
				}
			}
			super.onStop();
		}
	}	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Clears the sync guard so MyStockActivity's sync button works again after a visit here.
		Utility.isSyn = false;
		isClickDelBoo = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (toastNull!=null) {
			toastNull.cancel();
		}
		
	}
    
	/**
	 * Drops onto the same row or a negative index are ignored. The stored order is swapped before
	 * the adapter moves rows, because swapShareStock reads the rows at their old positions.
	 */
	private EditStockListView.DropListener onDrop = new EditStockListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			if (from == to || from < 0 || to < 0)
				return;
			swapShareStock(from, to);
			mystockeditadapter.changePosition(from, to);
		}
	};
	/**
	 * Finds both rows' codes in the stored recent list and swaps them there. If either index is
	 * -1, the stored order is left as it is. For example, dragging row 0 onto row 2 with stored
	 * codes A,B,C makes C,B,A.
	 */
	private void swapShareStock(int from, int to) {
		int swapFrom=-1;
		int swapTo=-1;
		Object obj = mystockeditadapter.getItem(from);
		if (obj!=null && obj instanceof StockDataContext) {
			String inner = ((StockDataContext) obj).getAttributeByID(23);
			swapFrom = Utility.getStockIndexByInner(Utility.shareStockRecent, inner);
		}
		obj = mystockeditadapter.getItem(to);
		if (obj!=null && obj instanceof StockDataContext) {
			String inner = ((StockDataContext) obj).getAttributeByID(23);
			swapTo = Utility.getStockIndexByInner(Utility.shareStockRecent, inner);
		}
		if (swapFrom != -1 && swapTo !=-1 ) {
			Utility.swapStockRecentItem(swapFrom, swapTo);
		}
	}    
	public void showNullToast() {
		if (toastNull!=null) {
			toastNull.show();
		}
	}
    public void setBtnState(){
		 editdatalist.size();
    }
   
    public boolean isClickDelBoo() {
    	return isClickDelBoo;
    }

    public void setClickDelBoo(boolean isClickDelBoo) {
    	this.isClickDelBoo = isClickDelBoo;
    }
    
	/**
	 * Day theme sets the list background and a 2-pixel divider decoded from the raw divider
	 * drawable.
	 */
	@Override
	public void dayModeScene(){   
		mystockeditlist.setBackgroundResource(R.color.color_drgable_listview_bg);
		InputStream is = getResources().openRawResource(R.drawable.divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		mystockeditlist.setDivider(bmpDraw);
		mystockeditlist.setDividerHeight(2);
	}
	
	/**
	 * Night theme repeats dayModeScene with the yj_ background and divider resources.
	 */
	@Override
	public void nightModeScene(){
		mystockeditlist.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
		InputStream is = getResources().openRawResource(R.drawable.yj_divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		mystockeditlist.setDivider(bmpDraw);
		mystockeditlist.setDividerHeight(2);
	}
}

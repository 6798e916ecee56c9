/*
 * Lets the user reorder and delete the stocks in the account book list. setViewsProperty copies
 * AccountBookActivity.accountbookdatalist into a new list. It wraps that list in an
 * AccountBookManagerAdapter and binds it to the drag-capable list view. A drop first swaps the
 * matching entries in Utility.shareStockRecent and then moves the row in the adapter. A guide
 * overlay can replace the main layout once, and the back key returns to AccountBookActivity. Day
 * and night mode methods restyle the list and the cash button.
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

public class AccountBookManagerActivity extends SystemMenuBasicActivity
{
	private Toast toastNull;
	private TabHost tabHost = null;
	/**
	 * Busy flag for deletion, exposed through isClickDelBoo and setClickDelBoo; every onResume
	 * resets it to false.
	 */
	private boolean isClickDelBoo = false;
	public AccountBookManagerAdapter accountbookmanageradapter ;
	public EditStockListView accountbookmanagerlist ;
	private Button cash;
	private RelativeLayout mainLayout;
	private RelativeLayout guideFundLayout;
	
	/**
	 * Tapping the guide overlay hides it and shows the main layout again.
	 */
	View.OnClickListener btnListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(v.getId() == R.id.guideFundLayout)
			{
				mainLayout.setVisibility(View.VISIBLE);
				guideFundLayout.setVisibility(View.GONE);
			}
		}	
	};
	
	public View.OnClickListener cashListener = new View.OnClickListener()
	{
		public void onClick(View v)	{
			moveNextActivity(CashManagerActivity.class, null, Utility.DEFAULT_MOVETYEP);
		}
	};
	/**
	 * Returns comma-joined layout names, this screen's layout first and then the parent's.
	 */
	public String setLayoutName()
	{
		isshowpmd = 0;
		return "accountbookmanager_layout" + "," + super.setLayoutName();
	}
	
	public void setViewsProperty()
	{
		isneedchangemenubg = true;
		isneedgetnewtype = 0;
		super.setViewsProperty();	
		((TextView) viewHashMapObj.get("toptext")).setText(R.string.accountbookmanager);
		Button search = (Button) viewHashMapObj.get("search");
		search.setVisibility(View.GONE);
		// Builds a new list, so reordering and removal in the adapter change the copy and not
		// AccountBookActivity.accountbookdatalist.
		ArrayList<String> editdatalist = new ArrayList<String>();
		for(int j=0; j<AccountBookActivity.accountbookdatalist.size(); j++)
			editdatalist.add(AccountBookActivity.accountbookdatalist.get(j));
		
		accountbookmanageradapter = new AccountBookManagerAdapter(this, editdatalist, accountbookmanagerlist);
		accountbookmanagerlist = (EditStockListView) viewHashMapObj .get("accountbooklist");
		accountbookmanagerlist.setAdapter(accountbookmanageradapter);
		accountbookmanagerlist.setDropListener(onDrop);
		accountbookmanagerlist.getAdapter();
		closeDialog(0);
		toastNull = Toast.makeText(this, "无法同步，请您添加股票", Toast.LENGTH_SHORT);
		mainLayout = (RelativeLayout) viewHashMapObj.get("mainLayout");
		guideFundLayout = (RelativeLayout) viewHashMapObj.get("guideFundLayout");
		mainLayout.setVisibility(View.VISIBLE);
		guideFundLayout.setVisibility(View.GONE);
		guideFundLayout.setOnClickListener(btnListener);
		cash = (Button) findViewById(R.id.cash);
		cash.setVisibility(View.VISIBLE);
		cash.setOnClickListener(cashListener);
		
		// One-shot guide: setting the flag to -1 means a later visit skips the overlay.
		if(Util.guideMyStockEditType == 1)
		{
			Util.guideMyStockEditType = -1;
			mainLayout.setVisibility(View.GONE);
			guideFundLayout.setVisibility(View.VISIBLE);
		}
	}
	public Object setEventHandlerInterface() throws ApplicationException
	{
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getMyStockEditInterface();
	}

	/**
	 * Comma-separated view ids for the base class to attach click handling to.
	 */
	public String SetViewOnClickListener()
	{
		return "btnzx,btnpm,btnzj,btnyb,btnmore,back,add,done,search";
	}

	public boolean isRegisterReceiver()
	{

		return true;
	}

	public boolean isNeedBindService()
	{
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back opens AccountBookActivity and finishes this screen, but the event still passes on
		// to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			moveNextActivity(AccountBookActivity.class,null,Utility.DEFAULT_MOVETYEP);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onStop() {
		// When the adapter has recorded deletions and the user state is 1, the recorded inner
		// codes are emptied and the list is dropped. Otherwise the list is kept. super.onStop runs
		// on every path.
		if(accountbookmanageradapter.delInnerCode==null || accountbookmanageradapter.delInnerCode.size()==0) {
			super.onStop();
		}else{
			if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
				accountbookmanageradapter.delInnerCode.removeAll(accountbookmanageradapter.delInnerCode);
				accountbookmanageradapter.delInnerCode=null;
			}			
			super.onStop();
		}			
	}


	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		// Both flags are reset on each return to the screen.
		Utility.isSyn = false;
		isClickDelBoo = false;		
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		if(toastNull != null)
			toastNull.cancel();			
	}
	
	/**
	 * Adapter positions and shareStockRecent indexes can differ, so each item's attribute 23 is
	 * looked up to find its index there. The swap only happens when both lookups succeed. It must
	 * run before changePosition, because after the move the positions refer to other items.
	 * Example: dragging from 2 to 0 looks up the items currently at 2 and 0, then swaps their
	 * recent-list indexes.
	 */
	private void swapShareStock(int from,int to) {
		int fromIndex = -1 ;
		int toIndex = -1 ;
		Object obj = accountbookmanageradapter.getItem(from);
		if(obj!=null && obj instanceof StockDataContext) {
			String innerCode = ((StockDataContext)obj).getAttributeByID(23);
			fromIndex = Utility.getStockIndexByInner(Utility.shareStockRecent, innerCode);
		}
		obj = accountbookmanageradapter.getItem(to);
		if(obj!=null && obj instanceof StockDataContext) {
			String innerCode = ((StockDataContext)obj).getAttributeByID(23);
			toIndex = Utility.getStockIndexByInner(Utility.shareStockRecent, innerCode);
		}
		if(fromIndex!=-1 && toIndex!=-1) {
			Utility.swapStockRecentItem(fromIndex, toIndex);
		}
	}
	
	private EditStockListView.DropListener onDrop = new EditStockListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// A drop onto the same row, or a negative position from the list view, changes
			// nothing.
			if(from==to) {
				return ;
			}
			// 从第from个位置拖动放置到第to个位置
			if(from<0 || to<0) {
				return ;
			}
			swapShareStock(from,to);
			accountbookmanageradapter.changePosition(from, to);
		}
	};
	/** 提示无法同步提示 */
	public void showNullToast()
	{
		if (toastNull != null)
		{
			toastNull.show();		
		}
	}
	
	/**
	 * Intentionally empty.
	 */
	public void setBtnState() {
	}
	
	public boolean isClickDelBoo()
	{
		return isClickDelBoo;
	}
	
	public void setClickDelBoo(boolean isClickDelBoo)
	{
		this.isClickDelBoo = isClickDelBoo;
	}

	@Override
	public void dayModeScene()
	{
		accountbookmanagerlist.setBackgroundResource(R.color.color_drgable_listview_bg);
		// Reads the divider image as a raw stream into a BitmapDrawable and sets a 2-pixel
		// divider. nightModeScene does the same with the yj resources and the opposite button
		// styles.
		InputStream is = getResources().openRawResource(R.drawable.divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		accountbookmanagerlist.setDivider(bmpDraw);
		accountbookmanagerlist.setDividerHeight(2);
		cash.setBackgroundResource(R.drawable.yj_topbtnseletor);
		cash.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
	}

	@Override
	public void nightModeScene()
	{
		accountbookmanagerlist.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
		InputStream is = getResources().openRawResource(R.drawable.yj_divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		accountbookmanagerlist.setDivider(bmpDraw);
		accountbookmanagerlist.setDividerHeight(2);
		cash.setBackgroundResource(R.drawable.topbtnseletor);
		cash.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
	}

}

/*
 * Backs the editable list of saved stocks and carries out deletions from it. Each row shows a
 * stock's name and code and has a toggle button. The toggle flips that stock's flag in
 * isFocusedMap, keyed by attribute 1, and the flag switches the row between showing the drag
 * handle and showing a delete button. Deleting, either directly from the row or through the
 * confirmation dialog, removes the stock from the host activity's editdatalist, the recent-stock
 * stores, the widget store and this adapter's items. The deleted inner code is recorded in
 * delInnerCode. The context must be a MyStockEditActivity, because both delete paths cast it.
 */
package com.talrilia.spotdazong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.SystemBasicAdapter;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.MyStockManager;
import com.talrilia.spotdazong.data.entity.WidgetStockManager;
import com.talrilia.spotdazong.data.resolver.impl.LocalStockData;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.impl.GridEventImpl;
import com.talrilia.spotdazong.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MyStockEditAdapter extends SystemBasicAdapter {

	/**
	 * Shared holder reassigned on every getView call; the click listeners capture tmpStock and
	 * position, not this field.
	 */
	MyStockEditAdapter.ViewHolder holder = null;
	private Context mContext;
	String stockName = "";
	String stockinnercode = "";
	String stockCode = "";
	String stockMark = "";
	private ColorStateList name_cs;
	private ColorStateList yj_name_cs;
	private ColorStateList title_cs;
	private ColorStateList yj_title_cs;
	/**
	 * Per-stock armed-for-delete flag keyed by inner code (attribute 1); seeded false in the
	 * constructor, flipped by the row toggle and removed when the stock is deleted.
	 */
	private Map<String, Boolean> isFocusedMap = new HashMap<String, Boolean>();
	/**
	 * Created on the first deletion and grows by one inner code per deleted stock; never cleared
	 * here.
	 */
	public Vector<String> delInnerCode;
	/**
	 * Row index of the stock being deleted; set by the row delete button and read again by
	 * dialog() and positiveButtonListener.
	 */
	private int selectedPosition;
	private Toast addToast;

	/**
	 * Seeds isFocusedMap from items as supplied to the superclass; non-StockDataContext entries
	 * are skipped, and items sharing an inner code collapse into a single map entry.
	 */
	public MyStockEditAdapter(Context context, List<?> it, ListView lv) {
		super(context, it, lv);
		mContext=context;
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				Object obj = items.get(i);

				if (obj != null && obj instanceof StockDataContext) {
					StockDataContext sc = (StockDataContext) obj;
					if (sc != null) {
						isFocusedMap.put(sc.getAttributeByID(1), false);
					}
				}
			}
		}
		// The four color lists are resolved once here so getView only applies them, picking the
		// yj_ pair in one display mode and the plain pair otherwise.
		Resources res = context.getResources();
		name_cs = res
				.getColorStateList(R.color.color_drgable_listview_name);
		yj_name_cs = res
		.getColorStateList(R.color.yj_color_drgable_listview_name);
		
		title_cs = res
				.getColorStateList(R.color.color_titleFont);
		yj_title_cs = res
		.getColorStateList(R.color.color_yj_titleFont);
		
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void remove(int position) {
		items.remove(position);
		notifyDataSetChanged();
	}

	public void removeAll() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Changes the order of the list view.
	 * 
	 * @param from
	 *            origin position
	 * @param to
	 *            target position
	 */
	public void changePosition(int from, int to) {
		// Only from is range-checked; to must fit the list after removal. For [A,B,C],
		// changePosition(0,2) removes A to give [B,C], then inserts at 2 to give [B,C,A].
		if (items == null || items.size() <= from)
			return;
		Object obj = items.remove(from);
		items.add(to, obj);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		try {
			// The layout id is looked up by the name returned from setLayoutName, so changing that
			// string changes the inflated row.
			int resourceLayout = getResourceId("layout",
					getLayoutRoot(setLayoutName()));
			// On first inflation, views are fetched by their id names and cached in a holder
			// stored as the view's tag; recycled views reuse that holder.
			if (convertView == null) {
				convertView = mInflater.inflate(resourceLayout, null);
				viewHashMapObj = getViewInLayout(convertView);
				holder = new MyStockEditAdapter.ViewHolder();
				holder.btnmystockedit = (ImageButton) viewHashMapObj
						.get("btnmystockedit");
				holder.mystockname = (TextView) viewHashMapObj
						.get("mystockname");
				holder.mystockcode = (TextView) viewHashMapObj
						.get("mystockcode");
				holder.dragIcon = (ImageView) viewHashMapObj.get("icon");
				holder.delbtn = (Button) viewHashMapObj.get("delbtn");
				setViewsProperty();
				convertView.setTag(holder);
			} else {
				holder = (MyStockEditAdapter.ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {

		}
		// Every entry in items is assumed to be a StockDataContext; attribute 3 is shown as the
		// name and attribute 2 inside parentheses.
		final StockDataContext tmpStock = (StockDataContext) items.get(position);
		
		holder.mystockname.setText(tmpStock.getAttributeByID(3));
		holder.mystockcode.setText("("+tmpStock.getAttributeByID(2)+")");
		
        if(Utility.DAYNIGHT_MODE==-1){
        	holder.mystockname.setTextColor(yj_name_cs);
        	holder.dragIcon.setBackgroundResource(R.drawable.yj_grabber);
        	holder.delbtn.setBackgroundResource(R.drawable.yj_topbtnseletor);
			holder.delbtn.setTextColor(yj_title_cs);
		}else{
			holder.mystockname.setTextColor(name_cs);
			holder.dragIcon.setBackgroundResource(R.drawable.grabber);
			holder.delbtn.setBackgroundResource(R.drawable.topbtnseletor);
			holder.delbtn.setTextColor(title_cs);
		}
        
		// Defaults to unarmed when the inner code has no map entry, for example a stock added
		// after construction.
		boolean b = false;
        String innerCode = tmpStock.getAttributeByID(1);
        Object objB=isFocusedMap.get(innerCode);
        if(objB!=null){
        	b=(Boolean)isFocusedMap.get(innerCode);	
        }
        
		// An armed row swaps the drag handle for the delete button and shows the predelete icon.
		if (b) {
			holder.btnmystockedit.setBackgroundResource(R.drawable.predelete);
			holder.dragIcon.setVisibility(View.GONE);
			holder.delbtn.setVisibility(View.VISIBLE);
		} else {
			holder.btnmystockedit.setBackgroundResource(R.drawable.delete);
			holder.dragIcon.setVisibility(View.VISIBLE);
			holder.delbtn.setVisibility(View.GONE);
		}

		// Flips the flag and updates this button at once; notifyDataSetChanged then rebinds the
		// rows so the drag handle and delete button swap.
		holder.btnmystockedit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String innerCode = tmpStock.getAttributeByID(1);
				boolean b = isFocusedMap.get(innerCode);
				if(b){
					isFocusedMap.put(innerCode, false);
					v.setBackgroundResource(R.drawable.delete);
				}else{
					isFocusedMap.put(innerCode, true);
					v.setBackgroundResource(R.drawable.predelete);				
				}
				notifyDataSetChanged();
			}
		});
		
		holder.delbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyStockEditActivity mystockeditactivity = (MyStockEditActivity) mContext; 
				
				// When offline, a single Toast is reused and cancelled before showing the network
				// message, and nothing is deleted.
				if (!Util.isNetworkConnected()) {
					if (addToast == null) {
						addToast = Toast.makeText(mContext,"", Toast.LENGTH_SHORT);
					}
					Util.toastCancel(addToast);
					addToast.setText(mContext.getText(R.string.networkInfo).toString());
					addToast.show();
				} else {
					
					String innerCode = tmpStock.getAttributeByID(1);
					boolean b = isFocusedMap.get(innerCode);
					// Proceeds only for an armed row while the activity's click-delete flag is
					// false.
					if(b&&!mystockeditactivity.isClickDelBoo()){
						mystockeditactivity.setClickDelBoo(true);
						// Fields are copied from items before anything is removed, because the
						// later steps need them after the row is gone.
						selectedPosition = position;
						
						stockName = ((StockDataContext) items
								.get(selectedPosition)).getAttributeByID(3);
						stockinnercode = ((StockDataContext) items
								.get(selectedPosition)).getAttributeByID(1);
						stockCode = ((StockDataContext) items
								.get(selectedPosition)).getAttributeByID(2);
						stockMark = ((StockDataContext) items
								.get(selectedPosition)).getAttributeByID(23);
						mystockeditactivity.setClickDelBoo(false);
						
						// Removes the same index from the activity's editdatalist; once that list
						// is empty, GridEventImpl.isClearZXG is raised.
						mystockeditactivity.editdatalist.remove(selectedPosition);
						if (mystockeditactivity.editdatalist.isEmpty()) {
							GridEventImpl.isClearZXG = true;
						}
						
						if (delInnerCode == null) {
							delInnerCode = new Vector<String>();
						}
						delInnerCode.add(stockinnercode);
						isFocusedMap.remove(stockinnercode);
						
						// The LocalStockData is read before its recent entry is deleted, because
						// it is passed to delMyStock afterwards.
						LocalStockData sd = Utility.getLocalStockInRecent(
								stockMark, Utility.shareStockRecent);
						Utility.deleteStockRecent(stockMark,
								Utility.shareStockRecent);
						Utility.deleteStockCodeRecent(stockCode, stockMark,
								Utility.stockCodeRecent);
						WidgetStockManager.delStock(stockinnercode);
						// remove() notifies the list, and setBtnState refreshes the activity's
						// buttons after the count changes.
						remove(selectedPosition);
						mystockeditactivity.setBtnState();
						// The server-side deletion runs only when the user info state is 1.
						if (Utility.userinfo != null
								&& Utility.userinfo.getState() == 1) {
							MyStockManager.delMyStock(mystockeditactivity, sd);
						}
						
					}
				}
			}
		});
		
		return convertView;
	}

	@Override
	public String setLayoutName() {
		return "mystockeditlist_layout";
	}

	/**
	 * Called once per newly inflated row; it currently has no effect.
	 */
	@Override
	public void setViewsProperty() {

	}

	/**
	 * View references for one row, stored as the row view's tag.
	 */
	class ViewHolder {
		ImageButton btnmystockedit;
		TextView mystockname;
		TextView mystockcode;
		ImageView dragIcon;
		Button delbtn;
	}

	/**
	 * Needs selectedPosition to be set first; it loads that row's fields and shows a
	 * non-cancelable dialog asking to confirm deletion of stockName.
	 */
	protected void dialog() {

		stockName = ((StockDataContext) items
				.get(selectedPosition)).getAttributeByID(3);
		stockinnercode = ((StockDataContext) items
				.get(selectedPosition)).getAttributeByID(1);
		stockCode = ((StockDataContext) items
				.get(selectedPosition)).getAttributeByID(2);
		stockMark = ((StockDataContext) items
				.get(selectedPosition)).getAttributeByID(23);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("确认删除 " + stockName + " 吗？");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("删 除", positiveButtonListener);
		builder.setNeutralButton("取 消", neutralButtonListener);
		builder.create().show();
	}

	/**
	 * Runs the same removal sequence as the row delete button, using the fields loaded by
	 * dialog(), and clears the activity's click-delete flag first.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			MyStockEditActivity mystockeditactivity = (MyStockEditActivity) mContext;
			mystockeditactivity.setClickDelBoo(false);
			mystockeditactivity.editdatalist.remove(selectedPosition);
			if (mystockeditactivity.editdatalist.isEmpty()) {
				GridEventImpl.isClearZXG = true;
			}
			if (delInnerCode == null) {
				delInnerCode = new Vector<String>();
			}
			delInnerCode.add(stockinnercode);
			isFocusedMap.remove(stockinnercode);
			LocalStockData sd = Utility.getLocalStockInRecent(stockMark,
					Utility.shareStockRecent);
			Utility.deleteStockRecent(stockMark, Utility.shareStockRecent);
			Utility.deleteStockCodeRecent(stockCode, stockMark,Utility.stockCodeRecent);
			WidgetStockManager.delStock(stockinnercode);
			remove(selectedPosition);
			mystockeditactivity.setBtnState();
			if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
				MyStockManager.delMyStock(mystockeditactivity, sd);
			}
		}
	};

	/**
	 * Dismisses the dialog and only clears the activity's click-delete flag; no data changes.
	 */
	public DialogInterface.OnClickListener neutralButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			((MyStockEditActivity) mContext).setClickDelBoo(false);
		}
	};

}

/*
 * Backs the edit list: each row shows a stock's name and code, an arm toggle, a drag grabber and a
 * delete button. Per-row armed state is kept in isFocusedMap, keyed by attribute 1, so it survives
 * view recycling. Deleting removes the row from items and from the shared recent stores and the
 * widget store, and records its inner code in delInnerCode. When the user state is 1, it also
 * deletes the stock on the server through MyStockManager. dialog() offers a confirm-first route to
 * the same removal, and changePosition serves drag reordering.
 */
package com.talrilia.spotdazong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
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

public class AccountBookManagerAdapter extends SystemBasicAdapter{

	private Context contextthis;
	/**
	 * A single holder field, reassigned on every getView call rather than kept per row.
	 */
	AccountBookManagerAdapter.ViewHolder holder = null;
	String stockName = "";
	String stockinnercode = "";
	String stockCode = "";
	String stockMark = "";

	/**
	 * Inner codes deleted in this session. It is created lazily on the first delete and read and
	 * cleared by the owning activity's onStop.
	 */
	public Vector<String> delInnerCode;
	/**
	 * Position of the row being deleted, shared between dialog() and positiveButtonListener.
	 */
	private int positionthis;

	public AccountBookManagerAdapter(Context context, List<?> list ,ListView listView){
		super(context, list,listView);
		contextthis = context;
		// Seeds every stock as not armed, keyed by attribute 1, so all rows start showing the
		// delete icon and the grabber.
		if(items != null && items.size() > 0)
		{
			for(int i = 0; i < items.size(); i++ )
			{
				Object obj = items.get(i);
				if(obj != null && obj instanceof StockDataContext)
				{
					StockDataContext sc = (StockDataContext)obj;
					if(sc != null)
					{
						isFocusedMap.put(sc.getAttributeByID(1), false);
					}
				}
			}
		}
		// Color lists for both themes are loaded once here, not per row.
		name_cs = context.getResources().getColorStateList(R.color.color_drgable_listview_name);
		yj_name_cs = context.getResources().getColorStateList(R.color.yj_color_drgable_listview_name);
		title_cs = context.getResources().getColorStateList(R.color.color_titleFont);
		yj_title_cs = context.getResources().getColorStateList(R.color.color_yj_titleFont);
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
	
	public void remove(int position)
	{
		items.remove(position);
		this.notifyDataSetChanged();
	}
	
	public void removeAll()
	{
		items.clear();
		this.notifyDataSetChanged();
	}
	
	/**
	 * Moves by remove-then-insert. Example: items [A,B,C] with from 0 and to 2: removing gives
	 * [B,C], and inserting at 2 gives [B,C,A]. Only from is range-checked; to must lie within the
	 * original 0..size-1 or add throws.
	 */
	public void changePosition(int from,int to)
	{
		if(items!=null && items.size()>from) {
			Object obj = items.remove(from);
			items.add(to, obj);
			this.notifyDataSetChanged();
		}
	}


	private ColorStateList name_cs ;
	private ColorStateList yj_name_cs ;
	private ColorStateList title_cs ;
	private ColorStateList yj_title_cs ;
	private Map<String,Boolean> isFocusedMap = new HashMap<String, Boolean>();
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		try{
			// The row layout is resolved by name from setLayoutName.
			int layoutId = getResourceId("layout", getLayoutRoot(setLayoutName()));
			// A fresh row is inflated and its children are looked up once into a ViewHolder stored
			// as the tag. A recycled row reuses that tag.
			if(convertView == null)
			{

				convertView = mInflater.inflate(layoutId, null);
				viewHashMapObj = getViewInLayout(convertView);
				holder = new AccountBookManagerAdapter.ViewHolder();
				holder.btnmystockedit = (ImageButton)viewHashMapObj.get("btnmystockedit");
				holder.mystockname=(TextView) viewHashMapObj.get("mystockname");
				holder.mystockcode=(TextView) viewHashMapObj.get("mystockcode");
				holder.dragIcon = (ImageView)viewHashMapObj.get("icon");
				holder.delbtn=(Button)viewHashMapObj.get("delbtn");

				setViewsProperty();
				convertView.setTag(holder);
			}
			else{
				holder = (AccountBookManagerAdapter.ViewHolder) convertView.getTag();
			}
		}catch(Exception e){

		}
			
		final StockDataContext tmpStock = (StockDataContext)items.get(position);
		//股票名称
		String name = tmpStock.getAttributeByID(3);
		holder.mystockname.setText(name);
		
		
		//股票代码	
		holder.mystockcode.setText("("+tmpStock.getAttributeByID(2)+")");
		
		//字体
		if(Utility.DAYNIGHT_MODE != -1)
		{
			holder.mystockname.setTextColor(name_cs);
			holder.dragIcon.setBackgroundResource(R.drawable.grabber);
			holder.delbtn.setBackgroundResource(R.drawable.topbtnseletor);
			holder.delbtn.setTextColor(title_cs);
		}
		else
		{

			holder.mystockname.setTextColor(yj_name_cs);
			holder.dragIcon.setBackgroundResource(R.drawable.yj_grabber);
			holder.delbtn.setBackgroundResource(R.drawable.yj_topbtnseletor);
			holder.delbtn.setTextColor(yj_title_cs);
		}
		

		// A missing key counts as not armed; a present value is read back through toString and
		// parseBoolean.
		boolean b = false;
		Object objB = isFocusedMap.get(tmpStock.getAttributeByID(1));
		if(objB != null){
			b = Boolean.parseBoolean(objB.toString());
		}
		if(b){
			holder.btnmystockedit.setBackgroundResource(R.drawable.predelete);
			holder.dragIcon.setVisibility(View.GONE);
			holder.delbtn.setVisibility(View.VISIBLE);
		}else{
			holder.btnmystockedit.setBackgroundResource(R.drawable.delete);
			holder.dragIcon.setVisibility(View.VISIBLE);
			holder.delbtn.setVisibility(View.GONE);
		}
		
		// Flips the armed state and calls notifyDataSetChanged, so getView redraws the row with
		// either the delete button or the grabber.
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
							
					final MyStockEditActivity activity = (MyStockEditActivity) contextthis;
					// Offline: a single toast is reused, and the previous one is cancelled before
					// the network message shows.
					if (!Util.isNetworkConnected()){
						if (addToast == null){
							addToast = Toast.makeText(contextthis, "", Toast.LENGTH_SHORT);
						}
						Util.toastCancel(addToast);
						addToast.setText(contextthis.getText(R.string.networkInfo).toString());
						addToast.show();
					} else {
						String innerCode = tmpStock.getAttributeByID(1);
						boolean b = isFocusedMap.get(innerCode);
						// Ignores the tap unless this row is armed and no delete is already in
						// progress.
						if(!b || activity.isClickDelBoo()){
							return;
						} else{
							activity.setClickDelBoo(true);
							positionthis = position;
							stockName = ((StockDataContext) items.get(positionthis)).getAttributeByID(3);
							stockinnercode = ((StockDataContext) items.get(positionthis)).getAttributeByID(1);
							stockCode = ((StockDataContext) items.get(positionthis)).getAttributeByID(2);
							stockMark = ((StockDataContext) items.get(positionthis)).getAttributeByID(23);
							activity.setClickDelBoo(false);

							activity.editdatalist.remove(positionthis);
							if(activity.editdatalist.isEmpty()){
								GridEventImpl.isClearZXG = true;
							}
							if(delInnerCode == null){
								delInnerCode = new Vector<String>();
							}
							delInnerCode.add(stockinnercode);

							isFocusedMap.remove(stockinnercode);

							// The recent entry is fetched before deleteStockRecent removes it,
							// because the server delete below still needs it.
							LocalStockData sd = Utility.getLocalStockInRecent(stockMark, Utility.shareStockRecent);
							Utility.deleteStockRecent(stockMark, Utility.shareStockRecent);
							Utility.deleteStockCodeRecent(stockCode, stockMark, Utility.stockCodeRecent);
							WidgetStockManager.delStock(stockinnercode);
							// remove also calls notifyDataSetChanged, so the list redraws without
							// the row.
							remove(positionthis);

							activity.setBtnState();
							if(Utility.userinfo!=null && Utility.userinfo.getState()==1 ){
								MyStockManager.delMyStock(activity, sd);
							}
						}
					}
				}
		});
	
		
		return convertView;
	}
	
	
	/**
	 * Confirm button of dialog(): clears the busy flag, then runs the same removal steps as the
	 * direct delete path, on the fields dialog() captured.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
							
				dialog.dismiss();
				((MyStockEditActivity) contextthis).setClickDelBoo(false);

				((MyStockEditActivity) contextthis).editdatalist.remove(positionthis);
				if(((MyStockEditActivity) contextthis).editdatalist.isEmpty()){
					GridEventImpl.isClearZXG = true;
				}	
				if(delInnerCode == null){
					delInnerCode = new Vector<String>();
				}
				delInnerCode.add(stockinnercode);
				
				isFocusedMap.remove(stockinnercode);
				
				LocalStockData sd = Utility.getLocalStockInRecent(stockMark, Utility.shareStockRecent);				
				Utility.deleteStockRecent(stockMark, Utility.shareStockRecent);//删除之前 关联的各个表 的数据
				Utility.deleteStockCodeRecent(stockCode, stockMark, Utility.stockCodeRecent);
				WidgetStockManager.delStock(stockinnercode);
				remove(positionthis);

				((MyStockEditActivity) contextthis).setBtnState();
				if(Utility.userinfo!=null && Utility.userinfo.getState()==1 ){
					//删除服务端单股，
					MyStockManager.delMyStock((MyStockEditActivity) contextthis, sd);
				}
			}

	};
	/**
	 * Cancel button: only dismisses and clears the busy flag, so later delete taps are accepted
	 * again.
	 */
	public DialogInterface.OnClickListener neutralButtonListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
							
			dialog.dismiss();
			((MyStockEditActivity) contextthis).setClickDelBoo(false);

			
		}

	};
	
	/**
	 * Snapshots the row at positionthis into the shared fields the confirm listener reads, so
	 * positionthis must be set before calling.
	 */
	protected void dialog() {
		stockName = ((StockDataContext) items.get(positionthis)).getAttributeByID(3);
		stockinnercode = ((StockDataContext) items.get(positionthis)).getAttributeByID(1);
		stockCode = ((StockDataContext) items.get(positionthis)).getAttributeByID(2);
		stockMark = ((StockDataContext) items.get(positionthis)).getAttributeByID(23);
		AlertDialog.Builder builder = new AlertDialog.Builder(contextthis);
		builder.setMessage("确认删除 "+ stockName + " 吗？");
		builder.setTitle("提示");
		// Non-cancelable, so the dialog closes only through one of its two buttons, and both of
		// them clear the busy flag.
		builder.setCancelable(false);
		builder.setPositiveButton("删 除", positiveButtonListener);
		builder.setNeutralButton("取 消", neutralButtonListener);

		builder.create().show();
	}

	@Override
	public String setLayoutName() {
		
		return "mystockeditlist_layout";
	}

	@Override
	public void setViewsProperty() {

	}
	
	private Toast addToast;
	/**
	 * Cached child views of one row, stored as that row's tag.
	 */
	class ViewHolder {
		ImageButton btnmystockedit;//编辑按钮
		TextView mystockname;
		TextView mystockcode;
		ImageView dragIcon;
		Button delbtn;
	}
	
	
}

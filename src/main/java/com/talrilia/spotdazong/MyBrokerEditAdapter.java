/*
 * Adapter for the editable broker list; each row shows a broker's name and department, a drag
 * handle, a default marker and a two-step delete. isFocusedMap, keyed by broker id, records which
 * rows are armed for deletion: the edit button toggles it, and the row's delete button then
 * removes the entry at the same index from both items and MyBrokerManager. The context must be a
 * SecurityEditActivity, whose click-delete flag is checked and set around each delete and whose
 * showHideMyBroker is called once the list is empty. changePosition reorders items in place while
 * a row is dragged.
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
import com.talrilia.spotdazong.data.entity.MyBroker;
import com.talrilia.spotdazong.data.entity.MyBrokerManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 经纪人编辑页面listView的Adapter
 */
public class MyBrokerEditAdapter extends SystemBasicAdapter {
	private Context context;
	public Vector<String> delInnerCode;
	/**
	 * Broker id to armed state; the constructor seeds false for each MyBroker item.
	 */
	private Map<String, Boolean> isFocusedMap;
	private Toast addToast;
	private ColorStateList title_cs;
	private ColorStateList name_cs;// 名称
	private ColorStateList yj_title_cs;
	private ColorStateList yj_name_cs;// 名称

	/**
	 * getView reassigns this on every call, so it only holds the row being bound at that moment.
	 */
	MyBrokerEditAdapter.ViewHolder holder = null;
	/**
	 * These four are filled by dialog() from the broker at positionthis.
	 */
	String stockName = "";
	String stockinnercode = "";
	String stockCode = "";
	String stockMark = "";

	public MyBrokerEditAdapter(Context context, List<?> data,
			ListView listView) {
		super(context, data, listView);
		isFocusedMap = new HashMap<String, Boolean>();
		this.context = context;
		// Items that are null or not MyBroker get no entry in isFocusedMap.
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				Object obj = items.get(i);
				if (obj != null && obj instanceof MyBroker) {
					MyBroker sc = (MyBroker) obj;
					if (sc != null)
						isFocusedMap.put(sc.getBrokerId(), false);
				}
			}
		}
		// The yj_ color lists are used when DAYNIGHT_MODE is -1, the others in any other mode.
		name_cs = context.getResources().getColorStateList(
				R.color.color_drgable_listview_name);
		yj_name_cs = context.getResources().getColorStateList(
				R.color.yj_color_drgable_listview_name);
		title_cs = context.getResources().getColorStateList(
				R.color.color_titleFont);
		yj_title_cs = context.getResources().getColorStateList(
				R.color.color_yj_titleFont);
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
	 * 拖动时改变数据位置
	 */
	public void changePosition(int from, int to) {
		// Moves the item at from to index to; from 0 to 2 in [A,B,C] removes A to give [B,C], then
		// inserts at 2 to give [B,C,A]. Only from is checked against the size.
		if (items != null && items.size() > from) {
			Object obj = items.remove(from);
			items.add(to, obj);
			notifyDataSetChanged();
		}
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			// The row layout is found by the name that setLayoutName returns.
			final int layoutResID = this.getResourceId("layout",
					super.getLayoutRoot(setLayoutName()));

			// A new row is inflated, its children found by id name, and the holder stored in the
			// row's tag for reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(layoutResID, null);
				viewHashMapObj = getViewInLayout(convertView);
				holder = new ViewHolder();
				holder.btnmystockedit = (ImageButton) viewHashMapObj
						.get("btnmystockedit");
				holder.mystockname = (TextView) viewHashMapObj
						.get("mystockname");
				holder.mystockcode = (TextView) viewHashMapObj
						.get("mystockcode");
				holder.dragIcon = (ImageView) viewHashMapObj.get("icon");
				holder.delbtn = (Button) viewHashMapObj.get("delbtn");
				holder.defaultRadio = (Button) viewHashMapObj.get("defaultRadio");
				holder.default_text = (TextView) viewHashMapObj.get("default_text");
				setViewsProperty();
				convertView.setTag(holder);
			} else
				holder = (MyBrokerEditAdapter.ViewHolder) convertView.getTag();

		} catch (Exception e) {
			e.printStackTrace();
		}
		final MyBroker tmpStock = (MyBroker) items.get(position);
		String name = tmpStock.getBrokerName();
		// Names over 8 characters keep the first 7 plus two dots, so a 10-character name shows as
		// 9 characters.
		if (name.length() > 8) {
			name = name.substring(0, 7);
			name +="..";
		}
		holder.mystockname.setText(name);
		holder.mystockcode.setText(tmpStock.getBrokerDeptName());
		
		// Night mode -1 swaps in the yj_ name colors and drawables; the delete button looks the
		// same in both modes.
		if (Utility.DAYNIGHT_MODE == -1) {
			holder.mystockname.setTextColor(yj_name_cs);
			holder.default_text.setTextColor(yj_name_cs);
			holder.dragIcon.setBackgroundResource(R.drawable.yj_grabber);
			if(tmpStock.getIsDefault() == 1){
				holder.defaultRadio.setBackgroundResource(R.drawable.yj_selectr);
			}else{
				holder.defaultRadio.setBackgroundResource(R.drawable.yj_noselectr);
			}
			holder.delbtn.setBackgroundResource(R.drawable.topbtnseletor);
			holder.delbtn.setTextColor(title_cs);
		} else {
			holder.mystockname.setTextColor(name_cs);
			holder.default_text.setTextColor(name_cs);
			holder.dragIcon.setBackgroundResource(R.drawable.grabber);
			if(tmpStock.getIsDefault() == 1){
				holder.defaultRadio.setBackgroundResource(R.drawable.selectr);
			}else{
				holder.defaultRadio.setBackgroundResource(R.drawable.noselectr);
			}
			holder.delbtn.setBackgroundResource(R.drawable.topbtnseletor);
			holder.delbtn.setTextColor(title_cs);
		}
		
		/** 设置默认经纪人 */
		holder.defaultRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The default is set by index in MyBrokerManager, so its order has to match items.
				MyBrokerManager.setMyBrokerDefault(position);
				notifyDataSetChanged();
			}
		});
		String innerCode = tmpStock.getBrokerId();
		boolean b = false;
		// An id missing from the map counts as not armed; armed rows show predelete, hide the drag
		// handle and show delbtn.
		Object objB = isFocusedMap.get(innerCode);
		if (objB != null)
			b = ((Boolean) objB).booleanValue();
		if (b) {
			holder.btnmystockedit.setBackgroundResource(R.drawable.predelete);
			holder.dragIcon.setVisibility(View.GONE);
			holder.delbtn.setVisibility(View.VISIBLE);
		} else {
			holder.btnmystockedit.setBackgroundResource(R.drawable.delete);

			holder.dragIcon.setVisibility(View.VISIBLE);
			holder.delbtn.setVisibility(View.GONE);
		}

		holder.btnmystockedit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String innerCode = tmpStock.getBrokerId();
				boolean b = (Boolean) isFocusedMap.get(innerCode);
				// Each press flips the armed state, and the redraw swaps the drag handle and
				// delbtn for that row.
				if (b) {
					isFocusedMap.put(innerCode, false);
					v.setBackgroundResource(R.drawable.delete);
				} else {
					isFocusedMap.put(innerCode, true);
					v.setBackgroundResource(R.drawable.predelete);
				}
				notifyDataSetChanged();
			}
		});

		holder.delbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SecurityEditActivity activity = (SecurityEditActivity) context;
				String innerCode = tmpStock.getBrokerId();
				boolean b = (Boolean) isFocusedMap.get(innerCode);
				// Deletion goes ahead only on an armed row and only when the activity's flag is
				// not already set.
				if(!b){
					return;
				}
				if(activity.isClickDelBoo()){
					return;
				}
				activity.setClickDelBoo(true);
				positionthis = position;
				((SecurityEditActivity) context).setClickDelBoo(false);
				isFocusedMap.remove(stockinnercode);
				// Removing the same index from the adapter and MyBrokerManager keeps both lists
				// aligned.
				remove(positionthis);// 删除该item
				MyBrokerManager.remove(positionthis);
				// Once the last broker is removed, the activity is told through showHideMyBroker.
				if (items == null || items.size() == 0) {
					((SecurityEditActivity) context).showHideMyBroker();
				}
			}
		});
		return convertView;
	}

	public String setLayoutName() {

		return "mybrokereditlist_layout";
	}

	public void setViewsProperty() {

	}

	/**
	 * Index of the row to delete, shared by the delbtn handler, dialog and positiveButtonListener.
	 */
	private int positionthis = 0;

	/**
	 * Reads the broker at positionthis and asks for confirmation in a dialog that cannot be
	 * dismissed by back; delete goes to positiveButtonListener and cancel to
	 * neutralButtonListener.
	 */
	protected void dialog() {
		stockName = ((MyBroker) items.get(positionthis)).getBrokerName();
		stockinnercode = ((MyBroker) items.get(positionthis)).getBrokerId();
		stockCode = ((MyBroker) items.get(positionthis)).getBrokerDeptName();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确认删除 " + stockName + " 吗？");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("删 除", positiveButtonListener);

		builder.setNeutralButton("取 消", neutralButtonListener);

		builder.create().show();
	}

	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Clears the activity's flag, then removes the row at positionthis from the adapter
			// and MyBrokerManager, as the delbtn handler does.
			dialog.dismiss();
			SecurityEditActivity my = (SecurityEditActivity) context;
			my.setClickDelBoo(false);
			isFocusedMap.remove(stockinnercode);
			remove(positionthis);// 删除该item
			MyBrokerManager.remove(positionthis);
			if (items == null || items.size() == 0) {
				my.showHideMyBroker();
			}
		}
	};
	public DialogInterface.OnClickListener neutralButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancel only dismisses the dialog and clears the activity's click-delete flag.
			dialog.dismiss();
			((SecurityEditActivity) context).setClickDelBoo(false);
		}
	};

	/**
	 * Child views of one row, kept in the row's tag so reused rows skip the lookup.
	 */
	class ViewHolder {
		ImageButton btnmystockedit; // 删除按钮
		TextView mystockname;
		TextView mystockcode; // 营业部
		TextView default_text;
		ImageView dragIcon;
		Button delbtn;// 明显删除按钮
		Button defaultRadio; //默认按钮，"√"为默认经纪人。
	}
}

/*
 * Shows SecurityInfo rows in a ListView. Each row has a toggle button that arms a delete button,
 * and a confirm dialog runs before the row goes. The armed state for each row lives in the static
 * isFocused array, which is sized to the item count when the adapter is built and indexed by list
 * position. getView binds each row and sets listeners that flip that flag and redraw. A tap on an
 * armed delete button stores selectedPosition and opens dialog, whose positive listener removes
 * the item.
 */
package com.talrilia.spotdazong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemBasicAdapter;
import com.talrilia.spotdazong.security.SecurityInfo;

import java.util.List;

public class MySecurityEditAdapter extends SystemBasicAdapter {

	/**
	 * One armed flag per position. Being static, every instance shares a single array, and
	 * building a new adapter replaces it.
	 */
	private static boolean[] isFocused;
	/**
	 * Set when an armed delete button is tapped and read later by positiveButtonListener, because
	 * the dialog callback has no position of its own.
	 */
	private int selectedPosition;
	class ViewHolder {
		ImageButton btnmystockedit;
		TextView callText;
		TextView phone;
		TextView security;
		Button delBtn;
	}
	MySecurityEditAdapter.ViewHolder holder = null;
	String stockName = "";
	String stockinnercode = "";
	private Context context;
	public MySecurityEditAdapter(Context context, List<?> objs, ListView lv) {
		super(context, objs, lv);
		this.context = context;
		// Every flag starts false. The array is never resized, so it covers only the items present
		// at construction.
		isFocused = new boolean[this.items.size()];
		for (int i = 0; i < this.items.size(); i++) {
			isFocused[i] = false;
		}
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
	/**
	 * Removes the item at pos from items and asks the ListView to redraw.
	 */
	public void remove(int pos){
		for(int i=pos;i<isFocused.length-2;i++){
			isFocused[pos]=isFocused[i+1];
		}
		items.remove(pos);
		notifyDataSetChanged();
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {

			// Resolves the row layout resource by the name from setLayoutName through the base
			// class helpers.
			int resouceid = getResourceId("layout", this.getLayoutRoot(this.setLayoutName()));
			// A recycled row already carries its holder as the tag, so views are looked up by id
			// name only when a row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(resouceid, null);
				viewHashMapObj = getViewInLayout(convertView);
				holder = new MySecurityEditAdapter.ViewHolder();

				holder.btnmystockedit = (ImageButton) viewHashMapObj.get("btnmystockedit");
				holder.security = (TextView) viewHashMapObj.get("security");
				holder.callText = (TextView) viewHashMapObj.get("callText");
				holder.phone = (TextView) viewHashMapObj.get("phone");
				holder.delBtn = (Button) viewHashMapObj.get("delbtn");

				convertView.setTag(holder);
			} else {
				holder = (MySecurityEditAdapter.ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
		}
		if (holder != null) {
			// position indexes straight into items, and the cast expects every item to be a
			// SecurityInfo.
			SecurityInfo securityInfo = (SecurityInfo) items.get(position);// 更新数据
			holder.security.setText(securityInfo.getSecurity());
			holder.callText.setText(securityInfo.getSecurityPhone());
			holder.phone.setText(securityInfo.getSecurityName());
			// Armed rows get the predelete background and a visible delete button. Unarmed rows
			// hide the button but keep its space, because it is INVISIBLE rather than GONE.
			if (isFocused[position]) {
				holder.btnmystockedit.setBackgroundResource(R.drawable.predelete);					
				holder.delBtn.setVisibility(Button.VISIBLE);
			} else {
				holder.btnmystockedit.setBackgroundResource(R.drawable.delete);
				holder.delBtn.setVisibility(Button.INVISIBLE);
			}
			// The listener is set again on every bind and captures this call's position, so a
			// recycled row acts on the position it now shows.
			holder.btnmystockedit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MySecurityEditAdapter.isFocused[position]) {
						MySecurityEditAdapter.isFocused[position] = false;
						v.setBackgroundResource(R.drawable.delete);							
					} else {
						MySecurityEditAdapter.isFocused[position] = true;
						v.setBackgroundResource(R.drawable.predelete);							
					}
					// The redraw lets getView show or hide the delete button to match the new
					// flag.
					notifyDataSetChanged();
				}

			});
			
			holder.delBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// Only an armed row opens the confirmation. A tap while unarmed does nothing.
					if (MySecurityEditAdapter.isFocused[position]) {
						selectedPosition=position;
						dialog();
					}
				}
		    	
		    });

		}

		return convertView;
	}

	/**
	 * Shows a confirm-delete dialog on the adapter's context. The deletion itself happens in
	 * positiveButtonListener.
	 */
	protected void dialog() {  
         AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setMessage("确认删除吗？");
         builder.setTitle("提示");
         builder.setPositiveButton("删 除", positiveButtonListener);
         builder.setNeutralButton("取 消", neutralButtonListener);
         builder.create().show();
	}

	/**
	 * Confirm dismisses the dialog, removes the item at selectedPosition, then moves later flags
	 * down one place so each flag stays with its item.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener(){
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		remove(selectedPosition);
		for(int i=selectedPosition;i<isFocused.length-1;i++){
			isFocused[i]=isFocused[i+1];
		}	
	  }	  
    };
    
    /**
     * Cancel only dismisses the dialog, and the row stays armed.
     */
    public DialogInterface.OnClickListener neutralButtonListener = new DialogInterface.OnClickListener(){
  	public void onClick(DialogInterface dialog, int which) {
  		dialog.dismiss();		
  	  }	  
      };	

	@Override
	public String setLayoutName() {
		return "mysecurityeditlist_layout";
	}
	
	@Override
	public void setViewsProperty() {
		
		
	}
}

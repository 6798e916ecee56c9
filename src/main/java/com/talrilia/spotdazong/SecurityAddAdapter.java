/*
 * Shows a list of SecurityInfo records, each with a name, a phone and an add button, and lets the
 * user add one to the saved broker list in MyBrokerManager. Rows are inflated and cached through a
 * ViewHolder, the same way as in the other list adapters. Each add button carries its row position
 * as a tag. A static isFocused array, indexed by that position, records which rows were added
 * while this adapter is in use, so a second tap does nothing.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.SystemBasicAdapter;
import com.talrilia.spotdazong.data.entity.MyBrokerManager;
import com.talrilia.spotdazong.security.SecurityInfo;
import com.talrilia.spotdazong.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SecurityAddAdapter extends SystemBasicAdapter {
	private ViewHolder holder = null;
	private Context context;
	class ViewHolder {
		TextView security,phone;
		ImageButton btnadd;
		RelativeLayout linearlayout;
	}
	public SecurityAddAdapter(Context context, List<?> list, ListView lv) {
		super(context, list, lv);
		this.context=context;
		// Creates one flag per item, all false. The array is static, so building another adapter
		// replaces it for every instance, and positions must stay below the item count given here.
		isFocused =new boolean[items.size()];
		for(int i=0;i<items.size();i++){
			isFocused[i] =false;
		}
	}
	private LocalSearchActivity activity;
	private Toast addToast;
	private static boolean[] isFocused ;
	private List<ImageButton> list_btnadd =new ArrayList<ImageButton>();
	@Override
	public String setLayoutName(){
		return "securitymanageitem_layout";
	}
	@Override
	public void setViewsProperty(){
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		try {
			int resource = getResourceId("layout", getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(resource, null);
				viewHashMapObj = getViewInLayout(convertView);
				holder = new ViewHolder();
				holder.btnadd = (ImageButton) viewHashMapObj.get("btnadd");
				holder.security = (TextView) viewHashMapObj.get("security");
				holder.phone = (TextView) viewHashMapObj.get("phone");
				holder.linearlayout = (RelativeLayout) viewHashMapObj.get("linearlayout");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		}catch(Exception e){}
		// The click handler reads the row index from this tag on the view, not from the position
		// of this call.
		holder.btnadd.setTag(position);
		holder.btnadd.setVisibility(View.GONE);
		list_btnadd.add(holder.btnadd);
		final SecurityInfo securityInfo = (SecurityInfo)items.get(position);
		holder.security.setText(securityInfo.getSecurityName());
		holder.phone.setText(securityInfo.getSecurityPhone());
		// Brokers that are already saved show the success icon and get no click listener.
		if(MyBrokerManager.isInMyBrokerInfo(securityInfo)){
			holder.btnadd.setBackgroundResource(R.drawable.addsuccess);
		}else{
			holder.btnadd.setBackgroundResource(R.drawable.add);
			holder.btnadd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!isFocused[(Integer)v.getTag()]){
						v.setBackgroundResource(R.drawable.addsuccess);
						isFocused[(Integer)v.getTag()] = true;

						// Saves the broker with type 3. The extra membership check keeps the same
						// broker from being added twice if it was saved somewhere else in the
						// meantime.
						if(!MyBrokerManager.isInMyBrokerInfo(securityInfo)){
							MyBrokerManager.addMyBroker(securityInfo,3);
							// A single toast is created on first use and cancelled before each
							// show, so rapid taps replace the message instead of queuing several.
							if(addToast == null)
								addToast = Toast.makeText(context,"", Toast.LENGTH_SHORT);
							Util.toastCancel(addToast);
							addToast.setText("添加券商成功");
							addToast.show();
						}
					}
				}
			});
		}
		return convertView;
	}
}

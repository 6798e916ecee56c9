/*
 * Drives one list whose rows mean different things depending on SecurityActivity.currentLocation.
 * In mode 1 each row is a SecurityList company that can expand to show its SecurityInfo branches,
 * in mode 2 a row is a SecurityZone name, and in mode 3 a row is a single SecurityInfo with its
 * name and phone. The expanded state lives in showFlagMap, keyed by row position: tapping the
 * arrow flips it and calls notifyDataSetChanged, and getView then rebuilds the branch rows. Each
 * branch row, built by setDeptList, has a dial button that opens a confirmation dialog and an add
 * button that saves the broker through MyBrokerManager.
 */
package com.talrilia.spotdazong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.SystemBasicAdapter;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.entity.MyBrokerManager;
import com.talrilia.spotdazong.security.SecurityInfo;
import com.talrilia.spotdazong.security.SecurityList;
import com.talrilia.spotdazong.security.SecurityZone;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityManagerAdapter extends SystemBasicAdapter {
	ViewHolder holder = null;

	/**
	 * Text colors for row titles, loaded once: name_cs for day mode and yj_name_cs for night mode.
	 */
	private ColorStateList name_cs,yj_name_cs;
	
	private Context m_context;
	public class ViewHolder {
		LinearLayout menulistlayout0,menulistlayout1,menulistlayout2;
		
		TextView title;
		ImageView go;
		LinearLayout dept_list;
	}
	public SecurityManagerAdapter(Context context, List<?> list, ListView lv) {
		super(context, list, lv);
		m_context = context;
		name_cs = context.getResources().getColorStateList(R.color.color_drgable_listview_name);
		yj_name_cs = context.getResources().getColorStateList(R.color.yj_color_drgable_listview_name);
	}
	@Override
	public String setLayoutName(){
		return "searchsecuritylist_layout";
	}
	@Override
	public void setViewsProperty(){
		holder.title.setTextSize(Utility.fontSizeFundFlowRankingMenuTitle);
		LinearLayout.LayoutParams Params0 = (LinearLayout.LayoutParams) holder.menulistlayout0.getLayoutParams();
		LinearLayout.LayoutParams Params1 = (LinearLayout.LayoutParams) holder.menulistlayout1.getLayoutParams();
		LinearLayout.LayoutParams Params2 = (LinearLayout.LayoutParams) holder.menulistlayout2.getLayoutParams();
		
		Params0.height=Utility.heightFundFlowRankingMenuBackGround;
		// The outer row spans the title area plus the arrow area, which are each sized separately
		// below.
		Params0.width=Utility.widthFundFlowRankingMenuWordBackGround+Utility.widthFundFlowRankingMenuGoBackGround;
		holder.menulistlayout0.setLayoutParams(Params0);
		
		
		Params1.width=Utility.widthFundFlowRankingMenuWordBackGround;
		Params1.height=Utility.heightFundFlowRankingMenuBackGround;
		holder.menulistlayout1.setLayoutParams(Params1);
		
		Params2.width=Utility.widthFundFlowRankingMenuGoBackGround;
		Params2.height=Utility.heightFundFlowRankingMenuBackGround;
		holder.menulistlayout2.setLayoutParams(Params2);
	}
	public static int type =0;
	/**
	 * Maps a row position to its expanded flag. A missing entry means the row is collapsed.
	 */
	private Map<Integer,Boolean> showFlagMap = new HashMap<Integer, Boolean>();
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int pos =position;
		try {
			int resource = getResourceId("layout",
					getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(resource, null);
				viewHashMapObj = getViewInLayout(convertView);
				holder = new ViewHolder();
				holder.menulistlayout0 = (LinearLayout) viewHashMapObj.get("menulistlayout0");
				holder.menulistlayout1 = (LinearLayout) viewHashMapObj.get("menulistlayout1");
				holder.menulistlayout2 = (LinearLayout) viewHashMapObj.get("menulistlayout2");
				holder.title = (TextView) viewHashMapObj.get("title");
				holder.go = (ImageView) viewHashMapObj.get("go");
				holder.dept_list =(LinearLayout) viewHashMapObj.get("hexuntrade_dept_list");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Day and night are told apart by Utility.DAYNIGHT_MODE, where -1 selects the night
		// resources.
		if(SecurityActivity.currentLocation==1){//交易期货公司
			if(Utility.DAYNIGHT_MODE==-1){
				holder.menulistlayout0.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
				holder.title.setTextColor(yj_name_cs);
			}else{
				holder.menulistlayout0.setBackgroundResource(R.color.color_drgable_listview_bg);
				holder.title.setTextColor(name_cs);
			}
			final SecurityList tmpSecurity = (SecurityList)items.get(position);
			holder.title.setText(tmpSecurity.getSecurityName());
			if(showFlagMap == null){
				showFlagMap = new HashMap<Integer, Boolean>();
			}
			// An expanded row clears its old children before adding one view per branch, so a
			// recycled row never keeps branches from another company. A collapsed row clears them
			// too.
			Boolean isShow = showFlagMap.get(position);
			if(null != isShow && isShow){
				holder.go.setBackgroundResource(R.drawable.trade_up);//公司展开
				holder.dept_list.setVisibility(View.VISIBLE);
				holder.dept_list.removeAllViews();
				ArrayList<SecurityInfo> secInfoList = tmpSecurity.getSecurityInfoList();
				if(null != secInfoList && secInfoList.size()>0){
					for(int i=0;i<secInfoList.size();i++){
						setDeptList(holder.dept_list,secInfoList.get(i));
					}
				}
			}else{
				holder.go.setBackgroundResource(R.drawable.trade_down);
				holder.dept_list.setVisibility(View.GONE);
				holder.dept_list.removeAllViews();
			}
			holder.go.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(showFlagMap == null){
						showFlagMap = new HashMap<Integer, Boolean>();
					}
					// A missing or false flag becomes true, and a true flag becomes false. The
					// redraw that follows lets getView show or hide the branch list.
					Boolean isShow = showFlagMap.get(pos);
					if(null != isShow && isShow){
						isShow=false;
					}else{
						isShow=true;
					}
					showFlagMap.put(pos, isShow);
					notifyDataSetChanged();
				}
			});
		}else if(SecurityActivity.currentLocation==2){
			SecurityZone tmpSecurity = (SecurityZone)items.get(position);
			holder.title.setText(tmpSecurity.getSecurityZoneName());
		}else if(SecurityActivity.currentLocation==3){//公司列表
			SecurityInfo tmpSecurity = (SecurityInfo)items.get(position);
			// Name and phone are joined with no separator between them.
			holder.title.setText(tmpSecurity.getSecurityName()+tmpSecurity.getSecurityPhone());
		}
		return convertView;
	}
	
	/**
	 * Set by the phone button of the branch tapped last, and read by the positive dialog button,
	 * so the dialog acts on that branch.
	 */
	private SecurityInfo selectSecInfo;
	private Toast addToast;
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int position) {
			// Both cases need a phone that CommonUtils.isNull does not reject. A saved broker is
			// only dialled. An unsaved one is added with type 3, the list is refreshed so its add
			// icon updates, and then it is dialled. With no phone nothing happens.
			if(selectSecInfo != null && !CommonUtils.isNull(selectSecInfo.getSecurityPhone()) && MyBrokerManager.isInMyBrokerInfo(selectSecInfo)){
				callEvent(selectSecInfo.getSecurityPhone(),m_context);
			}else if(selectSecInfo != null && !CommonUtils.isNull(selectSecInfo.getSecurityPhone())){
				MyBrokerManager.addMyBroker(selectSecInfo,3);
				notifyDataSetChanged();
				callEvent(selectSecInfo.getSecurityPhone(),m_context);
			}
		}
	};

	public DialogInterface.OnClickListener neutralButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int position) {
			dialog.dismiss();
		}
	};
	
	/**
	 * 拨打电话
	 * @param phoneNumber
	 * @param activity
	 */
	private static void callEvent(String phoneNumber,Context activity){
		// Only the number before the first slash is dialled, so "400-1/400-2" becomes "400-1".
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call
		// itself. The dial is then recorded as an analytics event.
		if (phoneNumber.contains("/")) {
			phoneNumber = phoneNumber.subSequence(0, phoneNumber.indexOf("/")).toString();
		}
		Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNumber));
		activity.startActivity(intent);
		MobclickAgent.onEvent(activity, activity.getString(R.string.hx_futures_dial));
	}

	private void setDeptList(LinearLayout dept_list, final SecurityInfo info) {
		View view = mInflater.inflate(R.layout.trade_broken_search_dept_item_, null);
		View linearlayout = view.findViewById(R.id.linearlayout);
		// Branch rows use the same day or night test as the company rows to pick their divider
		// background.
		if(Utility.DAYNIGHT_MODE==-1){
			linearlayout.setBackgroundResource(R.drawable.yj_divider);
		}else{
			linearlayout.setBackgroundResource(R.drawable.divider);
		}
		TextView dept_tv = (TextView) view.findViewById(R.id.dept_name);
		ImageView phonebt = (ImageView) view.findViewById(R.id.phonebt);
		phonebt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The dialog cannot be dismissed by tapping outside it; it closes only through its
				// confirm or cancel buttons.
				AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
				selectSecInfo = info;
				StringBuffer sb = new StringBuffer();
				sb.append("将为您自动拨号至").append(info.getSecurityName()).append("，电话号码：").append(info.getSecurityPhone());
				builder.setMessage(sb.toString());
				builder.setTitle("提示");
				builder.setCancelable(false);
				builder.setPositiveButton("确 定", positiveButtonListener);
				builder.setNeutralButton("取 消", neutralButtonListener);
				builder.create().show();
			}
		});
		ImageView addStock = (ImageView) view.findViewById(R.id.addStock);
		// A broker that is already saved shows the success icon and gets no listener. Otherwise a
		// tap saves it with type 3, cancels any previous toast and shows the shared one, and
		// switches this icon to the success icon.
		if(MyBrokerManager.isInMyBrokerInfo(info)){
			addStock.setBackgroundResource(R.drawable.addsuccess);
		}else{
			addStock.setBackgroundResource(R.drawable.add);
			addStock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						
						if(!MyBrokerManager.isInMyBrokerInfo(info)){
							MyBrokerManager.addMyBroker(info,3);
							if(addToast == null)
								addToast = Toast.makeText(m_context,"", Toast.LENGTH_SHORT);
							Util.toastCancel(addToast);
							addToast.setText("添加期货公司成功");
							addToast.show();
							v.setBackgroundResource(R.drawable.addsuccess);
						}
					}
			});
		}
		
		// The inflated row is attached only when a container exists, and its name is filled in
		// only when info is not null.
		if(null != dept_list){
			dept_list.addView(view);
			if(null != info){
				dept_tv.setText(info.getSecurityName());
			}
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}

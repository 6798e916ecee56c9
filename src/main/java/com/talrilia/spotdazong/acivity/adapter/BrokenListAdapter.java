/*
 * Shows a list whose rows are either plain broker names or expandable security groups. Tapping a
 * group's arrow flips a per-position flag in showFlagMap and redraws the list. Each bind of an
 * expanded group rebuilds one child row per SecurityInfo, each with a phone button and an add
 * button. The phone button stores its entry in selectSecInfo and opens a confirm dialog. That
 * dialog's positive listener registers the entry with MyBrokerManager if needed and then opens the
 * dialer. Utility.DAYNIGHT_MODE picks row and divider resources on every bind.
 */
package com.talrilia.spotdazong.acivity.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.entity.Broker;
import com.talrilia.spotdazong.data.entity.MyBrokerManager;
import com.talrilia.spotdazong.security.SecurityInfo;
import com.talrilia.spotdazong.security.SecurityList;
import com.talrilia.spotdazong.util.Util;
import com.talrilia.ui.component.SosUniversalListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class BrokenListAdapter extends SosSpecAdapter {

	/**
	 * Resource ids resolved once by initID and read in getAmazingView for inflating rows and
	 * finding their child views.
	 */
	private int action_id,item_layout_id,broken_name_id,content_id,dept_list_id,line_id;
	/**
	 * Reassigned on every getAmazingView call to the holder of the row being bound; the click
	 * listeners capture their own values instead of reading this field.
	 */
	private ViewHolder viewholder;
	/**
	 * A single toast reused for every add confirmation; Util.toastCancel is called on it before
	 * each new text and show.
	 */
	private Toast addToast;
	/**
	 * Expanded state keyed by list position, so a row is expanded only if its position maps to
	 * true; a missing key counts as collapsed.
	 */
	private Map<Integer,Boolean> showFlagMap = new HashMap<Integer, Boolean>();
	/**
	 * Written by a child row's phone button just before the dialog opens, so the dialog buttons
	 * act on whichever entry was tapped last.
	 */
	private SecurityInfo selectSecInfo;
	/**
	 * Nothing happens when no entry is selected or CommonUtils.isNull reports its phone missing.
	 * An entry not yet in MyBrokerManager is added with type 3 and the list redrawn, so its add
	 * icon shows success, before dialing.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (selectSecInfo!=null&&!CommonUtils.isNull(selectSecInfo.getSecurityPhone())&&MyBrokerManager.isInMyBrokerInfo(selectSecInfo)) {
				callEvent(selectSecInfo.getSecurityPhone(), context);
			}else if(selectSecInfo!=null&&!CommonUtils.isNull(selectSecInfo.getSecurityPhone())){
				MyBrokerManager.addMyBroker(selectSecInfo, 3);
				notifyDataSetChanged();
				callEvent(selectSecInfo.getSecurityPhone(), context);
			}
		}
	};
	public DialogInterface.OnClickListener neutralButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
	/**
	 * Starts with an empty item list and resolves the layout and view ids once, before any row is
	 * bound.
	 */
	public BrokenListAdapter(Context context, SosUniversalListView lv) {
		super(context, lv);
		all = new ArrayList<>();
		mInflater = LayoutInflater.from(context);
		initID();
	}
	private void initID() {
		try {
			item_layout_id = R.layout.trade_broken_item;
			broken_name_id = R.id.hexuntrade_broken_name;
			dept_list_id = R.id.hexuntrade_dept_list;
			action_id = R.id.tradeAction;
			content_id = R.id.hexuntrade_content;
			line_id = R.id.hexuntrade_divider;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	protected LayoutInflater mInflater;
	@Override
	public View getAmazingView(final int position, View convertView, ViewGroup parent) {
		final int pos = position;
		try {
			if (convertView == null) {
				convertView = mInflater.inflate(item_layout_id, null);
				viewholder = new ViewHolder();
				viewholder.content = (LinearLayout)convertView.findViewById(content_id);
				viewholder.brokenNameTv = (TextView)convertView.findViewById(broken_name_id);
				viewholder.dept_list = (LinearLayout)convertView.findViewById(dept_list_id);
				viewholder.tradeAction = (ImageView)convertView.findViewById(action_id);
				viewholder.line=convertView.findViewById(line_id);
				convertView.setTag(viewholder);
			}else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			final Object obj = getItem(position);
			if (obj != null) {
				if(Utility.DAYNIGHT_MODE==-1){
					viewholder.content.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
					viewholder.line.setBackgroundResource(R.drawable.yj_divider);
					viewholder.brokenNameTv.setTextColor(yj_name_cs);
				}else{
					viewholder.content.setBackgroundResource(R.color.color_drgable_listview_bg);
					viewholder.line.setBackgroundResource(R.drawable.divider);
					viewholder.brokenNameTv.setTextColor(name_cs);
				}
				// Broker rows hide the arrow and clear the child list, so a recycled view that
				// last showed an expanded group displays no leftover children.
				if(obj instanceof Broker){
					Broker broker = (Broker)obj;
					viewholder.tradeAction.setVisibility(View.GONE);
					viewholder.dept_list.setVisibility(View.GONE);
					viewholder.dept_list.removeAllViews();
					viewholder.brokenNameTv.setText(broker.getBrokerName());
				}else if(obj instanceof SecurityList) {
					final SecurityList security = (SecurityList)obj;
					viewholder.tradeAction.setVisibility(View.VISIBLE);
					viewholder.brokenNameTv.setText(security.getSecurityName());
					
					if(showFlagMap == null){
						showFlagMap = new HashMap<Integer, Boolean>();
					}
					// Example: after the arrow at position 4 is tapped once, showFlagMap holds {4:
					// true}, and every bind of position 4 inflates its SecurityInfo children
					// again.
					Boolean isShow =showFlagMap.get(position);
					if(isShow!=null&&isShow){
						viewholder.tradeAction.setBackgroundResource(R.drawable.trade_up);
						viewholder.dept_list.setVisibility(View.VISIBLE);
						// Children are removed before being re-added, so repeated binds do not
						// stack duplicates and a recycled view never keeps another group's
						// children.
						viewholder.dept_list.removeAllViews();
						ArrayList<SecurityInfo> secInfoList = security.getSecurityInfoList();
						if(secInfoList!=null&&secInfoList.size()>0){
							for(int i=0;i<secInfoList.size();i++){
								setDeptList(viewholder.dept_list,secInfoList.get(i));
							}
						}
					}else{
						viewholder.tradeAction.setBackgroundResource(R.drawable.trade_down);
						viewholder.dept_list.setVisibility(View.GONE);
						viewholder.dept_list.removeAllViews();
					}
					// Flips the flag for the captured position: missing or false becomes true, and
					// true becomes false. The following notifyDataSetChanged rebinds the row so it
					// expands or collapses.
					viewholder.tradeAction.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(showFlagMap == null){
								showFlagMap = new HashMap<Integer, Boolean>();
							}
							Boolean isShow = showFlagMap.get(pos);
							if(isShow!=null&&isShow){
								isShow = false;
							}else{
								isShow = true;
							}
							showFlagMap.put(pos,isShow);
							notifyDataSetChanged();
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	class ViewHolder {
		LinearLayout content;
		TextView brokenNameTv;
		LinearLayout dept_list;
		ImageView tradeAction;
		View line;
	}
	/**
	 * Inflates a fresh child row for one SecurityInfo and appends it to dept_list. Because each
	 * child is new, its listeners never carry over from another entry.
	 */
	private void setDeptList(LinearLayout dept_list,final SecurityInfo info) {
		View view = mInflater.inflate(R.layout.trade_broken_dept_item, null);
		TextView dept_tv = (TextView)view.findViewById(R.id.dept_name);
		View linearlayout = (View)view.findViewById(R.id.linearlayout);
		if(Utility.DAYNIGHT_MODE==-1){
			linearlayout.setBackgroundResource(R.drawable.yj_divider);
		}else{
			linearlayout.setBackgroundResource(R.drawable.divider);
		}
		ImageView phonebt = (ImageView) view.findViewById(R.id.phonebt);
		phonebt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The message shows the entry's name and phone. The dialog is not cancelable, so
				// it closes only through one of its two buttons.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				selectSecInfo = info;
				StringBuffer sb = new StringBuffer();
				sb.append("将为您自动拨号至").append(info.getSecurityName()).append("，电话号码：").append(info.getSecurityPhone());
				builder.setMessage(sb.toString());
				builder.setTitle("提示");
				builder.setCancelable(false);
				builder.setPositiveButton("确 定",positiveButtonListener );
				builder.setNeutralButton("取 消", neutralButtonListener);
				builder.create().show();
			}
		});
		ImageView addStock = (ImageView) view.findViewById(R.id.addStock);
		// An entry that is already added gets the success icon and no click listener; otherwise
		// the add button registers it once.
		if (MyBrokerManager.isInMyBrokerInfo(info)) {
			addStock.setBackgroundResource(R.drawable.addsuccess);
		}else{
			addStock.setBackgroundResource(R.drawable.add);
			addStock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This re-check stops a second tap from adding the entry again before any
					// redraw, since the icon is only swapped on the tapped view itself.
					if(!MyBrokerManager.isInMyBrokerInfo(info)){
						MyBrokerManager.addMyBroker(info, 3);
						if (addToast == null)
							addToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
						Util.toastCancel(addToast);
						addToast.setText("添加期货公司成功");
						addToast.show();
						v.setBackgroundResource(R.drawable.addsuccess);
					}
				}
			});
		}
		
		// When dept_list is null, the inflated child is dropped; its name is filled only when info
		// is non-null.
		if (dept_list != null) {
			dept_list.addView(view);
			if(info!=null)
				dept_tv.setText(info.getSecurityName());
		}
	}
	
	/**
	 * 打开拨号界面（号码取“/”之前的部分）并记录统计事件
	 * 
	 * @param phoneNumber
	 * @param activity
	 */
	private static void callEvent(String phoneNumber, final Context activity) {
		// Example: "0755-1234/5678" contains "/", so only "0755-1234" is put into the tel: URI.
		// ACTION_DIAL opens the dialer with that number without placing the call.
		String nPhoneNumber;
		if (phoneNumber.contains("/")) {
			nPhoneNumber = (phoneNumber.subSequence(0, phoneNumber.indexOf("/"))).toString();
		} else {
			nPhoneNumber = phoneNumber;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + nPhoneNumber));
		activity.startActivity(intent);
		MobclickAgent.onEvent(activity,activity.getString(R.string.hx_futures_dial));
	}
}

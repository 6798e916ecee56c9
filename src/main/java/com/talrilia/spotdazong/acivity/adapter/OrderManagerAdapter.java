/*
 * Binds one OrderManagerEntry per row of an order-management list: order id, strategy name,
 * status, end time, order time and price in 元. getView recycles rows through a ViewHolder in the
 * view tag and turns the state and strategy state strings into a status label. It shows the pay
 * button only for state "4" with strategy state "2". Pressing that button opens
 * SubmitOrderActivity for the order and then calls showDialog(0) on the hosting activity. The
 * constructor also initialises ToastBasic with that activity.
 */
package com.talrilia.spotdazong.acivity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.CRankingActivtiy;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.SubmitOrderActivity;
import com.talrilia.spotdazong.data.resolver.impl.OrderManagerEntry;
import com.talrilia.spotdazong.util.ToastBasic;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 订单管理adapter
 * 
 */
public class OrderManagerAdapter extends BaseAdapter {

	private ArrayList<OrderManagerEntry> myorderList;
	private LayoutInflater inflater;
	private ListView listView;
	private CRankingActivtiy activity;

	public OrderManagerAdapter(ArrayList<?> list, Context context, ListView listview) {
		// The list must be an ArrayList; its elements are cast to OrderManagerEntry only when
		// getView reads them.
		myorderList = (ArrayList<OrderManagerEntry>) list;
		inflater = LayoutInflater.from(context);
		this.listView = listview;
		// The context must be a CRankingActivtiy or this cast throws; it supplies resources,
		// starts the order screen and shows the dialog.
		activity = (CRankingActivtiy) context;
		ToastBasic.initToast(activity);
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		return myorderList != null && myorderList.size() > 0 ? myorderList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when there is no list; otherwise a position outside the list throws from
		// ArrayList.get.
		return myorderList != null && myorderList.size() > 0 ? myorderList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are found once per inflated row and cached in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ordermanger, null);
			holder.orderNumber2 = (TextView) convertView
					.findViewById(R.id.orderNumber2);
			holder.orderIdValue = (TextView) convertView
					.findViewById(R.id.orderIdValue);
			
			holder.namevalue = (TextView) convertView
					.findViewById(R.id.namevalue);
			holder.statusValue = (TextView) convertView
					.findViewById(R.id.statusValue);
			holder.endTimeValue = (TextView) convertView
					.findViewById(R.id.endTimeValue);
			holder.orderTimeValue = (TextView) convertView
					.findViewById(R.id.orderTimeValue);
			holder.orderPriceValue = (TextView) convertView
					.findViewById(R.id.orderPriceValue);
			
			holder.endTimeText = (LinearLayout) convertView
					.findViewById(R.id.endTimeText);
			
			holder.goonorder = (ImageButton) convertView
					.findViewById(R.id.goonorder);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderManagerEntry entry = myorderList.get(position);
		if (entry != null) {
			holder.namevalue.setText(entry.getStratName());
			// Hidden first on every bind, so that on a recycled row only the unpaid, listed branch
			// below can show the button again.
			holder.goonorder.setVisibility(View.GONE);
			
			if (null != entry.getState() 
					&& null != entry.getStratState()
					&& entry.getStratState().length() > 0
					&& entry.getState().length() > 0) {
				
				// States "0" and "1" both display 已支付, but only "0" also shows the end-time block.
				// Example: state "4" with strategy state "2" shows 未支付, hides the end time and
				// reveals the pay button.
				if (entry.getState().trim().equals("0")) { // 已支付
					holder.statusValue.setText("已支付");
					holder.endTimeText.setVisibility(View.VISIBLE);
					holder.goonorder.setVisibility(View.GONE);
				} else if (entry.getState().trim().equals("1")) {  // 已支付
					holder.statusValue.setText("已支付");
					holder.goonorder.setVisibility(View.GONE);
				} else if (entry.getState().trim().equals("4") // 未支付
						&& entry.getStratState().trim().equals("1")) { // 策略下架
					holder.statusValue.setText("未付款(策略已经下架)");
					holder.goonorder.setVisibility(View.GONE);
				} else if (entry.getState().trim().equals("4") // 未支付
						&& entry.getStratState().trim().equals("2")) { // 策略上架
					holder.statusValue.setText("未支付");
					holder.endTimeText.setVisibility(View.GONE);
					// 立即支付 显示OK
					holder.goonorder.setVisibility(View.VISIBLE);
					// The listener is attached only in this branch; everywhere else the button is
					// hidden, so it cannot be pressed.
					holder.goonorder.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(activity, activity.getString(R.string.click_clh_payOrderManager));
							Intent intent = new Intent();
							intent.setClass(activity, SubmitOrderActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("strateid", entry.getStratId());// strat_id
							bundle.putString("ordernum", entry.getOrderId());// orderid订单号
							bundle.putString("goodsName", entry.getStratName());// 策略名称
							bundle.putString("price", entry.getPrice());
							// The extra index of 1 and the order number set this launch apart from
							// the renewal launch in MyOrderAdapter, which passes neither.
							bundle.putInt("index", 1);
							intent.putExtras(bundle);
							activity.startActivity(intent);
							activity.overridePendingTransition(
									android.R.anim.fade_in,
									android.R.anim.fade_out);
							// Activity.showDialog(0) asks the hosting activity's onCreateDialog
							// for dialog id 0; it runs after the new screen has been requested.
							activity.showDialog(0);
						}
					});
				} 
			} else {
				// When either state is null or empty, the raw state string is shown as it is.
				holder.statusValue.setText(entry.getState());
			}
			
			holder.orderIdValue.setText(entry.getOrderId());
			TextPaint tp = holder.orderNumber2.getPaint();
			tp.setFakeBoldText(true);
			TextPaint tp2 = holder.orderIdValue.getPaint();
			tp2.setFakeBoldText(true);
			
			holder.endTimeValue.setText(entry.getOutdateTime());
			holder.orderTimeValue.setText(entry.getOrderTime());
			holder.orderPriceValue.setText(entry.getPrice()+"元");

			// The colour comes from the label text: 已支付 is green, exactly 未付款 is red, and any
			// other label is light blue.
			if (holder.statusValue.getText().toString().trim().equals("已支付")) {
				holder.statusValue.setTextColor(activity.getResources()
						.getColor(R.color.color_drgable_listview_green));
			} else if (holder.statusValue.getText().toString().trim()
					.equals("未付款")) {
				holder.statusValue.setTextColor(activity.getResources()
						.getColor(R.color.color_drgable_listview_red));
			} else {
				holder.statusValue.setTextColor(activity.getResources()
						.getColor(R.color.color_light_blue));
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView orderNumber2, orderIdValue, namevalue, statusValue,
				endTimeValue, orderTimeValue, orderPriceValue;
		ImageButton goonorder;
		LinearLayout endTimeText;
	}

	public ArrayList<OrderManagerEntry> getMyorderList() {
		return myorderList;
	}

	public void setMyorderList(ArrayList<OrderManagerEntry> myorderList) {
		this.myorderList = myorderList;
	}

	/**
	 * Returns the piece at index of the trimmed string split on the regular expression splitsign,
	 * or null for null or empty input or an index past the last piece.
	 */
	public static String splipt(String str, String splitsign, int index) {
		if (str == null || str.length() <= 0) {
			return null;
		}
		String[] strs = str.trim().split(splitsign);
		if (strs.length > index) {
			return strs[index];
		} else {
			return null;
		}
	}
}

/*
 * Fills each row of an order list with one MyOrderEntry: strategy name, a status label, expiry and
 * last time, and one of two icons. getView reuses rows through a ViewHolder kept in the view tag.
 * It then turns the entry's state and strategy state strings into a label, the icon visibility and
 * a text colour. The renew icon logs two analytics events and opens SubmitOrderActivity with the
 * entry's name, id and price fields. setMyorderList swaps the list that getCount, getItem and
 * getView all read.
 */
package com.talrilia.spotdazong.acivity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.CRankingActivtiy;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.SubmitOrderActivity;
import com.talrilia.spotdazong.activity.basic.SystemBasicAdapter;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.MyOrderEntry;
import com.talrilia.spotdazong.util.PushStatistics;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单adapter
 * 
 */
public class MyOrderAdapter extends SystemBasicAdapter {

	private ArrayList<MyOrderEntry> myorderList;
	private LayoutInflater inflater;
	private ListView listView;
	private CRankingActivtiy activity;

	public MyOrderAdapter(List<?> list, Context context, ListView listview) {
		super(list, context, listview);
		// The list must be an ArrayList or this cast throws ClassCastException; its elements are
		// only treated as MyOrderEntry when getView reads them.
		myorderList = (ArrayList<MyOrderEntry>) list;
		inflater = LayoutInflater.from(context);
		this.listView = listview;
		// The context must be a CRankingActivtiy or this cast throws; it is kept to fetch strings
		// and colours, report events and start the order screen from the click handler.
		activity = (CRankingActivtiy) context;
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows, so getView is never asked for a position.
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
		// Child views are looked up once per inflated row; recycled rows get them back from the
		// tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cmyorder, null);
			holder.clName = (TextView) convertView.findViewById(R.id.clName);
			holder.namevalue = (TextView) convertView
					.findViewById(R.id.namevalue);
			holder.statusValue = (TextView) convertView
					.findViewById(R.id.statusValue);
			holder.expiration_time = (TextView) convertView
					.findViewById(R.id.expiration_time);
			holder.lasttime = (TextView) convertView.findViewById(R.id.lasttime);
			holder.goonorder = (ImageView) convertView.findViewById(R.id.goonorder);
			holder.newsgo = (ImageView) convertView.findViewById(R.id.newsgo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// When the entry is null, no field is touched and the row is returned as inflated or as
		// last bound.
		final MyOrderEntry entry = myorderList.get(position);
		if (entry != null) {
			holder.namevalue.setText(entry.getStrategy_name());
			TextPaint tp = holder.namevalue.getPaint();
			tp.setFakeBoldText(true);
			TextPaint tp2 = holder.clName.getPaint();
			tp2.setFakeBoldText(true);

			// Only when both state strings are non-empty is the status mapped to a label. Any
			// other pair of values shows the raw state text with both buttons hidden.
			if (null != entry.getState() && null != entry.getStratState()
					&& entry.getStratState().length() > 0
					&& entry.getState().length() > 0) {
				// Example: state " 0 " trims to "0" and shows 正常 with the newsgo icon, while state
				// "1" with strategy state "2" shows 已过期 and the renew icon. Every branch sets both
				// icons, because a recycled row keeps the visibility from its last use.
				if (entry.getState().trim().equals("0")) {
					holder.statusValue.setText("正常");
					holder.goonorder.setVisibility(View.GONE);
					holder.newsgo.setVisibility(View.VISIBLE);
				} else if (entry.getState().trim().equals("1")
						&& entry.getStratState().trim().equals("1")) {
					holder.statusValue.setText("已过期(策略已经下架)");
					holder.goonorder.setVisibility(View.GONE);
					holder.newsgo.setVisibility(View.GONE);
				} else if (entry.getState().trim().equals("1")
						&& entry.getStratState().trim().equals("2")) {
					holder.statusValue.setText("已过期");
					// 立即续费 显示OK
					holder.goonorder.setVisibility(View.VISIBLE);
					holder.newsgo.setVisibility(View.GONE);
				} else {
					holder.statusValue.setText(entry.getState());
					holder.goonorder.setVisibility(View.GONE);
					holder.newsgo.setVisibility(View.GONE);
				}
			} else {
				holder.statusValue.setText(entry.getState());
				holder.goonorder.setVisibility(View.GONE);
				holder.newsgo.setVisibility(View.GONE);
			}

			// The listener is set on every bind, even while the icon is hidden, so a recycled row
			// always acts on this row's entry rather than an earlier one.
			holder.goonorder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(activity, activity
							.getString(R.string.click_clh_goOnOrder));

					// The statistics record carries the fixed code "AT0026", the device fields
					// held statically in Utility, the current time and the screen name.
					PushStatistics.getInstance().addStatistiscs(
							"AT0026",
							Utility.PRODUCTID, Utility.DEVICEID,
							Utility.DEVICEMODEL, Utility.OS,
							Utility.DEVICEVERSION, Utility.getCurrentTime(),
							"CRankingActivtiy", activity);

					Utility.isordermanger = false;

					// SubmitOrderActivity receives the strategy name, id, base price, six- and
					// twelve-month prices, rate12 and less12, all as strings under these keys.
					Intent intent = new Intent();
					intent.setClass(activity, SubmitOrderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("goodsName", entry.getStrategy_name());// 策略名称
					bundle.putString("price", entry.getPrice());
					bundle.putString("strateid", entry.getStrategy_id());
					bundle.putString("price6", entry.getPrice6());// 六个月价格
					bundle.putString("price12", entry.getPrice12());// 12个月价格
					bundle.putString("rate12", entry.getRate12());
					bundle.putString("less12", entry.getLess12());
					intent.putExtras(bundle);
					activity.startActivity(intent);
					activity.overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			});

			holder.expiration_time.setText(entry.getExpiration_time());
			holder.lasttime.setText(entry.getLasttime());

			// The colour comes from the label just written, not from the entry, so any label other
			// than these two words falls through to light blue.
			if (holder.statusValue.getText().toString().trim().equals("下架")) {
				holder.statusValue.setTextColor(activity.getResources()
						.getColor(R.color.color_drgable_listview_green));
			} else if (holder.statusValue.getText().toString().trim()
					.equals("正常")) {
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
		TextView clName, namevalue, statusValue, expiration_time, lasttime;
		ImageView goonorder, newsgo;
	}

	public ArrayList<MyOrderEntry> getMyorderList() {
		return myorderList;
	}

	public void setMyorderList(ArrayList<MyOrderEntry> myorderList) {
		this.myorderList = myorderList;
	}

	/**
	 * Splits the trimmed string on splitsign and returns the piece at index, or null for null or
	 * empty input or an index past the last piece. Example: splipt(" a,b ", ",", 1) returns "b",
	 * and index 2 returns null. splitsign is a regular expression, so a literal dot must be passed
	 * as "\\."; index must not be negative.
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

	@Override
	public String setLayoutName() {
		return null;
	}

	@Override
	public void setViewsProperty() {

	}
}

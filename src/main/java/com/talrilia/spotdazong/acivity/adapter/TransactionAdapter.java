/*
 * Binds a list of TransactionEntry rows to a ListView. getCount and getItem read the held list,
 * and a null or empty list counts as zero rows. getView inflates a row or reuses a recycled one,
 * caching its six TextViews in a ViewHolder stored as the view's tag. It then fills them from the
 * entry at that position and tints the buy/sell text by its trimmed value.
 */
package com.talrilia.spotdazong.acivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.data.resolver.impl.TransactionEntry;

import java.util.ArrayList;

public class TransactionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ListView listView;
	private ArrayList<TransactionEntry> hotlist;

	/**
	 * The list is kept by reference after an unchecked cast, so its elements must be
	 * TransactionEntry; a wrong element type only fails later, inside getView. Changes made to the
	 * list show up after notifyDataSetChanged.
	 */
	public TransactionAdapter(ArrayList<?> lt, Context context, ListView listv) {
		this.hotlist = (ArrayList<TransactionEntry>) lt;
		inflater = LayoutInflater.from(context);
		this.listView = listv;
		this.context = context;
	}

	@Override
	public int getCount() {
		return hotlist != null && hotlist.size() > 0 ? hotlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// When the list is non-empty, an out-of-range position still throws from ArrayList.get;
		// null is returned only for a null or empty list.
		return hotlist != null && hotlist.size() > 0 ? hotlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable when rows are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up once; otherwise the holder is taken from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.transactionitems, null);
			holder.stockName = (TextView) convertView.findViewById(R.id.stockName);
			holder.historytime = (TextView) convertView.findViewById(R.id.historytime);
			holder.saleCount = (TextView) convertView.findViewById(R.id.saleCount);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.salebuy = (TextView) convertView.findViewById(R.id.salebuy);
			holder.stockCode = (TextView) convertView.findViewById(R.id.stockCode);
			// Storing the holder as the tag is what lets the else branch skip findViewById on
			// recycled rows.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TransactionEntry rdc = hotlist.get(position);
		if (null != rdc) {
			holder.stockName.setText(rdc.getStockName());
			holder.historytime.setText(rdc.getHistorytime());
			holder.saleCount.setText(rdc.getSaleCount());
			holder.price.setText(rdc.getPrice());
			holder.salebuy.setText(rdc.getSalebuy());
			holder.stockCode.setText(rdc.getStockCode());

			// The buy literal selects the red color resource and the sell literal the green one;
			// any other value leaves the text color unchanged.
			if (rdc.getSalebuy().trim().equals("买入")) {
				holder.salebuy.setTextColor(context.getResources().getColor(R.color.color_drgable_listview_red));
			} else if (rdc.getSalebuy().trim().equals("卖出")) {
				holder.salebuy.setTextColor(context.getResources().getColor(R.color.color_drgable_listview_green));
			}
		}

		return convertView;
	}

	/**
	 * Holds the six looked-up TextViews of one row so a recycled row can be refilled directly.
	 */
	class ViewHolder {
		TextView stockName;
		TextView historytime;
		TextView saleCount;
		TextView price;
		TextView salebuy;
		TextView stockCode;

	}
}

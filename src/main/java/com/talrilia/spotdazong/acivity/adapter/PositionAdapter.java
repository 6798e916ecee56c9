/*
 * Shows one PositionEntry per row, copying its stock name, two counts and price as text into the
 * row. Rows are inflated from positionitems once, and their four TextViews are kept in a
 * ViewHolder stored in the view tag, so later binds only set text.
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
import com.talrilia.spotdazong.data.resolver.impl.PositionEntry;

import java.util.ArrayList;

/**
 * 我的交易 持仓 adapter
 * 
 */
public class PositionAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<PositionEntry> hotlist;
	private ListView listView;

	public PositionAdapter(ArrayList<?> list, Context context, ListView listview) {
		// The list must be an ArrayList; its elements are treated as PositionEntry only when
		// getView reads them.
		hotlist = (ArrayList<PositionEntry>) list;
		inflater = LayoutInflater.from(context);
		this.listView = listview;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		return hotlist != null && hotlist.size() > 0 ? hotlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when there is no list; otherwise a position outside the list throws from
		// ArrayList.get.
		return hotlist != null && hotlist.size() > 0 ? hotlist.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.positionitems, null);
			holder.stockName = (TextView) convertView
					.findViewById(R.id.stockName);
			holder.stockActionCount = (TextView) convertView
					.findViewById(R.id.stockActionCount);
			holder.saleCount = (TextView) convertView
					.findViewById(R.id.saleCount);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PositionEntry headerEntry = hotlist.get(position);

		// A null entry leaves the four texts as the recycled row last had them.
		if (headerEntry != null) {
			holder.stockName.setText(headerEntry.getStockName());
			holder.stockActionCount
					.setText(headerEntry.getStockActionCount());
			holder.saleCount.setText(headerEntry.getSaleCount());
			holder.price.setText(headerEntry.getPrice());
		}

		return convertView;
	}

	class ViewHolder {
		TextView stockName, stockActionCount, saleCount, price;
	}

}

/*
 * Trade detail screen: the top bar shows name and code, sized by screen height, and a ListView
 * shows tick rows through the inner DetailAdapter. setViewsProperty queues a refreshing detail
 * request, and parsed rows arrive as string arrays through setDetailStrs. nightModeScene and
 * dayModeScene recolour headers and divider, then redraw the rows, which read isDayModeBoo on
 * every getView.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.image.basic.ImageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易明细：上方为报价，下方为分笔成交列表。
 */
public class DetailActivity extends SystemMenuBasicActivity
{
	/**
	 * Each entry is one tick row of string fields, of which the adapter reads indexes 0 to 3;
	 * setDetailStrs replaces the whole list by reference.
	 */
	private List<String[]> detailList = new ArrayList<String[]>();
	private DetailAdapter detailAdapter;
	private ListView listView;
	private LinearLayout priceHeaderBorder;
	private LinearLayout quotaHeaderBorder;
	private LinearLayout detailHeaderBorder;
	private TextView detailHeaderView;
	private TextView quotaHeaderView;
	private TextView priceHeaderView;
	protected TextView topTextView;

	/**
	 * Starts in day mode; the two mode methods flip it and the adapter reads it per row.
	 */
	private boolean isDayModeBoo = true;

	public String setLayoutName()
	{
		isshowpmd = -1;
		return "detail_layout,"+super.setLayoutName();
	}
	public String SetViewOnClickListener()
	{
		// Adds no click views of its own.
		return ""+super.SetViewOnClickListener();
	}

	public void setViewsProperty()
	{
		isneedgetnewtype = 0;

		super.setViewsProperty();
		topStockTextView.setVisibility(View.VISIBLE);
		topTextView =(TextView) viewHashMapObj.get("toptext");
		topTextView.setText(stockName);
		topStockTextView.setText(stockCode);
		topTextView.setTextSize(14);
		topStockTextView.setTextSize(12);
		// Font sizes step down on short screens: a height of 380 or less gives 11/11, 381 to 499
		// gives 12/11, and 500 or more keeps 14/12.
		if (Utility.systemHeight <= 380)
		{
			topTextView.setTextSize(11);
			topStockTextView.setTextSize(11);
		}
		else if (Utility.systemHeight < 500 && Utility.systemHeight > 380)
		{
			topTextView.setTextSize(12);
			topStockTextView.setTextSize(11);
		}

		quotaHeaderView = (TextView)viewHashMapObj.get("quotaHeaderView");
		priceHeaderView = (TextView)viewHashMapObj.get("priceHeaderView");
		detailHeaderView = (TextView)viewHashMapObj.get("detailHeaderView");
		priceHeaderBorder = (LinearLayout)viewHashMapObj.get("priceHeaderBorder");
		quotaHeaderBorder = (LinearLayout)viewHashMapObj.get("quotaHeaderBorder");
		detailHeaderBorder = (LinearLayout)viewHashMapObj.get("detailHeaderBorder");
		// The quote request (initRequest, COMMAND_LAYOUT_PRICE) is already queued by getInitBundle;
		// DetailEventImpl formats the deal rows against the close price that quote brings.
		listView = (ListView)viewHashMapObj.get("detailListView");
		// The adapter is set before any data arrives; with an empty list it shows only the title
		// row.
		detailAdapter = new DetailAdapter(this);
		listView.setAdapter(detailAdapter);
		this.showDialog(0);
		ActivityRequestContext rc = SystemRequestCommand.getDetailRequestContext(R.string.COMMAND_LAYOUT_DETAIL, innerCode, stockCode, stockName, stockMark);
		rc.setNeedRefresh(true);
		addRequestToRequestCache(rc);
	}

	public Object setEventHandlerInterface() throws ApplicationException
	{
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getDetailInterface();
	}

	public boolean isRegisterReceiver()
	{
		return true;
	}

	public boolean isNeedBindService()
	{
		return true;
	}

	public boolean isMainActivity()
	{
		return false;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 设置分笔成交数据，每项为 时间、价格、现量、买卖、总量、状态
	 */
	public void setDetailStrs( List<String[]> strs ){
		// strs must not be null, since getCount calls size() on it.
		detailList = strs;
		detailAdapter.notifyDataSetChanged();
	}

	/**
	 * Switches to night colours; rows redraw because their colours come from isDayModeBoo.
	 */
	public void nightModeScene() {
		isDayModeBoo = false;
		priceHeaderBorder.setBackgroundColor(getResources().getColor(R.color.detail_color_yj_border));
		quotaHeaderBorder.setBackgroundColor(getResources().getColor(R.color.detail_color_yj_border));
		detailHeaderBorder.setBackgroundColor(getResources().getColor(R.color.detail_color_yj_border));
		quotaHeaderView.setBackgroundColor(getResources().getColor(R.color.detail_color_yj_header_bg));
		priceHeaderView.setBackgroundColor(getResources().getColor(R.color.detail_color_yj_header_bg));
		detailHeaderView.setBackgroundColor(getResources().getColor(R.color.color_yj_bg));
		quotaHeaderView.setTextColor(getResources().getColor(R.color.detail_color_yj_text));
		priceHeaderView.setTextColor(getResources().getColor(R.color.detail_color_yj_text));
		detailHeaderView.setTextColor(getResources().getColor(R.color.detail_color_yj_text));
		listView.setDivider(getResources().getDrawable(R.drawable.yj_divider));
		detailAdapter.notifyDataSetChanged();
	}

	/**
	 * Mirror of nightModeScene; the flag changes before notifyDataSetChanged so the rows redraw in
	 * day colours.
	 */
	public void dayModeScene() {
		isDayModeBoo = true;
		priceHeaderBorder.setBackgroundColor(getResources().getColor(R.color.detail_color_border));
		quotaHeaderBorder.setBackgroundColor(getResources().getColor(R.color.detail_color_border));
		detailHeaderBorder.setBackgroundColor(getResources().getColor(R.color.detail_color_border));
		quotaHeaderView.setBackgroundColor(getResources().getColor(R.color.detail_color_header_bg));
		priceHeaderView.setBackgroundColor(getResources().getColor(R.color.detail_color_header_bg));
		detailHeaderView.setBackgroundColor(getResources().getColor(R.color.detail_color_header_bg));
		quotaHeaderView.setTextColor(getResources().getColor(R.color.color_normal_text));
		priceHeaderView.setTextColor(getResources().getColor(R.color.color_normal_text));
		detailHeaderView.setTextColor(getResources().getColor(R.color.color_normal_text));
		listView.setDivider(getResources().getDrawable(R.drawable.divider));
		detailAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// backStrategy runs on back, and the key still goes on to the default handling.
			Utility.backStrategy(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds detailList to rows, with an extra title row on top drawn in the current mode's
	 * colours.
	 */
	private class DetailAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		public DetailAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		/**
		 * Row 0 is the title row; data row i is detailList[i-1].
		 */
		public int getCount() {
			// For example, 12 ticks give 13 rows.
			return detailList.size()+1;
		}

		public Object getItem(int position) {
			// The title row has no item, so getItem(0) returns null.
			return position == 0 ? null : detailList.get(position - 1);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled through the ViewHolder tag, inflating only when no old row is
			// offered.
			if (convertView == null){
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.detailitem, null);
				viewHolder.detailTime = (TextView)convertView.findViewById(R.id.detailTime);
				viewHolder.detailPrice = (TextView)convertView.findViewById(R.id.detailPrice);
				viewHolder.detailVol = (TextView)convertView.findViewById(R.id.detailVol);
				viewHolder.buySell = (TextView)convertView.findViewById(R.id.buysell);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// Colours are reset on every bind because a recycled row may still carry the buy or
			// sell colour of another row.
			int textColor = isDayModeBoo ? 0xff383838 : getResources().getColor(R.color.detail_color_yj_text);
			viewHolder.detailTime.setTextColor(textColor);
			viewHolder.detailPrice.setTextColor(textColor);
			viewHolder.detailVol.setTextColor(textColor);
			viewHolder.buySell.setTextColor(textColor);

			if(position==0){
				convertView.setBackgroundColor(isDayModeBoo ? 0xffd5d4d4
						: getResources().getColor(R.color.detail_color_yj_header_bg));
				viewHolder.detailTime.setText("时间");
				viewHolder.detailPrice.setText("价格");
				viewHolder.detailVol.setText("现量");
				viewHolder.buySell.setText("买卖");
			} else {
				convertView.setBackgroundColor(getResources().getColor(isDayModeBoo
						? R.color.detail_color_content_bg : R.color.detail_color_yj_content_bg));
				// Only fields 0 to 3 are read, so each row needs at least four.
				String[] str = detailList.get(position-1);
				viewHolder.detailTime.setText(str[0]);
				// Both the price colour and the price text come from ImageUtil helpers applied to
				// the raw field.
				viewHolder.detailPrice.setTextColor(ImageUtil.utilFuncGetPriceColor(str[1]));
				viewHolder.detailPrice.setText(ImageUtil.utilFuncGetPriceValue(str[1]));
				viewHolder.detailVol.setText(str[2]);
				// str[3] is the side code: "1" sell, "2" buy.
				if ("1".equals(str[3])) {
					viewHolder.buySell.setText("卖出");
					viewHolder.buySell.setTextColor(-14783988);
				} else if("2".equals(str[3])){
					viewHolder.buySell.setText("买入");
					viewHolder.buySell.setTextColor(-6804186);
				} else {
					// Any other side code shows "--" in the plain text colour set above.
					viewHolder.buySell.setText("--");
				}
			}
			return convertView;
		}

	}

	/**
	 * Holds the four row TextViews and is stored as the row's tag for reuse.
	 */
	public final class ViewHolder{
		TextView detailTime;
		TextView detailPrice;
		TextView detailVol;
		TextView buySell;
	}
}

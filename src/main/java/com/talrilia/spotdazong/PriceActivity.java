/*
 * Shows one instrument's header and a list of detail records. setViewsProperty fills the top bar
 * with the stock name and code, sets the font sizes from the screen height, and queues a detail
 * request that is marked for refresh. Results arrive through setDetailStrs, which swaps the list
 * and redraws it. DetailAdapter shows a fixed title row and then one row per String[] record.
 * nightModeScene and dayModeScene recolor the fixed views and set isDayModeBoo, which the adapter
 * reads each time it draws a row.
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

public class PriceActivity extends SystemMenuBasicActivity
{
	/**
	 * Each record holds the time, the raw price, the volume and a direction code, read in that
	 * order by DetailAdapter.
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
	 * Read by DetailAdapter.getView on every bind. Changing the mode does not notify the adapter,
	 * so rows already drawn change only when they are bound again.
	 */
	private boolean isDayModeBoo = true;
	
	public String setLayoutName()
	{
		// Sets isshowpmd to -1 before the base class uses the layout names. The returned string
		// lists this page's layout first, followed by the base layouts, separated by commas.
		isshowpmd = -1;
		return "price_layout,"+super.setLayoutName();
	}
	public String SetViewOnClickListener()
	{
		return ""+super.SetViewOnClickListener();
	}

	public void setViewsProperty()
	{
		// Set before super.setViewsProperty so that the base setup sees the value.
		isneedgetnewtype = 0;
		
		super.setViewsProperty();
		topStockTextView.setVisibility(View.VISIBLE);
		topTextView =(TextView) viewHashMapObj.get("toptext");
		topTextView.setText(stockName);
		topStockTextView.setText(stockCode);
		topTextView.setTextSize(14);
		topStockTextView.setTextSize(12);
		// Screen heights of 380 or less use size 11 for both texts. Heights from 381 to 499 use 12
		// for the name and 11 for the code, so a height of 400 gives 12 and 11. Heights of 500 or
		// more keep 14 and 12.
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
		// Dialog 0 is shown before the detail request is queued.
		this.showDialog(0);
		// Builds the detail request from this page's instrument fields and marks it for refresh
		// before adding it to the request cache.
		ActivityRequestContext rc = SystemRequestCommand.getDetailRequestContext(R.string.COMMAND_LAYOUT_DETAIL, innerCode, stockCode, stockName, stockMark);
		rc.setNeedRefresh(true);
		addRequestToRequestCache(rc);
		listView = (ListView)viewHashMapObj.get("detailListView");
		// The adapter reads detailList on every call, so setDetailStrs only needs to swap the list
		// and notify the adapter.
		detailAdapter = new DetailAdapter(this);
		listView.setAdapter(detailAdapter);
	}
	
	public Object setEventHandlerInterface() throws ApplicationException
	{
		super.setEventHandlerInterface();
		// The base setup runs first, but the price event interface is what is returned.
		return EventInterfaceFactory.getPriceEventInterface();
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
	
	public void setDetailStrs( List<String[]> strs ){
		// The new list replaces the old one by reference, and notifyDataSetChanged makes the
		// ListView redraw with it.
		detailList = strs;
		detailAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Applies the night colors to the header borders, the section borders, the header texts, the
	 * row dividers and the list divider, and clears isDayModeBoo for later row binds.
	 */
	public void nightModeScene() {
		isDayModeBoo = false;
		priceHeaderBorder.setBackgroundColor(getResources().getColor(R.color.detail_color_yj_border));
		quotaHeaderBorder.setBackgroundColor(getResources().getColor(R.color.detail_color_yj_border));
		detailHeaderBorder.setBackgroundColor(getResources().getColor(R.color.detail_color_yj_border));
		findViewById(R.id.detailBorder).setBackgroundColor(getResources().getColor(R.color.detail_color_yj_border));
		findViewById(R.id.quotaBorder).setBackgroundColor(getResources().getColor(R.color.detail_color_yj_border));
		findViewById(R.id.priceBorder).setBackgroundColor(getResources().getColor(R.color.detail_color_yj_border));
		quotaHeaderView.setBackgroundColor(getResources().getColor(R.color.detail_color_yj_header_bg));
		priceHeaderView.setBackgroundColor(getResources().getColor(R.color.detail_color_yj_header_bg));
		detailHeaderView.setBackgroundColor(getResources().getColor(R.color.color_yj_bg));
		quotaHeaderView.setTextColor(getResources().getColor(R.color.detail_color_yj_text));
		priceHeaderView.setTextColor(getResources().getColor(R.color.detail_color_yj_text));
		detailHeaderView.setTextColor(getResources().getColor(R.color.detail_color_yj_text));
		setTextColor(getResources().getColor(R.color.detail_color_yj_text));
		findViewById(R.id.rowBorder1).setBackgroundResource(R.drawable.yj_divider);
		findViewById(R.id.rowBorder2).setBackgroundResource(R.drawable.yj_divider);
		listView.setDivider(getResources().getDrawable(R.drawable.yj_divider));
	}

	/**
	 * Mirrors nightModeScene with the day color and drawable resources. The detail header
	 * background here uses detail_color_header_bg, like the other two headers.
	 */
	public void dayModeScene() {
		isDayModeBoo = true;
		priceHeaderBorder.setBackgroundColor(getResources().getColor(R.color.detail_color_border));
		quotaHeaderBorder.setBackgroundColor(getResources().getColor(R.color.detail_color_border));
		detailHeaderBorder.setBackgroundColor(getResources().getColor(R.color.detail_color_border));
		findViewById(R.id.detailBorder).setBackgroundColor(getResources().getColor(R.color.detail_color_border));
		findViewById(R.id.quotaBorder).setBackgroundColor(getResources().getColor(R.color.detail_color_border));
		findViewById(R.id.priceBorder).setBackgroundColor(getResources().getColor(R.color.detail_color_border));
		quotaHeaderView.setBackgroundColor(getResources().getColor(R.color.detail_color_header_bg));
		priceHeaderView.setBackgroundColor(getResources().getColor(R.color.detail_color_header_bg));
		detailHeaderView.setBackgroundColor(getResources().getColor(R.color.detail_color_header_bg));
		quotaHeaderView.setTextColor(getResources().getColor(R.color.color_normal_text));
		priceHeaderView.setTextColor(getResources().getColor(R.color.color_normal_text));
		detailHeaderView.setTextColor(getResources().getColor(R.color.color_normal_text));
		setTextColor(getResources().getColor(R.color.color_normal_text));
		findViewById(R.id.rowBorder1).setBackgroundResource(R.drawable.divider);
		findViewById(R.id.rowBorder2).setBackgroundResource(R.drawable.divider);
		listView.setDivider(getResources().getDrawable(R.drawable.divider));
	}
	
	private void setTextColor(int color){
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Utility.backStrategy runs first, and the back key is still passed on to the base
			// onKeyDown afterwards.
			Utility.backStrategy(this);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Inflates detailitem rows. Position 0 is a title row, and every later position p shows record
	 * p-1 from detailList.
	 */
	private class DetailAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		public DetailAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		public int getCount() {
			// The extra 1 is the title row, so an empty list still shows the title.
			return detailList.size()+1;
		}

		public Object getItem(int position) {
			return detailList.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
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
            // Mode colors are set first for every row. Data rows then replace the background with
            // the content color of the current mode.
            if(isDayModeBoo){
            	convertView.setBackgroundColor(0xffd5d4d4);
            	viewHolder.detailTime.setTextColor(0xff383838);
            	viewHolder.detailPrice.setTextColor(0xff383838);
            	viewHolder.detailVol.setTextColor(0xff383838);
            	viewHolder.buySell.setTextColor(0xff383838);
            } else {
            	convertView.setBackgroundColor(getResources().getColor(R.color.detail_color_yj_header_bg));
            	viewHolder.detailTime.setTextColor(getResources().getColor(R.color.detail_color_yj_text));
            	viewHolder.detailPrice.setTextColor(getResources().getColor(R.color.detail_color_yj_text));
            	viewHolder.detailVol.setTextColor(getResources().getColor(R.color.detail_color_yj_text));
            	viewHolder.buySell.setTextColor(getResources().getColor(R.color.detail_color_yj_text));
            }
            
            // The title row uses fixed labels for time, latest price, volume and buy/sell.
            if(position==0){
            	viewHolder.detailTime.setText("时间");
            	viewHolder.detailPrice.setText("最新价");
            	viewHolder.detailVol.setText("现量");
            	viewHolder.buySell.setText("买卖");
            } else {
            	if(isDayModeBoo){
            		convertView.setBackgroundColor(getResources().getColor(R.color.detail_color_content_bg));
            	} else {
            		convertView.setBackgroundColor(getResources().getColor(R.color.detail_color_yj_content_bg));
            	}
            	// For example, position 3 shows detailList.get(2).
            	String[] str = detailList.get(position-1);
            	viewHolder.detailTime.setText(str[0]);
            	// Both the price and the volume take their color from the raw price string, and
            	// the shown price is also derived from it by ImageUtil.
            	viewHolder.detailPrice.setTextColor(ImageUtil.utilFuncGetPriceColor(str[1]));
            	viewHolder.detailVol.setTextColor(ImageUtil.utilFuncGetPriceColor(str[1]));
            	
            	viewHolder.detailPrice.setText(ImageUtil.utilFuncGetPriceValue(str[1]));
            	viewHolder.detailVol.setText(str[2]);
            	// Direction code "1" shows the sell label and "2" shows the buy label. Any other
            	// value shows "--", and each case has its own text color.
            	if ("1".equals(str[3])) {
            		viewHolder.buySell.setText("卖出");
            		viewHolder.buySell.setTextColor(-14783988);
            	} else if("2".equals(str[3])){
            		viewHolder.buySell.setText("买入");
            		viewHolder.buySell.setTextColor(-6804186);
            	} else {
            		viewHolder.buySell.setText("--");
            		viewHolder.buySell.setTextColor(-13092808);
            	}
            }
			return convertView;
		}
		
	}
	
	/**
	 * Holds the four text views of one detail row, stored as the row view's tag.
	 */
	public final class ViewHolder{
		TextView detailTime;
		TextView detailPrice;
		TextView detailVol;
		TextView buySell;
	}
}

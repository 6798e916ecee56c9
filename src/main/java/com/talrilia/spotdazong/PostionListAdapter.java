/*
 * Shows one list row per PositionEntry in a slidable list and colors the signed numbers in each
 * row. getView inflates a SlidableListItem or reuses a recycled one, and keeps that row's
 * TextViews in a ViewHolder. setValue then writes one entry's fields into those TextViews. The
 * current holder is kept in an adapter field, so setValue writes into whichever row getView
 * prepared last. setSlidableListView hides three columns in the list's header row. reset hides the
 * arrow images that outside code assigns to the public arrow fields.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.data.resolver.impl.PositionEntry;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.HashMap;
import java.util.List;

public class PostionListAdapter extends SlidableListAdapter {

	public boolean isDataNull;
	private Context mContext;
	private Resources res;
	private SlidableListView listView;
	/**
	 * Header column layouts taken from the list's header item in setSlidableListView; all three
	 * are hidden there.
	 */
	public RelativeLayout qzcjllayout,zuiglayout,zuidlayout;
	/**
	 * These fields are public and nothing in this class assigns them, so reset checks each one for
	 * null before hiding it.
	 */
	public ImageView arrowprice, arrowzdf, arrowcjl, arrowzd, arrowhs;
	/**
	 * One holder is shared by every getView call; it is replaced or re-read from the row's tag on
	 * each call before setValue uses it.
	 */
	private ViewHolder holder = null;
	
	private ColorStateList cslRed;
	private ColorStateList cslGreen;
	private ColorStateList cslGyan;

	public PostionListAdapter(Context c, List<?> items){
		super(c, items);
		mContext = c;
		// mContext has to be assigned before this call, because setViewsProperty reads the
		// resources through it.
		setViewsProperty();
	}

	public PostionListAdapter(Context c, List<?> items,ListView listView) {
		super(c, items, listView);
		mContext = c;
		setViewsProperty();
	}

	@Override
	public String setHeadLayoutName() {
		return "postionlisthead_layout";
	}

	@Override
	public String setLayoutName() {
		return "postionlistitem_layout";
	}
	
	/**
	 * Resets the attached list view, if one has been set, and makes every arrow image invisible
	 * while keeping its space in the layout.
	 */
	public void reset(){
		if (listView != null)
            listView.reset();
		if ( arrowprice != null )
            arrowprice.setVisibility(View.INVISIBLE);
        if ( arrowzdf != null )
            arrowzdf.setVisibility(View.INVISIBLE);

        if ( arrowzd != null )
            arrowzd.setVisibility(View.INVISIBLE);
        if ( arrowhs != null )
            arrowhs.setVisibility(View.INVISIBLE);
        if ( arrowcjl != null )
            arrowcjl.setVisibility(View.INVISIBLE);
	}

	public void setViewsProperty() {
		// Loads the red, green and cyan color state lists once, when the adapter is built.
		res = mContext.getResources();
		cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
		cslGreen = res.getColorStateList(R.color.color_drgable_listview_green);
		cslGyan = res.getColorStateList(R.color.color_drgable_listview_gyan);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup par) 
	{
			try
			{
				// The row layout is found by name: setLayoutName gives "postionlistitem_layout",
				// and the base class helpers turn that into a layout resource id.
				int layoutResID = getResourceId("layout", getLayoutRoot(setLayoutName()));
				if ( convertView == null )
				{
					// 创建一页显示的视图
					SlidableListItem itemView = null;
						itemView = new SlidableListItem(mContext, layoutResID);
					// viewHashMapObj maps view names to the views inside the new row, so each
					// holder field is found only if the row layout uses exactly these names.
					viewHashMapObj = getViewInLayout(itemView.parentView);
					
					 holder = new ViewHolder();
					 holder.stockName = (TextView) viewHashMapObj.get("stockName");
					 holder.stockActionCount = (TextView) viewHashMapObj.get("stockActionCount");
					 holder.saleCount = (TextView) viewHashMapObj.get("saleCount");
					 holder.price = (TextView) viewHashMapObj.get("price");
					 holder.costPrice = (TextView) viewHashMapObj.get("costPrice");
					 holder.cofirmTime = (TextView) viewHashMapObj.get("cofirmTime");
					 holder.profitRatio = (TextView) viewHashMapObj.get("profitRatio");
					convertView = itemView;
					// The holder is stored as the view's tag so that a recycled view can skip the
					// name lookups.
					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder) convertView.getTag();
				}
			}catch (Exception e) {

			}
			// entry stays null when position is past the end of items or when the item is not a
			// PositionEntry.
			PositionEntry entry = null;
			if ( items!=null && items.size()>position ){
				Object obj = items.get(position);
				if ( obj!=null && (obj instanceof PositionEntry) ){
					entry = (PositionEntry)obj;
				}
			}
			setValue(entry);
			
		return  convertView;
	}
		
	/**
	 * Fills the shared holder from one entry. A NumberFormatException or
	 * Resources.NotFoundException stops the method where it happens, so fields later in the order
	 * keep their old text. For example, a cost price of "abc" leaves costPrice, profitRatio and
	 * cofirmTime unchanged.
	 */
	private void setValue(PositionEntry entry) {
		try {
			holder.stockName.setText(entry.getStockName());
			holder.stockActionCount.setText(entry.getStockActionCount());
			holder.saleCount.setText(entry.getSaleCount());
			holder.price.setText(entry.getPrice());
			if (entry.getCostPrice() != null && !entry.getCostPrice().equals(""))
			{
				// Positive values turn red and negative values turn green. A value of exactly 0
				// leaves whatever color the recycled view already had.
				if (Double.parseDouble(entry.getCostPrice()) > 0)
				{
					holder.costPrice.setTextColor(mContext.getResources().getColor(R.color.color_drgable_listview_red));
				}
				else if (Double.parseDouble(entry.getCostPrice()) < 0)
				{
					holder.costPrice.setTextColor(mContext.getResources().getColor(R.color.color_drgable_listview_green));
				}
			}
			holder.costPrice.setText(entry.getCostPrice());
			// Profit ratio gets a percent sign, so "3.5" is shown as "3.5%". A null or empty value
			// is shown as "--" instead.
			if (entry.getProfitRatio() != null && !entry.getProfitRatio().equals(""))
			{
				if (Double.parseDouble(entry.getProfitRatio()) > 0)
				{
					holder.profitRatio.setTextColor(mContext.getResources().getColor(R.color.color_drgable_listview_red));
				}
				else if (Double.parseDouble(entry.getProfitRatio()) < 0)
				{
					holder.profitRatio.setTextColor(mContext.getResources().getColor(R.color.color_drgable_listview_green));
				}
				holder.profitRatio.setText(String.valueOf(entry.getProfitRatio())+"%");
			}
			else
			{
				holder.profitRatio.setText("--");
			}
			// cofirmTime is parsed as a number and colored by its sign in the same way as the cost
			// price.
			if (entry.getCofirmTime() != null && !entry.getCofirmTime().equals(""))
			{
				if (Double.parseDouble(entry.getCofirmTime()) > 0)
				{
					holder.cofirmTime.setTextColor(mContext.getResources().getColor(R.color.color_drgable_listview_red));
				}
				else if (Double.parseDouble(entry.getCofirmTime()) < 0)
				{
					holder.cofirmTime.setTextColor(mContext.getResources().getColor(R.color.color_drgable_listview_green));
				}
			}
			holder.cofirmTime.setText(entry.getCofirmTime());
			
		} catch (NumberFormatException e) {
		} catch (Resources.NotFoundException e) {
		}
		
	}


	/**
	 * Keeps the list so that reset can reach it, then looks up three layouts inside the list's
	 * header item by their names in the head layout and hides them. If any lookup fails, the
	 * exception is caught and the remaining layouts are not hidden.
	 */
	public void setSlidableListView(SlidableListView listView) {
		this.listView = (SlidableListView) listView;
			SlidableListItem itemView =((SlidableListView)listView).mHeaderItem;
			try
			{
				HashMap<String, View> viewHashMapObj = getViewInLayout(itemView.parentView,setHeadLayoutName());
				qzcjllayout = (RelativeLayout)viewHashMapObj.get("qzcjllayout");
				qzcjllayout.setVisibility(View.GONE);

				zuiglayout = (RelativeLayout)viewHashMapObj.get("zuiglayout");
				zuiglayout.setVisibility(View.GONE);

				zuidlayout = (RelativeLayout)viewHashMapObj.get("zuidlayout");
				zuidlayout.setVisibility(View.GONE);
			}catch (Exception e) {
			}
	}
	
	/**
	 * Caches the seven text views of one position row so that a recycled row does not repeat the
	 * name lookups.
	 */
	class ViewHolder {
        TextView cofirmTime;
        TextView costPrice;
        TextView price;
        TextView profitRatio;
        TextView saleCount;
        TextView stockActionCount;
        TextView stockName;
    }

}

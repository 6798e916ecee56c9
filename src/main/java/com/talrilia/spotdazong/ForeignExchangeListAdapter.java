/*
 * Binds a list of StockDataContext records to rows of a slidable list, one row per record, with
 * each column filled from a numbered attribute. Construction loads the colour state lists.
 * setSlidableListView then finds the header's separator and column button views and tints them.
 * getView builds or reuses a row, caches its child views in a ViewHolder, and lets setValue fill
 * and colour them. Numeric attributes become decimal text through getpricewithdecimal, which
 * inserts a point according to attribute 38, and each notifyDataSetChanged re-applies the header
 * colours before the rows redraw.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.image.basic.ImageUtil;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.HashMap;
import java.util.List;

/**
 * Header and row layouts are named rather than referenced by id: setHeadLayoutName feeds
 * getViewInLayout, and setLayoutName feeds getLayoutRoot and getResourceId.
 */
public class ForeignExchangeListAdapter extends SlidableListAdapter {

	/**
	 * Used for resources, the view-mode preference and new row views; both constructors set it
	 * before setViewsProperty runs.
	 */
	private Context mContext;
	private SlidableListView listView;

	/**
	 * The header views from here down stay null until setSlidableListView runs, and
	 * changeNightMode dereferences all of them, so it must not run before then.
	 */
	public LinearLayout listview_head_layout;
	public TextView line01;
	public TextView line02;
	public TextView line03;
	public TextView line04;
	public TextView line05;
	public TextView line06;
	public TextView line07;
	public TextView line08;
	public TextView line09;
	public TextView line10;
	private Button name;
	private Button price;
	private Button zdf;
	private Button zd;
	private Button open;
	private Button zuos;
	private Button zuig;
	private Button zuid;
	private Button buy;
	private Button sell;
	private Button time;

	private Resources res;

	/**
	 * Loaded once in setViewsProperty; setValue picks among the first three by the sign or size of
	 * a value, and the header and row names use name_cs or yj_name_cs.
	 */
	private ColorStateList cslRed, cslGreen, cslGyan;
	private ColorStateList name_cs;
	private ColorStateList yj_name_cs;
	
	public ForeignExchangeListAdapter(Context context, List<?> object) {
		super(context, object);
		this.mContext = context;

		// Must run before any colour use, because setValue and changeNightMode read the lists it
		// loads.
		setViewsProperty();
	}

	/**
	 * Same as the two-argument constructor, but also hands listview to the base class.
	 */
	public ForeignExchangeListAdapter(Context context, List<?> object,
			ListView listview) {
		super(context, object, listview);
		this.mContext = context;

		setViewsProperty();

	}
	@Override
	public String  setHeadLayoutName() {	
		return "foreignexchangehead_layout";
	}

	@Override
	public String  setLayoutName() {
		return "foreignexchangeitem_layout";
	}

	@Override
	public void setViewsProperty() {
		res = mContext.getResources();
		cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
		cslGreen = res.getColorStateList(R.color.color_drgable_listview_green);
		cslGyan = res.getColorStateList(R.color.color_drgable_listview_gyan);
		name_cs = res.getColorStateList(R.color.color_drgable_listview_name);
		yj_name_cs = res
				.getColorStateList(R.color.yj_color_drgable_listview_name);
	}
	
	/**
	 * Precondition: mystocklist must already have its header item, since the lookup starts from
	 * mHeaderItem.parentView.
	 */
	public void setSlidableListView(SlidableListView mystocklist) {
		this.listView = mystocklist;

		SlidableListItem headView = listView.mHeaderItem;
		try {
			// Collects the header's child views into a map keyed by the names used below; a name
			// missing from the layout gives null, and the cast keeps it null.
			HashMap<String, View> headViewHashMapObj = getViewInLayout(
					headView.parentView, setHeadLayoutName());
			
			listview_head_layout = (LinearLayout) headViewHashMapObj.get("listview_head_layout");
			line01 = (TextView) headViewHashMapObj.get("linearlayout01");
			line02 = (TextView) headViewHashMapObj.get("linearlayout02");
			line03 = (TextView) headViewHashMapObj.get("linearlayout03");
			line04 = (TextView) headViewHashMapObj.get("linearlayout04");
			line05 = (TextView) headViewHashMapObj.get("linearlayout05");
			line06 = (TextView) headViewHashMapObj.get("linearlayout06");
			line07 = (TextView) headViewHashMapObj.get("linearlayout07");
			line08 = (TextView) headViewHashMapObj.get("linearlayout08");
			line09 = (TextView) headViewHashMapObj.get("linearlayout09");
			line10 = (TextView) headViewHashMapObj.get("linearlayout10");
	
			name = (Button) headViewHashMapObj.get("name");
			price = (Button) headViewHashMapObj.get("price");
			zdf = (Button) headViewHashMapObj.get("zdf");
			zd = (Button) headViewHashMapObj.get("zd");
			open = (Button) headViewHashMapObj.get("open");
			zuos = (Button) headViewHashMapObj.get("zuos");
			zuig = (Button) headViewHashMapObj.get("zuig");
			zuid = (Button) headViewHashMapObj.get("zuid");
			buy = (Button) headViewHashMapObj.get("buy");
			sell = (Button) headViewHashMapObj.get("sell");
			time = (Button) headViewHashMapObj.get("time");
			
			// Applied here so the header shows the right colours as soon as it is bound, not only
			// after the next data change.
			changeNightMode();

		} catch (Exception e) {

		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Header colours are refreshed before the base class redraws the rows, so a mode change
		// shows on the header and the rows in the same pass.
		changeNightMode();
		super.notifyDataSetChanged();
	}
	
	private void changeNightMode(){
		SharedPreferencesManager.readDayNightMode(mContext);
		// A value of -1 selects the yj_ resources for background, separators and button text. Any
		// other value selects the default title colour, the headseparate drawable and name_cs.
		if(Utility.DAYNIGHT_MODE==-1){
			listview_head_layout.setBackgroundResource(R.color.yj_color_listview_title_bg);
			line01.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line02.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line03.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line04.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line05.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line06.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line07.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line08.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line09.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line10.setBackgroundResource(R.color.yj_color_listview_line_bg);
			name.setTextColor(yj_name_cs);
			price.setTextColor(yj_name_cs);
			zdf.setTextColor(yj_name_cs);
			zd.setTextColor(yj_name_cs);
			open.setTextColor(yj_name_cs);
			zuos.setTextColor(yj_name_cs);
			zuig.setTextColor(yj_name_cs);
			zuid.setTextColor(yj_name_cs);
			buy.setTextColor(yj_name_cs);
			sell.setTextColor(yj_name_cs);
			time.setTextColor(yj_name_cs);
		}else{

			listview_head_layout.setBackgroundResource(R.color.color_listview_title_bg);
			line01.setBackgroundResource(R.drawable.headseparate);
			line02.setBackgroundResource(R.drawable.headseparate);
			line03.setBackgroundResource(R.drawable.headseparate);
			line04.setBackgroundResource(R.drawable.headseparate);
			line05.setBackgroundResource(R.drawable.headseparate);
			line06.setBackgroundResource(R.drawable.headseparate);
			line07.setBackgroundResource(R.drawable.headseparate);
			line08.setBackgroundResource(R.drawable.headseparate);
			line09.setBackgroundResource(R.drawable.headseparate);
			line10.setBackgroundResource(R.drawable.headseparate);
			name.setTextColor(name_cs);
			price.setTextColor(name_cs);
			zdf.setTextColor(name_cs);
			zd.setTextColor(name_cs);
			open.setTextColor(name_cs);
			zuos.setTextColor(name_cs);
			zuig.setTextColor(name_cs);
			zuid.setTextColor(name_cs);
			buy.setTextColor(name_cs);
			sell.setTextColor(name_cs);
			time.setTextColor(name_cs);
		}
	}

	/**
	 * Shared by getView and setValue: getView assigns the current row's holder here and setValue
	 * writes through it, so setValue must run only right after getView has set it.
	 */
	private  ViewHolder holder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			// The row layout id is looked up by name on every call.
			int layoutResID = getResourceId("layout",
					getLayoutRoot(setLayoutName()));
			// A new row is built only when no recycled view is offered. Its child views are found
			// by name and kept in a ViewHolder set as the view's tag, so a recycled row just reads
			// getTag.
			if (convertView == null) {
				SlidableListItem itemView = new SlidableListItem(mContext, layoutResID);
				viewHashMapObj = getViewInLayout(itemView.parentView);
				holder = new ViewHolder();
				holder.name = (TextView) viewHashMapObj.get("name");
				holder.code = (TextView) viewHashMapObj.get("code");
				holder.price = (TextView) viewHashMapObj.get("price");
				holder.zhangdiefu = (TextView) viewHashMapObj.get("zhangdiefu");
				holder.zhangdie = (TextView) viewHashMapObj.get("zhangdie");
				holder.jinkaipan = (TextView) viewHashMapObj.get("jinkaipan");
				holder.zuoshoupan = (TextView) viewHashMapObj.get("zuoshoupan");
				holder.zuigaojia = (TextView) viewHashMapObj.get("zuigaojia");
				holder.zuidijia = (TextView) viewHashMapObj.get("zuidijia");
				holder.buyprice = (TextView) viewHashMapObj.get("buyprice");
				holder.sellprice = (TextView) viewHashMapObj.get("sellprice");
				holder.datetime = (TextView) viewHashMapObj.get("datetime");

				convertView = itemView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
		}
		// A position past the end of items, a null entry or an object of another type all leave
		// tmpStock null, and setValue then fills the row with "--".
		StockDataContext tmpStock = null;
		if(items != null && items.size() > position){
			Object obj = items.get(position);
			if(obj != null && obj instanceof StockDataContext){
				tmpStock = (StockDataContext)items.get(position);			
			}
		}	
		setValue(tmpStock);

		return convertView;
	}

	private void setValue(StockDataContext tmpStock) {
		// Attribute 38 is the divisor passed to getpricewithdecimal; with no record it defaults to
		// "1", which inserts no decimal point.
		String priceweight=null;
		if(tmpStock!=null){
			priceweight=tmpStock.getAttributeByID(38);//小数位数
		}else{
			priceweight="1";
		}
		String stockName = "--";
		if (tmpStock != null)
			stockName = tmpStock.getAttributeByID(3);

		// Spaces and the "、" mark are stripped first. For example, with Utility.stockNameSubLength
		// at 6, an 8-character name keeps its first 4 characters plus "..", 6 in all; names
		// starting with IF are kept whole.
		if (stockName != null) {
			stockName = stockName.replaceAll("、", "");
			stockName = stockName.replaceAll(" ", "");
			if (stockName.startsWith("IF")) {
				// 隐藏..
			} else if (stockName.length() > Utility.stockNameSubLength) {
				String subStockName = stockName.substring(0,
						Utility.stockNameSubLength - 2);
				stockName = subStockName + "..";
			}
		}
		holder.name.setText(stockName);
		// The row name colour follows the same DAYNIGHT_MODE test as the header buttons.
		if(Utility.DAYNIGHT_MODE==-1){
			holder.name.setTextColor(yj_name_cs);
		}else{
			holder.name.setTextColor(name_cs);
		}

		String stockCode = "--";
		if (tmpStock != null)
			stockCode = tmpStock.getAttributeByID(2);
		
		holder.code.setText(stockCode);

		// A null attribute 4 still enters this branch, since "".equals(null) is false.
		// getpricewithdecimal turns it into "--", and the null check below skips the parse.
		if (tmpStock != null
				&& !"".equals(tmpStock.getAttributeByID(4))) {
			holder.price.setText(getpricewithdecimal(tmpStock.getAttributeByID(4),priceweight));
			// 最新价不大于0时显示为--
			String newprice = tmpStock.getAttributeByID(4);
			// Float.parseFloat reads the raw attribute, not the formatted text, so "0" or "-120"
			// shows "--" whatever the divisor.
			if(newprice!=null&&Float.parseFloat(newprice)<=0)
				holder.price.setText("--");
		} else {
			holder.price.setText("--");
		}
		String zhangdieStr = "--";
		if (tmpStock != null
				&& tmpStock.getAttributeByID(5) != null
				&& !"".equals(tmpStock.getAttributeByID(5))) {

			zhangdieStr = tmpStock.getAttributeByID(5);
			// Float.valueOf runs before the null check on the next line. A null attribute 5 is
			// already excluded by the test above.
			float fzhangdie = Float.valueOf(zhangdieStr);
			// A leading minus chooses cslGreen. Otherwise a value equal to zero chooses cslGyan
			// and anything else cslRed, and the choice applies to zhangdie, zhangdiefu, price,
			// buyprice and sellprice together.
			if (zhangdieStr != null && zhangdieStr.startsWith("-")) {
				holder.zhangdie.setTextColor(cslGreen);
				holder.zhangdiefu.setTextColor(cslGreen);

				holder.price.setTextColor(cslGreen);
				holder.buyprice.setTextColor(cslGreen);
				holder.sellprice.setTextColor(cslGreen);
			} else {
				if (0 == fzhangdie) {
					holder.zhangdie.setTextColor(cslGyan);
					holder.zhangdiefu.setTextColor(cslGyan);

					holder.price.setTextColor(cslGyan);
					holder.buyprice.setTextColor(cslGyan);
					holder.sellprice.setTextColor(cslGyan);
				} else {
					holder.zhangdie.setTextColor(cslRed);
					holder.zhangdiefu.setTextColor(cslRed);

					holder.price.setTextColor(cslRed);
					holder.buyprice.setTextColor(cslRed);
					holder.sellprice.setTextColor(cslRed);
				}
			}

		} else {
			// Only zhangdie is reset here; zhangdiefu, price, buyprice and sellprice keep whatever
			// colour a recycled row last had.
			holder.zhangdie.setTextColor(cslGyan);
		}
		// With no record, "--" passes through getpricewithdecimal with divisor "1", whose log10 is
		// 0, so it comes back unchanged.
		holder.zhangdie.setText(getpricewithdecimal(zhangdieStr,priceweight));

		// Attributes 32, 6 and 8 are each formatted with the same divisor and fall back to "--"
		// when the record is absent or the attribute is empty.
		if (tmpStock != null
				&& !"".equals(tmpStock.getAttributeByID(32))) {

			holder.zhangdiefu.setText(getpricewithdecimal(tmpStock.getAttributeByID(32),priceweight));
			
		} else {
			holder.zhangdiefu.setText("--");
		}
		
		if (tmpStock != null
				&& !"".equals(tmpStock.getAttributeByID(6))) {
			holder.buyprice.setText(getpricewithdecimal(tmpStock.getAttributeByID(6),priceweight));
		} else {
			holder.buyprice.setText("--");
		}

		if (tmpStock != null
				&& !"".equals(tmpStock.getAttributeByID(8))) {
			holder.sellprice.setText(getpricewithdecimal(tmpStock.getAttributeByID(8),priceweight));
		} else {
			holder.sellprice.setText("--");
		}

		if (tmpStock != null
				&& !"".equals(tmpStock.getAttributeByID(17))) {
			// The formatted text also passes through ImageUtil.utilFuncGetPriceValue, as for
			// zuigaojia and zuidijia, while price, buyprice, sellprice and zuoshoupan skip that
			// step.
			holder.jinkaipan.setText(ImageUtil
					.utilFuncGetPriceValue(getpricewithdecimal(
							tmpStock.getAttributeByID(17), priceweight)));
			try {

				float nZuoshoupan = Float.parseFloat(tmpStock
						.getAttributeByID(18));// 昨收盘
				float nJinkaipan = Float
						.parseFloat(tmpStock.getAttributeByID(17));

				// The colour compares raw attributes 17 and 18: equal or higher gives cslRed and
				// lower gives cslGreen. A zero attribute 17 overrides both with cslGyan, so 17 =
				// "0" against 18 = "120" ends as cslGyan.
				if (nJinkaipan >= nZuoshoupan) {
					holder.jinkaipan.setTextColor(cslRed);
				} else {
					holder.jinkaipan.setTextColor(cslGreen);
				}
				if (0 == nJinkaipan) {
					holder.jinkaipan.setTextColor(cslGyan);
				}
			} catch (Exception e) {
				// Reached when attribute 17 or 18 is null or not a number, so an unparsable value
				// shows the neutral colour.
				holder.jinkaipan.setTextColor(cslGyan);
			}
		} else {
			holder.jinkaipan.setText("--");
		}

		// zuoshoupan, zuigaojia, zuidijia and datetime each get a fixed colour, whatever the
		// record's values.
		holder.zuoshoupan.setTextColor(cslGyan);
		if (tmpStock != null
				&& !"".equals(tmpStock.getAttributeByID(18))) {
			holder.zuoshoupan.setText(getpricewithdecimal(tmpStock.getAttributeByID(18),priceweight));
		} else {
			holder.zuoshoupan.setText("--");
		}

		holder.zuigaojia.setTextColor(cslRed);
		if (tmpStock != null
				&& !"".equals(tmpStock.getAttributeByID(19))) {
			holder.zuigaojia.setText(ImageUtil.utilFuncGetPriceValue(getpricewithdecimal(tmpStock.getAttributeByID(19),priceweight)));
		} else {
			holder.zuigaojia.setText("--");
		}

		holder.zuidijia.setTextColor(cslGreen);
		if (tmpStock != null
				&& !"".equals(tmpStock.getAttributeByID(20))) {
			holder.zuidijia.setText(ImageUtil.utilFuncGetPriceValue(getpricewithdecimal(tmpStock.getAttributeByID(20),priceweight)));
		} else {
			holder.zuidijia.setText("--");
		}

		holder.datetime.setTextColor(cslGyan);
		
		 String value = tmpStock != null ? tmpStock.getAttributeByID(33) : null;

		// Only a 14-character value is shown. Characters 8–9, 10–11 and 12–13 are joined with
		// colons, so a value ending in "093015" shows "09:30:15"; any other length shows "--".
		if (value == null || value.length() != 14) {
			holder.datetime.setText("--");
		} else {
			StringBuffer strtime = new StringBuffer();
			strtime.append(value.substring(8, 10)).append(":")
					.append(value.substring(10, 12)).append(":")
					.append(value.substring(12));
			holder.datetime.setText(strtime.toString());
		}
	}
	
	private String getpricewithdecimal(String price,String priceweight){
		// A null price, and any text containing "2147483648" (which also covers "-2147483648"), is
		// shown as "--".
		if (price == null) {
			price = "--";
			return price;
		} else if (price.contains("-2147483648")
				|| price.contains("2147483648")) {
			price = "--";
			return price;
		} else {
			if(priceweight!=null){
				// The number of decimals is the integer part of log10 of the divisor: "1000" gives
				// 3, "1" gives 0 and returns the price as is, and "500" truncates 2.69 to 2. A
				// non-numeric divisor throws NumberFormatException out to setValue's caller.
				Double logValue=Math.log10(Double.parseDouble(priceweight));
				int decimal=logValue.intValue();
				if(decimal==0){
					return price;
				}
				String data = price;
				String strInsert = ".";
				// A leading sign is set aside and the digits are left-padded with zeros to at
				// least decimal+1 characters. The point then goes before the last decimal digits
				// and the sign is put back. For example, "-5" with 3 decimals becomes "0005", then
				// "0.005", then "-0.005", while "12345" becomes "12.345".
				if (data.startsWith("-") || data.startsWith("+")) {

					String flag = data.substring(0, 1);
					data = data.substring(1, data.length());
					while (data.length() < decimal + 1) { // 满足长度就行
						data = "0" + data;
					}
					StringBuffer sb = new StringBuffer(data);
					sb.insert(data.length() - decimal, strInsert);
					data = flag + sb.toString();

				} else {

					while (data.length() < decimal + 1) { // 满足长度就行
						data = "0" + data;
					}
					StringBuffer sb = new StringBuffer(data);
					sb.insert(data.length() - decimal, strInsert);
					data = sb.toString();

				}
				price=data;
			}
		}
		return price;
	}

	/**
	 * Caches one row's views through setTag and getTag, so the lookup by name happens once per row
	 * view rather than on every bind.
	 */
	class ViewHolder {
		TextView name;
		TextView code;
		TextView price;
		TextView zhangdie;
		TextView zhangdiefu;
		TextView jinkaipan;
		TextView zuoshoupan;
		TextView zuigaojia;
		TextView zuidijia;
		TextView buyprice;
		TextView sellprice;
		TextView datetime;
	}
}

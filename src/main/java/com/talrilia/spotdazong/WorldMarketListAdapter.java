/*
 * Turns a list of quote records into sliding list rows showing name, price, change, change
 * percent, high, low and time. A shared header sits above the rows, and its colours follow the
 * day/night setting. setSlidableListView binds the header views and applies the mode, and
 * notifyDataSetChanged reapplies the mode before each refresh, so the header must be bound before
 * the first refresh. getView inflates or reuses a row and stores its views in the shared holder
 * field; setValue then writes one record into that holder. Raw attribute strings are scaled to
 * decimals by getpricewithdecimal using a power-of-ten weight, and "--" stands for any missing
 * value.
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

public class WorldMarketListAdapter extends SlidableListAdapter {
	private Context mContext;
	private ViewHolder holder = null;
	private ColorStateList cslRed;
	private ColorStateList cslGreen;
	private ColorStateList cslGyan;
	private ColorStateList name_cs;
	private ColorStateList yj_name_cs;
	private Resources res;
	public LinearLayout listview_head_layout;
	public Button name;
	public Button price;
	public Button zdf;
	public Button zhangdie;
	public Button zuigaojia;
	public Button zuidijia;
	public Button time;
	public TextView line01;
	public TextView line02;
	public TextView line03;
	public TextView line04;
	public TextView line05;
	public TextView line06;
	private SlidableListView listView;

	public WorldMarketListAdapter(Context context, List<?> list,
			ListView listview) {
		super(context, list, listview);
		mContext = context;
		setViewsProperty();
	}

	public WorldMarketListAdapter(Context context, List<?> list) {
		super(context, list);
		mContext = context;
		setViewsProperty();
	}

	@Override
	public String setHeadLayoutName() {
		return "worldmarkethead_layout";
	}

	@Override
	public String setLayoutName() {
		return "worldmarketitem_layout";
	}

	@Override
	public void setViewsProperty() {
		// Loads the colour lists once. setValue chooses among cslRed, cslGreen and cslGyan by the
		// sign of the change, and changeNightMode chooses between name_cs and yj_name_cs.
		res = mContext.getResources();
		cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
		cslGreen = res.getColorStateList(R.color.color_drgable_listview_green);
		cslGyan = res.getColorStateList(R.color.color_drgable_listview_gyan);
		name_cs = res.getColorStateList(R.color.color_drgable_listview_name);
		yj_name_cs = res
				.getColorStateList(R.color.yj_color_drgable_listview_name);
	}

	public void setSlidableListView(SlidableListView mystocklist) {
		listView = mystocklist;
		// The header views are looked up inside the list's own header item, using the head layout
		// name.
		SlidableListItem viewToBind = listView.mHeaderItem;
		try {
			HashMap<String, View> viewHashMapObj = getViewInLayout(
					viewToBind.parentView, setHeadLayoutName());
			listview_head_layout = (LinearLayout) viewHashMapObj
					.get("listview_head_layout");
			name = (Button) viewHashMapObj.get("name");
			price = (Button) viewHashMapObj.get("price");
			zdf = (Button) viewHashMapObj.get("zdf");
			zhangdie = (Button) viewHashMapObj.get("zhangdie");
			zuigaojia = (Button) viewHashMapObj.get("zuigaojia");
			zuidijia = (Button) viewHashMapObj.get("zuidijia");
			time = (Button) viewHashMapObj.get("time");
			line01 = (TextView) viewHashMapObj.get("linearlayout01");
			line02 = (TextView) viewHashMapObj.get("linearlayout02");
			line03 = (TextView) viewHashMapObj.get("linearlayout03");
			line04 = (TextView) viewHashMapObj.get("linearlayout04");
			line05 = (TextView) viewHashMapObj.get("linearlayout05");
			line06 = (TextView) viewHashMapObj.get("linearlayout06");
			changeNightMode();
		} catch (Exception ex) {
		}
	}

	public void notifyDataSetChanged() {
		// Reapplies the day/night colours on every refresh, so a mode change stored elsewhere
		// shows without recreating the list.
		changeNightMode();
		super.notifyDataSetChanged();
	}

	private void changeNightMode() {
		// Reads the stored mode into Utility.DAYNIGHT_MODE, which the check below uses: -1 selects
		// the yj_ colours and any other value selects the default ones.
		SharedPreferencesManager.readDayNightMode(mContext);
		if (Utility.DAYNIGHT_MODE == -1) {
			listview_head_layout
					.setBackgroundResource(R.color.yj_color_listview_title_bg);
			line01.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line02.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line03.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line04.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line05.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line06.setBackgroundResource(R.color.yj_color_listview_line_bg);
			ColorStateList cs = yj_name_cs;
			name.setTextColor(cs);
			price.setTextColor(cs);
			zdf.setTextColor(cs);
			zhangdie.setTextColor(cs);
			zuigaojia.setTextColor(cs);
			zuidijia.setTextColor(cs);
			time.setTextColor(cs);
		} else {
			listview_head_layout
					.setBackgroundResource(R.color.color_listview_title_bg);
			line01.setBackgroundResource(R.drawable.headseparate);
			line02.setBackgroundResource(R.drawable.headseparate);
			line03.setBackgroundResource(R.drawable.headseparate);
			line04.setBackgroundResource(R.drawable.headseparate);
			line05.setBackgroundResource(R.drawable.headseparate);
			line06.setBackgroundResource(R.drawable.headseparate);
			ColorStateList cs = name_cs;
			name.setTextColor(cs);
			price.setTextColor(cs);
			zdf.setTextColor(cs);
			zhangdie.setTextColor(cs);
			zuigaojia.setTextColor(cs);
			zuidijia.setTextColor(cs);
			time.setTextColor(cs);
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			int layoutResId = getResourceId("layout",
					getLayoutRoot(setLayoutName()));
			// New rows are inflated and their views are saved as a ViewHolder tag, while a
			// recycled row just returns its tag. Both paths leave holder pointing at the row about
			// to be filled.
			if (convertView == null) {
				SlidableListItem result = new SlidableListItem(mContext,
						layoutResId);
				viewHashMapObj = getViewInLayout(result.parentView);
				holder = new ViewHolder();
				holder.name = (TextView) this.viewHashMapObj.get("stockname");
				holder.price = (TextView) this.viewHashMapObj.get("price");
				holder.zhangdiefu = (TextView) this.viewHashMapObj.get("zdf");
				holder.zhangdie = (TextView) this.viewHashMapObj
						.get("textviewzd");
				holder.zuigaojia = (TextView) this.viewHashMapObj.get("zuig");
				holder.zuidijia = (TextView) this.viewHashMapObj.get("zuid");
				holder.datetime = (TextView) this.viewHashMapObj.get("time");
				convertView = result;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception ex) {
		}
		StockDataContext tmpStock = null;
		// Positions past the end, null entries and entries that are not StockDataContext all leave
		// tmpStock null, and setValue renders that as a row of "--".
		if (items != null && items.size() > position) {
			Object obj = items.get(position);
			if (obj != null && obj instanceof StockDataContext) {
				tmpStock = (StockDataContext) obj;
			}
		}
		// setValue writes through the holder field, so it has to follow the holder lookup above.
		setValue(tmpStock);
		return convertView;
	}

	private void setValue(StockDataContext tmpStock) {
		// A weight of "1" gives zero decimals, so when there is no record, values pass through
		// getpricewithdecimal without scaling.
		String priceweight = "1";
		if (tmpStock != null) {
			priceweight = tmpStock
					.getAttributeByID(38);// 小数位数精度
		}
		String stockName = "--";
		if (tmpStock != null) {
			stockName = tmpStock
					.getAttributeByID(3);
		}
		// Ideographic commas and spaces are removed from the name. Names longer than
		// Utility.stockNameSubLength are cut to two characters fewer than that limit and end in
		// "..", so with a limit of 6, "ABCDEFGH" becomes "ABCD..". Names starting with "IF" are
		// never cut.
		if (stockName != null) {
			stockName = stockName.replaceAll("、", "");
			stockName = stockName.replaceAll(" ", "");
			if (!stockName.startsWith("IF")
					&& stockName.length() > Utility.stockNameSubLength) {
				stockName = stockName.substring(0,
						Utility.stockNameSubLength - 2) + "..";
			}
		}
		holder.name.setText(stockName);
		if (tmpStock != null
				&& !"".equals(tmpStock
						.getAttributeByID(4))) {
			holder.price.setText(getpricewithdecimal(tmpStock
					.getAttributeByID(4),
					priceweight));// 现价
			String newprice = tmpStock
					.getAttributeByID(4);
			// A raw price of zero or below replaces the formatted text with "--".
			if (newprice != null && Float.parseFloat(newprice) <= 0)
				holder.price.setText("--");
		} else {
			holder.price.setText("--");
		}
		String zhangdieStr = "--";
		if (tmpStock != null
				&& tmpStock.getAttributeByID(5) != null
				&& !"".equals(tmpStock
						.getAttributeByID(5))) {
			zhangdieStr = tmpStock
					.getAttributeByID(5);
			float fzhangdie = Float.valueOf(zhangdieStr);
			// A leading minus paints change, percent and price green, and a value equal to zero
			// paints them cslGyan; anything else paints them red. When there is no change value,
			// only the change field is recoloured.
			if (zhangdieStr != null && zhangdieStr.startsWith("-")) {
				holder.zhangdie.setTextColor(cslGreen);
				holder.zhangdiefu.setTextColor(cslGreen);
				holder.price.setTextColor(cslGreen);
			} else if (0 == fzhangdie) {
				holder.zhangdie.setTextColor(cslGyan);
				holder.zhangdiefu.setTextColor(cslGyan);
				holder.price.setTextColor(cslGyan);
			} else {
				holder.zhangdie.setTextColor(cslRed);
				holder.zhangdiefu.setTextColor(cslRed);
				holder.price.setTextColor(cslRed);
			}
		} else {
			holder.zhangdie.setTextColor(cslGyan);
		}
		holder.zhangdie.setText(getpricewithdecimal(zhangdieStr, priceweight));// 涨跌
		if (tmpStock != null
				&& !"".equals(tmpStock
						.getAttributeByID(32))) {
			holder.zhangdiefu.setText(getpricewithdecimal(tmpStock
					.getAttributeByID(32),
					priceweight));// 幅
		} else {
			holder.zhangdiefu.setText("--");
		}
		// High is always shown red and low always green, whatever the direction of the change;
		// both are scaled and then passed through ImageUtil.utilFuncGetPriceValue.
		holder.zuigaojia.setTextColor(cslRed);
		if (tmpStock != null
				&& !"".equals(tmpStock
						.getAttributeByID(19))) {
			holder.zuigaojia
					.setText(ImageUtil.utilFuncGetPriceValue(getpricewithdecimal(
							tmpStock.getAttributeByID(19),
							priceweight)));// 最高价
		} else {
			holder.zuigaojia.setText("--");
		}
		holder.zuidijia.setTextColor(cslGreen);
		if (tmpStock != null
				&& !"".equals(tmpStock
						.getAttributeByID(20))) {
			holder.zuidijia
					.setText(ImageUtil.utilFuncGetPriceValue(getpricewithdecimal(
							tmpStock.getAttributeByID(20),
							priceweight)));// 最低价
		} else {
			holder.zuidijia.setText("--");
		}
		holder.datetime.setTextColor(cslGyan);
		String value = tmpStock != null ? tmpStock
				.getAttributeByID(33) : null;
		// The time attribute must be exactly 14 characters long. Characters 8 to 13 are shown as
		// hh:mm:ss, so a value ending in "093015" displays "09:30:15".
		if (value == null || value.length() != 14) {
			holder.datetime.setText("--");
		} else {
			StringBuffer strtime = new StringBuffer();
			strtime.append(value.substring(8, 10)).append(":").append(
					value.substring(10, 12)).append(":").append(
					value.substring(12));
			holder.datetime.setText(strtime.toString());
		}
	}

	private String getpricewithdecimal(String price, String priceweight) {
		// null input, and any value containing the 32-bit integer minimum or its magnitude,
		// becomes "--".
		if (price == null) {
			price = "--";
		} else if (price.contains("-2147483648")) {
			price = "--";
		} else if (price.contains("2147483648")) {
			price = "--";
		} else if (priceweight != null) {
			// priceweight is taken as a power of ten, and its base-10 logarithm, truncated, gives
			// the number of decimal places. For example, "100" gives 2, while "1" gives 0 and
			// leaves the price unchanged.
			Double logValue = Math.log10(Double.parseDouble(priceweight));
			int decimal = logValue.intValue();
			if (decimal != 0) {
				String ss = price;
				String data = ss;
				String strInsert = ".";
				// A leading sign is set aside so that padding and the decimal point go into the
				// digits only, and the sign is then put back. For example, "-5" with weight "100"
				// pads to "005", becomes "0.05" and returns "-0.05".
				if (data.startsWith("-") || data.startsWith("+")) {
					String flag = data.substring(0, 1);
					data = data.substring(1, data.length());
					while (data.length() < decimal + 1) {
						data = "0" + data;
					}
					StringBuffer sb = new StringBuffer(data);
					sb.insert(sb.length() - decimal, strInsert);
					data = flag + sb.toString();
				} else {
					// Unsigned digits are left-padded to at least one more digit than the decimal
					// count, so a whole-number digit always stays before the point. With 2
					// decimals, "12345" gives "123.45" and "7" gives "0.07".
					while (data.length() < decimal + 1) {
						data = "0" + data;
					}
					StringBuffer sb = new StringBuffer(data);
					sb.insert(sb.length() - decimal, strInsert);
					data = sb.toString();
				}
				price = data;
			}
		}
		return price;
	}

	/**
	 * Holds one row's text views in the row's tag, so recycled rows skip the lookups by key.
	 */
	class ViewHolder {
		TextView name;
		TextView price;
		TextView zhangdiefu;
		TextView zhangdie;
		TextView zuigaojia;
		TextView zuidijia;
		TextView datetime;
	}

}

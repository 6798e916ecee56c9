/*
 * Binds stock ranking rows into a ListView: each row shows name, code and price, plus exactly one
 * of eight extra column cells chosen by StockRankingEventImpl.stockrankingflag[currenttab][1].
 * getView inflates the layout named by setLayoutName, fills the shared holder field from the
 * name-to-view map, then calls setViewsProperty, which reads that holder, so the holder must be
 * filled first. Each newly inflated row's column cells are appended to per-column lists that
 * getTextList hands out by column index. Recycled rows reuse the holder kept as the view tag.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemBasicAdapter;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.impl.StockRankingEventImpl;
import com.talrilia.spotdazong.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class StockRankingAdapter extends SystemBasicAdapter {

	/**
	 * Reset to false at the start of each row's binding and set to true once a non-null item's
	 * name is bound, so after getView it reflects only the last row bound.
	 */
	public static boolean isDataNull = false;

	public StockRankingAdapter(Context context, ArrayList<?> items, ListView view) {
		super(context, items, view);
	}

	/**
	 * Shared across getView calls; getView assigns it before any read, so setViewsProperty always
	 * works on the row currently being bound.
	 */
	ViewHolder holder = null;
	/**
	 * Each column list gains one cell per inflated row, in inflation order; getView only adds to
	 * them, so their size follows the number of row views created, not the item count.
	 */
	private List<TextView> list_textviewzd = new ArrayList<TextView>();
	private List<TextView> list_hs = new ArrayList<TextView>();
	private List<TextView> list_cjl = new ArrayList<TextView>();
	private List<Button> list_zd = new ArrayList<Button>();
	private List<TextView> list_zdf = new ArrayList<TextView>();
	private List<TextView> list_cje = new ArrayList<TextView>();
	private List<TextView> list_lb = new ArrayList<TextView>();
	private List<TextView> list_zhangs = new ArrayList<TextView>();
	private List<TextView> list_zf = new ArrayList<TextView>();
	private List<TextView> list_zuos = new ArrayList<TextView>();

	/**
	 * Uses the same numbering as the visibility switch in getView, e.g. 3 returns the cje cells
	 * and 7 the zuos cells; any index outside 0 to 7 returns null.
	 */
	public List<TextView> getTextList(int currencolumn){
		List<TextView> list=null;
		switch (currencolumn) {
		case 0:
			list=list_textviewzd;
			break;
		case 1:
			list=list_hs;
			break;
		case 2:
			list=list_cjl;
			break;
		case 3:
			list=list_cje;
			break;		
		case 4:
			list=list_lb;
			break;
		case 5:
			list=list_zhangs;
			break;	
		case 6:
			list=list_zf;
			break;
		case 7:
			list=list_zuos;
			break;
		}
		return list;
	}
	
	/**
	 * Caches one row's views; it is stored as the row's tag so a recycled row skips the name
	 * lookup.
	 */
	class ViewHolder {
		LinearLayout stockrankingitem;
		TextView stockname;
		TextView stockcode;
		TextView price;
		TextView zdf;
		TextView textviewzd;
		TextView hs;
		TextView cjl;
		TextView cje;
		TextView lb;
		TextView zhangs;
		TextView zf;
		TextView zuos;

	}
	@Override
	public String setLayoutName() {
		return "stockrankinglist_layout";
	}

	@Override
	public void setViewsProperty() {

		LogUtils.d("Adapter", "setViewsProperty");
		// 设置Item 高度
		LayoutParams layoutParams = (LayoutParams) holder.stockrankingitem
				.getLayoutParams();
		// The casts in this method assume every view sits inside a LinearLayout.
		layoutParams.height = Utility.heightStockListviewitem;
		holder.stockrankingitem.setLayoutParams(layoutParams);

		// 股票名称
		holder.stockname.setTextSize(Utility.fontSizeStockListviewStockName-5);
		layoutParams = (LayoutParams) holder.stockname.getLayoutParams();
		layoutParams.width = Utility.widthStockListviewStockName;
		holder.stockname.setLayoutParams(layoutParams);
		// Left padding scales with screen width, e.g. a systemWidth of 720 gives 720 * 10 / 480 =
		// 15 pixels.
		holder.stockname.setPadding(Utility.systemWidth * 10 / 480, 0, 0, 0);
		//代码
		layoutParams = (LayoutParams) holder.stockcode.getLayoutParams();
		layoutParams.width = Utility.widthStockListviewStockName;
		holder.stockcode.setLayoutParams(layoutParams);
		holder.stockcode.setPadding(Utility.systemWidth * 10 / 480, 0, 0, 0);
		// 代码
		holder.stockcode
				.setTextSize(Utility.fontSizeStockListviewStockName - 5);

		// 股票价格
		holder.price.setTextSize(Utility.fontSizeStockListviewStockPrice);
		layoutParams = (LayoutParams) holder.price.getLayoutParams();
		layoutParams.width = Utility.widthStockListviewStockPrice;
		holder.price.setLayoutParams(layoutParams);

		// 股票涨跌幅
		holder.zdf.setTextSize(Utility.fontSizeStockListviewStockPrice);
		layoutParams = (LayoutParams) holder.zdf.getLayoutParams();
		layoutParams.width = Utility.widthStockListviewStockzdf;
		holder.zdf.setLayoutParams(layoutParams);

		holder.textviewzd.setTextSize(Utility.fontSizeStockListviewStockPrice);
		layoutParams = (LayoutParams) holder.textviewzd.getLayoutParams();
		// All eight optional columns take the same width, since getView leaves only one of them
		// visible.
		layoutParams.width = Utility.widthStockListviewStockhs;
		holder.textviewzd.setLayoutParams(layoutParams);

		holder.hs.setTextSize(Utility.fontSizeStockListviewStockPrice);
		layoutParams = (LayoutParams) holder.hs.getLayoutParams();
		layoutParams.width = Utility.widthStockListviewStockhs;
		holder.hs.setLayoutParams(layoutParams);

		holder.cjl.setTextSize(Utility.fontSizeStockListviewStockPrice);
		layoutParams = (LayoutParams) holder.cjl.getLayoutParams();
		layoutParams.width = Utility.widthStockListviewStockhs;
		holder.cjl.setLayoutParams(layoutParams);

		holder.cje.setTextSize(Utility.fontSizeStockListviewStockPrice);
		layoutParams = (LayoutParams) holder.cje.getLayoutParams();
		layoutParams.width = Utility.widthStockListviewStockhs;
		holder.cje.setLayoutParams(layoutParams);

		holder.lb.setTextSize(Utility.fontSizeStockListviewStockPrice);
		layoutParams = (LayoutParams) holder.lb.getLayoutParams();
		layoutParams.width = Utility.widthStockListviewStockhs;
		holder.lb.setLayoutParams(layoutParams);

		holder.zhangs.setTextSize(Utility.fontSizeStockListviewStockPrice);
		layoutParams = (LayoutParams) holder.zhangs.getLayoutParams();
		layoutParams.width = Utility.widthStockListviewStockhs;
		holder.zhangs.setLayoutParams(layoutParams);

		holder.zf.setTextSize(Utility.fontSizeStockListviewStockPrice);
		layoutParams = (LayoutParams) holder.zf.getLayoutParams();
		layoutParams.width = Utility.widthStockListviewStockhs;
		holder.zf.setLayoutParams(layoutParams);

		holder.zuos.setTextSize(Utility.fontSizeStockListviewStockPrice);
		layoutParams = (LayoutParams) holder.zuos.getLayoutParams();
		layoutParams.width = Utility.widthStockListviewStockhs;
		holder.zuos.setLayoutParams(layoutParams);

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		try {
			// The resource id is looked up on every call, including for recycled rows.
			int resId = getResourceId("layout", getLayoutRoot(setLayoutName()));

			if (view == null) {
				view = mInflater.inflate(resId, null);
				viewHashMapObj = getViewInLayout(view);
				holder = new ViewHolder();
				LogUtils.d("Adapter", "findViews");
				holder.stockrankingitem = (LinearLayout) viewHashMapObj
						.get("stockrankingitem");
				holder.stockname = (TextView) viewHashMapObj.get("stockname");
				holder.stockcode = (TextView) viewHashMapObj.get("stockcode");
				holder.price = (TextView) viewHashMapObj.get("price");
				holder.zdf = (TextView) viewHashMapObj.get("zdf");
				holder.textviewzd = (TextView) viewHashMapObj.get("textviewzd");
				holder.hs = (TextView) viewHashMapObj.get("hs");
				holder.cjl = (TextView) viewHashMapObj.get("cjl");
				holder.cje = (TextView) viewHashMapObj.get("cje");
				holder.lb = (TextView) viewHashMapObj.get("lb");
				holder.zhangs = (TextView) viewHashMapObj.get("zhangs");
				holder.zf = (TextView) viewHashMapObj.get("zf");
				holder.zuos = (TextView) viewHashMapObj.get("zuos");

				setViewsProperty();
				
			    // Hide every optional column, then show only the one selected; this runs only at
			    // inflation, so recycled rows keep the column chosen when they were inflated.
			    holder.textviewzd.setVisibility(View.GONE);
				holder.hs.setVisibility(View.GONE);
				holder.cjl.setVisibility(View.GONE);
				holder.cje.setVisibility(View.GONE);
				holder.lb.setVisibility(View.GONE);
				holder.zhangs.setVisibility(View.GONE);
				holder.zf.setVisibility(View.GONE);
				holder.zuos.setVisibility(View.GONE);		
				// A value outside 0 to 7 matches no case and leaves all optional columns hidden.
				switch (StockRankingEventImpl.stockrankingflag[StockRankingEventImpl.currenttab][1]) {
				case 0:
					holder.textviewzd.setVisibility(View.VISIBLE);
					break;
				case 1:
					holder.hs.setVisibility(View.VISIBLE);
					break;
				case 2:
					holder.cjl.setVisibility(View.VISIBLE);
					break;
				case 3:
					holder.cje.setVisibility(View.VISIBLE);
					break;
				case 4:
					holder.lb.setVisibility(View.VISIBLE);
					break;
				case 5:
					holder.zhangs.setVisibility(View.VISIBLE);
					break;
				case 6:
					holder.zf.setVisibility(View.VISIBLE);
					break;
				case 7:
					holder.zuos.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				// Each row's views join the column lists once, when the row is inflated.
				list_zdf.add(holder.zdf);
				list_textviewzd.add(holder.textviewzd);
				list_hs.add(holder.hs);
				list_cjl.add(holder.cjl);
				list_cje.add(holder.cje);
				list_lb.add(holder.lb);
				list_zhangs.add(holder.zhangs);
				list_zf.add(holder.zf);
				list_zuos.add(holder.zuos);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
		} catch (Exception e) {
		}
		// Any exception during lookup or inflation is swallowed, and binding below then uses
		// whatever holder currently holds; a null item shows a placeholder name and an empty code.
		StockDataContext tmpStock = (StockDataContext) items.get(position);
		isDataNull = false;
		if (tmpStock != null) {

			// Attribute 3 is shown as the name and attribute 2 as the code.
			String stockName = tmpStock.getAttributeByID(3);
			// Names longer than four characters get a width 30 narrower, a right padding of 15 and
			// code font 11; shorter names restore full width, no right padding and font 12, which
			// recycled rows need to undo a previous long name.
			if(stockName.length()>4)
			{
				LayoutParams layoutParams = (LayoutParams) holder.stockname.getLayoutParams();
				layoutParams.width = Utility.widthStockListviewStockName-30;
				holder.stockname.setPadding(Utility.systemWidth * 10 / 480, 0, 15	, 0);
				holder.stockname.setLayoutParams(layoutParams);
				holder.stockcode.setTextSize(11);
			}			
			else
			{
				LayoutParams layoutParams = (LayoutParams) holder.stockname.getLayoutParams();
				layoutParams.width = Utility.widthStockListviewStockName;
				holder.stockname.setPadding(Utility.systemWidth * 10 / 480, 0, 0	, 0);
				holder.stockname.setLayoutParams(layoutParams);
				holder.stockcode.setTextSize(12);
			}			
			isDataNull = true;
			
			holder.stockname.setText(stockName);
			holder.stockcode.setText(tmpStock.getAttributeByID(2));

		} else {
			holder.stockname.setText("更新中...");
			holder.stockcode.setText("");
		}

		String priceText = "--";
		// With no item or an empty attribute 4 the price stays "--" in the neutral colour
		// 0xffBAC9E1.
		if (tmpStock != null && !tmpStock.getAttributeByID(4).equals("")) {

			priceText = tmpStock.getAttributeByID(4);
			// A leading sign only picks the colour and is stripped, e.g. "+12.30" shows red as
			// "12.30" and "-0.50" shows green as "0.50" before formatting.
			if (priceText.startsWith("+")) {
				holder.price.setTextColor(Color.RED);
				priceText = priceText.substring(1);
			} else if (priceText.startsWith("-")) {
				holder.price.setTextColor(Color.GREEN);
				priceText = priceText.substring(1);
			} else {
				holder.price.setTextColor(0xffBAC9E1);
			}
			// Formatting also takes the stock code and attribute 38 alongside the unsigned price
			// text.
			priceText = Utility.getpricewithdecimal4quote(tmpStock.getAttributeByID(2), priceText, tmpStock.getAttributeByID(38));
		} else {
			holder.price.setTextColor(0xffBAC9E1);
		}
		holder.price.setText(priceText);

		// The same view is returned whether it was inflated or recycled.
		return view;
	}
}

/*
 * Binds stock-ranking rows for a ListView, giving each row a name, a code, a price and one
 * optional indicator column. getView inflates a row layout found by name, fills a ViewHolder from
 * the superclass's view map, and sizes the views in setViewsProperty. It then hides every
 * indicator view and shows only the one picked by a flag from the static stockrankingflag tables
 * of StockChengFenImpl or StockRankingHomeEventImpl. Each freshly inflated row's indicator views
 * are also appended to per-column lists, which getTextList hands out by column index. Binding then
 * writes name, code and price from the StockDataContext at that position.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemBasicAdapter;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.impl.StockChengFenImpl;
import com.talrilia.spotdazong.event.impl.StockRankingHomeEventImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StockRankingHomeAdapter extends SystemBasicAdapter {
	/** 最近绑定的行是否有股票数据 */
	public static boolean isDataNull = false;
	/**
	 * Shared across calls: getView assigns it before setViewsProperty runs, and setViewsProperty
	 * sizes whichever holder was assigned last.
	 */
	ViewHolder holder = null;
	/**
	 * Selects the column set: 0, 1 and 2 share one set, 3 has another, and any other value creates
	 * no lists at all.
	 */
	private int tabType;
	/**
	 * When true, the visible column's flag comes from StockChengFenImpl row 0 instead of the
	 * current subIndex row of StockRankingHomeEventImpl.
	 */
	private boolean isChengFen;
	/**
	 * One list per indicator column, each holding that column's view from every inflated row, in
	 * inflation order; only the lists for the current tabType are created.
	 */
	private List<TextView> list_textviewzd;
	private List<TextView> list_hs;
	private List<TextView> list_cje;
	private List<TextView> list_cjl;
	private List<TextView> list_zdf;
	private List<TextView> list_lb;
	private List<TextView> list_zhangs;
	private List<TextView> list_zf;
	private List<TextView> list_zuos;
	private List<TextView> list_ccl;
	private List<TextView> list_zc;
	private List<TextView> list_zjs;
	private List<TextView> list_buyj;
	private List<TextView> list_sellj;
	private List<TextView> list_buyl;
	private List<TextView> list_selll;
	private List<TextView> list_max;
	private List<TextView> list_min;

	/**
	 * Creates only the lists the tab uses. For tabType 3, list_hs, list_zdf and similar stay null
	 * and are never touched by getView for that tab.
	 */
	public StockRankingHomeAdapter(Context context, ArrayList<?> items,
			ListView lv, boolean isChengFen, int tabType) {
		super(context, items, lv);
		this.isChengFen = isChengFen;
		this.tabType = tabType;
		switch (tabType) {
			case 0:
			case 1:
			case 2:
				list_textviewzd = new ArrayList<TextView>();
				list_hs = new ArrayList<TextView>();
				list_cje = new ArrayList<TextView>();
				list_cjl = new ArrayList<TextView>();
				list_zdf = new ArrayList<TextView>();
				list_lb = new ArrayList<TextView>();
				list_zhangs = new ArrayList<TextView>();
				list_zf = new ArrayList<TextView>();
				list_zuos = new ArrayList<TextView>();
				break;
			case 3:
				list_textviewzd = new ArrayList<TextView>();
				list_cjl = new ArrayList<TextView>();
				list_ccl = new ArrayList<TextView>();
				list_zc = new ArrayList<TextView>();
				list_zjs = new ArrayList<TextView>();
				list_buyj = new ArrayList<TextView>();
				list_sellj = new ArrayList<TextView>();
				list_buyl = new ArrayList<TextView>();
				list_selll = new ArrayList<TextView>();
				list_max = new ArrayList<TextView>();
				list_min = new ArrayList<TextView>();
				break;
		}
	}

	/**
	 * Column indexes follow the same numbering getView uses when choosing the visible view from
	 * flagId. For example, in tab 3 index 8 returns list_cjl. An unknown tabType or column index
	 * returns null.
	 */
	public List<TextView> getTextList(int currencolumn) {
		switch (tabType) {
			case 0:
			case 1:
			case 2: {
				switch (currencolumn) {
					case 0:
						return list_textviewzd;
					case 1:
						return list_hs;
					case 2:
						return list_cjl;
					case 3:
						return list_cje;
					case 4:
						return list_lb;
					case 5:
						return list_zhangs;
					case 6:
						return list_zf;
					case 7:
						return list_zuos;
				}
				break;
			}
			case 3:
				switch (currencolumn) {
					case 0:
						return list_textviewzd;
					case 1:
						return list_ccl;
					case 2:
						return list_zc;
					case 3:
						return list_zjs;
					case 4:
						return list_buyj;
					case 5:
						return list_sellj;
					case 6:
						return list_buyl;
					case 7:
						return list_selll;
					case 8:
						return list_cjl;
					case 9:
						return list_max;
					case 10:
						return list_min;
				}
				break;
		}
		return null;
	}

	@Override
	public String setLayoutName() {
		return "stockrankinglist_layout";
	}

	@Override
	public void setViewsProperty() {
		LayoutParams stockrankingitemParams = (LayoutParams) holder.stockrankingitem
				.getLayoutParams();
		stockrankingitemParams.height = Utility.heightStockListviewitem;
		holder.stockrankingitem.setLayoutParams(stockrankingitemParams);

		// The name and code use a font five units smaller than the configured stock-name size.
		holder.stockname.setTextSize(Utility.fontSizeStockListviewStockName - 5);
		LayoutParams stocknameParams = (LayoutParams) holder.stockname
				.getLayoutParams();
		stocknameParams.width = Utility.widthStockListviewStockName;
		holder.stockname.setLayoutParams(stocknameParams);
		// Left padding scales with screen width from 10 at a width of 480; at 720 it becomes 15.
		holder.stockname.setPadding(10 * Utility.systemWidth / 480, 0, 0, 0);

		LayoutParams stockcodeParams = (LayoutParams) holder.stockcode
				.getLayoutParams();
		stockcodeParams.width = Utility.widthStockListviewStockName;
		holder.stockcode.setLayoutParams(stockcodeParams);
		holder.stockcode.setPadding(10 * Utility.systemWidth / 480, 0, 0, 0);
		holder.stockcode.setTextSize(Utility.fontSizeStockListviewStockName - 5);

		// 定位当前价格大小与位置
		holder.price.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams priceParams = (LayoutParams) holder.price.getLayoutParams();
		priceParams.width = Utility.widthStockListviewStockPrice;
		holder.price.setLayoutParams(priceParams);
		// 设置各指标列的字号与宽度
		holder.zdf.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams zdfParams = (LayoutParams) holder.zdf.getLayoutParams();
		zdfParams.width = Utility.widthStockListviewStockzdf;
		holder.zdf.setLayoutParams(zdfParams);
		holder.textviewzd.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams textviewzdParams = (LayoutParams) holder.textviewzd
				.getLayoutParams();
		// Every indicator column except zdf shares the width widthStockListviewStockhs, so
		// whichever single column is shown lines up the same way.
		textviewzdParams.width = Utility.widthStockListviewStockhs;
		holder.textviewzd.setLayoutParams(textviewzdParams);
		holder.hs.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams hsParams = (LayoutParams) holder.hs.getLayoutParams();
		hsParams.width = Utility.widthStockListviewStockhs;
		holder.hs.setLayoutParams(hsParams);
		holder.cjl.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams cjlParams = (LayoutParams) holder.cjl.getLayoutParams();
		cjlParams.width = Utility.widthStockListviewStockhs;
		holder.cjl.setLayoutParams(cjlParams);
		holder.cje.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams cjeParams = (LayoutParams) holder.cje.getLayoutParams();
		cjeParams.width = Utility.widthStockListviewStockhs;
		holder.cje.setLayoutParams(cjeParams);
		holder.lb.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams lbParams = (LayoutParams) holder.lb.getLayoutParams();
		lbParams.width = Utility.widthStockListviewStockhs;
		holder.lb.setLayoutParams(lbParams);
		holder.zhangs.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams zhangsParams = (LayoutParams) holder.zhangs.getLayoutParams();
		zhangsParams.width = Utility.widthStockListviewStockhs;
		holder.zhangs.setLayoutParams(zhangsParams);
		holder.zf.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams zfParams = (LayoutParams) holder.zf.getLayoutParams();
		zfParams.width = Utility.widthStockListviewStockhs;
		holder.zf.setLayoutParams(zfParams);
		holder.zuos.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams zuosParams = (LayoutParams) holder.zuos.getLayoutParams();
		zuosParams.width = Utility.widthStockListviewStockhs;
		holder.zuos.setLayoutParams(zuosParams);
		holder.ccl.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams cckParams = (LayoutParams) holder.ccl.getLayoutParams();
		cckParams.width = Utility.widthStockListviewStockhs;
		holder.ccl.setLayoutParams(cckParams);
		holder.zc.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams zcParams = (LayoutParams) holder.zc.getLayoutParams();
		zcParams.width = Utility.widthStockListviewStockhs;
		holder.zc.setLayoutParams(zcParams);
		holder.zjs.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams zjsParams = (LayoutParams) holder.zjs.getLayoutParams();
		zjsParams.width = Utility.widthStockListviewStockhs;
		holder.zjs.setLayoutParams(zjsParams);
		holder.buyj.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams buyjParams = (LayoutParams) holder.buyj.getLayoutParams();
		buyjParams.width = Utility.widthStockListviewStockhs;
		holder.buyj.setLayoutParams(buyjParams);
		holder.sellj.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams selljParams = (LayoutParams) holder.sellj.getLayoutParams();
		selljParams.width = Utility.widthStockListviewStockhs;
		holder.sellj.setLayoutParams(selljParams);
		holder.buyl.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams buylParams = (LayoutParams) holder.buyl.getLayoutParams();
		buylParams.width = Utility.widthStockListviewStockhs;
		holder.buyl.setLayoutParams(buylParams);
		holder.selll.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams selllParams = (LayoutParams) holder.selll.getLayoutParams();
		selllParams.width = Utility.widthStockListviewStockhs;
		holder.selll.setLayoutParams(selllParams);
		holder.max.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams maxParams = (LayoutParams) holder.max.getLayoutParams();
		maxParams.width = Utility.widthStockListviewStockhs;
		holder.max.setLayoutParams(maxParams);
		holder.min.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LayoutParams minParams = (LayoutParams) holder.min.getLayoutParams();
		minParams.width = Utility.widthStockListviewStockhs;
		holder.min.setLayoutParams(minParams);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// The id is looked up on each call, including calls that reuse convertView.
			int layoutResID = getResourceId("layout", getLayoutRoot(setLayoutName()));

			if (convertView == null) {
				convertView = mInflater.inflate(layoutResID, null);
				// Returns the row's named child views, keyed by the names used in the lookups
				// below.
				viewHashMapObj = getViewInLayout(convertView);
				holder = new ViewHolder();

				holder.stockrankingitem = (LinearLayout) viewHashMapObj.get("stockrankingitem");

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
				holder.ccl = (TextView) viewHashMapObj.get("ccl");
				holder.zc = (TextView) viewHashMapObj.get("zc");
				holder.zjs = (TextView) viewHashMapObj.get("zjs");
				holder.buyj = (TextView) viewHashMapObj.get("buyj");
				holder.sellj = (TextView) viewHashMapObj.get("sellj");
				holder.buyl = (TextView) viewHashMapObj.get("buyl");
				holder.selll = (TextView) viewHashMapObj.get("selll");
				holder.max = (TextView) viewHashMapObj.get("max");
				holder.min = (TextView) viewHashMapObj.get("min");

				// Sizing comes before hiding, so hidden views already have their final width and
				// font when a caller makes them visible.
				setViewsProperty();

				// Every indicator view starts hidden, so at most one is visible after the flag
				// switch below; zdf is left as it is.
				holder.textviewzd.setVisibility(View.GONE);
				holder.hs.setVisibility(View.GONE);
				holder.cjl.setVisibility(View.GONE);
				holder.cje.setVisibility(View.GONE);
				holder.lb.setVisibility(View.GONE);
				holder.zhangs.setVisibility(View.GONE);
				holder.zf.setVisibility(View.GONE);
				holder.zuos.setVisibility(View.GONE);
				holder.ccl.setVisibility(View.GONE);
				holder.zc.setVisibility(View.GONE);
				holder.zjs.setVisibility(View.GONE);
				holder.buyj.setVisibility(View.GONE);
				holder.sellj.setVisibility(View.GONE);
				holder.buyl.setVisibility(View.GONE);
				holder.selll.setVisibility(View.GONE);
				holder.max.setVisibility(View.GONE);
				holder.min.setVisibility(View.GONE);

				// The flag is read only when a row is inflated, so a recycled row keeps the column
				// visibility it was given then.
				int flagId;
				if (isChengFen) {
					flagId = StockChengFenImpl.stockrankingflag[0][1];
				} else {
					flagId = StockRankingHomeEventImpl.stockrankingflag[StockRankingHomeEventImpl.subIndex][1];
				}
				// Flag values map to views in the same order as getTextList's column indexes. A
				// flag outside the tab's range leaves all indicator views hidden.
				switch (tabType) {
					case 0:
					case 1:
					case 2:
						switch (flagId) {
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
						break;
					case 3:
						switch (flagId) {
							case 0:
								holder.textviewzd.setVisibility(View.VISIBLE);
								break;
							case 1:
								holder.ccl.setVisibility(View.VISIBLE);
								break;
							case 2:
								holder.zc.setVisibility(View.VISIBLE);
								break;
							case 3:
								holder.zjs.setVisibility(View.VISIBLE);
								break;
							case 4:
								holder.buyj.setVisibility(View.VISIBLE);
								break;
							case 5:
								holder.sellj.setVisibility(View.VISIBLE);
								break;
							case 6:
								holder.buyl.setVisibility(View.VISIBLE);
								break;
							case 7:
								holder.selll.setVisibility(View.VISIBLE);
								break;
							case 8:
								holder.cjl.setVisibility(View.VISIBLE);
								break;
							case 9:
								holder.max.setVisibility(View.VISIBLE);
								break;
							case 10:
								holder.min.setVisibility(View.VISIBLE);
								break;
							default:
								break;
						}
						break;
				}
				// Each row's views join the column lists once, when the row is inflated.
				switch (tabType) {
					case 0:
					case 1:
					case 2: {
						// Only tabs 0 to 2 collect zdf views; in tab 3 list_zdf is null and is not
						// touched.
						list_zdf.add(holder.zdf);
						list_textviewzd.add(holder.textviewzd);
						list_hs.add(holder.hs);
						list_cjl.add(holder.cjl);
						list_cje.add(holder.cje);
						list_lb.add(holder.lb);
						list_zhangs.add(holder.zhangs);
						list_zf.add(holder.zf);
						list_zuos.add(holder.zuos);
						break;
					}
					case 3:
						list_textviewzd.add(holder.textviewzd);
						list_ccl.add(holder.ccl);
						list_zc.add(holder.zc);
						list_zjs.add(holder.zjs);
						list_buyj.add(holder.buyj);
						list_sellj.add(holder.sellj);
						list_buyl.add(holder.buyl);
						list_selll.add(holder.selll);
						list_cjl.add(holder.cjl);
						list_max.add(holder.max);
						list_min.add(holder.min);
						break;
				}
				// Stores the holder so that a later getView receiving this view as convertView can
				// skip the lookups and list additions.
				convertView.setTag(holder);
			} else {
				// Recycled rows reuse the stored holder, and their views are not added to the
				// column lists again.
				holder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
		}

		// A null item stands for a row whose data has not arrived; it gets placeholder text below.
		StockDataContext tmpStock = (StockDataContext) items.get(position);
		isDataNull = false;
		if (tmpStock != null) {
			String stockName = tmpStock.getAttributeByID(3);
			// Names longer than 4 in the weighted length get a column 30 narrower, right padding
			// of 15 and a smaller code font. The else branch restores the defaults, because a
			// recycled row may carry the narrow settings from an earlier name.
			if (calculateStockNameLen(stockName) > 4) {
				LayoutParams stocknameParams = (LayoutParams) holder.stockname
						.getLayoutParams();
				stocknameParams.width = Utility.widthStockListviewStockName - 30;
				holder.stockname.setPadding(10 * Utility.systemWidth / 480, 0, 15, 0);
				holder.stockname.setLayoutParams(stocknameParams);
				holder.stockcode.setTextSize(11);
			} else {
				LayoutParams stocknameParams = (LayoutParams) holder.stockname
						.getLayoutParams();
				stocknameParams.width = Utility.widthStockListviewStockName;
				holder.stockname.setPadding(10 * Utility.systemWidth / 480, 0, 0, 0);
				holder.stockname.setLayoutParams(stocknameParams);
				holder.stockcode.setTextSize(12);
			}
			// Set only for a non-null item, so after each call it shows whether that row had data.
			isDataNull = true;
			holder.stockname.setText(stockName);
			holder.stockcode.setText(tmpStock.getAttributeByID(2));
		} else {
			// Placeholder text for a row whose item is null; the code text is cleared.
			holder.stockname.setText("更新中...");
			holder.stockcode.setText("");
		}
		// The price stays "--" when the item is null or attribute 4 is empty, and then the neutral
		// color is used.
		String price = "--";
		if (tmpStock != null && !tmpStock.getAttributeByID(4).equals("")) {
			price = tmpStock.getAttributeByID(4);
			// A leading sign picks the text color and is removed before display. For example,
			// "+12.34" shows as "12.34" in the color for a plus sign.
			if (price.startsWith("+")) {
				holder.price.setTextColor(-65536);
				price = price.substring(1);
			} else if (price.startsWith("-")) {
				holder.price.setTextColor(-16711936);
				price = price.substring(1);
			} else {
				holder.price.setTextColor(-4535839);
			}
		} else {
			holder.price.setTextColor(-4535839);
		}
		// The length is measured after the sign is removed. Prices of 8 or more characters, such
		// as "1234.567", drop the font by one to fit the fixed width.
		if (price.length() >= 8) {
			holder.price.setTextSize(Utility.fontSizeStockListviewStockPrice - 1);
		} else {
			holder.price.setTextSize(Utility.fontSizeStockListviewStockPrice);
		}
		holder.price.setText(price);

		return convertView;
	}

	/**
	 * Caches one row's child views. The field names match the keys read from the view map in
	 * getView.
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
		TextView ccl;
		TextView zc;
		TextView zjs;
		TextView buyj;
		TextView sellj;

		TextView buyl;
		TextView selll;
		TextView max;
		TextView min;
	}

	private int calculateStockNameLen(String stockName) {
		if (!TextUtils.isEmpty(stockName)) {
			int chineseLen = 0;
			String regEx = "[\u4e00-\u9fa5]";
			// The pattern is compiled on each call and then matched against each single character
			// of the name.
			Pattern pattern = Pattern.compile(regEx);
			Matcher matcher;
			int len = stockName.length();
			for (int index = 0; index < len; index++) {
				String c = String.valueOf(stockName.charAt(index));
				matcher = pattern.matcher(c);
				if (matcher.find()) {
					chineseLen++;
				}
			}
			int charLen = stockName.length() - chineseLen;
			// For "ABC平安", the loop finds 2 CJK characters and 3 others, giving 3 / 2 + 2 = 3,
			// which does not exceed 4. "中国平安银行" gives 6 and takes the narrow layout.
			return charLen / 2 + chineseLen;
		} else {
			return 0;
		}
	}
}

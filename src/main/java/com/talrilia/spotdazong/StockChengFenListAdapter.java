/*
 * Shows stock rows in a slidable list. Each row shows a name, a code and a price, and the price's
 * leading sign picks red, green or gray styling. Both constructors call setViewsProperty, which
 * loads the three colour lists, so row styling can run afterwards. getView creates or reuses a row
 * and caches its views in a ViewHolder tag, then setValue fills that row from the item at the same
 * position. setSlidableListView must run before resetZdfSort, because it looks up the header
 * buttons and arrow images that resetZdfSort toggles.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.HashMap;
import java.util.List;

/**
 * 现货大宗对应的盘面行情列表的Adapter
 */
public class StockChengFenListAdapter extends SlidableListAdapter {
	
    private Context mContext;
    /**
     * Shared by getView and setValue: getView points it at the current row's holder, and setValue
     * writes through it, so the two calls must stay paired for the same row.
     */
    private ViewHolder holder = null;
	/**
	 * Rising prices use the red list, falling prices the green one, and unchanged or missing
	 * prices the gyan one.
	 */
	private ColorStateList cslRed;
	private ColorStateList cslGreen;
	private ColorStateList cslGyan;
	private Resources res;
	/**
	 * The header column buttons are filled by setSlidableListView and stay null until it has run.
	 */
	public Button price;
	public Button zdf;
	
	public Button zd;
	public Button hs;
	
	public Button cjl;
	public Button cje;
	
	public Button lb;
	public Button zhangs;
	
	public Button zf;
	public Button zuos;
	
	public Button qzcjl;
	public Button zuig;
	
	public Button zuid;
	
	/**
	 * The sort arrows in the header are null until setSlidableListView runs, and resetZdfSort
	 * dereferences them.
	 */
	public ImageView arrowprice;
	public ImageView arrowzdf;
	
	public ImageView arrowzd;
	public ImageView arrowhs;
	
	public ImageView arrowcjl;
	public ImageView arrowcje;
	
	public ImageView arrowlb;
	public ImageView arrowzhangs;
	
	public ImageView arrowzf;
	public ImageView arrowzuos;
	
	/**
	 * setSlidableListView sets all three of these header layouts to GONE.
	 */
	public RelativeLayout zuiglayout;
	public RelativeLayout qzcjllayout;
	public RelativeLayout zuidlayout;
	
	private SlidableListView listView;
	/**
	 * Set by getView for the row it is drawing: true when that row's item is a StockDataContext,
	 * and false when it is missing or of another type.
	 */
	public boolean isDataNull;
	/**
	 * Adapter的构造函数
	 * @param context  应用程序的上下文
	 * @param dataInput  要绑定到该Adapter的数据
	 */
	public StockChengFenListAdapter(Context context, List<?> dataInput) {
		super(context, dataInput);
		// mContext must be assigned before setViewsProperty, because setViewsProperty reads its
		// resources.
		mContext = context;
		setViewsProperty();
	}
	
	/**
	 * Adapter的构造函数
	 * @param context  应用程序的上下文
	 * @param dataInput  要绑定到该Adapter的数据
	 * @param lv  要绑定该Adapter的listView
	 */
	public StockChengFenListAdapter(Context context, List<?> dataInput, ListView lv) {
		super(context, dataInput, lv);
		mContext = context;
		setViewsProperty();
	}
	
	@Override
	public String setHeadLayoutName() {
		// setSlidableListView passes this name to getViewInLayout to find the header's child
		// views.
		return "stocklisthead_layout";
	}
	@Override
	public String setLayoutName() {
		// getView turns this name into a layout resource id each time it builds a row.
		return  "stocklistitem_layout"; 
	}
	@Override
	public void setViewsProperty() {
		//设置涨红跌绿所需代码
		res =mContext.getResources();
		cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
		cslGreen = res.getColorStateList(R.color.color_drgable_listview_green);
		cslGyan = res.getColorStateList(R.color.color_drgable_listview_gyan);
	}
	
	/**
	 * 重置所有箭头图标，只显示涨跌幅的箭头
	 */
	public void resetZdfSort() {
		
		// Resets the list's sliding state only when a list has been attached through
		// setSlidableListView.
		if(listView != null)
			listView.reset();
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzd.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowcjl.setVisibility(View.INVISIBLE);
		arrowcje.setVisibility(View.INVISIBLE);
		arrowlb.setVisibility(View.INVISIBLE);
		arrowzhangs.setVisibility(View.INVISIBLE);
		arrowzf.setVisibility(View.INVISIBLE);
		arrowzuos.setVisibility(View.INVISIBLE);
		
		// Only the change-percent arrow stays visible, set to arrow_rfall, which marks that column
		// as the current sort.
		arrowzdf.setVisibility(View.VISIBLE);
		arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
	};
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		try {
			int id = getResourceId("layout", getLayoutRoot(setLayoutName()));//根据setLayoutName返回的XML名称来获取XMLID
			// A new row finds its child views by name once and keeps them in a ViewHolder tag, so
			// a recycled row can skip the lookup.
			if (convertView == null) {
				SlidableListItem mySlidableListItem = new SlidableListItem(mContext, id);
				viewHashMapObj = getViewInLayout(mySlidableListItem.parentView);
				
				holder = new ViewHolder();
				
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
				convertView = mySlidableListItem;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
		} catch (Exception ex) {}
        StockDataContext tmpStock = null;
        // A position past the end, or an item that is not a StockDataContext, leaves tmpStock
        // null, and setValue then shows "--" placeholders.
        if(items!=null && items.size()>position){
			Object obj = items.get(position);
			if (obj != null
					&& obj instanceof StockDataContext) {
				tmpStock = (StockDataContext) obj;
			}
        }
      
		isDataNull = false;
		if(tmpStock!=null){
			isDataNull = true;
		}else
			isDataNull = false;
		
		setValue(tmpStock);
		
		return convertView;
	}
	
	/**
	 * Uses attribute 3 as the name, 2 as the code and 4 as the signed price. Only the name, code
	 * and price texts are set; zdf and textviewzd receive only colour or background.
	 */
	private void setValue(StockDataContext tmpStock) {
		String stockName = "--";
		if (tmpStock != null) {
			stockName = tmpStock.getAttributeByID(3);
		}
		// If attribute 3 returns null, the cleanup is skipped and the name text is set to null.
		if (stockName != null) {
			// Strips every "、" and space, then cuts the name to Utility.stockNameSubLength
			// characters unless it starts with "IF". For example, with a limit of 4, "AB CDEF"
			// becomes "ABCDEF" and then "ABCD".
			stockName = stockName.replaceAll("、", "");
			stockName = stockName.replaceAll(" ", "");
			if (!stockName.startsWith("IF") && stockName.length() > Utility.stockNameSubLength) {
				stockName = stockName.substring(0, Utility.stockNameSubLength);
			}
		}

		holder.stockname.setText(stockName);
		
		String stockCode = "--";
		if (tmpStock != null) {
			stockCode = tmpStock.getAttributeByID(2);
		}
		holder.stockcode.setText(stockCode);
		
		String s = "--";
		// An empty price keeps "--" with gray styling. A leading "+" or "-" is removed and picks
		// red or green; for example, "+12.30" shows "12.30" in red with the red zdf background. A
		// null attribute passes this check and falls into the gray branch with null text.
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(4))) {
			s = tmpStock.getAttributeByID(4);
			if(s != null && s.startsWith("+")){
				s = s.substring(1);
				holder.price.setTextColor(cslRed);
				holder.zdf.setBackgroundResource(R.drawable.red);
				holder.textviewzd.setTextColor(cslRed);
			}else if (s != null && s.startsWith("-")){
				s = s.substring(1);
				holder.price.setTextColor(cslGreen);
				holder.zdf.setBackgroundResource(R.drawable.green);
				holder.textviewzd.setTextColor(cslGreen);
			}else{
				holder.price.setTextColor(cslGyan);
				holder.zdf.setBackgroundResource(R.drawable.gray);
				holder.textviewzd.setTextColor(cslGyan);
			}
		}else{
            holder.price.setTextColor(cslGyan);
            holder.zdf.setBackgroundResource(R.drawable.gray);
            holder.textviewzd.setTextColor(cslGyan);
		}
		holder.price.setText(s);
	}
	
	/**
	 * Takes the list's header item and finds the header views by name inside the head layout. Any
	 * exception is swallowed, so the fields after a failed lookup stay null.
	 */
	public void setSlidableListView(SlidableListView mystocklist){
		listView = mystocklist;
		final SlidableListItem headView = listView.mHeaderItem;
		try {
			HashMap<String, View> headViewHashMapObj = getViewInLayout(headView.parentView,setHeadLayoutName());
			price = (Button) headViewHashMapObj.get("price");
			zdf  =  (Button) headViewHashMapObj.get("zdf");
			
			zd = (Button) headViewHashMapObj.get("zd");
			hs = (Button) headViewHashMapObj.get("hs");
			
			cjl = (Button) headViewHashMapObj.get("cjl");
			cje = (Button) headViewHashMapObj.get("cje");
			
			lb = (Button) headViewHashMapObj.get("lb");
			zhangs = (Button) headViewHashMapObj.get("zhangs");
			
			zf = (Button) headViewHashMapObj.get("zf");
			zuos = (Button) headViewHashMapObj.get("zuos");
			
			qzcjl = (Button) headViewHashMapObj.get("qzcjl");
			zuig = (Button) headViewHashMapObj.get("zuig");
			
			zuid = (Button) headViewHashMapObj.get("zuid");
			
			arrowprice  =  (ImageView) headViewHashMapObj.get("arrowprice");
			arrowzdf  =  (ImageView) headViewHashMapObj.get("arrowzdf");
			
			arrowzd  =  (ImageView) headViewHashMapObj.get("arrowzd");
			arrowhs  =  (ImageView) headViewHashMapObj.get("arrowhs");
			
			arrowcjl  =  (ImageView) headViewHashMapObj.get("arrowcjl");
			arrowcje  =  (ImageView) headViewHashMapObj.get("arrowcje");
			
			arrowlb  =  (ImageView) headViewHashMapObj.get("arrowlb");
			arrowzhangs  =  (ImageView) headViewHashMapObj.get("arrowzhangs");
			
			arrowzf  =  (ImageView) headViewHashMapObj.get("arrowzf");
			arrowzuos  =  (ImageView) headViewHashMapObj.get("arrowzuos");
			
			qzcjllayout = (RelativeLayout) headViewHashMapObj.get("qzcjllayout");
			qzcjllayout.setVisibility(View.GONE);
			
			zuiglayout = (RelativeLayout) headViewHashMapObj.get("zuiglayout");
			zuiglayout.setVisibility(View.GONE);
			
			zuidlayout = (RelativeLayout) headViewHashMapObj.get("zuidlayout");
			zuidlayout.setVisibility(View.GONE);

		} catch (Exception ex) {}
	}
	
	/**
	 * Holds the lookups for one row view and is stored as that view's tag. Only stockname,
	 * stockcode, price, zdf and textviewzd are written by setValue.
	 */
	class ViewHolder {
		TextView stockcode;
		TextView stockname;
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
}

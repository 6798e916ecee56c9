/*
 * Base list adapter for stock quote rows. getView inflates a row layout named by the subclass,
 * caches the row's child views in a ViewHolder stored as the row's tag, and fills in the name, the
 * code and a colour-coded price from a StockDataContext item. Each row has eight optional column
 * views, and only the one chosen by flaghs() is shown. Every inflated row adds its column views to
 * per-column lists, which getTextList returns by column index. setViewsProperty sizes the row from
 * Utility values through the shared holder field, so it works only after getView has filled that
 * field.
 */
package com.talrilia.spotdazong.activity.basic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.List;

public abstract  class SystemStockAdapter extends SystemBasicAdapter{
	 class ViewHolder {
	 	/** 涨跌、均价，等切换 */
		 TextView textviewzd;
		/** 持仓收益 */
		 TextView zdf;
		/** 涨跌、均价，等切换 */
		 TextView hs;
		/** 量比*/
		 TextView cjl;
		/** 成交额*/
		 TextView cje;
		/** 金额*/
		 TextView lb;
		/** 今开*/
		 TextView zhangs;
		/** 最高*/
		 TextView zf;
		/** 最低*/
		 TextView zuos;	
		 /** 证券名称 */
		 TextView stockname;
		/** 证券代码 */
		 TextView stockcode;
		/** 价格 */
		 TextView price;
		 /** 每个item的总布局 */
		 LinearLayout stockrankingitem;
	 }
	 
	 /**
	  * Shared by getView and setViewsProperty. It refers to the holder of the row most recently
	  * inflated or reused, not to any fixed row.
	  */
	 ViewHolder holder = null;

	public SystemStockAdapter(Context context, ArrayList<?> items,
			ListView listView) {
		super(context, items, listView);
	}
	

	
	public abstract void setZdf();
	public abstract void setZd();
	/**
	 * getView uses the result as the index, 0 to 7, of the single optional column to make visible,
	 * in the same order getTextList uses; any other value leaves all eight hidden.
	 */
	public abstract int flaghs();
	public abstract boolean flagzdf();
	/**
	 * Each list holds one column's TextView from every row inflated so far. Views are added only
	 * when a row is inflated and are never removed, so recycled rows are not added twice.
	 */
	private List<TextView> list_hs = new ArrayList<TextView>();
	private List<TextView> list_cjl = new ArrayList<TextView>();
	private List<TextView> list_textviewzd = new ArrayList<TextView>();
	private List<TextView> list_zdf = new ArrayList<TextView>();
	private List<TextView> list_cje = new ArrayList<TextView>();
	private List<TextView> list_lb = new ArrayList<TextView>();
	private List<TextView> list_zhangs = new ArrayList<TextView>();
	private List<TextView> list_zf = new ArrayList<TextView>();
	private List<TextView> list_zuos = new ArrayList<TextView>();
	
	public List<TextView> getTextList(int currencolumn){
		List<TextView> list = null;
		// The index order matches the switch on flaghs() in getView: 0 textviewzd, 1 hs, 2 cjl, 3
		// cje, 4 lb, 5 zhangs, 6 zf, 7 zuos. Any other index returns null.
		switch (currencolumn) {
		case 0:
			list = list_textviewzd;
			break;
		case 1:
			list = list_hs;
			break;
		case 2:
			list = list_cjl;
			break;
		case 3:
			list = list_cje;
			break;
		case 4:
			list = list_lb;
			break;
		case 5:
			list = list_zhangs;
			break;
		case 6:
			list = list_zf;
			break;
		case 7:
			list = list_zuos;
			break;
		}
		return list;
	}
	
	public abstract String setlayoutname();
	
	@Override
	public String setLayoutName() {
		// Passes the base class's layout-name hook through to the subclass's setlayoutname.
		return setlayoutname();
	}
	@Override
	public void setViewsProperty() {
		// 设置textview位置和文字大小
		LinearLayout.LayoutParams stockrankingitemParams = (LinearLayout.LayoutParams)holder.stockrankingitem.getLayoutParams();
		stockrankingitemParams.height = Utility.heightStockListviewitem;
		holder.stockrankingitem.setLayoutParams(stockrankingitemParams);
		//股票名称
		holder.stockname.setTextSize(Utility.fontSizeStockListviewStockName-5);
		LinearLayout.LayoutParams stocknameParams = (LinearLayout.LayoutParams)holder.stockname.getLayoutParams();
		stocknameParams.width = Utility.widthStockListviewStockName;
		holder.stockname.setLayoutParams(stocknameParams);
		// Left padding scales 10 px against a 480-pixel reference width, so a 720-pixel screen
		// gives 10*720/480 = 15. Multiplying before dividing means a 320-pixel screen gets 6
		// instead of 0.
		holder.stockname.setPadding(10*Utility.systemWidth/480, 0, 0, 0);
		//股票代码
		LinearLayout.LayoutParams stockcodeParams = (LinearLayout.LayoutParams)holder.stockcode.getLayoutParams();
		stockcodeParams.width = Utility.widthStockListviewStockName;
		holder.stockcode.setLayoutParams(stockcodeParams);
		holder.stockcode.setPadding(10*Utility.systemWidth/480, 0, 0, 0);
		
		holder.stockcode.setTextSize(Utility.fontSizeStockListviewStockName-5);
		
		//价格
		holder.price.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams priceParams = (LinearLayout.LayoutParams)holder.price.getLayoutParams();
		priceParams.width = Utility.widthStockListviewStockPrice;
		holder.price.setLayoutParams(priceParams);
		
		//涨跌、成交量切换
		holder.zdf.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams zdfParams = (LinearLayout.LayoutParams)holder.zdf.getLayoutParams();
		zdfParams.width = Utility.widthStockListviewStockzdf;
		holder.zdf.setLayoutParams(zdfParams);
		
		//涨跌
		holder.textviewzd.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams textviewzdParams = (LinearLayout.LayoutParams)holder.textviewzd.getLayoutParams();
		// textviewzd and the seven columns that follow all use widthStockListviewStockhs, and
		// getView shows only one of them at a time.
		textviewzdParams.width = Utility.widthStockListviewStockhs;
		holder.textviewzd.setLayoutParams(textviewzdParams);
		//涨跌幅
		holder.hs.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams hsParams = (LinearLayout.LayoutParams)holder.hs.getLayoutParams();
		hsParams.width = Utility.widthStockListviewStockhs;
		holder.hs.setLayoutParams(hsParams);
		//量比
		holder.cjl.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams cjlParams = (LinearLayout.LayoutParams)holder.cjl.getLayoutParams();
		cjlParams.width = Utility.widthStockListviewStockhs;
		holder.cjl.setLayoutParams(cjlParams);
		//成交额
		holder.cje.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams cjeParams = (LinearLayout.LayoutParams)holder.cje.getLayoutParams();
		cjeParams.width = Utility.widthStockListviewStockhs;
		holder.cje.setLayoutParams(cjeParams);
		//金额
		holder.lb.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams lbParams = (LinearLayout.LayoutParams)holder.lb.getLayoutParams();
		lbParams.width = Utility.widthStockListviewStockhs;
		holder.lb.setLayoutParams(lbParams);
		//今开
		holder.zhangs.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams zhangsParams = (LinearLayout.LayoutParams)holder.zhangs.getLayoutParams();
		zhangsParams.width = Utility.widthStockListviewStockhs;
		holder.zhangs.setLayoutParams(zhangsParams);
		//最高
		holder.zf.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams zfParams = (LinearLayout.LayoutParams)holder.zf.getLayoutParams();
		zfParams.width = Utility.widthStockListviewStockhs;
		holder.zf.setLayoutParams(zfParams);
		//最低
		holder.zuos.setTextSize(Utility.fontSizeStockListviewStockPrice);
		LinearLayout.LayoutParams zuosParams = (LinearLayout.LayoutParams)holder.zuos.getLayoutParams();
		zuosParams.width = Utility.widthStockListviewStockhs;
		holder.zuos.setLayoutParams(zuosParams);
	}

	@Override
	public  View getView(int position, View convertView, ViewGroup parent) {
		
		// Any failure while inflating or caching views is swallowed. The binding below then goes
		// on with whatever holder was set last.
		try {
			
			//根据布局名称获取布局资源ID
			int layoutID = this.getResourceId("layout", this.getLayoutRoot(this.setLayoutName()));
			
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls to findViewById() on each row.
			
			
			if (convertView == null) {
				//将listview的每条信息布局样式化
				convertView = this.mInflater.inflate(layoutID, null);
				
				//解析Layout中的元素，并保存在viewHashMapObj这个HashMap中。
				//Key为控件id，Object为控件id所代表的控件
				this.viewHashMapObj = this.getViewInLayout(convertView);
		        // viewHashMapObj was just replaced by this row's map, so afterwards it holds only
		        // the views of the newest inflated row.
		        holder = new ViewHolder();
		        holder.stockrankingitem = (LinearLayout)viewHashMapObj.get("stockrankingitem");
		        holder.stockname = (TextView)viewHashMapObj.get("stockname");
		        holder.stockcode = (TextView)viewHashMapObj.get("stockcode");
		        holder.price = (TextView)viewHashMapObj.get("price");
			    holder.zdf = (TextView)viewHashMapObj.get("zdf");
			    holder.textviewzd = (TextView)viewHashMapObj.get("textviewzd");
			    holder.hs = (TextView)viewHashMapObj.get("hs");
			    holder.cjl = (TextView)viewHashMapObj.get("cjl");
			    holder.cje = (TextView)viewHashMapObj.get("cje");
			    holder.lb = (TextView)viewHashMapObj.get("lb");
			    holder.zhangs = (TextView)viewHashMapObj.get("zhangs");
			    holder.zf = (TextView)viewHashMapObj.get("zf");
			    holder.zuos = (TextView)viewHashMapObj.get("zuos");
			    //设置控件大小和字体大小
			    this.setViewsProperty();
			    //默认初始化各个控件为不显示
			    holder.textviewzd.setVisibility(View.GONE);
				// All eight optional columns start hidden and flaghs() reveals one. The choice is
				// made only at inflation, so a recycled row keeps the column chosen when it was
				// created.
				holder.hs.setVisibility(View.GONE);
				holder.cjl.setVisibility(View.GONE);
				holder.cje.setVisibility(View.GONE);
				holder.lb.setVisibility(View.GONE);
				holder.zhangs.setVisibility(View.GONE);
				holder.zf.setVisibility(View.GONE);
				holder.zuos.setVisibility(View.GONE);
			    
				
				switch (this.flaghs()) {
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
				}
				
				// Each row's views join the column lists once, when the row is inflated.
				list_textviewzd.add(holder.textviewzd);
				list_zdf.add(holder.zdf);
				list_hs.add(holder.hs);
				list_cjl.add(holder.cjl);
				list_cje.add(holder.cje);
				list_lb.add(holder.lb);
				list_zhangs.add(holder.zhangs);
				list_zf.add(holder.zf);
				list_zuos.add(holder.zuos);
				
				//设置Tag
				convertView.setTag(holder);
			}else{
				// A recycled row reuses the holder stored in its tag, together with its earlier
				// sizes and its visible column.
				holder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
		}

		
		// Item attributes are read by numeric id: 3 is the name, 2 the code, 4 the signed price,
		// and 38 is passed on to the price formatter. A null item shows "--" for the name and the
		// code.
		String temp = "";
		//定义Item的实体
		StockDataContext tmpStock = (StockDataContext)this.items.get(position);
		
		//股票名称
		temp = (tmpStock != null ?tmpStock.getAttributeByID(3):"--");
		// 名称超过4个字时，缩小名称宽度
		if (temp.length() > 4) {
			// Names longer than four characters get a name column 30 px narrower, 15 px of right
			// padding and a size-11 code; shorter names get the defaults back. Both branches set
			// every value because a recycled row may still carry the other branch's settings. A
			// null item's "--" takes the short branch.
			LinearLayout.LayoutParams stocknameParams = (LinearLayout.LayoutParams)holder.stockname.getLayoutParams();
			stocknameParams.width = Utility.widthStockListviewStockName - 30;
			holder.stockname.setPadding(10*Utility.systemWidth/480, 0, 15, 0);
			holder.stockname.setLayoutParams(stocknameParams);
			holder.stockcode.setTextSize(11);
		}else{
			LinearLayout.LayoutParams stocknameParams = (LinearLayout.LayoutParams)holder.stockname.getLayoutParams();
			stocknameParams.width = Utility.widthStockListviewStockName;
			holder.stockname.setPadding(10*Utility.systemWidth/480, 0, 0, 0);
			holder.stockname.setLayoutParams(stocknameParams);
			holder.stockcode.setTextSize(12);
		}
		holder.stockname.setText(temp);
		temp = (tmpStock != null ?tmpStock.getAttributeByID(2):"--");
		holder.stockcode.setText(temp);
		
		//价格
		temp = "--";
		
		// A null item or an empty price attribute shows "--" in the neutral colour. Otherwise the
		// leading sign only chooses the colour and is then stripped: "+12.30" shows as red 12.30
		// and "-0.50" as green 0.50.
		if (tmpStock != null && !tmpStock.getAttributeByID(4).equals("")) {
			temp = tmpStock.getAttributeByID(4);
			if (temp.startsWith("+")) {
				//涨 ，将数字颜色设置为红色，去掉+号
				holder.price.setTextColor(Color.RED);
				temp = temp.substring(1);
			}else if (temp.startsWith("-")) {
				//跌，将数字颜色设置为绿色，去掉-号
				holder.price.setTextColor(Color.GREEN);
				temp = temp.substring(1);
			}else {
				//平盘，灰色
				holder.price.setTextColor(0xffBAC9E1);
			}
			// The unsigned price is reformatted using the stock code and attribute 38. A result of
			// eight or more characters, such as 12345.678, is shown one font size smaller.
			temp = Utility.getpricewithdecimal4quote(tmpStock.getAttributeByID(2), temp, tmpStock.getAttributeByID(38));
			//价格超过7位字，字号缩小
			if (temp.length() >= 8) {
				holder.price.setTextSize(Utility.fontSizeStockListviewStockPrice-1);
			}else{
				holder.price.setTextSize(Utility.fontSizeStockListviewStockPrice);
			}
		}else{
			//设置数字颜色为默认颜色
			holder.price.setTextColor(0xffBAC9E1);
		}
		holder.price.setText(temp);
		temp = "--";
		
		// In this method zdf always receives "--".
		holder.zdf.setText(temp);
		return convertView;
	}
	
	}

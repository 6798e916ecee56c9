/*
 * Renders each row of a horizontally sliding quote list from a StockDataContext and styles the
 * list's header row for day or night mode. getView inflates or reuses a row, finds that position's
 * StockDataContext and passes it to setValue. setValue reads numbered attributes, formats prices
 * with a per-instrument weight and colours the cells red, green or gyan by the sign of the change
 * or by comparison with attribute 18. setSlidableListView binds the header widgets, and
 * notifyDataSetChanged and changeNightMode restyle them, so setSlidableListView must run before
 * either of those or before clearSort.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.StockCommonTool;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.image.basic.ImageUtil;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.HashMap;
import java.util.List;

public class StockRankingSubListAdapter extends SlidableListAdapter
{
    /**
     * Shared row holder: getView points it at the current row's cached views and setValue then
     * writes into it, so setValue must only run right after getView has set it.
     */
    private StockRankingSubListAdapter.ViewHolder holder = null;
    
    // 是否有可展示的数据
    public boolean isDataNull;
    
    /**
     * Kept so setViewsProperty and changeNightMode can reach resources and preferences after
     * construction.
     */
    private Context mContext;
    
    /**
     * Colour for a change that does not start with "-" and is not zero, and for open, high and low
     * at or above attribute 18.
     */
    private ColorStateList cslRed;
    
    /**
     * Colour for a negative change and for open, high and low below attribute 18.
     */
    private ColorStateList cslGreen;
    
    /**
     * Neutral colour for zero, missing or unparsable values.
     */
    private ColorStateList cslGyan;
    
    /**
     * Text colour for the row name and header buttons whenever Utility.DAYNIGHT_MODE is not -1.
     */
    private ColorStateList name_cs;
    
    /**
     * Text colour for the row name and header buttons when Utility.DAYNIGHT_MODE is -1.
     */
    private ColorStateList yj_name_cs;
    
    /**
     * Header sort arrows, assigned only in setSlidableListView and all hidden together by
     * clearSort.
     */
    public ImageView arrowprice;
    
    public ImageView arrowzhangdie;
    
    public ImageView arrowbuyprice;
    
    public ImageView arrowbuyvol;
    
    public ImageView arrowsellprice;
    
    public ImageView arrowsellvol;
    
    public ImageView arrowzdf;
    
    public ImageView arrowvol;
    
    public ImageView arrowjinkaipan;
    
    public ImageView arrowzuojiesuan;
    
    public ImageView arrowzuigaojia;
    
    public ImageView arrowzuidijia;
    
    public ImageView arrowchicangliang;
    
    public ImageView arrowzengcang;
    
    public ImageView arrowxianshou;
    
    /**
     * Header column separators, looked up under the keys "linearlayout01" to "linearlayout15" and
     * given a drawable or a colour background by changeNightMode.
     */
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
    
    public TextView line11;
    
    public TextView line12;
    
    public TextView line13;
    
    public TextView line14;
    
    public TextView line15;
    
    /**
     * Header background containers, recoloured on each day/night restyle.
     */
    public LinearLayout listview_head_layout;
    
    private LinearLayout ringhtArrowLayout;
    
    /**
     * Header column buttons, found by the same names as the row cells and given the name colour
     * for the current mode.
     */
    public Button name;
    
    public Button price;
    
    public Button zhangdie;
    
    public RelativeLayout zuidijialayout;
    
    public Button buyprice;
    
    public Button buyvol;
    
    public Button sellprice;
    
    public Button sellvol;
    
    public Button zdf;
    
    public Button jinkaipan;
    
    public Button zuojiesuan;
    
    public Button vol;
    
    public Button zuigaojia;
    
    public Button zuidijia;
    
    public RelativeLayout chicanglianglayout;
    
    public Button chicangliang;
    
    public RelativeLayout zengcanglayout;
    
    public Button zengcang;
    
    public Button xianshou;
    
    public Button code;
    
    /**
     * Resources used once to load the colour state lists.
     */
    private Resources res;
    
    /**
     * Attached list, set by setSlidableListView. The reset methods do nothing while it is null.
     */
    private SlidableListView listView;
    
    private int type = 0;
    

    /**
     * mContext is assigned before setViewsProperty because that method reads resources from it.
     */
    public StockRankingSubListAdapter(Context context, List<?> list)
    {
        super(context, list);
        mContext = context;
        setViewsProperty();
    }
    

    /**
     * Name of the header layout, used by setSlidableListView to look up header views by name.
     */
    @Override
    public String setHeadLayoutName()
    {
        return "stocklisthead_layout";
    }
    
    /**
     * Name of the row layout, turned into a resource id in getView.
     */
    @Override
    public String setLayoutName()
    {
        return "stocklistitem_layout";
    }
    
    /**
     * Loads the five colour state lists once per adapter so that each bound row reuses them.
     */
    @Override
    public void setViewsProperty()
    {
        res = mContext.getResources();
        cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
        cslGreen = res.getColorStateList(R.color.color_drgable_listview_green);
        cslGyan = res.getColorStateList(R.color.color_drgable_listview_gyan);
        name_cs = res.getColorStateList(R.color.color_drgable_listview_name);
        yj_name_cs = res.getColorStateList(R.color.yj_color_drgable_listview_name);
    }
    
    /**
     * Same setup as the other constructor, with the list view also handed to the base class.
     */
    public StockRankingSubListAdapter(Context context, List<?> list, ListView listview)
    {
        super(context, list, listview);
        mContext = context;
        setViewsProperty();
    }
    
    /**
     * Reuses the tag of a recycled row or builds a new row and caches its views, picks that
     * position's StockDataContext, and fills the row through setValue. Any exception during lookup
     * or inflation is caught, and in that case holder keeps the value it had before the call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        try
        {
            // Resolves the row layout name from setLayoutName to a layout resource id through the
            // base class.
            int layoutResID = getResourceId("layout", getLayoutRoot(setLayoutName()));
            
            // A null convertView means no row is available for reuse, so a new item is inflated
            // and its views are found by name.
            if (convertView == null)
            {
                SlidableListItem itemView;
                itemView = new SlidableListItem(mContext, layoutResID);
                // The base class maps the view names in the inflated layout to views. For example,
                // the key "price" supplies the row's price cell.
                viewHashMapObj = getViewInLayout(itemView.parentView);
                holder = new StockRankingSubListAdapter.ViewHolder();
                
                holder.futurename = (TextView)viewHashMapObj.get("futurename");
                holder.futurecode = (TextView)viewHashMapObj.get("futurecode");
                holder.futureprice = (TextView)viewHashMapObj.get("price");
                holder.futurezhangdie = (TextView)viewHashMapObj.get("zhangdie");
                holder.futurebuyprice = (TextView)viewHashMapObj.get("buyprice");
                holder.futurebuyvol = (TextView)viewHashMapObj.get("buyvol");
                holder.futuresellprice = (TextView)viewHashMapObj.get("sellprice");
                holder.futuresellvol = (TextView)viewHashMapObj.get("sellvol");
                holder.futurevol = (TextView)viewHashMapObj.get("vol");
                holder.futurezdf = (TextView)viewHashMapObj.get("zdf");
                holder.futurejinkaipan = (TextView)viewHashMapObj.get("jinkaipan");
                holder.futurezuojiesuan = (TextView)viewHashMapObj.get("zuojiesuan");
                holder.futurezuigaojia = (TextView)viewHashMapObj.get("zuigaojia");
                holder.futurezuidijia = (TextView)viewHashMapObj.get("zuidijia");
                holder.futurechicangliang = (TextView)viewHashMapObj.get("chicangliang");
                holder.futurezengcang = (TextView)viewHashMapObj.get("zengcang");
                holder.futurexianshou = (TextView)viewHashMapObj.get("xianshou");

                
                convertView = itemView;
                // Storing the holder as the tag lets later calls for a recycled row skip the name
                // lookup.
                convertView.setTag(holder);
            }
            else
            {
                // Recycled row: its cached views are taken back from the tag.
                holder = (StockRankingSubListAdapter.ViewHolder)convertView.getTag();
            }
        }
        catch (Exception e)
        {
        }
        
        StockDataContext tmpStock = null;
        
        // 取得每项的数据对象
        if (items != null && items.size() > position)
        {
            // Only a non-null StockDataContext at a valid index is used. An index at or past the
            // list size or another object type leaves tmpStock null, and then every cell shows
            // "--".
            Object obj = items.get(position);
            if (obj != null && obj instanceof StockDataContext)
            {
                tmpStock = (StockDataContext)obj;
            }
        }
        
        // 判断数据是否为空
        isDataNull = false;
        // isDataNull ends up true when a row object was found and false when none was.
        if (tmpStock != null)
        {
            isDataNull = true;
        }
        else
        {
            isDataNull = false;
        }
        
        // 将数据显示出来
        setValue(tmpStock);
        
        // The same view that came in is returned when it was reused, so its tag still matches
        // holder.
        return convertView;
    }
    
    /**
     * Fills every cell of the current holder from the stock's attributes. An empty attribute, or a
     * null stock, shows "--", and prices pass through Utility.getpricewithdecimal4quote with the
     * stock code and price weight.
     */
    private void setValue(StockDataContext tmpStock)
    {
        // The price weight starts as "1" and is replaced by attribute 38 when a stock is present.
        // It is passed to every price formatting call below.
        String priceweight = "1";// 价格权重
        if (tmpStock != null)
        {
            priceweight = tmpStock.getAttributeByID(38);
        }
        
        String stockName = "--";
        if (tmpStock != null)
        {
            stockName = tmpStock.getAttributeByID(3);
        }
        if (stockName != null)
        {
            // Strips every "、" and space from the name. For example, "A 、B" becomes "AB".
            stockName = stockName.replaceAll("、", "");
            stockName = stockName.replaceAll(" ", "");
        }
        holder.futurename.setText(stockName);
        // The name colour follows the global mode: -1 selects the night list and any other value
        // selects the day list.
        if(Utility.DAYNIGHT_MODE != -1)
        {
        	holder.futurename.setTextColor(name_cs);
        }else
        {
        	holder.futurename.setTextColor(yj_name_cs);
        }
        
        String stockCode = "--";
        if (tmpStock != null)
        {
            stockCode = tmpStock.getAttributeByID(2);
        }
        holder.futurecode.setText(stockCode);
        
        // The formatted price is shown first and then replaced by "--" when the raw value parses
        // to zero or less. For example, "0" shows "--" and "12.5" shows the formatted value.
        if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(4)))
        {
            holder.futureprice.setText(Utility.getpricewithdecimal4quote(stockCode,
                tmpStock.getAttributeByID(4),
                priceweight));
            
            String newprice = tmpStock.getAttributeByID(4);
            // parseFloat runs on any non-empty attribute 4, so the value must be numeric text.
            if (newprice != null && Float.parseFloat(newprice) <= 0)
            {
                holder.futureprice.setText("--");
            }
        }
        else
        {
            holder.futureprice.setText("--");
        }
        
        String zhangdieStr = "--";
        // The change colour drives five cells: change, change percent, price, buy and sell.
        if (tmpStock != null && tmpStock.getAttributeByID(5) != null && !"".equals(tmpStock.getAttributeByID(5)))
        {
            zhangdieStr = tmpStock.getAttributeByID(5);
            
            // Float.valueOf runs on any set, non-empty attribute 5, so this value must be numeric
            // text. A watch-list row whose quote has not come yet has none and shows "--".
            float fzhangdie = Float.valueOf(zhangdieStr);
            // A leading "-" selects green before the zero test, so "-0.00" is green while "0" or
            // "0.00" is gyan. Any other number, such as "1.2" or "+1.2", is red.
            if (zhangdieStr != null && zhangdieStr.startsWith("-"))
            {
                holder.futurezhangdie.setTextColor(cslGreen);
                holder.futurezdf.setTextColor(cslGreen);
                holder.futureprice.setTextColor(cslGreen);
                holder.futurebuyprice.setTextColor(cslGreen);
                holder.futuresellprice.setTextColor(cslGreen);
            }
            else if (0 == fzhangdie)
            {
                holder.futurezhangdie.setTextColor(cslGyan);
                holder.futurezdf.setTextColor(cslGyan);
                holder.futureprice.setTextColor(cslGyan);
                holder.futurebuyprice.setTextColor(cslGyan);
                holder.futuresellprice.setTextColor(cslGyan);
            }
            else
            {
                holder.futurezhangdie.setTextColor(cslRed);
                holder.futurezdf.setTextColor(cslRed);
                holder.futureprice.setTextColor(cslRed);
                holder.futurebuyprice.setTextColor(cslRed);
                holder.futuresellprice.setTextColor(cslRed);
            }
        }
        else
        {
            // With no change value, only the change and change-percent cells are set to gyan.
            // Price, buy and sell keep the colours the reused row already had.
            holder.futurezhangdie.setTextColor(cslGyan);
            holder.futurezdf.setTextColor(cslGyan);
        }
        
        String updown = zhangdieStr;
        // A signed value such as "-1.5" is split, only the magnitude "1.5" is formatted, and the
        // "-" is put back in front, so the sign survives formatting. The "--" placeholder and
        // unsigned values are formatted whole.
        if (updown.startsWith("-") || updown.startsWith("+"))
        {
            if (!updown.startsWith("--"))
            {
                String flag = updown.substring(0, 1);
                updown = updown.substring(1, updown.length());
                
                updown = flag + Utility.getpricewithdecimal4quote(stockCode, updown, priceweight);
                holder.futurezhangdie.setText(updown);
            }
            else
            {
                holder.futurezhangdie.setText(Utility.getpricewithdecimal4quote(stockCode, zhangdieStr, priceweight));
            }
        }
        else
        {
            holder.futurezhangdie.setText(Utility.getpricewithdecimal4quote(stockCode, zhangdieStr, priceweight));
        }
        
        
        // Buy price (attribute 6) and sell price (attribute 8) are formatted with the weight. Buy
        // volume (7), sell volume (9) and total volume (16) are shown as they come.
        if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(6)))
        {
            holder.futurebuyprice.setText(Utility.getpricewithdecimal4quote(stockCode,
                tmpStock.getAttributeByID(6),
                priceweight));
        }
        else
        {
            holder.futurebuyprice.setText("--");
        }
        
        if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(7)))
        {
            holder.futurebuyvol.setText(tmpStock.getAttributeByID(7));
        }
        else
        {
            holder.futurebuyvol.setText("--");
        }
        
        if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(8)))
        {
            holder.futuresellprice.setText(Utility.getpricewithdecimal4quote(stockCode,
                tmpStock.getAttributeByID(8),
                priceweight));
        }
        else
        {
            holder.futuresellprice.setText("--");
        }
        
        if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(9)))
        {
            holder.futuresellvol.setText(tmpStock.getAttributeByID(9));
        }
        else
        {
            holder.futuresellvol.setText("--");
        }
        
        if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(16)))
        {
            holder.futurevol.setText(tmpStock.getAttributeByID(16));
        }
        else
        {
            holder.futurevol.setText("--");
        }
        
        if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(32)))
        {
            // Attribute 32 is passed with "100" to StockCommonTool.getValue, and its result is
            // shown.
            String zdf = tmpStock.getAttributeByID(32);
            zdf = StockCommonTool.getValue(zdf, "100");
            holder.futurezdf.setText(zdf);
        }
        else
        {
            holder.futurezdf.setText("--");
        }
        
        
        if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(17)))
        {
            // Open price (attribute 17) is formatted with the weight and then passed through
            // ImageUtil.utilFuncGetPriceValue.
            holder.futurejinkaipan.setText(ImageUtil.utilFuncGetPriceValue(Utility.getpricewithdecimal4quote(stockCode,
                tmpStock.getAttributeByID(17),
                priceweight)));
            
            // Colours the open price against attribute 18. Any parse failure, such as an empty
            // attribute 18, falls back to gyan.
            try
            {
                float nZuojiesuan = Float.parseFloat(tmpStock.getAttributeByID(18));
                float nJinkaipan = Float.parseFloat(tmpStock.getAttributeByID(17));
                // At or above attribute 18 is red and below it is green. For example, 10.5 against
                // 10.0 is red and 9.8 is green.
                if (nJinkaipan >= nZuojiesuan)
                {
                    holder.futurejinkaipan.setTextColor(cslRed);
                }
                else
                {
                    holder.futurejinkaipan.setTextColor(cslGreen);
                }

                // A zero open overrides the comparison, so "0" against 10.0 is gyan instead of
                // green.
                if (0 == nJinkaipan)
                {
                    holder.futurejinkaipan.setTextColor(cslGyan);
                }
            }
            catch (Exception e)
            {
                holder.futurejinkaipan.setTextColor(cslGyan);
            }
        }
        else
        {
            holder.futurejinkaipan.setText("--");
        }
        
        if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(18)))
        {
            // Attribute 18 is shown formatted, and it is also the reference value for the open,
            // high and low colours.
            holder.futurezuojiesuan.setText(Utility.getpricewithdecimal4quote(stockCode,
                tmpStock.getAttributeByID(18),
                priceweight));
        }
        else
        {
            holder.futurezuojiesuan.setText("--");
        }
        
        
        if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(19)))
        {
            // High (attribute 19) uses the same formatting and the same red, green and zero-gyan
            // rules against attribute 18 as the open price.
            holder.futurezuigaojia.setText(ImageUtil.utilFuncGetPriceValue(Utility.getpricewithdecimal4quote(stockCode,
                tmpStock.getAttributeByID(19),
                priceweight)));
            
            try
            {
                float nZuojiesuan = Float.parseFloat(tmpStock.getAttributeByID(18));
                float nzuigao = Float.parseFloat(tmpStock.getAttributeByID(19));
                if (nzuigao >= nZuojiesuan)
                {
                    holder.futurezuigaojia.setTextColor(cslRed);
                }
                else
                {
                    holder.futurezuigaojia.setTextColor(cslGreen);
                }

                if (0 == nzuigao)
                {
                    holder.futurezuigaojia.setTextColor(cslGyan);
                }
            }
            catch (Exception e)
            {
                holder.futurezuigaojia.setTextColor(cslGyan);
            }
        }
        else
        {
            holder.futurezuigaojia.setText("--");
        }
        
        if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(20)))
        {
            // Low (attribute 20) follows the same rules. For example, 9.6 against 10.0 is green
            // and 0 is gyan.
            holder.futurezuidijia.setText(ImageUtil.utilFuncGetPriceValue(Utility.getpricewithdecimal4quote(stockCode,
                tmpStock.getAttributeByID(20),
                priceweight)));
            
            try
            {
                float nZuojiesuan = Float.parseFloat(tmpStock.getAttributeByID(18));
                float nzuidi = Float.parseFloat(tmpStock.getAttributeByID(20));
                if (nzuidi >= nZuojiesuan)
                {
                    holder.futurezuidijia.setTextColor(cslRed);
                }
                else
                {
                    holder.futurezuidijia.setTextColor(cslGreen);
                }

                if (0 == nzuidi)
                {
                    holder.futurezuidijia.setTextColor(cslGyan);
                }
            }
            catch (Exception e)
            {
                holder.futurezuidijia.setTextColor(cslGyan);
            }
        }
        else
        {
            holder.futurezuidijia.setText("--");
        }

        
        if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(21)))
        {
            // Attributes 21, 22 and 25 are shown unformatted, with "--" when empty.
            holder.futurechicangliang.setText(tmpStock.getAttributeByID(21));
        }
        else
        {
            holder.futurechicangliang.setText("--");
        }
        
        if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(22)))
        {
            holder.futurezengcang.setText(tmpStock.getAttributeByID(22));
        }
        else
        {
            holder.futurezengcang.setText("--");
        }

        if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(25)))
        {
            String strxianshou = tmpStock.getAttributeByID(25);
            holder.futurexianshou.setText(strxianshou);
        }
        else
        {
            holder.futurexianshou.setText("--");
        }
    }
    
    /**
     * Resets the attached list view. Nothing happens before setSlidableListView has been called.
     */
    public void resetZuixinjiaSort()
    {
        if (listView != null)
            listView.reset();
    }
    
    /**
     * Hides all fifteen header sort arrows. The arrows are only set by setSlidableListView, so
     * that must run first.
     */
    public void clearSort()
    {
        arrowprice.setVisibility(View.INVISIBLE);
        arrowzhangdie.setVisibility(View.INVISIBLE);
        arrowbuyprice.setVisibility(View.INVISIBLE);
        arrowbuyvol.setVisibility(View.INVISIBLE);
        arrowsellprice.setVisibility(View.INVISIBLE);
        arrowsellvol.setVisibility(View.INVISIBLE);
        arrowzdf.setVisibility(View.INVISIBLE);
        arrowvol.setVisibility(View.INVISIBLE);
        arrowjinkaipan.setVisibility(View.INVISIBLE);
        arrowzuojiesuan.setVisibility(View.INVISIBLE);
        arrowzuigaojia.setVisibility(View.INVISIBLE);
        arrowzuidijia.setVisibility(View.INVISIBLE);
        arrowchicangliang.setVisibility(View.INVISIBLE);
        arrowzengcang.setVisibility(View.INVISIBLE);
        arrowxianshou.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Only resets the attached list view, like resetZuixinjiaSort. The type argument does not
     * change the result.
     */
    public void changeListType(int type)
    {
        if (listView != null)
            listView.reset();
    }
    
    /**
     * Attaches the list, binds the header widgets by name from the list's header item and applies
     * the current day/night style to them. Any exception is caught, and an exception before
     * changeNightMode leaves the header unstyled.
     */
    public void setSlidableListView(SlidableListView mystocklist)
    {
        listView = mystocklist;
        SlidableListItem headView = listView.mHeaderItem;
        try
        {
            // The base-class lookup uses the header layout name to map view names to the views in
            // the header item.
            HashMap<String, View> headViewHashMapObj =
                getViewInLayout(headView.parentView, setHeadLayoutName());
            
            listview_head_layout = (LinearLayout)headViewHashMapObj.get("listview_head_layout");
            ringhtArrowLayout = (LinearLayout)headViewHashMapObj.get("ringhtArrowLayout");
            
            name = (Button)headViewHashMapObj.get("name");
            price = (Button)headViewHashMapObj.get("price");
            zhangdie = (Button)headViewHashMapObj.get("zhangdie");
            buyprice = (Button)headViewHashMapObj.get("buyprice");
            buyvol = (Button)headViewHashMapObj.get("buyvol");
            sellprice = (Button)headViewHashMapObj.get("sellprice");
            sellvol = (Button)headViewHashMapObj.get("sellvol");
            vol = (Button)headViewHashMapObj.get("vol");
            
            zdf = (Button)headViewHashMapObj.get("zdf");
            arrowzdf = (ImageView)headViewHashMapObj.get("arrowzdf");

            jinkaipan = (Button)headViewHashMapObj.get("jinkaipan");
            zuojiesuan = (Button)headViewHashMapObj.get("zuojiesuan");
            zuigaojia = (Button)headViewHashMapObj.get("zuigaojia");
            zuidijia = (Button)headViewHashMapObj.get("zuidijia");
            chicangliang = (Button)headViewHashMapObj.get("chicangliang");
            zengcang = (Button)headViewHashMapObj.get("zengcang");
            xianshou = (Button)headViewHashMapObj.get("xianshou");
            
            // The separator keys are "linearlayout01" to "linearlayout15", but each view is cast
            // to TextView.
            line01 = (TextView)headViewHashMapObj.get("linearlayout01");
            line02 = (TextView)headViewHashMapObj.get("linearlayout02");
            line03 = (TextView)headViewHashMapObj.get("linearlayout03");
            line04 = (TextView)headViewHashMapObj.get("linearlayout04");
            line05 = (TextView)headViewHashMapObj.get("linearlayout05");
            line06 = (TextView)headViewHashMapObj.get("linearlayout06");
            line07 = (TextView)headViewHashMapObj.get("linearlayout07");
            line08 = (TextView)headViewHashMapObj.get("linearlayout08");
            line09 = (TextView)headViewHashMapObj.get("linearlayout09");
            line10 = (TextView)headViewHashMapObj.get("linearlayout10");
            line11 = (TextView)headViewHashMapObj.get("linearlayout11");
            line12 = (TextView)headViewHashMapObj.get("linearlayout12");
            line13 = (TextView)headViewHashMapObj.get("linearlayout13");
            line14 = (TextView)headViewHashMapObj.get("linearlayout14");
            line15 = (TextView)headViewHashMapObj.get("linearlayout15");
            
            arrowprice = (ImageView)headViewHashMapObj.get("arrowprice");
            arrowzhangdie = (ImageView)headViewHashMapObj.get("arrowzhangdie");
            arrowbuyprice = (ImageView)headViewHashMapObj.get("arrowbuyprice");
            arrowbuyvol = (ImageView)headViewHashMapObj.get("arrowbuyvol");
            arrowsellprice = (ImageView)headViewHashMapObj.get("arrowsellprice");
            arrowsellvol = (ImageView)headViewHashMapObj.get("arrowsellvol");
            arrowvol = (ImageView)headViewHashMapObj.get("arrowvol");
            arrowjinkaipan = (ImageView)headViewHashMapObj.get("arrowjinkaipan");
            arrowzuojiesuan = (ImageView)headViewHashMapObj.get("arrowzuojiesuan");
            arrowzuigaojia = (ImageView)headViewHashMapObj.get("arrowzuigaojia");
            arrowzuidijia = (ImageView)headViewHashMapObj.get("arrowzuidijia");
            arrowchicangliang = (ImageView)headViewHashMapObj.get("arrowchicangliang");
            arrowzengcang = (ImageView)headViewHashMapObj.get("arrowzengcang");
            arrowxianshou = (ImageView)headViewHashMapObj.get("arrowxianshou");
            
            // Styles the header at once so it matches the current mode as soon as it is attached.
            changeNightMode();
        }
        catch (Exception e)
        {
        }
    }
    
    /**
     * 如果改变，则重新绘制listview
     */
    @Override
    public void notifyDataSetChanged()
    {
        // The header is restyled before the base class redraws, so a mode change reaches both the
        // header and the rows, which read the mode again in setValue.
        changeNightMode();
        super.notifyDataSetChanged();
    }
    
    /**
     * 根据设定的日间或夜间模式设置表头样式
     */
    private void changeNightMode()
    {
        // The stored day/night setting is read before Utility.DAYNIGHT_MODE is tested below.
        SharedPreferencesManager.readDayNightMode(mContext);
        
        // In day mode, the header background takes a colour, the separators take the headseparate
        // drawable and the buttons take name_cs.
        if (Utility.DAYNIGHT_MODE != -1)// 如果是日间模式
        {
            listview_head_layout.setBackgroundResource(R.color.color_listview_title_bg);
            ringhtArrowLayout.setBackgroundResource(R.color.color_listview_title_bg);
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
            line11.setBackgroundResource(R.drawable.headseparate);
            line12.setBackgroundResource(R.drawable.headseparate);
            line13.setBackgroundResource(R.drawable.headseparate);
            line14.setBackgroundResource(R.drawable.headseparate);
            line15.setBackgroundResource(R.drawable.headseparate);
            
            name.setTextColor(name_cs);
            price.setTextColor(name_cs);
            zhangdie.setTextColor(name_cs);
            buyprice.setTextColor(name_cs);
            buyvol.setTextColor(name_cs);
            sellprice.setTextColor(name_cs);
            sellvol.setTextColor(name_cs);
            vol.setTextColor(name_cs);
            
            zdf.setTextColor(name_cs);
            jinkaipan.setTextColor(name_cs);
            zuojiesuan.setTextColor(name_cs);
            zuigaojia.setTextColor(name_cs);
            zuidijia.setTextColor(name_cs);
            chicangliang.setTextColor(name_cs);
            zengcang.setTextColor(name_cs);
            xianshou.setTextColor(name_cs);
        }
        else// 如果是夜间模式
        {
            // In night mode, the backgrounds and separators all take plain colours and the buttons
            // take yj_name_cs.
            listview_head_layout.setBackgroundResource(R.color.yj_color_listview_title_bg);
            ringhtArrowLayout.setBackgroundResource(R.color.yj_color_listview_title_bg);
            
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
            line11.setBackgroundResource(R.color.yj_color_listview_line_bg);
            line12.setBackgroundResource(R.color.yj_color_listview_line_bg);
            line13.setBackgroundResource(R.color.yj_color_listview_line_bg);
            line14.setBackgroundResource(R.color.yj_color_listview_line_bg);
            line15.setBackgroundResource(R.color.yj_color_listview_line_bg);
            
            name.setTextColor(yj_name_cs);
            price.setTextColor(yj_name_cs);
            zhangdie.setTextColor(yj_name_cs);
            buyprice.setTextColor(yj_name_cs);
            buyvol.setTextColor(yj_name_cs);
            sellprice.setTextColor(yj_name_cs);
            sellvol.setTextColor(yj_name_cs);
            vol.setTextColor(yj_name_cs);
            
            zdf.setTextColor(yj_name_cs);
            jinkaipan.setTextColor(yj_name_cs);
            zuojiesuan.setTextColor(yj_name_cs);
            zuigaojia.setTextColor(yj_name_cs);
            zuidijia.setTextColor(yj_name_cs);
            chicangliang.setTextColor(yj_name_cs);
            zengcang.setTextColor(yj_name_cs);
            xianshou.setTextColor(yj_name_cs);
        }
    }
    
    /**
     * Caches the seventeen row cells found by name, so a recycled row is filled without another
     * lookup.
     */
    class ViewHolder
    {
        TextView futurename;
        TextView futurecode;
        TextView futureprice;
        TextView futurezhangdie;
        TextView futurebuyprice;
        TextView futurebuyvol;
        TextView futuresellprice;
        TextView futuresellvol;
        TextView futurevol;
        TextView futurezdf;
        TextView futurejinkaipan;
        TextView futurezuojiesuan;
        TextView futurezuigaojia;
        TextView futurezuidijia;
        TextView futurechicangliang;
        TextView futurezengcang;
        TextView futurexianshou;
    }

}

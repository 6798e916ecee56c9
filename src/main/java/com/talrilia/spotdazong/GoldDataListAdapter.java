/*
 * Shows rows of GoldDataContext quotes in a sideways-sliding table. The header buttons and row
 * columns change with one of seven list types. setSlidableListView must run first: it finds the
 * header buttons, arrows and separators, fixes the column width rates and applies LIST_TYPE_SH.
 * updateButton later switches list_type, which both the header labels and bindView read, so header
 * and rows show the same columns. getView recycles row views through a ViewHolder, and bindView
 * fills up to fifteen text views, colouring each value by its sign or by comparison with a
 * reference price. Header clicks report sorting only for LIST_TYPE_SQ, and Utility.DAYNIGHT_MODE
 * -1 picks the yj_ resources.
 */
package com.talrilia.spotdazong;

import android.app.Activity;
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
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.resolver.impl.GoldDataContext;
import com.talrilia.spotdazong.listener.SortListener;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the adapter and the header click listener, so one instance binds rows and
 * receives clicks from the fourteen header buttons. Most view fields stay null until
 * setSlidableListView runs. updateButton, setSortListener, reset and notifyDataSetChanged all
 * dereference them, so that call must come first.
 */
public class GoldDataListAdapter extends SlidableListAdapter implements View.OnClickListener {

    /**
     * Holds the row being bound. getView sets it and bindView reads it straight after, so the two
     * must stay in that order within one getView call.
     */
    private ViewHolder holder = null;

    /**
     * Header buttons, one per column. btn01 heads the name column; btn02 to btn14 head value
     * columns, and their numbers become sortType in onClick.
     */
    private Button btn01, btn02, btn03, btn04, btn05, btn06,btn07,btn08,btn09,btn10,btn11,btn12,btn13,btn14;
    /**
     * Sort arrows beside header buttons 02 to 14. Column 01 has none, and onClick leaves at most
     * one of them visible.
     */
    private ImageView btn02Arrow, btn03Arrow, btn04Arrow, btn05Arrow, btn06Arrow,btn07Arrow,btn08Arrow,btn09Arrow,btn10Arrow,btn11Arrow,btn12Arrow,btn13Arrow,btn14Arrow;
    /**
     * Colour sets loaded once in setViewsProperty. cslRed marks values above zero or above their
     * reference, and cslGreen marks values below. cslGyan marks equal, missing or unparseable
     * values and reference columns. cslNomal is the starting colour for value columns.
     */
    private ColorStateList cslRed;
    private ColorStateList cslGreen;
    private ColorStateList cslGyan;
    private ColorStateList cslNomal;
    /**
     * Colour sets for the name column and the header text. yj_name_cs is used when
     * Utility.DAYNIGHT_MODE is -1; name_cs is used otherwise.
     */
    private ColorStateList  name_cs;
    private ColorStateList  yj_name_cs;
    /**
     * Width rates shared by the header and every row so that cells line up under their header
     * buttons. The array is created in setSlidableListView, so getView needs that call first.
     */
    private float[] childViewWidthRate;
    /**
     * Receives sort requests from onClick. It stays null until setSortListener runs; until then,
     * clicks only move arrows and update sortType and requestType.
     */
    private SortListener sortListener;
    /**
     * sortType is the clicked column number, 2 to 14. It is -1 after a column 01 click or after
     * reset. requestType flips between 0 and 1 on each value-column click, and is set to 0 by a
     * column 01 click or by reset.
     */
    public int sortType, requestType;
    /**
     * Values passed to updateButton. Each one picks a header label set and the matching branch in
     * bindView; any other value matches no case in either switch.
     */
    public static final int LIST_TYPE_SH = 1;
    public static final int LIST_TYPE_GJ = 2;
    public static final int LIST_TYPE_YH = 3;
    public static final int LIST_TYPE_SW = 4;
    public static final int LIST_TYPE_HB = 5;
    public static final int LIST_TYPE_NY = 6;
    public static final int LIST_TYPE_SQ = 7;
    /**
     * Current list type, read by bindView and onClick. setSlidableListView sets it to
     * LIST_TYPE_SH; after that only updateButton changes it.
     */
    private int list_type;
    /**
     * Header background layouts, coloured by changeNightMode according to the mode.
     */
    public LinearLayout listview_head_layout;
    private LinearLayout ringhtArrowLayout;
    /**
     * Separators between header columns 01 to 14. changeNightMode gives them a colour resource or
     * the headseparate drawable.
     */
    public TextView line02,line03,line04,line05,line06,line07,line08,line09,line10,line11,line12,line13,line14;

    /**
     * Each constructor hands its arguments to SlidableListAdapter and then loads the colour sets.
     * The header views are still unset when a constructor returns.
     */
    public GoldDataListAdapter(android.content.Context context, List<?> list,
                               SlidableListView listview) {
        super(context, list, listview);
        setViewsProperty();
    }

    public GoldDataListAdapter(Context context, List<?> list) {
        super(context, list);
        setViewsProperty();
    }

    /**
     * Variant taking a plain ListView. Like the other two, it leaves every header field null until
     * setSlidableListView runs.
     */
    public GoldDataListAdapter(Activity context, List<?> list, ListView listView) {
        super(context, list, listView);
        setViewsProperty();
    }

    /**
     * Loads the six colour sets from resources once per adapter. bindView and changeNightMode then
     * reuse these objects for every row and every header refresh.
     */
    @Override
    public void setViewsProperty() {
        final Resources res = mContext.getResources();
        cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
        cslGreen = res.getColorStateList(R.color.color_drgable_listview_green);
        cslGyan = res.getColorStateList(R.color.color_drgable_listview_gyan);
        cslNomal = res.getColorStateList(R.color.color_drgable_listview_code);
        name_cs = res.getColorStateList(R.color.color_drgable_listview_name);
        yj_name_cs = res.getColorStateList(R.color.yj_color_drgable_listview_name);
    }

    /**
     * Header layout. It must contain every button, arrow and separator id looked up in
     * setSlidableListView. Each button must sit directly in a RelativeLayout, because updateButton
     * casts its parent to that type.
     */
    @Override
    public int getHeadLayoutID() {
        return R.layout.golddatalisthead;
    }

    /**
     * Row layout inflated by getView. It must hold the fifteen ids that getView reads into the
     * ViewHolder.
     */
    @Override
    public int getItemLayoutID() {
        return R.layout.golddatalistitem;
    }

    /**
     * Binds the header of the given list view to this adapter's fields and prepares the first
     * display. It must run before any row is drawn and before the other header methods are called.
     */
    public void setSlidableListView(SlidableListView mystocklist) {
        SlidableListItem headView = mystocklist.mHeaderItem;
        // Fourteen equal rates, one per header column. getView gives the same array to every new
        // row, so each row cell gets the width of its header cell.
        childViewWidthRate = new float[]{.25f, .25f, .25f, .25f,.25f,.25f,.25f,.25f,.25f,.25f,.25f,.25f,.25f,.25f};
        headView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
        // Set here as well as inside updateButton, so list_type already holds LIST_TYPE_SH if a
        // lookup below throws before updateButton runs.
        list_type = LIST_TYPE_SH;
        // A failure in any lookup, cast, updateButton or changeNightMode is printed and swallowed.
        // Fields after the failing step then stay null.
        try {
            listview_head_layout =(LinearLayout)headView.findViewById(R.id.listview_head_layout);
            ringhtArrowLayout=(LinearLayout)headView.findViewById(R.id.ringhtArrowLayout);
            btn01 =(Button) headView.findViewById(R.id.btn01);
            btn02 =(Button) headView.findViewById(R.id.btn02);
            btn02Arrow=(ImageView) headView.findViewById(R.id.btn02Arrow);
            btn03 =(Button) headView.findViewById(R.id.btn03);
            btn03Arrow=(ImageView) headView.findViewById(R.id.btn03Arrow);
            btn04 =(Button) headView.findViewById(R.id.btn04);
            btn04Arrow=(ImageView) headView.findViewById(R.id.btn04Arrow);
            btn05 =(Button) headView.findViewById(R.id.btn05);
            btn05Arrow=(ImageView) headView.findViewById(R.id.btn05Arrow);
            btn06 =(Button) headView.findViewById(R.id.btn06);
            btn06Arrow=(ImageView) headView.findViewById(R.id.btn06Arrow);
            btn07 =(Button) headView.findViewById(R.id.btn07);
            btn07Arrow=(ImageView) headView.findViewById(R.id.btn07Arrow);
            btn08 =(Button) headView.findViewById(R.id.btn08);
            btn08Arrow=(ImageView) headView.findViewById(R.id.btn08Arrow);
            btn09 =(Button) headView.findViewById(R.id.btn09);
            btn09Arrow=(ImageView) headView.findViewById(R.id.btn09Arrow);
            btn10 =(Button) headView.findViewById(R.id.btn10);
            btn10Arrow=(ImageView) headView.findViewById(R.id.btn10Arrow);
            btn11 =(Button) headView.findViewById(R.id.btn11);
            btn11Arrow=(ImageView) headView.findViewById(R.id.btn11Arrow);
            btn12 =(Button) headView.findViewById(R.id.btn12);
            btn12Arrow=(ImageView) headView.findViewById(R.id.btn12Arrow);
            btn13 =(Button) headView.findViewById(R.id.btn13);
            btn13Arrow=(ImageView) headView.findViewById(R.id.btn13Arrow);
            btn14 =(Button) headView.findViewById(R.id.btn14);
            btn14Arrow=(ImageView) headView.findViewById(R.id.btn14Arrow);
            line02 =(TextView)headView.findViewById(R.id.linearlayout02);
            line03 =(TextView)headView.findViewById(R.id.linearlayout03);
            line04 =(TextView)headView.findViewById(R.id.linearlayout04);
            line05 =(TextView)headView.findViewById(R.id.linearlayout05);
            line06 =(TextView)headView.findViewById(R.id.linearlayout06);
            line07 =(TextView)headView.findViewById(R.id.linearlayout07);
            line08 =(TextView)headView.findViewById(R.id.linearlayout08);
            line09 =(TextView)headView.findViewById(R.id.linearlayout09);
            line10 =(TextView)headView.findViewById(R.id.linearlayout10);
            line11 =(TextView)headView.findViewById(R.id.linearlayout11);
            line12 =(TextView)headView.findViewById(R.id.linearlayout12);
            line13 =(TextView)headView.findViewById(R.id.linearlayout13);
            line14 =(TextView)headView.findViewById(R.id.linearlayout14);
            // Applies the LIST_TYPE_SH labels and styles the header for the current mode. Both
            // calls need every field looked up above.
            updateButton(LIST_TYPE_SH);
            changeNightMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cached text views of one row, stored as that row's tag so that recycled rows skip the
     * lookups. textview00 is a secondary cell that bindView shows only for LIST_TYPE_GJ and
     * LIST_TYPE_SW.
     */
    class ViewHolder {
        TextView textview00;
        TextView textview01;
        TextView textview02;
        TextView textview03;
        TextView textview04;
        TextView textview05;
        TextView textview06;
        TextView textview07;
        TextView textview08;
        TextView textview09;
        TextView textview10;
        TextView textview11;
        TextView textview12;
        TextView textview13;
        TextView textview14;
    }

    /**
     * Returns a row for position, building a new SlidableListItem only when no recycled view is
     * given. It then hands the item to bindView through the shared holder field.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A new row gets the header's width rates and a fresh holder. A recycled row already
            // has both, so only its tag is read back.
            if (convertView == null) {
                SlidableListItem itemView = new SlidableListItem(mContext, getItemLayoutID());
                itemView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
                holder = new ViewHolder();
                holder.textview01 = (TextView) itemView.findViewById(R.id.TextView01);
                holder.textview00 = (TextView) itemView.findViewById(R.id.TextiView00);
                holder.textview02 = (TextView) itemView.findViewById(R.id.TextView02);
                holder.textview03 = (TextView) itemView.findViewById(R.id.TextView03);
                holder.textview04 = (TextView) itemView.findViewById(R.id.TextView04);
                holder.textview05 = (TextView) itemView.findViewById(R.id.TextView05);
                holder.textview06 = (TextView) itemView.findViewById(R.id.TextView06);
                holder.textview07 = (TextView) itemView.findViewById(R.id.TextView07);
                holder.textview08 = (TextView) itemView.findViewById(R.id.TextView08);
                holder.textview09 = (TextView) itemView.findViewById(R.id.TextView09);
                holder.textview10 = (TextView) itemView.findViewById(R.id.TextView10);
                holder.textview11 = (TextView) itemView.findViewById(R.id.TextView11);
                holder.textview12 = (TextView) itemView.findViewById(R.id.TextView12);
                holder.textview13 = (TextView) itemView.findViewById(R.id.TextView13);
                holder.textview14 = (TextView) itemView.findViewById(R.id.TextView14);
                convertView = itemView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // When items is null or shorter than position, the row is returned unbound, so a recycled
        // view keeps its earlier text. Each element must be a GoldDataContext, or the cast below
        // throws.
        if (items != null && items.size() > position) {
            GoldDataContext temp = (GoldDataContext) items.get(position);
            bindView(temp);
        }
        return convertView;
    }

    /**
     * Resets every cell before filling it, because rows are recycled across list types. Without
     * the reset, a cell hidden or recoloured for one type would stay that way under another. The
     * switch then fills only the columns that updateButton shows for the same type. For example,
     * LIST_TYPE_SH fills 01 to 09 and hides 10 to 14, matching its nine header buttons.
     */
    private void bindView(GoldDataContext data) {
        holder.textview00.setVisibility(View.GONE);
        holder.textview01.setVisibility(View.VISIBLE);
        holder.textview02.setVisibility(View.VISIBLE);
        holder.textview03.setVisibility(View.VISIBLE);
        holder.textview04.setVisibility(View.VISIBLE);
        holder.textview05.setVisibility(View.VISIBLE);
        holder.textview06.setVisibility(View.VISIBLE);
        holder.textview07.setVisibility(View.VISIBLE);
        holder.textview08.setVisibility(View.VISIBLE);
        holder.textview09.setVisibility(View.VISIBLE);
        holder.textview10.setVisibility(View.VISIBLE);
        holder.textview11.setVisibility(View.VISIBLE);
        holder.textview12.setVisibility(View.VISIBLE);
        holder.textview13.setVisibility(View.VISIBLE);
        holder.textview14.setVisibility(View.VISIBLE);
        holder.textview02.setTextColor(cslNomal);
        holder.textview03.setTextColor(cslNomal);
        holder.textview04.setTextColor(cslNomal);
        holder.textview05.setTextColor(cslNomal);
        holder.textview06.setTextColor(cslNomal);
        holder.textview07.setTextColor(cslNomal);
        holder.textview08.setTextColor(cslNomal);
        holder.textview09.setTextColor(cslNomal);
        holder.textview10.setTextColor(cslNomal);
        holder.textview11.setTextColor(cslNomal);
        holder.textview12.setTextColor(cslNomal);
        holder.textview13.setTextColor(cslNomal);
        holder.textview14.setTextColor(cslNomal);
        // The name column follows the same mode test as the header text in changeNightMode, so row
        // names and header labels match.
        if (Utility.DAYNIGHT_MODE == -1) {
            holder.textview01.setTextColor(yj_name_cs);
        } else {
            holder.textview01.setTextColor(name_cs);
        }
        
        // Each bind puts the name size back to 13, undoing the smaller size the LIST_TYPE_SW
        // branch may have set on a recycled row. TextView.setTextSize(float) takes sp units.
        holder.textview01.setTextSize( 13);
        ColorStateList cs;
        switch (list_type) {
            // Columns 02 and 06 share the colour of the sign of getFld_updown. Columns 03 to 05
            // are compared with getFld_zsp, which column 07 shows in cslGyan. Column 08, the raw
            // getFld_cjnum text, and column 09 keep cslNomal.
            case LIST_TYPE_SH: {
                String name = data.getFld_type();
                holder.textview01.setText(name);
                cs = getColorByStr(data.getFld_updown());
                holder.textview02.setTextColor(cs);
                // Each price is compared with getFld_zsp through compareColor. For example, an
                // open of "10.5" against a zsp of "10.2" gives cslRed, and "10.2" against "10.2"
                // gives cslGyan.
                holder.textview03.setTextColor(compareColor(data.getFld_jkp(), data.getFld_zsp()));
                holder.textview04.setTextColor(compareColor(data.getFld_high(), data.getFld_zsp()));
                holder.textview05.setTextColor(compareColor(data.getFld_low(), data.getFld_zsp()));
                holder.textview06.setTextColor(cs);
                holder.textview07.setTextColor(cslGyan);

                holder.textview02.setText(Utility.strRound(data.getFld_new(),2));
                holder.textview03.setText(Utility.strRound(data.getFld_jkp(),2));
                holder.textview04.setText(Utility.strRound(data.getFld_high(),2));
                holder.textview05.setText(Utility.strRound(data.getFld_low(),2));
                holder.textview06.setText(formatZDF(data.getFld_updown()));
                holder.textview07.setText(Utility.strRound(data.getFld_zsp(),2));
                holder.textview08.setText(data.getFld_cjnum());
                holder.textview09.setText(data.getFld_update_date());

                // Hides columns 10 to 14, the same ones updateButton hides in the header for
                // LIST_TYPE_SH.
                holder.textview10.setVisibility(View.GONE);
                holder.textview11.setVisibility(View.GONE);
                holder.textview12.setVisibility(View.GONE);
                holder.textview13.setVisibility(View.GONE);
                holder.textview14.setVisibility(View.GONE);
            }
            break;
            // textview00 shows getFld_unit beside the name. Columns 02 to 05 all take the colour
            // of the sign of getFld_rise, so buy and sell prices turn red or green together.
            case LIST_TYPE_GJ: {
                holder.textview00.setVisibility(View.VISIBLE);
                cs = getColorByStr(data.getFld_rise());
                holder.textview02.setTextColor(cs);
                holder.textview03.setTextColor(cs);
                holder.textview04.setTextColor(cs);
                holder.textview05.setTextColor(cs);
                holder.textview00.setText(data.getFld_unit());
                holder.textview01.setText(data.getFld_name());
                holder.textview02.setText(Utility.strRound(data.getFld_buy(), 2));
                holder.textview03.setText(Utility.strRound(data.getFld_sell(), 2));
                // The sign prefix is added after rounding, so a rounded value of "1.50" shows as
                // "+1.50". A negative value keeps its own minus sign.
                holder.textview04.setText(formatZDF(Utility.strRound(data.getFld_rise(), 2)));
                holder.textview05.setText(formatZDF(data.getFld_rate()));
                holder.textview06.setText(data.getFld_date());

                holder.textview07.setVisibility(View.GONE);
                holder.textview08.setVisibility(View.GONE);
                holder.textview09.setVisibility(View.GONE);
                holder.textview10.setVisibility(View.GONE);
                holder.textview11.setVisibility(View.GONE);
                holder.textview12.setVisibility(View.GONE);
                holder.textview13.setVisibility(View.GONE);
                holder.textview14.setVisibility(View.GONE);
            }
            break;
            // Column 09 is coloured by the sign of getBid_pirece and shows that same value with a
            // sign prefix. Columns 02 to 07 are compared with getForexBidPrice, which column 08
            // shows in cslGyan. Column 10, the update time, keeps cslNomal.
            case LIST_TYPE_YH: {
                String name = data.getName();
                holder.textview01.setText(name);
                cs = getColorByStr(data.getBid_pirece());
                holder.textview02.setTextColor(compareColor(data.getNewPrice(), data.getForexBidPrice()));
                holder.textview03.setTextColor(compareColor(data.getBidPrice(), data.getForexBidPrice()));
                holder.textview04.setTextColor(compareColor(data.getAskPrice(), data.getForexBidPrice()));
                holder.textview05.setTextColor(compareColor(data.getHighPrice(), data.getForexBidPrice()));
                holder.textview06.setTextColor(compareColor(data.getLowPrice(), data.getForexBidPrice()));
                holder.textview07.setTextColor(compareColor(data.getOpenBidPrice(), data.getForexBidPrice()));
                holder.textview08.setTextColor(cslGyan);
                holder.textview09.setTextColor(cs);

                holder.textview02.setText(Utility.strRound(data.getNewPrice(), 2));
                holder.textview03.setText(Utility.strRound(data.getBidPrice(), 2));
                holder.textview04.setText(Utility.strRound(data.getAskPrice(), 2));
                holder.textview05.setText(Utility.strRound(data.getHighPrice(), 2));
                holder.textview06.setText(Utility.strRound(data.getLowPrice(), 2));
                holder.textview07.setText(Utility.strRound(data.getOpenBidPrice(), 2));
                holder.textview08.setText(Utility.strRound(data.getForexBidPrice(), 2));
                holder.textview09.setText(formatZDF(Utility.strRound(data.getBid_pirece(), 2)));
                holder.textview10.setText(data.getUpdatetime());

                holder.textview11.setVisibility(View.GONE);
                holder.textview12.setVisibility(View.GONE);
                holder.textview13.setVisibility(View.GONE);
                holder.textview14.setVisibility(View.GONE);
            }
            break;
            // Shows four columns plus textview00, which carries getFld_propvalue. This is the only
            // branch that may shrink the name text.
            case LIST_TYPE_SW: {
                holder.textview00.setVisibility(View.VISIBLE);
                holder.textview00.setText(data.getFld_propvalue());
                String name = data.getFld_name();
                //处理长度过长文字换行问题
                int fontsize =(int) holder.textview01.getTextSize();
                int width= holder.textview01.getWidth();
                if(!CommonUtils.isNull(name) && CommonUtils.getStringWeight(name, fontsize)>width ){
                    if(name.length()>6){
                        holder.textview01.setTextSize(10);
                    }
                }
                holder.textview01.setText(name);
                // Colour comes from the exact text of getFld_exchange through getColorByZD. Column
                // 03 then shows that same raw text.
                cs = getColorByZD(data.getFld_exchange());
                holder.textview02.setTextColor(cs);
                holder.textview03.setTextColor(cs);
                holder.textview02.setText(Utility.strRound(data.getFld_newprice(), 2));
                holder.textview03.setText(data.getFld_exchange());
                // Column 04 first gets the full value and then only the part before the first
                // space, so "A B" shows "A" and a value without spaces is shown whole. A value
                // made only of spaces splits into an empty array, so the full value stays.
                String secudateOld = data.getFld_secudate();
                holder.textview04.setText(secudateOld);
                if(!CommonUtils.isNull(secudateOld)){
                    String[] secudateArray = secudateOld.split(" ");
                    if(secudateArray!=null && secudateArray.length>0){
                        holder.textview04.setText(secudateArray[0]);
                    }
                }

                // Hides columns 05 to 14, the same ones updateButton hides for LIST_TYPE_SW.
                holder.textview05.setVisibility(View.GONE);
                holder.textview06.setVisibility(View.GONE);
                holder.textview07.setVisibility(View.GONE);
                holder.textview08.setVisibility(View.GONE);
                holder.textview09.setVisibility(View.GONE);
                holder.textview10.setVisibility(View.GONE);
                holder.textview11.setVisibility(View.GONE);
                holder.textview12.setVisibility(View.GONE);
                holder.textview13.setVisibility(View.GONE);
                holder.textview14.setVisibility(View.GONE);
            }
            break;
            // Two pairs of columns: 02 and 03 are coloured by the sign of getFld_change, and 04
            // and 05 by the sign of getFld_change2. Values go through Utility.strRound with 4
            // rather than the 2 used by the other branches.
            case LIST_TYPE_HB: {
                cs = getColorByStr(data.getFld_change());
                holder.textview02.setTextColor(cs);
                holder.textview03.setTextColor(cs);
                cs = getColorByStr(data.getFld_change2());
                holder.textview04.setTextColor(cs);
                holder.textview05.setTextColor(cs);

                holder.textview01.setText(data.getFld_name());
                holder.textview02.setText(Utility.strRound(data.getFld_buyprice(), 4));
                holder.textview03.setText(formatZDF(Utility.strRound(data.getFld_change(), 4)));
                holder.textview04.setText(Utility.strRound(data.getFld_buyprice2(), 4));
                holder.textview05.setText(formatZDF(Utility.strRound(data.getFld_change2(), 4)));
                holder.textview06.setText(data.getFld_updatedate());

                holder.textview07.setVisibility(View.GONE);
                holder.textview08.setVisibility(View.GONE);
                holder.textview09.setVisibility(View.GONE);
                holder.textview10.setVisibility(View.GONE);
                holder.textview11.setVisibility(View.GONE);
                holder.textview12.setVisibility(View.GONE);
                holder.textview13.setVisibility(View.GONE);
                holder.textview14.setVisibility(View.GONE);
            }
            break;
            // Columns 02 and 03 follow the sign of getUpDown. Columns 04, 06, 09, 11 and 12 are
            // compared with getPreSettlement, which column 10 shows in cslNomal. Volume columns
            // 05, 07, 08 and 13 keep cslNomal, and column 14 is hidden as in the header.
            case LIST_TYPE_NY: {
                String name = data.getName();
                cs = getColorByStr(data.getUpDown());
                holder.textview02.setTextColor(cs);
                holder.textview03.setTextColor(cs);
                holder.textview04.setTextColor(compareColor(data.getBuyPrice1(), data.getPreSettlement()));
                holder.textview06.setTextColor(compareColor(data.getSellPrice1(), data.getPreSettlement()));
                holder.textview09.setTextColor(compareColor(data.getOpen(), data.getPreSettlement()));
                holder.textview11.setTextColor(compareColor(data.getHigh(), data.getPreSettlement()));
                holder.textview12.setTextColor(compareColor(data.getLow(), data.getPreSettlement()));
                holder.textview01.setText(name);
                holder.textview02.setText(Utility.strRound(data.getPrice(), 2));
                holder.textview03.setText(formatZDF(Utility.strRound(data.getUpDown(), 2)));
                holder.textview04.setText(Utility.strRound(data.getBuyPrice1(), 2));
                holder.textview05.setText(data.getBuyVolume1());
                holder.textview06.setText(Utility.strRound(data.getSellPrice1(), 2));
                holder.textview07.setText(data.getSellVolume1());
                holder.textview08.setText(data.getVolume());
                holder.textview09.setText(Utility.strRound(data.getOpen(), 2));
                holder.textview10.setText(Utility.strRound(data.getPreSettlement(), 2));
                holder.textview11.setText(Utility.strRound(data.getHigh(), 2));
                holder.textview12.setText(Utility.strRound(data.getLow(), 2));
                holder.textview13.setText(data.getOpenInterest());

                holder.textview14.setVisibility(View.GONE);
            }
            break;
            // Uses all fourteen columns, the same colour layout as LIST_TYPE_NY, with column 10 in
            // cslGyan. Prices are shown as received; only column 03 goes through strRound and
            // formatZDF.
            case LIST_TYPE_SQ: {
                cs = getColorByStr(data.gettUpDown());
                holder.textview02.setTextColor(cs);
                holder.textview03.setTextColor(cs);
                holder.textview04.setTextColor(compareColor(data.gettBuyPrices(), data.gettPreClose()));
                holder.textview06.setTextColor(compareColor(data.gettSellPrices(), data.gettPreClose()));
                holder.textview09.setTextColor(compareColor(data.gettOpen(), data.gettPreClose()));
                holder.textview10.setTextColor(cslGyan);
                holder.textview11.setTextColor(compareColor(data.gettHigh(), data.gettPreClose()));
                holder.textview12.setTextColor(compareColor(data.gettLow(), data.gettPreClose()));

                holder.textview01.setText(data.getName());
                holder.textview02.setText(data.gettPrice());
                holder.textview03.setText(formatZDF(Utility.strRound(data.gettUpDown(), 2)));
                holder.textview04.setText(data.gettBuyPrices());
                holder.textview05.setText(data.getBuyVolume());
                holder.textview06.setText(data.gettSellPrices());
                holder.textview07.setText(data.getSellVolume());
                holder.textview08.setText(data.getVolume());
                holder.textview09.setText(data.gettOpen());
                holder.textview10.setText(data.gettPreClose());
                holder.textview11.setText(data.gettHigh());
                holder.textview12.setText(data.gettLow());
                holder.textview13.setText(data.getVolumeHold());
                holder.textview14.setText(data.getVolumeHoldAdd());
            }
            break;
            // An unknown list_type leaves the reset state: cells 01 to 14 visible in default
            // colours, with a recycled row's earlier text.
            default:
                break;
        }
    }

    /**
     * Picks red, green or cslGyan by comparing str1 with the reference str2. A missing str1 gives
     * cslGyan without any parsing.
     */
    private ColorStateList compareColor(String str1, String str2) {
        ColorStateList cs;
        if (CommonUtils.isNull(str1)) {
            cs = cslGyan;
        } else {
            // Both prices default to 0.0, so a missing or unparseable value compares as zero.
            // ("5", "") gives 5 > 0, red. ("x", "10") fails on price1 before price2 is read, so 0
            // against 0 gives cslGyan. ("5", "x") gives red.
            double price1 = 0.0;
            double price2 = 0.0;
            try {
                price1 = Double.parseDouble(str1);
                if (!CommonUtils.isNull(str2)) {
                    price2 = Double.parseDouble(str2);
                }
            } catch (NumberFormatException ne) {

            }
            if (price1 > price2) {
                cs = cslRed;
            } else if (price1 < price2) {
                cs = cslGreen;
            } else {
                cs = cslGyan;
            }
        }
        return cs;
    }

    /**
     * Adds a plus sign to a positive number that has none. "1.25" becomes "+1.25", "-0.5" and "+2"
     * stay as they are, and a missing value becomes "".
     */
    private String formatZDF(String str) {
        String strZDF;
        if (CommonUtils.isNull(str)) {
            strZDF = "";
        } else {
            try {
                double val = Double.parseDouble(str);
                // A zero value is returned as received, so "0.00" never gains a plus sign.
                if (val == 0) {
                    strZDF = str;
                } else {
                    if (str.startsWith("+") || str.startsWith("-")) {
                        strZDF = str;
                    } else {
                        strZDF = "+" + str;
                    }
                }
            } catch (NumberFormatException ne) {
                // Text that Double.parseDouble rejects, such as "1.2%", is returned unchanged
                // without a prefix.
                strZDF = str;
            }
        }
        return strZDF;
    }

    /**
     * Matches the whole text exactly: 涨 gives cslRed, 跌 gives cslGreen, and anything else,
     * including a missing value, gives cslGyan.
     */
    private ColorStateList getColorByZD(String str) {
        ColorStateList cs;

        if (CommonUtils.isNull(str)) {
            cs = cslGyan;
        } else {
            if ("涨".equals(str)) {
                cs = cslRed;
            } else if ("跌".equals(str)) {
                cs = cslGreen;
            } else {
                cs = cslGyan;
            }
        }
        return cs;
    }

    /**
     * Colours a value by its sign after removing every percent sign. "-0.35%" parses as -0.35 and
     * gives cslGreen, "+1.2" gives cslRed, "0" gives cslGyan, and unparseable text gives cslGyan.
     */
    private ColorStateList getColorByStr(String str) {
        ColorStateList cs;

        if (CommonUtils.isNull(str)) {
            cs = cslGyan;
        } else {
            str = str.replaceAll("%", "");
            try {
                float val = Float.parseFloat(str);
                if (val > 0) {
                    cs = cslRed;
                } else if (val < 0) {
                    cs = cslGreen;
                } else if (val == 0) {
                    cs = cslGyan;
                } else {
                    // Reached only by NaN: "NaN" parses, but NaN fails all three comparisons
                    // above.
                    cs = cslGyan;
                }
            } catch (NumberFormatException ne) {
                cs = cslGyan;
            }

        }
        return cs;
    }

    // 设置数据列表
    public void setItems(List<?> itemobject) {
        // Runs on every call, including when itemobject is null.
        slidableListView.refreshArow();
        // 如果传过来的数据不为空，更新数据列表
        if (itemobject != null) {
            if (items != null) {
                items.clear();
            } else {
                items = new ArrayList<Object>();
            }
            items.addAll(itemobject);
        }
    }

    /**
     * Shows every column container first and then hides those the new type does not use, so
     * switching from a narrow type to a wide one brings columns back. Labels are set only for the
     * visible columns, so hidden buttons keep older labels. Rows already on screen keep their old
     * columns until they are bound again.
     */
    public void updateButton(int list_type) {
        this.list_type = list_type;
        ((RelativeLayout) btn01.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) btn02.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) btn03.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) btn04.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) btn05.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) btn06.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) btn07.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) btn08.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) btn09.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) btn10.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) btn11.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) btn12.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) btn13.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) btn14.getParent()).setVisibility(View.VISIBLE);
        // Visible column counts per type are 9 for LIST_TYPE_SH, 6 for GJ, 10 for YH, 4 for SW, 6
        // for HB, 13 for NY and 14 for SQ. These must match the branches in bindView. An unknown
        // type leaves all fourteen columns shown with their previous labels.
        switch (list_type) {
            case LIST_TYPE_SH:{
                ((RelativeLayout) btn10.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn11.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn12.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn13.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn14.getParent()).setVisibility(View.GONE);

                btn01.setText("品种");
                btn02.setText("最新");
                btn03.setText("开盘");
                btn04.setText("最高");
                btn05.setText("最低");
                btn06.setText("涨幅%");
                btn07.setText("昨收");
                btn08.setText("成交量");
                btn09.setText("行情时间");
            }
            break;
            case LIST_TYPE_GJ:{
                ((RelativeLayout) btn07.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn08.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn09.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn10.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn11.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn12.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn13.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn14.getParent()).setVisibility(View.GONE);

                btn01.setText("产品");
                btn02.setText("买价");
                btn03.setText("卖价");
                btn04.setText("涨跌");
                btn05.setText("涨幅%");
                btn06.setText("行情时间");
            }
            break;
            case LIST_TYPE_YH:{
                ((RelativeLayout) btn11.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn12.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn13.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn14.getParent()).setVisibility(View.GONE);
                btn01.setText("品种");
                btn02.setText("中间价");
                btn03.setText("买价");
                btn04.setText("卖价");
                btn05.setText("最高");
                btn06.setText("最低");
                btn07.setText("今开");
                btn08.setText("昨收");
                btn09.setText("涨跌");
                btn10.setText("行情时间");
            }
            break;
            case LIST_TYPE_SW:{
                ((RelativeLayout) btn05.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn06.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn07.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn08.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn09.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn10.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn11.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn12.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn13.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn14.getParent()).setVisibility(View.GONE);

                btn01.setText("品牌");
                btn02.setText("价格");
                btn03.setText("涨跌");
                btn04.setText("行情时间");
            }
            break;
            case LIST_TYPE_HB:{
                ((RelativeLayout) btn07.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn08.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn09.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn10.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn11.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn12.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn13.getParent()).setVisibility(View.GONE);
                ((RelativeLayout) btn14.getParent()).setVisibility(View.GONE);

                btn01.setText("品种");
                btn02.setText("最新");
                btn03.setText("价格变动");
                btn04.setText("兑美元汇率");
                btn05.setText("汇率变动");
                btn06.setText("行情时间");
            }
            break;
            case LIST_TYPE_NY: {
                ((RelativeLayout) btn14.getParent()).setVisibility(View.GONE);

                btn01.setText("名称");
                btn02.setText("最新");
                btn03.setText("涨跌");
                btn04.setText("买价");
                btn05.setText("买量");
                btn06.setText("卖价");
                btn07.setText("卖量");
                btn08.setText("成交量");
                btn09.setText("今开");
                btn10.setText("昨结算");
                btn11.setText("最高");
                btn12.setText("最低");
                btn13.setText("持仓量");
            }
            break;
            case LIST_TYPE_SQ:{
                btn01.setText("名称");
                btn02.setText("最新");
                btn03.setText("涨跌");
                btn04.setText("买价");
                btn05.setText("买量");
                btn06.setText("卖价");
                btn07.setText("卖量");
                btn08.setText("成交量");
                btn09.setText("今开");
                btn10.setText("昨结算");
                btn11.setText("最高");
                btn12.setText("最低");
                btn13.setText("持仓量");
                btn14.setText("增仓");
            }
            break;
        }
    }

    /**
     * Stores the listener and makes this adapter the click handler of all fourteen header buttons.
     * It needs setSlidableListView first, because the buttons are null until then.
     */
    public void setSortListener(SortListener sortListener) {
        this.sortListener = sortListener;
        btn01.setOnClickListener(this);
        btn02.setOnClickListener(this);
        btn03.setOnClickListener(this);
        btn04.setOnClickListener(this);
        btn05.setOnClickListener(this);
        btn06.setOnClickListener(this);
        btn07.setOnClickListener(this);
        btn08.setOnClickListener(this);
        btn09.setOnClickListener(this);
        btn10.setOnClickListener(this);
        btn11.setOnClickListener(this);
        btn12.setOnClickListener(this);
        btn13.setOnClickListener(this);
        btn14.setOnClickListener(this);
    }

    /**
     * Clicks on any header button land here, but only LIST_TYPE_SQ reacts. For other types nothing
     * changes: arrows, sortType, requestType and the listener are all left alone.
     */
    @Override
    public void onClick(View v) {
        if( LIST_TYPE_SQ ==list_type) {
            // Every arrow is hidden before the clicked column's arrow is shown, so only one arrow
            // is visible at a time.
            btn02Arrow.setVisibility(View.INVISIBLE);
            btn03Arrow.setVisibility(View.INVISIBLE);
            btn04Arrow.setVisibility(View.INVISIBLE);
            btn05Arrow.setVisibility(View.INVISIBLE);
            btn06Arrow.setVisibility(View.INVISIBLE);
            btn07Arrow.setVisibility(View.INVISIBLE);
            btn08Arrow.setVisibility(View.INVISIBLE);
            btn09Arrow.setVisibility(View.INVISIBLE);
            btn10Arrow.setVisibility(View.INVISIBLE);
            btn11Arrow.setVisibility(View.INVISIBLE);
            btn12Arrow.setVisibility(View.INVISIBLE);
            btn13Arrow.setVisibility(View.INVISIBLE);
            btn14Arrow.setVisibility(View.INVISIBLE);
            ImageView iv = null;
            // Column 01 keeps tempSortType -1 and no arrow, so a name click sends sort(-1, 0).
            int tempSortType = -1;
            switch (v.getId()) {
                case R.id.btn01:
                    tempSortType = -1;
                    break;
                case R.id.btn02:
                    tempSortType = 2;
                    iv = btn02Arrow;
                    break;
                case R.id.btn03:
                    tempSortType = 3;
                    iv = btn03Arrow;
                    break;
                case R.id.btn04:
                    tempSortType = 4;
                    iv = btn04Arrow;
                    break;
                case R.id.btn05:
                    tempSortType = 5;
                    iv = btn05Arrow;
                    break;
                case R.id.btn06:
                    tempSortType = 6;
                    iv = btn06Arrow;
                    break;
                case R.id.btn07:
                    tempSortType = 7;
                    iv = btn07Arrow;
                    break;
                case R.id.btn08:
                    tempSortType = 8;
                    iv = btn08Arrow;
                    break;
                case R.id.btn09:
                    tempSortType = 9;
                    iv = btn09Arrow;
                    break;
                case R.id.btn10:
                    tempSortType = 10;
                    iv = btn10Arrow;
                    break;
                case R.id.btn11:
                    tempSortType = 11;
                    iv = btn11Arrow;
                    break;
                case R.id.btn12:
                    tempSortType = 12;
                    iv = btn12Arrow;
                    break;
                case R.id.btn13:
                    tempSortType = 13;
                    iv = btn13Arrow;
                    break;
                case R.id.btn14:
                    tempSortType = 14;
                    iv = btn14Arrow;
                    break;
                default:
                    break;
            }
            if (iv != null) {
                iv.setVisibility(View.VISIBLE);
            }
            sortType = tempSortType;
            // requestType is shared by all columns and flips on each value-column click. After
            // reset, a click on column 05 shows arrow_rfall and sends (5, 1). A second click on 05
            // shows arrow_grise and sends (5, 0). Clicking column 07 after a single click on 05
            // also sends 0, since the flag is not per column.
            if (v.getId() != R.id.btn01) {
                if (requestType == 0)
                    iv.setBackgroundResource(R.drawable.arrow_rfall);
                else
                    iv.setBackgroundResource(R.drawable.arrow_grise);
                if (requestType == 0) {
                    requestType = 1;
                } else {
                    requestType = 0;
                }
            }else{
                requestType =0;
            }
            // The pair is sent only when a listener has been set. The fields are updated either
            // way.
            if (sortListener != null) {
                sortListener.sort(sortType, requestType);
            }
        }
    }

    /**
     * Returns sorting to its starting state: sortType -1, requestType 0 and no arrows. The next
     * value-column click will then send requestType 1.
     */
    public void reset() {
        if (slidableListView != null) {
            slidableListView.reset();
        }
        sortType = -1;
        requestType = 0;
        btn02Arrow.setVisibility(View.INVISIBLE);
        btn03Arrow.setVisibility(View.INVISIBLE);
        btn04Arrow.setVisibility(View.INVISIBLE);
        btn05Arrow.setVisibility(View.INVISIBLE);
        btn06Arrow.setVisibility(View.INVISIBLE);
        btn07Arrow.setVisibility(View.INVISIBLE);
        btn08Arrow.setVisibility(View.INVISIBLE);
        btn09Arrow.setVisibility(View.INVISIBLE);
        btn10Arrow.setVisibility(View.INVISIBLE);
        btn11Arrow.setVisibility(View.INVISIBLE);
        btn12Arrow.setVisibility(View.INVISIBLE);
        btn13Arrow.setVisibility(View.INVISIBLE);
        btn14Arrow.setVisibility(View.INVISIBLE);
    }
    /**
     * changeNightMode runs before super, so the header is restyled and Utility.DAYNIGHT_MODE is
     * read before the rows are redrawn. bindView uses that same value for the name column. It
     * needs setSlidableListView first, because changeNightMode touches header fields.
     */
    @Override
    public void notifyDataSetChanged() {
        changeNightMode();
        super.notifyDataSetChanged();
    }

    /**
     * Restyles the header backgrounds, separators and button text for the mode. readDayNightMode
     * runs before the Utility.DAYNIGHT_MODE test below, and -1 selects the yj_ colour resources.
     */
    private void changeNightMode() {
        SharedPreferencesManager.readDayNightMode(mContext);
        if ( Utility.DAYNIGHT_MODE == -1) {
            listview_head_layout.setBackgroundResource(R.color.yj_color_listview_title_bg);
            ringhtArrowLayout.setBackgroundResource(R.color.yj_color_listview_title_bg);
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
            btn01.setTextColor(yj_name_cs);
            btn02.setTextColor(yj_name_cs);
            btn03.setTextColor(yj_name_cs);
            btn04.setTextColor(yj_name_cs);
            btn05.setTextColor(yj_name_cs);
            btn06.setTextColor(yj_name_cs);
            btn07.setTextColor(yj_name_cs);
            btn08.setTextColor(yj_name_cs);
            btn09.setTextColor(yj_name_cs);
            btn10.setTextColor(yj_name_cs);
            btn11.setTextColor(yj_name_cs);
            btn12.setTextColor(yj_name_cs);
            btn13.setTextColor(yj_name_cs);
            btn14.setTextColor(yj_name_cs);

        } else {
            // Any mode value other than -1 uses the color_ resources and the headseparate drawable
            // for the separators.
            listview_head_layout.setBackgroundResource(R.color.color_listview_title_bg);
            ringhtArrowLayout.setBackgroundResource(R.color.color_listview_title_bg);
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
            btn01.setTextColor(name_cs);
            btn02.setTextColor(name_cs);
            btn03.setTextColor(name_cs);
            btn04.setTextColor(name_cs);
            btn05.setTextColor(name_cs);
            btn06.setTextColor(name_cs);
            btn07.setTextColor(name_cs);
            btn08.setTextColor(name_cs);
            btn09.setTextColor(name_cs);
            btn10.setTextColor(name_cs);
            btn11.setTextColor(name_cs);
            btn12.setTextColor(name_cs);
            btn13.setTextColor(name_cs);
            btn14.setTextColor(name_cs);

        }
    }
    /**
     * Returns null. This adapter gives its layouts through getHeadLayoutID and getItemLayoutID.
     */
    @Override
    public String setLayoutName() {
        return null;
    }
    @Override
    public String setHeadLayoutName() {
        return null;
    }
}

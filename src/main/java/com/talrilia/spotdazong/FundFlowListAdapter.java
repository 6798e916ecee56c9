/*
 * Adapts a list of fund-flow records into slidable list rows with a matching header.
 * setSlidableListView binds the header views by name and must run before setShowDays, which uses
 * those views without null checks. setShowDays and setListStyle then change header visibility,
 * titles and the text colour. getView fills each row from a FundFlowDataContext using the colour
 * and show-days flag those calls left behind. Header and rows are sized from the same width
 * fractions, and row views are reused through a ViewHolder kept in each row's tag.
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

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.FundFlowDataContext;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.HashMap;
import java.util.List;

/**
 * 资金流向数据Adapter
 */
public class FundFlowListAdapter extends SlidableListAdapter {
    /**
     * Whether the day column is shown; setShowDays uses it to switch the header, and getView reads
     * it for every row.
     */
    private boolean isShowDays;
    private SlidableListView listView;

    private int page;
    private ImageView leftarrow;
    /**
     * 头部显示天数相关
     */
    private RelativeLayout dayLayout;
    private ImageView rightarrow;

    private LinearLayout rightarrowLayout;

    /**
     * Set by getView on every call: true when the row just bound had a FundFlowDataContext at its
     * position, false otherwise.
     */
    public boolean isDataNull;
    private Button daybtn;
    private TextView nameSep;
    private TextView flowTitle;
    private TextView rateTitle;

    /**
     * Holder of the row most recently bound by getView; it is reassigned on every call, so it only
     * refers to the current row within one getView.
     */
    private FundFlowListAdapter.ViewHolder holder = null;
    /**
     * Header titles for flowListType 0, indexed by the position argument of setListStyle (0 to 7);
     * each entry is {flow column title, rate column title}.
     */
    private String[][] personOrderTitle = {
            { "净流入金额\n(万元)", "占成交金额\n比例(%)" },
            { "净流出金额\n(万元)", "占成交金额\n比例(%)" },
            { "净流入金额\n(万元)", "占流通市值\n比例(%)" },
            { "净流出金额\n(万元)", "占流通市值\n比例(%)" },
            { "净流入金额\n(万元)", "占成交金额\n比例(%)" },
            { "净流出金额\n(万元)", "占成交金额\n比例(%)" },
            { "净流入资金\n(万元)", "占区间总成\n交比例(%)" },
            { "净流出资金\n(万元)", "占区间总成\n交比例(%)" } };

    /**
     * Header titles for flowListType 1; there are only six rows, so setListStyle positions must
     * stay within 0 to 5 in this mode.
     */
    private String[][] bussinesOrderTitle = {
            { "资金净流入\n(万元)", "占总成交\n比例(%)" },
            { "资金净流出\n(万元)", "占总成交\n比例(%)" },
            { "资金净流入\n(万元)", "占流通市值\n比例(%)" },
            { "资金净流出\n(万元)", "占流通市值\n比例(%)" },
            { "资金净流入\n(万元)", "占总成交\n比例(%)" },
            { "资金净流出\n(万元)", "占总成交\n比例(%)" } };

    private ImageView arrowflowtitle;
    private ImageView arrowratetitle;

    /**
     * Text colour chosen by setListStyle and applied by getView to the days and flow cells; it is
     * null until setListStyle has run.
     */
    private ColorStateList csl;

    /**
     * Width fractions given, with the screen width, to both the header and every row, so header
     * and row columns share the same widths.
     */
    private float[] childViewWidthRate = { 0.15f, 0.25f, 0.3f, 0.3f, 0.3f };

    private Context mContext;

    public FundFlowListAdapter(Context context, List<?> it) {
        super(context, it);
        mContext = context;
    }

    public FundFlowListAdapter(Context context, List<?> it, ListView lv) {
        super(context, it, lv);
        mContext = context;
    }

    public boolean isShowDays() {
        return this.isShowDays;
    }

    /**
     * Switches the header between day mode (day layout and both arrows shown, name separator and
     * title sort arrows hidden) and normal mode; dayLayout and the other header views must already
     * be bound by setSlidableListView.
     */
    public void setShowDays(boolean isShowDays) {
        this.isShowDays = isShowDays;
        if (this.isShowDays) {
            this.dayLayout.setVisibility(View.VISIBLE);
            this.leftarrow.setVisibility(View.VISIBLE);
            this.nameSep.setVisibility(View.GONE);
            this.rightarrowLayout.setVisibility(View.VISIBLE);
            if (arrowflowtitle != null) {
                this.arrowflowtitle.setVisibility(View.GONE);
            }
            if (arrowratetitle != null) {
                this.arrowratetitle.setVisibility(View.GONE);
            }

        } else {
            this.dayLayout.setVisibility(View.GONE);
            this.leftarrow.setVisibility(View.GONE);
            this.nameSep.setVisibility(View.VISIBLE);
            this.rightarrowLayout.setVisibility(View.GONE);
        }
        if (listView != null)
            listView.reset();
        this.dayLayout.invalidate();
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Stores the list and binds the header: sizes its children with the shared width fractions,
     * then looks up the header views by name. A lookup failure is swallowed and leaves the fields
     * as they were.
     */
    public void setSlidableListView(SlidableListView listView) {
        this.listView = listView;
        SlidableListItem headView = listView.mHeaderItem;
        headView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
        try {
            HashMap<String, View> headViewHashMapObj = getViewInLayout(headView.parentView,
                    this.setHeadLayoutName());

            this.dayLayout = (RelativeLayout) headViewHashMapObj.get("dayLayout");
            this.daybtn = (Button) headViewHashMapObj.get("daybtn");
            this.flowTitle = (TextView) headViewHashMapObj.get("flowTitle");
            this.rateTitle = (TextView) headViewHashMapObj.get("rateTitle");
            this.leftarrow = (ImageView) headViewHashMapObj.get("leftarrow");
            this.rightarrow = (ImageView) headViewHashMapObj.get("rightarrow");
            this.nameSep = (TextView) headViewHashMapObj.get("nameSep");
            this.rightarrowLayout = (LinearLayout) headViewHashMapObj.get("rightarrowLayout");
            this.arrowflowtitle = (ImageView) headViewHashMapObj.get("arrowflowtitle");
            this.arrowratetitle = (ImageView) headViewHashMapObj.get("arrowratetitle");

        } catch (Exception e) {
        }
    }

    @Override
    public void setViewsProperty() {
        SlidableListItem headView = listView.mHeaderItem;
        try {
            HashMap<String, View> headViewHashMapObj = getViewInLayout(headView.parentView,
                    this.setHeadLayoutName());

            this.dayLayout = (RelativeLayout) headViewHashMapObj.get("dayLayout");
            this.daybtn = (Button) headViewHashMapObj.get("daybtn");
            this.leftarrow = (ImageView) headViewHashMapObj.get("leftarrow");
            this.rightarrow = (ImageView) headViewHashMapObj.get("rightarrow");
            this.nameSep = (TextView) headViewHashMapObj.get("nameSep");
            this.rightarrowLayout = (LinearLayout) headViewHashMapObj.get("rightarrowLayout");

        } catch (Exception e) {
        }
    }

    @Override
    public String setHeadLayoutName() {
        return "fundflowsublisthead_layout";
    }

    @Override
    public String setLayoutName() {
        return "fundflowsublistitem_layout";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup par) {
        try {
            // The row layout id is resolved by name on each call; a new SlidableListItem is built
            // only when no view is recycled, and its holder is stored in the tag for reuse.
            int layoutResID = getResourceId("layout", getLayoutRoot(setLayoutName()));
            if (convertView == null) {

                SlidableListItem itemView = new SlidableListItem(this.mContext, layoutResID);
                itemView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
                convertView = itemView;

                this.viewHashMapObj = getViewInLayout(itemView.parentView);
                holder = new FundFlowListAdapter.ViewHolder();
                holder.number = (TextView) this.viewHashMapObj.get("number");
                holder.stockname = (TextView) this.viewHashMapObj.get("stockname");
                holder.days = (TextView) this.viewHashMapObj.get("days");
                holder.flow = (TextView) this.viewHashMapObj.get("flow");
                holder.rate = (TextView) this.viewHashMapObj.get("rate");

                convertView.setTag(holder);
            } else {
                holder = (FundFlowListAdapter.ViewHolder) convertView.getTag();
            }
        } catch (Exception ex) {
        }
        FundFlowDataContext tmpFund = null;
        // A position outside items, or an element that is not a FundFlowDataContext, leaves
        // tmpFund null; the row then shows "--" as the name and empty cells.
        if (items != null && items.size() > position) {
            Object obj = items.get(position);
            if (obj != null && obj instanceof FundFlowDataContext) {
                tmpFund = (FundFlowDataContext) obj;
            }
        }

        isDataNull = false;
        if (tmpFund != null)
            isDataNull = true;
        else
            isDataNull = false;

        // set the normal text and color
        String tmpStr = "";
        // Row numbers are one-based: position 0 shows "1".
        holder.number.setText(String.valueOf(position + 1));
        if (tmpFund != null)
            tmpStr = tmpFund.getStockName();
        else
            tmpStr = "--";

        // Removes every "、" from the name and truncates it to Utility.stockNameSubLength
        // characters; with a limit of 4, a six-character name keeps its first four.
        if (tmpStr != null) {
            tmpStr = tmpStr.replaceAll("、", "");

            if (tmpStr.length() > Utility.stockNameSubLength)
                tmpStr = tmpStr.substring(0, Utility.stockNameSubLength);
        }
        holder.stockname.setText(tmpStr);
        if (tmpFund != null)
            tmpStr = tmpFund.getDays();
        else
            tmpStr = "";
        holder.days.setText(tmpStr);
        // Each row's days cell follows isShowDays, matching the header column that setShowDays
        // shows or hides.
        if (isShowDays) {
            holder.days.setVisibility(View.VISIBLE);
            holder.days.setTextColor(csl);
        } else {
            holder.days.setVisibility(View.GONE);
        }
        if (tmpFund != null)
            tmpStr = tmpFund.getFlow();
        else
            tmpStr = "";
        holder.flow.setText(tmpStr);
        holder.flow.setTextColor(csl);
        if (tmpFund != null)
            tmpStr = tmpFund.getRate();
        else
            tmpStr = "";
        holder.rate.setText(tmpStr);

        return convertView;
    }

    /**
     * 
     * @param colorType
     *            0 red,1 green,2 name color
     * @param arraowIndex
     *            0:nothing,1:flow,2:rate
     * @param flowListType
     *            0:person order 1:bussiness order
     * @param position
     */
    public void setListStyle(int colorType, int arraowIndex, int flowListType, int position) {
        Resources resource = this.mContext.getResources();
        // Colour types other than 0 and 1 fall back to the name colour.
        if (colorType == 0) {
            csl = resource.getColorStateList(R.color.color_drgable_listview_red);
        } else if (colorType == 1) {
            csl = resource.getColorStateList(R.color.color_drgable_listview_green);
        } else {
            csl = resource.getColorStateList(R.color.color_drgable_listview_name);
        }
        // Arrow indexes other than 1 or 2 leave both sort arrows as they were.
        if (arraowIndex == 1) {
            if (arrowflowtitle != null) {
                this.arrowflowtitle.setVisibility(View.VISIBLE);
            }
            if (arrowratetitle != null) {
                this.arrowratetitle.setVisibility(View.GONE);
            }

        } else if (arraowIndex == 2) {
            if (arrowflowtitle != null) {
                this.arrowflowtitle.setVisibility(View.GONE);
            }
            if (arrowratetitle != null) {
                this.arrowratetitle.setVisibility(View.VISIBLE);
            }

        }
        // For flowListType 0 and position 3, the titles become the net-outflow amount and its
        // share of circulating market value. Positions 6 and 7 also relabel the day button as
        // consecutive increase or decrease days. Other flowListType values change no titles.
        switch (flowListType) {
            case 0:
                if (flowTitle != null) {
                    this.flowTitle.setText(this.personOrderTitle[position][0]);
                }
                if (rateTitle != null) {
                    this.rateTitle.setText(this.personOrderTitle[position][1]);
                }
                if (position == 6) {
                    this.daybtn.setText("连续增仓\n(天)");
                } else if (position == 7) {
                    this.daybtn.setText("连续减仓\n(天)");
                }
                break;
            case 1:
                if (flowTitle != null) {
                    this.flowTitle.setText(this.bussinesOrderTitle[position][0]);
                }
                if (rateTitle != null) {
                    this.rateTitle.setText(this.bussinesOrderTitle[position][1]);
                }

                break;
        }
    }

    /**
     * Caches the five cells of one row, found by name in the row layout, so recycled rows skip the
     * lookup.
     */
    class ViewHolder {
        TextView number;
        TextView stockname;
        TextView days;
        TextView flow;
        TextView rate;

    }

}

/*
 * Shows one ProfitEntry per row in a sliding list: twelve monthly yield cells and twelve monthly
 * outperform cells, each colored by its sign, under a header of month labels and sort arrows. The
 * base SlidableListAdapter supplies the data list, layout lookup by name and view maps, while this
 * class names the row and header layouts and binds the values. getView builds or reuses a row,
 * stores its ViewHolder in the shared holder field, and then calls setValue, which writes through
 * that same field, so setValue only fills the right row when called right after getView has set
 * holder. setSlidableListView must run before the header fields and arrows are non-null; reset
 * relies on them but skips any that are still null.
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

import com.talrilia.spotdazong.data.resolver.impl.ProfitEntry;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.HashMap;
import java.util.List;

/**
 * Extends the base adapter by overriding the two layout-name hooks, setViewsProperty and getView;
 * each row holds two titles and 24 value cells.
 */
public class MonthProfitListAdapter extends SlidableListAdapter {

	/**
	 * Holds the ViewHolder of the row most recently built or reused in getView; setValue reads it
	 * instead of taking it as a parameter, so getView must set it first.
	 */
	private ViewHolder holder = null;
	/**
	 * Context from either constructor; used to reach resources in setViewsProperty and passed to
	 * each new SlidableListItem in getView.
	 */
	private Context mContext;
	/**判断当前项是否有数据**/
    public boolean isDataNull;
    /**
     * Both constructors keep the context and then load resources and colors, so res is set before
     * getView calls setValue.
     */
    public MonthProfitListAdapter(Context context, List<?> data) {
        super(context, data);
        mContext = context;
        
        setViewsProperty();
        
    }

    /**
     * Same as the two-argument form but also hands this ListView to the base class; it is separate
     * from the listView field, which only setSlidableListView assigns.
     */
    public MonthProfitListAdapter(Context context, List<?> data, ListView listView) {
        super(context, data, listView);
        mContext = context;

        setViewsProperty();
        
    }

	/**
	 * Name of the header layout resource; setSlidableListView passes it to getViewInLayout when
	 * collecting header views.
	 */
	@Override
	public String setHeadLayoutName() {
		return "profitlisthead_layout";
	}

	/**
	 * Name of the row layout resource; getView turns it into a layout id through getLayoutRoot and
	 * getResourceId.
	 */
	@Override
	public String setLayoutName() {
		return "profitlistitem_layout";
	}
	
    /**
     * Set only by setSlidableListView; until then reset skips resetting the list and only hides
     * arrows.
     */
    private SlidableListView listView;
    
    /**
     * Returns the list view to its start state through its own reset, then hides all ten sort
     * arrows; each arrow is null-checked because it stays null until setSlidableListView finds it,
     * or if the header layout has no view with that name.
     */
    public void reset(){
        if (listView!=null) {
            listView.reset();
        }
        // 归位后隐藏箭头
        if (arrowprice != null) {
            arrowprice.setVisibility(View.INVISIBLE);
        }
        if (arrowzdf != null) {
            arrowzdf.setVisibility(View.INVISIBLE);
        }
        if (arrowzd != null) {
            arrowzd.setVisibility(View.INVISIBLE);
        }
        if (arrowhs != null) {
            arrowhs.setVisibility(View.INVISIBLE);
        }
        if (arrowcjl != null) {
            arrowcjl.setVisibility(View.INVISIBLE);
        }
        if (arrowcje != null) {
            arrowcje.setVisibility(View.INVISIBLE);
        }
        if (arrowlb != null) {
            arrowlb.setVisibility(View.INVISIBLE);
        }
        if (arrowzhangs != null) {
            arrowzhangs.setVisibility(View.INVISIBLE);
        }
        if (arrowzf != null) {
            arrowzf.setVisibility(View.INVISIBLE);
        }
        if (arrowzuos != null) {
            arrowzuos.setVisibility(View.INVISIBLE);
        }

    }
	
	
	/**
	 * Resources and color lists loaded by setViewsProperty; setValue reads res for the red and
	 * green text colors.
	 */
	private Resources res;
	private ColorStateList cslRed;
	private ColorStateList cslGreen;
	private ColorStateList cslGyan;
	
	/**
	 * Called from both constructors; calling it again repeats the lookups and replaces the stored
	 * color lists.
	 */
	@Override
	public void setViewsProperty() {
        res = mContext.getResources();
        cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
        cslGreen = res.getColorStateList(R.color.color_drgable_listview_green);
        cslGyan = res.getColorStateList(R.color.color_drgable_listview_gyan);
	}
	
	/**
	 * Builds or reuses the row view, then binds the entry at position if there is one. Any
	 * exception during view setup is swallowed, so if it happens before convertView is assigned,
	 * null is returned.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
	        // Runs on every call, though the id is only needed when a new row is created below.
	        int layoutResID = getResourceId("layout", getLayoutRoot(setLayoutName()));
	        
	        // For a new row, build the SlidableListItem, map its child views by id name and fill a
	        // fresh ViewHolder; the holder is attached as the tag so recycled rows skip these
	        // lookups.
	        if (convertView == null) {
	            SlidableListItem item = new SlidableListItem(mContext, layoutResID);
	            // viewHashMapObj is a base-class field mapping view id names to views; each get
	            // below casts the view it finds, and a name absent from the map leaves that holder
	            // field null.
	            viewHashMapObj = getViewInLayout(item.parentView);
	            holder = new ViewHolder();
	            holder.shoy = (TextView)viewHashMapObj.get("shoy");
	            holder.pdap = (TextView)viewHashMapObj.get("pdap");
	            
				holder.oneValue = (TextView)viewHashMapObj.get("oneValue");
			    holder.twoValue = (TextView)viewHashMapObj.get("twoValue");
			    holder.threeValue = (TextView)viewHashMapObj.get("threeValue");
			    holder.fourValue = (TextView)viewHashMapObj.get("fourValue");
			    holder.fiveValue = (TextView)viewHashMapObj.get("fiveValue");
			    holder.sixValue = (TextView)viewHashMapObj.get("sixValue");
			    holder.sevenValue = (TextView)viewHashMapObj.get("sevenValue");
				holder.eightValue = (TextView)viewHashMapObj.get("eightValue");
			    holder.nineValue = (TextView)viewHashMapObj.get("nineValue");
			    holder.tenValue = (TextView)viewHashMapObj.get("tenValue");
			    holder.eleValue = (TextView)viewHashMapObj.get("eleValue");
			    holder.twlValue = (TextView)viewHashMapObj.get("twlValue");
			    
			    // Outperform cells come from ids ending in "outperform", unlike the yield cells,
			    // whose ids match the holder field names.
			    holder.onepValue = (TextView)viewHashMapObj.get("oneoutperform");
			    holder.twopValue = (TextView)viewHashMapObj.get("twooutperform");
			    holder.threepValue = (TextView)viewHashMapObj.get("threeoutperform");
			    holder.fourpValue = (TextView)viewHashMapObj.get("fouroutperform");
			    holder.fivepValue = (TextView)viewHashMapObj.get("fiveoutperform");
			    holder.sixpValue = (TextView)viewHashMapObj.get("sixoutperform");
				holder.sevenpValue = (TextView)viewHashMapObj.get("sevenoutperform");
			    holder.eightpValue = (TextView)viewHashMapObj.get("eightoutperform");
			    holder.ninepValue = (TextView)viewHashMapObj.get("nineoutperform");
			    holder.tenpValue = (TextView)viewHashMapObj.get("tenoutperform");
			    holder.elepValue = (TextView)viewHashMapObj.get("eleoutperform");
			    holder.twlpValue = (TextView)viewHashMapObj.get("twloutperform");
			    
	            
	            // The SlidableListItem itself becomes the row view, so its tag carries the holder.
	            convertView = item;
	            convertView.setTag(holder);
	        } else {
	        	
	            // A recycled row already carries its holder; it still shows the texts of its
	            // previous position until setValue overwrites them.
	            holder = (ViewHolder) convertView.getTag();
	        }
	        
		} catch (Exception e) {
		}
        
        ProfitEntry entry = null;
        
        // Only a non-null ProfitEntry within the list's bounds is bound; for example, with 5
        // items, position 7 or a non-ProfitEntry element leaves entry null, and the row keeps
        // whatever it showed before.
        if (items != null && items.size() > position) {
        	
            Object obj = items.get(position);
            
            if (obj != null && obj instanceof ProfitEntry) {
            	
				entry = (ProfitEntry)obj;
            }
        }
        
        
        // isDataNull ends true when this row has an entry and false when it does not; it reflects
        // only the last row passed through getView, not any fixed position.
        isDataNull = false;
        if(entry != null ){
        	isDataNull = true;
        }else{
        	isDataNull = false;
        }
        // setValue writes through the holder field that was just set for this row.
        if (entry != null) {
        	
        	setValue(entry);
        	
        	
        }
        
		return convertView;
	}
	
	/**
	 * Writes two titles from the year name, then twelve monthly yields and twelve monthly
	 * outperform values. Each value follows one rule: null or empty shows "--"; a number above
	 * zero gets red text and a "%" suffix; a number below zero gets green text and "%"; exactly
	 * zero is shown as given, with no suffix and no color change. For example, "2.5" shows red
	 * "2.5%", "-1.2" shows green "-1.2%" and "0.00" shows "0.00".
	 */
	private void setValue (ProfitEntry ent) {
		
		// A value that is not a number, such as "n/a", throws NumberFormatException when parsed;
		// the catch ends the whole method, so that cell and every cell after it keep their earlier
		// text. A null holder field throws NullPointerException, which is not caught here or in
		// getView.
		try {
			// Titles append fixed suffixes to the year name; by string concatenation, a null year
			// name shows as the text "null" followed by the suffix.
			holder.shoy.setText(ent.getYear_name()+"收益");
			holder.pdap.setText(ent.getYear_name() +"跑赢大盘");
			
			
			
			// Month 1 yield; the blocks below repeat the same test for months 2 to 12, each
			// writing to its own holder cell.
			if (ent.getM1_month_yield() != null && !ent.getM1_month_yield().equals(""))
			{
			   if (Double.parseDouble(ent.getM1_month_yield()) > 0)
			   {
			       holder.oneValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
			       holder.oneValue.setText(ent.getM1_month_yield()+"%");
			   }
			   else if (Double.parseDouble(ent.getM1_month_yield()) < 0)
			   {
			       holder.oneValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
			       holder.oneValue.setText(ent.getM1_month_yield()+"%");
			   }
			   else
			   {
			       holder.oneValue.setText(ent.getM1_month_yield());
			   }
			}
			else
			{
				// "--" marks a value that is missing or empty.
				holder.oneValue.setText("--");
			}
			
			if (ent.getM2_month_yield() != null && !ent.getM2_month_yield().equals("")) {
				if (Double.parseDouble(ent.getM2_month_yield()) > 0) {
					holder.twoValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.twoValue.setText(ent.getM2_month_yield()+ "%");
				} else if (Double.parseDouble(ent.getM2_month_yield()) < 0) {
					holder.twoValue.setTextColor(res
							.getColor(R.color.color_drgable_listview_green));
					holder.twoValue.setText(ent.getM2_month_yield()+"%");
				} else {
					holder.twoValue.setText(ent.getM2_month_yield());
				}
			}else{
				holder.twoValue.setText("--");
			}

			if (ent.getM3_month_yield() != null && !ent.getM3_month_yield().equals("")) {
				if (Double.parseDouble(ent.getM3_month_yield()) > 0) {
					holder.threeValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.threeValue.setText(ent.getM3_month_yield()+"%");
				} else if (Double.parseDouble(ent.getM3_month_yield()) < 0) {
					holder.threeValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.threeValue.setText(ent.getM3_month_yield()+"%");
				} else {
					holder.threeValue.setText(ent.getM3_month_yield());
				}
			}else{
				holder.threeValue.setText("--");
			}
			
			if (ent.getM4_month_yield() != null && !ent.getM4_month_yield().equals("")) {
				if (Double.parseDouble(ent.getM4_month_yield()) > 0) {
					holder.fourValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.fourValue.setText(ent.getM4_month_yield()+"%");
				} else if (Double.parseDouble(ent.getM4_month_yield()) < 0) {
					holder.fourValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.fourValue.setText(ent.getM4_month_yield()+"%");
				} else {
					holder.fourValue.setText(ent.getM4_month_yield());
				}
			}else{
				holder.fourValue.setText("--");
			}
			
			if (ent.getM5_month_yield() != null && !ent.getM5_month_yield().equals("")) {
				if (Double.parseDouble(ent.getM5_month_yield()) > 0) {
					holder.fiveValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.fiveValue.setText(ent.getM5_month_yield()+"%");
				} else if (Double.parseDouble(ent.getM5_month_yield()) < 0) {
					holder.fiveValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.fiveValue.setText(ent.getM5_month_yield()+"%");
				} else {
					holder.fiveValue.setText(ent.getM5_month_yield());
				}
			}else{
				holder.fiveValue.setText("--");
			}
			
			if (ent.getM6_month_yield() != null && !ent.getM6_month_yield().equals("")) {
				if (Double.parseDouble(ent.getM6_month_yield()) > 0) {
					holder.sixValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.sixValue.setText(ent.getM6_month_yield()+"%");
				} else if (Double.parseDouble(ent.getM6_month_yield()) < 0) {
					holder.sixValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.sixValue.setText(ent.getM6_month_yield()+"%");
				} else {
					holder.sixValue.setText(ent.getM6_month_yield());
				}
			}else{
				holder.sixValue.setText("--");
			}
			
			if (ent.getM7_month_yield() != null && !ent.getM7_month_yield().equals("")) {
				if (Double.parseDouble(ent.getM7_month_yield()) > 0) {
					holder.sevenValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.sevenValue.setText(ent.getM7_month_yield()+"%");
				} else if (Double.parseDouble(ent.getM7_month_yield()) < 0) {
					holder.sevenValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.sevenValue.setText(ent.getM7_month_yield()+"%");
				} else {
					holder.sevenValue.setText(ent.getM7_month_yield());
				}
			}else{
				holder.sevenValue.setText("--");
			}
			
			if (ent.getM8_month_yield() != null && !ent.getM8_month_yield().equals("")) {
				if (Double.parseDouble(ent.getM8_month_yield()) > 0) {
					holder.eightValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.eightValue.setText(ent.getM8_month_yield()+"%");
				} else if (Double.parseDouble(ent.getM8_month_yield()) < 0) {
					holder.eightValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.eightValue.setText(ent.getM8_month_yield()+"%");
				} else {
					holder.eightValue.setText(ent.getM8_month_yield());
				}
			}else{
				holder.eightValue.setText("--");
			}
			
			if (ent.getM9_month_yield() != null && !ent.getM9_month_yield().equals("")) {
				if (Double.parseDouble(ent.getM9_month_yield()) > 0) {
					holder.nineValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.nineValue.setText(ent.getM9_month_yield()+"%");
				} else if (Double.parseDouble(ent.getM9_month_yield()) < 0) {
					holder.nineValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.nineValue.setText(ent.getM9_month_yield()+"%");
				} else {
					holder.nineValue.setText(ent.getM9_month_yield());
				}
			}else{
				holder.nineValue.setText("--");
			}
			
			if (ent.getM10_month_yield() != null && !ent.getM10_month_yield().equals("")) {
				if (Double.parseDouble(ent.getM10_month_yield()) > 0) {
					holder.tenValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.tenValue.setText(ent.getM10_month_yield()+"%");
				} else if (Double.parseDouble(ent.getM10_month_yield()) < 0) {
					holder.tenValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.tenValue.setText(ent.getM10_month_yield()+"%");
				} else {
					holder.tenValue.setText(ent.getM10_month_yield());
				}
			}else{
				holder.tenValue.setText("--");
			}
			
			if (ent.getM11_month_yield() != null && !ent.getM11_month_yield().equals("")) {
				if (Double.parseDouble(ent.getM11_month_yield()) > 0) {
					holder.eleValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.eleValue.setText(ent.getM11_month_yield()+"%");
				} else if (Double.parseDouble(ent.getM11_month_yield()) < 0) {
					holder.eleValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.eleValue.setText(ent.getM11_month_yield()+"%");
				} else {
					holder.eleValue.setText(ent.getM11_month_yield());
				}
			}else{
				holder.eleValue.setText("--");
			}
			
			if (ent.getM12_month_yield() != null && !ent.getM12_month_yield().equals("")) {
				if (Double.parseDouble(ent.getM12_month_yield()) > 0) {
					holder.twlValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.twlValue.setText(ent.getM12_month_yield()+"%");
				} else if (Double.parseDouble(ent.getM12_month_yield()) < 0) {
					holder.twlValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.twlValue.setText(ent.getM12_month_yield()+"%");
				} else {
					holder.twlValue.setText(ent.getM12_month_yield());
				}
			}else{
				holder.twlValue.setText("--");
			}
			
			/** 跑赢大盘 **/
			
			
			if (ent.getM1_month_outperform() != null && !ent.getM1_month_outperform().equals("")) {
			     // Outperform values for months 1 to 12 use the same sign rule and colors as the
			     // yields, written to the p-suffixed holder cells.
			     if (Double.parseDouble(ent.getM1_month_outperform()) > 0) {
			         holder.onepValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
			         holder.onepValue.setText(ent.getM1_month_outperform()+"%");
			     } else if (Double.parseDouble(ent.getM1_month_outperform()) < 0) {
			         holder.onepValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
			         holder.onepValue.setText(ent.getM1_month_outperform()+"%");
			     } else {
			         holder.onepValue.setText(ent.getM1_month_outperform());
			     }
			}
			else
			{
			    holder.onepValue.setText("--");
			}
			
			if (ent.getM2_month_outperform() != null && !ent.getM2_month_outperform().equals("")) {
				if (Double.parseDouble(ent.getM2_month_outperform()) > 0) {
					holder.twopValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.twopValue.setText(ent.getM2_month_outperform() + "%");
				} else if (Double.parseDouble(ent.getM2_month_outperform()) < 0) {
					holder.twopValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.twopValue.setText(ent.getM2_month_outperform() + "%");
				} else {
					holder.twopValue.setText(ent.getM2_month_outperform());
				}
			} else {
				holder.twopValue.setText("--");
			}

			if (ent.getM3_month_outperform() != null && !ent.getM3_month_outperform().equals("")) {
				if (Double.parseDouble(ent.getM3_month_outperform()) > 0) {
					holder.threepValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.threepValue.setText(ent.getM3_month_outperform() + "%");
				} else if (Double.parseDouble(ent.getM3_month_outperform()) < 0) {
					holder.threepValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.threepValue.setText(ent.getM3_month_outperform() + "%");
				} else {
					holder.threepValue.setText(ent.getM3_month_outperform());
				}
			} else {
				holder.threepValue.setText("--");
			}

			if (ent.getM4_month_outperform() != null && !ent.getM4_month_outperform().equals("")) {
				if (Double.parseDouble(ent.getM4_month_outperform()) > 0) {
					holder.fourpValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.fourpValue.setText(ent.getM4_month_outperform() + "%");
				} else if (Double.parseDouble(ent.getM4_month_outperform()) < 0) {
					holder.fourpValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.fourpValue.setText(ent.getM4_month_outperform() + "%");
				} else {
					holder.fourpValue.setText(ent.getM4_month_outperform());
				}
			} else {
				holder.fourpValue.setText("--");
			}

			if (ent.getM5_month_outperform() != null && !ent.getM5_month_outperform().equals("")) {
				if (Double.parseDouble(ent.getM5_month_outperform()) > 0) {
					holder.fivepValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.fivepValue.setText(ent.getM5_month_outperform() + "%");
				} else if (Double.parseDouble(ent.getM5_month_outperform()) < 0) {
					holder.fivepValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.fivepValue.setText(ent.getM5_month_outperform() + "%");
				} else {
					holder.fivepValue.setText(ent.getM5_month_outperform());
				}
			} else {
				holder.fivepValue.setText("--");
			}

			if (ent.getM6_month_outperform() != null && !ent.getM6_month_outperform().equals("")) {
				if (Double.parseDouble(ent.getM6_month_outperform()) > 0) {
					holder.sixpValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.sixpValue.setText(ent.getM6_month_outperform() + "%");
				} else if (Double.parseDouble(ent.getM6_month_outperform()) < 0) {
					holder.sixpValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.sixpValue.setText(ent.getM6_month_outperform() + "%");
				} else {
					holder.sixpValue.setText(ent.getM6_month_outperform());
				}
			} else {
				holder.sixpValue.setText("--");
			}

			if (ent.getM7_month_outperform() != null && !ent.getM7_month_outperform().equals("")) {
				if (Double.parseDouble(ent.getM7_month_outperform()) > 0) {
					holder.sevenpValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.sevenpValue.setText(ent.getM7_month_outperform() + "%");
				} else if (Double.parseDouble(ent.getM7_month_outperform()) < 0) {
					holder.sevenpValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.sevenpValue.setText(ent.getM7_month_outperform() + "%");
				} else {
					holder.sevenpValue.setText(ent.getM7_month_outperform());
				}
			} else {
				holder.sevenpValue.setText("--");
			}

			if (ent.getM8_month_outperform() != null && !ent.getM8_month_outperform().equals("")) {
				if (Double.parseDouble(ent.getM8_month_outperform()) > 0) {
					holder.eightpValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.eightpValue.setText(ent.getM8_month_outperform() + "%");
				} else if (Double.parseDouble(ent.getM8_month_outperform()) < 0) {
					holder.eightpValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.eightpValue.setText(ent.getM8_month_outperform() + "%");
				} else {
					holder.eightpValue.setText(ent.getM8_month_outperform());
				}
			} else {
				holder.eightpValue.setText("--");
			}

			if (ent.getM9_month_outperform() != null && !ent.getM9_month_outperform().equals("")) {
				if (Double.parseDouble(ent.getM9_month_outperform()) > 0) {
					holder.ninepValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.ninepValue.setText(ent.getM9_month_outperform() + "%");
				} else if (Double.parseDouble(ent.getM9_month_outperform()) < 0) {
					holder.ninepValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.ninepValue.setText(ent.getM9_month_outperform() + "%");
				} else {
					holder.ninepValue.setText(ent.getM9_month_outperform());
				}
			} else {
				holder.ninepValue.setText("--");
			}

			if (ent.getM10_month_outperform() != null && !ent.getM10_month_outperform().equals("")) {
				if (Double.parseDouble(ent.getM10_month_outperform()) > 0) {
					holder.tenpValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.tenpValue.setText(ent.getM10_month_outperform() + "%");
				} else if (Double.parseDouble(ent.getM10_month_outperform()) < 0) {
					holder.tenpValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.tenpValue.setText(ent.getM10_month_outperform() + "%");
				} else {
					holder.tenpValue.setText(ent.getM10_month_outperform());
				}
			} else {
				holder.tenpValue.setText("--");
			}

			if (ent.getM11_month_outperform() != null && !ent.getM11_month_outperform().equals("")) {
				if (Double.parseDouble(ent.getM11_month_outperform()) > 0) {
					holder.elepValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.elepValue.setText(ent.getM11_month_outperform() + "%");
				} else if (Double.parseDouble(ent.getM11_month_outperform()) < 0) {
					holder.elepValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.elepValue.setText(ent.getM11_month_outperform() + "%");
				} else {
					holder.elepValue.setText(ent.getM11_month_outperform());
				}
			} else {
				holder.elepValue.setText("--");
			}

			if (ent.getM12_month_outperform() != null && !ent.getM12_month_outperform().equals("")) {
				if (Double.parseDouble(ent.getM12_month_outperform()) > 0) {
					holder.twlpValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.twlpValue.setText(ent.getM12_month_outperform() + "%");
				} else if (Double.parseDouble(ent.getM12_month_outperform()) < 0) {
					holder.twlpValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
					holder.twlpValue.setText(ent.getM12_month_outperform() + "%");
				} else {
					holder.twlpValue.setText(ent.getM12_month_outperform());
				}
			} else {
				holder.twlpValue.setText("--");
			}
		
		} catch (NumberFormatException nfe) {
		} catch (Resources.NotFoundException nfe) {
		}
		
	}

    /**
     * Caches the 26 text cells of one row so that a recycled row is rebound without new lookups by
     * name; shoy and pdap are the two titles.
     */
    class ViewHolder {
    	TextView shoy;//标题
    	/**
    	 * Receives the outperform title that setValue builds from the year name.
    	 */
    	TextView pdap;
    	
    	TextView oneValue;//月收益率
		TextView twoValue;
		TextView  threeValue;
		TextView  fourValue;
		TextView  fiveValue;
		TextView  sixValue;
        TextView  sevenValue;
        TextView  eightValue;
        TextView  nineValue;
		TextView  tenValue;
		TextView eleValue;
        TextView  twlValue;

		TextView onepValue;//跑赢大盘
		TextView twopValue;
		TextView threepValue;
		TextView fourpValue;
		TextView fivepValue;
		TextView sixpValue;
		TextView sevenpValue;
		TextView eightpValue;
		TextView ninepValue;
		TextView tenpValue;
		TextView elepValue;
		TextView twlpValue;
		
    }
    /**
     * Header sort arrows found by setSlidableListView and hidden by reset; being public, other
     * classes can reach them directly.
     */
    public ImageView arrowprice, arrowzdf, arrowzd, arrowhs, arrowcjl, arrowcje,  arrowlb, arrowzhangs, arrowzf, arrowzuos;

    public TextView  oneMonth ;//月份表头
	public TextView  twoMonth ;
	public TextView  threeMonth ;
	public TextView  fourMonth ;
	public TextView  fiveMonth ;
	public TextView  sixMonth ;
	public TextView  sevenMonth ;
	public TextView  egihtMonth ;
	public TextView  nineMonth ;
	public TextView tenMonth ;
	public TextView eleMonth ;
	public TextView  twlMonth ;
    
	public RelativeLayout qzcjllayout;// 区间成交量
	/**
	 * Second and third header blocks, hidden together with qzcjllayout in setSlidableListView.
	 */
	public RelativeLayout zuiglayout; 
	public RelativeLayout zuidlayout;
	
    /**
     * Stores the list view and reads header views from its mHeaderItem, using the name from
     * setHeadLayoutName. The lookups run in order inside one try; if any step throws, for example
     * when a missing layout block makes setVisibility throw, the catch stops there and every field
     * after it stays null.
     */
    public void setSlidableListView(SlidableListView lv) {
        listView = lv;
        // 获取表头中的控件
        SlidableListItem headView = listView.mHeaderItem;
        try {
            HashMap <String,View>hv = getViewInLayout(headView.parentView, setHeadLayoutName());
            
            oneMonth = (TextView)hv.get("oneMonth");
            twoMonth = (TextView)hv.get("twoMonth");
            threeMonth = (TextView)hv.get("threeMonth");
            fourMonth = (TextView)hv.get("fourMonth");
            fiveMonth = (TextView)hv.get("fiveMonth");
            sixMonth = (TextView)hv.get("sixMonth");
            sevenMonth = (TextView)hv.get("sevenMonth");
            egihtMonth = (TextView)hv.get("egihtMonth");
            nineMonth = (TextView)hv.get("nineMonth");
            tenMonth = (TextView)hv.get("tenMonth");
            eleMonth = (TextView)hv.get("eleMonth");
            twlMonth = (TextView)hv.get("twlMonth");
            
            
            arrowprice = (ImageView)hv.get("arrowprice");
            arrowzdf = (ImageView)hv.get("arrowzdf");
            arrowzd = (ImageView)hv.get("arrowzd");
            arrowhs = (ImageView)hv.get("arrowhs");
            arrowcjl = (ImageView)hv.get("arrowcjl");
            arrowcje = (ImageView)hv.get("arrowcje");
            arrowlb = (ImageView)hv.get("arrowlb");
            arrowzhangs = (ImageView)hv.get("arrowzhangs");
            arrowzf = (ImageView)hv.get("arrowzf");
            arrowzuos = (ImageView)hv.get("arrowzuos");
            qzcjllayout = (RelativeLayout) hv.get("qzcjllayout");
            // The three blocks found last are set to GONE, so they take no space in the header.
            qzcjllayout.setVisibility(View.GONE);
            zuiglayout = (RelativeLayout) hv.get("zuiglayout");
            zuiglayout.setVisibility(View.GONE);
            zuidlayout = (RelativeLayout) hv.get("zuidlayout");
            zuidlayout.setVisibility(View.GONE);
            
        } catch (Exception e) {
        }
    }

}

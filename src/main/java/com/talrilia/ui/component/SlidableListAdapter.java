/*
 * Base adapter for SlidableListView that looks up layout and view ids by resource name. The header
 * layout id comes from the first "_"-separated part of the name a subclass returns from
 * setHeadLayoutName. getViewInLayout reads a comma-separated list of view names from a string
 * resource and maps each name to its view inside a row. SlidableListView.setAdapter calls
 * getHeadLayoutID to build its header row before it attaches the adapter.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.talrilia.spotdazong.activity.basic.SystemBasicAdapter;
import com.talrilia.spotdazong.util.LogUtils;

import java.util.HashMap;
import java.util.List;

public abstract class SlidableListAdapter extends SystemBasicAdapter
{

    protected Context mContext;
    protected SlidableListView slidableListView;
    protected SlidableListItem headView;

    public SlidableListAdapter(Context context, List<?> it, ListView lv)
    {
        super(context, it, lv);
        this.mContext = context;        
    }
    
    public SlidableListAdapter(Context context, List<?> it)
    {
        super(context, it, null);
        this.mContext = context;        
    }
    public SlidableListAdapter(Context context, List<?> it, SlidableListView slidableListView)
    {
        super(context, it, null);
        this.mContext = context;
        this.slidableListView = slidableListView;
    }

    public int getItemLayoutID()
    {
        // -1 marks that no item layout is given at this level.
        return -1;
    }

    
    public int getHeadLayoutID()
    {
        int headLayoutId = -1;
        try
        {
            // Only the text before the first underscore names the layout, so "report_head" looks
            // up layout "report". Any exception, including a null name, leaves the result at -1.
            headLayoutId = getResourceId("layout", setHeadLayoutName().split("_")[0]);
        }
        catch (Exception ex)
        {
        }
        return headLayoutId;
    }


    protected final HashMap<String, View> getViewInLayout(View convertView, String layoutName) throws Exception
    {
        // The string resource named after the layout holds the view names; for example
        // "title,price" gives the two keys title and price.
        int strId = getResourceId("string", layoutName);
        String[] viewNames = mContext.getString(strId).split(",");
        if (viewNames != null && viewNames.length > 0)
        {
            HashMap<String, View> viewHashMap = new HashMap<String, View>();
            int viewNum = viewNames.length;
            for (int ii = 0; ii < viewNum; ii++)
            {
                String viewName = viewNames[ii];
                int viewId = getResourceId("id", viewNames[ii]);
                // Names that resolve to no id are skipped. Each view that is found is tagged with
                // its own name, which is also its map key.
                if (viewId > 0)
                {
                    View view = convertView.findViewById(viewId);
                    view.setTag(viewName);
                    viewHashMap.put(viewName, view);
                    LogUtils.d(setLayoutName(), viewName);
                }
            }
            return viewHashMap;
        }
        return null;
    }

    public abstract String setHeadLayoutName();
    
    @Override
    public long getItemId(int position)
    {
        // The row position is used as its id.
        return position;
    }
    
}

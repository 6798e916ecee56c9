/*
 * Binds a list of SecurityInfo records to rows of the "securityitem_layout" layout for a ListView.
 * getView inflates a row once, looks up its child views by id name through the base adapter's view
 * map, and caches them in a ViewHolder stored as the row's tag, so recycled rows reuse that
 * holder. setViewsProperty then sets font sizes and layout sizes from Utility constants through
 * the same shared holder field.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemBasicAdapter;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.security.SecurityInfo;

import java.util.List;

public class SecurityAdapter extends SystemBasicAdapter
{
    /**
     * Points at the holder of the row that getView bound most recently. setViewsProperty reads it,
     * so it stays null until getView has run once.
     */
    private ViewHolder holder = null;

    class ViewHolder
    {
        TextView call,security,phone,callText;
        RelativeLayout linearlayout;
    }
    public SecurityAdapter(Context context, List<?> list, ListView lv)
    {
        super(context, list, lv);
    }

    @Override
    public String setLayoutName()
    {
        return "securityitem_layout";
    }

    @Override
    public void setViewsProperty()
    {
        holder.security.setTextSize(Utility.fontSizeStockListviewStockName - 1);
        holder.phone.setTextSize(Utility.fontSizeStockListviewStockName);
        // The cast succeeds only while the row's parent is a LinearLayout. The row is made 5
        // pixels taller than the stock edit item height.
        LinearLayout.LayoutParams linearlayoutParams = (LinearLayout.LayoutParams) holder.linearlayout.getLayoutParams();
        linearlayoutParams.height = Utility.heightMyStockEditItem + 5;
        holder.linearlayout.setLayoutParams(linearlayoutParams);
        RelativeLayout.LayoutParams callParams = (RelativeLayout.LayoutParams) holder.call.getLayoutParams();
        callParams.width = Utility.heightMyStockEditLockIcon;
        callParams.height = Utility.widthMyStockEditLockIcon;
        holder.call.setLayoutParams(callParams);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        try
        {
            // The layout id is looked up by name at run time rather than taken from R.layout.
            int resource = getResourceId("layout", getLayoutRoot(setLayoutName()));
            if (convertView == null)
            {
                convertView = mInflater.inflate(resource, null);
                viewHashMapObj = getViewInLayout(convertView);
                holder = new ViewHolder();
                holder.call = (TextView) viewHashMapObj.get("call");
                holder.security = (TextView) viewHashMapObj.get("security");
                holder.callText = (TextView) viewHashMapObj.get("callText");
                holder.phone = (TextView) viewHashMapObj.get("phone");
                holder.linearlayout = (RelativeLayout) viewHashMapObj.get("linearlayout");
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
        }catch(Exception e){}
        // The row shows three values: the security field, the first phone number, and the security
        // name placed in the phone view.
        SecurityInfo securityInfo = (SecurityInfo)items.get(position);
        holder.security.setText(securityInfo.getSecurity());
        String phoneStr = securityInfo.getSecurityPhone();
        if(phoneStr != null){
            // Only the part before the first slash is shown, so "400-1/400-2" gives "400-1". A
            // string made only of slashes splits to an empty array, and the length check skips
            // that case.
            String[] phoneArray = phoneStr.split("/");
            if(phoneArray != null && phoneArray.length > 0){
                holder.callText.setText(phoneArray[0]);
            }
        }
        holder.phone.setText(securityInfo.getSecurityName());
        return convertView;
    }
}

/*
 * Binds a list of GridViewList entries to grid cells, each showing an image and a caption. Layouts
 * and child views are found by name at runtime: getResourceId reflects over R's nested classes,
 * and getViewInLayout reads a comma-separated list of view names from a string resource named
 * after the layout, then looks each one up in the inflated view. getView fills the shared holder
 * and then calls setViewsProperty, which sizes that holder's image and text from Utility values;
 * setViewsProperty therefore relies on getView having just set the holder.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.GridViewList;
import com.talrilia.spotdazong.util.LogUtils;

import java.util.HashMap;
import java.util.List;

public class GridAdapter extends BaseAdapter {

    private Context context;
    private GridView gridView;
    protected List<?> items;
    protected LayoutInflater mInflater;
    /**
     * Holder of the cell most recently bound; setViewsProperty works on it, so it must be set
     * before that call.
     */
    ViewHolder holder = null;
    /**
     * HashMap,用来保存当前页面中的所有View
     */
    protected HashMap<String, View> viewHashMapObj = null;

    public GridAdapter(Context context, List<?> it, GridView gv) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.items = it;
        this.gridView = gv;
    }

    public String setLayoutName() {
        return "griditem_layout";
    }

    public void setitems(List<?> it) {
        this.items = it;
    }

    @Override
    public int getCount() {
        // items must be non-null; getCount and getItem use it without a check.
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setViewsProperty() {
        RelativeLayout.LayoutParams gridImageParams = (RelativeLayout.LayoutParams) this.holder.gridimage
                .getLayoutParams();
        gridImageParams.height = Utility.heightAndWidthGridViewImageView;
        gridImageParams.width = Utility.heightAndWidthGridViewImageView;
        this.holder.gridimage.setLayoutParams(gridImageParams);
        this.holder.gridword.setTextSize(Utility.fontSizeGridViewWord);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            // The layout id is resolved by name on each call; inflating and view lookup happen
            // only for a new cell. Lookup failures are swallowed and leave holder as it was.
            int layoutResID = getResourceId("layout", getLayoutRoot(this.setLayoutName()));
            if (convertView == null) {
                convertView = this.mInflater.inflate(layoutResID, null);
                this.viewHashMapObj = this.getViewInLayout(convertView);
                holder = new ViewHolder();
                holder.gridimage = (ImageView) this.viewHashMapObj.get("imageView");
                holder.gridword = (TextView) this.viewHashMapObj.get("textView");

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        } catch (Exception ex) {
        }

        // Each element is cast to GridViewList; an element of any other type throws
        // ClassCastException here.
        GridViewList tmpGrid = (GridViewList) this.items.get(position);
        holder.gridimage.setImageResource(tmpGrid.getTitleImage());
        holder.gridword.setText(tmpGrid.getTitleName());
        this.setViewsProperty();

        return convertView;
    }

    /**
     * 获取资源前缀名
     */
    protected String getLayoutRoot(String layoutName) {
        // Ignores its argument and returns the layout name up to the first underscore:
        // "griditem_layout" gives "griditem".
        return this.setLayoutName().split("_")[0];
    }

    /**
     * 获得layout.xml文件的View元素
     * 
     * @param convertView
     *            in specific layout
     * @return View(HashMap) in layout.xml
     */
    protected final HashMap<String, View> getViewInLayout(View convertView) throws Exception {
        HashMap<String, View> viewHashMap = null;
        // The string resource has the same name as the layout and holds the view names; a value of
        // "imageView,textView" yields two entries keyed by those names.
        int id = getResourceId("string", this.setLayoutName());
        String[] viewNames = context.getString(id).split(",");
        if (viewNames != null && viewNames.length > 0) {
            viewHashMap = new HashMap<String, View>();
        } else
            return viewHashMap;
        int viewNum = viewNames.length;
        for (int ii = 0; ii < viewNum; ii++) {
            String viewName = viewNames[ii];
            int viewId = getResourceId("id", viewNames[ii]);
            // Names with no matching id resource are left out of the map; each found view is
            // tagged with its own name.
            if (viewId > 0) {
                View view = convertView.findViewById(viewId);
                view.setTag(viewName);
                viewHashMap.put(viewName, view);
                LogUtils.d(this.setLayoutName(), viewName);
            }
        }

        return viewHashMap;
    }

    /**
     * 得到资源ID
     * 
     * @param innerClass
     *            R return the string of Inner class name,R 在布局文件里的内部类（用来存放资源ID的类），例如：id,string,layout
     * @param fieldName
     *            View in layout file,String name
     * @return The id of View in R.java
     */
    protected final int getResourceId(String innerClass, String fieldName) throws Exception {
        int id = -1;
        // Searches R's nested classes for the one named package + ".R$" + innerClass and reads the
        // static field; getInt ignores its argument for a static field. Returns -1 if no nested
        // class matches, and throws naming R.innerClass.fieldName when the field is missing.
        Class[] classInR = R.class.getClasses();
        String innerClassName = R.class.getPackage().getName() + ".R$" + innerClass;

        int numClassInR = classInR.length;
        for (int ii = 0; ii < numClassInR; ii++) {
            Class<?> tempClass = classInR[ii];
            if (tempClass.getName().equals(innerClassName)) {
                try {
                    id = tempClass.getField(fieldName).getInt(fieldName);
                } catch (Exception e) {
                    throw new Exception("not find R." + innerClass + "." + fieldName);
                }
            }
        }
        return id;
    }

    class ViewHolder {
        ImageView gridimage;
        TextView gridword;
    }
}

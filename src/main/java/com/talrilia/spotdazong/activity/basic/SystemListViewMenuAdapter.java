/*
 * Adapter for a menu list whose layout name "menulist_layout" resolves to the layout resource
 * "menulist" and to a string resource listing the row's view names. On first use of a row, getView
 * inflates the layout, builds a ViewHolder from the name-to-view map and stores it in the row's
 * tag. Recycled rows reuse that tag. Each call then sets the title from the ListViewMenu item at
 * that position.
 */
package com.talrilia.spotdazong.activity.basic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.data.resolver.impl.ListViewMenu;

import java.util.List;

public class SystemListViewMenuAdapter extends SystemBasicAdapter {

	@Override
	public String setLayoutName() {
		return "menulist_layout";
	}

	/**
	 * Hides the base class ViewHolder; the casts in getView refer to this type.
	 */
	public class ViewHolder {

		LinearLayout menulistlayout0;
		LinearLayout menulistlayout1;
		LinearLayout menulistlayout2;
		TextView title;
		ImageView go;
	}

	/**
	 * One holder field is shared across calls, and each getView call overwrites it before the
	 * title is set.
	 */
	ViewHolder holder = null;

	public int gravitytype = 0;
	
	public SystemListViewMenuAdapter(Context context, List<?> it,ListView lv) {
		super(context, it,lv);
	}

	@Override
	public void setViewsProperty() {

	}

	/* 初始化定制控件 */
	@Override
	public View getView(int position, View convertView, ViewGroup par) {
	
		
		// Any exception from resource lookup or inflation is swallowed. The title step after this
		// block still runs with whatever holder is current.
		try {

		
			
			// The layout id is looked up through reflection on every call, including calls for
			// recycled rows.
			int layoutResID= getResourceId("layout", getLayoutRoot(setLayoutName()));
			if (convertView == null)
			{
				convertView = mInflater.inflate(layoutResID, null);
				viewHashMapObj=getViewInLayout(convertView) ;
				holder = new ViewHolder();
				holder.menulistlayout0=(LinearLayout)viewHashMapObj.get("menulistlayout0");
				holder.menulistlayout1=(LinearLayout)viewHashMapObj.get("menulistlayout1");
				holder.menulistlayout2=(LinearLayout)viewHashMapObj.get("menulistlayout2");
				holder.title=(TextView)viewHashMapObj.get("title");
				holder.go=(ImageView)viewHashMapObj.get("go");
				convertView.setTag(holder);

			
			}
			else
			{
				
				holder = (ViewHolder) convertView.getTag();
				
	
			}
		} catch (Exception e) {

		}
		
		

	
		
		// Every item must be a ListViewMenu, or this cast throws.
		ListViewMenu tmpMenu = (ListViewMenu) items.get(position);

		holder.title.setText(tmpMenu.getTitle());
	
		setViewsProperty();
	
		return convertView;

	}

}

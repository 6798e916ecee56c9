/*
 * Adapts a list of ListViewMenu entries to rows built from the layout named by setLayoutName,
 * using a view holder stored in each row's tag. Each row shows the entry title, and
 * Utility.DAYNIGHT_MODE switches the title colour and row background between two colour sets.
 * Subclasses can change the layout name or adjust views through the setViewsProperty hook, which
 * runs after each row is bound.
 */
package com.talrilia.spotdazong.activity.basic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.data.resolver.impl.ListViewMenu;

import java.util.List;

public class RankingHomeAdapter extends SystemBasicAdapter {
	
	private ColorStateList name_cs;
	private ColorStateList yj_name_cs;
	
	public RankingHomeAdapter(Context con, List<?> it ,ListView lv){ 
		super(con,it,lv);	
		name_cs=con.getResources().getColorStateList(R.color.color_drgable_listview_name);
		yj_name_cs=con.getResources().getColorStateList(R.color.yj_color_drgable_listview_name);
	}  
	
	public class ViewHolder { 
		LinearLayout menulistlayout0;
		LinearLayout menulistlayout1;
		LinearLayout menulistlayout2;		
		TextView title;
		ImageView go;
	}
	RankingHomeAdapter.ViewHolder holder=null;
	
	public String setLayoutName(){
		return "menulist_layout";
	}
	
	public int gravitytype=0;
	
	@Override
	public void setViewsProperty(){

	}
	
	public View getView(int position, View convertView, ViewGroup par) { 
		try{
			// Layout and child views are looked up by name through the base adapter; a new row
			// caches its children in a holder, and a recycled row reuses the holder from its tag.
			int layoutResID=this.getResourceId("layout",this.getLayoutRoot(setLayoutName()));						
			if(convertView == null){					
				convertView=mInflater.inflate(layoutResID, null); 			
				viewHashMapObj=getViewInLayout(convertView);
				holder= new ViewHolder(); 
				holder.menulistlayout0=(LinearLayout)viewHashMapObj.get("menulistlayout0");	
				holder.menulistlayout1=(LinearLayout)viewHashMapObj.get("menulistlayout1");	
				holder.menulistlayout2=(LinearLayout)viewHashMapObj.get("menulistlayout2");
				holder.title=(TextView)viewHashMapObj.get("title");
				holder.go=(ImageView)viewHashMapObj.get("go");
				convertView.setTag(holder);             	  								  								
			}else {					
				holder = (ViewHolder)convertView.getTag();
			}			
		}catch(Exception e){}
		ListViewMenu tmpMenu=(ListViewMenu)items.get(position);
		holder.title.setText(tmpMenu.getTitle());
		  
			// -1 selects the yj colour set; any other value selects the default set.
			if (Utility.DAYNIGHT_MODE==-1) {
				holder.title.setTextColor(yj_name_cs);
				holder.menulistlayout0.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
			} else {
				holder.title.setTextColor(name_cs);
				holder.menulistlayout0.setBackgroundResource(R.color.color_drgable_listview_bg);
			}
			
			setViewsProperty();
		
		
		return convertView; 
	} 
		
	public void addData(List<?> it){
		// A null list is ignored, leaving the current rows; otherwise the items are replaced and
		// the list redraws.
		if(it!=null){
			this.setitems(it);
			super.notifyDataSetChanged();			
		}
	}
	
}

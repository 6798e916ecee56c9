/*
 * Base list adapter that holds its own list of items and finds each row's views by name through
 * reflection on R. A subclass returns a layout name from setLayoutName. getLayoutRoot takes the
 * text before the first underscore as the layout resource name. getViewInLayout reads the string
 * resource with the full layout name as a comma-separated list of view ids, finds each view, tags
 * it with its name and maps the name to the view. getView here returns convertView unchanged, so
 * subclasses override it to inflate and fill rows.
 */
package com.talrilia.spotdazong.activity.basic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 自定义适配器基类
 * 
 *
 */ 
public abstract class SystemBasicAdapter extends BaseAdapter{

	/**
	 * Filled by copying the caller's list into a new ArrayList, so adding to or removing from the
	 * caller's list later does not change the adapter until setitems is called.
	 */
	protected java.util.List<Object> items;
	private ListView listView;

	private Context context;
	protected LayoutInflater mInflater=null;
	public class ViewHolder{
	} 

	public SystemBasicAdapter(Context context, List<?> it,ListView lv){
		this.context=context;

		mInflater = LayoutInflater.from(context);
		items=new ArrayList<Object>();
		items.addAll(it);
		listView  = lv;
	}

	public SystemBasicAdapter(List<?> it,Context context,ListView lv){
		
		this.context=context;
		mInflater = LayoutInflater.from(context);
		items=new ArrayList<Object>();
		items.addAll(it);
		listView  = lv;
	}
	public SystemBasicAdapter(List<?> it,Context context,ListView lv, int rankeType){
		
		this.context=context;
		mInflater = LayoutInflater.from(context);
		items=new ArrayList<Object>();
		items.addAll(it);
		listView  = lv;
	}
	
	
	
	
	
	
	
	
	/**
	 * Replaces the contents in place but does not notify the list view; the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setitems(List<?> it) {
		if (items != null) {
			items.clear();
		} else {
			items = new ArrayList<Object>();
		}
		items.addAll(it);
	}
	
	@Override
	public void notifyDataSetChanged() {
	super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
			return items.size();
		
	}

	@Override
	public Object getItem(int position) {
		
	
			return items.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever items are reordered.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup par){
		return convertView;
	}

	/**子类设置相关属性函数
	 * 
	 */
	public abstract void setViewsProperty();

	/**获得布局
	 * @return String
	 */
	public abstract String setLayoutName();

	protected HashMap<String, View> viewHashMapObj=null;
	
	
	/**
	 * Splits setLayoutName() rather than the argument. "menulist_layout" gives "menulist", and a
	 * name with no underscore is returned whole.
	 */
	protected String getLayoutRoot(String layoutName)
	{
		String[] layoutList=setLayoutName().split("_");
		return layoutList[0];
	}
	
	
	
	/**
	 * getViewInLayout 
	 * 找到布局中的控件，除菜单布局 以外所有的布局加载均调用此函数
	 * 
	 * @param convertView
	 * @return
	 * @throws Exception
	 *             HashMap<String,View>
	 */
	protected final HashMap<String, View> getViewInLayout(View convertView)
				throws Exception
		{
			// The string resource named exactly like the layout holds the view ids. A value such
			// as "title,go" produces two map entries keyed "title" and "go".
			int id = getResourceId("string", setLayoutName());
			String[] viewNames = context.getString(id).split(",");
			if (viewNames != null && viewNames.length > 0)
			{
				HashMap<String, View> viewHashMap = new HashMap<String, View>();
				int viewNum = viewNames.length;
				View view;
				for (int ii = 0; ii < viewNum; ii++)
				{
					String viewName = viewNames[ii];
					int viewId = getResourceId("id", viewNames[ii]);
					if (viewId > 0)
					{
						// Each listed id must be present in convertView, because setTag is called
						// on the result of findViewById directly.
						view = convertView.findViewById(viewId);
						view.setTag(viewName);
						viewHashMap.put(viewName, view);
						
						LogUtils.d(setLayoutName(), viewName);
					}
				}
				return viewHashMap;
			}
			else
				return null;
		}

	// 寻找R文件中相关资源
	protected final int getResourceId(String innerClass, String fieldName)
				throws Exception
		{
			int id = -1;
			// Builds the nested class name, for example the package of R followed by ".R$id". The
			// array holds only that class, so the loop runs once.
			String innerClassName = R.class.getPackage().getName() + ".R$"
					+ innerClass;
			Class<?>[] classInR = { Class.forName(innerClassName) };

			for (int ii = 0, numClassInR = classInR.length; ii < numClassInR; ii++)
			{
				Class<?> tempClass = classInR[ii];
				if (tempClass.getName().equals(innerClassName))
				{
					try
					{
						// For a static field the object passed to getInt is ignored. A missing
						// field is reported as "not find R.<innerClass>.<fieldName>".
						id = tempClass.getField(fieldName).getInt(fieldName);
					}
					catch (Exception e)
					{

						throw new Exception("not find R." + innerClass + "."
								+ fieldName);
					}
				}
			}

			return id;
		}


}

/*
 * Binds LastProfitEntry records into profititem rows that show, under a year label, three monthly
 * yields and three monthly figures for beating the market. getView reuses rows through a
 * ViewHolder tag and writes every value by one rule: positive turns red with a percent sign,
 * negative turns green with a percent sign, zero shows as received with no sign, and null or empty
 * shows "--". The list lives in the inherited items field, which clearData and refreshData empty
 * in place before notifying the ListView.
 */
package com.talrilia.spotdazong.acivity.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.SystemBasicAdapter;
import com.talrilia.spotdazong.data.resolver.impl.LastProfitEntry;

import java.util.List;

public class MonthAdapter extends SystemBasicAdapter{
	private LayoutInflater inflater;
	private RelativeLayout.LayoutParams param = null;
	public final static int SMALL_PIX_VIEW_HEIGHT = 55;
	public final static int SMALL_BIG_PIX_VIEW_HEIGHT = 68;
	public final static int BIG_PIX_VIEW_HEIGHT = 115;
	public final static int NORMAL_PIX_VIEW_HEIGHT = 95;
	private Resources res;
	
	
	public MonthAdapter(List<?> items, Context context,ListView listView) {
		super(items, context,listView);
		inflater = LayoutInflater.from(context);
		// Stores the caller's list object itself in items, so clearData and refreshData later
		// empty that same list.
		this.items  = (List<Object>) items;
		res = context.getResources();
	}
	
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Zero for a null or empty list, otherwise the list size.
		return (items!=null&&items.size()>0)?items.size():0;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Null for a null or empty list; otherwise position must be in range or List.get throws.
		return (items!=null&&items.size()>0)?items.get(position):null;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its eight text views cached in a holder; a recycled row
		// reuses the holder from its tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.profititem, null);		
			holder.shoy = (TextView)convertView.findViewById(R.id.shoy);
			holder.pdap = (TextView)convertView.findViewById(R.id.pdap);
			holder.oneValue = (TextView)convertView.findViewById(R.id.oneValue);
			holder.oneValuep = (TextView)convertView.findViewById(R.id.oneValuep);
			holder.twoValue = (TextView)convertView.findViewById(R.id.twoValue);
			holder.twoValuep = (TextView)convertView.findViewById(R.id.twoValuep);
			holder.threeValue = (TextView)convertView.findViewById(R.id.threeValue);
			holder.threeValuep = (TextView)convertView.findViewById(R.id.threeValuep);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Each item must be a LastProfitEntry or the cast throws; a null entry throws on
		// getYear_name.
		LastProfitEntry	entry = (LastProfitEntry)items.get(position);		
		// The year label prefixes both row titles, e.g. a label L gives "L收益" and "L跑赢大盘".
		holder.shoy.setText(entry.getYear_name()+"收益");
		holder.pdap.setText(entry.getYear_name()+"跑赢大盘");
		
		// M3 fills the first column, M2 the second and M1 the third, and non-numeric text makes
		// parseDouble throw. E.g. "2.5" shows red "2.5%", "-1.2" green "-1.2%", and "0.00" shows
		// "0.00" in whatever colour the recycled view already had, as does "--".
		if(entry.getM3_month_yield()!=null&&!entry.getM3_month_yield().equals("")){													
			    if(Double.parseDouble(entry.getM3_month_yield())>0.00){
			    	holder.oneValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
			    	holder.oneValue.setText(entry.getM3_month_yield()+"%");
					}else if(Double.parseDouble(entry.getM3_month_yield())<0.00){
						holder.oneValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
						holder.oneValue.setText(entry.getM3_month_yield()+"%");
					}else{
					holder.oneValue.setText(entry.getM3_month_yield());
				}
			}else{
				holder.oneValue.setText("--");
			}
			
			if(entry.getM2_month_yield()!=null&&!entry.getM2_month_yield().equals("")){
				if(Double.parseDouble(entry.getM2_month_yield())>0.00){
			    	holder.twoValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
			    	holder.twoValue.setText(entry.getM2_month_yield()+"%");
					}else if(Double.parseDouble(entry.getM2_month_yield())<0.00){
						holder.twoValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
						holder.twoValue.setText(entry.getM2_month_yield()+"%");
					}else{
					holder.twoValue.setText(entry.getM2_month_yield());
				}
			}else{
				holder.twoValue.setText("--");
			}
			
			if(entry.getM1_month_yield()!=null&&!entry.getM1_month_yield().equals("")){
				if(Double.parseDouble(entry.getM1_month_yield())>0.00){
			    	holder.threeValue.setTextColor(res.getColor(R.color.color_drgable_listview_red));
			    	holder.threeValue.setText(entry.getM1_month_yield()+"%");
					}else if(Double.parseDouble(entry.getM1_month_yield())<0.00){
						holder.threeValue.setTextColor(res.getColor(R.color.color_drgable_listview_green));
						holder.threeValue.setText(entry.getM1_month_yield()+"%");
					}else{
					holder.threeValue.setText(entry.getM1_month_yield());
				}
			}else{
				holder.threeValue.setText("--");
			}
			//-----------------------------跑赢大盘----------------------------------
			if(entry.getM3_month_outperform()!=null&&!entry.getM3_month_outperform().equals("")){													
			    if(Double.parseDouble(entry.getM3_month_outperform())>0.00){
			    	holder.oneValuep.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.oneValuep.setText(entry.getM3_month_outperform()+"%");
					}else if(Double.parseDouble(entry.getM3_month_outperform())<0.00){
						holder.oneValuep.setTextColor(res.getColor(R.color.color_drgable_listview_green));
						holder.oneValuep.setText(entry.getM3_month_outperform()+"%");
					}else{
					holder.oneValuep.setText(entry.getM3_month_outperform());
				}
			}else{
				holder.oneValuep.setText("--");
			}
			
			
			if(entry.getM2_month_outperform()!=null&&!entry.getM2_month_outperform().equals("")){
				if(Double.parseDouble(entry.getM2_month_outperform())>0.00){
			    	holder.twoValuep.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.twoValuep.setText(entry.getM2_month_outperform()+"%");
					}else if(Double.parseDouble(entry.getM2_month_outperform())<0.00){
						holder.twoValuep.setTextColor(res.getColor(R.color.color_drgable_listview_green));
						holder.twoValuep.setText(entry.getM2_month_outperform()+"%");
					}else{
					holder.twoValuep.setText(entry.getM2_month_outperform());
				}
			}else{
				holder.twoValuep.setText("--");
			}
			
			if(entry.getM1_month_outperform()!=null&&!entry.getM1_month_outperform().equals("")){
				if(Double.parseDouble(entry.getM1_month_outperform())>0.00){
			    	holder.threeValuep.setTextColor(res.getColor(R.color.color_drgable_listview_red));
					holder.threeValuep.setText(entry.getM1_month_outperform()+"%");
					}else if(Double.parseDouble(entry.getM1_month_outperform())<0.00){
						holder.threeValuep.setTextColor(res.getColor(R.color.color_drgable_listview_green));
						holder.threeValuep.setText(entry.getM1_month_outperform()+"%");
					}else{
					holder.threeValuep.setText(entry.getM1_month_outperform());
				}
			}else{
				holder.threeValuep.setText("--");
			}

		return convertView;
	}
	
	public final class ViewHolder{
		/**
		 * shoy and pdap hold the two row titles, oneValue to threeValue the yields, and the views
		 * ending in p the outperform figures.
		 */
		TextView shoy,pdap,oneValue,twoValue,threeValue,oneValuep,twoValuep,threeValuep;
		
	}
	
	/**
	 * @param s 要截断的字符串
	 * @param rs 截断的标记分隔字符,类似","
	 * @param index 要截断完分隔后所要取的值对应的位置，这里的起始位置从0开始
	 * @return 返回截断后的字符串，注意：若传递的截取index有误，则返回null
	 */
	public static String splipt(String s,String rs,int index){
		// Trims s and splits it on rs, which String.split reads as a regular expression, so "|" or
		// "." must be escaped. E.g. ("a,b,c", ",", 1) gives "b", while ("a,b,", ",", 2) gives null
		// because split drops trailing empty pieces. A null or empty s also gives null, and a
		// negative index throws.
		if(s!=null&&s.length()>0){
			String[] ss = s.trim().split(rs);
			if(ss.length>index){
				return ss[index];
			}
		}
		return null;
	}
	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#notifyDataSetChanged()
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	/*
	 * 清空数据
	 */
	
	public void clearData(){
		// Empties the list in place and notifies, so getCount returns 0 on the next layout.
		if(items!=null){
			items.clear();
		}
		notifyDataSetChanged();
	}
	
	@Override
	public void setViewsProperty() {
		
		
	}


	@Override
	public String setLayoutName() {
		return null;
	}
	/*
	 *刷新数据
	 */
	public void refreshData(List<?> newData) {
		// Clears the current list before setitems installs newData; if newData is the same list
		// object as items, this clear empties it first and the adapter ends up with no rows.
		if(this.items!=null&&items.size()>0){
			this.items.clear();
		}
		this.setitems(newData);
		notifyDataSetChanged();
	}
}

/*
 * Binds strategy ranking entries (CLCSEntry) into list rows for a CRankingActivtiy, which is also
 * where the constructor expects its context to come from. getView inflates clcsitem only when no
 * row is offered for reuse, caches the row's child views in a ViewHolder stored as the view tag,
 * then fills yield, win rate, trade count, duration and name. It shows the free-trial strip only
 * when the entry's free flag parses to 1. Strategist logos load through BasicImageLoader, with
 * each ImageView tagged by its URL so the later callback can find the row still showing that URL.
 * The free button and getHotItem both start a strategy introduction screen, passing the id, price,
 * name and isfree flag in a Bundle.
 */
package com.talrilia.spotdazong.acivity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.CRankingActivtiy;
import com.talrilia.spotdazong.MarketMoreActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.StrategyIntroductionActivity;
import com.talrilia.spotdazong.StrategyintroductionWebActivity;
import com.talrilia.spotdazong.activity.basic.SystemBasicAdapter;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.data.request.IsOrderPackage;
import com.talrilia.spotdazong.data.resolver.impl.CLCSEntry;
import com.talrilia.spotdazong.network.Network;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜策略适配器
 */
public class HotAndFreeAdapter extends SystemBasicAdapter{
	/**
	 * Backing list for getCount, getItem and getView; the constructor casts the incoming list to
	 * ArrayList, so any other List type fails with ClassCastException.
	 */
	private ArrayList<CLCSEntry> hotlist ;	
	private LayoutInflater inflater;
	private int rankeType; 
	private CRankingActivtiy activity;	
	private ListView listView;
	private Context myContext;
	private BasicImageLoader imageLoader;
	
	public HotAndFreeAdapter(List<?> items, Context context , ListView listView,int rankeType) {
		super(items,context,listView,rankeType);
		hotlist= (ArrayList<CLCSEntry>) items;
		inflater = LayoutInflater.from(context);	
		this.listView = listView;
		this.rankeType = rankeType ;
		// The context must be a CRankingActivtiy, or this cast throws; the click handlers start
		// screens through it.
		activity = (CRankingActivtiy)context;
		myContext = context;
		imageLoader =new BasicImageLoader();
	}	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() { 		
		// Zero for a null or empty list, otherwise the list size.
		return (hotlist!=null&&hotlist.size()>0)?hotlist.size():0;
	}	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Null for a null or empty list; otherwise position must be in range or ArrayList.get
		// throws.
		return (hotlist!=null&&hotlist.size()>0)?hotlist.get(position):null;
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
		// Inflation and findViewById run only for a fresh row; a recycled row brings its holder
		// back through the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.clcsitem, null);
			holder.titleFree = (LinearLayout)convertView.findViewById(R.id.titleFree);
			holder.freeOrderText = (TextView)convertView.findViewById(R.id.freeOrderText);
			holder.freeOrder = (ImageButton)convertView.findViewById(R.id.freeOrder);
			holder.duration = (TextView)convertView.findViewById(R.id.duration);
			holder.winning = (TextView)convertView.findViewById(R.id.winning);
			holder.deal_times = (TextView)convertView.findViewById(R.id.deal_times);
			holder.total_yield = (TextView)convertView.findViewById(R.id.total_yield);
			holder.totalBold = (TextView)convertView.findViewById(R.id.totalBold);
			holder.freebt = (LinearLayout)convertView.findViewById(R.id.freebt);
			holder.strategybt = (LinearLayout)convertView.findViewById(R.id.strategybt);
			holder.todayFreeOrder = (TextView)convertView.findViewById(R.id.todayFreeOrder);
			holder.freeImag = (ImageView)convertView.findViewById(R.id.freeImag);
			holder.freeName= (TextView)convertView.findViewById(R.id.freeName);
			holder.itemClick= (RelativeLayout)convertView.findViewById(R.id.itemClick);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final CLCSEntry entry = hotlist.get(position);
		if(entry!=null){
			String isfree = entry.getFree();		
			// A non-empty flag must be numeric or parseInt throws; e.g. "1" shows the free title
			// and button, "0" hides both. Both branches set visibility because a recycled row may
			// still show the previous entry's state.
			if(isfree!=null&&!isfree.equals("")&&Integer.parseInt(isfree)==1){
				holder.titleFree.setVisibility(View.VISIBLE);
				holder.freebt.setVisibility(View.VISIBLE);
				
				// Listeners are reattached on every bind so they capture the entry now in this
				// row, not the one it showed before recycling.
				holder.freeOrder.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent mintent = new Intent();
						mintent.setClass(activity, StrategyintroductionWebActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("stragid", entry.getStrategy_id());
						bundle.putString("price", entry.getPrice());
						bundle.putString("goodsName", entry.getStrategy_name());
						// Re-tests the flag as text at click time; since this listener is only
						// attached when the flag parsed to 1, the test is true except for forms
						// like "01", which parse to 1 but do not equal "1".
						if(entry.getFree()!=null && !entry.getFree().equals("") && entry.getFree().equals("1")){
							bundle.putBoolean("isfree", true);	
						}else{
							bundle.putBoolean("isfree", false);
						}
						mintent.putExtras(bundle);
						activity.startActivity(mintent);
						activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				});	
				holder.freeOrderText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {	
						activity.moveNextActivity(MarketMoreActivity.class, null, Utility.DEFAULT_MOVETYEP);
						activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				});
			}else{			
				holder.titleFree.setVisibility(View.GONE);
				holder.freebt.setVisibility(View.GONE);
			}			
			if(entry.getTotal_yield()!=null&&!entry.getTotal_yield().equals("")){
				holder.total_yield.setText(entry.getTotal_yield()+"%");
				// Double.parseDouble throws on a non-numeric yield; null and empty are
				// excluded. Exactly zero is coloured green along with losses.
				if(Double.parseDouble(entry.getTotal_yield())>0.00){
					holder.total_yield.setTextColor(myContext.getResources().getColor(R.color.color_drgable_listview_red));
				}else{
					holder.total_yield.setTextColor(myContext.getResources().getColor(R.color.color_drgable_listview_green));
				}
			}else{
				// Cleared so a recycled row does not keep the previous yield; the text colour
				// stays as last set.
				holder.total_yield.setText("");
			}
			// Fake bold is applied to the yield's paint on every bind, whether or not there is a
			// value.
			TextPaint tp =  holder.total_yield.getPaint();
			tp.setFakeBoldText(true);
			// Each stat gets its unit suffix (% win rate, 次 trades, 天 days) only when present;
			// null or empty clears the text so recycled rows show no stale numbers.
			if(entry.getWinning()!=null&&!entry.getWinning().equals("")){			
				holder.winning.setText(entry.getWinning()+"%");
			}else{
				holder.winning.setText("");
			}			
			if(entry.getDeal_times()!=null&&!entry.getDeal_times().equals("")){			
				holder.deal_times.setText(entry.getDeal_times()+"次");
			}else{
				holder.deal_times.setText("");
			}			
			if(entry.getDuration()!=null&&!entry.getDuration().equals("")){			
				holder.duration.setText(entry.getDuration()+"天");
			}else{
				holder.duration.setText("");
			}			
			if(entry.getStrategy_name()!=null&&!entry.getStrategy_name().equals("")){
				
				holder.freeName.setText(entry.getStrategy_name());
			}else{
				holder.freeName.setText("");
			}			
			String url = entry.getStrategistlogo_url();
			// The tag is set before loading because the callback looks the view up by URL; a row
			// rebound to another URL no longer matches and is left alone.
			holder.freeImag.setTag(url);
			// URLs of five characters or fewer skip loading, and no image is set on the view in
			// that case.
			if(url!=null&&url.length()>5){
				// A non-null, unrecycled return value is shown at once; the callback applies a
				// bitmap delivered for imageUrl to whichever view still carries that tag.
				Bitmap	icon = imageLoader.loadBitmap(url, new BasicImageLoader.ImageCallback() {					
					@Override
					public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
						// Null when no visible row holds this URL any longer, for example after
						// scrolling away, so nothing is drawn.
						ImageView viewByTag = (ImageView) listView.findViewWithTag(imageUrl);
						if (viewByTag != null) {
							if(imageDrawable!=null&&!imageDrawable.isRecycled()){
								viewByTag.setImageBitmap(imageDrawable);
							}else{					
								viewByTag.setImageResource(R.drawable.defaultbg);
							}
						}						
					}
				});
				if(icon!=null&&!icon.isRecycled()){
					holder.freeImag.setImageBitmap(icon);
				}else{
					holder.freeImag.setImageResource(R.drawable.defaultbg);
				}
			}			
		}	
		return convertView;
	}
	

	/*
	 *刷新数据
	 */
	public void refreshData(List<?> newData) {
		// Empties the inherited items list before setitems installs newData, then notifies the
		// ListView to redraw.
		if(this.items!=null&&items.size()>0){
			this.items.clear();
		}
		this.setitems(newData);
		notifyDataSetChanged();
	}
	/*
	 * 清空数据
	 */
	public void clearData(){
		// Empties the list hotlist refers to in place and notifies, so getCount returns 0 on the
		// next layout.
		if(hotlist!=null){
			hotlist.clear();
		}
		notifyDataSetChanged();
	}
	
	
	
	/**
	 * Cached child views of one inflated clcsitem row, kept as the row's tag so getView skips
	 * findViewById on reuse.
	 */
	class ViewHolder {
		TextView totalBold;//总回报
		TextView todayFreeOrder;
		LinearLayout freebt;	
		LinearLayout strategybt;
		LinearLayout titleFree;
		ImageButton freeOrder;
		TextView freeName;
		TextView total_yield;//总回报
		TextView winning;//胜率
		TextView deal_times;//交易笔数
		TextView duration;//累计跟单
		ImageView freeImag;
		TextView freeOrderText;
		RelativeLayout itemClick;		
	}
	
	
	/**
	 * @return the hotlist
	 */
	public ArrayList<CLCSEntry> getHotlist() {
		return hotlist;
	}
	/**
	 * @param hotlist the hotlist to set
	 */
	public void setHotlist(ArrayList<CLCSEntry> hotlist) {
		// Replaces the reference only and does not notify; the ListView redraws from it after
		// notifyDataSetChanged.
		this.hotlist = hotlist;
	}
	@Override
	public void setViewsProperty() {
		
	}
	@Override
	public String setLayoutName() {
		return null;
	}

	/*
	*
	*32位md5加密方法
	*/
	private static String getMD5Str(String str) {
		// Hashes the UTF-8 bytes of str with MD5 and returns the 16-byte digest as 32 lowercase
		// hex characters; a missing MD5 provider ends the process with status -1.
		MessageDigest messageDigest = null;
		
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
		}
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// toHexString drops leading zeros, so a byte below 0x10 gets a "0" prefix; e.g. 0x0a
			// becomes "0a" rather than "a", keeping two characters per byte.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		
		return md5StrBuff.toString();
	}
	
	/*
	 * 发送到网络判断是否跟过该策略方法
	 */
	private String requestIsOrderBoolean(String userId,String strategyId,String md5ImiString){
	
		// Sends an IsOrderPackage through Network.processPackage and maps the trimmed reply: "0",
		// "1" and "2" come back as they are, any other text becomes "-1", and a null reply or any
		// exception gives null.
		IsOrderPackage orderPackage = new IsOrderPackage(R.string.COMMAND_ISORDER,userId, strategyId, md5ImiString);
		try {
			Network.processPackage(orderPackage);
			String data = (String)orderPackage.getData();
			if(data!=null){
				data=data.trim();
				if(data.equals("1")){
					return "1";
				}else if(data.equals("0")){
					return "0";
				}else if(data.equals("2")){
					return "2";
				}else{
					return "-1";
				}		
			}
		} catch (Exception e1) {
		}
		return null;
	}
	/**
	 * 
	 * @param item 每个策略的实体
	 * @param type 1 或 2，决定 isfree 的取值
	 */
	public void getHotItem(final CLCSEntry item,int type) {	
		// Checks connectivity, then opens StrategyIntroductionActivity for item only while hotlist
		// holds entries. Type 1 puts isfree true, type 2 false, and any other type leaves isfree
		// out of the Bundle.
		Utility.checkNetwork(activity);
		if(hotlist!=null&&hotlist.size()>0){							
			Intent mintent = new Intent();
			
			mintent.setClass(activity, StrategyIntroductionActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("stragid", item.getStrategy_id());
			bundle.putString("price", item.getPrice());
			bundle.putString("goodsName", item.getStrategy_name());
			if(type==1){
				bundle.putBoolean("isfree", true);	
			}else if(type==2){
				bundle.putBoolean("isfree", false);
			}				
			mintent.putExtras(bundle);				
			activity.startActivity(mintent);
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
	
}

/*
 * Shows a stock's news items as a list of titles and formatted times, with two tab buttons,
 * "jiepan" and "news", whose highlight follows the current news type. The serialized "initRequest"
 * in the Intent supplies that type and the stock mark; it also shows dialog 0 and queues the
 * request with addRequestToRequestCache. setNewsList and setTitleStr are the entry points for
 * displaying results. Row taps go to the handler from
 * EventInterfaceFactory.getRealTimeNewsInterface under the event name "onClickNewsItem".
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.resolver.impl.ServiceNewsDataContext;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.image.basic.ImageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RealTimeNewsActivity extends SystemMenuBasicActivity {
	private ListView listView;
	private NewsAdapter adapter;
	private List<ServiceNewsDataContext> newsList = new ArrayList<ServiceNewsDataContext>();
	private String tagStr;
	private TextView topTextView;
	
	@Override
	public String setLayoutName() {
		// Layout names are a comma-separated list; this screen's layout is put ahead of the
		// parent's names.
		return "realtimenews_layout,"+super.setLayoutName();
	}
	
	public String SetViewOnClickListener() {
		// Ids of the two tab buttons are added in front of the parent's comma-separated click
		// list.
		return "jpBtn,newsBtn,"+super.SetViewOnClickListener();
	}
	
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getRealTimeNewsInterface();
	}
	
	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	@Override
	public boolean isNeedBindService() {
		return true;
	}
	
	@Override
	public void setViewsProperty() {
		topTextView = (TextView)viewHashMapObj.get("toptext");
		topTextView.setTextSize(Utility.stockTitleFontSize);
		
		super.setViewsProperty();
		// Stores this activity in a static field of Utility so other code can reach it.
		Utility.dpActivity = this;
		listView = (ListView)findViewById(R.id.bottomlistView);
		listView.setOnItemClickListener(itemListener);
    	adapter = new NewsAdapter(this);
    	listView.setAdapter(adapter);
    	
    	// tagStr may still be null here, in which case initProperty leaves both buttons as they
    	// are.
    	initProperty();
	}
	
	public void initProperty(){
		// Comparing from the literal makes a null tagStr safe; any value other than "jiepan" or
		// "news" changes neither button.
		if("jiepan".equals(tagStr)){
			((Button) viewHashMapObj.get("jpBtn")).setBackgroundResource(R.drawable.minitabpressed);
			((Button) viewHashMapObj.get("newsBtn")).setBackgroundColor(Color.BLACK);
		}else if("news".equals(tagStr)){
			((Button) viewHashMapObj.get("newsBtn")).setBackgroundResource(R.drawable.minitabpressed);
			((Button) viewHashMapObj.get("jpBtn")).setBackgroundColor(Color.BLACK);
		}
	}
	
	/**
	 * Runs when an already open instance receives a new Intent; unlike getInitBundle, it repaints
	 * the tabs whenever extras exist, even without an initRequest.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();
		if (extras != null) {
			initRequest = (ActivityRequestContext) extras.getSerializable("initRequest");
			if (initRequest != null) {
				tagStr = initRequest.getNewsType();
				stockMark = initRequest.getStockMark();
				super.showDialog(0);
				addRequestToRequestCache(initRequest);
			}
			
			initProperty();
		}
	}
	
	/**
	 * Same steps as onNewIntent for the Intent that started the activity, but the tabs are not
	 * repainted here.
	 */
	public void getInitBundle() {
		Intent intent = this.getIntent();
		if(intent != null){
			Bundle extras = intent.getExtras();
			if (extras != null) {
				initRequest = (ActivityRequestContext) extras.getSerializable("initRequest");
				if (initRequest != null) {
					stockMark = initRequest.getStockMark();
					tagStr = initRequest.getNewsType();
					super.showDialog(0);
					addRequestToRequestCache(initRequest);
				}
			}
		}
	}
	
	/**
	 * The adapter reads newsList on every call, so the new list is kept by reference and appears
	 * only after the notify calls.
	 */
	public void setNewsList(List<ServiceNewsDataContext> list){
		newsList = list;
		adapter.notifyDataSetChanged();
		adapter.notifyDataSetInvalidated();
	}
	
	public String getTagStr() {
		return tagStr;
	}

	public void setTagStr(String tagStr) {
		this.tagStr = tagStr;
	}
	
	public void setTitleStr(String title){
		topTextView.setText(title);
	}
	
	/**
	 * Packs position, id, this activity, the view map and the AdapterView into a parameter map for
	 * the event handler; any exception it throws is caught and ignored, so a failed click leaves
	 * the screen unchanged.
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View view, int index,
				long id) {
			String eventKthod = "onClickNewsItem";
			HashMap<String, Object> paraHashMapObj = new HashMap<String, Object>();
			paraHashMapObj.put("position", index);
			paraHashMapObj.put("id", id);
			paraHashMapObj.put("activity", RealTimeNewsActivity.this);
			paraHashMapObj.put("viewHashMapObj", viewHashMapObj);
			paraHashMapObj.put("adapterView", adapterView);
			try {
				eventHandlerProxy(view, eventKthod,
						paraHashMapObj, getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * Holds a row's two text views; it is stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	public final class ViewHolder{
        TextView titleView;
        TextView timeView;
    }
	
	private class NewsAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public NewsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int pos) {
			return newsList.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			// Every row reports id 0, so the id passed to onItemClick is always 0 and only the
			// position identifies the item.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder; 
			// A row is inflated only when the ListView has no recycled view to reuse.
			if (convertView == null) {
				holder = new ViewHolder();  
	            convertView = inflater.inflate(R.layout.vlist, null);
	            holder.titleView = (TextView)convertView.findViewById(R.id.vlist_titleView);
	            holder.timeView = (TextView)convertView.findViewById(R.id.vlist_timeView);
	            
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.titleView.setText(newsList.get(position).getNewstitle());
			holder.timeView.setText(ImageUtil.formatDate(newsList.get(position).getTime()));
			
			return convertView;
		}
	}
	
	@Override
	public void onResume() {	
		super.onResume();
		// Umeng analytics session tracking; each onResume call is paired with the onPause call
		// below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {		
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

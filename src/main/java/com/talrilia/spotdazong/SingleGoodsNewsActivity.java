/*
 * Shows one security's news list inside a web-view screen and opens a chosen item in
 * SingleGoodsNewsContentActivity. getInitBundle reads the request that carries the security's
 * identifiers, and setViewsProperty uses them to build news_url and the title bar. The callers
 * setNewsList and addNewsList fill newsList, and NewsAdapter draws it plus one trailing "more"
 * row. A click on the "more" row queues a request for the next page, while a click on an item
 * passes every item id (and every src for bond notices) to the content screen. curCommand chooses
 * both the page request and the content command.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.SystemWebViewBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.resolver.impl.NewsDataContext;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SingleGoodsNewsActivity extends SystemWebViewBasicActivity {
	private RelativeLayout back;
	private LinearLayout topTitleLayout;	
	private TextView topTextView;
	private RelativeLayout textLayout;	
	
	/**
	 * Rows bound by NewsAdapter; setNewsList replaces the reference and addNewsList appends to it.
	 */
	private List<NewsDataContext> newsList = new ArrayList<NewsDataContext>();
	/**
	 * Rebuilt from newsList on each item click and handed to the content screen with the clicked
	 * index.
	 */
	private List<String> idList = new ArrayList<String>();
	/**
	 * Filled only when curCommand is the bond notice command, index-aligned with idList.
	 */
	private List<String> srcList = new ArrayList<String>();
	private NewsAdapter newsAdapter;
	private DisplayMetrics displayMetrics;
	/**
	 * listViewHeight is one row height times the row count, set in setNewsList.
	 */
	private int listViewHeight, listLayoutHeight;
	
	/**
	 * totalNum is 0 after setNewsList and the previous size after addNewsList, so it marks where
	 * appended items start; curCommand picks both the page request and getContentCommand's result.
	 */
	private int totalNum, curCommand;
	private int[] fundCommandId = {R.string.COMMAND_FUND_NEWS, R.string.COMMAND_FUND_NOTICE};
	private int[] bondCommandId = {R.string.COMMAND_BOND_NOTICE};	
	
	@Override
	public String setLayoutName() {
		// Assigns layoutNameId, then returns the base class's layout name.
		layoutNameId = 3;
		return super.setLayoutName();
	}
	
	@Override
	public void getInitBundle() {
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// If the intent or its extras are null, initRequest stays unset, and
				// setViewsProperty dereferences it.
				initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
				innerCode = initRequest.getInnerCode();
				stockCode = initRequest.getStockCode();
				stockName = initRequest.getStockName();
				stockMark = initRequest.getStockMark();				
			}
		}
	}
	
	@Override
	public void setViewsProperty() {
		// Reads initRequest again, so getInitBundle must already have set it.
		stockCode = initRequest.getStockCode();

		StringBuffer sb = new StringBuffer();
		sb.append(homePage());
		sb.append("?day=");
		// The day flag is 1 in mode 1 and 0 otherwise. For example, mode 1 yields
		// homePage()?day=1&size=<font>&code=<stockCode>&client=android.
		if(Utility.DAYNIGHT_MODE==1){
			sb.append("1&size=");
		}else
			sb.append("0&size=");
		sb.append(Util.getWebFontStr());		
		sb.append("&code=").append(stockCode);
		news_url = sb.toString();
		
		news_url += "&client=android";
		
		// news_url is complete before the base setup runs.
		super.setViewsProperty();
		displayMetrics = getResources().getDisplayMetrics();
		newsAdapter = new NewsAdapter(this);
		
		Utility.klActivityList.add(this);
			
		back = (RelativeLayout) viewHashMapObj.get("back");
		back.setOnClickListener(backListener);
		textLayout = (RelativeLayout) viewHashMapObj.get("textLayout");
		((TextView) viewHashMapObj.get("toptext")).setText(R.string.news);
				
		topStockTextView.setVisibility(View.VISIBLE);
		topTextView = (TextView)viewHashMapObj.get("toptext");
		// Replaces the generic news title with the security name. The code goes on the second text
		// view.
		topTextView.setText(stockName);
		topStockTextView.setText(stockCode);
		
		topTextView.setTextSize(14f);
		topStockTextView.setTextSize(12f);
		
		// Heights up to 380 give 11/11 text sizes, heights 381 to 499 give 12/11, and anything
		// else keeps 14/12.
		if(Utility.systemHeight <= 380){
			topTextView.setTextSize(11f);
			topStockTextView.setTextSize(11f);
		}else if(Utility.systemHeight < 500 && Utility.systemHeight > 380){
			topTextView.setTextSize(12f);
			topStockTextView.setTextSize(11f);
		}	
	}
	
	@Override
	public String SetViewOnClickListener() {
		StringBuffer sbViewIds = new StringBuffer();
		sbViewIds.append(super.SetViewOnClickListener());
		
		return sbViewIds.toString();
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getSingleGoodsNewsInterface();
	}
	
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void refresh() { 
		super.refresh();
	}
	
	@Override
	protected void clickNewsItem(int position) {
		try{
			// Positions are 1-based here: 1..size map to newsList[position-1], and size+1 is the
			// "more" row.
			if (position != newsList.size()+1) {
				idList.clear();
				srcList.clear();
				// The full id list is rebuilt every time, so the content screen can step through
				// neighbours from the clicked index.
				for(NewsDataContext ndc:newsList){
					idList.add(ndc.getId());
					if(curCommand == R.string.COMMAND_BOND_NOTICE){
						srcList.add(ndc.getSrc());
					}
				}
					
				if (position <= newsList.size() && position>= 1) {
					NewsDataContext ndc = newsList.get(position - 1);
					String newsId = ndc.getId();
					// An item with a null or empty id opens nothing.
					if (newsId != null && !"".equals(newsId)) {
						ActivityRequestContext context = SystemRequestCommand
								.getNewsContentRequestContext(getContentCommand(), newsId);
						context.setNewsIdList(idList);
						context.setNewsIndex(position-1);
						if (curCommand == R.string.COMMAND_BOND_NOTICE) {
							context.setSrc(ndc.getSrc());
							context.setNewsSrcList(srcList);
						}
						moveNextActivity(SingleGoodsNewsContentActivity.class, context, Utility.IMAGE_MOVETYPE);
					}
				}
			} else {
				// last row is the "more" item: load the next page
				curPage++;
				// moreBoo marks the pending response as a next page, not a fresh list.
				moreBoo = true;
				showDialog(0);
				ActivityRequestContext contxt = SystemRequestCommand.getMystockInfoRequestContext(
						curCommand, stockCode, curPage, count);
				addRequestToRequestCache(contxt);
			}
		}catch(Exception ioe){
			
		}
	}
	
	@Override
	protected void reExcute() {
		// Restarts from page 1 with the current command and stock code.
		curPage = 1;
		ActivityRequestContext contxt = SystemRequestCommand.getMystockInfoRequestContext(
				curCommand, stockCode, curPage, count);
		addRequestToRequestCache(contxt);
	}
	
	public void setNewsList(List<NewsDataContext> newsList) {
		totalNum = 0;
		this.newsList = newsList;
		// The row height is 55dp rounded up plus 10 px. For example, density 2.0 gives
		// ceil(110)+10 = 120 px per row, so 5 items give 600.
		listViewHeight = (int)(Math.ceil(55 * displayMetrics.density)+10) * this.newsList.size();
		newsAdapter.notifyDataSetChanged();
		newsAdapter.notifyDataSetInvalidated();
	}
	
	public void addNewsList(List<NewsDataContext> newsList) {
		totalNum = this.newsList.size();
		// Appends to the current list, which is the list passed to the last setNewsList call, so
		// the caller's list grows too.
		this.newsList.addAll(newsList);
		newsAdapter.notifyDataSetChanged();
	}
	
	public int getCurCommand() {
		return curCommand;
	}

	public void setCurCommand(int curCommand) {
		this.curCommand = curCommand;
	}
	
	/**
	 * Maps the list command to its content command. Fund news and any unmatched command both give
	 * the stock news content command.
	 */
	private int getContentCommand() {
		int cmd = R.string.COMMAND_STOCK_NEWSCONTENT;
		if (curCommand == R.string.COMMAND_FUND_NEWS) {
			cmd = R.string.COMMAND_STOCK_NEWSCONTENT;
		} else if (curCommand == R.string.COMMAND_FUND_NOTICE) {
			cmd = R.string.COMMAND_FUND_NOTICECONTENT;
		} else if (curCommand == R.string.COMMAND_BOND_NOTICE) {
			cmd = R.string.COMMAND_BOND_NOTICECONTENT;
		}
		return cmd;
	}
	
	public void showListView() {
		super.showListView();
		// Both showListView and hideListView hide textLayout; only showTextInfo makes it visible.
		textLayout.setVisibility(View.GONE);
	}
	
	public void hideListView() {
		super.hideListView();
		textLayout.setVisibility(View.GONE);
	}
	
	public void showTextInfo() {
		errorLayout.setVisibility(View.GONE);
		textLayout.setVisibility(View.VISIBLE);
	}
	
	public String homePage(){
		return Utility.WebpageAddress+"ftnews.php";
	}
	
	private class NewsAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;  
	    
        public NewsAdapter(Context context) {  
            inflater = LayoutInflater.from(context);  
        }  

		@Override
		public int getCount() {
			int number=0;
			// number is computed but not used; the count is always the list size plus the "more"
			// row.
			if(newsList.size() % count>0){
				number=1;
			}
			// one extra row for the "more" item
			return newsList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;            
			if (convertView == null) {  
				holder = new ViewHolder();    
				convertView = inflater.inflate(R.layout.newsitme, null);
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
				holder.titleView = (TextView) convertView.findViewById(R.id.newsTitle);  
				holder.newsTimeView = (TextView)convertView.findViewById(R.id.newsTime);
				holder.itemMoreView = (TextView)convertView.findViewById(R.id.itemMore);
				convertView.setTag(holder);            
			} else {  
				holder = (ViewHolder)convertView.getTag();  
			}
			// Adapter positions are 0-based. Any position at or past the list size, or any
			// position when the list is empty, shows only the "more" row.
			if(!(position >= newsList.size()) && newsList.size()>0 && position>= 0){
					NewsDataContext ndc = newsList.get(position);
					String newsId = ndc.getId();
					holder.titleView.setText(ndc.getTitle());
					
					if(Util.newsIds == null){
						// Creates the shared id list lazily so that the contains check below never
						// runs on null.
						Util.newsIds = new ArrayList<>();
					}
					// Titles whose id is already in Util.newsIds are drawn lighter grey; others
					// are drawn dark grey.
					if(Util.newsIds.contains(newsId)){
						holder.titleView.setTextColor(0xff838383);
					}else{
						holder.titleView.setTextColor(0xff383838);
					}
					
					holder.newsTimeView.setText(ndc.getNewsTime());
		
				
					holder.itemLayout.setVisibility(View.VISIBLE);
					holder.itemMoreView.setVisibility(View.GONE);
			}else{
				holder.itemLayout.setVisibility(View.GONE);
				holder.itemMoreView.setVisibility(View.VISIBLE);
			}	
			
			return convertView; 
		}
	}  
      
	public final class ViewHolder {  
		RelativeLayout itemLayout;
		TextView titleView;
		TextView newsTimeView;
		TextView itemMoreView;
	}  
	
	public View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Steps back through the web view's history first, and leaves the screen only when no
			// history remains.
			if (newsWebView.canGoBack()) {
				newsWebView.goBack();
			} else {
				Utility.backStrategy(SingleGoodsNewsActivity.this);
			}
		}
	};
}

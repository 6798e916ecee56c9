/*
 * Base screen for paged news lists, layered on the menu screen. setLayoutName puts one of three
 * list layouts in front of the parent's layout names. setViewsProperty then finds the error panel
 * and the list view and hides both until showListView or hideListView picks one. Pull-to-refresh
 * runs GetListDataTask, which does no background work and calls reExcute on the UI thread.
 * Subclasses fill in refresh, clickNewsItem and reExcute.
 */
package com.talrilia.spotdazong.activity.basic;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

/**
 * 用于资讯类列表界面
 * 
 *
 */
public class SystemNewsBasicActivity extends SystemMenuBasicActivity {
	
	/***当前页*/
	protected int curPage=1;
	/***每页数目*/
	protected int count=20;
	/***总页数*/
	protected int pageNum;
	
	/***新闻列表*/
	protected ListViewBasic listView;
	/***网络错误的时候显示*/
	protected RelativeLayout errorLayout;
	/***是否结束标志*/
	protected boolean moreBoo = false;
	
	/**
	 * Picks the list layout: 1 report, 2 news, 3 single-goods news, any other value none.
	 */
	protected int layoutNameId = 1;
	
	/*布局名字*/
	public String setLayoutName() {
		// With layoutNameId 2 and a parent name P, the result is "news_layout,P"; a value outside
		// 1 to 3 returns P alone.
		return layoutNameId == 1 ? "report_layout,"+super.setLayoutName():
			layoutNameId == 2 ? "news_layout,"+super.setLayoutName():
				layoutNameId ==3 ? "singlegoodsnews_layout,"+super.setLayoutName(): super.setLayoutName();
	};
	
	public void setViewsProperty() {
		this.isneedchangemenubg=true;
		this.isneedgetnewtype=0;
		super.setViewsProperty();
		
		// These lookups read viewHashMapObj after the superclass setup above has run; the map must
		// contain both "errorLayout" and "newsListView".
		errorLayout = (RelativeLayout) viewHashMapObj.get("errorLayout");
		errorLayout.setVisibility(View.GONE);
		errorLayout.setOnClickListener(refreshLintener);
		
		listView = (ListViewBasic)viewHashMapObj.get("newsListView");
		listView.setVisibility(View.GONE);
		
		listView.setOnItemClickListener(itemListener);
		
		listView.setOnRefreshListener(new ListViewBasic.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A new task is created for each refresh, since an AsyncTask instance can execute
				// only once.
				new GetListDataTask().execute();
			}
		});
	};
	
	/**
	 * 加载失败事件监听
	 */
	View.OnClickListener refreshLintener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			refresh();
		}
	};
	
	/**
	 * 重新请求方法
	 */
	protected void refresh(){
	};
	
	/**
	 * 点击 list 中的某条新闻的动作事件
	 * 
	 * @param position
	 */
	protected void clickNewsItem(int position){
		
	};
	
	/*响应Listview touch事件-列表项*/
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
		
			clickNewsItem(position);
		}
	};
	
	/**
	 * 异步刷新列表
	 */
	private class GetListDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			// Returns at once, so the only effect is reExcute running in onPostExecute on the UI
			// thread.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			reExcute();
			super.onPostExecute(result);
		}
	}
	
	protected void reExcute(){
	};
	
	/**
	 * 显示listview
	 */
	public void showListView() {
		listView.setVisibility(View.VISIBLE);
		// Ends the pull-to-refresh state as well as showing the list.
		listView.onRefreshComplete();
		errorLayout.setVisibility(View.GONE);
	}
	/**
	 * 隐藏listview
	 */
	public void hideListView() {
		listView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * 页面上显示错误提示语
	 */
	public void showError(){
		hideListView();
	};
	
	public int getCurPage() {
		return curPage;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	/**
	 * Returns the page size (20 by default), not the number of loaded items.
	 */
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	
	public void setUpdateTime(long updateTime) {
		listView.setUpdateTime(updateTime);
	}
	
	public boolean isMoreBoo() {
		return moreBoo;
	}

	public void setMoreBoo(boolean moreBoo) {
		this.moreBoo = moreBoo;
	}
	
	
	
	
}

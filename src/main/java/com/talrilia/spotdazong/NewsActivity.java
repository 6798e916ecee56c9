/*
 * Shows a paged news list for one category id. refresh and reExcute request page 1; setNewsList
 * replaces the list and addNewsList appends to it, and both notify NewsAdapter. The adapter draws
 * an extra trailing row while curPage differs from pageNum, and drawing that row requests the next
 * page, at most once per loaded list size as tracked by loadMoreSize. Tapping an article opens
 * NewsInfoContentActivity with the ids of all loaded items and the chosen index. curPage, pageNum,
 * moreBoo and listView come from the base class and are shared with the adapter. Day and night
 * modes switch backgrounds, dividers and title colours.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemNewsBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.resolver.impl.NewsDataContext;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends SystemNewsBasicActivity {
	/**
	 * setNewsList replaces this whole reference, so the adapter reads the field on every call.
	 */
	private List<com.talrilia.spotdazong.data.resolver.impl.NewsDataContext> newsList;
	/**
	 * Rebuilt from newsList on each tap and handed to the content screen.
	 */
	private List<String> idList;
	// 新闻类型
	private String newsType;
	// 适配器
	private NewsAdapter newsAdapter;
	/**
	 * Colours for unread titles: name_cs in day mode and yj_name_cs in night mode.
	 */
	private ColorStateList name_cs;
	private ColorStateList yj_name_cs;
	// List size at which the trailing row last requested the next page.
	private int loadMoreSize = -1;

	public NewsActivity() {
		super();
		// Both lists are created at construction, so the adapter has non-null lists before the
		// first response.
		newsList = new ArrayList<NewsDataContext>();
		idList = new ArrayList<String>();
	}

	@Override
	public String setLayoutName() {
		// Both flags are set before the base class builds the layout name.
		super.isshowpmd = 1;
		super.layoutNameId = 2;
		return super.setLayoutName();
	}

	public void setViewsProperty() {
		super.setViewsProperty();
		// Caps paging: once curPage reaches 10, getCount drops the trailing load-more row.
		super.pageNum = 10;
		super.toptext.setText(R.string.news);
		((View) findViewById(R.id.zqLayout).getParent()).setVisibility(View.VISIBLE); // the news type tabs
		// Default news category id, sent with every page request until a tab is chosen.
		this.newsType = "133438801";
		newsAdapter = new NewsAdapter(this);
		super.listView.setAdapter(newsAdapter);
		name_cs = getResources().getColorStateList(R.color.color_drgable_listview_name);
		yj_name_cs = getResources().getColorStateList(
				R.color.yj_color_drgable_listview_name);
		// Requests page 1 as soon as the adapter is attached.
		refresh();
	}

	@Override
	public String SetViewOnClickListener() {
		// The six news-type tab ids are joined with commas ahead of the base class's ids.
		return "zqLayout,industryLayout,companyLayout,broadcastLayout,hkStockLayout,worldLayout," + super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The base call runs for its side effects only; its result is not used.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getNewsInterface();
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
		// Clears the loading-more flag and redraws so titles pick up any change to Util.newsIds.
		super.moreBoo = false;
		newsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.d("onNewIntent:", getClass().getSimpleName());
		// A new intent to a running instance reloads from page 1.
		refresh();
	}

	@Override
	protected void refresh() {
		// Shows dialog 0 before the request; reExcute sends the same page-1 request without the
		// dialog.
		super.curPage = 1;
		showDialog(0);
		ActivityRequestContext contxt = SystemRequestCommand
				.getNewsRequestContext(R.string.COMMAND_STOCK_NEWS, newsType,
						super.curPage);
		addRequestToRequestCache(contxt);
	}

	@Override
	protected void reExcute() {
		super.curPage = 1;
		ActivityRequestContext contxt = SystemRequestCommand
				.getNewsRequestContext(R.string.COMMAND_STOCK_NEWS, newsType,
						super.curPage);
		addRequestToRequestCache(contxt);
	}

	/**
	 * 点击事件
	 */
	protected void clickNewsItem( int position) {
		try {
		// Positions are taken as 1-based here. With 10 items, position 3 opens newsList.get(2),
		// position 11 (size + 1) requests the next page, and 0 or 12+ return without acting.
		if (position != newsList.size() + 1) {
			// All loaded ids go along so the content screen knows the whole list and the chosen
			// index within it.
			idList.clear();
			for (NewsDataContext ndc : newsList) {
				idList.add(ndc.getId());
			}
			if (position > newsList.size() || position < 1) {
				return;
			}
			NewsDataContext ndc = newsList.get(position - 1);
			String newsId = ndc.getId();
			// Items with a null or empty id cannot be opened.
			if (newsId == null) {
				return;
			}
			if ("".equals(newsId)) {
				return;
			}
			ActivityRequestContext context = SystemRequestCommand
					.getNewsContentRequestContext(
							R.string.COMMAND_STOCK_NEWSCONTENT, newsId);
			context.setNewsIdList(idList);
			context.setNewsIndex(position - 1);
			moveNextActivity(NewsInfoContentActivity.class, context,
					Utility.IMAGE_MOVETYPE);

		} else {
				// Moves to the next page and sets moreBoo before showing the dialog and queuing
				// the request.
				super.curPage = super.curPage + 1;
				super.moreBoo = true;
				showDialog(0);
				ActivityRequestContext contxt = SystemRequestCommand
						.getNewsRequestContext(R.string.COMMAND_STOCK_NEWS,
								newsType, super.curPage);
				addRequestToRequestCache(contxt);
		}
		}catch (Exception e) {
		
		}
	}

	/**
	 * 设置NewsList
	 */
	public void setNewsList(
			List<com.talrilia.spotdazong.data.resolver.impl.NewsDataContext> newsList) {
		// Resetting loadMoreSize to -1 lets the trailing row request again for the new list,
		// whatever size it has.
		super.listView.setSelection(1);
		this.newsList = newsList;
		loadMoreSize = -1;
		newsAdapter.notifyDataSetChanged();
		// The list is invalidated after the change notification, so the rows are rebuilt.
		newsAdapter.notifyDataSetInvalidated();
	}

	/**
	 * 增加NewsList
	 */
	public void addNewsList(
			List<com.talrilia.spotdazong.data.resolver.impl.NewsDataContext> newsList) {
		// Appends in place; the larger size no longer equals loadMoreSize, so the next draw of the
		// trailing row requests another page.
		this.newsList.addAll(newsList);
		newsAdapter.notifyDataSetChanged();
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}
	public final class ViewHolder {
		RelativeLayout itemLayout;
		LinearLayout linearlayout;
		TextView titleView;
		TextView summary;
		TextView newsTimeView;
		TextView itemMoreView;
	}
	/**
	 * 适配器
	 */
	private class NewsAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public NewsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Example: with 20 items and curPage 3 there are 21 rows, the last being the trailing
			// row; at curPage 10 there are only 20.
			return curPage == pageNum ? newsList.size() : newsList.size() + 1;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Child views are found once and cached in the tag, then reused for recycled rows.
			if (convertView == null) {
				holder = new ViewHolder();
               convertView = inflater.inflate(R.layout.newsitme, null);
               holder.linearlayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);

				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.itemLayout);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.newsTitle);
				holder.newsTimeView = (TextView) convertView
						.findViewById(R.id.newsTime);
				holder.summary = (TextView) convertView
						.findViewById(R.id.summary);
				holder.itemMoreView = (TextView) convertView
						.findViewById(R.id.itemMore);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// DAYNIGHT_MODE -1 selects the yj_ night resources, and any other value selects the
			// day ones.
			if (Utility.DAYNIGHT_MODE == -1) {
				 holder.linearlayout.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
	       
			} else {
				 holder.linearlayout.setBackgroundResource(R.color.color_drgable_listview_bg);
			
			}
			
			
			// Rows inside the list show an item; any other position becomes the hidden trailing
			// row.
			if (position < newsList.size() && newsList.size() > 0
					&& position >= 0) {
				NewsDataContext ndc = newsList.get(position);
				String newsId = ndc.getId();
				holder.titleView.setText(ndc.getTitle());
				// Util.newsIds is created on first use so the contains check below always has a
				// list.
				if (Util.newsIds == null) {
					Util.newsIds = new ArrayList<String>();
				}
				// Ids already in Util.newsIds get the fixed read colour; others get the day or
				// night colour list.
				if (Util.newsIds.contains(newsId)) {
					// 已读新闻标题颜色
					holder.titleView.setTextColor(-8158333);
				} else {
					if (Utility.DAYNIGHT_MODE == -1) {
						holder.titleView.setTextColor(yj_name_cs);
					} else {
						holder.titleView.setTextColor(name_cs);
					}

				}
				// A title under two lines lets the summary use three lines, and a longer title
				// limits it to two.
				if (holder.titleView.getLineCount() < 2) {
					holder.summary.setMaxLines(3);
				} else {
					holder.summary.setMaxLines(2);
				}
				holder.newsTimeView.setText(ndc.getNewsTime());
				holder.summary.setText(ndc.getSummary()
						.replace("\n", ""));
				holder.itemLayout.setVisibility(View.VISIBLE);
				holder.itemMoreView.setVisibility(View.GONE);
			} else {
				holder.itemLayout.setVisibility(View.GONE);
				// Drawing the trailing row is what triggers loading the next page; one request goes
				// out per loaded list size.
				if (newsList.size() > 0 && newsList.size() != loadMoreSize) {
					loadMoreSize = newsList.size();
					curPage = curPage + 1;
					moreBoo = true;
					showDialog(0);
					ActivityRequestContext contxt = SystemRequestCommand
							.getNewsRequestContext(R.string.COMMAND_STOCK_NEWS,
									newsType, curPage);
					addRequestToRequestCache(contxt);
				}
			}
			return convertView;
		}

	}

	public void dayModeScene() {
		super.dayModeScene();
		// Day mode uses the day background and a divider bitmap decoded from the raw divider
		// resource.
		super.listView.setBackgroundResource(R.color.color_drgable_listview_bg);
		InputStream is = getResources().openRawResource(R.drawable.divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		super.listView.setDivider(bmpDraw);
	}

	public void nightModeScene() {
		super.nightModeScene();
		// Night mode uses the yj_ background and divider resources.
		super.listView.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
		InputStream is = getResources().openRawResource( R.drawable.yj_divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		super.listView.setDivider(bmpDraw);
	}
}

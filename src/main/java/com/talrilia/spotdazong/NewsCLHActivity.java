/*
 * Shows a paged list of spot-strategy news items of one fixed news type, and opens an item's full
 * text when it is tapped. Page requests are queued with addRequestToRequestCache. setNewsList
 * replaces the list, addNewsList appends to it, and both refresh NewsAdapter. The adapter adds a
 * trailing row until curPage reaches pageNum; drawing that row queues the next page, and
 * moreRequestedSize makes each list size ask only once. curPage is shared by refresh, reExcute,
 * the trailing row and clickNewsItem, so each of them moves the paging position for all the
 * others.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemNewsBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.resolver.impl.NewsDataContext;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewsCLHActivity extends SystemNewsBasicActivity {

	private ListView listView;
	/**
	 * Rows shown by NewsAdapter. setNewsList keeps the caller's list object itself, and
	 * addNewsList then appends into that same object.
	 */
	private List<NewsDataContext> newsList = new ArrayList<NewsDataContext>();
	/**
	 * Ids of every loaded item in list order. It is rebuilt on each item tap and handed to the
	 * content screen along with the tapped index.
	 */
	private List<String> idList = new ArrayList<String>();

	private NewsAdapter newsAdapter;
	protected RelativeLayout errorLayout;

	private TextView timeTitleTV;

	private String newsType;

	// List size at which the next page was last requested from the trailing row; -1 when none.
	private int moreRequestedSize = -1;

	private ColorStateList name_cs;
	private ColorStateList yj_name_cs;

	/**
	 * Sets isshowpmd and layoutNameId for the base class, then puts this screen's layout ahead of
	 * the base class's comma-separated layout names.
	 */
	@Override
	public String setLayoutName() {
		isshowpmd = 1;
		layoutNameId = 4;
		return "newsclh_layout," + super.setLayoutName();
	}

	View.OnClickListener refreshLintener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			refresh();
		}
	};

	/**
	 * 设置属性
	 */
	@Override
	public void setViewsProperty() {
		this.isneedchangemenubg = true;
		super.setViewsProperty();
		toptext.setText("现货策略");
		backBtn.setVisibility(View.GONE);

		// The error layout and the list both start hidden; tapping the error layout reloads page
		// one through refresh.
		errorLayout = (RelativeLayout) viewHashMapObj.get("errorLayout");
		errorLayout.setVisibility(View.GONE);
		errorLayout.setOnClickListener(refreshLintener);

		listView = (ListView) viewHashMapObj.get("newsListView");
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(itemListener);
		timeTitleTV = (TextView) this.viewHashMapObj.get("TextView01");

		showDialog(0);
		// pageNum is the last page number: once curPage equals 15, the adapter drops the trailing
		// row, so no further page is requested from it. The first page of the fixed news type is
		// queued here, with the loading dialog shown.
		pageNum = 15;
		newsType = "161998890";
		ActivityRequestContext contxt = SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_STOCK_NEWS,
				newsType, 1);
		addRequestToRequestCache(contxt);

		newsAdapter = new NewsAdapter(this);
		listView.setAdapter(newsAdapter);

		// Title colors for unread items; the yj_ variant is used when DAYNIGHT_MODE is -1,
		// matching the yj_ resources in nightModeScene.
		name_cs = getResources().getColorStateList(R.color.color_drgable_listview_name);
		yj_name_cs = getResources().getColorStateList(R.color.yj_color_drgable_listview_name);

	}

	/**
	 * 设置事件处理类
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getNewsCLHInterface();
	}

	/**
	 * Restarts paging at page one and queues that page with the loading dialog shown; the error
	 * layout and onNewIntent call it.
	 */
	protected void refresh() {
		curPage = 1;
		showDialog(0);
		ActivityRequestContext contxt = SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_STOCK_NEWS,
				newsType, curPage);
		addRequestToRequestCache(contxt);
	}

	public void hideListView() {
		listView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * A null item hides the header. Otherwise the first ten characters of the item's news time,
	 * read as yyyy-MM-dd, are shown with the weekday appended.
	 */
	public void setTimeTitle(NewsDataContext ndc) {
		if (ndc == null) {
			timeTitleTV.setVisibility(View.GONE);
		} else {
			// A news time shorter than ten characters makes substring throw here.
			String time = ndc.getNewsTime().substring(0, 10);
			if (CommonUtils.isNull(time)) {
				timeTitleTV.setVisibility(View.GONE);
			} else {
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

				String[] dayNames = new String[] { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
				Date date;
				try {
					date = df.parse(time);

					Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so
					// subtracting one indexes dayNames 0 to 6; a Wednesday gives the date, three
					// spaces, then 星期三.
					time += "   " + dayNames[cal.get(Calendar.DAY_OF_WEEK) - 1];

				} catch (ParseException e) {
					timeTitleTV.setText("");
					timeTitleTV.setVisibility(View.GONE);
					e.printStackTrace();
				}
				timeTitleTV.setText(time);
				timeTitleTV.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Replaces the whole list and clears moreRequestedSize, so the trailing row may request the
	 * next page again even when the new list has the old size. For example, a refresh that again
	 * returns 20 items would otherwise match the stored 20 and never request page two.
	 */
	public void setNewsList(List<NewsDataContext> newsList) {
		
		listView.setSelection(1);
		moreRequestedSize = -1;
		this.newsList = newsList;
		newsAdapter.notifyDataSetChanged();
		newsAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Appends a later page. The larger size no longer matches moreRequestedSize, so the next draw
	 * of the trailing row can request one more page.
	 */
	public void addNewsList(List<NewsDataContext> newsList) {
		this.newsList.addAll(newsList);
		newsAdapter.notifyDataSetChanged();
	}

	public final class ViewHolder {
		LinearLayout linearlayout;
		RelativeLayout itemLayout;
		TextView titleView;
		TextView newsTimeView;
		TextView summary;
		TextView itemMoreView;
	}

	private class NewsAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public NewsAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			inflater = LayoutInflater.from(context);
		}

		/**
		 * One row per news item, plus a trailing "more" row unless the last
		 * page has been reached.
		 */
		public int getCount() {
			// Example: with 20 items and curPage 3 of 15, there are 21 rows and the last is the
			// trailing row; at curPage 15 there are exactly 20. With an empty list and curPage
			// below 15, the trailing row is the only row.
			if (curPage == pageNum)
				return newsList.size();
			else
				return newsList.size() + 1;
		}

		/**
		 * Rows are bound straight from newsList, so no item object or id is exposed through the
		 * adapter.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the widget is
			// null.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.newsitme, null);
				holder.linearlayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
				holder.titleView = (TextView) convertView.findViewById(R.id.newsTitle);
				holder.newsTimeView = (TextView) convertView.findViewById(R.id.newsTime);
				holder.summary = (TextView) convertView.findViewById(R.id.summary);
				holder.itemMoreView = (TextView) convertView.findViewById(R.id.itemMore);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the views.
				holder = (ViewHolder) convertView.getTag();
			}

			// The row background follows the global day/night flag on every bind, since a recycled
			// row may have been bound under the other mode.
			if (Utility.DAYNIGHT_MODE == -1) {
				holder.linearlayout.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
			} else {
				holder.linearlayout.setBackgroundResource(R.color.color_drgable_listview_bg);
			}

			// Positions inside the list bind a news row; the position equal to newsList.size() is
			// the trailing row.
			if (position < newsList.size() && newsList.size() > 0 && position >= 0) {
				NewsDataContext ndc = newsList.get(position);
				String newId = ndc.getId();
				holder.titleView.setText(ndc.getTitle());
				// Util.newsIds is created on first use. Titles whose id it contains are drawn in a
				// fixed gray, and the rest use the current mode's color state list.
				if (Util.newsIds == null) {
					Util.newsIds = new ArrayList<String>();
				}
				if (Util.newsIds.contains(newId)) {
					holder.titleView.setTextColor(0xff838383);
				} else {
					if(Utility.DAYNIGHT_MODE == -1){
						holder.titleView.setTextColor(yj_name_cs);
					}else{
						holder.titleView.setTextColor(name_cs);
					}
				}
				// 本条新闻的标题是一行字则显示三行summary 否则显示两行
				int line = holder.titleView.getLineCount();

				if (line < 2) {
					holder.summary.setMaxLines(3);
				} else {
					holder.summary.setMaxLines(2);
				}
				holder.newsTimeView.setText(ndc.getNewsTime());
				// Line breaks are removed so the summary flows within its max-lines limit.
				holder.summary.setText(ndc.getSummary().replace("\n", ""));
				holder.itemLayout.setVisibility(View.VISIBLE);
				holder.itemMoreView.setVisibility(View.GONE);
			} else {
				// The trailing row loads the next page.
				holder.itemLayout.setVisibility(View.GONE);
				// Drawing the "more" row is what triggers the next page load; the page counter
				// advances and a request is queued once per list size.
				if (moreRequestedSize != newsList.size()) {
					moreRequestedSize = newsList.size();
					// Example: with 20 items, the first draw of row 20 stores 20, moves curPage
					// from 1 to 2 and queues page 2. Redraws while the list still holds 20 items
					// do nothing.
					curPage++;
					moreBoo = true;
					showDialog(0);
					ActivityRequestContext contxt = SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_STOCK_NEWS,
							newsType, curPage);
					addRequestToRequestCache(contxt);
				}
			}

			return convertView;
		}

	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	/**
	 * Passes the raw ListView position to clickNewsItem, which interprets it.
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			clickNewsItem(position);
		}
	};

	@Override
	public void showError() {
		hideListView();
	}

	/**
	 * Treats positions as one-based: position p opens newsList entry p - 1, position size + 1
	 * requests the next page, and 0 or anything past size is ignored. With 20 items, position 5
	 * opens entry 4 and position 21 requests curPage + 1. Any exception raised while handling the
	 * tap is swallowed.
	 */
	@Override
	protected void clickNewsItem(int position) {
		try {
			if (position == newsList.size() + 1) {
				curPage++;
				moreBoo = true;
				showDialog(0);
				ActivityRequestContext contxt = SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_STOCK_NEWS,
						newsType, curPage);
				addRequestToRequestCache(contxt);
			} else {
				// The full id list and the zero-based index go to the content screen together with
				// the request for this item's text.
				idList.clear();
				for (NewsDataContext ndc : newsList) {
					idList.add(ndc.getId());
				}
				if (position > newsList.size() || position < 1) {
					return;
				}
				NewsDataContext ndc = newsList.get(position - 1);
				String newsId = ndc.getId();
				// An item without an id cannot be fetched, so the tap is dropped.
				if (newsId == null || "".equals(newsId)) {
					return;
				}
				ActivityRequestContext context = SystemRequestCommand.getNewsContentRequestContext(
						R.string.COMMAND_STOCK_NEWSCONTENT, newsId);
				context.setNewsIdList(idList);
				context.setNewsIndex(position - 1);
				moveNextActivity(NewsInfoContentActivity.class, context, Utility.IMAGE_MOVETYPE);
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Reloads page one like refresh, but without showing the loading dialog.
	 */
	@Override
	protected void reExcute() {
		curPage = 1;
		ActivityRequestContext contxt = SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_STOCK_NEWS,
				newsType, curPage);
		addRequestToRequestCache(contxt);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Clears moreBoo and rebinds the visible rows so title colors pick up the current
		// Util.newsIds and day/night mode.
		moreBoo = false;
		newsAdapter.notifyDataSetChanged();
		 
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.d("onNewIntent:", this.getClass().getSimpleName());
		// A new intent delivered to this existing instance reloads from page one.
		this.refresh();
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

	/**
	 * Sets the day-mode list and date-header backgrounds and a divider bitmap read from the raw
	 * divider resource; nightModeScene mirrors this with the yj_ resources.
	 */
	@Override
	public void dayModeScene() {
		super.dayModeScene();
		listView.setBackgroundResource(R.color.color_drgable_listview_bg);
		InputStream is = getResources().openRawResource(  
                              R.drawable.divider );   
		BitmapDrawable bmpDraw=   new BitmapDrawable(is);  
		listView.setDivider(bmpDraw);
		timeTitleTV.setBackgroundResource(R.color.color_drgable_listview_bg);
	}

	@Override
	public void nightModeScene() {
		super.nightModeScene();
		listView.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
		InputStream is = getResources().openRawResource(  
                              R.drawable.yj_divider );   
		BitmapDrawable bmpDraw=   new BitmapDrawable(is);  
		listView.setDivider(bmpDraw);
		timeTitleTV.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
	}

}

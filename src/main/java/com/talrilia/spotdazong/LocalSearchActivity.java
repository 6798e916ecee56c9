/*
 * Searches the local base-info list as the user types, and shows history when the box is empty.
 * setViewsProperty loads history from HistroySearchTool, copies it into searchList and binds
 * SearchAdapter, which reads searchList directly. The TextWatcher refills that same list and calls
 * notifyDataSetChanged. A row tap and the add button each go through eventHandlerProxy to the
 * local search handler with a parameter map. History is saved only by addHSearchList.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.LocalSearchFilter;
import com.talrilia.spotdazong.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.spotdazong.activity.basic.SystemSearchActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.entity.HistroySearchTool;
import com.talrilia.spotdazong.data.resolver.impl.LocalStockData;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地搜索：在本地期货基本信息表中按代码或名称查找，输入为空时显示搜索历史。
 * 每条记录是以逗号分隔的字符串，市场、代码、名称分别在 Utility.FUTURES_MARK_INDEX、
 * FUTURES_CODE_INDEX、FUTURES_NAME_INDEX。
 */
public class LocalSearchActivity extends SystemSearchActivity {

	private ListView listView;
	private SearchAdapter adapter;
	private EditText searchTextView;
	/** 当前显示的列表：搜索结果或搜索历史 */
	private List<String> searchList = new ArrayList<String>();
	/** 搜索历史，最近的在前 */
	private List<String> hSearchList = new ArrayList<String>();

	@Override
	public String setLayoutName() {
		return "search_layout";
	}

	@Override
	public String SetViewOnClickListener() {
		return "searchTextView,searchImage,searchCloseBtn,mybackBtn";
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getLocalSearchInterface();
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
		super.setViewsProperty();
		// hSearchList is replaced by what is read, and searchList gets its own copy of the
		// entries, so clearing searchList while filtering leaves history intact.
		hSearchList = HistroySearchTool.readHistroySearchData(this);
		searchList.clear();
		searchList.addAll(hSearchList);
		listView = (ListView) viewHashMapObj.get("searchListView");
		listView.setOnItemClickListener(itemClickListener);
		adapter = new SearchAdapter(this);
		listView.setAdapter(adapter);
		searchTextView = (EditText) viewHashMapObj.get("searchTextView");
		searchTextView.addTextChangedListener(searchWatcher);
	}

	/**
	 * 输入变化时重新过滤；空输入显示搜索历史
	 */
	private TextWatcher searchWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			searchList.clear();
			// Whitespace-only input counts as empty and shows history again.
			if (s.toString().trim().length() == 0) {
				searchList.addAll(hSearchList);
			} else {
				// searchList was cleared above and is handed to the filter to be filled from the
				// full stock list.
				LocalSearchFilter.filter(StockBaseInfoTableUtil.getStockList(), searchList, s);
			}
			// The adapter reads searchList live, so this one call redraws the rows.
			adapter.notifyDataSetChanged();
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View paramView, int position, long id) {
			// The handler gets the row position and id, this activity, the view map and the list
			// view in one map; failures are dropped silently.
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("position", position);
			param.put("id", id);
			param.put("activity", LocalSearchActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			param.put("adapterView", adapterView);
			try {
				eventHandlerProxy(paramView, "onClickSearchItem", param, getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};

	private View.OnClickListener addListener = new View.OnClickListener() {
		public void onClick(View v) {
			// 交给事件处理类的onClickAddStock方法处理，按钮的tag为LocalStockData
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", LocalSearchActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try {
				eventHandlerProxy(v, "onClickAddStock", param, getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Returns the list the adapter shows, not a copy, so a caller's change shows on the next
	 * redraw.
	 */
	public List<String> getSearchList() {
		return searchList;
	}

	/**
	 * 加入搜索历史并保存；已有的记录移到最前
	 */
	public void addHSearchList(String searchStr) {
		// Removing before inserting keeps each entry once: history [A, B, C] plus B becomes [B, A,
		// C], and then plus D becomes [D, B, A, C].
		hSearchList.remove(searchStr);
		hSearchList.add(0, searchStr);
		// Storage is rewritten on every call. The list on screen is not refreshed until the text
		// next changes.
		HistroySearchTool.saveHistroySearchData(this, hSearchList);
	}

	@Override
	public void clearData() {
	}

	@Override
	public void setViewProperty2() {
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

	private static String getField(String[] fields, int index) {
		// A record with too few fields gives an empty string: "1,AG" asked for index 2 returns "".
		// split drops trailing empty fields, so this also covers a record that ends in commas.
		return fields.length > index ? fields[index] : "";
	}

	private class SearchAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public SearchAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return searchList.size();
		}

		public Object getItem(int position) {
			return searchList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row view is inflated only when no recycled one is given; its holder keeps the two
			// child views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.searchitem, null);
				holder.textView = (TextView) convertView.findViewById(R.id.search_stockView);
				holder.imgButton = (ImageButton) convertView.findViewById(R.id.search_btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String[] stockInfo = searchList.get(position).split(",");
			String mark = getField(stockInfo, Utility.FUTURES_MARK_INDEX);
			String code = getField(stockInfo, Utility.FUTURES_CODE_INDEX);
			// Quotes and square brackets are stripped from the name before it is shown or saved.
			String name = getField(stockInfo, Utility.FUTURES_NAME_INDEX)
					.replace("\"", "").replace("[", "").replace("]", "");

			TextView textView = holder.textView;
			textView.setTextSize(Utility.fontSizeStockListviewStockName);
			textView.setMinimumHeight(Utility.heightStockListviewitem);
			textView.setPadding(20, 0, 0, 0);
			textView.setText(name + "  ( " + code + " )");

			// Every branch sets visibility, background, enabled state and tag, because a recycled
			// row keeps the last row's values.
			if (isHideAddBtn) {
				holder.imgButton.setVisibility(View.GONE);
			} else {
				// The saved entry is keyed like the chart screens key theirs: market plus code.
				LocalStockData sd = new LocalStockData();
				sd.setCode(code);
				sd.setMarket(mark);
				sd.setInnerCode(mark);
				sd.setName(name);
				// An entry already in shareStockRecent shows addsuccess with the button disabled,
				// so it is not offered for adding again.
				if (Utility.isHaveStock(sd.getMarketCode(), Utility.shareStockRecent)) {
					holder.imgButton.setBackgroundResource(R.drawable.addsuccess);
					holder.imgButton.setEnabled(false);
				} else {
					holder.imgButton.setBackgroundResource(R.drawable.add);
					holder.imgButton.setEnabled(true);
				}
				holder.imgButton.setVisibility(View.VISIBLE);
				holder.imgButton.setTag(sd);
				holder.imgButton.setOnClickListener(addListener);
			}
			return convertView;
		}
	}

	public final class ViewHolder {
		TextView textView;
		ImageButton imgButton;
	}
}

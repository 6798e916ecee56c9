/*
 * Shows stock search results in a list and forwards row taps and add-button taps by method name to
 * the search event handler from EventInterfaceFactory. setViewsProperty looks up searchListView
 * and attaches SearchAdapter. Callers fill the list through setSearchList or addSearchList and
 * flag an extra row with setIsHaveMore. The adapter reads searchList and isHaveMore directly. A
 * new intent clears this state and rebuilds the list wiring.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemSearchActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.resolver.impl.LocalStockData;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**搜索
 */
public class SearchActivity extends SystemSearchActivity {

	private ListView listView;
	private SearchAdapter adapter;
	private List<StockDataContext> searchList = new ArrayList<StockDataContext>();
	private boolean isHaveMore = false;

	@Override
	public String setLayoutName() {
		return "search_layout";
	}

	@Override
	public String SetViewOnClickListener() {
		return "searchTextView,searchImage,searchCloseBtn";
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getSearchInterface();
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
		// The list view comes from the view map by its layout id name. A fresh adapter is made on
		// every call, so onNewIntent can call this again after nulling both fields.
		listView = (ListView) viewHashMapObj.get("searchListView");
		listView.setOnItemClickListener(gridListener);
		adapter = new SearchAdapter(this);
		listView.setAdapter(adapter);
	}
	
	
	private AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> adapterView, View paramView,
				int position, long id) {
			// Taps are ignored while the keyboard is active. Otherwise the position, id, this
			// activity, the view map and the list view go under fixed keys to onClickSearchItem on
			// the handler.
			if (!isKeyboardActive()) {
				String methodName = "onClickSearchItem";
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("position", position);
				param.put("id", id);
				param.put("activity", SearchActivity.this);
				param.put("viewHashMapObj", viewHashMapObj);
				param.put("adapterView", adapterView);
				try {
					eventHandlerProxy(paramView, methodName, param,
							getEventHandlerInterface());
				} catch (Exception e) {
				}
			}
		}
	};
	
	
	private View.OnClickListener itemListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (!isKeyboardActive()) {
				// 交给事件处理类的onClickAddStock方法处理
				String methodName = "onClickAddStock";
				// Only the activity and view map go in the map. The clicked button is passed as
				// the view, and its tag holds the LocalStockData set in getView.
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("activity", SearchActivity.this);
				param.put("viewHashMapObj", viewHashMapObj);
				try {
					eventHandlerProxy(v, methodName, param,
							getEventHandlerInterface());
				} catch (Exception e) {
				}
			}
		}
	};

	
	public void setSearchList(List<StockDataContext> searchList) {
		// Keeps the caller's list reference rather than copying it, so later addSearchList calls
		// and the clear in onNewIntent act on that same list.
		this.searchList = searchList;
		adapter.notifyDataSetChanged();
	}

	public void addSearchList(List<StockDataContext> searchList) {
		// Appends a further page of results after the current ones.
		this.searchList.addAll(searchList);
		adapter.notifyDataSetChanged();
	}

	public void setIsHaveMore(boolean isHaveMore) {
		// Does not notify the adapter. The changed row count shows at the next setSearchList or
		// addSearchList refresh.
		this.isHaveMore = isHaveMore;
	}

	public List<StockDataContext> getSearchList() {
		return searchList;
	}

	@Override
	public void clearData() {

	}

	@Override
	public void setViewProperty2() {

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// When add buttons are shown, Back opens MyStockActivity and finishes this screen. The key
		// event still goes to super afterwards.
		if (isHideAddBtn && KeyEvent.KEYCODE_BACK == keyCode) {
			moveNextActivity(MyStockActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Resets paging and results before re-reading the new intent's bundle. setViewsProperty
		// then rebuilds the listener wiring and a new adapter over the emptied list.
		isHaveMore = false;
		listView = null;
		adapter = null;
		searchList.clear();
		getInitBundle(intent);
		setViewsProperty();
	}

	private class SearchAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public SearchAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Adds one row for the more-data entry. With 10 results and isHaveMore, there are 11
			// rows, and position 10 is that entry.
			return isHaveMore ? searchList.size() + 1 : searchList.size();
		}

		public Object getItem(int position) {
			// Valid only for result positions. getView calls it only outside the more-data row.
			return searchList.get(position);
		}

		public long getItemId(int position) {
			// Every row reports id 0, so the id given to onClickSearchItem is always 0 and
			// handlers must rely on position.
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches the row's views only for a new row. Recycled rows reuse the
			// holder from the tag, so every property set below must be set again on each call.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.searchitem, null);
				holder.textView = (TextView) convertView
						.findViewById(R.id.search_stockView);
				holder.imgButton = (ImageButton) convertView
						.findViewById(R.id.search_btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TextView textView = holder.textView;
			textView.setTextSize(Utility.fontSizeStockListviewStockName);
			textView.setMinimumHeight(Utility.heightStockListviewitem);
			textView.setPadding(20, 0, 0, 0);
			// The extra last row shows the more-data text with no add button.
			if (isHaveMore && position == searchList.size()) {
				textView.setText("更多数据");
				holder.imgButton.setVisibility(View.GONE);
			} else {	
				// Shows attribute 3 followed by attribute 2 in parentheses, for example "Name  (
				// 123 )".
				textView.setText(searchList.get(position).getAttributeByID(3)
						+ "" + "  ( "
						+ searchList.get(position).getAttributeByID(2)
						+ " )");
				if (isHideAddBtn) {
					StockDataContext sdc = (StockDataContext) getItem(position);
					String innerCode = sdc.getAttributeByID(1);
					String code = sdc.getAttributeByID(2);
					String name = sdc.getAttributeByID(3);
					// Search rows carry no exchange; the market is the inner code less the code.
					String exchange = innerCode != null && code != null ? innerCode.replace(code, "") : sdc.getAttributeByID(41);
					String marketCode = sdc.getAttributeByID(23);
					LocalStockData sd = new LocalStockData();
					sd.setCode(code);
					sd.setMarket(exchange);
					sd.setInnerCode(innerCode);
					sd.setName(name);
					// A stock already in shareStockRecent, matched by attribute 23, gets the
					// success icon and a disabled button. Other stocks get the add icon
					// re-enabled, which undoes state left on a recycled row.
					if (Utility
							.isHaveStock(marketCode, Utility.shareStockRecent)) {
						holder.imgButton.setBackgroundResource(R.drawable.addsuccess);
						holder.imgButton.setEnabled(false);
					} else {
						holder.imgButton
								.setBackgroundResource(R.drawable.add);
						holder.imgButton.setEnabled(true);
					}
					holder.imgButton.setVisibility(View.VISIBLE);
					// The tag carries the stock data that itemListener's handler receives with the
					// clicked view.
					holder.imgButton.setTag(sd);
					holder.imgButton.setOnClickListener(itemListener);
				} else {
					holder.imgButton.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	/**
	 * Per-row cache of the text view and add button, stored as the row view's tag.
	 */
	public final class ViewHolder {
		TextView textView;
		ImageButton imgButton;
	}
}

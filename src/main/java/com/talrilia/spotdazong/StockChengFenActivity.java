/*
 * Shows the constituent-stock list for the stock held in Utility's loginBlogStock fields, with
 * sortable columns, sideways column flinging and paged loading. setLayoutName and setViewsProperty
 * build the adapter, wire the header clicks and reset the static paging counters. Clicks, item
 * taps and flings are packed into parameter maps and sent by method name through eventHandlerProxy
 * to the constituent-stock event interface. Scroll and touch handlers record the visible window in
 * static fields, then a delayed task in setToast calls addStockRequest to fetch the next 30 rows
 * or refresh the rows around the window. The static list and counters persist across instances
 * until onDestroy and initListViewItem reset them.
 */
package com.talrilia.spotdazong;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.entity.ChangeStockTool;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.event.impl.StockChengFenImpl;
import com.talrilia.spotdazong.util.Util;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 成分股列表
 *
 */
public class StockChengFenActivity extends SystemMenuBasicActivity implements GestureDetector.OnGestureListener, View.OnTouchListener
{
	private RelativeLayout mContent, errorLayout, refreshBtn;

	public SlidableListView mSubList;

	public StockChengFenListAdapter subAdapter;

	/**
	 * Static backing list for the adapter, so it outlives any one activity instance;
	 * clearDataSource empties it on destroy, and showError checks it to decide whether the error
	 * view replaces the list.
	 */
	public static ArrayList<StockDataContext> subDataList = new ArrayList<StockDataContext>();

	private GestureDetector mGestureDetector;

	private Toast toast;

	// 当前滑动listview的top值
	private int listViewCurrenttop;

	/**
	 * Raw screen Y of the list's top and bottom edges, recomputed on each fling so onFling can
	 * ignore gestures that start outside the list.
	 */
	private int listViewCurrentbottom;

	/**
	 * Set by onScroll: true when the current drag is mostly horizontal, which is the only case in
	 * which onFling forwards to the handler.
	 */
	private boolean isFlingcolumn = false;

	private LinearLayout mNameBar;

	private TextView topText;

	/**
	 * Stays 0 until setViewsProperty finishes; the scroll-state and touch-up paths do nothing
	 * while it is not 1.
	 */
	public int flagStock = 0;

	/**
	 * Integer form of Utility.loginBlogStockInnerCode, used as the stock key in every paging
	 * request.
	 */
	public static int innerCode_;

	/**
	 * Next page number for addStockRequest; page n covers rows n*30 to n*30+30, so the first extra
	 * page (index 1) is rows 30 to 60.
	 */
	public static int index = 1;

	public static int totalItemCount = 30;

	/**
	 * Last values reported by onScroll: first visible position, visible row count and adapter row
	 * count.
	 */
	public static int firstItem = 0;

	public static boolean isListViewScrollStop = true;

	public static int ItemCount = 29;

	public static int totalCount = 0;

	/**
	 * Number of rows requested so far; a new page is fetched only when the adapter count equals
	 * this, meaning the previous page has arrived.
	 */
	public static int totalItemCountNow = 30;

	/**
	 * Last scroll state from onScrollStateChanged; -1 means no scroll has happened yet.
	 */
	public static int state = -1;

	public int isNeedFling = 0;

	/**
	 * Y of the last ACTION_DOWN, compared on ACTION_UP to tell a drag from a tap.
	 */
	private int touchy;

	/**
	 * Resets two base-class display flags and returns this layout name joined by a comma to the
	 * ones the base class supplies.
	 */
	public String setLayoutName()
	{
		isshowpmd = 0;
		isneedchangemenubg = true;
		return "stockchengfen_layout" + "," + super.setLayoutName();
	}

	/**
	 * Runs initColumn before the base setup so the column state is reset before any view is built.
	 * Integer.valueOf throws NumberFormatException if the stored inner code is not a whole number.
	 * initListViewItem must run because the paging counters are static and keep the previous
	 * visit's values.
	 */
	public void setViewsProperty()
	{
		StockChengFenImpl.initColumn();
		super.setViewsProperty();
		flagStock = 1;
		innerCode = Utility.loginBlogStockInnerCode;
		stockCode = Utility.loginBlogStockCode;
		stockName = Utility.loginBlogStockName;

		innerCode_ = Integer.valueOf(Utility.loginBlogStockInnerCode);

		setViewProperty();
		Utility.klActivityList.add(this);
		initListViewItem();
		topStockTextView.setVisibility(View.VISIBLE);
		topText = (TextView) viewHashMapObj.get("toptext");
		topText.setText(Utility.loginBlogStockName);
		topStockTextView.setText("成分股"); // topStockTextView赋值为成分股
		topText.setTextSize(14);
		topStockTextView.setTextSize(12);

		// Heights up to 380 use sizes 11 and 10, heights 381 to 499 use 12 and 10, and larger
		// screens keep 14 and 12.
		if (Utility.systemHeight <= 380)
		{
			topText.setTextSize(11);
			topStockTextView.setTextSize(10);
		} else if (Utility.systemHeight < 500 && Utility.systemHeight > 380)
		{
			topText.setTextSize(12);
			topStockTextView.setTextSize(10);
		}
		errorLayout = (RelativeLayout) viewHashMapObj.get("errorLayout");
		errorLayout.setVisibility(View.GONE);
		errorLayout.setOnClickListener(btnLintener);

		ChangeStockTool.cfBoo = true; // 成分股页面打开标志位
	}

	/**
	 * Needs viewHashMapObj to already hold "list", so it runs after super.setViewsProperty. The
	 * adapter wraps the shared static list, and the list view reports touches and scrolls back to
	 * this activity.
	 */
	private void setViewProperty()
	{
		mGestureDetector = new GestureDetector(this);
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		subAdapter = new StockChengFenListAdapter(this, subDataList);
		mSubList = (SlidableListView) viewHashMapObj.get("list");
		mSubList.setAdapter(subAdapter);
		subAdapter.setSlidableListView(mSubList);
		mSubList.setOnItemClickListener(subItemClickListener);
		mSubList.setOnTouchListener(this);
		mSubList.setOnScrollListener(listViewOnScrollListener);

		setSortListener();
		subAdapter.resetZdfSort();

	}

	/**
	 * Price and change-percent headers have their own handlers; every other header shares
	 * btnhsListener, and the tag set on each view tells the handler which column was clicked. Each
	 * arrow view is stored under "arrow" plus the column name so the handler can find it in
	 * viewHashMapObj.
	 */
	private void setSortListener()
	{
		// 现价
		subAdapter.price.setOnClickListener(btnpriceListener);
		viewHashMapObj.put("arrowprice", subAdapter.arrowprice);
		// 涨跌幅
		subAdapter.zdf.setOnClickListener(btnzdfListener);
		viewHashMapObj.put("arrowzdf", subAdapter.arrowzdf);
		// 涨跌
		subAdapter.zd.setTag("zd");
		subAdapter.zd.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowzd", subAdapter.arrowzd);
		// 换手
		subAdapter.hs.setTag("hs");
		subAdapter.hs.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowhs", subAdapter.arrowhs);
		// 成交量
		subAdapter.cjl.setTag("cjl");
		subAdapter.cjl.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowcjl", subAdapter.arrowcjl);
		// 成交额
		subAdapter.cje.setTag("cje");
		subAdapter.cje.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowcje", subAdapter.arrowcje);
		// 量比
		subAdapter.lb.setTag("lb");
		subAdapter.lb.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowlb", subAdapter.arrowlb);
		subAdapter.zhangs.setTag("zhangs");
		subAdapter.zhangs.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowzhangs", subAdapter.arrowzhangs);
		// 振幅
		subAdapter.zf.setTag("zf");
		subAdapter.zf.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowzf", subAdapter.arrowzf);
		// 昨收
		subAdapter.zuos.setTag("zuos");
		subAdapter.zuos.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowzuos", subAdapter.arrowzuos);

	}

	public String SetViewOnClickListener()
	{
		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException
	{
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getStockChengFenInterface();
	}

	@Override
	public boolean isRegisterReceiver()
	{
		return true;
	}

	@Override
	public boolean isNeedBindService()
	{
		return true;
	}

	@Override
	public boolean isMainActivity()
	{
		return false;
	}

	/**
	 * Each listener passes the activity and the view map to a named handler method; exceptions
	 * from the dispatch are caught here and not rethrown.
	 */
	private View.OnClickListener btnpriceListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			String methodName = "onClickPrice";
			HashMap param = new HashMap();
			param.put("activity", StockChengFenActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try
			{
				eventHandlerProxy(v, methodName, param, getEventHandlerInterface());
			} catch (Exception e)
			{
			}
		}
	};

	private View.OnClickListener btnzdfListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			String methodName = "onClickZdf";
			HashMap param = new HashMap();
			param.put("activity", StockChengFenActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try
			{
				eventHandlerProxy(v, methodName, param, getEventHandlerInterface());
			} catch (Exception e)
			{
			}
		}
	};

	private View.OnClickListener btnhsListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			String methodName = "onClickHs";
			HashMap param = new HashMap();
			param.put("activity", StockChengFenActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try
			{
				eventHandlerProxy(v, methodName, param, getEventHandlerInterface());
			} catch (Exception e)
			{
			}
		}
	};

	/**
	 * Passes the tapped position and the name bar, not the view map, to onSubItemClick.
	 */
	private AdapterView.OnItemClickListener subItemClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			String methodName = "onSubItemClick";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("position", position);
			param.put("activity", StockChengFenActivity.this);
			param.put("namebar", mNameBar);
			try
			{
				eventHandlerProxy(mSubList, methodName, param, getEventHandlerInterface());
			} catch (Exception e)
			{
			}
		}
	};

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		// Enables restart requests while the page is visible; onStop turns them off and cancels
		// any showing toast.
		setReStartRequestBoo(true);
		ChangeStockTool.getInstance().clearActivityList();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		setReStartRequestBoo(false);
		Util.toastCancel(toast);
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		boolean handled = false;
		// Converts the list's top from layout coordinates to raw screen Y by adding the system
		// height minus the screen height plus the fixed bar heights above the list.
		listViewCurrenttop = mSubList.getTop() + Utility.systemHeight - Utility.screenHeight + Utility.heightTabHostTopBlackBlank + Utility.heightTopbar
				+ Utility.heightTabHostNameBar;

		listViewCurrentbottom = mSubList.getBottom() + Utility.systemHeight - Utility.screenHeight + Utility.heightTabHostTopBlackBlank
				+ Utility.heightTopbar + Utility.heightTabHostNameBar;
		float e1RawY = e1.getRawY();
		// Mostly vertical flings and flings that start above or below the list are left to the
		// list's own scrolling.
		if (Math.abs(velocityX) < Math.abs(velocityY) || e1RawY < listViewCurrenttop || e1RawY > listViewCurrentbottom)
		{
			handled = false;
		} else if (isFlingcolumn)
		{
			String methodName = "onFling";
			HashMap param = new HashMap();
			param.put("velocityX", Float.toString(velocityX));
			param.put("velocityY", Float.toString(velocityY));
			param.put("viewHashMapObj", viewHashMapObj);
			param.put("activity", StockChengFenActivity.this);
			param.put("e2", e2);
			try
			{
				eventHandlerProxy(mSubList, methodName, param, getEventHandlerInterface());
			} catch (Exception e)
			{
			}
			handled = true;
		}

		return handled;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	private void setToast()
	{
		// Waits 10 ms so the scroll state has settled. A fling skips the request; it is made when
		// the fling ends and the state changes again. The position toast appears only when idle
		// and more than 3 rows are visible, for example rows 1 to 29 of the first page.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				final int firstindex = firstItem + 1;
				final int lastindex = firstItem + ItemCount;
				isListViewScrollStop = false;
				if (state != AbsListView.OnScrollListener.SCROLL_STATE_FLING)
				{
					addStockRequest();
					if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
					{
						if (lastindex - firstindex > 3)
						{
							toast.setText("总共" + Utility.StockAccount + "条  当前显示" + firstindex + "~" + lastindex + "条");
							toast.show();
						}
					}
					isListViewScrollStop = true;
				}
			}
		}, 10);
	}

	private void addStockRequest()
	{
		// Fetches a new page only when the last row is visible, at least one row exists and the
		// previous page has arrived. For example, with 30 rows loaded, firstItem 20 and ItemCount
		// 10, 30 <= 30 holds, so rows 30 to 60 are requested, totalItemCountNow becomes 60 and
		// index becomes 2.
		if (totalCount <= (firstItem + ItemCount) && totalCount > 0 && totalCount == totalItemCountNow)
		{
			showDialog(0);
			ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_CHENGFEN, innerCode_,
					StockChengFenImpl.requestSort, StockChengFenImpl.requestType, index * 30 + 0, index * 30 + 30);
			addRequestToRequestCache(request);
			totalItemCountNow = index * 30 + 30;
			index++;
		} else
		{
			// Otherwise refreshes the visible rows padded by 10 on each side; with firstItem 12
			// and ItemCount 8 on a 30-row list, the range is 2 to 30.
			ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_CHENGFEN, innerCode_,
					StockChengFenImpl.requestSort, StockChengFenImpl.requestType, setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem + ItemCount) + 1);
			request.setNeedRefresh(true);
			addRequestToRequestCache(request);
		}

	}

	private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener()
	{
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			// Only records the window; requests are triggered from the state change, the touch-up
			// path and the error-view click.
			firstItem = firstVisibleItem;
			ItemCount = visibleItemCount;
			totalCount = totalItemCount;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			state = scrollState;
			if (flagStock != 1)
			{
				return;
			}
			if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
			{
				// The loading dialog is shown only once the adapter has data, so the empty first
				// load does not show it here.
				if (!subAdapter.isDataNull)
				{
					showDialog(0);
				}
				setToast();
			}
		}
	};

	/**
	 * Extends the last visible position by 10 but not past the last requested row: with 30 rows,
	 * 15 gives 25 and 25 gives 29.
	 */
	public static int setLastRefreshItem(int lVisibleItem)
	{
		int index = (lVisibleItem < totalItemCountNow - 10) ? (lVisibleItem + 10) : (totalItemCountNow - 1);
		return index;
	}

	/**
	 * Moves the first visible position back by 10, stopping at 0: 15 gives 5 and 7 gives 0.
	 */
	public static int setFirstRefreshItem(int fVisibleItem)
	{
		int index = (fVisibleItem > 9) ? (fVisibleItem - 10) : 0;
		return index;
	}

	public static void initListViewItem()
	{
		totalCount = 0;
		firstItem = 0;
		ItemCount = 29;
		state = -1;
		totalItemCount = 30;
		totalItemCountNow = 30;
		index = 1;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// Gestures consumed by the detector stop here. Otherwise a vertical move of more than 5
		// pixels between down and up triggers a refresh request and the position toast. The event
		// then goes to the base class's onTouchEvent, bypassing this class's override.
		if (!mGestureDetector.onTouchEvent(event))
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				touchy = (int) event.getY();
			}
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				int touchy2 = (int) event.getY();
				if (flagStock == 1)
				{
					if (Math.abs(touchy - touchy2) > 5)
					{
						addStockRequest();
						setToast();
					}
				}
			}
			return super.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (mGestureDetector.onTouchEvent(event))
			return true;
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// 纵横比大于0.6（与横轴夹角约31度）时不视为横向滑动
		if ((Math.abs(distanceY)) / (Math.abs(distanceX)) > 0.6)
		{
			isFlingcolumn = false;
		} else
		{
			isFlingcolumn = true;
		}
		return false;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		StockChengFenImpl.initColumn();
		clearDataSource();
		ChangeStockTool.cfBoo = false; // 成分股页面打开标志位
	}

	/**
	 * Points the adapter at an empty list and notifies it before dropping the adapter reference,
	 * then empties the shared static list so the next visit starts with no rows.
	 */
	private void clearDataSource()
	{
		if (subAdapter != null)
		{
			ArrayList<StockDataContext> tempList = new ArrayList<StockDataContext>();
			subAdapter.setitems(tempList);
			subAdapter.notifyDataSetChanged();
			subAdapter = null;
		}
		if (subDataList.size() > 0)
		{
			subDataList.clear();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Clears the page-open flag before finishing; the key event is still passed to the base
		// class afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			ChangeStockTool.cfBoo = false; // 成分股页面打开标志位
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showListView()
	{
		mSubList.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

	/**
	 * Keeps already loaded rows on screen after a failed update and shows the error view only when
	 * there are no rows at all.
	 */
	public void showError()
	{
		if (subDataList.size() <= 0)
		{
			mSubList.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	View.OnClickListener btnLintener = new View.OnClickListener()
	{
		// Tapping the error view shows the loading dialog, re-enables restart requests and
		// schedules setToast, which requests rows again unless the list is flinging.
		public void onClick(View v)
		{
			showDialog(0);
			setReStartRequestBoo(true);
			setToast();
		}
	};

	public void showUpdateToast(boolean isSuccessBoo)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("成分股行情更新");
		if (isSuccessBoo)
		{
			sb.append("成功");
			sb.append(" ");
			sb.append(Util.getTimeStr());
		} else
		{
			sb.append("失败");
		}
		// Cancels the current toast first so the new text replaces it at once; a successful update
		// shows the time from Util.getTimeStr.
		Util.toastCancel(toast);
		toast.setText(sb.toString());
		toast.show();
	}
}

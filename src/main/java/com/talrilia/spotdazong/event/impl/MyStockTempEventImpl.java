/*
 * Loads the user's stock list from the server, merges it into the shared recent-stock list,
 * requests quotes for those stocks and shows them sorted by the column the user picked. Quote
 * replies arrive in onDataRefeshHandle, which stores them in MyStockTempActivity.mystockdatalist
 * and posts message 81, so msgHandler re-sorts them through changeRankingType. Column buttons set
 * the static sortType, show one arrow and call changeRankingType, which sorts with StockComparator
 * and flips the static requestType so the next click reverses the order. Sort state lives in
 * static fields, so all instances and the activity share it.
 */
package com.talrilia.spotdazong.event.impl;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrilia.spotdazong.MyStockEditActivity;
import com.talrilia.spotdazong.MyStockTempActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.entity.ZJHTool;
import com.talrilia.spotdazong.data.resolver.impl.LocalStockData;
import com.talrilia.spotdazong.data.resolver.impl.MyGoodsDataContext;
import com.talrilia.spotdazong.data.resolver.impl.MyGoodsManageDataContext;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.spotdazong.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MyStockTempEventImpl extends SystemMenuBasicEventImpl
{

	/**
	 * Message what-code that each column click sends to activity.mHandler before sorting.
	 */
	public static final int CLEAR_ADAPTER = 0;
	private ImageView arrowprice;
	private ImageView arrowzdf;
	private ImageView arrowhs;
	private ImageView arrowzd;
	private ImageView arrowcjl;
	private ImageView arrowcje;
	private ImageView arrowlb;
	private ImageView arrowzhangs;
	private ImageView arrowzf;
	private ImageView arrowzuos;
	/**
	 * Current sort column: -2 for the price button, -1 for the zdf button, 0 to 6 for the column
	 * chosen in onClickBtnhs; msgHandler reuses it to re-sort fresh data.
	 */
	public static int sortType;// 自选股点击排序

	/**
	 * True from a column click until the next message 81; while it is true, changeRankingType
	 * flips requestType after sorting.
	 */
	public static boolean isClick = false;

	/**
	 * One row per tab, but only row 0 exists, so currenttab must stay 0 whenever this array is
	 * read.
	 */
	public static int[][] mystockflag_zdf = { { 0, 1 } };
	public static int[][] MYSTOCKDEFAULTFLAG_ZDF = { { 0, 1 } }; // 默认
	/**
	 * Per tab, index 1 holds the column chosen in onClickBtnhs (0 to 7); five rows allow
	 * currenttab values 0 to 4.
	 */
	public static int[][] mystockflag = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 } };
	public static int[][] MYSTOCKDEFAULTFLAG = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 } }; // 默认

	/**
	 * Eight labels, as many as the column indices 0 to 7 that onClickBtnhs stores.
	 */
	public static String[] name = new String[] { "涨  跌", "换  手", "成交量", "成交额", "量  比", "涨  速", "震  幅", "昨  收" };
	public static String[] name_zdf = new String[] { "涨跌", "涨跌幅" };

	public static int currenttab = 0;
	/**
	 * Read by StockComparator during each sort and flipped after each click sort, so it holds the
	 * direction the next click will use.
	 */
	public static int requestType = 1;// 1正序 0反序

	public static int requestSort = 4;
	/**
	 * Set right after the server list is merged; the next COMMAND_LAYOUT_ZXG reply is then used
	 * only to drop unnamed stocks and request quotes again.
	 */
	private boolean synBoo = false;

	public static Button zdf;
	private Button hs;
	/**
	 * Bound to the looper of the thread that builds this object; message 81 re-sorts fresh quote
	 * data there, and each message closes dialog 0.
	 */
	private Handler msgHandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			try
			{
				switch (msg.what)
				{
				case 81:// 自选股数据已收到，重新排序显示
					// Cleared first so changeRankingType does not flip requestType itself; the
					// flip is done around the call below instead.
					isClick = false;
					// requestType was flipped after the last click sort; sort in the direction the arrow shows.
					requestType = (requestType == 1) ? 0 : 1;
					// Example: after a click with requestType 1 the list was sorted ascending and
					// requestType became 0; here it is set back to 1, the new data is sorted
					// ascending to match the arrow, and the finally block restores 0 even if the
					// sort throws.
					try {
						changeRankingType(sortType);
					} finally {
						requestType = (requestType == 1) ? 0 : 1;
					}
					break;
				}
				// An exception in the sort skips this close and is caught below.
				activity.closeDialog(0);
			}
			catch (Exception e)
			{
			}
			super.handleMessage(msg);
		}
	};
	MyStockTempActivity activity;
	public static Toast syntoast;

	/**
	 * Dispatches replies by requestID; view references are read again from viewHashMap on each
	 * call because the click handlers and msgHandler share the same fields.
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList, boolean isPageRequest){
		zdf = (Button) viewHashMap.get("zdf");
		hs = (Button) viewHashMap.get("hs");
		activity = (MyStockTempActivity) viewHashMap.get("activity");

		// A null list only closes the loading dialog; super is not called in that case.
		if (dataList == null)
		{
			this.activity.closeDialog(0);
		}
		else
		{
			if(requestID == R.string.COMMAND_GET_MYGOODS){
				// Only element 0 is read, so this reply's list must not be empty.
				MyGoodsDataContext myGoods = (MyGoodsDataContext) dataList.get(0);
				
				List<LocalStockData> myStock = myGoods.getMyStock();
				
				//如果个股可以取到，才进行提取首页的数据
				if(myStock!=null && myStock.size()!=0){
					 //1.加载在我的自选上添加界面
					 for (int i = 0; i < myStock.size(); i++) {
						 // Each server stock is merged into Utility.shareStockRecent first, so the
						 // quote request below covers that whole shared list.
						 Utility.addStockRecent(myStock.get(i), Utility.shareStockRecent, false);
					 }
					 //2.将中证汇的数据过滤掉
					 ZJHTool.filterZJHData(Utility.shareStockRecent);
					 
					 //3.请求本地的股票行情
					 if(requestID ==R.string.COMMAND_GET_MYGOODS){
						 // Marks the next quote reply as the cleanup pass handled in the
						 // COMMAND_LAYOUT_ZXG branch.
						 synBoo = true;
					 }
						ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
						// No refresh on this first request; the follow-up request sent once
						// unnamed stocks are dropped turns refresh on.
						request.setNeedRefresh(false);
						activity.addRequestToRequestCache(request);
				}else{
					// With an empty or missing server list the current shared list is requested
					// directly with refresh on, and no cleanup pass is marked.
					ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
					request.setNeedRefresh(true);
					activity.addRequestToRequestCache(request);
				}
				
			}else if(R.string.COMMAND_ADD_MYGOODS==requestID){
				// One toast is created on first use and reused, so each result replaces the text
				// of the same toast.
				if(syntoast==null){
					syntoast =Toast.makeText(activity, "", Toast.LENGTH_SHORT);
				}
				activity.closeDialog(1);
				MyGoodsManageDataContext mmdc = (MyGoodsManageDataContext) dataList.get(0);
				int add_State = mmdc.getState();
				String msg = mmdc.getMsg();
				LogUtils.d("mystocksyn", "add_State:"+add_State+" msg:"+msg);
				// State 1 means success, 0 asks the user to retry later, and any other state shows
				// the server's msg text.
				if(add_State == 1){
					syntoast.setText("自选股已成功同步到网站，网站刷新有延迟，5分钟后即可在网站上查看到同步的自选股");
					syntoast.show();
				}else if(add_State == 0){
					syntoast.setText("请稍候再试！");
					syntoast.show();
				}else{
					syntoast.setText(msg);
					syntoast.show();
				}
				// Cleared after every reply, whatever its state.
				Utility.isSyn = false;
			}
			// A plain if, not else-if, so the ID is checked again after the branches above; only a
			// quote reply matches.
			if (requestID == R.string.COMMAND_LAYOUT_ZXG){
				ArrayList<StockDataContext> tempList = (ArrayList<StockDataContext>) dataList;

				if (synBoo)
				{
					// 去掉名称为空的无效股票后重新请求行情
					for (int i = 0; i < tempList.size(); i++)
					{
						StockDataContext sdc = tempList.get(i);
						// Attribute 3 is read as the name and attribute 1 as the key in
						// Utility.shareStockRecent; rows whose name is null, empty or the text
						// "null" are removed from that list, while tempList keeps them.
						String stockName = sdc.getAttributeByID(3);
						String innerCode = sdc.getAttributeByID(1);
						if (stockName == null || "".equals(stockName) || "null".equals(stockName))
						{
							Utility.shareStockRecent.remove(innerCode);
						}
					}
					// The cleaned list is requested again with refresh on; returning here skips
					// both the display and super, so only the second reply is shown.
					ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
					request.setNeedRefresh(true);
					activity.addRequestToRequestCache(request);
					synBoo = false;
					return;
				}
				// The reply replaces the shared list that the adapter shows and that
				// changeRankingType sorts in place.
				MyStockTempActivity.mystockdatalist = tempList;
				LogUtils.d("自选股", "收到自选股!个数：[" + MyStockTempActivity.mystockdatalist.size()+ "]");
				 // Sorting is handed to msgHandler through message 81 instead of running inline.
				 Message m = new Message();
				 m.what = 81;
				msgHandler.sendMessage(m);
			}
			// Reached for every non-null reply except the cleanup pass, which returned above.
			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isPageRequest);
		}
	}
	
	
	/**
	 * Velocities arrive in param as strings and are parsed with Float.parseFloat, so a missing or
	 * non-numeric value throws.
	 */
	public void onFling(View view,HashMap<String , Object> param){
		float velocityX = Float.parseFloat((String)param.get("velocityX"));
		float velocityY = Float.parseFloat((String) param.get("velocityY"));
		HashMap<String , Object> viewHashMapObj = (HashMap<String, Object>)param.get("viewHashMapObj");
		
		arrowzdf = (ImageView)viewHashMapObj.get("arrowzdf");
		arrowhs = (ImageView)viewHashMapObj.get("arrowhs");
		arrowprice = (ImageView)viewHashMapObj.get("arrowprice");
		activity = (MyStockTempActivity)param.get("activity");
		// Only a mostly horizontal fling counts: leftward gives type 0 and rightward gives 1,
		// while vertical or zero-velocity flings do nothing. Example: X -800 and Y 200 give type
		// 0.
		if (velocityX < 0 && Math.abs(velocityX) > Math.abs(velocityY))
		{
			flingcolumn(0);
		}
		else if (velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY))
		{
			flingcolumn(1);
		}
	}
	
	/**
	 * Opens the detail screen for the tapped row; position is read from param as text and must
	 * index MyStockTempActivity.mystockdatalist.
	 */
	public void onItemClick(View viewCurrent, HashMap<String, Object> param)
	{
		activity = (MyStockTempActivity) param.get("activity");
		int position = Integer.valueOf(param.get("position").toString());
		String stockMark = "";

		// Attributes 1, 3 and 2 are read as inner code, name and stock code, then passed with an
		// empty stock mark to the time-content request.
		String innerCode = MyStockTempActivity.mystockdatalist.get(position).getAttributeByID(1);
		String name = MyStockTempActivity.mystockdatalist.get(position).getAttributeByID(3);
		String stockCode = MyStockTempActivity.mystockdatalist.get(position).getAttributeByID(2);
		activity.setRequestParams(stockMark);
		ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(
				activity.getRequestCommand(), innerCode, stockCode, name, stockMark);
		contxt.setNeedRefresh(true);

		// Both the target class and the command come from the activity, so this handler does not
		// fix which screen opens.
		activity.moveNextActivity(activity.getRequestClass(), contxt, Utility.DEFAULT_MOVETYEP);
	}
	
	/**
	 * Opens MyStockEditActivity and finishes this screen, so going back does not return here.
	 */
	public void onClickMystockedit(View view,HashMap<String ,Object>param){
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity)param.get("activity");
		activity.moveNextActivity(MyStockEditActivity.class, null, Utility.DEFAULT_MOVETYEP);
		activity.finish();
	}
	
	/**
	 * Same navigation as onClickMystockedit, bound to another button.
	 */
	public void onClickFirstbtn(View view , HashMap<String , Object>param){
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity)param.get("activity");
		activity.moveNextActivity(MyStockEditActivity.class, null, Utility.DEFAULT_MOVETYEP);
		activity.finish();
	}
	
	/**
	 * Sorts by the absolute value of attribute 0 through sortType -2; each arrow view is read
	 * again from viewHashMapObj before use.
	 */
	public void onClickBtnprice(View view,HashMap<String ,Object>param){
		HashMap<String , Object> viewHashMapObj = (HashMap<String, Object>)param.get("viewHashMapObj");
		activity = (MyStockTempActivity)viewHashMapObj.get("activity");
		// Asks the activity to clear its adapter before the sort.
		activity.mHandler.sendEmptyMessage(CLEAR_ADAPTER);
		this.arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		this.arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
		this.arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		this.arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		this.arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
		this.arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
		this.arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
		this.arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
		this.arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
		this.arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");

		// Only the price arrow stays visible, so a single column shows the sort direction.
		arrowprice.setVisibility(View.VISIBLE);
		arrowzd.setVisibility(View.INVISIBLE);
		arrowzdf.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowcjl.setVisibility(View.INVISIBLE);
		arrowcje.setVisibility(View.INVISIBLE);
		arrowlb.setVisibility(View.INVISIBLE);
		arrowzhangs.setVisibility(View.INVISIBLE);
		arrowzf.setVisibility(View.INVISIBLE);
		arrowzuos.setVisibility(View.INVISIBLE);

		sortType = -2;
		isClick = true;
		// Clearing isFirstRequest lets changeRankingType sort instead of keeping the server's
		// order.
		MyStockTempActivity.isFirstRequest = false;
		// The drawable shows the direction about to be used: 1 sorts ascending with arrow_grise, 0
		// sorts descending with arrow_rfall; changeRankingType then flips requestType for the next
		// click.
		if (requestType == 1)
		{
			arrowprice.setBackgroundResource(R.drawable.arrow_grise);
		}
		else
		{
			arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
		}
		changeRankingType(sortType);
	}
	
	/**
	 * Sorts by attribute 0 as signed values through sortType -1, with only the zdf arrow shown.
	 */
	public void onClickBtnzdf(View view,HashMap<String ,Object>param){
		HashMap<String , Object> viewHashMapObj = (HashMap<String, Object>)param.get("viewHashMapObj");
		activity = (MyStockTempActivity)viewHashMapObj.get("activity");
		activity.mHandler.sendEmptyMessage(CLEAR_ADAPTER);
		arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
		arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
		arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
		arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
		arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
		arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
		arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");
		
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzdf.setVisibility(View.VISIBLE);
		arrowzd.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowcjl.setVisibility(View.INVISIBLE);
		arrowcje.setVisibility(View.INVISIBLE);
		arrowlb.setVisibility(View.INVISIBLE);
		arrowzhangs.setVisibility(View.INVISIBLE);
		arrowzf.setVisibility(View.INVISIBLE);
		arrowzuos.setVisibility(View.INVISIBLE);

		int i = mystockflag_zdf[currenttab][1];

			// Unlike the price sort, -1 keeps signs, so -3.2 sorts before 1.5 in ascending order.
			sortType = -1;
			isClick = true;
		MyStockTempActivity.isFirstRequest = false;
		if (requestType == 1)
		{
			arrowzdf.setBackgroundResource(R.drawable.arrow_grise);
		}
		else
		{
			arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
		}
		changeRankingType(sortType);
	}
	
	/**
	 * Handles the columns named by the view's tag; the tag "zuos" returns without changing
	 * anything.
	 */
	public void onClickBtnhs(View view,HashMap<String ,Object>param){
		HashMap<String , Object> viewHashMapObj = (HashMap<String, Object>)param.get("viewHashMapObj");
		activity = (MyStockTempActivity)viewHashMapObj.get("activity");
		String viewObj = view.getTag().toString();
		if (!"zuos".equals(viewObj))
		{
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
			arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
			arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
			arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
			arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
			arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
			arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
			arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
			arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");
			
			arrowprice.setVisibility(View.INVISIBLE);
			arrowzdf.setVisibility(View.INVISIBLE);
			arrowzd.setVisibility(View.INVISIBLE);
			arrowhs.setVisibility(View.INVISIBLE);
			arrowcjl.setVisibility(View.INVISIBLE);
			arrowcje.setVisibility(View.INVISIBLE);
			arrowlb.setVisibility(View.INVISIBLE);
			arrowzhangs.setVisibility(View.INVISIBLE);
			arrowzf.setVisibility(View.INVISIBLE);
			arrowzuos.setVisibility(View.INVISIBLE);

			// Starts as the zd arrow; each branch below swaps in the arrow of its own column.
			ImageView tempArrow = arrowzd;

			// Each tag stores its column index for the current tab, and that index then becomes
			// sortType. Example: tag "cjl" stores 2, which StockComparator compares as volume
			// text.
			if ("zd".equals(viewObj))
			{
				mystockflag[currenttab][1] = 0;
				arrowzd.setVisibility(View.VISIBLE);
				tempArrow = arrowzd;
			}
			else if ("hs".equals(viewObj))
			{
				mystockflag[currenttab][1] = 1;
				arrowhs.setVisibility(View.VISIBLE);
				tempArrow = arrowhs;
			}
			else if ("cjl".equals(viewObj))
			{
				mystockflag[currenttab][1] = 2;
				arrowcjl.setVisibility(View.VISIBLE);
				tempArrow = arrowcjl;
			}
			else if ("cje".equals(viewObj))
			{
				mystockflag[currenttab][1] = 3;
				arrowcje.setVisibility(View.VISIBLE);
				tempArrow = arrowcje;
			}
			else if ("lb".equals(viewObj))
			{
				mystockflag[currenttab][1] = 4;
				arrowlb.setVisibility(View.VISIBLE);
				tempArrow = arrowlb;
			}
			else if ("zhangs".equals(viewObj))
			{
				mystockflag[currenttab][1] = 5;
				arrowzhangs.setVisibility(View.VISIBLE);
				tempArrow = arrowzhangs;
			}
			else if ("zf".equals(viewObj))
			{
				mystockflag[currenttab][1] = 6;
				arrowzf.setVisibility(View.VISIBLE);
				tempArrow = arrowzf;
			}
			else if ("zuos".equals(viewObj))
			{
				mystockflag[currenttab][1] = 7;
			}

			// Index 7 triggers no sort; any other index clears the adapter, sets the arrow
			// drawable and sorts with itself as sortType.
			int btnid = mystockflag[currenttab][1];
			if (btnid != 7)
			{
				activity.mHandler.sendEmptyMessage(CLEAR_ADAPTER);

				sortType = btnid;
				isClick = true;
				MyStockTempActivity.isFirstRequest = false;
				if (requestType == 1)
				{
					tempArrow.setBackgroundResource(R.drawable.arrow_grise);
				}
				else
				{
					tempArrow.setBackgroundResource(R.drawable.arrow_rfall);
				}
				changeRankingType(btnid);
			}
		}
	}

	/**
	 * Clears the adapter, sorts the shared list in place unless this is the first request, shows
	 * it, and after a click flips requestType. Example: requestType 1 sorts ascending, then
	 * becomes 0 so the next click sorts descending.
	 */
	public void changeRankingType(int sortType)
	{
		// An empty list is set and shown first, so the view is cleared before the sorted list
		// replaces it.
		if (activity.mystockadapter != null)
		{
			ArrayList<StockDataContext> tempList = new ArrayList<StockDataContext>();
			activity.mystockadapter.setitems(tempList);
			activity.mystockadapter.notifyDataSetChanged();
		}
		// While isFirstRequest is true the server's order is kept.
		if (!MyStockTempActivity.isFirstRequest)
		{
			Collections.sort(MyStockTempActivity.mystockdatalist, new StockComparator(sortType));
		}
		onMyDataRefesh();
		// Only click sorts flip the direction; the re-sort from message 81 runs with isClick
		// false.
		if (isClick)
		{
			if (requestType == 0)
			{
				requestType = 1;
			}
			else
			{
				requestType = 0;
			}
		}

	}

	/**
	 * Hands the shared list itself to the adapter, so later in-place sorts change what it holds.
	 */
	private void onMyDataRefesh()
	{
		activity.mystockadapter.setitems(MyStockTempActivity.mystockdatalist);
		activity.mystockadapter.notifyDataSetChanged();
	}

	private boolean isNum(String str)
	{
		// Accepts an optional sign, then digits with an optional fraction or a bare fraction such
		// as ".5"; because every digit group is optional as a whole, an empty string also matches.
		return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
	}

	/**
	 * Compares rows for Collections.sort. Equal values give 0 in both ascending and descending
	 * order.
	 */
	class StockComparator implements Comparator<StockDataContext>
	{
		/**
		 * Fixed for one sort; the direction still comes from the shared requestType, read at
		 * compare time.
		 */
		private int sortType;

		StockComparator(int type)
		{
			this.sortType = type;
		}

		/**
		 * Returns the order of two rows for the current sortType, comparing text with units for
		 * types 2 and 3 and floats for the rest.
		 */
		@Override
		public int compare(StockDataContext stockCox1, StockDataContext stockCox2)
		{
			int result = 0;
			String data1 = null;
			String data2 = null;
			// Sort types 2 and 3 compare the volume (attribute 16) and the amount (attribute 36) as
			// text that may end in 万 or 亿; an amount the row does not carry counts as empty. The
			// other types compare attribute 0 as a float.
			if (sortType == 2 || sortType == 3)
			{
				switch (sortType)
				{
				case 2:
					data1 = stockCox1.getAttributeByID(16);
					data2 = stockCox2.getAttributeByID(16);
					break;

				case 3:
					data1 = CommonUtils.getStr(stockCox1.getAttributeByID(36));
					data2 = CommonUtils.getStr(stockCox2.getAttributeByID(36));
					break;

				default:
					break;
				}
				result = calculateCj(data1, data2, requestType);
			}
			else
			{
				// An empty attribute 0 counts as 0, while other non-numeric text makes
				// Float.parseFloat throw out of Collections.sort.
				String str1 = stockCox1.getAttributeByID(0);
				String str2 = stockCox2.getAttributeByID(0);
				float f1 = 0;
				float f2 = 0;
				if (!"".equals(str1))
					f1 = Float.parseFloat(str1);
				if (!"".equals(str2))
					f2 = Float.parseFloat(str2);

				// The price button's type compares magnitudes, so -4.1 and 4.1 are equal and -5
				// sorts after 3 in ascending order.
				if (sortType == -2)
				{
					f1 = Math.abs(f1);
					f2 = Math.abs(f2);
				}
				// A requestType other than 0 or 1 leaves result at 0, so every pair compares
				// equal.
				if (requestType == 1)
				{
					result = Float.compare(f1, f2);
				}
				else if (requestType == 0)
				{
					result = Float.compare(f2, f1);
				}
			}
			return result;
		}

		/**
		 * data1在data2之前，return -1 data1在data2之后，return 1
		 */
		private int calculateCj(String data1, String data2, int requestTypeMy)
		{
			int result = 0;
			if ("".equals(data1) && !"".equals(data2))
			{
				if (requestTypeMy == 1)
				{
					result = -1;// 如果前面的数值为空，后面有值，则正序将数值为空的数据放到前面
				}
				else
				{
					result = 1;// 如果前面的数值为空，后面有值，则倒序将数值为空的数据放到末尾
				}
			}
			else if ("".equals(data1) && "".equals(data2))
			{
				result = 0;// 如果前面数值为空，后面的数值也为空，直接返回
			}
			else if (!"".equals(data1) && "".equals(data2))
			{
				if (requestTypeMy == 1)
				{
					result = 1;// 如果前面数值有值，后面的数值为空，则正序将后面为空的数值放到前面
				}
				else
				{
					result = -1;// 如果前面数值有值，后面的数值为空，则倒序将后面为空的数值放到末尾
				}
			}
			else
			{
				// Both values are non-empty here, so taking the last character stays in range.
				String lastChar1 = data1.substring(data1.length() - 1);
				String lastChar2 = data2.substring(data2.length() - 1);
				if ("万".equals(lastChar1) && "亿".equals(lastChar2))
				{
					if (requestTypeMy == 1)
					{
						result = -1;// 如果data1是万，data2是亿，正向则data1小
					}
					else
					{
						result = 1;// 如果data1是万，data2是亿，反向则data2在前
					}
				}
				else if ("亿".equals(lastChar1) && "万".equals(lastChar2))
				{
					if (requestTypeMy == 1)
					{
						result = 1;// 如果data1是亿，data2是万，正向则data1大
					}
					else
					{
						result = -1;// 如果data1是亿，data2是万，反向则data1小，data2大
					}
				}
				else if ("万".equals(lastChar1) && "万".equals(lastChar2))
				{
					// Example: "850.2万" and "12.3万" lose the unit and compare as 850.2 and 12.3,
					// giving 1 in ascending order.
					String temp1 = data1.substring(0, data1.length() - 1);
					String temp2 = data2.substring(0, data2.length() - 1);
					result = handleChinese(temp1, temp2, requestTypeMy);
				}
				else if ("亿".equals(lastChar1) && "亿".equals(lastChar2))
				{
					String temp1 = data1.substring(0, data1.length() - 1);
					String temp2 = data2.substring(0, data2.length() - 1);
					result = handleChinese(temp1, temp2, requestTypeMy);
				}
				else if (isNum(data1) && "万".equals(lastChar2))
				{
					if (requestTypeMy == 1)
					{
						result = -1;
					}
					else
					{
						result = 1;
					}
				}
				else if (isNum(lastChar1) && "亿".equals(lastChar2))
				{
					if (requestTypeMy == 1)
					{
						result = -1;
					}
					else
					{
						result = 1;
					}
				}
				else if ("万".equals(lastChar1) && isNum(lastChar2))
				{
					if (requestTypeMy == 1)
					{
						result = 1;
					}
					else
					{
						result = -1;
					}
				}
				else if ("亿".equals(lastChar1) && isNum(lastChar2))
				{
					if (requestTypeMy == 1)
					{
						result = 1;
					}
					else
					{
						result = -1;
					}
				}
				else
				{
					// Neither value carries a unit here, so both must parse as floats or
					// Float.valueOf throws.
					result = handleChinese(data1, data2, requestTypeMy);
				}
			}
			return result;
		}

		/**
		 * Parses both strings as floats and compares them in the direction of the shared
		 * requestType field: 1 ascending, 0 descending, and any other value gives 0.
		 */
		private int handleChinese(String data1, String data2, int reuqestType)
		{
			int result;
			float f1 = Float.valueOf(data1).floatValue();
			float f2 = Float.valueOf(data2).floatValue();
			if (requestType == 1)
			{
				result = Float.compare(f1, f2);
			}
			else if (requestType == 0)
			{
				result = Float.compare(f2, f1);
			}
			else
			{
				result = 0;
			}
			return result;
		}
	}

	private void flingcolumn(int type)
	{
	}

	/**
	 * Restores the first tab's defaults: ascending order, zdf flag 1, column 0 and requestSort 0.
	 */
	public static void initColumn()
	{
		MyStockTempEventImpl.mystockflag_zdf[0][1] = 1;
		MyStockTempEventImpl.mystockflag[0][1] = 0;
		MyStockTempEventImpl.requestType = 1;
		MyStockTempEventImpl.requestSort = 0;
	}

	private void setArrow()
	{
		this.arrowzdf.setVisibility(View.INVISIBLE);
		this.arrowprice.setVisibility(View.INVISIBLE);
		this.arrowhs.setVisibility(View.INVISIBLE);
		if (requestSort == 4)
		{
			this.arrowprice.setVisibility(View.VISIBLE);
			if (requestType == 1)
			{
				this.arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
			}
			else
			{
				this.arrowprice.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
		else if (requestSort == 15)
		{
			this.arrowzdf.setVisibility(View.VISIBLE);
			if (requestType == 1)
			{
				this.arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
			}
			else
			{
				this.arrowzdf.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
		else if ((requestSort == 14 && mystockflag[currenttab][1] == 0)
				|| (requestSort == 25 && mystockflag[currenttab][1] == 1)
				|| (requestSort == 5 && mystockflag[currenttab][1] == 2)
				|| (requestSort == 6 && mystockflag[currenttab][1] == 3)
				|| (requestSort == 21 && mystockflag[currenttab][1] == 4)
				|| (requestSort == 16 && mystockflag[currenttab][1] == 5)
				|| (requestSort == 17 && mystockflag[currenttab][1] == 6))
		{
			this.arrowhs.setVisibility(View.VISIBLE);
			if (requestType == 1)
			{
				this.arrowhs.setBackgroundResource(R.drawable.arrow_rfall);
			}
			else
			{
				this.arrowhs.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}
	
	
}

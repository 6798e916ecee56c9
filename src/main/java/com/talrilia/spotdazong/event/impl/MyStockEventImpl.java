/*
 * Handles the watchlist screen: turning server replies into list rows, sorting by a column,
 * opening a stock's detail screen and moving to the edit screen. A watchlist fetch fills
 * Utility.shareStockRecent and queues a multi-snapshot quote request. The first quote reply after
 * that sync drops nameless stocks and asks again, while later replies become
 * MyStockActivity.mystockdatalist and reach the adapter through msgHandler message 81. Each sort
 * button sets the static requestSort, then changeRankingType flips requestType, empties the list
 * and queues a sorted request. The sort buttons read the activity field without setting it, so
 * onDataRefeshHandle, onFling or onItemClick must have run first.
 */
package com.talrilia.spotdazong.event.impl;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrilia.spotdazong.MyStockActivity;
import com.talrilia.spotdazong.MyStockEditActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.ZJHTool;
import com.talrilia.spotdazong.data.resolver.impl.LocalStockData;
import com.talrilia.spotdazong.data.resolver.impl.MyGoodsDataContext;
import com.talrilia.spotdazong.data.resolver.impl.MyGoodsManageDataContext;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自选股事件处理实现类
 */
public class MyStockEventImpl {

	/**
	 *  展示最新涨跌幅的布局按钮
	 */
	public static Button zdf;
	
	/**
	 * 展示最新的换手的布局按钮
	 */
	private Button hs;
	
	/**
	 * 指向自选股Activity的上下文
	 */
	MyStockActivity activity;
	
	/**
	 * 布局文件中的涨跌幅，最新，换手箭头
	 */
	private ImageView  arrowzdf, arrowhs,arrowprice;
	
	/**
	 * 存储涨跌幅展示列标示的数组
	 */
	public static int mystockflag_zdf[][] = { { 0, 1} };
	
	/**
	 * 记录是否已同步
	 */
	private boolean synBoo = false;
	
	/**
	 * 恢复涨跌幅展示列标示默认值的数组
	 */
	public static int MYSTOCKDEFAULTFLAG_ZDF[][] = { { 0, 1 } };
	
	/**
	 * 自选股同步结果提示
	 */
	public static Toast syntoast;
	
	/**
	 * 记录最新列表标示的数组
	 */
	public static int mystockflag[][] = { { 0, 0 }, { 1, 0 }, { 2, 0 },
		{ 3, 0 }, { 4, 0 } };

	

	/**
	 * 恢复最新列表标示默认值的数组
	 */
	public static int MYSTOCKDEFAULTFLAG[][] = { { 0, 0 }, { 1, 0 }, { 2, 0 },
		{ 3, 0 }, { 4, 0 } };
	/**
	 * 名称列表
	 */
	public static String name[] = { "涨  跌", "换  手", "成交量", "成交额", "量  比",
		"涨  速", "震  幅", "昨  收" };

	/**
	 * 名称列表
	 */
	public static String name_zdf[] = { "涨跌", "涨跌幅" };
	
	/**
	 * 当前打开的项
	 */
	public static int currenttab = 0;

	/**
	 * 涨跌等Button的升降序状态
	 */
	public static int requestType = 1;

	/**
	 * 涨跌等Button的按照指标排序 4为最新 5为成交量 6为成交额 14为涨跌 15为涨跌幅 16为涨速 17为振幅 21为量比
	 * 25为换手
	 */
	public static int requestSort = 4;
	
	/**
	 * 使用Handle处理不同请求的数据
	 */
	private Handler msgHandler = new Handler() {
		// Only message 81 touches the adapter, but closeDialog(0) runs for every message; any
		// exception is dropped, so a failed refresh leaves the old rows and skips the dialog
		// close.
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {

					case 81:
						// The static list was assigned in onDataRefeshHandle just before the
						// message was sent, so the adapter picks up the latest quote reply on this
						// handler's thread.
						activity.mystockadapter.setitems(MyStockActivity.mystockdatalist);
						activity.mystockadapter.notifyDataSetChanged();
						break;
					
				} // end switch
				activity.closeDialog(0);
			} // end try
			catch (Exception e) {
				// 刷新失败时忽略
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * 事件数据刷新通用方法
	 * 
	 * @param viewHashMap
	 *            Activity布局界面的实例对象
	 * @param requestID
	 *            业务命令ID
	 * @param state
	 *            业务请求返回的状态
	 * @param dataList
	 *            业务请求返回的数据列表
	 * @param isRefresh
	 *            是否刷新
	 */
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList,
			boolean isRefresh) {
		// The views and the activity are read from fixed keys of the map supplied by the screen.
		zdf = (Button) viewHashMap.get("zdf");
		hs = (Button) viewHashMap.get("hs");

		activity = (MyStockActivity) viewHashMap.get("activity");
		//listview相关对象
		HashMap<String, Object> listViewHashMap = activity.listViewHashMap;
		//添加对象
		if (dataList == null) {
			// A null reply carries nothing to apply, so only the progress dialog is closed.
			activity.closeDialog(0);// 关闭进度条
		} 
		else {
			// A watchlist fetch reply holds a MyGoodsDataContext as its first element.
			if (requestID == R.string.COMMAND_GET_MYGOODS) {
				//自选股缓存对象
				MyGoodsDataContext myGoods = (MyGoodsDataContext) dataList.get(0);
				List<LocalStockData> myStock = myGoods.getMyStock();
				// With no saved stocks, quotes are still requested for whatever is already in
				// shareStockRecent, with sort 0 and order 1, and synBoo is left as it was, so no
				// name filtering follows.
				if(myStock == null||myStock.size() == 0){
					
					ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, 
							Utility.getStockRecent(Utility.shareStockRecent), 0 , 1);
					request.setNeedRefresh(true);
					activity.addRequestToRequestCache(request);
					activity.closeDialog(0);
					
				}
				else {
					// Each saved stock is merged into the shared recent-stock store before ZJHTool
					// filters that store.
					for (int i = 0; i < myStock.size(); i++) {
						Utility.addStockRecent(myStock.get(i), Utility.shareStockRecent, false);
					}
					ZJHTool.filterZJHData(Utility.shareStockRecent);
					
					if(requestID == R.string.COMMAND_GET_MYGOODS){	
						// Marks that the next quote reply is the first one after a sync and must
						// be filtered for nameless stocks.
						synBoo = true;
					}
					//自选股新请求
					ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, 
							Utility.getStockRecent(Utility.shareStockRecent), 0 , 1);
					// This first request does not force a refresh; the filtered re-request sent
					// later does.
					request.setNeedRefresh(false);
					activity.addRequestToRequestCache(request);
				}
				
			}
			else if(R.string.COMMAND_ADD_MYGOODS == requestID){
				// One toast is created lazily and reused, so repeated sync results replace its
				// text instead of stacking new toasts.
				if(syntoast == null){
					syntoast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
				}
				activity.closeDialog(1);
				
				MyGoodsManageDataContext mmdc = (MyGoodsManageDataContext) dataList.get(0);
				
				int add_State = mmdc.getState();
				String msg = mmdc.getMsg();
				
				LogUtils.d("mystocksyn", "add_State:"+add_State+" msg:"+msg);
				
				// State 1 reports success, state 0 asks the user to retry, and any other state
				// shows the server's message. Utility.isSyn is cleared whatever the state.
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
				Utility.isSyn = false; 
		}
			// This is a separate check rather than an else branch, but a reply has one requestID,
			// so at most one branch applies.
			if (requestID == R.string.COMMAND_LAYOUT_ZXG) {
				//添加对象
				ArrayList<StockDataContext> tempList = (ArrayList<StockDataContext>) dataList;
				
				// After a sync, each row whose name (attribute 3) is null, empty or the text
				// "null" has its inner code (attribute 1) removed from shareStockRecent. The reply
				// is then discarded and re-requested, so 5 synced stocks with one nameless yield a
				// request for 4. Clearing synBoo lets the next reply be shown.
				if(synBoo){
					// 去掉行情中无名称的自选股后重新请求
					for (int i = 0; i < tempList.size(); i++) {
						StockDataContext sdc = tempList.get(i);
						String stockName = sdc.getAttributeByID(3);
						String innerCode = sdc.getAttributeByID(1);
						if(stockName == null || "".equals(stockName) || "null".equals(stockName)){
							Utility.shareStockRecent.remove(innerCode);
						}
					}
					ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, 
							Utility.getStockRecent(Utility.shareStockRecent), 0 , 1);
					request.setNeedRefresh(true);
					activity.addRequestToRequestCache(request);
					synBoo = false;
					return;
				}
				
				// Normal path: the reply becomes the shared list and message 81 hands it to the
				// adapter.
				MyStockActivity.mystockdatalist = tempList;
				LogUtils.d("自选股", "收到自选股!个数：[" + MyStockActivity.mystockdatalist.size() + "]");
				Message m = new Message();
				m.what = 81;
				msgHandler.sendMessage(m);
			}
		}
	}

	

	


	/**
	 * 自选股列表实现选中相关指标的升降序请求的flingcolumn方法
	 */
	public void onFling(View view, HashMap<String, Object> param) {

		// The velocities arrive as strings in the map and must parse as floats.
		float velocityX = Float.parseFloat((String) param.get("velocityX"));// 获取水平方向的速度
		float velocityY = Float.parseFloat((String) param.get("velocityY"));// 获取垂直方向的速度
		HashMap<String, Object> viewHashMapObj = (HashMap) param
				.get("viewHashMapObj");

		arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		activity = (MyStockActivity) param.get("activity");
		int type = 0;
			// 左移
			if (velocityX < 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
				// Only a mostly horizontal fling counts: negative velocityX means left (type 0),
				// positive means right (type 1). Equal magnitudes or a vertical fling do nothing.
				type = 0;
				flingcolumn(type);
			}
			// 右移
			else if (velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
				type = 1;
				flingcolumn(type);
			}


	}

	/**
	 * 点击自选股列表项处理
	 */
	public void onItemClick(View viewCurrent, HashMap<String, Object> param) {

		activity = (MyStockActivity) param.get("activity");
		// The position is parsed from its string form and indexes the shared list.
		int position = Integer.valueOf(param.get("position").toString());

		String requestClass = "";
		
		//取出对应数据：1为内码，3为名称，2为代码
		String innerCode = MyStockActivity.mystockdatalist.get(position)
				.getAttributeByID(1);
		String name = MyStockActivity.mystockdatalist.get(position)
				.getAttributeByID(3);
		String stockCode = MyStockActivity.mystockdatalist.get(position)
				.getAttributeByID(2);
		
		// The empty request class is passed both to the activity and to the detail request built
		// below.
		activity.setRequestParams(requestClass);
		// 跳转请求
		ActivityRequestContext contxt = SystemRequestCommand
				.getTimeContentRequestContext(activity.getRequestCommand(),
						innerCode, stockCode, name, requestClass);
		// The detail screen is forced to reload its data.
		contxt.setNeedRefresh(true);
		activity.moveNextActivity(activity.getRequestClass(),
				contxt, Utility.DEFAULT_MOVETYEP);

	}

	/**
	 * 自选股编辑点击事件实现
	 */
	public void onClickMystockedit(View view, HashMap<String, Object> param) {
		// Cast to the base menu activity, so the handler works from any such screen; the current
		// screen is finished after the editor is launched.
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) param
				.get("activity");
		activity.moveNextActivity(MyStockEditActivity.class, null,
				Utility.DEFAULT_MOVETYEP);

		activity.finish();

	}

	/**
	 * 进行最新列表的请求排序业务请求
	 */
	public void onClickBtnprice(View view, HashMap<String, Object> param) {
		HashMap<String, Object> viewHashMapObj = (HashMap) param
				.get("viewHashMapObj");
		
		arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		arrowzdf.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		// Code 4 sorts by latest price. The other two arrows are hidden first, so only the price
		// arrow is shown.
		requestSort = 4;
		
		activity.showDialog(0);

		// changeRankingType flips requestType before the arrow is drawn, so the arrow shows the
		// new order: a requestType of 1 before the click becomes 0 and draws arrow_grise.
		changeRankingType();
		arrowprice.setVisibility(View.VISIBLE);
		if (requestType == 1) {
			arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
		} else {
			arrowprice.setBackgroundResource(R.drawable.arrow_grise);
		}
		
	}

	/**
	 * 进行涨跌幅列表请求排序业务请求
	 */
	public void onClickBtnzdf(View view, HashMap<String, Object> param) {

		HashMap<String, Object> viewHashMapObj = (HashMap) param
				.get("viewHashMapObj");
		arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		arrowprice.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		// Row currenttab of mystockflag_zdf picks change (flag 0, code 14) or change percent (any
		// other flag, code 15); the default {0, 1} gives 15. The array has one row, so currenttab
		// must be 0 here.
		int btnid = MyStockEventImpl.mystockflag_zdf[MyStockEventImpl.currenttab][1];

		if (btnid == 0)
			requestSort = 14;
		else
			requestSort = 15;
		
		activity.showDialog(0);
		

		changeRankingType();
		
		arrowzdf.setVisibility(View.VISIBLE);
		if (requestType == 1) {
			arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
		} else {
			arrowzdf.setBackgroundResource(R.drawable.arrow_grise);
		}	

	}

	/**
	 * 进行各项请求业务排序业务请求
	 */
	public void onClickBtnhs(View view, HashMap<String, Object> param) {
		HashMap<String, Object> viewHashMapObj = (HashMap) param
				.get("viewHashMapObj");
		arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		// The selected column 0 to 6 maps to a sort code in the order of the name array: change
		// 14, turnover 25, volume 5, amount 6, volume ratio 21, speed 16, amplitude 17. The
		// default column 0 gives 14.
		int btnid = MyStockEventImpl.mystockflag[MyStockEventImpl.currenttab][1];
		

			switch (btnid) {
			case 0:
					requestSort = 14;
				break;

			case 1:
					requestSort = 25;
				break;

			case 2:
					requestSort = 5;
				break;

			case 3:
					requestSort = 6;
				break;

			case 4:
					requestSort = 21;
				break;

			case 5:
					requestSort = 16;
				break;
			case 6:
					requestSort = 17;
				break;	
			} // end switch

		// Column 7 (previous close) sends no request and leaves the arrows alone. A value above 7
		// keeps the previous requestSort but still sends.
		if (btnid != 7) {
			arrowhs.setVisibility(View.VISIBLE);
			
			activity.showDialog(0);
			changeRankingType();
			
			arrowzdf.setVisibility(View.INVISIBLE);
			arrowprice.setVisibility(View.INVISIBLE);
			if (requestType == 1) {
				arrowhs.setBackgroundResource(R.drawable.arrow_rfall);
			} else {
				arrowhs.setBackgroundResource(R.drawable.arrow_grise);
			}

		}

	}

	

	/**
	 * 排序方式切换
	 */
	public void changeRankingType() {

		/* 切换requestType */
		if (requestType == 0) {
			// A requestType of 0 becomes 1, and any other value becomes 0.
			requestType = 1;

		} else {
			requestType = 0;
		}
		
		
		// Removing the list from itself empties the shared list in place, and the adapter holds
		// that same list; the list must not be null.
		MyStockActivity.mystockdatalist.removeAll(MyStockActivity.mystockdatalist);

		
		LogUtils.d("自选股","更换排行依据,发送自选股行情请求...排序参数：[" + requestSort + "]"+"顺序："+(requestType==0?"逆":"正")+"序");
		LogUtils.d("自选股","排序参数对照：价格为4，成交量为5，成交额为6，涨跌为14，涨跌幅为15，涨速为16，振幅为17，量比为21，换手为25");

		// The reply comes back to onDataRefeshHandle as COMMAND_LAYOUT_ZXG and replaces the
		// emptied list.
		ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, 
				Utility.getStockRecent(Utility.shareStockRecent), requestSort , requestType);
				request.setNeedRefresh(true);
				activity.addRequestToRequestCache(request);

	}

	/**
	 * 滑动切换行情列表的指标列
	 * 
	 * @param type 0为左移 1为右移
	 */

	private void flingcolumn(int type) {

	}

	/**
	 * 重置选中指标的数组值与排序状态
	 */
	public static void initColumn() {
		// Resets the change column to percent, the indicator column to 0 and the order to 1.
		// requestSort 0 matches none of the arrow cases in setArrow.
		mystockflag_zdf[0][1] = 1;
		mystockflag[0][1] = 0;

		requestType = 1;
		requestSort = 0;
	}

	/**
	 * 设置行情列表中选中指标的升降序箭头
	 */
	private void setArrow() {
		// All three arrows are hidden, then at most one is shown. The indicator arrow appears only
		// when requestSort fits the column now selected in mystockflag: requestSort 25 shows it
		// only when column 1 is selected.
		arrowzdf.setVisibility(View.INVISIBLE);
		arrowprice.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);

		if (requestSort == 4) {
			arrowprice.setVisibility(View.VISIBLE);
			if (requestType == 1) {
				arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
			} else {
				arrowprice.setBackgroundResource(R.drawable.arrow_grise);
			}
		} else if (requestSort == 15) {
			arrowzdf.setVisibility(View.VISIBLE);
			if (requestType == 1) {
				arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
			} else {
				arrowzdf.setBackgroundResource(R.drawable.arrow_grise);
			}
		} else if ((requestSort == 14 && MyStockEventImpl.mystockflag[MyStockEventImpl.currenttab][1] == 0)
				|| (requestSort == 25 && MyStockEventImpl.mystockflag[MyStockEventImpl.currenttab][1] == 1)
				|| (requestSort == 5 && MyStockEventImpl.mystockflag[MyStockEventImpl.currenttab][1] == 2)
				|| (requestSort == 6 && MyStockEventImpl.mystockflag[MyStockEventImpl.currenttab][1] == 3)
				|| (requestSort == 21 && MyStockEventImpl.mystockflag[MyStockEventImpl.currenttab][1] == 4)
				|| (requestSort == 16 && MyStockEventImpl.mystockflag[MyStockEventImpl.currenttab][1] == 5)
				|| (requestSort == 17 && MyStockEventImpl.mystockflag[MyStockEventImpl.currenttab][1] == 6)){
			
			arrowhs.setVisibility(View.VISIBLE);
			if (requestType == 1) {
				arrowhs.setBackgroundResource(R.drawable.arrow_rfall);
			} else {
				arrowhs.setBackgroundResource(R.drawable.arrow_grise);
			}
		}

	}
	
}

/*
 * Drives the market ranking list screen. A sort-header click picks a server sort code in
 * requestSort, flips requestType and queues a COMMAND_LAYOUT_ZLHY snapshot request. The reply
 * comes back through onDataRefeshHandle, is stored in the activity's list and is handed to the
 * adapter through msgHandler. A horizontal fling changes which switchable column the adapter shows
 * and relabels the hs header, and setArrow then shows at most one sort arrow to match. Sort and
 * column state live in static fields shared by every instance, and initColumn resets them. A click
 * handler needs the activity field already set by an earlier refresh, item click or fling.
 */
package com.talrilia.spotdazong.event.impl;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.MarketActivity;
import com.talrilia.spotdazong.MarketAdapter;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class MarketEventImpl  extends SystemMenuBasicEventImpl
{
	public static int requestSort;//请求的排序方式(服务器端识别)
	public static Button zdf;
	/**
	 * One row per tab. Its second entry picks what the zdf button sorts by: 0 sends sort code 14
	 * and any other value sends 15.
	 */
	public static int[][] marketzdfflag = {{0,1}};
	public static String[] zdfname = {"涨跌", "涨跌幅"};
	public static int[][] MARKETDEFAULTFLAG ={{0,0},{1,0},{2,0},{3,0},{4,0}};
	/**
	 * For each tab, the second entry is the index into name of the switchable column now visible.
	 * flingcolumn moves it, and onClickBtnhs and setArrow map it to a sort code.
	 */
	public static int[][] marketflag = {{0,0},{1,0},{2,0},{3,0},{4,0}};
	public static int[][] MYSTOCKDEFAULTFLAG={{0,0},{1,0},{2,0},{3,0},{4,0}};
	public static String[] name = {"涨  跌", "换  手", "成交量", "成交额", "量  比", "涨  速", "震  幅", "昨  收"};//可切换列的标题
	public static int currenttab = 0;//默认选择的tab
	public static int requestType = 1;//请求的类型(1.降序 0.升序) 默认为降序
	private Button hs;
	MarketActivity activity;
	private ImageView arrowzdf;
	private ImageView arrowhs;
	private ImageView arrowprice;
	private ListView marketlist;
	
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList, boolean isRefresh)
	{
		// The views are read from the map again on every refresh, and flingcolumn later needs hs
		// to relabel the header.
		zdf = (Button)viewHashMap.get("zdf");
		hs = (Button)viewHashMap.get("hs");
		activity = (MarketActivity)viewHashMap.get("activity");	
		// A null list only closes the loading dialog, so the rows already shown stay on screen.
		if(dataList==null){
			activity.closeDialog(0);
			return;
		}
		if (requestID == R.string.COMMAND_LAYOUT_ZLHY)
		{
			activity.marketdatalist = (ArrayList<StockDataContext>)dataList;
			// The adapter update is posted to msgHandler rather than done here, so it runs on the
			// looper the handler was bound to when this object was created.
			Message m1 = new Message();
			m1.what = 71;
			msgHandler.sendMessage(m1);
		}
		if (requestID == R.string.COMMAND_LOGIN){
			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		}
	}
	
	public void onItemClick(View arg1, HashMap<String, Object> paramHashMap){
		activity = (MarketActivity) paramHashMap.get("activity");
		// position arrives as a plain object and is parsed from its string form. It indexes
		// marketdatalist, so it must fall inside the list fetched last.
		int position = Integer.valueOf(paramHashMap.get("position").toString());				
		String innercode = activity.marketdatalist.get(position).getAttributeByID(23);//市场代码
		String name = activity.marketdatalist.get(position).getAttributeByID(3);
		String code = activity.marketdatalist.get(position).getAttributeByID(2);//公司代码	
		activity.setRequestParams(code, name, innercode);
		// The request is marked for refresh and passed to the next screen with the code, name and
		// market code that were just stored on the activity.
		ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(activity.getRequestCommand(), innercode, code, name, "");
		contxt.setNeedRefresh(true);
		activity.moveNextActivity(activity.getRequestClass(), contxt, Utility.DEFAULT_MOVETYEP);
	}
	
	
	/**
	 * Any exception during the update is swallowed, and closeDialog runs for every message type,
	 * not only 71.
	 */
	Handler msgHandler = new Handler(){
		@Override
		public void handleMessage(final Message msg){
			try {
				switch (msg.what) {

				case 71:
					activity.marketadapter.setitems(activity.marketdatalist);
					activity.marketadapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
				activity.closeDialog(0);
			} catch (Exception e) {

			}
			super.handleMessage(msg);
		}
	};
	
	public void onFling(View view, HashMap<String, Object> paramHashMap){
		// The velocities arrive as strings. Only mostly horizontal flings act: a left fling
		// (negative X) moves to the next column and a right fling moves back. Equal or mostly
		// vertical speeds do nothing.
		float velocityX =  Float.parseFloat((String)paramHashMap.get("velocityX"));
		float velocityY =  Float.parseFloat((String)paramHashMap.get("velocityY"));
		HashMap map = (HashMap)paramHashMap.get("viewHashMapObj");
		activity = (MarketActivity)paramHashMap.get("activity");
		arrowzdf = (ImageView) map.get("arrowzdf");
		arrowhs = (ImageView) map.get("arrowhs");
		arrowprice = (ImageView) map.get("arrowprice");
		if(velocityX<0 && Math.abs(velocityX) > Math.abs(velocityY)){
			int direction = 0;
			flingcolumn(direction);
		}else if(velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY)){
			int direction = 1;
			flingcolumn(direction);
		}
	}	
	/**
	 * 根据滑动改变列
	 */
	private void flingcolumn(int direction) {
		MarketAdapter adapter = null;
		// The guard stops forward moves at column 7 and backward moves at column 0, so the index
		// stays within name.
		int currentColumn = marketflag[currenttab][1];
		if((currentColumn < 7 && direction == 0) || (currentColumn > 0&&direction == 1)){
			switch (currenttab) {
			case 0:
				adapter = activity.marketadapter;
				break;
			}
			// size is taken from the column being hidden and reused for the column being shown, so
			// every column's text list is expected to have the same length.
			int size = adapter.getTextList(currentColumn).size();
			for (int i = 0; i < size; i++) {
				((TextView) adapter.getTextList(currentColumn).get(i)).setVisibility(View.GONE);
			}
			// Column 1 is skipped in both directions: forward from 0 jumps to 2 and back from 2
			// jumps to 0. For example, left flings go 0, 2, 3 … 7, and right flings from 3 go to 2
			// and then to 0.
			if(direction == 0 && currentColumn != 0){
				marketflag[currenttab][1] = ++currentColumn;
			}else if(direction == 1 && currentColumn != 2){
				marketflag[currenttab][1] = --currentColumn;
			}else if(direction == 0 && currentColumn == 0){
				marketflag[currenttab][1] = currentColumn = 2;
			}else if(direction == 1 && currentColumn == 2){
				marketflag[currenttab][1] = currentColumn = 0;
			}
			for (int i = 0; i < size; i++) {
				((TextView) adapter.getTextList(currentColumn).get(i)).setVisibility(View.VISIBLE);
			}
			// The hs button takes its title from name at the new index, so column 2 shows name[2].
			hs.setText(name[currentColumn]);
			setArrow();
		}
	}
	
	/**
	 * All three arrows are hidden first. The price arrow shows for sort 4 and the zdf arrow for
	 * sort 15. The hs arrow shows only when requestSort equals the code onClickBtnhs would send
	 * for the visible column, so after a fling away from the sorted column no hs arrow shows.
	 * requestType 1 uses arrow_rfall and 0 uses arrow_grise.
	 */
	private void setArrow(){
		arrowzdf.setVisibility(View.INVISIBLE);
		arrowprice.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		if(requestSort == 4){
			arrowprice.setVisibility(View.VISIBLE);
			if(requestType == 1){
				arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
			}else{
				arrowprice.setBackgroundResource(R.drawable.arrow_grise);
			}
		}else if(requestSort == 15){
			arrowzdf.setVisibility(View.VISIBLE);
			if(requestType == 1){
				arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
			}else{
				arrowzdf.setBackgroundResource(R.drawable.arrow_grise);
			}
		}else if((requestSort == 14 && marketflag[currenttab][1] == 0)
				|| (requestSort == 5 && marketflag[currenttab][1] == 2) 
				|| (requestSort == 6 && marketflag[currenttab][1] == 3) 
				|| (requestSort == 21 && marketflag[currenttab][1] == 4) 
				|| (requestSort == 16 && marketflag[currenttab][1] == 5) 
				|| (requestSort == 17 && marketflag[currenttab][1] == 6)){
			arrowhs.setVisibility(View.VISIBLE);
			if(requestType == 1){
				arrowhs.setBackgroundResource(R.drawable.arrow_rfall);
			}else{
				arrowhs.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}
	
	public void onClickBtnprice(View view, HashMap<String, Object> paramHashMap){
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) paramHashMap.get("viewHashMapObj");
		arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		arrowzdf.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		// changeRankingType flips requestType before the arrow is drawn, so the arrow shows the
		// new order. From the initial descending state, the first click asks for ascending and
		// shows arrow_grise.
		requestSort = 4;
		activity.showDialog(0);
		changeRankingType();
		arrowprice.setVisibility(View.VISIBLE);
		if(requestType == 1){
			arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
		}else{
			arrowprice.setBackgroundResource(R.drawable.arrow_grise);
		}
	}
	
	public void onClickBtnzdf(View view, HashMap<String, Object> paramHashMap){
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) paramHashMap.get("viewHashMapObj");
		arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		arrowprice.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		// The row index comes from StockRankingEventImpl.currenttab, not this class's tab.
		// marketzdfflag has one row, so that index must be 0. After initColumn the flag is 1,
		// which gives sort 15.
		int btnid = marketzdfflag[StockRankingEventImpl.currenttab][1];
		if(btnid == 0){
			requestSort = 14;
			}else{
			requestSort = 15;
		}
		activity.showDialog(0);
		changeRankingType();
		arrowzdf.setVisibility(View.VISIBLE);
		if(requestType == 1){
			arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
		}else{
			arrowzdf.setBackgroundResource(R.drawable.arrow_grise);
		}
	}

	public void onClickBtnhs(View view, HashMap<String, Object> paramHashMap){
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) paramHashMap.get("viewHashMapObj");
		arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		// Maps the visible column to a server sort code, using the same pairs setArrow checks.
		// Column 6 falls through to default, which only breaks. Column 1 has no case and keeps the
		// previous requestSort.
		int btnid = marketflag[currenttab][1];
		switch (btnid) {
		case 0:
			requestSort = 14;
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

		default:
			break;
		}
		// Column 7 sends no request and leaves the arrows as they are.
		if(btnid != 7){
			activity.showDialog(0);
			changeRankingType();
			arrowzdf.setVisibility(View.INVISIBLE);
			arrowprice.setVisibility(View.INVISIBLE);
			arrowhs.setVisibility(View.VISIBLE);
			if(requestType == 1){
				arrowhs.setBackgroundResource(R.drawable.arrow_rfall);
			}else{
				arrowhs.setBackgroundResource(R.drawable.arrow_grise);
			}			
		}

	}

	
	/**
	 * 切换升降序并重新请求数据
	 * */
	public void changeRankingType(){
		// Each call toggles the order. Repeated clicks on one header alternate between descending
		// and ascending, and switching to another header also toggles instead of resetting.
		if(requestType == 0){
			requestType = 1;
		}else{
			requestType = 0;
		}
		// The list is emptied in place before the request is queued, and the reply refills it
		// through onDataRefeshHandle.
		activity.marketdatalist.removeAll(activity.marketdatalist);
		// The COMMAND_LAYOUT_ZLHY id is reused, so the response takes the same path as the first
		// load.
		ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZLHY,Utility.DPFX_INNERCODES, requestSort, requestType);
		request.setNeedRefresh(true);
		activity.addRequestToRequestCache(request);
	}
	
	/**
	 * 初始化列和排序状态
	 */
	public static void initColumn(){
		// Resets tab 0 only: the zdf button goes back to sort 15, the first column is shown, the
		// order is descending, and sort code 0 makes setArrow show no arrow.
		marketzdfflag[0][1] = 1;
		marketflag[0][1] = 0;
		requestType = 1;
		requestSort = 0;
	}
	
	
}

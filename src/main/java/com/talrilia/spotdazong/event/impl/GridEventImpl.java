/*
 * Runs the grid home screen and its watch-list table: grid taps open feature screens, row taps
 * open a quote screen for the tapped instrument, header taps sort the table, and request responses
 * refresh it. Most entry points first copy the GridActivity from the passed map into the activity
 * field, so the message handler and the adapter refresh act on the activity stored last. Sort
 * state is shared through the static sortType and requestType and through
 * GridActivity.isFirstRequest. A header click sets them, shows only its own arrow and posts
 * message 81, whose handling flips the direction, sorts GridActivity.mystockdatalist with
 * StockComparator and hands the list to the adapter. Watch-list responses overwrite rows in place
 * by market code, then post message 81 without a flip.
 */
package com.talrilia.spotdazong.event.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrilia.spotdazong.FundFlowActivity;
import com.talrilia.spotdazong.GridActivity;
import com.talrilia.spotdazong.MarketActivity;
import com.talrilia.spotdazong.MyStockEditActivity;
import com.talrilia.spotdazong.NewBrowseActivity;
import com.talrilia.spotdazong.ProblemActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.ReportActivity;
import com.talrilia.spotdazong.ShakingStockActivity;
import com.talrilia.spotdazong.StockRankingHomeActivity;
import com.talrilia.spotdazong.WorldMarketActivity;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.PmdTextView;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.entity.ChangeStockTool;
import com.talrilia.spotdazong.data.entity.WidgetStockManager;
import com.talrilia.spotdazong.data.resolver.impl.MystockInfoDataContext;
import com.talrilia.spotdazong.data.resolver.impl.ServiceNewsDataContext;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Per-instance state is limited to views, login fields, the toast and the handler; the sort
 * column, the direction and the flag arrays are static, so every instance reads and writes the
 * same values.
 */
public class GridEventImpl extends SystemMenuBasicEventImpl {
	/**
	 * Overwritten from the incoming map by most public handlers; msgHandler and onMyDataRefesh use
	 * whatever is stored when they run, so a handler must set it before posting message 81.
	 */
	private GridActivity activity;
	
	/**
	 * The fourteen header sort arrows, fetched again from viewHashMapObj on every header click;
	 * after a sort click exactly one of them is visible, after a name click none are.
	 */
	private ImageView arrowprice,arrowzhangdie,arrowjinkaipan,arrowzuojiesuan,arrowzuigaojia,arrowzuidijia,arrowchicangliang,arrowzengcang,arrowxianshou;
	private ImageView arrowbuyprice,arrowbuyvol,arrowsellprice,arrowsellvol,arrowvol;
	public static int[][] mystockflag_zdf = { {0, 1} };
	public static int[][] MYSTOCKDEFAULTFLAG_ZDF = { {0, 1} };
	public static int[][] mystockflag = { {0, 0} ,{1, 0} ,{2, 0},{3, 0},{4, 0}};
	public static int[][] MYSTOCKDEFAULTFLAG = { {0, 0} ,{1, 0} ,{2, 0},{3, 0},{4, 0}};
	/**
	 * Column currently sorted on. StockComparator maps these values to attribute IDs: -2 price, -1
	 * change, 0 to 9 the buy, sell, volume and other columns, 10 zengcang and 11 xianshou.
	 */
	public static int sortType;
	public static String[] name=  {"涨  跌","换  手","成交量","成交额","量  比","涨  速","震  幅","昨  收"};    
	public static String[] name_zdf=  {"涨跌","涨跌幅"};    
	/**
	 * Filled by readSharedPreferences from the user_info store and read only when grid position 0
	 * sends an automatic login.
	 */
	private String editName, editPassword;
	private boolean autoLogin;
	/**
	 * Created on the first toastInfo call and reused after that; each call passes it to
	 * Util.toastCancel before showing it again.
	 */
	private Toast toast;
	private String updateUrl;
	
	public static int currenttab=0;
	/**
	 * Used as arg1 of message 81; only arg1 1 flips the sort direction, so a data refresh posted
	 * with 0 keeps the direction the user chose.
	 */
	public static final int CLEAR_ADAPTER = 0;
	private List<MystockInfoDataContext> newsList = new ArrayList<MystockInfoDataContext>();

	public static boolean isClearZXG=false;
	private int curNewsCommand = -1;
	/**
	 * requestType is the direction StockComparator reads: 1 sorts ascending, 0 descending, and any
	 * other value makes every non-null pair compare equal. A header click on a different column
	 * resets it to 1 and message 81 then flips it, so the first click on a column sorts descending
	 * and the next click on the same column sorts ascending.
	 */
	public static int requestType=1,requestSort=14;
	/**
	 * Runs on the thread that created this handler. Message 81 sorts the watch list by the current
	 * column (arg1 1 flips the direction) and pushes it into the adapter.
	 */
	private Handler msgHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{
				// Only message 81 does work; any other message still reaches the dialog close
				// below.
				switch(msg.what){
					case 81:
						// sortType is read when the message is handled, not when it was posted.
						// arg2 is passed through as sorttitle, which changeRankingType does not
						// read.
						changeRankingType(sortType, msg.arg1, msg.arg2);
						break;
				}
				// The progress dialog is closed on both the normal and the exception path, and the
				// exception itself is dropped, so a failure while sorting or refreshing the
				// adapter shows nothing but the closed dialog.
				activity.closeDialog(0);
			} catch (Exception e){
				activity.closeDialog(0);
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Receives each request response for this screen and dispatches on requestID. activity is
	 * taken from viewHashMap before the base class sees the response, so every branch below works
	 * on the current screen. A null list is handled first, so the later branches can use dataList
	 * without a null check.
	 */
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList,boolean isRefresh) {
		activity = (GridActivity) viewHashMap.get("activity");
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
				isRefresh);

		// COMMAND_PMD_MARK responses are left entirely to the base handler; nothing below,
		// including the final dialog close, runs for them.
		if (requestID == R.string.COMMAND_PMD_MARK) {

		}else{
			// A failed request (state -1) that is not a refresh closes the dialog at once; a
			// failed refresh falls through to the checks below.
			if(state == -1 && !isRefresh){
				activity.closeDialog(0);
			}
			// A null list always closes the dialog; when no codes are saved in
			// Utility.shareStockRecent the watch-list area is hidden as well, and no later branch
			// runs.
			if (dataList == null) {
				if(Utility.shareStockRecent == null||Utility.shareStockRecent.isEmpty()){
					activity.closeDialog(0);// 关闭刷新框
					activity.hideMyStock();
				}
				activity.closeDialog(0);// 关闭刷新框
			} else if(requestID==R.string.COMMAND_NEWS_PMD){
					//首页跑马灯数据
					Utility.pmdList = (ArrayList<ServiceNewsDataContext>) dataList;
					// The count goes into PmdTextView's static pmddatatotal next to the list kept
					// in Utility.pmdList; the loop below only logs each title with its index.
					PmdTextView.pmddatatotal = Utility.pmdList.size();
					LogUtils.d("跑马灯","接收跑马灯数据");
					for(int i=0;i<PmdTextView.pmddatatotal;i++){
						LogUtils.d("跑马灯","["+i+"]"+Utility.pmdList.get(i).getNewstitle());
					}
					LogUtils.d("跑马灯","接收跑马灯数据完成");
			}
			else if(requestID == R.string.COMMAND_LOGIN){//登录指令
				// super.onDataRefeshHandle already ran at the top, so login responses pass through
				// the base handling a second time here.
				super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
			}
			else if(requestID == R.string.COMMAND_LAYOUT_ZXG || requestID == R.string.COMMAND_LAYOUT_BOCE_ZXG){//自选股
				
				// Watch-list data is applied only while the activity shows info type 4; otherwise
				// the method returns here and also skips the dialog close at the end.
				if(activity.getInfoType() != 4 ){
					return;
				}
					// An empty response with no saved codes hides the watch-list area, but the
					// steps below still run on the empty list, and arrangeDataList changes no rows
					// for it.
					if(dataList.size()<=0 && (Utility.shareStockRecent == null||Utility.shareStockRecent.isEmpty())){
						activity.hideMyStock();
					}
					// The cast is unchecked, so rows of another type would fail only when a row is
					// read as StockDataContext further down.
					ArrayList<StockDataContext> tempList = (ArrayList<StockDataContext>) dataList;
					
					// When the activity marks that codes were added, each response row is appended
					// to the stock switcher, WidgetStockManager is cleared and refilled in
					// response order, and each code (attribute 2) goes through
					// Utility.addStockCodeRecent; the flag is then cleared so later refreshes skip
					// this step.
					if(activity.isAddStockCodeBoo()){
						ChangeStockTool.getInstance().setFromActivityTag(0);
						//增加小部件
						WidgetStockManager.clear();
						for(int i =0; i<tempList.size();i++){
							StockDataContext sdc = tempList.get(i);
							String stockCode = sdc.getAttributeByID(2);
							Utility.addStockCodeRecent(stockCode, "", Utility.stockCodeRecent);
							ChangeStockTool.getInstance().addStockList(sdc);
							WidgetStockManager.addStock(sdc);
						}
						activity.setAddStockCodeBoo(false);
					}
					
					//用新数据替换列表中的对应项
					arrangeDataList(tempList);
					if (activity.isReStartRequestBoo()) { // 重新请求后获取到数据，提示更新
						activity.showUpdateToast(true);
						// The re-request flag is cleared right after the toast, so only the first
						// response after a re-request announces an update.
						activity.setReStartRequestBoo(false);
					}
					LogUtils.d("自选股", "收到自选股!个数："+"["+GridActivity.mystockdatalist.size()+"]");
					// Posts message 81 with arg1 CLEAR_ADAPTER, so the direction is kept; the
					// handler re-sorts on the current column only when GridActivity.isFirstRequest
					// is false, then pushes the updated list to the adapter. Going through
					// msgHandler moves the adapter update onto the handler's thread.
					Message m=new Message();
					m.what=81;
					m.arg1=CLEAR_ADAPTER;
					msgHandler.sendMessage(m);
			}
			
			// Closes the dialog for any non-null response while info type 4 is shown, which also
			// covers the marquee and login branches.
			if(dataList != null && activity.getInfoType() == 4){
				activity.closeDialog(0);
			}
		}
	}
	
	/**
	 * 按自选股代码的保存顺序重新排列自选股数据
	 */
	private  void arrangeDataList_back(ArrayList<StockDataContext> tempList){
		// Rebuilds GridActivity.mystockdatalist in the order of the saved codes: for each code in
		// the comma-joined string from Utility.getStockRecent, the first row in tempList whose
		// attribute 1 equals it is appended. Example: saved "A,B,C" with tempList rows C and A
		// gives the list A, C, since B has no row and is dropped. A null or empty tempList leaves
		// the list untouched, and a null saved string leaves it cleared.
		if(tempList!=null && tempList.size()>0){
			int tempSize = tempList.size();
			if(GridActivity.mystockdatalist != null){
				GridActivity.mystockdatalist.clear();
			}
			String innerStr = Utility.getStockRecent(Utility.shareStockRecent);
			String[] innerArray = null; 
			if(innerStr!=null){
				innerArray = innerStr.split(",");
			}
			if(innerArray!=null){
				for(int i=0; i<innerArray.length;i++){
					String innerCode = innerArray[i];
					for(int j=0; j<tempSize; j++){
						StockDataContext sd = tempList.get(j);
						if(sd!=null && innerCode.equals(sd.getAttributeByID(1))){
							GridActivity.mystockdatalist.add(sd);
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * 按市场代码把新数据替换到自选股列表中原来的位置
	 */
	private synchronized void arrangeDataList(ArrayList<StockDataContext> tempList){
		// Replaces rows in place instead of rebuilding the list: each response row's market code
		// (attribute 48) is looked up in activity.myStockIndexMap, and the row at that index is
		// swapped for the new one, so length and order stay as they were. Example: a code mapped
		// to index 2 replaces only row 2. Rows whose market code CommonUtils.isNull rejects, or
		// whose index is -1, are skipped. The method is synchronized on this instance, so two
		// calls do not interleave their remove and add pairs.
		if(tempList!=null && tempList.size()>0){
			for(int ii=0; ii<tempList.size(); ii++){
				StockDataContext sdc = tempList.get(ii);
				String markCode = sdc.getAttributeByID(48);
				if(!CommonUtils.isNull(markCode)){
					int index = activity.myStockIndexMap.get(markCode);
					if(index!=-1){
						// Removing and then adding at the same index acts as a replace; every
						// other row keeps its position.
						GridActivity.mystockdatalist.remove(index);
						GridActivity.mystockdatalist.add(index, sdc);
					}			
				}
			}
		}
	}
	
	
	
	/**
	 * Opens the feature behind a grid cell; the cell comes from the "position" entry as a numeric
	 * String, and positions outside 0 to 8 do nothing.
	 */
	public void onClickGrid(View v, HashMap<String, Object> paramObj) {
		this.activity = (GridActivity) paramObj.get("activity");

		// Integer.parseInt throws NumberFormatException when the entry is missing or not a decimal
		// number.
		int i = Integer.parseInt((String) paramObj.get("position"));
		switch (i) {
		case 0:
			/**
			 * 登录注册
			 */
			readSharedPreferences();
			// With no user or a user in state -1, auto-login queues a login request built from the
			// stored name and password; without auto-login the screen moves to GridActivity. The
			// check below runs on its own and moves only a user already in state 1, so a user in
			// any other state stays on this screen.
			if(Utility.userinfo ==null || Utility.userinfo.getState() == -1){
				if(autoLogin){
					activity.addRequestToRequestCache(SystemRequestCommand.getLoginRequestContext(R.string.COMMAND_LOGIN, editName, editPassword));//请求登录
	            }else{
	            	activity.moveNextActivity(GridActivity.class, null,Utility.DEFAULT_MOVETYEP);
	            }
			}
			if(Utility.userinfo !=null && Utility.userinfo.getState() == 1){
				activity.moveNextActivity(GridActivity.class, null,Utility.DEFAULT_MOVETYEP);
			}
			
			break;
		case 1:
			/**
			 * 大盘复盘
			 */
			String innerCodes = Utility.DPFX_INNERCODES;
			// Builds a multi-snapshot request for Utility.DPFX_INNERCODES with the arguments 0 and
			// 1 and marks it for refresh before handing it to MarketActivity, so the next screen
			// receives its data request ready to send.
			ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZLHY, innerCodes, 0,1);
			contxt.setNeedRefresh(true);
			activity.moveNextActivity(MarketActivity.class, contxt,Utility.DEFAULT_MOVETYEP);
			break;
		case 2:
			/**
			 * 综合排行
			 */
			activity.moveNextActivity(StockRankingHomeActivity.class, null,Utility.DEFAULT_MOVETYEP);
			break;
		case 3:
			/**
			 * 行业研报
			 */
			activity.moveNextActivity(ReportActivity.class, null,Utility.DEFAULT_MOVETYEP);
			break;
		case 4:
			/**
			 * 世界商品
			 */
			activity.moveNextActivity(WorldMarketActivity.class, null,Utility.DEFAULT_MOVETYEP);
			break;
		case 5:
			/**
			 * 资金动向
			 */
			activity.moveNextActivity(FundFlowActivity.class, null,Utility.DEFAULT_MOVETYEP);
			break;
		case 6:
			/**
			 * 摇一摇选股
			 */
			activity.moveNextActivity(ShakingStockActivity.class, null,Utility.DEFAULT_MOVETYEP);
			break;
		case 7:
			/**
			 * 热门资讯
			 */
			String innerCodes0 ="";
			// Same request shape with an empty code string and COMMAND_LAYOUT_ZJLL, marked for
			// refresh and handed to NewBrowseActivity.
			ActivityRequestContext requestContext0 = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZJLL, innerCodes0, 0, 1);
			requestContext0.setNeedRefresh(true);
			activity.moveNextActivity(NewBrowseActivity.class, requestContext0,Utility.DEFAULT_MOVETYEP);
			break;
		case 8:
			/**
			 * 帮助反馈
			 */
			activity.moveNextActivity(ProblemActivity.class, null,Utility.DEFAULT_MOVETYEP);
			break;
		default:
			break;
		}
	}
	
	

	/**
	 * Opens the real-time quote screen for the tapped watch-list row. It reads row attributes 1
	 * (inner code), 2 (code), 3 (name) and 23 (request key), chooses the request command and key
	 * from the code's prefix, and moves to whatever screen activity.getRequestClass() returns.
	 */
	public void onItemClick(View viewCurrent, HashMap<String, Object> paramObj) {
		this.activity = (GridActivity) paramObj.get("activity");
		
		MobclickAgent.onEvent(activity, activity.getString(R.string.mystock_forward_rt)); 
		// position is parsed from the entry's toString, so an Integer or a numeric String both
		// work; an index outside GridActivity.mystockdatalist throws IndexOutOfBoundsException.
		int position= Integer.valueOf(paramObj.get("position").toString());
		ActivityRequestContext contxt = null;
		String inner_code="";
		String requestParams =  "";
		inner_code=GridActivity.mystockdatalist.get(position).getAttributeByID(1);
		String stockName = GridActivity.mystockdatalist.get(position).getAttributeByID(3);
		String stockCode = GridActivity.mystockdatalist.get(position).getAttributeByID(2);
		String stockRequestKey = GridActivity.mystockdatalist.get(position).getAttributeByID(23);
		// requestParams is always the empty string here, so the activity's request parameters are
		// set to "" before the move.
		activity.setRequestParams(requestParams);
		//把自选股转给change股票工具用于分时图页面切换时股票列表left-right
		if(ChangeStockTool.getInstance().myStockListSize()<=0){
			// Only an empty switcher is seeded, with tag 0 and the whole watch list, so a list
			// already filled elsewhere is kept as it is.
			ChangeStockTool.getInstance().setFromActivityTag(0);
			ChangeStockTool.getInstance().setStockList(GridActivity.mystockdatalist);
		}
		
		// The checks run in a fixed order and the first match wins: a request key starting with
		// BOCE in any case, then codes starting IF or TF, then AU or AG, then CU, ZN, PB or AL
		// with a name starting 沪铝, then everything else. Only the BOCE test ignores case; the code
		// prefixes are matched case-sensitively.
		if(stockRequestKey.toUpperCase().startsWith("BOCE")){
			contxt = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_QUOTE_BOCE, stockRequestKey, stockCode,stockName,inner_code);
		}
		else if(stockCode.startsWith("IF")||stockCode.startsWith("TF")){
			// IF and TF codes use the ZJS command with "CFFEX" put in front of the code instead of
			// the row's request key; for example code "IF01" gives key "CFFEXIF01".
			contxt = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_QUOTE_ZJS,"CFFEX"+stockCode, stockCode,stockName,inner_code);


		}else if(stockCode.startsWith("AU")||stockCode.startsWith("AG")){
			/*获取贵金属shfe*/

			contxt = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_QUOTE,"shfe2"+stockCode, stockCode,stockName,inner_code);

		}else if((stockCode.startsWith("CU")||(stockCode.startsWith("AL")&&stockName.startsWith("沪铝")))||stockCode.startsWith("ZN")||stockCode.startsWith("PB")){
			/*获取有色金属shfe*/
			contxt = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_QUOTE,"shfe3"+stockCode, stockCode,stockName,inner_code);

		}
		else{

			// AU and AG codes get "shfe2" in front and CU, ZN, PB and qualifying AL codes get
			// "shfe3", both with the plain quote command; an AL code whose name does not start
			// with 沪铝 lands in this default branch and uses the row's own request key.
			contxt = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_QUOTE, stockRequestKey, stockCode,stockName,inner_code);
		}
		// Every branch above assigns contxt, so it is non-null here; marking it for refresh lets
		// the quote screen request its data when it opens.
		contxt.setNeedRefresh(true);
		activity.moveNextActivity(activity.getRequestClass(), contxt,Utility.DEFAULT_MOVETYEP);
	}
	
	
	/**
	 * read sharedPreferences
	 */
	private void readSharedPreferences(){
		// Each call builds a new SharedPreferencesManager and reads the user_info store; the
		// stored name and password must be non-null, since toString is called on both before
		// trimming.
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager.readSharedPreferences("user_info");
		editName = sharedPreferencesManager.getUserName().toString().trim();
		editPassword = sharedPreferencesManager.getPassword().toString().trim();
		autoLogin = sharedPreferencesManager.isAutoLogin();
	}
	/**
	 * 自选股编辑的onclick事件
	 * @param viewCurrent
	 * @param paramObj
	 */
	public void onClickFirstbtn(View viewCurrent,HashMap<String, Object> paramObj){
		// Casts to the base SystemMenuBasicActivity and keeps it in a local, so the activity field
		// is left as it was.
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity)paramObj.get("activity");
		activity.moveNextActivity(MyStockEditActivity.class, null,Utility.DEFAULT_MOVETYEP);
		// The analytics event is recorded after the move to MyStockEditActivity has been started,
		// against the same activity.
		MobclickAgent.onEvent(activity, activity.getString(R.string.hx_futures_zxg_edit_button));
	}
	
	/**
	 * Turns sorting off and reloads the watch list: hides every header arrow, sets
	 * GridActivity.isFirstRequest so the coming response is not sorted, shows the dialog and
	 * queues a fresh snapshot request for all saved codes. sortType and requestType are left
	 * unchanged, so a later click on the same column continues its direction toggle.
	 */
	public void onClickBtnName(View viewCurrent,HashMap<String, Object> paramObj){
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>)paramObj.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView)viewHashMapObj.get("arrowprice");
		arrowzhangdie = (ImageView)viewHashMapObj.get("arrowzhangdie");
		
		arrowbuyprice = (ImageView)viewHashMapObj.get("arrowbuyprice");
		arrowbuyvol = (ImageView)viewHashMapObj.get("arrowbuyvol");
		arrowsellprice = (ImageView)viewHashMapObj.get("arrowsellprice");
		arrowsellvol = (ImageView)viewHashMapObj.get("arrowsellvol");
		arrowvol = (ImageView)viewHashMapObj.get("arrowvol");
		arrowjinkaipan = (ImageView)viewHashMapObj.get("arrowjinkaipan");
		arrowzuojiesuan = (ImageView)viewHashMapObj.get("arrowzuojiesuan");
		arrowzuigaojia = (ImageView)viewHashMapObj.get("arrowzuigaojia");
		arrowzuidijia = (ImageView)viewHashMapObj.get("arrowzuidijia");
		arrowchicangliang = (ImageView)viewHashMapObj.get("arrowchicangliang");
		arrowzengcang = (ImageView)viewHashMapObj.get("arrowzengcang");
		arrowxianshou = (ImageView)viewHashMapObj.get("arrowxianshou");
		
		// All fourteen arrows go INVISIBLE, and none is shown again here, leaving no column marked
		// as sorted.
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzhangdie.setVisibility(View.INVISIBLE);
		arrowbuyprice.setVisibility(View.INVISIBLE);
		arrowbuyvol.setVisibility(View.INVISIBLE);
		arrowsellprice.setVisibility(View.INVISIBLE);
		arrowsellvol.setVisibility(View.INVISIBLE);
		arrowvol.setVisibility(View.INVISIBLE);
		arrowjinkaipan.setVisibility(View.INVISIBLE);
		arrowzuojiesuan.setVisibility(View.INVISIBLE);
		arrowzuigaojia.setVisibility(View.INVISIBLE);
		arrowzuidijia.setVisibility(View.INVISIBLE);
		arrowchicangliang.setVisibility(View.INVISIBLE);
		arrowzengcang.setVisibility(View.INVISIBLE);
		arrowxianshou.setVisibility(View.INVISIBLE);
		
		// true makes changeRankingType skip Collections.sort when the response's message 81 is
		// handled, so rows keep their list order.
		GridActivity.isFirstRequest=true;
		activity.showDialog(0);
        // Requests snapshots of every code returned by
        // Utility.getStockRecent(Utility.shareStockRecent) under COMMAND_LAYOUT_ZXG, the same
        // command onDataRefeshHandle applies to the table.
        ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent), 0,1);
        contxt.setNeedRefresh(true);
	    activity.addRequestToRequestCache(contxt);
	}
	
	
	/**
	 * 价格排序
	 * @param viewCurrent
	 * @param paramObj
	 */
	public void onClickBtnprice(View viewCurrent,HashMap<String, Object> paramObj){
		// Sorts the table by price: StockComparator maps sortType -2 to attribute 4.
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>)paramObj.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView)viewHashMapObj.get("arrowprice");
		arrowzhangdie = (ImageView)viewHashMapObj.get("arrowzhangdie");
		
		arrowbuyprice = (ImageView)viewHashMapObj.get("arrowbuyprice");
		arrowbuyvol = (ImageView)viewHashMapObj.get("arrowbuyvol");
		arrowsellprice = (ImageView)viewHashMapObj.get("arrowsellprice");
		arrowsellvol = (ImageView)viewHashMapObj.get("arrowsellvol");
		arrowvol = (ImageView)viewHashMapObj.get("arrowvol");
		arrowjinkaipan = (ImageView)viewHashMapObj.get("arrowjinkaipan");
		arrowzuojiesuan = (ImageView)viewHashMapObj.get("arrowzuojiesuan");
		arrowzuigaojia = (ImageView)viewHashMapObj.get("arrowzuigaojia");
		arrowzuidijia = (ImageView)viewHashMapObj.get("arrowzuidijia");
		arrowchicangliang = (ImageView)viewHashMapObj.get("arrowchicangliang");
		arrowzengcang = (ImageView)viewHashMapObj.get("arrowzengcang");
		arrowxianshou = (ImageView)viewHashMapObj.get("arrowxianshou");
		
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzhangdie.setVisibility(View.INVISIBLE);
		arrowbuyprice.setVisibility(View.INVISIBLE);
		arrowbuyvol.setVisibility(View.INVISIBLE);
		arrowsellprice.setVisibility(View.INVISIBLE);
		arrowsellvol.setVisibility(View.INVISIBLE);
		arrowvol.setVisibility(View.INVISIBLE);
		arrowjinkaipan.setVisibility(View.INVISIBLE);
		arrowzuojiesuan.setVisibility(View.INVISIBLE);
		arrowzuigaojia.setVisibility(View.INVISIBLE);
		arrowzuidijia.setVisibility(View.INVISIBLE);
		arrowchicangliang.setVisibility(View.INVISIBLE);
		arrowzengcang.setVisibility(View.INVISIBLE);
		arrowxianshou.setVisibility(View.INVISIBLE);
		
		// Hiding all fourteen first and then showing only this arrow leaves exactly one column
		// marked.
		arrowprice.setVisibility(View.VISIBLE);
		
		// Toggle trace: coming from another column, requestType becomes 1, the arrow gets
		// arrow_rfall, and message 81 flips it to 0, a descending sort. A second click finds
		// requestType 0, sets arrow_grise, and the flip gives 1, ascending. The drawable is picked
		// before the flip, so arrow_rfall goes with descending order.
		if(sortType !=-2){
			requestType=1;
		}
		sortType=-2;
		// false lets changeRankingType run Collections.sort when message 81 is handled.
		GridActivity.isFirstRequest=false;
		// The dialog opened here is closed by msgHandler once message 81 has been handled, even if
		// the sort throws.
		activity.showDialog(0);
		if(requestType==1){
			arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
		}else{
			arrowprice.setBackgroundResource(R.drawable.arrow_grise);
		}
		// arg1 1 requests the direction flip; the column comes from the static sortType when the
		// message is handled, not from this message.
		Message m=Message.obtain();
		m.what=81;
		m.arg1=1;
		m.arg2=4;
		msgHandler.sendMessage(m);
	}
	/**
	 * 涨幅排序
	 * @param viewCurrent
	 * @param paramObj
	 */
	public void onClickBtnzhangdie(View viewCurrent,HashMap<String, Object> paramObj){
		// Sorts on attribute 5 through sortType -1, with the same hide, show, toggle and post
		// steps as the price header.
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>)paramObj.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView)viewHashMapObj.get("arrowprice");
		arrowzhangdie = (ImageView)viewHashMapObj.get("arrowzhangdie");
		
		arrowbuyprice = (ImageView)viewHashMapObj.get("arrowbuyprice");
		arrowbuyvol = (ImageView)viewHashMapObj.get("arrowbuyvol");
		arrowsellprice = (ImageView)viewHashMapObj.get("arrowsellprice");
		arrowsellvol = (ImageView)viewHashMapObj.get("arrowsellvol");
		arrowvol = (ImageView)viewHashMapObj.get("arrowvol");
		arrowjinkaipan = (ImageView)viewHashMapObj.get("arrowjinkaipan");
		arrowzuojiesuan = (ImageView)viewHashMapObj.get("arrowzuojiesuan");
		arrowzuigaojia = (ImageView)viewHashMapObj.get("arrowzuigaojia");
		arrowzuidijia = (ImageView)viewHashMapObj.get("arrowzuidijia");
		arrowchicangliang = (ImageView)viewHashMapObj.get("arrowchicangliang");
		arrowzengcang = (ImageView)viewHashMapObj.get("arrowzengcang");
		arrowxianshou = (ImageView)viewHashMapObj.get("arrowxianshou");
		
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzhangdie.setVisibility(View.INVISIBLE);
		arrowbuyprice.setVisibility(View.INVISIBLE);
		arrowbuyvol.setVisibility(View.INVISIBLE);
		arrowsellprice.setVisibility(View.INVISIBLE);
		arrowsellvol.setVisibility(View.INVISIBLE);
		arrowvol.setVisibility(View.INVISIBLE);
		arrowjinkaipan.setVisibility(View.INVISIBLE);
		arrowzuojiesuan.setVisibility(View.INVISIBLE);
		arrowzuigaojia.setVisibility(View.INVISIBLE);
		arrowzuidijia.setVisibility(View.INVISIBLE);
		arrowchicangliang.setVisibility(View.INVISIBLE);
		arrowzengcang.setVisibility(View.INVISIBLE);
		arrowxianshou.setVisibility(View.INVISIBLE);
		
		arrowzhangdie.setVisibility(View.VISIBLE);
		
		if(sortType!=-1){
			requestType=1;
		}
		sortType=-1;
		GridActivity.isFirstRequest=false;
		activity.showDialog(0);
		if(requestType==1){
			arrowzhangdie.setBackgroundResource(R.drawable.arrow_rfall);
		}else{
			arrowzhangdie.setBackgroundResource(R.drawable.arrow_grise);
		}
		Message m=Message.obtain();
		m.what=81;
		m.arg1=1;
		m.arg2=14;
		msgHandler.sendMessage(m);
	}
	/**		 
	 * 买入价格排序
	 * @param viewCurrent
	 * @param paramObj
	 */
	public void onClickBtnbuyprice(View viewCurrent,HashMap<String, Object> paramObj){
		// Sorts on attribute 6 through sortType 0.
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>)paramObj.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView)viewHashMapObj.get("arrowprice");
		arrowzhangdie = (ImageView)viewHashMapObj.get("arrowzhangdie");
		
		arrowbuyprice = (ImageView)viewHashMapObj.get("arrowbuyprice");
		arrowbuyvol = (ImageView)viewHashMapObj.get("arrowbuyvol");
		arrowsellprice = (ImageView)viewHashMapObj.get("arrowsellprice");
		arrowsellvol = (ImageView)viewHashMapObj.get("arrowsellvol");
		arrowvol = (ImageView)viewHashMapObj.get("arrowvol");
		arrowjinkaipan = (ImageView)viewHashMapObj.get("arrowjinkaipan");
		arrowzuojiesuan = (ImageView)viewHashMapObj.get("arrowzuojiesuan");
		arrowzuigaojia = (ImageView)viewHashMapObj.get("arrowzuigaojia");
		arrowzuidijia = (ImageView)viewHashMapObj.get("arrowzuidijia");
		arrowchicangliang = (ImageView)viewHashMapObj.get("arrowchicangliang");
		arrowzengcang = (ImageView)viewHashMapObj.get("arrowzengcang");
		arrowxianshou = (ImageView)viewHashMapObj.get("arrowxianshou");
		
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzhangdie.setVisibility(View.INVISIBLE);
		arrowbuyprice.setVisibility(View.INVISIBLE);
		arrowbuyvol.setVisibility(View.INVISIBLE);
		arrowsellprice.setVisibility(View.INVISIBLE);
		arrowsellvol.setVisibility(View.INVISIBLE);
		arrowvol.setVisibility(View.INVISIBLE);
		arrowjinkaipan.setVisibility(View.INVISIBLE);
		arrowzuojiesuan.setVisibility(View.INVISIBLE);
		arrowzuigaojia.setVisibility(View.INVISIBLE);
		arrowzuidijia.setVisibility(View.INVISIBLE);
		arrowchicangliang.setVisibility(View.INVISIBLE);
		arrowzengcang.setVisibility(View.INVISIBLE);
		arrowxianshou.setVisibility(View.INVISIBLE);
		
		arrowbuyprice.setVisibility(View.VISIBLE);
		
		if(sortType!=0){
		 requestType=1;
		}
		sortType=0;
		GridActivity.isFirstRequest=false;
		activity.showDialog(0);
		if(requestType==1){
			arrowbuyprice.setBackgroundResource(R.drawable.arrow_rfall);
		}else{
			arrowbuyprice.setBackgroundResource(R.drawable.arrow_grise);
		}
		Message m=Message.obtain();
		m.what=81;
		m.arg1=1;
		m.arg2=7;
		msgHandler.sendMessage(m);
	}

	/**
	 * 买入数量排序
	 * @param viewCurrent
	 * @param paramObj
	 */
	public void onClickBtnbuyvol(View viewCurrent,HashMap<String, Object> paramObj){
		// Sorts on attribute 7 through sortType 1.
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>)paramObj.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView)viewHashMapObj.get("arrowprice");
		arrowzhangdie = (ImageView)viewHashMapObj.get("arrowzhangdie");
		
		arrowbuyprice = (ImageView)viewHashMapObj.get("arrowbuyprice");
		arrowbuyvol = (ImageView)viewHashMapObj.get("arrowbuyvol");
		arrowsellprice = (ImageView)viewHashMapObj.get("arrowsellprice");
		arrowsellvol = (ImageView)viewHashMapObj.get("arrowsellvol");
		arrowvol = (ImageView)viewHashMapObj.get("arrowvol");
		arrowjinkaipan = (ImageView)viewHashMapObj.get("arrowjinkaipan");
		arrowzuojiesuan = (ImageView)viewHashMapObj.get("arrowzuojiesuan");
		arrowzuigaojia = (ImageView)viewHashMapObj.get("arrowzuigaojia");
		arrowzuidijia = (ImageView)viewHashMapObj.get("arrowzuidijia");
		arrowchicangliang = (ImageView)viewHashMapObj.get("arrowchicangliang");
		arrowzengcang = (ImageView)viewHashMapObj.get("arrowzengcang");
		arrowxianshou = (ImageView)viewHashMapObj.get("arrowxianshou");
		
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzhangdie.setVisibility(View.INVISIBLE);
		arrowbuyprice.setVisibility(View.INVISIBLE);
		arrowbuyvol.setVisibility(View.INVISIBLE);
		arrowsellprice.setVisibility(View.INVISIBLE);
		arrowsellvol.setVisibility(View.INVISIBLE);
		arrowvol.setVisibility(View.INVISIBLE);
		arrowjinkaipan.setVisibility(View.INVISIBLE);
		arrowzuojiesuan.setVisibility(View.INVISIBLE);
		arrowzuigaojia.setVisibility(View.INVISIBLE);
		arrowzuidijia.setVisibility(View.INVISIBLE);
		arrowchicangliang.setVisibility(View.INVISIBLE);
		arrowzengcang.setVisibility(View.INVISIBLE);
		arrowxianshou.setVisibility(View.INVISIBLE);
		
		arrowbuyvol.setVisibility(View.VISIBLE);
		
		if(sortType!=1){
			 requestType=1;
		}
		sortType=1;
		GridActivity.isFirstRequest=false;
		activity.showDialog(0);
		if(requestType==1){
			arrowbuyvol.setBackgroundResource(R.drawable.arrow_rfall);
		}else{
			arrowbuyvol.setBackgroundResource(R.drawable.arrow_grise);
		}
		Message m=Message.obtain();
		m.what=81;
		m.arg1=1;
		// arg2 -1 here and in the sell-volume handler has no effect, since the column is taken
		// from sortType.
		m.arg2=-1;
		msgHandler.sendMessage(m);
	}

	/**
	 * 卖出价格排序
	 * @param viewCurrent
	 * @param paramObj
	 */
	public void onClickBtnsellprice(View viewCurrent,HashMap<String, Object> paramObj){
		// Sorts on attribute 8 through sortType 2.
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>)paramObj.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView)viewHashMapObj.get("arrowprice");
		arrowzhangdie = (ImageView)viewHashMapObj.get("arrowzhangdie");
		
		arrowbuyprice = (ImageView)viewHashMapObj.get("arrowbuyprice");
		arrowbuyvol = (ImageView)viewHashMapObj.get("arrowbuyvol");
		arrowsellprice = (ImageView)viewHashMapObj.get("arrowsellprice");
		arrowsellvol = (ImageView)viewHashMapObj.get("arrowsellvol");
		arrowvol = (ImageView)viewHashMapObj.get("arrowvol");
		arrowjinkaipan = (ImageView)viewHashMapObj.get("arrowjinkaipan");
		arrowzuojiesuan = (ImageView)viewHashMapObj.get("arrowzuojiesuan");
		arrowzuigaojia = (ImageView)viewHashMapObj.get("arrowzuigaojia");
		arrowzuidijia = (ImageView)viewHashMapObj.get("arrowzuidijia");
		arrowchicangliang = (ImageView)viewHashMapObj.get("arrowchicangliang");
		arrowzengcang = (ImageView)viewHashMapObj.get("arrowzengcang");
		arrowxianshou = (ImageView)viewHashMapObj.get("arrowxianshou");
		
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzhangdie.setVisibility(View.INVISIBLE);
		arrowbuyprice.setVisibility(View.INVISIBLE);
		arrowbuyvol.setVisibility(View.INVISIBLE);
		arrowsellprice.setVisibility(View.INVISIBLE);
		arrowsellvol.setVisibility(View.INVISIBLE);
		arrowvol.setVisibility(View.INVISIBLE);
		arrowjinkaipan.setVisibility(View.INVISIBLE);
		arrowzuojiesuan.setVisibility(View.INVISIBLE);
		arrowzuigaojia.setVisibility(View.INVISIBLE);
		arrowzuidijia.setVisibility(View.INVISIBLE);
		arrowchicangliang.setVisibility(View.INVISIBLE);
		arrowzengcang.setVisibility(View.INVISIBLE);
		arrowxianshou.setVisibility(View.INVISIBLE);
		
		arrowsellprice.setVisibility(View.VISIBLE);
		
		if(sortType!=2){
			requestType=1;
		}
		sortType=2;
		GridActivity.isFirstRequest=false;
		activity.showDialog(0);
		if(requestType==1){
			arrowsellprice.setBackgroundResource(R.drawable.arrow_rfall);
		}else{
			arrowsellprice.setBackgroundResource(R.drawable.arrow_grise);
		}
		Message m=Message.obtain();
		m.what=81;
		m.arg1=1;
		m.arg2=8;
		msgHandler.sendMessage(m);
	}
	
	/**
	 * 卖出数量排序
	 * @param viewCurrent
	 * @param paramObj
	 */
	public void onClickBtnsellvol(View viewCurrent,HashMap<String, Object> paramObj){
		// Sorts on attribute 9 through sortType 3.
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>)paramObj.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView)viewHashMapObj.get("arrowprice");
		arrowzhangdie = (ImageView)viewHashMapObj.get("arrowzhangdie");
		
		arrowbuyprice = (ImageView)viewHashMapObj.get("arrowbuyprice");
		arrowbuyvol = (ImageView)viewHashMapObj.get("arrowbuyvol");
		arrowsellprice = (ImageView)viewHashMapObj.get("arrowsellprice");
		arrowsellvol = (ImageView)viewHashMapObj.get("arrowsellvol");
		arrowvol = (ImageView)viewHashMapObj.get("arrowvol");
		arrowjinkaipan = (ImageView)viewHashMapObj.get("arrowjinkaipan");
		arrowzuojiesuan = (ImageView)viewHashMapObj.get("arrowzuojiesuan");
		arrowzuigaojia = (ImageView)viewHashMapObj.get("arrowzuigaojia");
		arrowzuidijia = (ImageView)viewHashMapObj.get("arrowzuidijia");
		arrowchicangliang = (ImageView)viewHashMapObj.get("arrowchicangliang");
		arrowzengcang = (ImageView)viewHashMapObj.get("arrowzengcang");
		arrowxianshou = (ImageView)viewHashMapObj.get("arrowxianshou");
		
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzhangdie.setVisibility(View.INVISIBLE);
		arrowbuyprice.setVisibility(View.INVISIBLE);
		arrowbuyvol.setVisibility(View.INVISIBLE);
		arrowsellprice.setVisibility(View.INVISIBLE);
		arrowsellvol.setVisibility(View.INVISIBLE);
		arrowvol.setVisibility(View.INVISIBLE);
		arrowjinkaipan.setVisibility(View.INVISIBLE);
		arrowzuojiesuan.setVisibility(View.INVISIBLE);
		arrowzuigaojia.setVisibility(View.INVISIBLE);
		arrowzuidijia.setVisibility(View.INVISIBLE);
		arrowchicangliang.setVisibility(View.INVISIBLE);
		arrowzengcang.setVisibility(View.INVISIBLE);
		arrowxianshou.setVisibility(View.INVISIBLE);
		
		arrowsellvol.setVisibility(View.VISIBLE);
		
		if(sortType!=3){
			requestType=1;
		}
		sortType=3;
		GridActivity.isFirstRequest=false;
		activity.showDialog(0);
		if(requestType==1){
			arrowsellvol.setBackgroundResource(R.drawable.arrow_rfall);
		}else{
			arrowsellvol.setBackgroundResource(R.drawable.arrow_grise);
		}
		Message m=Message.obtain();
		m.what=81;
		m.arg1=1;
		m.arg2=-1;
		msgHandler.sendMessage(m);
	}
	
	/**
	 * 成交量排序
	 * @param viewCurrent
	 * @param paramObj
	 */
	public void onClickBtnvol(View viewCurrent,HashMap<String, Object> paramObj){
		// Sorts on attribute 16 through sortType 4.
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>)paramObj.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView)viewHashMapObj.get("arrowprice");
		arrowzhangdie = (ImageView)viewHashMapObj.get("arrowzhangdie");
		
		arrowbuyprice = (ImageView)viewHashMapObj.get("arrowbuyprice");
		arrowbuyvol = (ImageView)viewHashMapObj.get("arrowbuyvol");
		arrowsellprice = (ImageView)viewHashMapObj.get("arrowsellprice");
		arrowsellvol = (ImageView)viewHashMapObj.get("arrowsellvol");
		arrowvol = (ImageView)viewHashMapObj.get("arrowvol");
		arrowjinkaipan = (ImageView)viewHashMapObj.get("arrowjinkaipan");
		arrowzuojiesuan = (ImageView)viewHashMapObj.get("arrowzuojiesuan");
		arrowzuigaojia = (ImageView)viewHashMapObj.get("arrowzuigaojia");
		arrowzuidijia = (ImageView)viewHashMapObj.get("arrowzuidijia");
		arrowchicangliang = (ImageView)viewHashMapObj.get("arrowchicangliang");
		arrowzengcang = (ImageView)viewHashMapObj.get("arrowzengcang");
		arrowxianshou = (ImageView)viewHashMapObj.get("arrowxianshou");
		
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzhangdie.setVisibility(View.INVISIBLE);
		arrowbuyprice.setVisibility(View.INVISIBLE);
		arrowbuyvol.setVisibility(View.INVISIBLE);
		arrowsellprice.setVisibility(View.INVISIBLE);
		arrowsellvol.setVisibility(View.INVISIBLE);
		arrowvol.setVisibility(View.INVISIBLE);
		arrowjinkaipan.setVisibility(View.INVISIBLE);
		arrowzuojiesuan.setVisibility(View.INVISIBLE);
		arrowzuigaojia.setVisibility(View.INVISIBLE);
		arrowzuidijia.setVisibility(View.INVISIBLE);
		arrowchicangliang.setVisibility(View.INVISIBLE);
		arrowzengcang.setVisibility(View.INVISIBLE);
		arrowxianshou.setVisibility(View.INVISIBLE);
		
		arrowvol.setVisibility(View.VISIBLE);
		
		// Example: clicking this header right after a price sort sets requestType to 1 and shows
		// arrow_rfall; the handler then flips it to 0 and sorts attribute 16 descending.
		if(sortType!=4){
			requestType=1;
		}
		sortType=4;
		GridActivity.isFirstRequest=false;
		activity.showDialog(0);
		if(requestType==1){
			arrowvol.setBackgroundResource(R.drawable.arrow_rfall);
		}else{
			arrowvol.setBackgroundResource(R.drawable.arrow_grise);
		}
		Message m=Message.obtain();
		m.what=81;
		m.arg1=1;
		m.arg2=5;
		msgHandler.sendMessage(m);
	}
	/**
	 * Sorts on attribute 17 through sortType 5.
	 */
	public void onClickBtnjinkaipan(View viewCurrent,HashMap<String, Object> paramObj){
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>)paramObj.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView)viewHashMapObj.get("arrowprice");
		arrowzhangdie = (ImageView)viewHashMapObj.get("arrowzhangdie");
		
		arrowbuyprice = (ImageView)viewHashMapObj.get("arrowbuyprice");
		arrowbuyvol = (ImageView)viewHashMapObj.get("arrowbuyvol");
		arrowsellprice = (ImageView)viewHashMapObj.get("arrowsellprice");
		arrowsellvol = (ImageView)viewHashMapObj.get("arrowsellvol");
		arrowvol = (ImageView)viewHashMapObj.get("arrowvol");
		arrowjinkaipan = (ImageView)viewHashMapObj.get("arrowjinkaipan");
		arrowzuojiesuan = (ImageView)viewHashMapObj.get("arrowzuojiesuan");
		arrowzuigaojia = (ImageView)viewHashMapObj.get("arrowzuigaojia");
		arrowzuidijia = (ImageView)viewHashMapObj.get("arrowzuidijia");
		arrowchicangliang = (ImageView)viewHashMapObj.get("arrowchicangliang");
		arrowzengcang = (ImageView)viewHashMapObj.get("arrowzengcang");
		arrowxianshou = (ImageView)viewHashMapObj.get("arrowxianshou");
		
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzhangdie.setVisibility(View.INVISIBLE);
		arrowbuyprice.setVisibility(View.INVISIBLE);
		arrowbuyvol.setVisibility(View.INVISIBLE);
		arrowsellprice.setVisibility(View.INVISIBLE);
		arrowsellvol.setVisibility(View.INVISIBLE);
		arrowvol.setVisibility(View.INVISIBLE);
		arrowjinkaipan.setVisibility(View.INVISIBLE);
		arrowzuojiesuan.setVisibility(View.INVISIBLE);
		arrowzuigaojia.setVisibility(View.INVISIBLE);
		arrowzuidijia.setVisibility(View.INVISIBLE);
		arrowchicangliang.setVisibility(View.INVISIBLE);
		arrowzengcang.setVisibility(View.INVISIBLE);
		arrowxianshou.setVisibility(View.INVISIBLE);
		
		arrowjinkaipan.setVisibility(View.VISIBLE);
		
		if(sortType!=5){
			requestType=1;
		}
		sortType=5;
		GridActivity.isFirstRequest=false;
		activity.showDialog(0);
		if(requestType==1){
			arrowjinkaipan.setBackgroundResource(R.drawable.arrow_rfall);
		}else{
			arrowjinkaipan.setBackgroundResource(R.drawable.arrow_grise);
		}
		Message m=Message.obtain();
		m.what=81;
		m.arg1=1;
		m.arg2=1;
		msgHandler.sendMessage(m);
	}
	/**
	 * Sorts on attribute 18 through sortType 6.
	 */
	public void onClickBtnzuojiesuan(View viewCurrent,HashMap<String, Object> paramObj){
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>)paramObj.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView)viewHashMapObj.get("arrowprice");
		arrowzhangdie = (ImageView)viewHashMapObj.get("arrowzhangdie");
		
		arrowbuyprice = (ImageView)viewHashMapObj.get("arrowbuyprice");
		arrowbuyvol = (ImageView)viewHashMapObj.get("arrowbuyvol");
		arrowsellprice = (ImageView)viewHashMapObj.get("arrowsellprice");
		arrowsellvol = (ImageView)viewHashMapObj.get("arrowsellvol");
		arrowvol = (ImageView)viewHashMapObj.get("arrowvol");
		arrowjinkaipan = (ImageView)viewHashMapObj.get("arrowjinkaipan");
		arrowzuojiesuan = (ImageView)viewHashMapObj.get("arrowzuojiesuan");
		arrowzuigaojia = (ImageView)viewHashMapObj.get("arrowzuigaojia");
		arrowzuidijia = (ImageView)viewHashMapObj.get("arrowzuidijia");
		arrowchicangliang = (ImageView)viewHashMapObj.get("arrowchicangliang");
		arrowzengcang = (ImageView)viewHashMapObj.get("arrowzengcang");
		arrowxianshou = (ImageView)viewHashMapObj.get("arrowxianshou");
		
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzhangdie.setVisibility(View.INVISIBLE);
		arrowbuyprice.setVisibility(View.INVISIBLE);
		arrowbuyvol.setVisibility(View.INVISIBLE);
		arrowsellprice.setVisibility(View.INVISIBLE);
		arrowsellvol.setVisibility(View.INVISIBLE);
		arrowvol.setVisibility(View.INVISIBLE);
		arrowjinkaipan.setVisibility(View.INVISIBLE);
		arrowzuojiesuan.setVisibility(View.INVISIBLE);
		arrowzuigaojia.setVisibility(View.INVISIBLE);
		arrowzuidijia.setVisibility(View.INVISIBLE);
		arrowchicangliang.setVisibility(View.INVISIBLE);
		arrowzengcang.setVisibility(View.INVISIBLE);
		arrowxianshou.setVisibility(View.INVISIBLE);
		
		arrowzuojiesuan.setVisibility(View.VISIBLE);
		
		if(sortType!=6){
			requestType=1;
		}
		sortType=6;
		GridActivity.isFirstRequest=false;
		activity.showDialog(0);
		if(requestType==1){
			arrowzuojiesuan.setBackgroundResource(R.drawable.arrow_rfall);
		}else{
			arrowzuojiesuan.setBackgroundResource(R.drawable.arrow_grise);
		}
		Message m=Message.obtain();
		m.what=81;
		m.arg1=1;
		m.arg2=0;
		msgHandler.sendMessage(m);
	}
	/**
	 * Sorts on attribute 19 through sortType 7.
	 */
	public void onClickBtnzuigaojia(View viewCurrent,HashMap<String, Object> paramObj){
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>)paramObj.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView)viewHashMapObj.get("arrowprice");
		arrowzhangdie = (ImageView)viewHashMapObj.get("arrowzhangdie");
		
		arrowbuyprice = (ImageView)viewHashMapObj.get("arrowbuyprice");
		arrowbuyvol = (ImageView)viewHashMapObj.get("arrowbuyvol");
		arrowsellprice = (ImageView)viewHashMapObj.get("arrowsellprice");
		arrowsellvol = (ImageView)viewHashMapObj.get("arrowsellvol");
		arrowvol = (ImageView)viewHashMapObj.get("arrowvol");
		arrowjinkaipan = (ImageView)viewHashMapObj.get("arrowjinkaipan");
		arrowzuojiesuan = (ImageView)viewHashMapObj.get("arrowzuojiesuan");
		arrowzuigaojia = (ImageView)viewHashMapObj.get("arrowzuigaojia");
		arrowzuidijia = (ImageView)viewHashMapObj.get("arrowzuidijia");
		arrowchicangliang = (ImageView)viewHashMapObj.get("arrowchicangliang");
		arrowzengcang = (ImageView)viewHashMapObj.get("arrowzengcang");
		arrowxianshou = (ImageView)viewHashMapObj.get("arrowxianshou");
		
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzhangdie.setVisibility(View.INVISIBLE);
		arrowbuyprice.setVisibility(View.INVISIBLE);
		arrowbuyvol.setVisibility(View.INVISIBLE);
		arrowsellprice.setVisibility(View.INVISIBLE);
		arrowsellvol.setVisibility(View.INVISIBLE);
		arrowvol.setVisibility(View.INVISIBLE);
		arrowjinkaipan.setVisibility(View.INVISIBLE);
		arrowzuojiesuan.setVisibility(View.INVISIBLE);
		arrowzuigaojia.setVisibility(View.INVISIBLE);
		arrowzuidijia.setVisibility(View.INVISIBLE);
		arrowchicangliang.setVisibility(View.INVISIBLE);
		arrowzengcang.setVisibility(View.INVISIBLE);
		arrowxianshou.setVisibility(View.INVISIBLE);
		
		arrowzuigaojia.setVisibility(View.VISIBLE);
		
		if(sortType!=7){
			requestType=1;
		}
		sortType=7;
		GridActivity.isFirstRequest=false;
		activity.showDialog(0);
		if(requestType==1){
			arrowzuigaojia.setBackgroundResource(R.drawable.arrow_rfall);
		}else{
			arrowzuigaojia.setBackgroundResource(R.drawable.arrow_grise);
		}
		Message m=Message.obtain();
		m.what=81;
		m.arg1=1;
		m.arg2=2;
		msgHandler.sendMessage(m);
	}
	/**
	 * Sorts on attribute 20 through sortType 8.
	 */
	public void onClickBtnzuidijia(View viewCurrent,HashMap<String, Object> paramObj){
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>)paramObj.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView)viewHashMapObj.get("arrowprice");
		arrowzhangdie = (ImageView)viewHashMapObj.get("arrowzhangdie");
		
		arrowbuyprice = (ImageView)viewHashMapObj.get("arrowbuyprice");
		arrowbuyvol = (ImageView)viewHashMapObj.get("arrowbuyvol");
		arrowsellprice = (ImageView)viewHashMapObj.get("arrowsellprice");
		arrowsellvol = (ImageView)viewHashMapObj.get("arrowsellvol");
		arrowvol = (ImageView)viewHashMapObj.get("arrowvol");
		arrowjinkaipan = (ImageView)viewHashMapObj.get("arrowjinkaipan");
		arrowzuojiesuan = (ImageView)viewHashMapObj.get("arrowzuojiesuan");
		arrowzuigaojia = (ImageView)viewHashMapObj.get("arrowzuigaojia");
		arrowzuidijia = (ImageView)viewHashMapObj.get("arrowzuidijia");
		arrowchicangliang = (ImageView)viewHashMapObj.get("arrowchicangliang");
		arrowzengcang = (ImageView)viewHashMapObj.get("arrowzengcang");
		arrowxianshou = (ImageView)viewHashMapObj.get("arrowxianshou");
		
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzhangdie.setVisibility(View.INVISIBLE);
		arrowbuyprice.setVisibility(View.INVISIBLE);
		arrowbuyvol.setVisibility(View.INVISIBLE);
		arrowsellprice.setVisibility(View.INVISIBLE);
		arrowsellvol.setVisibility(View.INVISIBLE);
		arrowvol.setVisibility(View.INVISIBLE);
		arrowjinkaipan.setVisibility(View.INVISIBLE);
		arrowzuojiesuan.setVisibility(View.INVISIBLE);
		arrowzuigaojia.setVisibility(View.INVISIBLE);
		arrowzuidijia.setVisibility(View.INVISIBLE);
		arrowchicangliang.setVisibility(View.INVISIBLE);
		arrowzengcang.setVisibility(View.INVISIBLE);
		arrowxianshou.setVisibility(View.INVISIBLE);
		
		arrowzuidijia.setVisibility(View.VISIBLE);
		
		if(sortType!=8){
			requestType=1;
		}
		sortType=8;
		GridActivity.isFirstRequest=false;
		activity.showDialog(0);
		if(requestType==1){
			arrowzuidijia.setBackgroundResource(R.drawable.arrow_rfall);
		}else{
			arrowzuidijia.setBackgroundResource(R.drawable.arrow_grise);
		}
		Message m=Message.obtain();
		m.what=81;
		m.arg1=1;
		m.arg2=3;
		msgHandler.sendMessage(m);
	}
	/**
	 * Sorts on attribute 21 through sortType 9.
	 */
	public void onClickBtnchicangliang(View viewCurrent,HashMap<String, Object> paramObj){
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>)paramObj.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView)viewHashMapObj.get("arrowprice");
		arrowzhangdie = (ImageView)viewHashMapObj.get("arrowzhangdie");
		
		arrowbuyprice = (ImageView)viewHashMapObj.get("arrowbuyprice");
		arrowbuyvol = (ImageView)viewHashMapObj.get("arrowbuyvol");
		arrowsellprice = (ImageView)viewHashMapObj.get("arrowsellprice");
		arrowsellvol = (ImageView)viewHashMapObj.get("arrowsellvol");
		arrowvol = (ImageView)viewHashMapObj.get("arrowvol");
		arrowjinkaipan = (ImageView)viewHashMapObj.get("arrowjinkaipan");
		arrowzuojiesuan = (ImageView)viewHashMapObj.get("arrowzuojiesuan");
		arrowzuigaojia = (ImageView)viewHashMapObj.get("arrowzuigaojia");
		arrowzuidijia = (ImageView)viewHashMapObj.get("arrowzuidijia");
		arrowchicangliang = (ImageView)viewHashMapObj.get("arrowchicangliang");
		arrowzengcang = (ImageView)viewHashMapObj.get("arrowzengcang");
		arrowxianshou = (ImageView)viewHashMapObj.get("arrowxianshou");
		
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzhangdie.setVisibility(View.INVISIBLE);
		arrowbuyprice.setVisibility(View.INVISIBLE);
		arrowbuyvol.setVisibility(View.INVISIBLE);
		arrowsellprice.setVisibility(View.INVISIBLE);
		arrowsellvol.setVisibility(View.INVISIBLE);
		arrowvol.setVisibility(View.INVISIBLE);
		arrowjinkaipan.setVisibility(View.INVISIBLE);
		arrowzuojiesuan.setVisibility(View.INVISIBLE);
		arrowzuigaojia.setVisibility(View.INVISIBLE);
		arrowzuidijia.setVisibility(View.INVISIBLE);
		arrowchicangliang.setVisibility(View.INVISIBLE);
		arrowzengcang.setVisibility(View.INVISIBLE);
		arrowxianshou.setVisibility(View.INVISIBLE);
		
		arrowchicangliang.setVisibility(View.VISIBLE);
		
		if(sortType!=9){
			requestType=1;
		}
		sortType=9;
		GridActivity.isFirstRequest=false;
		activity.showDialog(0);
		if(requestType==1){
			arrowchicangliang.setBackgroundResource(R.drawable.arrow_rfall);
		}else{
			arrowchicangliang.setBackgroundResource(R.drawable.arrow_grise);
		}
		Message m=Message.obtain();
		m.what=81;
		m.arg1=1;
		m.arg2=9;
		msgHandler.sendMessage(m);
	}
	/**
	 * Sorts on attribute 22 through sortType 10.
	 */
	public void onClickBtnzengcang(View viewCurrent,HashMap<String, Object> paramObj){
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>)paramObj.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView)viewHashMapObj.get("arrowprice");
		arrowzhangdie = (ImageView)viewHashMapObj.get("arrowzhangdie");
		
		arrowbuyprice = (ImageView)viewHashMapObj.get("arrowbuyprice");
		arrowbuyvol = (ImageView)viewHashMapObj.get("arrowbuyvol");
		arrowsellprice = (ImageView)viewHashMapObj.get("arrowsellprice");
		arrowsellvol = (ImageView)viewHashMapObj.get("arrowsellvol");
		arrowvol = (ImageView)viewHashMapObj.get("arrowvol");
		arrowjinkaipan = (ImageView)viewHashMapObj.get("arrowjinkaipan");
		arrowzuojiesuan = (ImageView)viewHashMapObj.get("arrowzuojiesuan");
		arrowzuigaojia = (ImageView)viewHashMapObj.get("arrowzuigaojia");
		arrowzuidijia = (ImageView)viewHashMapObj.get("arrowzuidijia");
		arrowchicangliang = (ImageView)viewHashMapObj.get("arrowchicangliang");
		arrowzengcang = (ImageView)viewHashMapObj.get("arrowzengcang");
		arrowxianshou = (ImageView)viewHashMapObj.get("arrowxianshou");
		
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzhangdie.setVisibility(View.INVISIBLE);
		arrowbuyprice.setVisibility(View.INVISIBLE);
		arrowbuyvol.setVisibility(View.INVISIBLE);
		arrowsellprice.setVisibility(View.INVISIBLE);
		arrowsellvol.setVisibility(View.INVISIBLE);
		arrowvol.setVisibility(View.INVISIBLE);
		arrowjinkaipan.setVisibility(View.INVISIBLE);
		arrowzuojiesuan.setVisibility(View.INVISIBLE);
		arrowzuigaojia.setVisibility(View.INVISIBLE);
		arrowzuidijia.setVisibility(View.INVISIBLE);
		arrowchicangliang.setVisibility(View.INVISIBLE);
		arrowzengcang.setVisibility(View.INVISIBLE);
		arrowxianshou.setVisibility(View.INVISIBLE);
		
		arrowzengcang.setVisibility(View.VISIBLE);
		
		if(sortType!=10){
			requestType=1;
		}
		sortType=10;
		GridActivity.isFirstRequest=false;
		activity.showDialog(0);
		if(requestType==1){
			arrowzengcang.setBackgroundResource(R.drawable.arrow_rfall);
		}else{
			arrowzengcang.setBackgroundResource(R.drawable.arrow_grise);
		}
		Message m=Message.obtain();
		m.what=81;
		m.arg1=1;
		m.arg2=23;
		msgHandler.sendMessage(m);
	}
	
	/**
	 * Sorts on attribute 25 through sortType 11.
	 */
	public void onClickBtnxianshou(View viewCurrent,HashMap<String, Object> paramObj){
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>)paramObj.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView)viewHashMapObj.get("arrowprice");
		arrowzhangdie = (ImageView)viewHashMapObj.get("arrowzhangdie");
		
		arrowbuyprice = (ImageView)viewHashMapObj.get("arrowbuyprice");
		arrowbuyvol = (ImageView)viewHashMapObj.get("arrowbuyvol");
		arrowsellprice = (ImageView)viewHashMapObj.get("arrowsellprice");
		arrowsellvol = (ImageView)viewHashMapObj.get("arrowsellvol");
		arrowvol = (ImageView)viewHashMapObj.get("arrowvol");
		arrowjinkaipan = (ImageView)viewHashMapObj.get("arrowjinkaipan");
		arrowzuojiesuan = (ImageView)viewHashMapObj.get("arrowzuojiesuan");
		arrowzuigaojia = (ImageView)viewHashMapObj.get("arrowzuigaojia");
		arrowzuidijia = (ImageView)viewHashMapObj.get("arrowzuidijia");
		arrowchicangliang = (ImageView)viewHashMapObj.get("arrowchicangliang");
		arrowzengcang = (ImageView)viewHashMapObj.get("arrowzengcang");
		arrowxianshou = (ImageView)viewHashMapObj.get("arrowxianshou");
		
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzhangdie.setVisibility(View.INVISIBLE);
		arrowbuyprice.setVisibility(View.INVISIBLE);
		arrowbuyvol.setVisibility(View.INVISIBLE);
		arrowsellprice.setVisibility(View.INVISIBLE);
		arrowsellvol.setVisibility(View.INVISIBLE);
		arrowvol.setVisibility(View.INVISIBLE);
		arrowjinkaipan.setVisibility(View.INVISIBLE);
		arrowzuojiesuan.setVisibility(View.INVISIBLE);
		arrowzuigaojia.setVisibility(View.INVISIBLE);
		arrowzuidijia.setVisibility(View.INVISIBLE);
		arrowchicangliang.setVisibility(View.INVISIBLE);
		arrowzengcang.setVisibility(View.INVISIBLE);
		arrowxianshou.setVisibility(View.INVISIBLE);
		
		arrowxianshou.setVisibility(View.VISIBLE);
		
		if(sortType!=11){
			requestType=1;
		}
		sortType=11;
		GridActivity.isFirstRequest=false;
		activity.showDialog(0);
		if(requestType==1){
			arrowxianshou.setBackgroundResource(R.drawable.arrow_rfall);
		}else{
			arrowxianshou.setBackgroundResource(R.drawable.arrow_grise);
		}
		// arg2 stays at its default here, which changes nothing because the handler sorts by
		// sortType.
		Message m=Message.obtain();
		m.what=81;
		m.arg1=1;
		msgHandler.sendMessage(m);
	}
	
	/**
	 * 按需切换升降序，并按指定字段对自选股列表排序后刷新
	 * @param sortType 排序类型key
	 * @param requestType 为1时切换升降序
	 * @param sorttitle 标题
	 */
	public void changeRankingType(int sortType, int requestType, int sorttitle){
		// The parameter requestType is only a flip request; the direction itself lives in the
		// static GridEventImpl.requestType, which goes from 0 to 1 and from any other value to 0.
		// Example: a stored 1 with a flip request becomes 0, while CLEAR_ADAPTER (0) leaves it as
		// is.
		if(requestType == 1){
			if(GridEventImpl.requestType==0){
				GridEventImpl.requestType=1;
			}
			else{
				GridEventImpl.requestType=0;
			}
		}
		
		// With isFirstRequest true the list keeps its order and only the adapter is refreshed.
		// Collections.sort is stable, so rows that compare equal keep their previous relative
		// order. The comparator's column comes from the sortType parameter, which the handler
		// fills from the static field.
		if(!GridActivity.isFirstRequest){
			Collections.sort(GridActivity.mystockdatalist, new StockComparator(sortType));
		}

		// The adapter is refreshed in every case, sorted or not.
		onMyDataRefesh();
	}

	
	private void onMyDataRefesh(){
		// Hands the shared list object itself to the adapter and notifies it; when reached through
		// message 81 this runs on msgHandler's thread.
		activity.mystockadapter.setitems(GridActivity.mystockdatalist);
		activity.mystockadapter.notifyDataSetChanged(); 
	}
	
	/**
	 * Accepts an optional sign followed either by digits with an optional fraction or by a bare
	 * fraction such as ".5"; "12.5" and "-3" pass, while "--", "1e5" and "12%" fail. The second
	 * alternative is optional as a whole, so the empty string also passes, which is why compare
	 * tests for "" separately.
	 */
	private boolean isNum(String str){
		return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
	}
	
	 /**
	  * Orders watch-list rows by one numeric column chosen at construction; the direction is read
	  * from the static GridEventImpl.requestType at each comparison, so it has to stay the same
	  * while a sort runs.
	  */
	 class StockComparator implements Comparator<StockDataContext>{
		 private int sortType;//排序类型
		StockComparator(int sortType){
			this.sortType = sortType;
		}
		@Override
		public int compare(StockDataContext stockCox1,
				StockDataContext stockCox2) {
			// When either row is null the result is 1, whichever side the null is on.
			if (stockCox1 != null && stockCox2 != null) {
				int dataindex=0;
				//按排序类型选取参与比较的属性ID
				switch (sortType) {
				// A sortType outside -2 to 11 keeps dataindex at 0, so rows would compare on
				// attribute 0.
				case -2:
					dataindex=4;
				  break;
				case -1:
					dataindex=5;
				  break;
				case 0:
					dataindex=6;
				  break;
				case 1:
					dataindex=7;
				  break;
				case 2:
					dataindex=8;
				  break;
				case 3:
					dataindex=9;
				  break;
				case 4:
					dataindex=16;
				  break;
				case 5:
					dataindex=17;
				  break;
				case 6:
					dataindex=18;
				  break;
				case 7:
					dataindex=19;
				  break;
				case 8:
					dataindex=20;
				  break;
				case 9:
					dataindex=21;
				  break;
				case 10:
					dataindex=22;
				  break;
				case 11:
					dataindex=25;
				  break;
				}
				
				// Example: a descending price sort (attribute 4) of "10.5", "--" and "9" turns
				// them into 10.5, 0 and 9 and orders them 10.5, 9, then "--".
				String data1 = stockCox1.getAttributeByID(dataindex);
				String data2 = stockCox2.getAttributeByID(dataindex);
				float p1=0;
				float p2=0;
				
				// An empty attribute, or one that is not a number such as "--", counts as 0.
				if(!"".equals(data1) && isNum(data1)){
					p1=Float.parseFloat(data1);
				}
				if(!"".equals(data2) && isNum(data2)){
					p2=Float.parseFloat(data2);
				}
				
				if(requestType==1){//升序
					// Equal values return 0, so equal rows compare as equal either way round.
					return Float.compare(p1, p2);
				}else if(requestType==0){//降序
					return Float.compare(p2, p1);
				}else{
					// Any direction other than 0 or 1 makes all non-null pairs equal, so the
					// stable sort leaves the list unchanged.
					return 0;
				}
			}
			return 1;
		}
		/**根据成交数据比较大小
		 * @param data1 进行比较的数据
		 * @param data2 进行比较的下一个数据
		 * @param requestType 1 为升序，其它为降序
		 * @return int （1，0 ，-1）【-1 ，属性值data1<data2】
		 */
		private int calculateCj(String data1,String data2,int requestType){
			// Compares amounts that may end in 万 or 亿, using the requestType parameter as
			// direction. Ascending, an empty value sorts before a non-empty one, and two empties
			// return 1. After that, a 亿 value ranks above a 万 value, a plain number ranks below
			// either, and values with the same suffix are compared as numbers once the suffix is
			// cut off. Example ascending: "3.5万" against "1.2亿" gives -1, and "3.5万" against "8万"
			// compares 3.5 with 8 and gives -1.
			if("".equals(data1)&&!"".equals(data2)){
				return requestType==1?-1:1;
			}else if("".equals(data1)&&"".equals(data2)){
				return 1;
			}else if(!"".equals(data1)&&"".equals(data2)){
				return requestType==1?1:-1;
			}else{
				// Both strings are non-empty by now, so taking the last character cannot go out of
				// range.
				String lastChar1 =  data1.substring(data1.length()-1);
				String lastChar2 =  data2.substring(data2.length()-1);
				if("万".equals(lastChar1)&&"亿".equals(lastChar2)){
					return requestType==1?-1:1;
				}else if("亿".equals(lastChar1)&&"万".equals(lastChar2)){
					return requestType==1?1:-1;
				}else if("万".equals(lastChar1)&&"万".equals(lastChar2)){
					String temp1 =data1.substring(0,data1.length()-1);
					String temp2 =data2.substring(0,data2.length()-1);
					return handleChinese(temp1, temp2,requestType);
				}else if("亿".equals(lastChar1)&&"亿".equals(lastChar2)){
					String temp_1 =data1.substring(0,data1.length()-1);
					String temp_2 =data2.substring(0,data2.length()-1);
					return  handleChinese(temp_1, temp_2,requestType);
				}else if(isNum(data1)&&"万".equals(lastChar2)){
					return requestType==1?-1:1;
				}else if(isNum(lastChar1)&&"亿".equals(lastChar2)){
					return requestType==1?-1:1;
				}else if("万".equals(lastChar1)&&isNum(lastChar2)){
					return requestType==1?1:-1;
				}else if("亿".equals(lastChar1)&&isNum(lastChar2)){
					return requestType==1?1:-1;
				}else{
					// Neither side carries a recognised suffix here, so both whole strings go to
					// handleChinese, where text such as "--" makes Float.valueOf throw
					// NumberFormatException.
					return handleChinese(data1, data2,requestType);
				}
			}
		}
		
		/**对带中文的数据比较
		 * @param data1
		 * @param data2
		 * @param reuqestType
		 * @return
		 */
		private int handleChinese(String data1,String data2,int reuqestType){
			// Float.valueOf throws NumberFormatException on a non-numeric string. The direction
			// checks below read the static GridEventImpl.requestType. Equal values return 1
			// ascending and -1 descending, never 0; for example 8 against 8 ascending gives 1.
			float p1= Float.valueOf(data1);
			float p2= Float.valueOf(data2);
			if(requestType==1){//升序
				if(p1>=p2){
					return 1;
				}else{
					return -1;
				}	
			}else if(requestType==0){//降序
				if(p1>=p2){
					return -1;
				}else{
					return 1;
				}	
			}else{
				return 0;
			}
			
		}
	}
	 
	 /**
	  * Orders rows by getIndex ascending; equal indexes return 1 instead of 0, and a pair
	  * containing a null row returns 0.
	  */
	 class StockComparatorByIndex implements Comparator<StockDataContext>{

			@Override
			public int compare(StockDataContext object1,
					StockDataContext object2) {
				if (object1 != null && object2 != null) {
					int index1 = object1.getIndex();
					int index2 = object2.getIndex();
					return index1>=index2?1:-1;
				}
				return 0;
			}
	 }
	 
		/**
		 * Shows the fixed short text "暂时没有自选股资讯"; the parameter shadows the activity field and is
		 * used only when the toast is first created, so later calls show the toast built with the
		 * first activity passed.
		 */
		private void toastInfo(Activity activity){
			if(toast == null){
				toast = Toast.makeText(activity, "暂时没有自选股资讯", Toast.LENGTH_SHORT);
			}
			Util.toastCancel(toast);
			toast.show();
		}
		
}

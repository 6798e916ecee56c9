/*
 * Handles the events of the local search screen: a custom keypad that edits the query in an
 * EditText, buttons that clear, delete, switch search type or close, and the choice of a search
 * result. Every handler gets a map that holds at least "activity" or "searchTextView", and list
 * clicks also pass "adapterView" and "position". The typed text is shared through sb and the
 * cached searchTextView, which is read from the map on first use. A chosen result's
 * comma-separated record is split into mark, code and name. That either opens a Wx chart screen,
 * or refilters the stock list, records search history and opens the real-time quote screen.
 */
package com.talrilia.spotdazong.event.impl;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talrilia.spotdazong.LocalSearchActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.LocalSearchFilter;
import com.talrilia.spotdazong.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.AlertCommonDialogConfig;
import com.talrilia.spotdazong.com.ApplicationDialogUtils;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.entity.ChangeStockTool;
import com.talrilia.spotdazong.data.resolver.impl.LocalStockData;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.wx.WxDPRTImageActivity;
import com.talrilia.spotdazong.wx.WxStockRTImageActivity;
import com.talrilia.spotdazong.wx.WxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalSearchEventImpl {
	/**
	 * Filled from the map key "searchTextView" the first time a handler needs it and never
	 * replaced, so that entry in later maps is ignored.
	 */
	private EditText searchTextView;
	/**
	 * Holds the typed query text; handlers that edit it return early when it is null, and
	 * onClickMybackBtn sets it to null, so editing handlers do nothing after the back button.
	 */
	private StringBuffer sb = new StringBuffer();
	
	/**
	 * Left empty: no data reply changes this screen.
	 */
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,	int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		
	}
	
	/**
	 * 点击键盘
	 * @param view(0-9)
	 * viewHashMap-null
	 */
	public void onClickKeyborad(View view,HashMap<String,Object> viewHashMap) {
		if(null==sb){
			return;
		}
		if(null==searchTextView){
			searchTextView =(EditText) viewHashMap.get("searchTextView");
		}
		// The key goes after what the box holds, which may have come from the system keyboard.
		sb.replace(0, sb.length(), searchTextView.getText().toString()).append(((TextView) view).getText());
		// Setting the caret to sb.length() keeps typing at the end; for example, a box holding
		// "60" plus key "0" shows "600" with the caret at 3.
		searchTextView.setText(sb.toString());
		searchTextView.setSelection(sb.length());
	}
	
	/**
	 * 切换搜索类型
	 * @param view
	 * viewHashMap
	 */
	public void onClickSearchTypeChange(View view, HashMap<String, Object> viewHashMap) {
		// Switching the search type is handled entirely by the activity.
		LocalSearchActivity activity = (LocalSearchActivity) viewHashMap.get("activity");
		activity.changeSearchType();
	}

	/**
	 * 关闭搜索界面
	 * @param view
	 * viewHashMap
	 */
	public void onClickSearchClose(View view, HashMap<String, Object> viewHashMap) {
		LocalSearchActivity activity = (LocalSearchActivity) viewHashMap.get("activity");
		// Closing only hides the custom keypad and leaves the query text as it is.
		activity.setKeyboardActive(false);
	}

	/**
	 * 清空搜索框键盘
	 * @param view
	 * viewHashMap
	 */public void onClickSearchCloseBtn(View view, HashMap<String, Object> viewHashMap) {
		// After the back button there is no buffer, so the text view is left as it is.
		if(null==sb){
			return;
		}
		if(null==searchTextView){
			searchTextView =(EditText) viewHashMap.get("searchTextView");
		}
		// Empties both the buffer and the box, with the same effect as onClickSearchDelAll.
		sb.delete(0, sb.length());
		searchTextView.setText(sb.toString());
	}
	 
	/**
	 * 点击搜索框
	 * @param view
	 * viewHashMap
	 */
	public void onClickSearchTextView(View view, HashMap<String, Object> viewHashMap) {
		((LocalSearchActivity) viewHashMap.get("activity")).setKeyboardActive(true);
	}

	/**
	 * 删除一个字符
	 * @param view
	 * viewHashMap
	 */
	public void onClickSearchDel(View view, HashMap<String, Object> viewHashMap) {
		if(null==sb){
			return;
		}
		if(null==searchTextView){
			searchTextView =(EditText) viewHashMap.get("searchTextView");
		}
		// The buffer is re-read from the box first, so a deletion also applies to text typed on
		// the system keyboard; an empty box returns without touching the view.
		sb.replace(0, sb.length(), searchTextView.getText().toString());
		if(0==sb.length()){
			return;
		}
		sb.deleteCharAt(sb.length() - 1);// 删除一个字符
		searchTextView.setText(sb.toString());
		// The caret moves back to the new end; for example, "600" becomes "60" with the caret at
		// 2.
		searchTextView.setSelection(sb.length());
	}
	
	/**
	 * 点击键盘OK按钮
	 * @param view
	 */
	public void onClickSearchOK(View view, HashMap<String, Object> viewHashMap) {
		LocalSearchActivity activity = (LocalSearchActivity) viewHashMap.get("activity");
		// With no results, OK does nothing.
		if(activity.getSearchList()==null || activity.getSearchList().size()<1){
			return;
		}
		//只取第一个，然后走到实时行情
		String searchStr = activity.getSearchList().get(0);
		// Utility's index constants pick fields from the record, and innerCode is the mark
		// followed by the code; for example, mark "1" and code "CU1" give "1CU1".
		String[] stockInfo =searchStr.split(",");
		String innerCode =stockInfo[Utility.FUTURES_MARK_INDEX]+stockInfo[Utility.FUTURES_CODE_INDEX];
		String stockCode =stockInfo[Utility.FUTURES_CODE_INDEX];
		String stockName =stockInfo[Utility.FUTURES_NAME_INDEX];
		if(!CommonUtils.isNull(stockName)){
			// Strips double quotes and square brackets from the name, so ["沪铜"] becomes 沪铜.
			stockName = stockName.replace("\"", "").replace("[", "").replace("]", "");
		}
		String stockMark =stockInfo[Utility.FUTURES_MARK_INDEX];
		
		// isHideAddBtn selects the Wx chart path; otherwise the stock list for this mark is
		// prepared before the quote screen opens, because filterSearchStock and moveToRT both set
		// the activity's request params from the mark.
		if(activity.isHideAddBtn()){
			moveToWxFx(activity, innerCode, stockName, stockCode, stockMark);
		}else{
			filterSearchStock(activity, stockMark);
			activity.addHSearchList(searchStr);
			moveToRT(activity,innerCode, stockName, stockCode, stockMark);
		}
	}

	/**
	 * 点击删除全部
	 * @param view
	 * viewHashMap
	 */
	public void onClickSearchDelAll(View view, HashMap<String, Object> viewHashMap) {
		if(null==sb){
			return;
		}
		if(null==searchTextView){
			searchTextView =(EditText) viewHashMap.get("searchTextView");
		}
		sb.delete(0, sb.length());
		searchTextView.setText(sb.toString());
	}
	
	/**
	 * 点击列表单项
	 */
	public void onClickSearchItem(View view,	HashMap<String, Object> viewHashMap) {
		// Any exception, such as a short record or a missing "position", is swallowed, so the tap
		// then does nothing.
		try{
			LocalSearchActivity activity = (LocalSearchActivity) viewHashMap.get("activity");
			AdapterView<?> parent =(AdapterView<?>) viewHashMap.get("adapterView");
			// The position arrives as an Object and is parsed back from its string form.
			int position =Integer.valueOf(viewHashMap.get("position").toString());
			String searchStr = (String)parent.getItemAtPosition(position);
			String[] stockInfo =searchStr.split(",");
			String innerCode =stockInfo[Utility.FUTURES_MARK_INDEX]+stockInfo[Utility.FUTURES_CODE_INDEX];
			String stockName =stockInfo[Utility.FUTURES_NAME_INDEX];
			if(!CommonUtils.isNull(stockName)){
				stockName = stockName.replace("\"", "").replace("[", "").replace("]", "");
			}
			String stockCode =stockInfo[Utility.FUTURES_CODE_INDEX];
			String mark =stockInfo[Utility.FUTURES_MARK_INDEX];
			if(activity.isHideAddBtn()){
				moveToWxFx(activity, innerCode, stockName, stockCode, mark);
			}else{
				filterSearchStock(activity, mark);
				activity.addHSearchList(searchStr);
				moveToRT(activity, innerCode, stockName, stockCode, mark);
				// Unlike onClickSearchOK, this path also finishes the search screen after starting
				// the quote screen.
				activity.finish();
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 添加到自选股
	 */
	public void onClickAddStock(View view,HashMap<String, Object> viewHashMap){
		LocalSearchActivity activity = (LocalSearchActivity) viewHashMap.get("activity");
		// The button's tag carries the stock row to add.
		LocalStockData sd =(LocalStockData)view.getTag();
		String message = Utility.addStockRecent(sd, Utility.shareStockRecent, false);
		// Only this exact message counts as success; the button then shows the addsuccess image
		// and is disabled so the same stock can't be added again, but the dialog appears whatever
		// the message.
		if("添加成功".equals(message)){
			((ImageButton)view).setBackgroundResource(R.drawable.addsuccess);
			view.setEnabled(false);
		}
		showCustomeDialog(viewHashMap, activity, message);
	}
	
	/**
	 * Builds a two-button alert whose clicks are bound by method name, to onClickAddMore and
	 * onClickBack, with viewHashMap passed as their argument; if setEventHandlerInterface throws,
	 * the click object stays unset and the dialog is still created.
	 */
	public void showCustomeDialog(HashMap<String, Object> viewHashMap,LocalSearchActivity activity,String message){
		ApplicationDialogUtils dialogUtils=new ApplicationDialogUtils();
		   AlertCommonDialogConfig	alertConfig=new AlertCommonDialogConfig();
			alertConfig.setTitle("提示信息");
			alertConfig.setMessage(message);
			//设置按钮1
			alertConfig.setYesButton("继续添加");
			alertConfig.setYesButtonClickName("onClickAddMore");
			alertConfig.setYesButtonClickMethodParam(viewHashMap);
			//设置按钮2
			alertConfig.setNoButton("返回自选");
			alertConfig.setNoButtonClickName("onClickBack");
			alertConfig.setNoButtonClickMethodParam(viewHashMap);
			//设置
			try {
				alertConfig.setEventClickobj(activity.setEventHandlerInterface());
			} catch (ApplicationException e) {
			}
			dialogUtils.createCustomDialog(alertConfig, activity);
	}
	
	public void onClickAddMore(android.content.DialogInterface dialog, HashMap<String, Object> viewHashMapObject){
		// "Continue adding" just closes the dialog and stays on the search screen.
		dialog.dismiss();
	}
	
	public void onClickBack(android.content.DialogInterface dialog, HashMap<String, Object> viewHashMap){
		LocalSearchActivity activity = (LocalSearchActivity) viewHashMap.get("activity");
		// "Back" leaves by finishing the search activity.
		activity.finish();
	}
	
	/**
	 * Picks the quote command and inner code by the first matching rule: a BOCE prefix on the
	 * upper-cased innerCode, then IF/TF, AU/AG, and CU/ZN/PB on the code, or AL only when the name
	 * starts with 沪铝; for example, code "AUx" becomes "shfe2AUx", while an AL code with another
	 * name falls through to the plain innerCode.
	 */
	private void moveToRT(LocalSearchActivity activity, String innerCode,String stockName, String stockCode, String mark){
		activity.setRequestParams(mark);
		ActivityRequestContext contxt =null;
		if(innerCode.toUpperCase().startsWith("BOCE")){
			contxt=SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_QUOTE_BOCE, innerCode, stockCode, stockName,mark);
		}
		else if(stockCode.startsWith("IF")||stockCode.startsWith("TF")){
			contxt=SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_QUOTE_ZJS, "CFFEX"+stockCode, stockCode, stockName,mark);
		}
		else if(stockCode.startsWith("AU")||stockCode.startsWith("AG")){
			contxt=SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_QUOTE, "shfe2" + stockCode, stockCode, stockName,mark);
		}
		else if(stockCode.startsWith("CU")||(stockCode.startsWith("AL")&&stockName.startsWith("沪铝"))||stockCode.startsWith("ZN")||stockCode.startsWith("PB")){
			contxt=SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_QUOTE, "shfe3" + stockCode, stockCode, stockName,mark);
		}   
		else{
			contxt=SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_QUOTE, innerCode, stockCode, stockName,mark);
		}
		// The target screen class comes from getRequestClass after setRequestParams(mark) has run
		// above.
		contxt.setNeedRefresh(true);
		activity.moveNextActivity(activity.getRequestClass(), contxt,Utility.IMAGE_MOVETYPE);
	}
	
	/**
	 * Marks "3", "4" and "5" open WxDPRTImageActivity using the activity's own request command;
	 * any other mark opens WxStockRTImageActivity with a quote command chosen as in moveToRT,
	 * though without the shfe2/shfe3 rewriting.
	 */
	private void moveToWxFx(LocalSearchActivity activity, String innerCode,String stockName, String stockCode, String mark){
		activity.setRequestParams(mark);
		ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(activity.getRequestCommand(), innerCode, stockCode, stockName,mark);
		contxt.setNeedRefresh(true);
		Class requestClass = null;
		if(mark.equals("3") || mark.equals("4") || mark.equals("5")){//指数
			requestClass = WxDPRTImageActivity.class;
		}else{
			requestClass = WxStockRTImageActivity.class;
			// 期货、现货先请求行情（同 moveToRT），走势图收到行情后再请求分时
			contxt = SystemRequestCommand.getTimeContentRequestContext(innerCode.toUpperCase().startsWith("BOCE")
					? R.string.COMMAND_LAYOUT_RT_QUOTE_BOCE : stockCode.startsWith("IF") || stockCode.startsWith("TF")
					? R.string.COMMAND_LAYOUT_RT_QUOTE_ZJS : R.string.COMMAND_LAYOUT_RT_QUOTE, innerCode, stockCode, stockName, mark);
			contxt.setNeedRefresh(true);
		}
		activity.moveNextActivity(requestClass, contxt,false);
	}
	
	//过滤搜索的期货信息
	@SuppressWarnings("unchecked")
	private void filterSearchStock(LocalSearchActivity activity, String mark){
		// filterStock fills ChangeStockTool.stockMap for this mark, which the get below relies on.
		LocalSearchFilter.filterStock(StockBaseInfoTableUtil.stockList, ChangeStockTool.stockMap, mark);
		ChangeStockTool.getInstance().setFromActivityTag(1);
		List<StockDataContext> tempList = new ArrayList<StockDataContext>();	
		// The mark's list is copied into a new list before it is handed to ChangeStockTool, so
		// later changes to the map's list don't reach it.
		tempList.addAll(ChangeStockTool.stockMap.get(mark));
		ChangeStockTool.getInstance().setStockList(tempList);
		activity.setRequestParams(mark);
		String className = activity.getRequestClass().getSimpleName();
		// Gets the simple name of the screen that moveToRT will open and passes it to
		// FinishActivitys.
		ChangeStockTool.getInstance().FinishActivitys(className);
	}
	
	/**
	 * Clears the box without touching sb; the editing handlers re-read the box, so the buffer
	 * catches up on the next key.
	 */
	public void onClickSearchImage(View view, HashMap<String, Object> viewHashMap) {
		if(searchTextView == null){
			searchTextView = (EditText)viewHashMap.get("searchTextView");
		}
		searchTextView.setText("");
		searchTextView.setSelection(0);
	}
	
	public void onClickMybackBtn(View view, HashMap<String, Object> viewHashMap) {	
		if(searchTextView == null){
			searchTextView = (EditText)viewHashMap.get("searchTextView");
		}
		// The box is cleared before the activity quits.
		searchTextView.setText("");
		
		LocalSearchActivity activity = (LocalSearchActivity) viewHashMap.get("activity");
		Utility.quitStrategy(activity);
		// In Wx mode, the back press also sets the WxUtil back flag and finishes the listed Wx
		// activities.
		if(activity.isHideAddBtn()){
			WxUtil.isBackWeiXinBoo = true;
			WxUtil.finishWxActiviyList();
		}
		sb=null;
	}
}

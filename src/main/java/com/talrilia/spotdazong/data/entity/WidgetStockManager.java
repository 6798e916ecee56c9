/*
 * Keeps the stock lists held in the static dataList fields of five widget services in step,
 * applying every add, delete and clear to each of those lists that is not null. Records are
 * StockDataContext objects whose attributes 1, 2, 3 and 23 carry inner code, code, name and flag.
 * Those same four attributes are what deletion matches on and what persistence writes.
 * saveWidgetData flattens one list into a string under key stockStr of the widgetInitData
 * preferences, and readWidgetData rebuilds a list from it. The public fan-out methods wrap their
 * five calls in one try, so an exception on one list silently skips the lists after it.
 */
package com.talrilia.spotdazong.data.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.widget.Big4WidgetService;
import com.talrilia.spotdazong.widget.BigWidgetService;
import com.talrilia.spotdazong.widget.Large4WidgetService;
import com.talrilia.spotdazong.widget.LargeWidgetService;
import com.talrilia.spotdazong.widget.WidgetService;

import java.util.List;

/**
 * 桌面版股票数据管理类
 * 实现添加，删除功能
 */
public class WidgetStockManager {

	
	/**
	 * Prepends a fresh record to each list in the order small, big, large, big4, large4, building
	 * a separate StockDataContext instance for every list.
	 */
	public static void addStock(String stockName,String stockId,String stockCode,String mStockFlag){
		try {
			addStock(stockName,stockId,stockCode,mStockFlag,WidgetService.dataList);
			addStock(stockName,stockId,stockCode,mStockFlag,BigWidgetService.dataList);
			addStock(stockName,stockId,stockCode,mStockFlag,LargeWidgetService.dataList);
			addStock(stockName,stockId,stockCode,mStockFlag,Big4WidgetService.dataList);
			addStock(stockName,stockId,stockCode,mStockFlag,Large4WidgetService.dataList);
		} catch (Exception e) {
		}
	}
	/**
	 * 新添加股票放在所在列表最上面
	 */
	private static void addStock(String stockName,String stockId,String stockCode,String mStockFlag,List<StockDataContext> tempList){
		if(tempList!=null){
			String tempStockId = stockId;
			// Cuts the id after its first underscore, so "ab_123" is stored as "123" and "a_b_c"
			// as "b_c". An id with no underscore is stored unchanged, and a null id throws, which
			// the caller swallows.
			if(tempStockId.contains("_")){
				tempStockId = tempStockId.substring(tempStockId.indexOf("_")+1);
			}
			// Attribute 1 set below is the key delStock later compares against, so it holds the
			// same cut form that delStock derives from its argument.
			StockDataContext mStockDataContext = new StockDataContext(R.string.COMMAND_LAYOUT_ZXG); 
			// 属性ID: 3=名称, 1=内码, 2=代码, 23=标记
			mStockDataContext.setAttributeByID(3, stockName);
			mStockDataContext.setAttributeByID(1, tempStockId);
			mStockDataContext.setAttributeByID(2, stockCode);
			mStockDataContext.setAttributeByID(23, mStockFlag);
			
			// Index 0 puts the newest stock first; initData relies on this by feeding saved
			// records last to first.
			tempList.add(0, mStockDataContext);
		}
	}
	/**
	 * 将股票追加到各小部件列表末尾
	 */
	public static void addStock(StockDataContext mStockDataContext){
		try {
			// Hands the same given record to each list in turn, unlike the string overload, which
			// builds a separate record per list.
			addStock(mStockDataContext,WidgetService.dataList);
			addStock(mStockDataContext,BigWidgetService.dataList);
			addStock(mStockDataContext,LargeWidgetService.dataList);
			addStock(mStockDataContext,Big4WidgetService.dataList);
			addStock(mStockDataContext,Large4WidgetService.dataList);
		} catch (Exception e) {
		}
	}
	private static void addStock(StockDataContext mStockDataContext,List<StockDataContext> tempList){
		if(tempList!=null){
			tempList.add(mStockDataContext);
		}
	}
	/**
	 * Appends to the end of each list and stores the id whole. Since delStock cuts its argument at
	 * the first underscore before comparing, a record stored here with an underscore in its id is
	 * not matched by delStock.
	 */
	public static void addStock1(String stockName,String stockId,String stockCode,String mStockFlag){
		try {
			addStock1(stockName,stockId,stockCode,mStockFlag,WidgetService.dataList);
			addStock1(stockName,stockId,stockCode,mStockFlag,BigWidgetService.dataList);
			addStock1(stockName,stockId,stockCode,mStockFlag,LargeWidgetService.dataList);
			addStock1(stockName,stockId,stockCode,mStockFlag,Big4WidgetService.dataList);
			addStock1(stockName,stockId,stockCode,mStockFlag,Large4WidgetService.dataList);
		} catch (Exception e) {
		}
	}
	/**
	 * 添加新股票，总在最后，内码不做截取
	 */
	private static void addStock1(String stockName,String stockId,String stockCode,String mStockFlag,List<StockDataContext> tempList){
		if(tempList!=null){
			StockDataContext mStockDataContext = new StockDataContext(R.string.COMMAND_LAYOUT_ZXG); 
			mStockDataContext.setAttributeByID(3, stockName);
			mStockDataContext.setAttributeByID(1, stockId);
			mStockDataContext.setAttributeByID(2, stockCode);
			mStockDataContext.setAttributeByID(23, mStockFlag);
			
			tempList.add(mStockDataContext);
		}
	}
	/**
	 * 当删除自选股 处理
	 */
	public static void delStock(String stockId){
		try {
			delStock(stockId, WidgetService.dataList);
			delStock(stockId, BigWidgetService.dataList);
			delStock(stockId, LargeWidgetService.dataList);
			delStock(stockId, Big4WidgetService.dataList);
			delStock(stockId, Large4WidgetService.dataList);
		} catch (Exception e) {
		}
	}
	/**
	 * Removes at most the first record per list whose attribute 1 equals the cut id, so a
	 * duplicate further down stays. A record whose attribute 1 is null throws at equals, and the
	 * caller's catch then skips the remaining lists.
	 */
	private static void delStock(String stockId, List<StockDataContext> tempList){
		if(tempList!=null){
			String tempStockId = stockId;
			if(tempStockId.contains("_")){
				tempStockId = tempStockId.substring(tempStockId.indexOf("_")+1);
			}
			int listSize = tempList.size();
			String tempInnerCode = "";
			StockDataContext mStockDataContext = null;
			for(int i=0;i<listSize;i++){
				mStockDataContext = tempList.get(i);
				tempInnerCode = mStockDataContext.getAttributeByID(1);
				if(tempInnerCode.equals(tempStockId)){
					// The break is needed because after remove the indices shift and listSize is
					// stale, so looping on would skip an element or read past the end.
					tempList.remove(i);
					break;
				}
			}
		}
	}
	
	/**
	 * 清空列表
	 */
	public static void clear(){
		// Unlike the add and delete fan-outs, this has no catch; a null list is skipped rather
		// than failing.
		clear(WidgetService.dataList);
		clear(BigWidgetService.dataList);
		clear(LargeWidgetService.dataList);
		clear(Big4WidgetService.dataList);
		clear(Large4WidgetService.dataList);
	}
	private static void clear(List<StockDataContext> tempList){
		if(tempList!=null){
			tempList.clear();
		}
	}
	public static int listSize(List<StockDataContext> tempList){
		// A null list counts as empty.
		return tempList==null?0:tempList.size();
	}
	/**
	 * 以下主要是将桌面版小部件记录上一次的自选股信息
	 */
	/**
	 * 自选股信息，重组成字符串
	 */
	private static String getStockStr(List<StockDataContext> tempList){
		// Joins records with ";", each written as innerCode,code,name,flag. Two records give
		// "1,A,N,F;2,B,M,G", and a null or empty list gives "". A null attribute is appended as
		// the text "null", and a value holding a comma or semicolon would shift the fields when
		// initData splits it back.
		StringBuffer tempBuf = new StringBuffer();
		if(tempList!=null){
			StockDataContext tempba = null;
			String innerCode = "";
			String stockCode ="";
			String stockName ="";
			String stockFlag ="";
			
			int listSize = tempList.size();
			for(int i=0;i<listSize;i++){
				tempba = tempList.get(i);
				innerCode = tempba.getAttributeByID(1);
				stockCode = tempba.getAttributeByID(2);
				stockName = tempba.getAttributeByID(3);
				stockFlag = tempba.getAttributeByID(23);
				
				tempBuf.append(innerCode);
				tempBuf.append(",");
				tempBuf.append(stockCode);
				tempBuf.append(",");
				tempBuf.append(stockName);
				tempBuf.append(",");
				tempBuf.append(stockFlag);
				
				// The separator goes only between records, so there is no trailing semicolon.
				if(i<(listSize-1)){
					tempBuf.append(";");
				}
			}
		}
		return tempBuf.toString();
	}
	private static void initData(String stockStr, List<StockDataContext> tempList){
		// A null or empty string leaves the list untouched; only real saved data causes the clear.
		if(!"".equals(stockStr)&&stockStr!=null&&tempList!=null){
			tempList.clear();
			String[] arr = stockStr.split(";");
			String innerCode = "";
			String stockCode = "";
			String stockName = "";
			String stockFlag = "";
			String[] pArr = null;
			for(int i=arr.length-1;i>=0;i--){
				// String.split drops trailing empty pieces, so a record with an empty flag such as
				// "1,A,N," yields three parts and pArr[3] throws. Nothing here catches it, and the
				// list has already been cleared.
				pArr = arr[i].split(",");
				innerCode = pArr[0];
				stockCode = pArr[1];
				stockName = pArr[2];
				stockFlag = pArr[3];
				
				// Goes through the prepending addStock, walking the records from last to first so
				// the saved order is kept, and cuts each inner code at its first underscore.
				addStock(stockName,innerCode,stockCode,stockFlag,tempList);
			}
		}
	}
	/**
	 * 方法描述:保存桌面版小部件数据
	 */
	public static void saveWidgetData(Activity activity, List<StockDataContext> tempList){
		SharedPreferences setting = activity.getSharedPreferences("widgetInitData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		String stockStr = getStockStr(tempList);
		editor.putString("stockStr", stockStr);
		// commit writes synchronously; its success result is not checked.
		editor.commit();
	}
	/**
	 * 方法描述:读取桌面版小部件保存数据
	 */
	public static void readWidgetData(Context context, List<StockDataContext> tempList){
		SharedPreferences setting = context.getSharedPreferences("widgetInitData", Context.MODE_PRIVATE);
		// A missing key yields null, which initData treats as nothing to restore.
		String stockStr = setting.getString("stockStr", null);
		initData(stockStr,tempList);
	}
	/**
	 * 将第一个非空的小部件列表交给ChangeStockTool
	 */
	public static void setChangeStockData(){
		try {
			// Only the first non-empty list, in the order small, big, large, big4, large4, is
			// handed over. If all are null or empty, nothing is passed.
			if(WidgetService.dataList!=null&&WidgetService.dataList.size()>0){
				ChangeStockTool.getInstance().addStockList(WidgetService.dataList);
			}else if(BigWidgetService.dataList!=null&&BigWidgetService.dataList.size()>0){
				ChangeStockTool.getInstance().addStockList(BigWidgetService.dataList);
			}else if(LargeWidgetService.dataList!=null&&LargeWidgetService.dataList.size()>0){
				ChangeStockTool.getInstance().addStockList(LargeWidgetService.dataList);
			}else if(Big4WidgetService.dataList!=null&&Big4WidgetService.dataList.size()>0){
				ChangeStockTool.getInstance().addStockList(Big4WidgetService.dataList);
			}else if(Large4WidgetService.dataList!=null&&Large4WidgetService.dataList.size()>0){
				ChangeStockTool.getInstance().addStockList(Large4WidgetService.dataList);
			}
		} catch (Exception e) {
		}
		
	}
	/**
	 * 先停止，再重启
	 */
	public static void reStartWidget(Activity activity){
		try {
			// Each service whose widget tag is set is stopped, and after a 100 ms sleep on the
			// calling thread its static flags are set and it is started again. With all five tags
			// set, this blocks for about half a second.
			if(SharedPreferencesManager.readWidgetTag(activity, "widget_small")){
				activity.stopService(new Intent(activity, WidgetService.class));
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}	
				// The small service gets only isAppQuit; the other four also get isRefreshBoo,
				// each set before its start call.
				WidgetService.isAppQuit = true;
				activity.startService(new Intent(activity, WidgetService.class));
			}
			if(SharedPreferencesManager.readWidgetTag(activity, "widget_big")){
				activity.stopService(new Intent(activity, BigWidgetService.class));
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}	
				BigWidgetService.isRefreshBoo = true;
				BigWidgetService.isAppQuit = true;
				activity.startService(new Intent(activity, BigWidgetService.class));
			}
			
			if(SharedPreferencesManager.readWidgetTag(activity, "widget_large")){
				activity.stopService(new Intent(activity, LargeWidgetService.class));
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}	
				LargeWidgetService.isRefreshBoo = true;
				LargeWidgetService.isAppQuit = true;
				activity.startService(new Intent(activity, LargeWidgetService.class));
			}
			if(SharedPreferencesManager.readWidgetTag(activity, "widget_big4")){
				activity.stopService(new Intent(activity, Big4WidgetService.class));
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}	
				Big4WidgetService.isRefreshBoo = true;
				Big4WidgetService.isAppQuit = true;
				activity.startService(new Intent(activity, Big4WidgetService.class));
			}
			if(SharedPreferencesManager.readWidgetTag(activity, "widget_large4")){
				activity.stopService(new Intent(activity, Large4WidgetService.class));
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}	
				Large4WidgetService.isRefreshBoo = true;
				Large4WidgetService.isAppQuit = true;
				activity.startService(new Intent(activity, Large4WidgetService.class));
			}
		} catch (Exception e) {
		}
	}
	/**
	 * 保存桌面版小部件数据
	 */
	public static void saveWidgetStockData(Activity activity){
		try {
			// size()>=0 holds for any list, so this picks the first non-null list even when it is
			// empty. Saving an empty list stores "", which readWidgetData later ignores.
			if(WidgetService.dataList!=null&&WidgetService.dataList.size()>=0){
				WidgetStockManager.saveWidgetData(activity, WidgetService.dataList);
			}else if(BigWidgetService.dataList!=null&&BigWidgetService.dataList.size()>=0){
				WidgetStockManager.saveWidgetData(activity, BigWidgetService.dataList);
			}else if(LargeWidgetService.dataList!=null&&LargeWidgetService.dataList.size()>=0){
				WidgetStockManager.saveWidgetData(activity, LargeWidgetService.dataList);
			}else if(Big4WidgetService.dataList!=null&&Big4WidgetService.dataList.size()>=0){
				WidgetStockManager.saveWidgetData(activity, Big4WidgetService.dataList);
			}else if(Large4WidgetService.dataList!=null&&Large4WidgetService.dataList.size()>=0){
				WidgetStockManager.saveWidgetData(activity, Large4WidgetService.dataList);
			}
		} catch (Exception e) {
		}
	}
	
}

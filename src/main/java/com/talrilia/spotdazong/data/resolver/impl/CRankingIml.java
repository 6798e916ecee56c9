/*
 * Routes server responses for the ranking screen into CRankingActivtiy and drives its four tabs.
 * onDataRefeshHandle receives each parsed list with its request ID. It stores or appends the list
 * to the matching field on the activity, then posts a Message whose what code tells the activity's
 * handler which view to refresh. The commands in its second switch are applied only when the
 * request is still the activity's curCommand; otherwise the dialog is closed. The tab click
 * handlers store the activity from the parameter map in a shared field and record the click.
 * Unless navIndex already names that tab, they clear data, adapters and footer and then issue the
 * tab's request.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talrilia.spotdazong.CRankingActivtiy;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.spotdazong.util.PushStatistics;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class CRankingIml extends SystemMenuBasicEventImpl {

	ArrayList<CoperationHot> Morehotlist;
	/**
	 * Set from the "activity" entry of each incoming map; clearAdapter, setbtEnablecldd and the
	 * toast handlers read this field, so a handler that assigns it must run before them.
	 */
	private CRankingActivtiy activity;
	
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
				isRefresh);
		activity = (CRankingActivtiy) viewHashMap.get("activity");
		// One Message per call; every path below sends it at most once.
		Message m = new Message();
		if(dataList == null){
			activity.closeDialog(0);
		}else{
		
			switch (requestID) {
			case R.string.COMMAND_COPERTIONAll:
				try {
					// A non-empty coplist means this is a later page, so new rows are appended; an
					// empty later page sends code 10 and returns before the curCommand check
					// below.
					if (activity.coplist != null && activity.coplist.size() > 0) {
	
						if (dataList != null && dataList.size() <= 0) {
							m.what = 10;
							activity.handler.sendMessage(m);
							return;
						}
						
						activity.coplist.addAll((Collection<? extends CoperationEntry>) dataList);
					} else {
	
						// First page: the response list itself becomes coplist, so later appends
						// change that same list object.
						activity.coplist = (ArrayList<CoperationEntry>) dataList;
					}
					// The total is read from the first entry's record count; if coplist is still
					// empty, record_count keeps its previous value.
					if (activity.coplist.size() > 0)
						activity.record_count = Integer.parseInt(activity.coplist
								.get(0).getRecordCount());
					// Code 7 when fewer than 20 records exist in all; otherwise code 2 while
					// coplist.size() is at most the total, else code 4. Example: a total of 35
					// with 20 rows loaded gives 2, and a total of 12 gives 7.
					if (activity.record_count < 20) {
						m.what = 7;
					} else {
						if (activity.coplist.size() <= activity.record_count) {
							m.what = 2;
						} else {
							m.what = 4;
						}
					}
				} catch (NumberFormatException e) {
				}
				// If the record count cannot be parsed, m.what keeps its default 0 and that
				// message is still sent.
				activity.handler.sendMessage(m);
	
				break;
			//更多历史数据
			case R.string.COMMAND_COPERTIONMORE:
	
				// An empty page sends code 9 and returns, so the curCommand check below is
				// skipped.
				if(dataList.size()<=0){
					m.what = 9;
					activity.handler.sendMessage(m);
					return;
				}
				if (activity.otherTypeList != null && activity.otherTypeList.size() > 0) {
					activity.otherTypeList
							.addAll((Collection<? extends CLCSEntry>) dataList);
				} else {
					activity.otherTypeList = (ArrayList<CLCSEntry>) dataList;
				}
	
				// Example: a total of 25 with 10 rows held in otherTypeList gives code 6; once 25
				// or more rows are held, the code is 8.
				activity.record_countMore = Integer.parseInt(activity.otherTypeList
						.get(0).getRecord_count());
				
				if (activity.otherTypeList.size() < activity.record_countMore) {
					m.what = 6;
				} else {
					m.what = 8;
				}
				activity.handler.sendMessage(m);
				break;
			//自由培优单信息
			case R.string.COMMAND_FREEORDER:
	
				// An empty list shows no dialog.
				if(dataList.size()>0)
					activity.freeOrderDailg((FreeOrderEntry) dataList.get(0));
				break;
				//我的订单
			case R.string.COMMAND_MYORDER_OR:
	
				if(dataList.size()<=0){
					m.what = 9;
					activity.handler.sendMessage(m);
					return;
				}
				activity.myOrderList = (ArrayList<MyOrderEntry>) dataList;
				m.what = 3;
				activity.handler.sendMessage(m);
				
				break;
			case R.string.COMMAND_COPERTIONAll_ST_TT:
				
				if(dataList.size()<=0){
					m.what = 9;
					activity.handler.sendMessage(m);
					return;
				}
				try {
					if (activity.coplist != null && activity.coplist.size() > 0) {
	
	
						activity.coplist
								.addAll((Collection<? extends CoperationEntry>) dataList);
					} else {
	
						activity.coplist = (ArrayList<CoperationEntry>) dataList;
					}
					activity.record_count = Integer.parseInt(activity.coplist
							.get(0).getRecordCount());
					if (activity.record_count < 20) {
						m.what = 7;
					} else {
						
						// Unlike the COMMAND_COPERTIONAll case, this comparison is strict: a total
						// of 35 with 35 rows loaded gives code 4 here, not 2.
						if (activity.coplist.size() < activity.record_count) {
							m.what = 2;
						} else {
							m.what = 4;
						}
					}
				} catch (NumberFormatException e) {
				}
				activity.handler.sendMessage(m);
	
				break;
			case R.string.COMMAND_ORDERMANAGER_MA:
	
				if(dataList.size()<=0){
					m.what = 9;
					activity.handler.sendMessage(m);
					return;
				}
				activity.ordermanagerList = (ArrayList<OrderManagerEntry>) dataList;
	
				m.what = 5;
				activity.handler.sendMessage(m);
				
			break;
			case R.string.COMMAND_COPERTION_OP:
				if(dataList.size()<=0){
					m.what = 9;
					activity.handler.sendMessage(m);
					return;
				}
				// Only the first element is kept as the strategy detail; code 11 tells the handler
				// to show it.
				CoperationFree cor = (CoperationFree) dataList.get(0);
				activity.coperationFree = cor;
				m.what = 11;
				activity.handler.sendMessage(m);
				break;
			}
			// When the response's request is not the current curCommand, the dialog is closed and
			// the commands below are not applied, so results for a tab the user has left do not
			// overwrite the screen.
			if (activity.curCommand != requestID) {
				activity.closeDialog(0);
			} else {
	
				//有数据
				switch (requestID) {
	
				case R.string.COMMAND_COPERTIONHOT:
	
					// hotlist is replaced rather than appended, so each response must carry the
					// whole hot list.
					activity.hotlist = (ArrayList<CLCSEntry>) dataList;
					
					if(activity.hotlist.size()<=0){
						m.what = 9;
						activity.handler.sendMessage(m);
						break;
					}
					m.what = 1;
					activity.handler.sendMessage(m);
					break;
				case R.string.COMMAND_COPERTIONAll_ST:
						if(dataList.size()<=0){
							m.what = 9;
							activity.handler.sendMessage(m);
							break;
						}
					try {
						if (activity.coplist != null && activity.coplist.size() > 0) {
		
							activity.coplist
									.addAll((Collection<? extends CoperationEntry>) dataList);
						} else {
		
							activity.coplist = (ArrayList<CoperationEntry>) dataList;
							
							
						}
						activity.record_count = Integer.parseInt(activity.coplist
								.get(0).getRecordCount());
						if (activity.record_count < 20) {
							m.what = 7;
						} else {
							
							if (activity.coplist.size() < activity.record_count) {
								m.what = 2;
							} else {
								m.what = 4;
							}
						}
					} catch (NumberFormatException e) {
					}
					activity.handler.sendMessage(m);
		
					break;
				case R.string.COMMAND_COPERTION:
		
					if(dataList.size()<=0){
						m.what = 9;
						activity.handler.sendMessage(m);
						break;
					}
					CoperationFree cord = (CoperationFree) dataList.get(0);
					activity.coperationFree = cord;
					
					m.what = 11;
					activity.handler.sendMessage(m);
					break;
				case R.string.COMMAND_MYORDER:
		
					if(dataList.size()<=0){
						m.what = 9;
						activity.handler.sendMessage(m);
						break;
					}
					activity.myOrderList = (ArrayList<MyOrderEntry>) dataList;
					m.what = 3;
					activity.handler.sendMessage(m);
		
					break;
				case R.string.COMMAND_ORDERMANAGER:
		
					if(dataList.size()<=0){
						m.what = 9;
						activity.handler.sendMessage(m);
						break;
					}
					activity.ordermanagerList = (ArrayList<OrderManagerEntry>) dataList;
		
					m.what = 5;
					activity.handler.sendMessage(m);
					break;
					
				}
			}
		}

	}
	/**
	 * Tab 1: the tab is highlighted even when it is already selected, but data is reloaded only
	 * when switching to it.
	 */
	public void onClickCzLayout(View view, HashMap<String, Object> param) {

		activity = (CRankingActivtiy) param.get("activity");
		Utility.checkNetwork(activity);
		// The statistics call runs on its own thread and swallows every exception, so reporting
		// cannot delay or stop the tab switch.
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					PushStatistics.getInstance();
					PushStatistics.addStatistiscs("AT0021", Utility.PRODUCTID, Utility.DEVICEID,
							Utility.DEVICEMODEL, Utility.OS,
							Utility.DEVICEVERSION, Utility.getCurrentTime(),
							"CRankingActivtiy", activity);
				}catch(Exception e) {

				}
			}
			
		}).start();
		activity.selected(R.id.clcz);

		// 已在当前标签时不重复加载
		if (activity.navIndex == 1 || activity.navIndex == 1)
			return;
		
		Utility.isCLHloginBt = 0;
		//清空数据
		activity.clearData();
		
		//移除footer
		clearAdapter();
		activity.hideFooter();
		
		activity.hiddenLayout();
		
		// Only user info with a non-empty user id leads to requestOperation; otherwise curCommand
		// is set to 999, the value onDataRefeshHandle compares each response's requestID against.
		if (Utility.userinfo != null) {
			String userId = Utility.userinfo.getUserid();
			if (userId == null || userId.length() <= 0) {
				activity.hiddenLayout();
				activity.curCommand = 999;
			} else {
				// Paging restarts at page 1 with a zero total before the first request.
				activity.page = 1;
				activity.record_count = 0;
				activity.requestOperation();
			}
		}else
		{
			activity.hiddenLayout();
			// With no user info at all, the not-logged-in view is also shown; an empty user id
			// only hides the layouts.
			activity.noLogin.setVisibility(View.VISIBLE);
			activity.curCommand = 999;
		}
		// navIndex is set last, even when no request was made, so a repeat click on this tab
		// returns early.
		activity.navIndex = 1;
	
	}
	
	/**
	 * Enables the other three tab buttons and disables ddgl, using the activity stored by an
	 * earlier handler.
	 */
	public void setbtEnablecldd(){
		activity.clcz.setEnabled(true);
		activity.clpm.setEnabled(true);
		activity.mddr.setEnabled(true);
		activity.ddgl.setEnabled(false);
	}

	/**
	 * Tab 2 follows the same steps as tab 1 without the login check; getRequestClCS issues its
	 * request.
	 */
	public void onClickPmLayout(View view, HashMap<String, Object> param) {

		activity = (CRankingActivtiy) param.get("activity");
		Utility.checkNetwork(activity);
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					PushStatistics.getInstance();
					PushStatistics.addStatistiscs("AT0022", Utility.PRODUCTID, Utility.DEVICEID,
							Utility.DEVICEMODEL, Utility.OS,
							Utility.DEVICEVERSION, Utility.getCurrentTime(),
							"CRankingActivtiy", activity);
				}catch(Exception e) {

				}
			}
		}).start();
		activity.selected(R.id.clpm);
		if (activity.navIndex == 2)
			return;

		Utility.isCLHloginBt = 0;
		activity.clearData();
		activity.hiddenLayout();
		clearAdapter();
		activity.hideFooter();
		activity.getRequestClCS();
		activity.navIndex = 2;

	}

	/**
	 * Tab 3 records the click through MobclickAgent before the navIndex check, so repeated clicks
	 * on the open tab are still counted.
	 */
	public void onClickDrLayout(View view, HashMap<String, Object> param) {

		activity = (CRankingActivtiy) param.get("activity");
		activity.selected(R.id.mddr);
		Utility.checkNetwork(activity);
		
		MobclickAgent.onEvent(activity,
				activity.getString(R.string.click_clh_myOrder));
		if (activity.navIndex == 3)
			return;
		Utility.isCLHloginBt = 0;
		activity.clearData();
		clearAdapter();
		activity.hideFooter();
		activity.hiddenLayout();
		activity.getRequestMyOrder_bt();
		activity.navIndex = 3;

	}

	public void onClickDdLayout(View view, HashMap<String, Object> param) {

		activity = (CRankingActivtiy) param.get("activity");
		activity.selected(R.id.ddgl);
		Utility.checkNetwork(activity);
		if (activity.navIndex == 4)
			return;
		Utility.isCLHloginBt = 0;
		// Only this tab sets isHasData to true before clearing its data.
		activity.isHasData = true;
		activity.clearData();
		clearAdapter();
		activity.hideFooter();
		activity.hiddenLayout();
		
		
		activity.getRequestOrderManager();
		activity.navIndex = 4;

	}
	/**
	 * These three toast handlers use the stored activity field, not the map parameter.
	 */
	public void onClickAlllaout(View view, HashMap<String, Object> param){
		
		Toast.makeText(activity, "策略全部", 0).show();
	}
	public void onClickCoperlayout(View view, HashMap<String, Object> param){
		
		Toast.makeText(activity, "策略操作", 0).show();
	}
	public void onClickSlLayout(View view, HashMap<String, Object> param){
		Toast.makeText(activity, "策略思路", 0).show();
	}
	/**
	 * Each adapter is notified and then dropped, so the next load has to build a new one; the
	 * activity field must already be set.
	 */
	public void clearAdapter() {
		if (activity.hotAdapter != null) {

			activity.hotAdapter.notifyDataSetChanged();;

			activity.hotAdapter = null;
		}
		if (activity.coperAdapter != null) {

			activity.coperAdapter.notifyDataSetChanged();;

			activity.coperAdapter = null;
		}
		if (activity.myOrderAdapter != null) {

			activity.myOrderAdapter.notifyDataSetChanged();;

			activity.myOrderAdapter = null;
		}
		if (activity.orderManagerAdapter != null) {

			activity.orderManagerAdapter.notifyDataSetChanged();;

			activity.orderManagerAdapter = null;
		}
	}

}

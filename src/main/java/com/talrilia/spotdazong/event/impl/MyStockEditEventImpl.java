/*
 * Handles the watch-list edit screen. The add buttons jump to local search and close this screen,
 * and the done button asks whether to delete the whole list. Confirming clears the list on screen,
 * the shared recent-stock collections and the widget list, and removes the stocks through
 * MyStockManager for a logged-in user. An add reply shows the returned message and queues a fresh
 * COMMAND_GET_MYGOODS request. The activity is cached from the first map seen, and one Toast is
 * shared by all instances.
 */
package com.talrilia.spotdazong.event.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.talrilia.spotdazong.LocalSearchActivity;
import com.talrilia.spotdazong.MyStockEditActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.MyStockManager;
import com.talrilia.spotdazong.data.entity.WidgetStockManager;
import com.talrilia.spotdazong.data.resolver.impl.MyGoodsDataContext;
import com.talrilia.spotdazong.data.resolver.impl.MyGoodsManageDataContext;
import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class MyStockEditEventImpl{
	
	private MyStockEditActivity activity;
	private AlertDialog.Builder builder;
    /**
     * Created on first use and reused after that. Util.toastCancel is called before it is shown
     * again for the offline notice.
     */
    public static Toast syntoast;
	
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList, boolean isRefresh)
	{
		// Only the activity from the first map is kept, and later calls reuse it.
		if(activity==null){
			activity = (MyStockEditActivity)viewHashMap.get("activity");
		}
		activity.closeDialog(0);
		// A delete reply needs nothing beyond closing the dialog.
		if(R.string.COMMAND_DEL_MYGOODS==requestID){
			return;
		}else if(requestID==R.string.COMMAND_GET_MYGOODS){
			MyGoodsDataContext mgdc=(MyGoodsDataContext)dataList.get(0);
			
		}else if(R.string.COMMAND_ADD_MYGOODS ==requestID){
			if (syntoast == null) {
				syntoast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
			}	
			activity.closeDialog(0);
			MyGoodsManageDataContext mmdc=(MyGoodsManageDataContext)dataList.get(0);
			// Every state value shows the returned message in the same way, and only the log
			// records the state.
			int add_State=mmdc.getState();
			String msg=mmdc.getMsg();
			LogUtils.d("mystocksyn","add_State:"+add_State+" msg:"+msg);
            Utility.isSyn=false;
			if (add_State==1) {
				syntoast.setText(msg);
				syntoast.show();
			}else if(add_State==0){
				syntoast.setText(msg);
				syntoast.show();
			}else{
				syntoast.setText(msg);
				syntoast.show();
			}
			// The list is reloaded with the current user's id, name, token and cookies, so
			// Utility.userinfo must be set.
			activity.addRequestToRequestCache(SystemRequestCommand.getMyGoodsListRequestContext(R.string.COMMAND_GET_MYGOODS, Utility.userinfo.getUserid(), Utility.userinfo.getUsername(), Utility.userinfo.getUsertoken(),Utility.userinfo.getSnapCookie(),Utility.userinfo.getLoginStateCookie()));
		}
	}
	/*
	 * 编辑的添加自选股的操作 
	 * */
	public void onClickMystockadd(View view, HashMap<String, Object> paramHashMap){
		if(activity==null){
			activity = (MyStockEditActivity)paramHashMap.get("activity");
		}
	    // Both add buttons open search without extra data and then finish this screen.
	    activity.moveNextActivity(LocalSearchActivity.class, false, Utility.DEFAULT_MOVETYEP);
	    activity.finish();
	}
	public void onClickAdd(View view, HashMap<String, Object> paramHashMap){
		if(activity==null){
			activity = (MyStockEditActivity)paramHashMap.get("activity");
		}
		activity.moveNextActivity(LocalSearchActivity.class, false, Utility.DEFAULT_MOVETYEP);
		activity.finish();
	}
	public void onClickDone(View view, HashMap<String, Object> paramHashMap){
		if(activity==null){
			activity = (MyStockEditActivity)paramHashMap.get("activity");
		}
		try {
			// If the network check throws, the stack trace is printed and the dialog is still
			// offered.
			boolean isOnline = Util.isNetworkConnected();
			if(!isOnline){
				if (syntoast == null) {
					syntoast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
				}	
				Util.toastCancel(syntoast);
				syntoast.setText(activity.getText(R.string.networkInfo).toString());
				syntoast.show();
				return;
			}
			} catch (Exception ex) {
			ex.printStackTrace();
			}
		// An empty list shows no dialog.
		if(activity.editdatalist.size()>0){
			showDialog();
		}
	}
	private  void clearMyStockData(MyStockEditActivity activity) {
		try {
			// Connectivity is checked again when the user confirms, so going offline after the
			// dialog opens leaves the list untouched.
			boolean isOnline = Util.isNetworkConnected();
			if(!isOnline){	
				if (syntoast == null) {
					syntoast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
				}
				Util.toastCancel(syntoast);
				syntoast.setText(activity.getText(R.string.networkInfo).toString());
				syntoast.show();
				return;
			}
			} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (activity.editdatalist.size() > 0) {
			
			activity.editdatalist.clear();
			activity.mystockeditadapter.removeAll();
			// Only a user in state 1 has the stocks deleted through MyStockManager. It receives
			// the old shareStockRecent before the next line replaces it with an empty Vector.
			if (Utility.userinfo!=null&&(Utility.userinfo.getState() == 1)) {
				MyStockManager.delMyStock(activity, Utility.shareStockRecent);
			}
			Utility.shareStockRecent = new Vector<>();
			Utility.stockCodeRecent.clear();
			//同时清空widget中的自选股
			WidgetStockManager.clear();
			activity.setBtnState();
			// 自选股已清空时做标记
			if (activity.editdatalist.isEmpty()) {
				GridEventImpl.isClearZXG = true;
			}
		}

	}
	private void showDialog() {

		try {
			// The builder is kept and reused. The message, title and both listeners are set again
			// on each call, and exceptions while showing the dialog are ignored.
			if (builder == null) {
				builder = new AlertDialog.Builder(activity);
			}
			builder.setMessage("确认删除全部自选股吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("删除",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							clearMyStockData(activity);
							dialog.dismiss();
						}
					});

			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.create().show();
		} catch (Exception ex) {

		}
	}
}

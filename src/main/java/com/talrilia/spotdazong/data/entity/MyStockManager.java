/*
 * Sends changes to the user's favourite stock list to the server by building add or delete request
 * contexts and queuing them on the calling activity. Single-stock overloads wrap the item in a
 * one-element Vector and reuse the list versions. A request is queued only when the list is
 * non-empty and the shared Utility.userinfo exists with state 1. The request carries that user's
 * id, name, token and both cookies; otherwise the call does nothing.
 */
package com.talrilia.spotdazong.data.entity;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.LocalStockData;

import java.util.Vector;

public class MyStockManager {
	/**
	 * 将单个自选同步到服务器
	 * @param activity
	 * @param sd
	 */
	public static void synMyStock(SystemBasicActivity activity,LocalStockData sd){
		if(sd!=null){
			// A null stock is dropped before wrapping, so the list overload never gets a null
			// element from this path.
			Vector<LocalStockData> list = new Vector<LocalStockData>();
			list.add(sd);
			synMyStock(activity, list);
		}
	}
	
	/**
	 * 进行同步（仅在已登录时提交）
	 * @param activity
	 * @param list
	 */
	public static void synMyStock(SystemBasicActivity activity,Vector<LocalStockData> list){
		
		// The request context carries the whole list, so one queued request covers every stock
		// passed in.
		if(list!=null&&list.size()!=0&&Utility.userinfo != null&&Utility.userinfo.getState() == 1){
			ActivityRequestContext arc = SystemRequestCommand.getMyGoodesManageRequestContext(
					R.string.COMMAND_ADD_MYGOODS, Utility.userinfo.getUserid(),
					Utility.userinfo.getUsername(), Utility.userinfo.getUsertoken(),
					Utility.userinfo.getSnapCookie(), Utility.userinfo
							.getLoginStateCookie(),list);
			activity.addRequestToRequestCache(arc);
		}
	}
	
	
	/**
	 * 删除单个自选
	 * @param activity
	 * @param sd
	 */
	public static void delMyStock(SystemBasicActivity activity,LocalStockData sd){
		if(sd!=null){
			Vector<LocalStockData> list = new Vector<LocalStockData>();
			list.add(sd);
			delMyStock(activity, list);
		}
	}
	/**
	 * 向服务器提交删除自选（仅在已登录时提交）
	 * @param activity
	 * @param list
	 */
	public static void delMyStock(SystemBasicActivity activity,Vector<LocalStockData> list){
		// Same login and empty-list check as the add path; only the command id differs.
		if(list!=null&&list.size()!=0&&Utility.userinfo != null&& Utility.userinfo.getState() == 1){
			ActivityRequestContext arc = SystemRequestCommand.getMyGoodesManageRequestContext(
					R.string.COMMAND_DEL_MYGOODS, Utility.userinfo.getUserid(),
					Utility.userinfo.getUsername(), Utility.userinfo.getUsertoken(),
					Utility.userinfo.getSnapCookie(), Utility.userinfo.getLoginStateCookie(),list);
			activity.addRequestToRequestCache(arc);
		}
	}
}

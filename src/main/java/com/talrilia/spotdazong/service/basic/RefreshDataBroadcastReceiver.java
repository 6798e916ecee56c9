/*
 * Receives the result broadcasts that SystemBasicLocalDataService sends and hands each one, by
 * reflection, to the event handler object set on this receiver. The handler must be a public
 * method onDataRefeshHandle(HashMap, int, int, ArrayList, boolean) on that object. Both setters
 * must be called before the first broadcast, or the lookup fails and the failure is only logged.
 */
package com.talrilia.spotdazong.service.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class RefreshDataBroadcastReceiver extends BroadcastReceiver {

	// 每一Activity默认的界面控件组合对象
	private HashMap<String, Object> viewHashMapObj = null;

	// 界面的事件处理接口
	private Object eventHandleInterface = null;

	public void setViewHashMapObj(HashMap<String, Object> viewHashMapObj) {
		this.viewHashMapObj = viewHashMapObj;
	}

	public void setEventHandleInterface(Object eventHandleInterface) {
		this.eventHandleInterface = eventHandleInterface;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// These keys match those written by sendBroadCast in the service. A missing int key reads
		// as 0 and a missing boolean key reads as false.
		Bundle dataBundle = intent.getExtras();
		int requestID = dataBundle.getInt("requestID");
		int state = dataBundle.getInt("state");
		boolean isRefresh = dataBundle.getBoolean("isRefresh");
		ArrayList<?> dataList = dataBundle.getParcelableArrayList("content");
		LogUtils.d("BroadcastReceiver 0x" + Integer.toHexString(requestID),
				"dataList is null " + (dataList == null));

		// The proxy catches every exception itself, so this catch only guards the declared
		// ApplicationException.
		try {
			dataRefreshHandlerProxy(viewHashMapObj, requestID, state, dataList,
					isRefresh, eventHandleInterface);
		} catch (ApplicationException e) {
			LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
		}

	}

	/**
	 * 此标准的方法需要抽取出来基础类：动态绑定调用的回调方法 由子类实现方法，可以是多态方式
	 * 
	 * @param id
	 * @param dataList
	 * @throws ApplicationException
	 */
	private void dataRefreshHandlerProxy(HashMap<String, Object> hashMapObj,
			int id, int state, ArrayList<?> dataList, boolean isRefresh,
			Object eventHandlerObj) throws ApplicationException {
		try {
			String methodName = "onDataRefeshHandle";
			// getMethod finds only public methods, including inherited ones. The parameter types
			// must match exactly: HashMap rather than Map, and primitive int and boolean rather
			// than their wrappers.
			Method objMethod = eventHandlerObj.getClass().getMethod(methodName,
					new Class[] { HashMap.class, int.class, int.class,
							ArrayList.class, boolean.class });
			try {
				// Exceptions thrown inside the handler arrive wrapped by invoke and are logged,
				// not rethrown, so one bad update does not break later broadcasts.
				objMethod.invoke(eventHandlerObj, new Object[] { hashMapObj,
						id, state, dataList, isRefresh });
			} catch (Exception e) {
				LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
			}
		} catch (Exception e) {
			LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
		}
	}

}

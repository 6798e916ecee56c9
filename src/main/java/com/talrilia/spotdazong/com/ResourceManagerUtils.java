/*
 * Keeps one Activity, one Context and one SystemBasicLocalDataService in static fields so that any
 * code can reach them, and offers helpers that read text, views and string arrays through them.
 * The setters must run before the readers: getMultResourceObject and getStockBaseInfoToList read
 * resources from the stored context, while getMultResourceObjectToAcvity replaces that context
 * with the Activity it is given.
 */
package com.talrilia.spotdazong.com;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talrilia.spotdazong.service.basic.SystemBasicLocalDataService;
import com.talrilia.spotdazong.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourceManagerUtils {

	private static Activity activity;
	/**
	 * Read by the resource helpers below; it stays null until setAppContext or
	 * getMultResourceObjectToAcvity stores one.
	 */
	private static Context context;
	private static SystemBasicLocalDataService localService;

	private ResourceManagerUtils() {
	}

	public static SystemBasicLocalDataService getLocalService() {
		return localService;
	}

	public static void setLocalService(SystemBasicLocalDataService localService) {
		ResourceManagerUtils.localService = localService;
	}

	public static void setAppContext(Context appContext) {
		context = appContext;
	}

	public static Context getAppContext() {
		return context;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity activity) {
		ResourceManagerUtils.activity = activity;
	}

	/**
	 * 获取复合资源
	 * 
	 * @param resourceIdArray
	 * @return 资源文本列表，数组为空或读取失败时返回 null
	 */
	public static ArrayList getMultResourceObject(int[] resourceIdArray) {
		// mult resource
		int arrayMax = 0;
		ArrayList viewListResult = null;
		CharSequence tempViewObj = null;

		// A null array and a zero-length array both return null rather than an empty list; the
		// assignment inside the condition records the length that the loop uses.
		if (resourceIdArray == null || ((arrayMax = resourceIdArray.length) == 0)) {
			return null;
		}
		viewListResult = new ArrayList();
		for (int arrayIndex = 0; arrayIndex < arrayMax; arrayIndex++)
			try {

				LogUtils.d("getMultResourceObject", "get Resource ID : 0x"
						+ Integer.toHexString(resourceIdArray[arrayIndex]));

				// 根据程序动态加载资源文件
				tempViewObj = context.getResources().getText(
						resourceIdArray[arrayIndex]);
				// 将获取到的资源文件加入到数组当中
				viewListResult.add(tempViewObj);
			} catch (Exception e) {
				// One failed lookup, including one caused by a missing context, drops the items
				// already read and returns null, so callers get either every text or nothing.
				return null;
			}
		return viewListResult;
	}

	public static ArrayList getMultResourceObjectToAcvity(int viewArray[],
			Activity activity) throws ApplicationException {
		// mult resource
		int arrayMax = 0;
		ArrayList viewListResult = null;
		View tempViewObj = null;
		if (viewArray == null || ((arrayMax = viewArray.length) == 0)) {
			return null;
		}
		viewListResult = new ArrayList();
		setAppContext(activity);
		for (int arrayIndex = 0; arrayIndex < arrayMax;) {
			try {

				// findViewById returns null for an id that is not in the activity's layout, so the
				// list can hold null entries at those positions.
				tempViewObj = activity.findViewById(viewArray[arrayIndex]);

				viewListResult.add(tempViewObj);
				arrayIndex++;
				continue;
			} catch (Exception exception) {

				LogUtils.e("getMultResourceObjectToAcvity",
						exception.getMessage().toString());
				return null;
			}
		}

		return viewListResult;
	}

	public static List<String> getStockBaseInfoToList(int stockBaseInfoResName) {

		String[] tempStockBaseInfoArray = context.getResources()
				.getStringArray(stockBaseInfoResName);

		// The returned list has a fixed size and is backed by the array, so add or remove throws
		// UnsupportedOperationException.
		return Arrays.asList(tempStockBaseInfoArray);
	}
}

/*
 * Base Activity whose static helpers are shared by every screen: cached screen size, random
 * integers, dp/px conversion, and reflection lookup of resource ids in an R class named by
 * rClassName, which setPackageName can redirect. The back key is routed to onMyBackPressed so
 * subclasses can override it.
 */
package com.unionpay.upomp.tbow.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import java.util.Random;

public class MyBaseActivity extends Activity {
	protected static int ScreenWidth = 0;
	protected static int ScreenHeight = 0;

	protected static String packageName = null;

	private static String rClassName = "com.unionpay.upomp.tbow.R";

	public static String DateExtra = "com.unionpay.upomp.tbow.R";

	private static Random rd = new Random();

	/**
	 * Writes to static fields shared by all instances; they remain 0 until some activity calls
	 * this.
	 */
	protected void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ScreenWidth = dm.widthPixels;
		ScreenHeight = dm.heightPixels;

	}

	/**
	 * Returns 0 when start >= end, otherwise a value in [start, end]: for 1 and 6, nextInt() % 6
	 * lies in -5..5, the sign is dropped to 0..5, and adding start gives 1..6.
	 */
	public static int GetRandom(int start, int end) {
		if (start >= end) {
			return 0;
		}

		int t = rd.nextInt() % (end - start + 1);

		return t < 0 ? -t + start : t + start;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 11 dp at density 1.5 is 16.5, plus 0.5, giving 17.
		return (int) (dpValue * scale + 0.5f);
	}

	public final static int getResourceId(String type, String name) {
		return getResourceId(rClassName, type, name);
	}

	/**
	 * Loads the nested class className$type, for example the drawable class inside R, and reads
	 * the field named name; null arguments or any reflection failure return -1.
	 */
	public final static int getResourceId(String className, String type, String name) {
		int resId = -1;
		if (className == null || type == null || name == null) {
			return resId;
		}

		String r = String.valueOf(className);
		Class localClass;
		try {
			localClass = Class.forName(r + "$" + type);
			resId = Integer.parseInt(localClass.getField(name).get(localClass.newInstance()).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resId;
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Appends ".R" to the package, so "com.example" becomes "com.example.R"; later getResourceId
	 * calls then search that class.
	 */
	public static void setPackageName(String packname) {
		StringBuffer activityName = new StringBuffer();
		activityName.append(packname);
		activityName.append(".R");
		/**
		 * 反射机制获取资源id,动态获取控件
		 */
		rClassName = activityName.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so default handling does not run; the default
		// onMyBackPressed just finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onMyBackPressed();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onMyBackPressed() {
		finish();
	}

	public final View findViewById_Id(String name) {
		return findViewById(getResourceId("id", name));
	}

}

/*
 * Switches the blog screen between two tabs, the blog list ("client") and the publish page
 * ("pub"). Each click restyles the two tab TextViews from the param map and resets BlogActivity's
 * web-loaded flag. It then records which tab is active, reshows progress dialog 0 and loads the
 * tab's URL into the activity's WebView. The user token is added to the URL when a user is logged
 * in and has a non-null token, and an empty string is used otherwise. The two data and menu
 * overrides only forward to the superclass.
 */
package com.talrilia.spotdazong.event.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talrilia.spotdazong.BlogActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class BlogEventImpl extends SystemMenuBasicEventImpl {

	/**
	 * Cached on the first click only; later clicks reuse it even if param carries a different
	 * activity.
	 */
	BlogActivity blogactivity;
	private TextView blogbtn;
	private TextView pubblogbtn;

	/**
	 * @param viewHashMap
	 *            对象集合
	 * @param requestID
	 *            请求id
	 * @param state
	 *            状态
	 * @param dataList
	 *            数据源
	 * @param isRefresh
	 *            是否刷新
	 */
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// Delegates unchanged, so refresh handling is whatever the superclass does.
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
				isRefresh);

	}

	/**
	 * @param view
	 *            对象集合
	 * @param viewHashMap
	 *            对象集合
	 */
	public void setMenuBgReturn(View view, HashMap<String, Object> viewHashMap) {
		super.setMenuBgReturn(view, viewHashMap);

	}

	public void onClickBlogbtn(View view, HashMap<String, Object> param) {
		if (blogactivity == null) {
			blogactivity = (BlogActivity) param.get("activity");
		}
		try {
			// If getCurrentFocus() returns null, the call below throws and the empty catch skips
			// hiding the keyboard, so the tab switch still goes ahead.
			InputMethodManager imm = (InputMethodManager) blogactivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// 判断是否显示状态
			if (imm != null && imm.isActive()) {
				// 显示状态的情况下隐藏键盘
				imm.hideSoftInputFromWindow(blogactivity.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
		}
		pubblogbtn = (TextView) param.get("pubblogbtn");
		blogbtn = (TextView) param.get("blogbtn");
		// The clicked view gets the selected background and the other tab loses its own. The text
		// colours are set on the two TextViews from param, not on view.
		view.setBackgroundResource(R.drawable.rtbtnselected);
		pubblogbtn.setBackgroundDrawable(null);
		// 设置文字颜色
		blogbtn.setTextColor(Color.WHITE);
		pubblogbtn.setTextColor(Color.BLACK);
		// 标志位确定界面是否加载好
		BlogActivity.setWebBoo(false);
		// 设置点击的是哪个按钮
		blogactivity.setSubUrl("client");
		// Closing dialog 0 first means the showDialog(0) calls below always start from a dismissed
		// dialog.
		blogactivity.closeDialog(0);
		// All three branches call getBolgUrl(stockCode, "20", token). The token is "" when
		// userinfo is null or its token is null, and the real token otherwise, e.g.
		// getBolgUrl(code, "20", "abc") for a token "abc".
		if (Utility.userinfo == null) {
			blogactivity.showDialog(0);
			blogactivity.getBlogwebview().loadUrl(
					Utility.getBolgUrl(blogactivity.getStockCode(), "20", ""));
		} else if (Utility.userinfo != null) {
			blogactivity.showDialog(0);
			if (Utility.userinfo.getUsertoken() == null) {
				blogactivity.getBlogwebview().loadUrl(
						Utility.getBolgUrl(blogactivity.getStockCode(), "20",
								""));
			} else {
				blogactivity.getBlogwebview().loadUrl(
						Utility.getBolgUrl(blogactivity.getStockCode(), "20",
								Utility.userinfo.getUsertoken()));
			}
		}
		// Runs right after loadUrl is issued, and the true argument also clears the WebView's disk
		// cache.
		blogactivity.getBlogwebview().clearCache(true);
	}

	/**
	 * Mirrors onClickBlogbtn for the publish tab, except that it does not hide the keyboard and it
	 * builds the URL with getPubBolgUrl(stockCode, token), which has no "20" argument.
	 */
	public void onClickPubblogbtn(View view, HashMap<String, Object> param) {
		if (blogactivity == null) {
			blogactivity = (BlogActivity) param.get("activity");
		}
		blogbtn = (TextView) param.get("blogbtn");
		pubblogbtn = (TextView) param.get("pubblogbtn");
		view.setBackgroundResource(R.drawable.rtbtnselected);
		blogbtn.setBackgroundDrawable(null);
		// 设置文字颜色
		blogbtn.setTextColor(Color.BLACK);
		pubblogbtn.setTextColor(Color.WHITE);
		// 标志位确定界面是否加载好
		BlogActivity.setWebBoo(false);
		// 设置点击的是哪个按钮
		blogactivity.setSubUrl("pub");
		blogactivity.closeDialog(0);
		// Token choice as in onClickBlogbtn: "" when no user or no token, otherwise the user's
		// token.
		if (Utility.userinfo == null) {
			blogactivity.showDialog(0);
			blogactivity.getBlogwebview().loadUrl(
					Utility.getPubBolgUrl(blogactivity.getStockCode(), ""));
		} else if (Utility.userinfo != null) {
			blogactivity.showDialog(0);
			if (Utility.userinfo.getUsertoken() == null) {
				blogactivity.getBlogwebview().loadUrl(
						Utility.getPubBolgUrl(blogactivity.getStockCode(), ""));
			} else {
				blogactivity.getBlogwebview().loadUrl(
						Utility.getPubBolgUrl(blogactivity.getStockCode(),
								Utility.userinfo.getUsertoken()));
			}
		}
		blogactivity.getBlogwebview().clearCache(true);
	}

}

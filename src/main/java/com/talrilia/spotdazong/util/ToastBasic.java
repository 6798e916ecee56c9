/*
 * Shows short messages through one shared Toast. Each showToast call first lets initToast create
 * the Toast from the saved application context, then passes it to Util.toastCancel and reuses it
 * with the new text. The Toast is created only once, so any context passed after that is ignored.
 */
package com.talrilia.spotdazong.util;

import android.content.Context;
import android.widget.Toast;

import com.talrilia.spotdazong.com.ResourceManagerUtils;

/**
 * 共用的提示框：所有页面共用一个 Toast，新的提示替换正在显示的文字
 */
public class ToastBasic {

	private static Toast toast;

	/**
	 * 用应用的 Context 建一次，之后各页面共用；未调用时 showToast 用 ResourceManagerUtils 保存的应用 Context
	 */
	public static void initToast(Context context) {
		if (toast == null && context != null) {
			toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
		}
	}

	public static void showToast(String text) {
		try {
			initToast(ResourceManagerUtils.getAppContext());
			if (toast != null) {
				Util.toastCancel(toast);
				toast.setText(text);
				toast.show();
			}
		} catch (Exception ex) {
			// Failures are printed and swallowed, so a message that cannot be shown never reaches
			// the caller as an exception.
			ex.printStackTrace();
		}
	}

	public static void showToast(int resId) {
		try {
			initToast(ResourceManagerUtils.getAppContext());
			if (toast != null) {
				Util.toastCancel(toast);
				toast.setText(resId);
				toast.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

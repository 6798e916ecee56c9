/*
 * Handles the on-screen keyboard for the security screen's search box. Keys append to a static
 * buffer capped at six characters, which is mirrored into an EditText with the cursor kept at the
 * end; delete, clear and keyboard-toggle handlers work on the same buffer and activity. The
 * search-confirm handler has an empty body, and the data handler only reads the activity from the
 * map.
 */
package com.talrilia.spotdazong.event.impl;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilia.spotdazong.SecurityActivity;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class SecurityEventImpl extends SystemMenuBasicEventImpl {
	/**
	 * Static, so every instance shares one buffer. onClickSearchCloseBtn sets it to null and
	 * nothing in this class assigns it again.
	 */
	public static StringBuffer sb = new StringBuffer();
	private EditText searchTextView;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,int requestID, int state, ArrayList<?> dataList,boolean isRefresh) {
		SecurityActivity activity = (SecurityActivity) viewHashMap.get("activity");
	};

	public void onClickKeyborad(View view, HashMap<String, Object> param) {
		// A full buffer takes no more input: at length 6 a key appends to 7 and is cut back to 6.
		// At length 5 a key "78" becomes 7 characters and is cut to 6.
		if (sb.length() <= 6) {
			if (this.searchTextView == null) {
				this.searchTextView = (EditText) param.get("searchTextView");
			}
			sb.append(((TextView) view).getText());
			if (sb.length() > 6) {
				sb.delete(6, sb.length());
			}
			searchTextView.setText(sb.toString());
			// Keeps the cursor after the last character each time the text is replaced.
			searchTextView.setSelection(sb.toString().length());
		}
	}

	public void onClickSearchTypeChange(View view, HashMap<String, Object> param) {
		SecurityActivity activity = (SecurityActivity) param.get("activity");
		activity.changeSearchType();
	}

	public void onClickSearchClose(View view, HashMap<String, Object> param) {
		((SecurityActivity) param.get("activity")).setKeyboardActive(false);
	}

	public void onClickSearchImage(View view, HashMap<String, Object> param) {
		SecurityActivity activity = (SecurityActivity) param.get("activity");
		if (sb != null) {
			// An empty query with the keyboard hidden opens the keyboard; otherwise the confirm
			// handler runs.
			if (sb.length() == 0 && !activity.isKeyboardActive()) {
				activity.setKeyboardActive(true);
			} else {
				onClickSearchOK(view, param);
			}
		}
	}

	public void onClickSearchTextView(View view, HashMap<String, Object> param) {
		SecurityActivity activity = (SecurityActivity) param.get("activity");
		// Toggles the on-screen keyboard and, whichever way it goes, hides the system soft
		// keyboard for this view.
		if (!activity.isKeyboardActive()) {
			activity.setKeyboardActive(true);
		} else {
			activity.setKeyboardActive(false);
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void onClickSearchCloseBtn(View view, HashMap<String, Object> param) {
		SecurityActivity activity = (SecurityActivity) param.get("activity");
		activity.finish();
		sb = null;
	}

	public void onClickSearchDel(View view, HashMap<String, Object> param) {
		if (sb != null) {
			if (sb.length() != 0) {
				if (this.searchTextView == null) {
					this.searchTextView = (EditText) param.get("searchTextView");
				}
				sb.deleteCharAt(sb.length() - 1);
				searchTextView.setText(sb.toString());
				// Cursor moved to the new end after removing the last character.
				searchTextView.setSelection(sb.toString().length());
			}
		}
	}

	public void onClickSearchOK(View view, HashMap<String, Object> param) {

	}

	public void onClickSearchDelAll(View view, HashMap<String, Object> param) {
		if (sb != null) {
			if (sb.length() != 0) {
				if (this.searchTextView == null) {
					this.searchTextView = (EditText) param.get("searchTextView");
				}
				sb.delete(0, sb.length());
				searchTextView.setText(sb.toString());
			}
		}
	}

}
